/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

/** The indices of a submesh, as a Mesh takes them. */
public abstract class IndexBuffer extends Object3D {
    IndexBuffer() {
    }
}
