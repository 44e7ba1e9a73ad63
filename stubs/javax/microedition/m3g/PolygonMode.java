/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

/** Polygon attributes; only culling is used by the game. */
public class PolygonMode {
    /** Cull back faces (the default). */
    public static final int CULL_BACK = 160;
    /** Cull nothing. */
    public static final int CULL_NONE = 162;

    private int culling = CULL_BACK;

    /** Creates a polygon mode with CULL_BACK. */
    public PolygonMode() {
    }

    /** Sets the culling mode, 160 (CULL_BACK) to 162 (CULL_NONE). */
    public void setCulling(int mode) {
        if (mode < CULL_BACK || mode > CULL_NONE) {
            throw new IllegalArgumentException("unknown culling mode");
        }
        culling = mode;
    }
}
