/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

/** A camera node. It keeps its perspective parameters. */
public class Camera extends Node {
    private float fovy;
    private float aspectRatio;
    private float near;
    private float far;

    /** Creates a camera. */
    public Camera() {
    }

    /** Sets a perspective projection: vertical view angle in degrees, aspect ratio, clip planes. */
    public void setPerspective(float fovy, float aspectRatio, float near, float far) {
        // Unlike M3G, no argument is range-checked here.
        this.fovy = fovy;
        this.aspectRatio = aspectRatio;
        this.near = near;
        this.far = far;
    }
}
