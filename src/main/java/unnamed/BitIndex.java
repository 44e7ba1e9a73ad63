package unnamed;

/**
 * Sticker index of a CubeData: where each sticker is and which sticker each place shows.
 * <p>
 * A sticker code is position | bitOf(face): the piece's position and the face the sticker lies
 * on. A sticker is named by its home code, the code it has on the solved cube; the colour of a
 * sticker is the face of its home code. The 54 codes include the 6 fixed centres.
 */
public class BitIndex {

    /**
     * The 54 sticker codes.
     */
    private static final int[] CODES = new int[54];

    /**
     * Index into CODES of each code, keyed by (code & 63) * 6 + face number; -1 for no sticker.
     */
    private static final int[] KEYS = new int[64 * 6];

    static {
        // -1 marks a key with no sticker, which indexOfCode turns into an exception.
        for (int i = 0; i < KEYS.length; i++) {
            KEYS[i] = -1;
        }
        int n = 0;
        for (int i = 0; i < CubeState.FACE_BITS.length; i++) {
            // The centres are added first, so CODES[0] to CODES[5] are the 6 centre codes that
            // refresh maps to themselves.
            n = addCode(n, CubeState.FACE_BITS[i] | bitOf(CubeState.FACE_BITS[i]));
        }
        for (int i = 0; i < CubeData.POSITIONS.length; i++) {
            int[] faces = CubeData.faceList(CubeData.POSITIONS[i]);
            for (int j = 0; j < faces.length; j++) {
                n = addCode(n, CubeData.POSITIONS[i] | bitOf(faces[j]));
            }
        }
    }

    private static int addCode(int n, int code) {
        CODES[n] = code;
        KEYS[keyOf(code)] = n;
        return n + 1;
    }

    private CubeData data;

    /**
     * Current code of the sticker whose home code is CODES[i].
     */
    private int[] where = new int[CODES.length];

    /**
     * Home code of the sticker now at CODES[i].
     */
    private int[] whose = new int[CODES.length];

    /**
     * Keeps d itself (no copy) and builds the index at once.
     *
     * @param d the cube to index
     */
    public BitIndex(CubeData d) {
        // The index is not updated by itself, so changes to d show only after refresh().
        data = d;
        refresh();
    }

    /**
     * The bit a face adds to a sticker code.
     *
     * @param face a face bit
     * @return face | face &lt;&lt; 6
     */
    public static int bitOf(int face) {
        // The low copy of face already lies inside any position touching that face, so code & 63
        // stays the position. For example, position 21 on face 1 gives 21 | 1 | 64 = 85.
        return face | face << 6;
    }

    /**
     * The face of a sticker code; for a home code, the sticker's colour.
     *
     * @param code a sticker code
     * @return the face the sticker lies on
     */
    public static int faceOf(int code) {
        return (code >> 6) & 63;
    }

    /**
     * The position part of a sticker code.
     *
     * @param code a sticker code
     * @return the position of the sticker's piece
     */
    public static int cubieOf(int code) {
        return code & 63;
    }

    /**
     * The 9 sticker codes of a face, row by row: row 0 touches rowFace, row 2 its opposite,
     * column 0 touches colFace, column 2 its opposite.
     *
     * @param face the face
     * @param colFace the side the first column lies on
     * @param rowFace the side the first row lies on
     * @return 9 sticker codes
     */
    public static int[] cellsOf(int face, int colFace, int rowFace) {
        int[] rows = {rowFace, 0, CubeState.opposite(rowFace)};
        int[] cols = {colFace, 0, CubeState.opposite(colFace)};
        int[] cells = new int[9];
        for (int i = 0; i < 9; i++) {
            // Row and column index 1 add no bit, so cell 4 is the centre code face | bitOf(face).
            cells[i] = face | rows[i / 3] | cols[i % 3] | bitOf(face);
        }
        return cells;
    }

    private static int keyOf(int code) {
        int face = faceOf(code);
        int number = 0;
        while (number < 6 && CubeState.FACE_BITS[number] != face) {
            number++;
        }
        // Rejects a face that is not in FACE_BITS and any set bit above the position other than
        // the single face copy.
        if (number == 6 || (code & ~(63 | face << 6)) != 0) {
            throw new IllegalArgumentException("No sticker code");
        }
        return (code & 63) * 6 + number;
    }

    private static int indexOfCode(int code) {
        int index = KEYS[keyOf(code)];
        // This catches well-formed codes whose position does not touch the face or is no position
        // at all.
        if (index < 0) {
            throw new IllegalArgumentException("No sticker code");
        }
        return index;
    }

    /**
     * Rebuilds the index from the CubeData given to the constructor.
     */
    public void refresh() {
        // Centres never move, so each one stays at its own code; this relies on the centres coming
        // first in CODES.
        for (int i = 0; i < CubeState.FACE_BITS.length; i++) {
            where[i] = CODES[i];
            whose[i] = CODES[i];
        }
        for (int i = 0; i < CubeData.POSITIONS.length; i++) {
            int position = CubeData.POSITIONS[i];
            int piece = data.getPiece(position);
            int orientation = data.getOrientation(position);
            int[] homeFaces = CubeData.faceList(piece);
            int[] faces = CubeData.faceList(position);
            for (int j = 0; j < faces.length; j++) {
                int home = piece | bitOf(homeFaces[j]);
                // Sticker j lies on entry (j + orientation) of this position's face list. For
                // example, orientation 1 puts sticker 0 on entry 1.
                int now = position | bitOf(faces[(j + orientation) % faces.length]);
                where[indexOfCode(home)] = now;
                whose[indexOfCode(now)] = home;
            }
        }
    }

    /**
     * The indexed cube.
     *
     * @return the CubeData given to the constructor, not a copy
     */
    public CubeData getData() {
        return data;
    }

    /**
     * Where a sticker is now.
     *
     * @param home the home code of a sticker
     * @return the code of the place the sticker is at now
     */
    public int placeOf(int home) {
        return where[indexOfCode(home)];
    }

    /**
     * Which sticker is at a place now.
     *
     * @param pos a sticker code naming a place
     * @return the home code of the sticker now there
     */
    public int stickerAt(int pos) {
        return whose[indexOfCode(pos)];
    }
}
