/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

/** How fragments are blended into the frame. */
public class CompositingMode {
    /** Alpha blending. */
    public static final int ALPHA = 64;
    /** No blending (the default). */
    public static final int REPLACE = 68;

    private int blending = REPLACE;

    /** Creates a compositing mode with REPLACE blending. */
    public CompositingMode() {
    }

    /** Sets the blending mode, 64 (ALPHA) to 68 (REPLACE). */
    public void setBlending(int mode) {
        if (mode < ALPHA || mode > REPLACE) {
            throw new IllegalArgumentException("unknown blending mode");
        }
        blending = mode;
    }
}
