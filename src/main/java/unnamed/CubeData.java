package unnamed;

/**
 * Where the 8 corner and 12 edge pieces of the cube are and how they are turned.
 * <p>
 * A position is the OR of the face bits a piece touches (1 up, 2 down, 4 left, 8 right, 16 front,
 * 32 back); a piece is named by its home position. Centres never move and are not stored. Corner
 * orientations count mod 3, edge orientations mod 2; 0 everywhere with every piece at home is the
 * solved cube.
 */
public class CubeData implements Persistable {

    /**
     * The 8 corners, then the 12 edges; also the slot order of the move tables in CubeState.
     */
    public static final int[] POSITIONS = {21, 25, 41, 37, 22, 26, 42, 38,
            17, 9, 33, 5, 20, 24, 40, 36, 18, 10, 34, 6};

    /**
     * The 8 corner positions.
     */
    public static final int[] CORNER_POSITIONS = {21, 25, 41, 37, 22, 26, 42, 38};

    /**
     * The 12 edge positions.
     */
    public static final int[] EDGE_POSITIONS = {17, 9, 33, 5, 20, 24, 40, 36, 18, 10, 34, 6};

    /**
     * Face list of each slot: for a corner clockwise from its up or down face, for an edge its
     * reference face (up or down, else front or back) first. Sticker j of a piece with orientation
     * o lies on entry (j + o) mod n of its position's list.
     */
    private static final int[][] FACE_LISTS = {
            {1, 16, 4}, {1, 8, 16}, {1, 32, 8}, {1, 4, 32},
            {2, 4, 16}, {2, 16, 8}, {2, 8, 32}, {2, 32, 4},
            {1, 16}, {1, 8}, {1, 32}, {1, 4}, {16, 4}, {16, 8}, {32, 8}, {32, 4},
            {2, 16}, {2, 8}, {2, 32}, {2, 4}};

    /**
     * Slot of each position code, -1 for codes that are no position.
     */
    private static final int[] SLOTS = new int[64];

    static {
        // Every code that is not one of the 20 positions stays -1, and slotOf rejects it.
        for (int i = 0; i < SLOTS.length; i++) {
            SLOTS[i] = -1;
        }
        for (int i = 0; i < POSITIONS.length; i++) {
            // For example, slot 0 is corner 21 = 1 | 4 | 16 and slot 8 is edge 17 = 1 | 16.
            SLOTS[POSITIONS[i]] = i;
        }
    }

    /**
     * Piece (its home position) in each slot.
     */
    private int[] pieces = new int[POSITIONS.length];

    /**
     * Orientation of the piece in each slot.
     */
    private int[] orientations = new int[POSITIONS.length];

    /**
     * Creates a solved cube.
     */
    public CubeData() {
        // The orientations are already 0 from the new array, so only the pieces need their home
        // positions.
        System.arraycopy(POSITIONS, 0, pieces, 0, POSITIONS.length);
    }

    /**
     * The single face bits of a position, ascending.
     *
     * @param cubie a position (or any OR of face bits)
     * @return its face bits
     */
    public static int[] facesOf(int cubie) {
        int count = 0;
        // Only bits 1 to 32 are counted, so higher bits of cubie are ignored.
        for (int bit = 1; bit <= 32; bit <<= 1) {
            if ((cubie & bit) != 0) {
                count++;
            }
        }
        int[] faces = new int[count];
        count = 0;
        for (int bit = 1; bit <= 32; bit <<= 1) {
            if ((cubie & bit) != 0) {
                faces[count++] = bit;
            }
        }
        return faces;
    }

    /**
     * For a corner face|a|b, the side x of a and b with CubeState.nextInRing(face, other) == x.
     *
     * @param corner a corner position
     * @param face one of its faces
     * @return the partner side of the corner on that face
     */
    public static int partnerOf(int corner, int face) {
        // corner ^ face leaves the two other sides in ascending order. For example, corner 21 on
        // face 1 gives sides 4 and 16.
        int[] sides = facesOf(corner ^ face);
        if (CubeState.nextInRing(face, sides[1]) == sides[0]) {
            return sides[0];
        }
        return sides[1];
    }

    /**
     * Face list of a position, as described at FACE_LISTS (shared, do not change it).
     *
     * @param position a corner or edge position
     * @return its faces in sticker order
     */
    static int[] faceList(int position) {
        return FACE_LISTS[slotOf(position)];
    }

    private static int slotOf(int position) {
        // Negative codes and codes of 64 or more throw here instead of indexing outside SLOTS.
        int slot = (position & ~63) == 0 ? SLOTS[position] : -1;
        if (slot < 0) {
            throw new IllegalArgumentException("No position");
        }
        return slot;
    }

    private int slotOfPiece(int piece) {
        // This is a linear search over the 20 slots; with duplicate pieces the first slot wins.
        for (int i = 0; i < pieces.length; i++) {
            if (pieces[i] == piece) {
                return i;
            }
        }
        throw new IllegalArgumentException("No piece");
    }

    /**
     * A deep copy.
     *
     * @return a new cube in the same state
     */
    public CubeData copy() {
        CubeData c = new CubeData();
        copyTo(c);
        return c;
    }

    /**
     * Writes this cube's state into x (the direction all callers rely on).
     *
     * @param x the cube that is overwritten
     */
    public void copyTo(CubeData x) {
        // x's arrays are overwritten in place, and x must not be this cube's copy source itself.
        System.arraycopy(pieces, 0, x.pieces, 0, pieces.length);
        System.arraycopy(orientations, 0, x.orientations, 0, orientations.length);
    }

    /**
     * Moves every piece: the piece in slot i goes to position dest[i] and its orientation grows by
     * delta[i] (mod 3 for corners, mod 2 for edges).
     *
     * @param dest destination position of each slot, in POSITIONS order
     * @param delta orientation increment of each slot
     */
    public void applyPermutation(int[] dest, int[] delta) {
        // New arrays are needed because a piece may move into a slot not yet read; writing in
        // place would lose that slot's piece.
        int[] newPieces = new int[pieces.length];
        int[] newOrientations = new int[orientations.length];
        for (int i = 0; i < pieces.length; i++) {
            // dest must name each position exactly once, or a piece would be lost and another slot
            // left at 0.
            int to = slotOf(dest[i]);
            newPieces[to] = pieces[i];
            // Slots 0 to 7 are corners and count mod 3; for example, orientation 2 plus delta 2
            // gives 1. delta must not be negative because Java % keeps the sign.
            newOrientations[to] = (orientations[i] + delta[i]) % (i < CORNER_POSITIONS.length ? 3 : 2);
        }
        pieces = newPieces;
        orientations = newOrientations;
    }

    /**
     * The piece at a position.
     *
     * @param pos a position
     * @return the piece (its home position)
     */
    public int getPiece(int pos) {
        return pieces[slotOf(pos)];
    }

    /**
     * The orientation of the piece at a position.
     *
     * @param pos a position
     * @return 0 to 2 for corners, 0 or 1 for edges
     */
    public int getOrientation(int pos) {
        return orientations[slotOf(pos)];
    }

    /**
     * The position of a piece.
     *
     * @param piece a piece (its home position)
     * @return the position the piece is at now
     */
    public int positionOf(int piece) {
        return POSITIONS[slotOfPiece(piece)];
    }

    /**
     * The orientation of a piece, wherever it is.
     *
     * @param piece a piece (its home position)
     * @return 0 to 2 for corners, 0 or 1 for edges
     */
    public int orientationOf(int piece) {
        return orientations[slotOfPiece(piece)];
    }

    /**
     * Saves the cube.
     *
     * @return the pieces, then the orientations, one byte each
     */
    public byte[] toBytes() {
        // This gives 40 bytes, and every position value (at most 42) fits a signed byte.
        byte[] b = new byte[pieces.length * 2];
        for (int i = 0; i < pieces.length; i++) {
            b[i] = (byte) pieces[i];
            b[pieces.length + i] = (byte) orientations[i];
        }
        return b;
    }

    /**
     * Reads what toBytes wrote.
     *
     * @param b the bytes
     */
    public void fromBytes(byte[] b) {
        // b must hold at least 40 bytes, and the values are taken as they are.
        for (int i = 0; i < pieces.length; i++) {
            pieces[i] = b[i];
            orientations[i] = b[pieces.length + i];
        }
    }
}
