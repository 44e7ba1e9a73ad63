/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

/** The root group of a scene. It keeps the active camera and the background. */
public class World extends Group {
    /** Read by {@link Graphics3D#render(World)}. */
    Camera activeCamera;
    /** Read by {@link Graphics3D#render(World)}. */
    Background background;

    /** Creates an empty world. */
    public World() {
    }

    /** Sets the camera that the world is viewed through. */
    public void setActiveCamera(Camera camera) {
        if (camera == null) {
            throw new NullPointerException("camera");
        }
        activeCamera = camera;
    }

    /** Sets the background, or null for the default (black). */
    public void setBackground(Background background) {
        this.background = background;
    }
}
