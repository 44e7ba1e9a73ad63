/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

/** Binds vertex arrays: positions and two texture coordinate units, with scale and bias. */
public class VertexBuffer {
    private VertexArray positions;
    private float positionScale = 1.0f;
    private float[] positionBias;
    private final VertexArray[] texCoords = new VertexArray[2];
    private final float[] texCoordScale = {1.0f, 1.0f};
    private final float[][] texCoordBias = new float[2][];

    /** Creates an empty vertex buffer. */
    public VertexBuffer() {
    }

    /** Sets (or clears, null) the positions, which need 3 components. bias may be null. */
    public void setPositions(VertexArray positions, float scale, float[] bias) {
        // Unlike JSR-184, this stub never checks that the vertex count matches other arrays or
        // that bias holds 3 values.
        if (positions != null && positions.getComponentCount() != 3) {
            throw new IllegalArgumentException("positions need 3 components");
        }
        this.positions = positions;
        positionScale = scale;
        positionBias = copy(bias);
    }

    /** Sets (or clears, null) the coordinates of texture unit 0 or 1. bias may be null. */
    public void setTexCoords(int index, VertexArray texCoords, float scale, float[] bias) {
        if (index < 0 || index >= this.texCoords.length) {
            throw new IndexOutOfBoundsException("no such texture unit");
        }
        if (texCoords != null && texCoords.getComponentCount() == 4) {
            throw new IllegalArgumentException("texture coordinates need 2 or 3 components");
        }
        this.texCoords[index] = texCoords;
        texCoordScale[index] = scale;
        texCoordBias[index] = copy(bias);
    }

    private static float[] copy(float[] a) {
        if (a == null) {
            return null;
        }
        float[] c = new float[a.length];
        System.arraycopy(a, 0, c, 0, a.length);
        return c;
    }
}
