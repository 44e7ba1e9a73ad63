/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

/** An array of per-vertex values. Only 8-bit values can be set in this stand-in. */
public class VertexArray {
    private final int numVertices;
    private final int numComponents;
    private final int componentSize;
    private final byte[] values;

    /** Creates an array of 1 to 65535 vertices with 2 to 4 components of 1 or 2 bytes each. */
    public VertexArray(int numVertices, int numComponents, int componentSize) {
        if (numVertices < 1 || numVertices > 65535 || numComponents < 2 || numComponents > 4
                || componentSize < 1 || componentSize > 2) {
            throw new IllegalArgumentException("bad vertex array size");
        }
        this.numVertices = numVertices;
        this.numComponents = numComponents;
        this.componentSize = componentSize;
        values = new byte[numVertices * numComponents];
    }

    /** Copies numVertices vertices of 8-bit values, starting at vertex firstVertex. */
    public void set(int firstVertex, int numVertices, byte[] values) {
        if (values == null) {
            throw new NullPointerException("values");
        }
        if (componentSize != 1) {
            throw new IllegalStateException("component size is not 1");
        }
        if (numVertices < 0 || firstVertex < 0 || firstVertex + numVertices > this.numVertices) {
            throw new IndexOutOfBoundsException("vertex range");
        }
        int n = numVertices * numComponents;
        if (values.length < n) {
            throw new IllegalArgumentException("values too short");
        }
        System.arraycopy(values, 0, this.values, firstVertex * numComponents, n);
    }

    /** Returns the number of components per vertex. */
    int getComponentCount() {
        return numComponents;
    }
}
