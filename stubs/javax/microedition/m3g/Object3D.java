/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

/** Base type of the objects that {@link Loader#load(String)} returns. */
public abstract class Object3D {
    Object3D() {
    }
}
