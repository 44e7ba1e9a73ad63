/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

/** Rendering attributes of a mesh: layer, textures, polygon mode and compositing mode. */
public class Appearance {
    private int layer;
    /** Two texture units, as the game uses units 0 and 1. */
    private final Texture2D[] textures = new Texture2D[2];
    private PolygonMode polygonMode;
    private CompositingMode compositingMode;

    /** Creates an appearance with layer 0 and no attributes set. */
    public Appearance() {
    }

    /** Sets the rendering layer, -63 to 63. */
    public void setLayer(int layer) {
        if (layer < -63 || layer > 63) {
            throw new IllegalArgumentException("layer out of range");
        }
        this.layer = layer;
    }

    /** Sets or clears (null) the texture of unit 0 or 1. */
    public void setTexture(int index, Texture2D texture) {
        // Real M3G allows as many texture units as the device reports. This stub fixes the count
        // at two.
        if (index < 0 || index >= textures.length) {
            throw new IndexOutOfBoundsException("no such texture unit");
        }
        textures[index] = texture;
    }

    /** Sets the polygon mode, or null. */
    public void setPolygonMode(PolygonMode polygonMode) {
        this.polygonMode = polygonMode;
    }

    /** Sets the compositing mode, or null. */
    public void setCompositingMode(CompositingMode compositingMode) {
        this.compositingMode = compositingMode;
    }
}
