/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

import java.io.IOException;
import javax.microedition.lcdui.Image;

/** Loads objects from resources. Only PNG images are supported. */
public class Loader {
    private Loader() {
    }

    /**
     * Loads a PNG resource and returns one root object, an RGBA Image2D. Throws IOException when
     * the resource is missing or cannot be decoded.
     */
    public static Object3D[] load(String name) throws IOException {
        if (name == null) {
            throw new NullPointerException("name");
        }
        Image image = Image.createImage(name);
        return new Object3D[] {new Image2D(Image2D.RGBA, image)};
    }
}
