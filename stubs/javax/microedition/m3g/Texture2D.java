/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

/** A texture made from an image, with a blending function. */
public class Texture2D {
    /** Decal blending. */
    public static final int FUNC_DECAL = 226;
    /** Modulate blending (the default). */
    public static final int FUNC_MODULATE = 227;

    private final Image2D image;
    private int blending = FUNC_MODULATE;

    /** Creates a texture; the image must not be null. */
    public Texture2D(Image2D image) {
        if (image == null) {
            throw new NullPointerException("image");
        }
        // Unlike M3G, this stub does not reject image sizes that are not powers of two.
        this.image = image;
    }

    /** Sets the blending function, 224 (FUNC_ADD) to 228 (FUNC_REPLACE). */
    public void setBlending(int func) {
        if (func < 224 || func > 228) {
            throw new IllegalArgumentException("unknown blending function");
        }
        blending = func;
    }
}
