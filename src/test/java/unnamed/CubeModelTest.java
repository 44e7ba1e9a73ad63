/*
 * Checks the cube model by comparing the bytes from getCube().toBytes() and the move counts, so
 * two states count as equal when they serialize alike. Each scramble uses a fixed seed (1 to 4),
 * so every run plays the same moves and a failure repeats. The undo tests depend on the undo
 * history keeping only the last ten moves. The thread test depends on startMove setting the public
 * moveThread field before it returns.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Random;

import org.junit.jupiter.api.Test;

/**
 * The cube model: moves, the solved test, the sticker index, saving and undo/redo.
 */
class CubeModelTest {

    /** Applies n random moves, slices included. */
    static void scramble(CubeState cube, Random random, int n) {
        // Each step picks a level at random from Move.LEVELS and a direction of 0 or 1, so n steps
        // play n moves; the save test counts on this when it expects 25 moves after 25 steps.
        for (int i = 0; i < n; i++) {
            cube.move(new Move(Move.LEVELS[random.nextInt(Move.LEVELS.length)], random.nextInt(2)));
        }
    }

    @Test
    void everyMoveTurnsAndFourTurnsOrItsReverseUndoIt() {
        CubeState cube = new CubeState();
        // Starting from a scrambled cube means each turn must work on pieces that are out of
        // place, not only on the solved layout.
        scramble(cube, new Random(1), 30);
        byte[] before = cube.getCube().toBytes();
        for (int i = 0; i < Move.LEVELS.length; i++) {
            for (int direction = 0; direction < 2; direction++) {
                int level = Move.LEVELS[i];
                Move move = new Move(level, direction);
                cube.move(move);
                // One turn must change the bytes; a level that moves nothing fails here, with its
                // level in the message.
                assertFalse(Arrays.equals(before, cube.getCube().toBytes()), "turn " + level);
                cube.move(move.reverse());
                assertArrayEquals(before, cube.getCube().toBytes(), "reverse " + level);
                // The reverse just above already restored the state, so four turns in one
                // direction must also come back to it.
                for (int k = 0; k < 4; k++) {
                    cube.move(move);
                }
                assertArrayEquals(before, cube.getCube().toBytes(), "four times " + level);
            }
        }
    }

    @Test
    void onlyTheSolvedCubeIsSolved() {
        CubeState cube = new CubeState();
        assertTrue(cube.isSolved());
        // Direction 1 right after direction 0 on the same level returns to solved, so each level
        // is checked alone from the solved state.
        for (int i = 0; i < Move.LEVELS.length; i++) {
            cube.move(new Move(Move.LEVELS[i], 0));
            assertFalse(cube.isSolved(), "after " + Move.LEVELS[i]);
            cube.move(new Move(Move.LEVELS[i], 1));
            assertTrue(cube.isSolved());
        }
        // every piece at home, one corner twisted
        CubeData twisted = new CubeData();
        // A twist array that is zero but for its first entry leaves every piece in place, so
        // isSolved must check orientation as well as place.
        int[] twist = new int[CubeData.POSITIONS.length];
        twist[0] = 1;
        twisted.applyPermutation(CubeData.POSITIONS, twist);
        assertFalse(new CubeState(twisted).isSolved());
    }

    @Test
    void stickersFollowTheirPieces() {
        CubeState cube = new CubeState();
        cube.move(new Move(16, 0));
        // The index is built after the move, so it describes the turned cube; placeOf and
        // stickerAt are checked as inverses on one sticker code, a position OR'd with bitOf of a
        // face.
        BitIndex stickers = new BitIndex(cube.getCube());
        // the up sticker of the up-front-left corner goes to the right face of up-front-right
        assertEquals(25 | BitIndex.bitOf(8), stickers.placeOf(21 | BitIndex.bitOf(1)));
        assertEquals(21 | BitIndex.bitOf(1), stickers.stickerAt(25 | BitIndex.bitOf(8)));
        // the back face is untouched, the front face keeps its colour, the left face gets 3 of down
        int[] back = BitIndex.cellsOf(32, 8, 1);
        int[] front = BitIndex.cellsOf(16, 4, 1);
        int[] left = BitIndex.cellsOf(4, 32, 1);
        int downOnLeft = 0;
        for (int i = 0; i < 9; i++) {
            assertEquals(back[i], stickers.stickerAt(back[i]));
            assertEquals(16, BitIndex.faceOf(stickers.stickerAt(front[i])));
            downOnLeft += BitIndex.faceOf(stickers.stickerAt(left[i])) == 2 ? 1 : 0;
        }
        // Exactly three of the nine left cells must show the face-2 colour, no more and no fewer.
        assertEquals(3, downOnLeft);
    }

    @Test
    void savedCubeReadsBackTheSame() {
        CubeState cube = new CubeState();
        scramble(cube, new Random(2), 25);
        CubeState loaded = new CubeState();
        // fromBytes on a fresh cube must restore the stickers and the move count from what toBytes
        // wrote.
        loaded.fromBytes(cube.toBytes());
        assertArrayEquals(cube.getCube().toBytes(), loaded.getCube().toBytes());
        assertEquals(25, loaded.getMoveCount());
    }

    @Test
    void savedUndoableCubeKeepsItsUndoAndRedoStacks() {
        UndoableCube cube = new UndoableCube();
        scramble(cube, new Random(3), 12);
        // Three undos leave three moves to redo, so the saved bytes must carry both stacks, not
        // only the cube.
        cube.undo();
        cube.undo();
        cube.undo();
        UndoableCube loaded = new UndoableCube();
        loaded.fromBytes(cube.toBytes());
        assertArrayEquals(cube.getCube().toBytes(), loaded.getCube().toBytes());
        assertEquals(cube.getMoveCount(), loaded.getMoveCount());
        for (int i = 0; i < 3; i++) {
            cube.redo();
            loaded.redo();
            assertArrayEquals(cube.getCube().toBytes(), loaded.getCube().toBytes());
        }
        // After three redos nothing is left to redo; the ten undos that follow must then use up
        // the undo side, although twelve moves were played.
        assertFalse(loaded.canRedo());
        for (int i = 0; i < 10; i++) {
            cube.undo();
            loaded.undo();
            assertArrayEquals(cube.getCube().toBytes(), loaded.getCube().toBytes());
        }
        assertFalse(loaded.canUndo());
    }

    @Test
    void undoAndRedoRestoreTheStatesBetweenMoves() {
        UndoableCube cube = new UndoableCube();
        Random random = new Random(4);
        // states[i] holds the bytes after i moves; states[0] is the solved start.
        byte[][] states = new byte[13][];
        states[0] = cube.getCube().toBytes();
        for (int i = 1; i <= 12; i++) {
            scramble(cube, random, 1);
            states[i] = cube.getCube().toBytes();
        }
        // only the last 10 moves can be undone
        for (int i = 11; i >= 2; i--) {
            cube.undo();
            assertArrayEquals(states[i], cube.getCube().toBytes());
            assertEquals(i, cube.getMoveCount());
        }
        assertFalse(cube.canUndo());
        // Two redos go from states[2] to states[4], with a move count of 4.
        cube.redo();
        cube.redo();
        assertArrayEquals(states[4], cube.getCube().toBytes());
        assertEquals(4, cube.getMoveCount());
        // a new move drops what could be redone
        cube.move(new Move(65, 0));
        assertFalse(cube.canRedo());
        cube.undo();
        assertArrayEquals(states[4], cube.getCube().toBytes());
    }

    @Test
    void startMoveTurnsOnAThreadUnlessLocked() throws InterruptedException {
        CubeState cube = new CubeState();
        // startMove plays the turn on moveThread; the join with a five-second limit waits for it
        // before comparing with the same move played directly.
        cube.startMove(new Move(72, 1));
        cube.moveThread.join(5000);
        CubeState expected = new CubeState();
        expected.move(new Move(72, 1));
        assertArrayEquals(expected.getCube().toBytes(), cube.getCube().toBytes());

        // With the lock set, the cube must not change: whichever thread moveThread now holds must
        // have ended, and the bytes must still match.
        cube.setLocked(true);
        cube.startMove(new Move(2, 0));
        cube.moveThread.join(5000);
        assertFalse(cube.moveThread.isAlive());
        assertArrayEquals(expected.getCube().toBytes(), cube.getCube().toBytes());
    }
}
