/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

/** The colour a frame is cleared to. */
public class Background {
    /** 0xAARRGGBB; read by {@link Graphics3D}. */
    int color;

    /** Creates a background with colour 0x00000000. */
    public Background() {
    }

    /** Sets the colour as 0xAARRGGBB. */
    public void setColor(int argb) {
        color = argb;
    }
}
