/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

/** A node with one submesh: vertices, the triangles' indices and an appearance. */
public class Mesh extends Node {
    private final VertexBuffer vertices;
    private final IndexBuffer triangles;
    private final Appearance appearance;

    /** Creates a mesh. The appearance may be null. */
    public Mesh(VertexBuffer vertices, IndexBuffer triangles, Appearance appearance) {
        if (vertices == null || triangles == null) {
            throw new NullPointerException("vertices and triangles are required");
        }
        this.vertices = vertices;
        this.triangles = triangles;
        this.appearance = appearance;
    }

    /** Returns the appearance the mesh was built with. Only index 0 exists. */
    public Appearance getAppearance(int index) {
        if (index != 0) {
            throw new IndexOutOfBoundsException("only submesh 0 exists");
        }
        return appearance;
    }
}
