/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Image;

/** A 2D image that wraps an LCDUI image. */
public class Image2D extends Object3D {
    /** Red, green, blue and alpha. */
    public static final int RGBA = 100;

    private final int format;
    private final Image image;

    /**
     * Creates an image from a javax.microedition.lcdui.Image. The format must be 96 (ALPHA) to 100
     * (RGBA). A null image is rejected with a NullPointerException, any other type with an
     * IllegalArgumentException.
     */
    public Image2D(int format, Object image) {
        if (format < 96 || format > RGBA) {
            throw new IllegalArgumentException("unknown image format");
        }
        if (image == null) {
            throw new NullPointerException("image");
        }
        if (!(image instanceof Image)) {
            throw new IllegalArgumentException("not an lcdui Image");
        }
        this.format = format;
        this.image = (Image) image;
    }
}
