/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

/** Triangle strips given by explicit vertex indices. */
public class TriangleStripArray extends IndexBuffer {
    private final int[] indices;
    private final int[] stripLengths;

    /**
     * Creates strips from indices and strip lengths. Each strip needs at least 3 indices, and
     * indices must hold at least the sum of the lengths. Both arrays are copied.
     */
    public TriangleStripArray(int[] indices, int[] stripLengths) {
        if (indices == null || stripLengths == null) {
            throw new NullPointerException("indices and stripLengths are required");
        }
        int total = 0;
        for (int i = 0; i < stripLengths.length; i++) {
            if (stripLengths[i] < 3) {
                throw new IllegalArgumentException("a strip is shorter than 3");
            }
            total += stripLengths[i];
        }
        // Indices outside 0 to 65535 pass here, while JSR-184 throws IllegalArgumentException.
        if (stripLengths.length == 0 || indices.length < total) {
            throw new IllegalArgumentException("not enough indices");
        }
        this.indices = new int[total];
        System.arraycopy(indices, 0, this.indices, 0, total);
        this.stripLengths = new int[stripLengths.length];
        System.arraycopy(stripLengths, 0, this.stripLengths, 0, stripLengths.length);
    }
}
