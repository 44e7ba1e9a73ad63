/*
 * Computes a cube solution one stage at a time and plays it back. solve looks for finished work in
 * order: a corner block, then a face pair added to it, then everything outside one last layer. It
 * returns only the cheapest maneuver for the earliest unfinished stage, and each helper likewise
 * returns the first nonempty sub-step of its own chain. An instance keeps that list with a step
 * index and applies moves from worker threads, while refresh follows turns made on the cube,
 * stacks off-plan turns, and calls solve again when the list runs out or a detour grows too long.
 * toBytes and fromBytes save and restore this playback state.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Stack;
import java.util.Vector;

/**
 * Implements Runnable so that advance and nextStep can hand this object to a new Thread. The
 * static methods compute moves from a BitIndex view and cannot reach the fields. The instance
 * methods drive playback on the CubeState held in cube.
 */
public class CubeSolver implements MoveListener, Persistable, Runnable, Solver {
    /**
     * Turns applied to cube that left the current plan, newest on top. While it holds anything,
     * applyNextMove plays the reverse of the top instead of the next planned move. refresh pops
     * the top when that reverse arrives, so the stack empties before the plan resumes.
     */
    private Stack undoStack = new Stack();
    /**
     * The live cube. Moves are applied to it and its lock is set during playback. Its data is
     * wrapped in a new BitIndex each time solve is called.
     */
    private CubeState cube = null;
    /**
     * The current segment returned by solve. Because solve returns only the moves of the next
     * unfinished stage, this list is replaced whenever it runs out or when refresh decides that
     * recomputing is shorter.
     */
    private MoveList solution = null;
    /**
     * Index in solution of the move that applyNextMove plays next and that refresh expects next.
     * Only refresh, the constructor, setActive and fromBytes change it; applying a move does not.
     */
    private int stepIndex = 0;
    /**
     * Written by shutdown and by the two starters, and read by the loop in runLoop on the worker
     * thread. volatile makes a stop request visible to that loop.
     */
    private volatile boolean running = false;
    /**
     * Stays false until a solution exists; while false, refresh ignores every move.
     */
    private boolean ready = false;
    /**
     * Set by nextStep before its thread starts. runLoop then applies one move and clears the flag,
     * instead of looping until the cube is solved.
     */
    boolean stepOnce = false;

    /**
     * Moves come back one stage at a time. Each stage collects the candidates already finished. If
     * there are none, it returns the cheapest maneuver toward finishing one; otherwise those
     * candidates become the starting points of the next stage. So a call returns moves only for
     * the earliest unfinished stage. Candidates are face bit sets: a corner is three faces ORed, a
     * block edge two. A stage throws RuntimeException when its best count exceeds its cap, and the
     * caller applies the result and calls again.
     */
    public static MoveList solve(BitIndex cube) {
        // Stays null until some candidate beats Integer.MAX_VALUE, so each stage needs at least
        // one candidate before getMoveCount is called on it.
        MoveList count_fewest = null;

        // stage 1: find corner blocks that are already solved
        MoveList free_eights = new MoveList();
        // A cubie counts as free only when isCornerBlockSolved accepts it: the corner and its three
        // adjacent edges are all in place with orientation 0.
        for (int i = 0; i < CubeData.CORNER_POSITIONS.length; i++) {
            if (isCornerBlockSolved(cube, CubeData.CORNER_POSITIONS[i])) {
                free_eights.addElement(new Integer(CubeData.CORNER_POSITIONS[i]));
            }
        }

        // No corner block is finished anywhere, so every corner position is tried with
        // buildCornerBlock and the shortest list wins. The comparison is strict, so on a tie the
        // earlier entry of CORNER_POSITIONS is kept.
        if (free_eights.size() == 0) {
            int count_minimum = Integer.MAX_VALUE;
            for (int i = 0; i < CubeData.CORNER_POSITIONS.length; i++) {
                MoveList solution = buildCornerBlock(cube, CubeData.CORNER_POSITIONS[i]);
                if (solution.getMoveCount() < count_minimum) {
                    count_minimum = solution.getMoveCount();
                    count_fewest = solution;
                }
            }

            if (count_fewest.getMoveCount() > 27)
                throw new RuntimeException("Zu viele Schritte: " + count_fewest.getMoveCount());
            // adjustCount runs after the cap check, so the cap of 27 applies to the count that
            // buildCornerBlock returned. The same order of cap first, adjustment second holds in
            // the later stages.
            count_fewest.adjustCount(178);
            return count_fewest;
        }

        // stage 2: extend a solved block by a face pair
        Vector free_twelves = new Vector();
        Enumeration freeEights = free_eights.elements();
        while (freeEights.hasMoreElements()) {
            int eight = ((Integer) freeEights.nextElement()).intValue();
            // facesOf gives the corner's three faces. For face i, the block is tested against the
            // face opposite it; on success the other two faces ORed name the extended block.
            // Example: faces {A, B, C} with i = 0 tests opposite(A) and records B | C.
            int[] faces = CubeData.facesOf(eight);
            for (int i = 0; i < faces.length; i++) {
                if (isFacePairSolved(cube, eight, CubeState.opposite(faces[i]))) {
                    int twelve = faces[(i + 1) % 3] | faces[(i + 2) % 3];
                    free_twelves.addElement(new Integer(twelve));
                }
            }
        }

        // Every finished corner block is tried with placeFacePair against the opposite of each of
        // its three faces, and the cheapest maneuver is kept. Ties again go to the first one
        // found.
        if (free_twelves.size() == 0) {
            int count_minimum = Integer.MAX_VALUE;
            Enumeration eightsToTry = free_eights.elements();
            while (eightsToTry.hasMoreElements()) {
                int eight = ((Integer) eightsToTry.nextElement()).intValue();
                int[] faces = CubeData.facesOf(eight);
                for (int i = 0; i < faces.length; i++) {
                    MoveList maneuver = placeFacePair(cube, eight, CubeState.opposite(faces[i]));
                    if (maneuver.getMoveCount() < count_minimum) {
                        count_minimum = maneuver.getMoveCount();
                        count_fewest = maneuver;
                    }
                }
            }
            if (count_fewest.getMoveCount() > 31)
                throw new RuntimeException("Zu viele Schritte: " + count_fewest.getMoveCount());
            // Checked against the cap of 31 on the raw placeFacePair count, and only then
            // adjusted, as in the first stage.
            count_fewest.adjustCount(147);
            return count_fewest;
        }

        // stage 3: fix the remaining edges of the middle layers
        Vector free_faces = new Vector();
        Enumeration freeTwelves = free_twelves.elements();
        while (freeTwelves.hasMoreElements()) {
            int twelve = ((Integer) freeTwelves.nextElement()).intValue();
            // twelve was built from two faces, and the partner index (i + 1) % 2 relies on facesOf
            // returning exactly those two. Example: twelve = B | C with i = 0 tests opposite(B)
            // and records opposite(C) as the last layer; i = 1 tests opposite(C) and records
            // opposite(B).
            int[] faces = CubeData.facesOf(twelve);
            for (int i = 0; i < faces.length; i++) {
                if (isReadyForLastLayer(cube, twelve, CubeState.opposite(faces[i]))) {
                    // Matches the layer that isReadyForLastLayer derives from the same arguments,
                    // so stage four works on the face that this check leaves unsolved.
                    int lastLayer = CubeState.opposite(faces[(i + 1) % 2]);
                    free_faces.addElement(new Integer(lastLayer));
                }
            }
        }

        // No edge cycle is fixed yet, so run solveFirstTwoLayers for each face pair in both orders
        // and keep the cheapest.
        if (free_faces.size() == 0) {
            int count_minimum = Integer.MAX_VALUE;
            Enumeration twelves = free_twelves.elements();
            while (twelves.hasMoreElements()) {
                int twelve = ((Integer) twelves.nextElement()).intValue();
                int[] faces = CubeData.facesOf(twelve);
                for (int i = 0; i < faces.length; i++) {
                    // Both faces are passed as opposites. Because i runs over both entries, each
                    // pair is tried in both orders. maneuverTwistEdges treats its first face
                    // differently from its second, so the two orders can give different lists.
                    MoveList maneuver = solveFirstTwoLayers(
                            cube,
                            CubeState.opposite(faces[i]),
                            CubeState.opposite(faces[(i + 1) % 2]));
                    if (maneuver.getMoveCount() < count_minimum) {
                        count_minimum = maneuver.getMoveCount();
                        count_fewest = maneuver;
                    }
                }
            }
            // The cap of 70 applies to the raw count from solveFirstTwoLayers; only the winner is
            // then adjusted.
            if (count_fewest.getMoveCount() > 70)
                throw new RuntimeException("Zu viele Schritte: " + count_fewest.getMoveCount());
            count_fewest.adjustCount(77);
            return count_fewest;
        }

        // stage 4: last layer
        int count_minimum = Integer.MAX_VALUE;
        Enumeration freeFaces = free_faces.elements();
        while (freeFaces.hasMoreElements()) {
            int face = ((Integer) freeFaces.nextElement()).intValue();
            MoveList maneuver = solveLastLayer(cube, face);
            if (maneuver.getMoveCount() < count_minimum) {
                count_minimum = maneuver.getMoveCount();
                count_fewest = maneuver;
            }
        }
        if (count_fewest.getMoveCount() > 77)
            throw new RuntimeException("Zu viele Schritte: " + count_fewest.getMoveCount());
        return count_fewest;
    }

    /**
     * Moves one facelet step by step to its target. position encodes where the facelet is, and
     * each branch appends one turn and sets the position that turn leads to, until the position
     * equals oneBit | third | two.
     */
    private static MoveList placeEdgePair(BitIndex cube, int corner, int edge) {
        // The result is built from position alone. The cube is read only to find the starting
        // place, and each branch of the loop states where its turn leaves the tracked facelet.
        MoveList solution = new MoveList();

        // facelet positions of the edge on both of its faces
        int[] faces = CubeData.facesOf(edge);
        // A facelet value is the piece's faces ORed with bitOf of the face it shows on. The two
        // facelets of an edge therefore differ only in that marker bit.
        int[] facelets = new int[2];
        for (int i = 0; i < faces.length; i++) {
            facelets[i] = edge | BitIndex.bitOf(faces[i]);
        }

        int[] locations = new int[2];
        for (int i = 0; i < locations.length; i++) {
            // placeOf maps each facelet to the place it occupies now. The faces of those places
            // tell where the edge's two colours currently lie.
            locations[i] = cube.placeOf(facelets[i]);
        }

        int one;
        int two;
        int position;
        // The order of the two colors depends on which way the edge runs around the ring, so the
        // facelet that is tracked matches the corner's orientation.
        if (corner == (edge | CubeState.nextInRing(BitIndex.faceOf(facelets[0]), BitIndex.faceOf(facelets[1])))) {
            one = BitIndex.faceOf(locations[0]);
            two = BitIndex.faceOf(locations[1]);
            // corner already contains the edge's faces, so facelets[0] | corner is the corner's
            // own facelet on the first edge face. The loop tracks that corner facelet, while one
            // and two are the faces where the edge's colours now sit.
            position = cube.placeOf(facelets[0] | corner);
        } else {
            one = BitIndex.faceOf(locations[1]);
            two = BitIndex.faceOf(locations[0]);
            position = cube.placeOf(facelets[1] | corner);
        }

        // third completes one and two to a corner. The stop value oneBit | third | two is that
        // corner place with the tracked facelet on face one, and that place contains the edge
        // place one | two.
        int third = CubeState.nextInRing(one, two);
        int oppOne = CubeState.opposite(one);
        int oppTwo = CubeState.opposite(two);
        int oppThird = CubeState.opposite(third);
        int oneBit = BitIndex.bitOf(one);
        int oppOneBit = BitIndex.bitOf(oppOne);
        int oppThirdBit = BitIndex.bitOf(oppThird);
        int thirdBit = BitIndex.bitOf(third);
        int oppTwoBit = BitIndex.bitOf(oppTwo);
        int twoBit = BitIndex.bitOf(two);

        // begin maneuver
        while (position != (oneBit | third | two)) {
            if (position == (one | thirdBit | two)) {
                solution.addMove(new Move(third, 1));
                position = oppOne | two | thirdBit;
            } else if (position == (one | third | twoBit)) {
                solution.addMove(new Move(third, 0));
                position = oneBit | oppTwo | third;
            } else if (position == (oneBit | oppTwo | third)) {
                solution.addMove(new Move(third, 0));
                position = oppOne | third | oppTwoBit;
            } else if (position == (one | oppTwoBit | third)) {
                solution.addMove(new Move(third, 1));
                position = oneBit | third | two;
            } else if (position == (one | oppTwo | thirdBit)) {
                solution.addMove(new Move(oppTwo, 1));
                position = oppOneBit | third | oppTwo;
            } else if (position == (oneBit | oppThird | oppTwo)) {
                solution.addMove(new Move(oppThird, 1));
                position = oppOne | oppTwoBit | oppThird;
            } else if (position == (one | oppThirdBit | oppTwo)) {
                solution.addMove(new Move(oppThird, 1));
                position = oppOne | oppTwo | oppThirdBit;
            } else if (position == (one | oppThird | oppTwoBit)) {
                solution.addMove(new Move(oppTwo, 1));
                position = one | oppTwoBit | third;
            } else if (position == (oneBit | two | oppThird)) {
                solution.addMove(new Move(oppThird, 1));
                position = one | oppThird | oppTwoBit;
            } else if (position == (one | twoBit | oppThird)) {
                solution.addMove(new Move(oppThird, 0));
                position = oppOneBit | oppThird | two;
            } else if (position == (one | two | oppThirdBit)) {
                solution.addMove(new Move(oppThird, 0));
                position = oppOne | oppThirdBit | two;
            } else if (position == (oppOneBit | two | third)) {
                solution.addMove(new Move(oppOne, 0));
                position = oppOneBit | third | oppTwo;
            } else if (position == (oppOne | twoBit | third)) {
                solution.addMove(new Move(third, 0));
                position = oneBit | third | two;
            } else if (position == (oppOne | two | thirdBit)) {
                solution.addMove(new Move(oppOne, 0));
                position = oppOne | third | oppTwoBit;
            } else if (position == (oppOneBit | third | oppTwo)) {
                solution.addMove(new Move(third, 1));
                position = one | oppTwoBit | third;
            } else if (position == (oppOne | thirdBit | oppTwo)) {
                solution.addMove(new Move(oppOne, 1));
                position = oppOne | twoBit | third;
            } else if (position == (oppOne | third | oppTwoBit)) {
                solution.addMove(new Move(oppTwo, 0));
                position = one | oppTwoBit | third;
            } else if (position == (oppOneBit | oppTwo | oppThird)) {
                solution.addMove(new Move(oppThird, 0));
                position = one | oppThird | oppTwoBit;
            } else if (position == (oppOne | oppTwoBit | oppThird)) {
                solution.addMove(new Move(oppTwo, 0));
                position = oppOne | third | oppTwoBit;
            } else if (position == (oppOne | oppTwo | oppThirdBit)) {
                solution.addMove(new Move(oppTwo, 0));
                position = oppOneBit | third | oppTwo;
            } else if (position == (oppOneBit | oppThird | two)) {
                solution.addMove(new Move(oppOne, 0));
                position = oppOneBit | two | third;
            } else if (position == (oppOne | oppThirdBit | two)) {
                solution.addMove(new Move(oppOne, 0));
                position = oppOne | twoBit | third;
            } else if (position == (oppOne | oppThird | twoBit)) {
                solution.addMove(new Move(oppThird, 0));
                position = oppOneBit | oppTwo | oppThird;
            } else {
                new RuntimeException("Unknown Facelet position");
            }
        }

        return solution;
    }

    /**
     * Moves the facelet of otherEdge that belongs to face until it sits at faceBit | side, picking
     * one turn per position from a table. Unlike placeEdgePair, each turn is applied to a
     * simulated cube and the facelet's place is read back. The table only picks a turn and does
     * not predict where it leads. An empty list means the facelet was already there.
     */
    private static MoveList placeEdge(BitIndex cube, int pairEdge, int pairCorner, int otherEdge, int face) {
        // engine setup: simulate the moves on a copy of the cube
        MoveList bufferResult = new MoveList();
        CubeData temp = cube.getData();
        // demo receives every turn. demoCube is the data it returns, and demoBitCube answers
        // placeOf queries on that data once refreshed.
        CubeState demo = new CubeState(temp);
        CubeData demoCube = demo.getCube();
        BitIndex demoBitCube = new BitIndex(demoCube);

        // The first position comes from the caller's cube; after each turn it is read from
        // demoBitCube instead.
        int position = cube.placeOf(otherEdge | BitIndex.bitOf(face));
        // face is one of otherEdge's two faces, so XOR leaves the other one. Example: otherEdge =
        // F | S with face = F gives side = S, and third = nextInRing(F, S) completes the corner F
        // | S | third.
        int side = otherEdge ^ face;
        int third = CubeState.nextInRing(face, side);
        int oppFace = CubeState.opposite(face);
        int oppThird = CubeState.opposite(third);
        int oppSide = CubeState.opposite(side);

        int faceBit = BitIndex.bitOf(face);
        int oppFaceBit = BitIndex.bitOf(oppFace);
        int oppThirdBit = BitIndex.bitOf(oppThird);
        int thirdBit = BitIndex.bitOf(third);
        int oppSideBit = BitIndex.bitOf(oppSide);
        int sideBit = BitIndex.bitOf(side);

        // Loops until the tracked facelet sits at faceBit | side. Any position outside the table
        // throws, so the input must leave the facelet on one of these 24 spots.
        while (position != (faceBit | side)) {
            Move move;

            if (position == (face | sideBit)) {
                move = new Move(side, 0);
            } else if (position == (faceBit | third)) {
                move = new Move(face, 0);
            } else if (position == (face | thirdBit)) {
                move = new Move(third, 1);
            } else if (position == (faceBit | oppSide)) {
                move = new Move(face, 0);
            } else if (position == (face | oppSideBit)) {
                move = new Move(face, 0);
            } else if (position == (faceBit | oppThird)) {
                move = new Move(face, 1);
            } else if (position == (face | oppThirdBit)) {
                move = new Move(oppThird, 0);
            } else if (position == (sideBit | third)) {
                move = new Move(third, 0);
            } else if (position == (side | thirdBit)) {
                move = new Move(side, 1);
            } else if (position == (thirdBit | oppSide)) {
                move = new Move(third, 1);
            } else if (position == (third | oppSideBit)) {
                move = new Move(third, 1);
            } else if (position == (oppSideBit | oppThird)) {
                move = new Move(oppThird, 0);
            } else if (position == (oppSide | oppThirdBit)) {
                move = new Move(oppThird, 0);
            } else if (position == (oppThirdBit | side)) {
                move = new Move(side, 0);
            } else if (position == (oppThird | sideBit)) {
                move = new Move(oppThird, 1);
            } else if (position == (oppFaceBit | side)) {
                move = new Move(side, 0);
            } else if (position == (oppFace | sideBit)) {
                move = new Move(side, 0);
            } else if (position == (oppFaceBit | third)) {
                move = new Move(third, 0);
            } else if (position == (oppFace | thirdBit)) {
                move = new Move(third, 0);
            } else if (position == (oppFaceBit | oppSide)) {
                move = new Move(oppSide, 0);
            } else if (position == (oppFace | oppSideBit)) {
                move = new Move(oppSide, 0);
            } else if (position == (oppFaceBit | oppThird)) {
                move = new Move(oppThird, 1);
            } else {
                if (position != (oppFace | oppThirdBit)) {
                    throw new RuntimeException("Unknown Facelet position");
                }
                move = new Move(oppThird, 1);
            }

            // the move would disturb the corner: park it first
            if (move.getLevel() == (demoCube.positionOf(pairEdge) ^ demoCube.positionOf(pairCorner))) {
                int[] places = CubeData.facesOf(demoCube.positionOf(pairEdge));

                // Takes the first face of the edge's place that has no bit in common with the
                // tracked position. break keeps it to one extra turn even if both faces qualify.
                for (int j = 0; j < places.length; j++) {
                    if ((places[j] & position) == 0) {
                        Move extraMove = new Move(places[j], 0);
                        bufferResult.addMove(extraMove);
                        demo.applyMove(extraMove);
                        break;
                    }
                }
            }

            // The chosen move is recorded after any extra turn, so the list keeps the order in
            // which demo applied them.
            bufferResult.addMove(move);
            demo.applyMove(move);
            // The copy has to be written back and the bit index refreshed before reading, or
            // position would keep its old value.
            demo.copyCubeTo(demoCube);
            demoBitCube.refresh();

            // The same facelet value as the initial read, now looked up on the simulated cube. The
            // loop ends when it reaches faceBit | side.
            position = demoBitCube.placeOf(otherEdge | BitIndex.bitOf(face));
        }

        return bufferResult;
    }

    /**
     * Brings the edge (pairEdge) and the corner (pairCorner) together using only the positions
     * held in local variables; no turn is applied to a cube.
     */
    private static MoveList placeCornerAndEdge(BitIndex cube, int pairEdge, int pairCorner, int otherEdge, int face) {
        MoveList solution = new MoveList();
        CubeData data = cube.getData();
        // Both places are read once. After that, corner and edge change only through the tables,
        // never by reading the cube.
        int edge = data.positionOf(pairEdge);
        int corner = data.positionOf(pairCorner);
        // The frame comes from the arguments. Example: otherEdge = U | L with face = U gives left
        // = L, up = U, front = nextInRing(L, U), and right, back and down as their opposites.
        int left = otherEdge ^ face;
        int up = face;
        int front = CubeState.nextInRing(left, up);
        int right = CubeState.opposite(left);
        int back = CubeState.opposite(front);
        int down = CubeState.opposite(up);

        // There are two tables. The first is used when the corner is at left|up|front and
        // ends with the edge at up|front. The second ends with the corner at left|up|back and the
        // edge at back|up.
        if (pairCorner == (left | up | front)) {
            // Each matching branch appends one turn and sets the new places of both pieces. The
            // only exit is the corner at left | front | up with the edge at up | front. Example:
            // corner at left | front | up with the edge at left | front takes front, down, right
            // and front, passing left | down | front, right | front | down and right | up | front:
            // four moves in all.
            while (true) {
                if (corner == (left | front | up)) {
                    if (edge == (left | front)) {
                        solution.addMove(new Move(front, 0));
                        corner = left | down | front;
                        edge = front | down;
                    } else if (edge == (up | front)) {
                        return solution;
                    }
                } else if (corner == (left | down | front)) {
                    if (edge == (left | down)) {
                        solution.addMove(new Move(down, 1));
                        corner = right | front | down;
                        edge = front | down;
                    } else if (edge == (front | down)) {
                        solution.addMove(new Move(down, 1));
                        corner = right | front | down;
                        edge = right | down;
                    } else if (edge == (left | front)) {
                        solution.addMove(new Move(front, 1));
                        corner = left | front | up;
                        edge = up | front;
                    }
                } else if (corner == (left | back | down)) {
                    if (edge == (left | back)) {
                        solution.addMove(new Move(back, 1));
                        corner = right | down | back;
                        edge = down | back;
                    } else if (edge == (down | back)) {
                        solution.addMove(new Move(back, 1));
                        corner = right | down | back;
                        edge = right | back;
                    } else if (edge == (left | down)) {
                        solution.addMove(new Move(down, 1));
                        corner = left | down | front;
                        edge = front | down;
                    }
                } else if (corner == (left | up | back)) {
                    if (edge == (back | up)) {
                        solution.addMove(new Move(back, 0));
                        corner = right | back | up;
                        edge = right | back;
                    } else if (edge == (left | back)) {
                        solution.addMove(new Move(back, 1));
                        corner = left | back | down;
                        edge = down | back;
                    }
                } else if (corner == (right | up | front)) {
                    if (edge == (right | up)) {
                        solution.addMove(new Move(right, 0));
                        corner = right | front | down;
                        edge = right | front;
                    } else if (edge == (up | front)) {
                        solution.addMove(new Move(front, 1));
                        corner = right | front | down;
                        edge = right | front;
                    } else if (edge == (right | front)) {
                        solution.addMove(new Move(front, 0));
                        corner = left | front | up;
                        edge = up | front;
                    }
                } else if (corner == (right | front | down)) {
                    if (edge == (right | front)) {
                        solution.addMove(new Move(right, 0));
                        corner = right | down | back;
                        edge = right | down;
                    } else if (edge == (front | down)) {
                        solution.addMove(new Move(front, 1));
                        corner = left | down | front;
                        edge = left | front;
                    } else if (edge == (right | down)) {
                        solution.addMove(new Move(right, 1));
                        corner = right | up | front;
                        edge = right | front;
                    }
                } else if (corner == (right | down | back)) {
                    if (edge == (right | down)) {
                        solution.addMove(new Move(down, 0));
                        corner = right | front | down;
                        edge = front | down;
                    } else if (edge == (down | back)) {
                        solution.addMove(new Move(down, 0));
                        corner = right | front | down;
                        edge = right | down;
                    } else if (edge == (right | back)) {
                        solution.addMove(new Move(right, 0));
                        corner = right | back | up;
                        edge = right | up;
                    }
                } else if (corner == (right | back | up)) {
                    if (edge == (right | back)) {
                        solution.addMove(new Move(right, 1));
                        corner = right | down | back;
                        edge = right | down;
                    } else if (edge == (back | up)) {
                        solution.addMove(new Move(back, 0));
                        corner = right | down | back;
                        edge = right | back;
                    } else if (edge == (right | up)) {
                        solution.addMove(new Move(right, 0));
                        corner = right | up | front;
                        edge = right | front;
                    }
                }
            }
        }

        // Runs for any other pairCorner. The only exit is the corner at left | up | back with the
        // edge at back | up. Example: corner at right | back | up with the edge at right | back
        // needs a single back turn to reach it.
        while (true) {
            if (corner == (left | front | up)) {
                if (edge == (left | front)) {
                    solution.addMove(new Move(front, 0));
                    corner = left | down | front;
                    edge = front | down;
                } else if (edge == (up | front)) {
                    solution.addMove(new Move(front, 0));
                    corner = left | down | front;
                    edge = left | front;
                }
            } else if (corner == (left | down | front)) {
                if (edge == (left | down)) {
                    solution.addMove(new Move(down, 1));
                    corner = right | front | down;
                    edge = front | down;
                } else if (edge == (front | down)) {
                    solution.addMove(new Move(front, 0));
                    corner = right | front | down;
                    edge = right | front;
                } else if (edge == (left | front)) {
                    solution.addMove(new Move(front, 0));
                    corner = right | front | down;
                    edge = front | down;
                }
            } else if (corner == (left | back | down)) {
                if (edge == (left | back)) {
                    solution.addMove(new Move(back, 1));
                    corner = right | down | back;
                    edge = down | back;
                } else if (edge == (down | back)) {
                    solution.addMove(new Move(down, 0));
                    corner = right | down | back;
                    edge = right | down;
                } else if (edge == (left | down)) {
                    solution.addMove(new Move(down, 0));
                    corner = right | down | back;
                    edge = down | back;
                }
            } else if (corner == (left | up | back)) {
                if (edge == (back | up)) {
                    return solution;
                } else if (edge == (left | back)) {
                    solution.addMove(new Move(back, 1));
                    corner = left | back | down;
                    edge = down | back;
                }
            } else if (corner == (right | up | front)) {
                if (edge == (right | up)) {
                    solution.addMove(new Move(right, 1));
                    corner = right | back | up;
                    edge = right | back;
                } else if (edge == (up | front)) {
                    solution.addMove(new Move(front, 1));
                    corner = right | front | down;
                    edge = right | front;
                } else if (edge == (right | front)) {
                    solution.addMove(new Move(front, 1));
                    corner = right | front | down;
                    edge = front | down;
                }
            } else if (corner == (right | front | down)) {
                if (edge == (right | front)) {
                    solution.addMove(new Move(right, 1));
                    corner = right | up | front;
                    edge = right | up;
                } else if (edge == (front | down)) {
                    solution.addMove(new Move(down, 1));
                    corner = right | down | back;
                    edge = right | down;
                } else if (edge == (right | down)) {
                    solution.addMove(new Move(right, 1));
                    corner = right | up | front;
                    edge = right | front;
                }
            } else if (corner == (right | down | back)) {
                if (edge == (right | down)) {
                    solution.addMove(new Move(right, 0));
                    corner = right | back | up;
                    edge = right | back;
                } else if (edge == (down | back)) {
                    solution.addMove(new Move(down, 0));
                    corner = right | front | down;
                    edge = right | down;
                } else if (edge == (right | back)) {
                    solution.addMove(new Move(right, 1));
                    corner = right | front | down;
                    edge = right | down;
                }
            } else if (corner == (right | back | up)) {
                if (edge == (right | back)) {
                    solution.addMove(new Move(back, 1));
                    corner = left | up | back;
                    edge = back | up;
                } else if (edge == (back | up)) {
                    solution.addMove(new Move(back, 0));
                    corner = right | down | back;
                    edge = right | back;
                } else if (edge == (right | up)) {
                    solution.addMove(new Move(right, 1));
                    corner = right | down | back;
                    edge = right | back;
                }
            }
        }
    }

    /**
     * Tries each face of the corner, except face, as the colour facelet and keeps the shortest
     * edge-pair maneuver. Only when that is empty does it go on to placeEdge and then to
     * placeCornerAndEdge.
     */
    static private MoveList placeCornerWithFaceEdges(BitIndex cube, int corner, int face) {
        MoveList solution = null;
        int count = Integer.MAX_VALUE;
        int[] faces = CubeData.facesOf(corner);
        // Remembers which candidate edge gave the best count. placeEdge and placeCornerAndEdge
        // still use it when that best count is zero.
        int pairEdge = 0;

        // buildCornerBlock passes one of the corner's own faces as face, so two candidate edges
        // are measured. The first candidate replaces the starting Integer.MAX_VALUE; the second
        // replaces it only when strictly shorter.
        for (int i = 0; i < faces.length; ++i) {
            int candidateEdge = face | faces[i];

            // Skipping face means only two of the three faces are tried.
            if (faces[i] == face)
                continue;

            MoveList candidate = placeEdgePair(cube, corner, candidateEdge);
            if (candidate.getMoveCount() < count) {
                solution = candidate;
                count = solution.getMoveCount();
                pairEdge = candidateEdge;
            }
        }

        // A nonzero result is returned after adjustCount, so placeEdge only runs when the chosen
        // edge pair needs no turns. The cap of 5 applies before the adjustment.
        if (solution.getMoveCount() > 5)
            throw new RuntimeException("Zu viele Schritte: " + solution.getMoveCount());
        if (solution.getMoveCount() > 0) {
            solution.adjustCount(14);
            return solution;
        }

        // The bitwise operators bind as (corner ^ pairEdge) | face.
        int otherEdge = corner ^ pairEdge | face;
        MoveList edgeSolution = placeEdge(cube, pairEdge, corner, otherEdge, face);
        if (edgeSolution.getMoveCount() > 7)
            throw new RuntimeException("Zu viele Schritte: " + edgeSolution.getMoveCount());
        // Same pattern as above: a nonzero placeEdge result is capped at 7, adjusted and returned.
        // Only an empty one leads on to placeCornerAndEdge.
        if (edgeSolution.getMoveCount() > 0) {
            edgeSolution.adjustCount(7);
            return edgeSolution;
        }

        // Last sub-step of the chain. It has its own cap of 7 and is returned without adjustCount.
        MoveList cornerSolution = placeCornerAndEdge(cube, pairEdge, corner, otherEdge, face);
        if (cornerSolution.getMoveCount() > 7)
            throw new RuntimeException("Zu viele Schritte: " + cornerSolution.getMoveCount());
        return cornerSolution;
    }

    /**
     * Turns one edge facelet around the fixed corner until it sits at sideBit | nextSide, then
     * turns face until the corner is back at its home.
     */
    static private MoveList placeThirdEdge(BitIndex cube, int corner, int face) {
        MoveList solution = new MoveList();
        CubeData cubeCube = cube.getData();
        // corner minus face leaves the corner's edge that does not touch face. Example: corner = A
        // | B | C with face = A gives edge = B | C, and edgeSticker marks that edge's facelet on
        // side.
        int edge = corner ^ face;
        int[] edgeFaces = CubeData.facesOf(edge);
        int side;
        int nextSide;
        // The order of side and nextSide follows the ring around face, so the table below works
        // for any corner.
        if (CubeState.nextInRing(face, edgeFaces[0]) == edgeFaces[1]) {
            side = edgeFaces[0];
            nextSide = edgeFaces[1];
        } else {
            side = edgeFaces[1];
            nextSide = edgeFaces[0];
        }
        int edgeSticker = edge | BitIndex.bitOf(side);
        int oppFace = CubeState.opposite(face);
        int oppNextSide = CubeState.opposite(nextSide);
        int oppSide = CubeState.opposite(side);
        int faceBit = BitIndex.bitOf(face);
        int oppFaceBit = BitIndex.bitOf(oppFace);
        int oppNextSideBit = BitIndex.bitOf(oppNextSide);
        int nextSideBit = BitIndex.bitOf(nextSide);
        int oppSideBit = BitIndex.bitOf(oppSide);
        int sideBit = BitIndex.bitOf(side);
        // Turns are simulated on demo, and demoCube and demoBitCube read the results. Later
        // choices can therefore depend on where earlier turns left the pieces.
        CubeState demo = new CubeState(cubeCube);
        CubeData demoCube = demo.getCube();
        BitIndex demoBitCube = new BitIndex(demoCube);
        int position = cube.placeOf(edgeSticker);
        // The only return is the branch where the facelet has reached sideBit | nextSide. A
        // position not in the table throws.
        while (true) {
            Move move;
            if (position == (faceBit | side)) {
                move = new Move(face, 1);
            } else if (position == (face | sideBit)) {
                move = new Move(side, 0);
            } else if (position == (faceBit | nextSide)) {
                move = new Move(nextSide, 1);
            } else if (position == (face | nextSideBit)) {
                move = new Move(face, 0);
            } else if (position == (faceBit | oppSide)) {
                move = new Move(face, 0);
            } else if (position == (face | oppSideBit)) {
                move = new Move(face, 0);
            } else if (position == (faceBit | oppNextSide)) {
                move = new Move(face, 1);
            } else if (position == (face | oppNextSideBit)) {
                move = new Move(face, 1);
            } else if (position == (sideBit | nextSide)) {
                // edge in place: turn the face until the cubie is home
                while (demoCube.positionOf(corner) != corner) {
                    Move turn = new Move(face, 1);
                    solution.addMove(turn);
                    demo.applyMove(turn);
                    demo.copyCubeTo(demoCube);
                }
                return solution;
            } else if (position == (side | nextSideBit)) {
                move = new Move(nextSide, 1);
            } else if (position == (nextSideBit | oppSide)) {
                move = new Move(nextSide, 0);
            } else if (position == (nextSide | oppSideBit)) {
                move = new Move(nextSide, 0);
            } else if (position == (oppSideBit | oppNextSide)) {
                move = new Move(oppNextSide, 1);
            } else if (position == (oppSide | oppNextSideBit)) {
                move = new Move(oppNextSide, 1);
            } else if (position == (oppNextSideBit | side)) {
                move = new Move(oppNextSide, 0);
            } else if (position == (oppNextSide | sideBit)) {
                move = new Move(side, 1);
            } else if (position == (oppFaceBit | side)) {
                move = new Move(oppFace, 0);
            } else if (position == (oppFace | sideBit)) {
                move = new Move(side, 1);
            } else if (position == (oppFaceBit | nextSide)) {
                move = new Move(nextSide, 0);
            } else if (position == (oppFace | nextSideBit)) {
                move = new Move(oppFace, 1);
            } else if (position == (oppFaceBit | oppSide)) {
                move = new Move(oppFace, 1);
            } else if (position == (oppFace | oppSideBit)) {
                move = new Move(oppSide, 0);
            } else if (position == (oppFaceBit | oppNextSide)) {
                move = new Move(oppNextSide, 1);
            } else {
                if (position != (oppFace | oppNextSideBit)) {
                    throw new RuntimeException();
                }
                move = new Move(oppFace, 0);
            }
            // the move would disturb the corner: turn the face out of the way
            if ((move.getLevel() & demoCube.positionOf(corner)) > 0 && move.getLevel() != face) {
                Move first = new Move(face, 1);
                solution.addMove(first);
                demo.applyMove(first);
                Move second = new Move(face, 1);
                solution.addMove(second);
                demo.applyMove(second);
            }
            solution.addMove(move);
            demo.applyMove(move);
            // The simulated state is written back before the next read so that position reflects
            // every move added so far.
            demo.copyCubeTo(demoCube);
            demoBitCube.refresh();
            position = demoBitCube.placeOf(edgeSticker);
        }
    }

    /**
     * Tries each face as partner with placeCornerWithFaceEdges; only when the best result is empty
     * does it run the rotation step with the partner that was found.
     */
    private static MoveList buildCornerBlock(BitIndex cube, int corner) {
        MoveList best = null;
        int count = Integer.MAX_VALUE;
        int[] faces = CubeData.facesOf(corner);
        int partner = 0;
        // Each face of the corner is tried as partner. The comparison is strict, so ties keep the
        // earlier face.
        for (int i = 0; i < faces.length; i++) {
            MoveList candidate = placeCornerWithFaceEdges(cube, corner, faces[i]);
            if (candidate.getMoveCount() < count) {
                best = candidate;
                count = candidate.getMoveCount();
                partner = faces[i];
            }
        }
        // Capped at 19, then passed through adjustCount before return. The candidate lists may
        // already have gone through adjustCount inside placeCornerWithFaceEdges.
        if (best.getMoveCount() > 19)
            throw new RuntimeException("Zu viele Schritte: " + best.getMoveCount());
        if (best.getMoveCount() > 0) {
            best.adjustCount(8);
            return best;
        }
        // Reached only when every partner gave an empty list. partner is then the first face
        // tried: it replaced Integer.MAX_VALUE, and later empty lists are not strictly smaller.
        MoveList rotation = placeThirdEdge(cube, corner, partner);
        if (rotation.getMoveCount() > 8)
            throw new RuntimeException("Zu viele Schritte: " + rotation.getMoveCount());
        return rotation;
    }

    /**
     * Moves the facelet of edge on face to faceBit | side by table. It appends a fixed sequence
     * per position and sets the next position without reading the cube. third is what is left of
     * cubie after removing side and oppFace, so cubie must contain both. Example: from face |
     * oppThirdBit, one oppThird turn leads to oppThirdBit | oppSide, whose five-turn sequence
     * reaches the target: six moves in all. An empty list means the facelet was already in place.
     */
    static private MoveList orientEdge(BitIndex cube, int cubie, int edge, int face) {
        MoveList solution = new MoveList();
        int position = cube.placeOf(edge | BitIndex.bitOf(face));
        // face is one face of edge, so XOR leaves the other.
        int side = face ^ edge;
        int oppFace = CubeState.opposite(face);
        int third = cubie ^ (side | oppFace);
        int oppThird = CubeState.opposite(third);
        int oppSide = CubeState.opposite(side);
        int faceBit = BitIndex.bitOf(face);
        int oppFaceBit = BitIndex.bitOf(oppFace);
        int thirdBit = BitIndex.bitOf(third);
        int oppThirdBit = BitIndex.bitOf(oppThird);
        int oppSideBit = BitIndex.bitOf(oppSide);
        int sideBit = BitIndex.bitOf(side);
        while (position != (faceBit | side)) {
            if (position == (face | sideBit)) {
                solution.addMove(new Move(face, 0));
                solution.addMove(new Move(oppSide, 0));
                solution.addMove(new Move(face, 0));
                solution.addMove(new Move(oppSide, 1));
                solution.addMove(new Move(face, 1));
                position = oppThird | oppSideBit;
            } else if (position == (faceBit | oppThird)) {
                solution.addMove(new Move(face, 1));
                solution.addMove(new Move(oppSide, 1));
                solution.addMove(new Move(face, 0));
                position = oppThirdBit | oppSide;
            } else if (position == (face | oppThirdBit)) {
                solution.addMove(new Move(oppThird, 0));
                position = oppThirdBit | oppSide;
            } else if (position == (faceBit | oppSide)) {
                solution.addMove(new Move(oppSide, 1));
                position = oppThirdBit | oppSide;
            } else if (position == (face | oppSideBit)) {
                solution.addMove(new Move(face, 0));
                solution.addMove(new Move(oppThird, 0));
                solution.addMove(new Move(face, 1));
                position = oppThirdBit | oppSide;
            } else if (position == (sideBit | oppThird)) {
                solution.addMove(new Move(oppThird, 0));
                position = faceBit | oppThird;
            } else if (position == (side | oppThirdBit)) {
                solution.addMove(new Move(oppThird, 0));
                position = face | oppThirdBit;
            } else if (position == (oppThirdBit | oppSide)) {
                solution.addMove(new Move(face, 0));
                solution.addMove(new Move(oppSide, 0));
                solution.addMove(new Move(face, 1));
                solution.addMove(new Move(oppSide, 1));
                solution.addMove(new Move(face, 1));
                position = faceBit | side;
            } else if (position == (oppThird | oppSideBit)) {
                solution.addMove(new Move(oppSide, 0));
                solution.addMove(new Move(face, 0));
                solution.addMove(new Move(oppThird, 0));
                solution.addMove(new Move(face, 1));
                position = oppThirdBit | oppSide;
            } else if (position == (oppSideBit | third)) {
                solution.addMove(new Move(oppSide, 1));
                position = face | oppSideBit;
            } else if (position == (oppSide | thirdBit)) {
                solution.addMove(new Move(oppSide, 1));
                position = faceBit | oppSide;
            } else if (position == (oppFaceBit | oppThird)) {
                solution.addMove(new Move(oppThird, 1));
                position = oppThird | oppSideBit;
            } else if (position == (oppFace | oppThirdBit)) {
                solution.addMove(new Move(oppThird, 1));
                position = oppThirdBit | oppSide;
            } else if (position == (oppFaceBit | oppSide)) {
                solution.addMove(new Move(oppSide, 0));
                position = oppThirdBit | oppSide;
            } else {
                if (position != (oppFace | oppSideBit)) {
                    throw new RuntimeException();
                }
                solution.addMove(new Move(oppSide, 0));
                position = oppThird | oppSideBit;
            }
        }
        return solution;
    }

    /**
     * Steps the corner (cornerPos) and the edge (edgePos) through a table until both reach
     * face|cornerSide|edgeSide and face|edgeSide. Leaving the loop through break always ends in
     * an exception.
     */
    static private MoveList placeEdgeUpper(BitIndex cube, int cubie, int corner, int edge) {
        MoveList solution = new MoveList();
        CubeData data = cube.getData();
        // Both places are read once; the table updates them itself and never reads the cube again.
        int edgePos = data.positionOf(edge);
        int cornerPos = data.positionOf(corner);
        // Example: corner = X | Y | Z, edge = X | Y and a cubie sharing Y but not X give
        // cornerSide = Z, edgeSide = Y and face = X. The target is then the corner at X | Z | Y
        // with the edge at X | Y.
        int cornerSide = corner ^ edge;
        int edgeSide = cubie & edge;
        int face = corner ^ (cornerSide | edgeSide);
        int oppFace = CubeState.opposite(face);
        int oppEdgeSide = CubeState.opposite(edgeSide);
        int oppCornerSide = CubeState.opposite(cornerSide);
        // Each handled case appends one turn and updates both places. Pairs of places the table
        // does not handle throw, and the return happens only at the target pair. Example: corner
        // at face | oppEdgeSide | cornerSide with the edge at face | cornerSide needs one face
        // turn to reach it.
        while (true) {
            if (cornerPos == (face | oppEdgeSide | cornerSide)) {
                if (edgePos == (face | oppEdgeSide)) {
                    solution.addMove(new Move(oppEdgeSide, 0));
                    cornerPos = face | oppCornerSide | oppEdgeSide;
                    edgePos = oppEdgeSide | oppCornerSide;
                } else if (edgePos == (cornerSide | oppEdgeSide)) {
                    solution.addMove(new Move(oppEdgeSide, 0));
                    cornerPos = face | oppCornerSide | oppEdgeSide;
                    edgePos = face | oppEdgeSide;
                } else if (edgePos == (face | cornerSide)) {
                    solution.addMove(new Move(face, 0));
                    cornerPos = face | cornerSide | edgeSide;
                    edgePos = face | edgeSide;
                } else
                    throw new RuntimeException();
            } else if (cornerPos == (face | oppCornerSide | oppEdgeSide)) {
                if (edgePos == (face | oppCornerSide)) {
                    solution.addMove(new Move(oppCornerSide, 1));
                    cornerPos = oppFace | oppEdgeSide | oppCornerSide;
                    edgePos = oppEdgeSide | oppCornerSide;
                } else if (edgePos == (oppEdgeSide | oppCornerSide)) {
                    solution.addMove(new Move(oppCornerSide, 0));
                    cornerPos = face | edgeSide | oppCornerSide;
                    edgePos = face | oppCornerSide;
                } else if (edgePos == (face | oppEdgeSide)) {
                    solution.addMove(new Move(face, 0));
                    cornerPos = face | oppEdgeSide | cornerSide;
                    edgePos = face | cornerSide;
                } else
                    throw new RuntimeException();
            } else if (cornerPos == (face | edgeSide | oppCornerSide)) {
                if (edgePos == (face | edgeSide)) {
                    solution.addMove(new Move(face, 0));
                    cornerPos = face | oppCornerSide | oppEdgeSide;
                    edgePos = face | oppCornerSide;
                } else if (edgePos == (oppCornerSide | edgeSide)) {
                    solution.addMove(new Move(oppCornerSide, 1));
                    cornerPos = face | oppCornerSide | oppEdgeSide;
                    edgePos = face | oppCornerSide;
                } else if (edgePos == (face | oppCornerSide)) {
                    solution.addMove(new Move(face, 1));
                    cornerPos = face | cornerSide | edgeSide;
                    edgePos = face | edgeSide;
                } else
                    throw new RuntimeException();
            } else if (cornerPos == (face | cornerSide | edgeSide)) {
                if (edgePos == (face | cornerSide)) {
                    solution.addMove(new Move(face, 1));
                    cornerPos = face | oppEdgeSide | cornerSide;
                    edgePos = face | oppEdgeSide;
                } else if (edgePos == (edgeSide | cornerSide)) {
                    throw new RuntimeException();
                } else if (edgePos == (face | edgeSide)) {
                    return solution;
                } else
                    throw new RuntimeException();
            } else if (cornerPos == (oppFace | cornerSide | oppEdgeSide)) {
                if (edgePos == (oppFace | cornerSide)) {
                    throw new RuntimeException();
                } else if (edgePos == (cornerSide | oppEdgeSide)) {
                    solution.addMove(new Move(oppEdgeSide, 0));
                    cornerPos = face | oppEdgeSide | cornerSide;
                    edgePos = face | oppEdgeSide;
                } else if (edgePos == (oppFace | oppEdgeSide)) {
                    solution.addMove(new Move(oppEdgeSide, 1));
                    cornerPos = oppFace | oppEdgeSide | oppCornerSide;
                    edgePos = oppEdgeSide | oppCornerSide;
                } else
                    throw new RuntimeException();
            } else if (cornerPos == (oppFace | oppEdgeSide | oppCornerSide)) {
                if (edgePos == (oppFace | oppEdgeSide)) {
                    solution.addMove(new Move(oppEdgeSide, 1));
                    cornerPos = face | oppCornerSide | oppEdgeSide;
                    edgePos = oppEdgeSide | oppCornerSide;
                } else if (edgePos == (oppEdgeSide | oppCornerSide)) {
                    solution.addMove(new Move(oppEdgeSide, 1));
                    cornerPos = face | oppCornerSide | oppEdgeSide;
                    edgePos = face | oppEdgeSide;
                } else if (edgePos == (oppFace | oppCornerSide)) {
                    solution.addMove(new Move(oppCornerSide, 0));
                    cornerPos = face | oppCornerSide | oppEdgeSide;
                    edgePos = oppEdgeSide | oppCornerSide;
                } else
                    throw new RuntimeException();
            } else if (cornerPos == (oppFace | oppCornerSide | edgeSide)) {
                if (edgePos == (oppFace | oppCornerSide)) {
                    solution.addMove(new Move(oppCornerSide, 0));
                    cornerPos = oppFace | oppEdgeSide | oppCornerSide;
                    edgePos = oppEdgeSide | oppCornerSide;
                } else if (edgePos == (oppCornerSide | edgeSide)) {
                    solution.addMove(new Move(oppCornerSide, 1));
                    cornerPos = face | edgeSide | oppCornerSide;
                    edgePos = face | oppCornerSide;
                } else
                    break;
            } else
                throw new RuntimeException();
        }
        if (edgePos == (oppFace | edgeSide)) {
            throw new RuntimeException();
        }
        throw new RuntimeException();
    }

    /**
     * Runs only when corner covers edge, the cubie does not, and the two share a
     * face; any other input throws IllegalArgumentException.
     */
    static private MoveList placeEdgeLower(BitIndex cube, int cubie, int corner, int edge) {
        // Example: corner = X | Y | Z and edge = X | Y give corner ^ edge = Z, and Z | X | Y
        // equals corner, so the first test passes. The second test holds when edge has a face
        // outside cubie; the third holds when they share at least one face.
        if ((corner ^ edge | edge) == corner
                && (cubie ^ edge | edge) != cubie
                && (cubie & edge) != 0) {
            MoveList solution = new MoveList();
            CubeData temp = cube.getData();
            int[] faces = CubeData.facesOf(edge);
            int edgeFacelet;
            int otherFacelet;
            // The tracked edge facelet is the one on the face whose opposite lies in cubie. The
            // other facelet is kept for the half turn below.
            if ((CubeState.opposite(faces[0]) & cubie) > 0) {
                edgeFacelet = edge | BitIndex.bitOf(faces[0]);
                otherFacelet = edge | BitIndex.bitOf(faces[1]);
            } else {
                edgeFacelet = edge | BitIndex.bitOf(faces[1]);
                otherFacelet = edge | BitIndex.bitOf(faces[0]);
            }
            // edge's faces already lie inside corner, so ORing adds the corner's remaining face
            // and keeps the marker bit. The result is the corner's facelet on the same face as
            // edgeFacelet.
            int cornerFacelet = corner | edgeFacelet;
            int edgePos = cube.placeOf(edgeFacelet);
            int cornerPos = cube.placeOf(cornerFacelet);
            // edge and corner already placed together
            if (BitIndex.faceOf(edgePos) == BitIndex.faceOf(cornerPos)
                    && (CubeState.nextInRing(BitIndex.faceOf(edgePos), BitIndex.faceOf(edgePos) ^ BitIndex.cubieOf(edgePos))
                            | BitIndex.cubieOf(edgePos)) == BitIndex.cubieOf(cornerPos)) {
                return solution;
            }
            CubeState state = new CubeState(temp);
            CubeData stateData = state.getCube();
            BitIndex stateBits = new BitIndex(stateData);
            // edge lies on the cubie's side: move it away first
            if ((BitIndex.faceOf(edgePos) & cubie) > 0) {
                // The face holding the other facelet is turned twice, in the list and on state.
                // Both places are read back before the colour is chosen.
                Move half = new Move(BitIndex.faceOf(cube.placeOf(otherFacelet)), 0);
                solution.addMove(half);
                solution.addMove(half);
                state.applyMove(half);
                state.applyMove(half);
                state.copyCubeTo(stateData);
                stateBits.refresh();
                cornerPos = stateBits.placeOf(cornerFacelet);
                edgePos = stateBits.placeOf(edgeFacelet);
            }
            // color is the face the edge facelet now shows on. first and second are picked among
            // cubie's faces so that nextInRing(first, second) equals color. cubieFaces[0] and
            // cubieFaces[2] are the pair when no earlier test matches.
            int color = BitIndex.faceOf(edgePos);
            int[] cubieFaces = CubeData.facesOf(cubie);
            int first;
            int second;
            if (CubeState.nextInRing(cubieFaces[0], cubieFaces[1]) == color) {
                first = cubieFaces[0];
                second = cubieFaces[1];
            } else if (CubeState.nextInRing(cubieFaces[1], cubieFaces[2]) == color) {
                first = cubieFaces[1];
                second = cubieFaces[2];
            } else if (CubeState.nextInRing(cubieFaces[2], cubieFaces[0]) == color) {
                first = cubieFaces[2];
                second = cubieFaces[0];
            } else if (CubeState.nextInRing(cubieFaces[1], cubieFaces[0]) == color) {
                first = cubieFaces[1];
                second = cubieFaces[0];
            } else if (CubeState.nextInRing(cubieFaces[2], cubieFaces[1]) == color) {
                first = cubieFaces[2];
                second = cubieFaces[1];
            } else {
                first = cubieFaces[0];
                second = cubieFaces[2];
            }
            int oppColor = CubeState.opposite(color);
            int oppFirst = CubeState.opposite(first);
            int oppSecond = CubeState.opposite(second);
            // The tables below apply only when first differs from color, oppColor, second and
            // oppSecond. Otherwise control falls through to the RuntimeException after this block.
            if (oppColor != first && color != first && second != first && oppSecond != first) {
                int colorBit = BitIndex.bitOf(color);
                int oppColorBit = BitIndex.bitOf(oppColor);
                int firstBit = BitIndex.bitOf(first);
                int oppFirstBit = BitIndex.bitOf(oppFirst);
                int oppSecondBit = BitIndex.bitOf(oppSecond);
                int secondBit = BitIndex.bitOf(second);
                // Turns color until the edge facelet reaches colorBit | second, applying each turn
                // to state and rereading both places. Only then is the corner brought beside the
                // edge.
                while (true) {
                    if (edgePos == (colorBit | second)) {
                        if (edgePos != (colorBit | second)) {
                            throw new RuntimeException();
                        }
                        // With the corner in the slot color | second | first, three turns are
                        // applied to state and both places reread. The checks that follow throw if
                        // the edge has left colorBit | second or the corner is still in that slot.
                        if (BitIndex.cubieOf(cornerPos) == (color | second | first)) {
                            Move move1 = new Move(color, 0);
                            solution.addMove(move1);
                            state.applyMove(move1);
                            Move move2 = new Move(oppSecond, 0);
                            solution.addMove(move2);
                            state.applyMove(move2);
                            Move move3 = new Move(color, 1);
                            solution.addMove(move3);
                            state.applyMove(move3);
                            state.copyCubeTo(stateData);
                            stateBits.refresh();
                            cornerPos = stateBits.placeOf(cornerFacelet);
                            edgePos = stateBits.placeOf(edgeFacelet);
                        }
                        if (edgePos != (colorBit | second)) {
                            throw new RuntimeException();
                        }
                        if (BitIndex.cubieOf(cornerPos) == (color | first | second)) {
                            throw new RuntimeException();
                        }
                        // bring the corner next to the edge
                        while (true) {
                            // This loop only updates cornerPos from its table and never applies
                            // moves to state. Example: corner at color | oppFirstBit | second
                            // takes oppFirst, oppSecond, oppFirst and oppFirst. It passes color |
                            // oppSecond | oppFirstBit, oppColorBit | oppFirst | oppSecond and
                            // color | oppSecondBit | oppFirst, and reaches colorBit | oppFirst |
                            // second after four moves.
                            if (cornerPos == (colorBit | oppFirst | second)) {
                                return solution;
                            }
                            Move move;
                            int next;
                            if (cornerPos == (color | oppFirstBit | second)) {
                                move = new Move(oppFirst, 0);
                                next = color | oppSecond | oppFirstBit;
                            } else if (cornerPos == (color | oppFirst | secondBit)) {
                                move = new Move(oppFirst, 0);
                                next = colorBit | oppSecond | oppFirst;
                            } else if (cornerPos == (colorBit | oppSecond | oppFirst)) {
                                move = new Move(oppFirst, 0);
                                next = oppColor | oppFirst | oppSecondBit;
                            } else if (cornerPos == (color | oppSecondBit | oppFirst)) {
                                move = new Move(oppFirst, 1);
                                next = colorBit | oppFirst | second;
                            } else if (cornerPos == (color | oppSecond | oppFirstBit)) {
                                move = new Move(oppSecond, 1);
                                next = oppColorBit | oppFirst | oppSecond;
                            } else if (cornerPos == (colorBit | first | oppSecond)) {
                                move = new Move(oppSecond, 1);
                                next = color | oppSecond | oppFirstBit;
                            } else if (cornerPos == (color | firstBit | oppSecond)) {
                                move = new Move(oppSecond, 1);
                                next = colorBit | oppSecond | oppFirst;
                            } else if (cornerPos == (color | first | oppSecondBit)) {
                                move = new Move(oppSecond, 1);
                                next = color | oppSecondBit | oppFirst;
                            } else {
                                if (cornerPos == (colorBit | second | first) || cornerPos == (color | secondBit | first)
                                        || cornerPos == (color | second | firstBit)) {
                                    throw new RuntimeException();
                                }
                                if (cornerPos == (oppColorBit | second | oppFirst)) {
                                    move = new Move(oppFirst, 0);
                                    next = color | oppFirst | secondBit;
                                } else if (cornerPos == (oppColor | secondBit | oppFirst)) {
                                    move = new Move(oppFirst, 0);
                                    next = colorBit | oppFirst | second;
                                } else if (cornerPos == (oppColor | second | oppFirstBit)) {
                                    move = new Move(oppFirst, 0);
                                    next = color | oppFirstBit | second;
                                } else if (cornerPos == (oppColorBit | oppFirst | oppSecond)) {
                                    move = new Move(oppFirst, 1);
                                    next = color | oppSecondBit | oppFirst;
                                } else if (cornerPos == (oppColor | oppFirstBit | oppSecond)) {
                                    move = new Move(oppFirst, 1);
                                    next = color | oppSecond | oppFirstBit;
                                } else if (cornerPos == (oppColor | oppFirst | oppSecondBit)) {
                                    move = new Move(oppSecond, 0);
                                    next = color | oppSecondBit | oppFirst;
                                } else if (cornerPos == (oppColorBit | oppSecond | first)) {
                                    move = new Move(oppSecond, 0);
                                    next = oppColor | oppFirstBit | oppSecond;
                                } else if (cornerPos == (oppColor | oppSecondBit | first)) {
                                    move = new Move(oppSecond, 0);
                                    next = oppColor | oppFirst | oppSecondBit;
                                } else {
                                    if (cornerPos != (oppColor | oppSecond | firstBit)) {
                                        throw new RuntimeException();
                                    }
                                    move = new Move(oppSecond, 0);
                                    next = oppColorBit | oppFirst | oppSecond;
                                }
                            }
                            solution.addMove(move);
                            cornerPos = next;
                        }
                    }
                    Move move;
                    // The edge facelet is still on color but elsewhere. From colorBit | oppFirst
                    // or colorBit | oppSecond, color is turned with argument 0; from colorBit |
                    // first, with 1. Any other place throws.
                    if (edgePos == (colorBit | oppFirst)) {
                        move = new Move(color, 0);
                    } else if (edgePos == (colorBit | oppSecond)) {
                        move = new Move(color, 0);
                    } else {
                        if (edgePos != (colorBit | first)) {
                            throw new RuntimeException();
                        }
                        move = new Move(color, 1);
                    }
                    solution.addMove(move);
                    state.applyMove(move);
                    state.copyCubeTo(stateData);
                    stateBits.refresh();
                    cornerPos = stateBits.placeOf(cornerFacelet);
                    edgePos = stateBits.placeOf(edgeFacelet);
                }
            }
            throw new RuntimeException();
        }
        throw new IllegalArgumentException();
    }

    /**
     * Chains three sub-steps for extending a corner block onto face: placeEdgeLower, then
     * placeEdgeUpper, then orientEdge. The first nonempty list is capped, passed through
     * adjustCount and returned. Each later sub-step therefore runs only once the earlier ones
     * report nothing to do. A cubie that contains face throws IllegalArgumentException.
     */
    private static MoveList placeFacePair(BitIndex cube, int cubie, int face) {
        if ((cubie & face) > 0) {
            throw new IllegalArgumentException();
        }
        int[] faces = CubeData.facesOf(cubie);
        int edge = 0;
        // Binds as face | (opposite(face) ^ cubie): the opposite face bit is dropped from cubie
        // and face is added. Example: cubie = O | B | C with O = opposite(face) gives corner =
        // face | B | C.
        int corner = face | CubeState.opposite(face) ^ cubie;
        // Finds opposite(face) among cubie's faces and picks one of the other two faces by ring
        // order, ORed with face, as the edge. Example: with O at index 0, if nextInRing(B, C)
        // equals face the edge is B | face; otherwise it is C | face.
        for (int i = 0; i < faces.length; i++) {
            if (faces[i] == CubeState.opposite(face)) {
                if (CubeState.nextInRing(faces[(i + 1) % 3], faces[(i + 2) % 3]) == face) {
                    edge = faces[(i + 1) % 3] | face;
                } else {
                    edge = faces[(i + 2) % 3] | face;
                }
            }
        }
        MoveList lower = placeEdgeLower(cube, cubie, corner, edge);
        if (lower.getMoveCount() > 12)
            throw new RuntimeException("Zu viele Schritte: " + lower.getMoveCount());
        // size, not getMoveCount, decides whether to return; getMoveCount serves only the cap.
        if (lower.size() > 0) {
            lower.adjustCount(19);
            return lower;
        }
        MoveList upper = placeEdgeUpper(cube, cubie, corner, edge);
        if (upper.getMoveCount() > 5)
            throw new RuntimeException("Zu viele Schritte: " + upper.getMoveCount());
        if (upper.size() > 0) {
            upper.adjustCount(14);
            return upper;
        }
        // face | corner ^ edge binds as face | (corner ^ edge). With corner = face | B | C and
        // edge = B | face this is face | C, the corner's other edge on face.
        MoveList oriented = orientEdge(cube, cubie, face | corner ^ edge, face);
        if (oriented.getMoveCount() > 14)
            throw new RuntimeException("Zu viele Schritte: " + oriented.getMoveCount());
        return oriented;
    }

    /**
     * Follows the edge piece whose home is oppOne | two through a table of six places, appending
     * one turn for each. Any other place leaves the loop, and only the home place returns;
     * anything else throws. Example: from one | oppTwo, the turns one, one, two and two pass one |
     * third, one | two and two | third, reaching oppOne | two.
     */
    static private MoveList maneuverMiddleEdge(BitIndex cube, int faceOne, int faceTwo) {
        if (faceOne == faceTwo || CubeState.opposite(faceOne) == faceTwo)
            throw new IllegalArgumentException("faceOne und faceTwo d\u00fcrfen weder die selben Seiten enthalten noch gegen\u00fcberliegen.");
        int one = faceOne;
        int two = faceTwo;
        int third = CubeState.nextInRing(one, two);
        int oppOne = CubeState.opposite(one);
        int oppThird = CubeState.opposite(third);
        int oppTwo = CubeState.opposite(two);
        // positionOf gives the edge's place rather than a facelet, so orientation plays no part
        // here.
        int position = cube.getData().positionOf(oppOne | two);
        MoveList solution = new MoveList();
        while (true) {
            if (position == (one | two)) {
                solution.addMove(new Move(two, 0));
                position = two | third;
            } else if (position == (one | third)) {
                solution.addMove(new Move(one, 0));
                position = one | two;
            } else if (position == (one | oppTwo)) {
                solution.addMove(new Move(one, 0));
                position = one | third;
            } else if (position == (one | oppThird)) {
                solution.addMove(new Move(one, 1));
                position = one | two;
            } else if (position == (two | third)) {
                solution.addMove(new Move(two, 0));
                position = oppOne | two;
            } else if (position == (oppThird | two)) {
                solution.addMove(new Move(two, 1));
                position = oppOne | two;
            } else {
                break;
            }
        }
        if (position == (oppOne | two)) {
            return solution;
        }
        throw new RuntimeException("getManeuver2x2x3MiddleEdge: Fehler im Code oder falsche Parameter.");
    }

    /**
     * Follows the facelet of the corner oppOne | oppThird | two that shows on two, and returns
     * once it is at oppOne | oppThird | twoBit. Branches add one to four turns and set the next
     * position from the table without reading the cube. Example: from oneBit | oppTwo | third, two
     * turns of one reach oneBit | two | oppThird. The three-turn sequence two, one, two then
     * finishes it: five moves.
     */
    static private MoveList maneuverFaceEdge(BitIndex cube, int faceOne, int faceTwo) {
        if (faceOne == faceTwo || CubeState.opposite(faceOne) == faceTwo)
            throw new IllegalArgumentException("faceOne und faceTwo d\u00fcrfen weder die selben Seiten enthalten noch gegen\u00fcberliegen.");
        int one = faceOne;
        int two = faceTwo;
        int third = CubeState.nextInRing(one, two);
        int oppOne = CubeState.opposite(one);
        int oppThird = CubeState.opposite(third);
        int oppTwo = CubeState.opposite(two);
        int start = oppOne | oppThird | two;
        int oneBit = BitIndex.bitOf(one);
        int oppOneBit = BitIndex.bitOf(oppOne);
        int oppThirdBit = BitIndex.bitOf(oppThird);
        int thirdBit = BitIndex.bitOf(third);
        int oppTwoBit = BitIndex.bitOf(oppTwo);
        int twoBit = BitIndex.bitOf(two);
        int position = cube.placeOf(start | twoBit);
        MoveList solution = new MoveList();
        while (true) {
            if (position == (oneBit | third | two)) {
                solution.addMove(new Move(one, 0));
                position = oneBit | two | oppThird;
            } else if (position == (one | thirdBit | two)) {
                solution.addMove(new Move(one, 1));
                position = one | oppTwoBit | third;
            } else if (position == (one | third | twoBit)) {
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(two, 0));
                position = one | oppThirdBit | oppTwo;
            } else if (position == (oneBit | oppTwo | third)) {
                solution.addMove(new Move(one, 0));
                position = oneBit | third | two;
            } else if (position == (one | oppTwoBit | third)) {
                solution.addMove(new Move(two, 0));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(two, 1));
                position = oppOne | oppThird | twoBit;
            } else if (position == (one | oppTwo | thirdBit)) {
                solution.addMove(new Move(one, 0));
                position = one | third | twoBit;
            } else if (position == (oneBit | oppThird | oppTwo)) {
                solution.addMove(new Move(one, 1));
                position = oneBit | two | oppThird;
            } else if (position == (one | oppThirdBit | oppTwo)) {
                solution.addMove(new Move(two, 0));
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(two, 1));
                position = oppOne | oppThird | twoBit;
            } else if (position == (one | oppThird | oppTwoBit)) {
                solution.addMove(new Move(one, 1));
                position = one | two | oppThirdBit;
            } else if (position == (oneBit | two | oppThird)) {
                solution.addMove(new Move(two, 0));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(two, 1));
                position = oppOne | oppThird | twoBit;
            } else if (position == (one | twoBit | oppThird)) {
                solution.addMove(new Move(one, 0));
                position = one | oppThirdBit | oppTwo;
            } else if (position == (one | two | oppThirdBit)) {
                solution.addMove(new Move(one, 1));
                position = one | third | twoBit;
            } else if (position == (oppOneBit | two | third)) {
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(two, 0));
                position = one | oppTwoBit | third;
            } else if (position == (oppOne | twoBit | third)) {
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(two, 0));
                position = one | oppTwo | thirdBit;
            } else if (position == (oppOne | two | thirdBit)) {
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(two, 0));
                position = oneBit | oppTwo | third;
            } else if (position == (oppOneBit | oppThird | two)) {
                solution.addMove(new Move(two, 0));
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(two, 1));
                position = one | twoBit | oppThird;
            } else if (position == (oppOne | oppThirdBit | two)) {
                solution.addMove(new Move(two, 0));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(two, 1));
                position = oneBit | oppThird | oppTwo;
            } else if (position == (oppOne | oppThird | twoBit)) {
                return solution;
            }
        }
    }

    /**
     * Unlike its neighbours, this method does not check faceOne and faceTwo. It follows the edge
     * whose home is oppThird | two. Example: from one | two, a single one turn reaches one |
     * oppThird, and the ten-turn sequence there brings the edge home. That makes eleven moves,
     * within the cap of 21 applied by solveFirstTwoLayers.
     */
    static private MoveList maneuverTwoFaces(BitIndex cube, int faceOne, int faceTwo) {
        CubeData temp = cube.getData();
        int one = faceOne;
        int two = faceTwo;
        int third = CubeState.nextInRing(one, two);
        int oppThird = CubeState.opposite(third);
        int oppTwo = CubeState.opposite(two);
        int position = temp.positionOf(oppThird | two);
        MoveList solution = new MoveList();
        while (true) {
            if (position == (one | oppThird)) {
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(oppThird, 0));
                solution.addMove(new Move(third, 1));
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(oppThird, 1));
                solution.addMove(new Move(third, 0));
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(two, 0));
                position = oppThird | two;
            } else if (position == (one | oppTwo)) {
                solution.addMove(new Move(one, 1));
                position = one | oppThird;
            } else if (position == (one | third)) {
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(one, 1));
                position = one | oppThird;
            } else if (position == (one | two)) {
                solution.addMove(new Move(one, 0));
                position = one | oppThird;
            } else if (position == (oppThird | two)) {
                return solution;
            } else if (position == (two | third)) {
                solution.addMove(new Move(two, 0));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(oppThird, 0));
                solution.addMove(new Move(third, 1));
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(oppThird, 1));
                solution.addMove(new Move(third, 0));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(two, 1));
                position = one | oppThird;
            }
        }
    }

    /**
     * Follows the facelet of the corner oppOne | two | third that lies on two, and stops at oppOne
     * | twoBit | third. Example: from oneBit | oppTwo | third, a one turn gives oneBit | third |
     * two. The turns two, one, two then finish it: four moves in all.
     */
    static private MoveList maneuverOppositeFaces(BitIndex cube, int faceOne, int faceTwo) {
        if (faceOne == faceTwo || CubeState.opposite(faceOne) == faceTwo)
            throw new IllegalArgumentException("faceOne und faceTwo d\u00fcrfen weder die selben Seiten enthalten noch gegen\u00fcberliegen.");
        int one = faceOne;
        int two = faceTwo;
        int third = CubeState.nextInRing(one, two);
        int oppOne = CubeState.opposite(one);
        int oppThird = CubeState.opposite(third);
        int oppTwo = CubeState.opposite(two);
        int start = oppOne | two | third;
        int oneBit = BitIndex.bitOf(one);
        int oppOneBit = BitIndex.bitOf(oppOne);
        int oppThirdBit = BitIndex.bitOf(oppThird);
        int thirdBit = BitIndex.bitOf(third);
        int oppTwoBit = BitIndex.bitOf(oppTwo);
        int twoBit = BitIndex.bitOf(two);
        int position = cube.placeOf(start | twoBit);
        MoveList solution = new MoveList();
        while (true) {
            if (position == (oneBit | third | two)) {
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(two, 0));
                position = oppOne | twoBit | third;
            } else if (position == (one | thirdBit | two)) {
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(two, 0));
                position = oneBit | oppThird | oppTwo;
            } else if (position == (one | third | twoBit)) {
                solution.addMove(new Move(one, 1));
                position = one | oppTwo | thirdBit;
            } else if (position == (oneBit | oppTwo | third)) {
                solution.addMove(new Move(one, 0));
                position = oneBit | third | two;
            } else if (position == (one | oppTwoBit | third)) {
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(two, 0));
                position = one | third | twoBit;
            } else if (position == (one | oppTwo | thirdBit)) {
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(two, 0));
                position = oppOne | twoBit | third;
            } else if (position == (oneBit | oppThird | oppTwo)) {
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(one, 1));
                position = oneBit | third | two;
            } else if (position == (one | oppThirdBit | oppTwo)) {
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(two, 0));
                position = one | third | twoBit;
            } else if (position == (one | oppThird | oppTwoBit)) {
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(two, 0));
                position = oppOne | twoBit | third;
            } else if (position == (oneBit | two | oppThird)) {
                solution.addMove(new Move(one, 1));
                position = oneBit | third | two;
            } else if (position == (one | twoBit | oppThird)) {
                solution.addMove(new Move(one, 0));
                position = one | oppThirdBit | oppTwo;
            } else if (position == (one | two | oppThirdBit)) {
                solution.addMove(new Move(one, 0));
                position = one | oppThird | oppTwoBit;
            } else if (position == (oppOneBit | two | third)) {
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(two, 0));
                position = one | third | twoBit;
            } else if (position == (oppOne | twoBit | third)) {
                return solution;
            } else if (position == (oppOne | two | thirdBit)) {
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(two, 0));
                position = oneBit | oppTwo | third;
            }
        }
    }

    /**
     * No argument check here. Follows the edge whose home is third | two. Places one | oppThird,
     * one | oppTwo and one | two are first turned to one | third, whose ten-turn sequence sends
     * the edge home; oppThird | two throws. Example: from one | two it takes one turn plus ten,
     * eleven moves within the cap of 12.
     */
    static private MoveList maneuverSideFaces(BitIndex cube, int faceOne, int faceTwo) {
        CubeData temp = cube.getData();
        int one = faceOne;
        int two = faceTwo;
        int third = CubeState.nextInRing(one, two);
        int oppThird = CubeState.opposite(third);
        int oppTwo = CubeState.opposite(two);
        int position = temp.positionOf(third | two);
        MoveList solution = new MoveList();
        while (true) {
            if (position == (one | oppThird)) {
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(one, 1));
                position = one | third;
            } else if (position == (one | oppTwo)) {
                solution.addMove(new Move(one, 0));
                position = one | third;
            } else if (position == (one | third)) {
                solution.addMove(new Move(two, 0));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(oppThird, 0));
                solution.addMove(new Move(third, 1));
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(oppThird, 1));
                solution.addMove(new Move(third, 0));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(two, 1));
                position = two | third;
            } else if (position == (one | two)) {
                solution.addMove(new Move(one, 1));
                position = one | third;
            } else if (position == (oppThird | two)) {
                throw new RuntimeException("geht nicht");
            } else if (position == (two | third)) {
                return solution;
            }
        }
    }

    /**
     * Runs six sub-steps in a fixed order and returns the first nonempty one. That result is
     * passed through adjustCount with a constant that shrinks from 55 to 12 along the chain, and
     * the last sub-step, maneuverSideFaces, is returned as is. Each result is checked against its
     * own cap first. A later sub-step only ever runs on a cube where every earlier one returned an
     * empty list.
     */
    static private MoveList solveFirstTwoLayers(BitIndex cube, int faceOne, int faceTwo) {
        if (faceOne == faceTwo || CubeState.opposite(faceOne) == faceTwo)
            throw new IllegalArgumentException("faceOne und faceTwo d\u00fcrfen weder die selben Seiten enthalten noch gegen\u00fcberliegen.");

        MoveList solution = maneuverTwistEdges(cube, faceOne, faceTwo);
        if (solution.getMoveCount() > 15) {
            throw new RuntimeException("Zu viele Schritte: " + solution.getMoveCount());
        }
        if (solution.size() > 0) {
            solution.adjustCount(55);
            return solution;
        }

        solution = maneuverMiddleEdge(cube, faceOne, faceTwo);
        if (solution.getMoveCount() > 4) {
            throw new RuntimeException("Zu viele Schritte: " + solution.getMoveCount());
        }
        if (solution.size() > 0) {
            solution.adjustCount(51);
            return solution;
        }

        solution = maneuverFaceEdge(cube, faceOne, faceTwo);
        if (solution.getMoveCount() > 10) {
            throw new RuntimeException("Zu viele Schritte: " + solution.getMoveCount());
        }
        if (solution.size() > 0) {
            solution.adjustCount(41);
            return solution;
        }

        solution = maneuverOppositeFaces(cube, faceOne, faceTwo);
        if (solution.getMoveCount() > 8) {
            throw new RuntimeException("Zu viele Schritte: " + solution.getMoveCount());
        }
        if (solution.size() > 0) {
            solution.adjustCount(33);
            return solution;
        }

        solution = maneuverTwoFaces(cube, faceOne, faceTwo);
        if (solution.getMoveCount() > 21) {
            throw new RuntimeException("Zu viele Schritte: " + solution.getMoveCount());
        }
        if (solution.size() > 0) {
            solution.adjustCount(12);
            return solution;
        }

        solution = maneuverSideFaces(cube, faceOne, faceTwo);
        if (solution.getMoveCount() > 12) {
            throw new RuntimeException("Zu viele Schritte: " + solution.getMoveCount());
        }
        return solution;
    }

    /**
     * Tests seven edges with isTwisted: four containing one, and three containing two paired with
     * third, oppThird and oppOne. When none of the three that hold one without two is twisted, the
     * faces swap and the four are tested again from the other side. A sequence is chosen by the
     * first twisted edge among right, bottom-right and bottom, paired with a second twisted edge.
     * If none of those three is twisted, the list stays empty.
     */
    static private MoveList maneuverTwistEdges(BitIndex cube, int faceOne, int faceTwo) {
        if (faceOne == faceTwo || CubeState.opposite(faceOne) == faceTwo)
            throw new IllegalArgumentException("faceOne und faceTwo d\u00fcrfen weder die selben Seiten enthalten noch gegen\u00fcberliegen.");

        int one = faceOne;
        int two = faceTwo;
        int third = CubeState.nextInRing(one, two);
        int oppOne = CubeState.opposite(one);
        int oppThird = CubeState.opposite(third);
        int oppTwo = CubeState.opposite(two);
        boolean bottomLeftTwisted = isTwisted(cube, one | two, faceOne, faceTwo);
        boolean bottomTwisted = isTwisted(cube, one | third, faceOne, faceTwo);
        boolean bottomRightTwisted = isTwisted(cube, one | oppTwo, faceOne, faceTwo);
        boolean rightTwisted = isTwisted(cube, one | oppThird, faceOne, faceTwo);
        if (!bottomTwisted && !bottomRightTwisted && !rightTwisted) {
            // nothing twisted around the first face: look from the other face
            int tempFace = faceOne;
            // faceOne and faceTwo are reassigned as well, because every later isTwisted call takes
            // them as its pivot and rotor faces.
            faceOne = faceTwo;
            faceTwo = tempFace;

            one = faceOne;
            two = faceTwo;
            third = CubeState.nextInRing(one, two);
            oppOne = CubeState.opposite(one);
            oppThird = CubeState.opposite(third);
            oppTwo = CubeState.opposite(two);

            bottomLeftTwisted = isTwisted(cube, one | two, faceOne, faceTwo);
            bottomTwisted = isTwisted(cube, one | third, faceOne, faceTwo);
            bottomRightTwisted = isTwisted(cube, one | oppTwo, faceOne, faceTwo);
            rightTwisted = isTwisted(cube, one | oppThird, faceOne, faceTwo);
        }
        // These three edges are tested only after any swap, so they use the final orientation.
        boolean leftTwisted = isTwisted(cube, two | third, faceOne, faceTwo);
        boolean topLeftTwisted = isTwisted(cube, two | oppThird, faceOne, faceTwo);
        boolean topTwisted = isTwisted(cube, two | oppOne, faceOne, faceTwo);

        int twistedCount = 0;
        if (bottomLeftTwisted)
            ++twistedCount;
        if (bottomTwisted)
            ++twistedCount;
        if (bottomRightTwisted)
            ++twistedCount;
        if (rightTwisted)
            ++twistedCount;
        if (topLeftTwisted)
            ++twistedCount;
        if (leftTwisted)
            ++twistedCount;
        if (topTwisted)
            ++twistedCount;

        MoveList solution = new MoveList();
        // Inside each case the partner edge is checked in a fixed order, and the last option
        // throws unless topTwisted holds.
        if (rightTwisted) {
            if (bottomLeftTwisted) {
                solution.addMove(new Move(oppThird, 0));
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(oppThird, 1));
            } else if (bottomTwisted) {
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(two, 0));
                solution.addMove(new Move(third, 0));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(third, 1));
            } else if (bottomRightTwisted) {
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(oppThird, 0));
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(oppThird, 1));
            } else if (leftTwisted) {
                solution.addMove(new Move(third, 0));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(third, 1));
            } else if (topLeftTwisted) {
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(oppThird, 1));
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(oppThird, 0));
            } else {
                if (!topTwisted)
                    throw new RuntimeException("getManeuverTwistEdges, cubieUL: Fehler im Code oder falsche Parameter.");
                solution.addMove(new Move(oppThird, 0));
                solution.addMove(new Move(two, 0));
                solution.addMove(new Move(oppThird, 1));
            }
        } else if (bottomRightTwisted) {
            if (bottomLeftTwisted) {
                solution.addMove(new Move(two, 0));
                solution.addMove(new Move(third, 0));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(third, 1));
            } else if (bottomTwisted) {
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(third, 1));
                solution.addMove(new Move(two, 0));
                solution.addMove(new Move(third, 0));
            } else if (leftTwisted) {
                solution.addMove(new Move(third, 0));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(third, 1));
            } else if (topLeftTwisted) {
                solution.addMove(new Move(oppThird, 1));
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(oppThird, 0));
            } else {
                if (!topTwisted)
                    throw new RuntimeException("getManeuverTwistEdges, cubieUB: Fehler im Code oder falsche Parameter.");
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(third, 0));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(third, 1));
            }
        } else if (bottomTwisted) {
            if (bottomLeftTwisted) {
                solution.addMove(new Move(third, 1));
                solution.addMove(new Move(two, 0));
                solution.addMove(new Move(third, 0));
            } else if (leftTwisted) {
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(third, 0));
                solution.addMove(new Move(one, 0));
                solution.addMove(new Move(third, 1));
            } else if (topLeftTwisted) {
                solution.addMove(new Move(oppThird, 1));
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(one, 1));
                solution.addMove(new Move(oppThird, 0));
            } else {
                if (!topTwisted)
                    throw new RuntimeException("getManeuverTwistEdges, cubieUR: Fehler im Code oder falsche Parameter.");
                solution.addMove(new Move(third, 1));
                solution.addMove(new Move(two, 1));
                solution.addMove(new Move(third, 0));
            }
        }
        // Adds (twistedCount / 2 - 1) * 5 with integer division. Example: 2 or 3 twisted edges add
        // 0, 4 or 5 add 5, 6 or 7 add 10.
        if (twistedCount >= 2)
            solution.adjustCount((twistedCount / 2 - 1) * 5);
        return solution;
    }

    /**
     * Builds the four corners of face in ring order and records what getPiece reports for each
     * slot. When slot i holds corners[j] but slot i + 1 does not hold corners[j + 1], a nine-turn
     * sequence is appended and slots i + 1 and i + 2 are swapped in the local array. Later
     * comparisons thus see the new order without reading the cube. A final run of face turns
     * depends on where corners[0] ended up in the array.
     */
    static private MoveList permuteCorners(BitIndex cube, int face) {
        MoveList solution = new MoveList();
        int[] corners = new int[4];
        int[] ring = CubeState.getRing(face);
        for (int i = 0; i < ring.length; i++) {
            // Example: ring r0 to r3 gives corners r0 | r1 | face, r1 | r2 | face, r2 | r3 | face
            // and r3 | r0 | face; the indices wrap with % 4.
            corners[i] = ring[i] | ring[(i + 1) % 4] | face;
        }
        int[] pieces = new int[4];
        for (int i = 0; i < ring.length; i++) {
            // pieces[i] holds what getPiece reports for slot corners[i]. The comparisons below
            // match these values against corners.
            pieces[i] = cube.getData().getPiece(corners[i]);
        }

        for (int i = 0; i < ring.length; i++) {
            for (int j = 0; j < 4; j++) {
                // Example: if slot 0 holds corners[2] and slot 1 does not hold corners[3], the
                // sequence is appended around the derived side and the local array swaps slots 1
                // and 2.
                if (corners[j] == pieces[i] && corners[(j + 1) % 4] != pieces[(i + 1) % 4]) {
                    // The operators bind as (a & b) ^ face, leaving the side face shared by the
                    // two neighbouring corners.
                    int side = corners[(i + 1) % 4] & corners[(i + 2) % 4] ^ face;
                    int oppSide = CubeState.opposite(side);

                    solution.addMove(new Move(oppSide, 0));
                    solution.addMove(new Move(face, 1));
                    solution.addMove(new Move(side, 1));
                    solution.addMove(new Move(face, 0));
                    solution.addMove(new Move(oppSide, 1));
                    solution.addMove(new Move(face, 1));
                    solution.addMove(new Move(side, 0));
                    solution.addMove(new Move(face, 0));
                    solution.addMove(new Move(face, 0));

                    // This swap is the only record of the sequence's effect, and it is what the
                    // remaining iterations compare against.
                    int aux = pieces[(i + 1) % 4];
                    pieces[(i + 1) % 4] = pieces[(i + 2) % 4];
                    pieces[(i + 2) % 4] = aux;
                }
            }
        }

        // Finds the slot that holds corners[0] and appends that many face turns with argument 0.
        // Example: corners[0] at pieces[2] gives two face turns; at pieces[0], none.
        for (int i = 0; i < 4; i++) {
            if (corners[0] == pieces[i]) {
                for (int j = 0; j < i; j++) {
                    solution.addMove(new Move(face, 0));
                }
                break;
            }
        }

        return solution;
    }

    /**
     * The edges of face are ring[i] | face. The first slot i where slots i, i + 1 and i + 2 all
     * hold a wrong piece gets one twelve-turn sequence, and break stops after it. The sequence is
     * chosen by whether slot i holds the piece of slot i + 1. If no such i exists, for example
     * with two edges in place, the list is empty.
     */
    static private MoveList permuteEdges(BitIndex cube, int face) {
        MoveList solution = new MoveList();
        int[] edges = new int[4];
        int[] ring = CubeState.getRing(face);
        for (int i = 0; i < ring.length; i++) {
            edges[i] = ring[i] | face;
        }
        int[] pieces = new int[4];
        for (int i = 0; i < ring.length; i++) {
            pieces[i] = cube.getData().getPiece(edges[i]);
        }

        for (int i = 0; i < ring.length; i++) {
            if (edges[i] == pieces[i]
                    || edges[(i + 1) % 4] == pieces[(i + 1) % 4]
                    || edges[(i + 2) % 4] == pieces[(i + 2) % 4])
                continue;

            // When slot i + 3 is also wrong, all four edges are out of place, and the list
            // additionally goes through adjustCount(12).
            if (edges[(i + 3) % 4] != pieces[(i + 3) % 4])
                solution.adjustCount(12);

            // side is the ring face of slot i + 1, and nextSide follows it around face. Both
            // sequences turn side, face, nextSide and oppNextSide in mirrored orders.
            int side = edges[(i + 1) % 4] ^ face;
            int nextSide = CubeState.nextInRing(face, side);
            int oppNextSide = CubeState.opposite(nextSide);

            if (edges[(i + 1) % 4] == pieces[i]) {
                solution.addMove(new Move(side, 0));
                solution.addMove(new Move(side, 0));
                solution.addMove(new Move(face, 1));
                solution.addMove(new Move(oppNextSide, 0));
                solution.addMove(new Move(nextSide, 1));
                solution.addMove(new Move(side, 0));
                solution.addMove(new Move(side, 0));
                solution.addMove(new Move(oppNextSide, 1));
                solution.addMove(new Move(nextSide, 0));
                solution.addMove(new Move(face, 1));
                solution.addMove(new Move(side, 0));
                solution.addMove(new Move(side, 0));
            } else {
                solution.addMove(new Move(side, 1));
                solution.addMove(new Move(side, 1));
                solution.addMove(new Move(face, 0));
                solution.addMove(new Move(nextSide, 1));
                solution.addMove(new Move(oppNextSide, 0));
                solution.addMove(new Move(side, 1));
                solution.addMove(new Move(side, 1));
                solution.addMove(new Move(nextSide, 0));
                solution.addMove(new Move(oppNextSide, 1));
                solution.addMove(new Move(face, 0));
                solution.addMove(new Move(side, 0));
                solution.addMove(new Move(side, 0));
            }
            break;
        }
        return solution;
    }

    /**
     * Three sub-steps in order: permuteCorners, orientCorners, permuteEdges. The first nonempty
     * list is capped, adjusted and returned. So orientation runs only once permuteCorners reports
     * nothing, and edges only once orientCorners finds all four corners oriented. permuteEdges is
     * returned without adjustCount.
     */
    static private MoveList solveLastLayer(BitIndex cube, int face) {
        MoveList solution = permuteCorners(cube, face);
        if (solution.getMoveCount() > 30)
            throw new RuntimeException("Zu viele Schritte: " + solution.getMoveCount());

        if (solution.size() > 0) {
            solution.adjustCount(47);
            return solution;
        } else {
            solution = orientCorners(cube, face);
            if (solution.getMoveCount() > 20)
                throw new RuntimeException("Zu viele Schritte: " + solution.getMoveCount());
            if (solution.size() > 0) {
                solution.adjustCount(27);
                return solution;
            } else {
                solution = permuteEdges(cube, face);
                if (solution.getMoveCount() > 27)
                    throw new RuntimeException("Zu viele Schritte: " + solution.getMoveCount());
                return solution;
            }
        }
    }

    /**
     * Sorts the four corners of face by orientationOf into oriented and twisted, then picks a
     * ten-turn sequence by how many are oriented. Four gives an empty list. One picks a sequence
     * by the first twisted corner's orientation. Two and zero use the same sequence on a side
     * taken from a twisted corner, after adjustCount(10). Three oriented corners throw.
     */
    static private MoveList orientCorners(BitIndex cube, int face) {
        CubeData data = cube.getData();
        int[] corners = new int[4];
        int[] ring = CubeState.getRing(face);
        int[] oriented = new int[4];
        int[] twisted = new int[4];
        int orientedCount = 0;
        int twistedCount = 0;

        // split the corners into oriented and twisted ones
        for (int i = 0; i < ring.length; i++) {
            corners[i] = ring[i] | ring[(i + 1) % 4] | face;
            if (data.orientationOf(corners[i]) == 0) {
                oriented[orientedCount] = corners[i];
                ++orientedCount;
            } else {
                twisted[twistedCount] = corners[i];
                ++twistedCount;
            }
        }

        MoveList solution = new MoveList();

        if (orientedCount == 4) {
            return solution;
        } else if (orientedCount == 1) {
            int corner = oriented[0];
            // Removes face and the value partnerOf returns from the corner, leaving one side face;
            // the sequence then turns the face opposite it.
            int side = corner ^ (CubeData.partnerOf(corner, face) | face);
            int opposite = CubeState.opposite(side);

            if (data.orientationOf(twisted[0]) == 2) {
                solution.addMove(new Move(opposite, 0));
                solution.addMove(new Move(face, 0));
                solution.addMove(new Move(opposite, 1));
                solution.addMove(new Move(face, 0));
                solution.addMove(new Move(opposite, 0));
                solution.addMove(new Move(face, 1));
                solution.addMove(new Move(face, 1));
                solution.addMove(new Move(opposite, 1));
                solution.addMove(new Move(face, 1));
                solution.addMove(new Move(face, 1));
            } else {
                solution.addMove(new Move(face, 0));
                solution.addMove(new Move(face, 0));
                solution.addMove(new Move(opposite, 0));
                solution.addMove(new Move(face, 1));
                solution.addMove(new Move(face, 1));
                solution.addMove(new Move(opposite, 1));
                solution.addMove(new Move(face, 1));
                solution.addMove(new Move(opposite, 0));
                solution.addMove(new Move(face, 1));
                solution.addMove(new Move(opposite, 1));
            }
            return solution;
        } else if (orientedCount == 2) {
            int side;
            // Takes the first twisted corner if its orientation is 1, otherwise the second. side
            // is then derived from it the same way as in the one-oriented case.
            if (data.orientationOf(twisted[0]) == 1)
                side = twisted[0];
            else
                side = twisted[1];
            side = side ^ (CubeData.partnerOf(side, face) | face);
            int opposite = CubeState.opposite(side);
            solution.adjustCount(10);

            solution.addMove(new Move(opposite, 0));
            solution.addMove(new Move(face, 0));
            solution.addMove(new Move(opposite, 1));
            solution.addMove(new Move(face, 0));
            solution.addMove(new Move(opposite, 0));
            solution.addMove(new Move(face, 1));
            solution.addMove(new Move(face, 1));
            solution.addMove(new Move(opposite, 1));
            solution.addMove(new Move(face, 1));
            solution.addMove(new Move(face, 1));

            return solution;
        } else if (orientedCount == 0) {
            // Needs a corner with orientation 2. Otherwise side stays 0 and the method throws.
            int side = 0;
            for (int i = 0; i < twisted.length; ++i) {
                // Keeps the last corner with orientation 2, since each later match overwrites
                // side.
                if (data.orientationOf(twisted[i]) == 2) {
                    side = twisted[i];
                }
            }
            if (side == 0)
                throw new RuntimeException("Should never happen");
            side = side ^ (CubeData.partnerOf(side, face) | face);
            solution.adjustCount(10);

            int opposite = CubeState.opposite(side);
            solution.addMove(new Move(opposite, 0));
            solution.addMove(new Move(face, 0));
            solution.addMove(new Move(opposite, 1));
            solution.addMove(new Move(face, 0));
            solution.addMove(new Move(opposite, 0));
            solution.addMove(new Move(face, 1));
            solution.addMove(new Move(face, 1));
            solution.addMove(new Move(opposite, 1));
            solution.addMove(new Move(face, 1));
            solution.addMove(new Move(face, 1));

            return solution;
        } else {
            throw new RuntimeException("Should never happen");
        }
    }

    /**
     * A block counts as solved when the corner and its three edges all sit at home with
     * orientation 0. Each edge is the corner with one face removed: for cubie = A | B | C, cubie ^
     * A = B | C. The first failed check returns false.
     */
    private static boolean isCornerBlockSolved(BitIndex cube, int cubie) {
        CubeData data = cube.getData();
        int[] faces = CubeData.facesOf(cubie);
        if (data.positionOf(cubie) != cubie)
            return false;
        if (data.orientationOf(cubie ^ faces[0]) != 0)
            return false;
        if (data.orientationOf(cubie) != 0)
            return false;
        if (data.positionOf(cubie ^ faces[0]) != (cubie ^ faces[0]))
            return false;
        if (data.orientationOf(cubie ^ faces[0]) != 0)
            return false;
        if (data.positionOf(cubie ^ faces[1]) != (cubie ^ faces[1]))
            return false;
        if (data.orientationOf(cubie ^ faces[1]) != 0)
            return false;
        if (data.positionOf(cubie ^ faces[2]) != (cubie ^ faces[2]))
            return false;
        if (data.orientationOf(cubie ^ faces[2]) != 0)
            return false;

        return true;
    }

    /**
     * Checks the three-piece group on face, then the whole corner block through
     * isCornerBlockSolved.
     */
    private static boolean isFacePairSolved(BitIndex cube, int cubie, int face) {
        CubeData data = cube.getData();
        // Binds as (cubie ^ opposite(face)) | face, the corner that swaps cubie's opposite face
        // for face. In solve, face is opposite(faces[i]), so the dropped bit is faces[i], one of
        // cubie's own faces.
        int corner = cubie ^ CubeState.opposite(face) | face;
        // cubie & corner leaves the two faces they share. Each of them ORed with face names one of
        // the two edges that join corner to the block.
        int[] faces = CubeData.facesOf(cubie & corner);
        int[] edges = new int[2];
        edges[0] = faces[0] | face;
        edges[1] = faces[1] | face;
        if (data.positionOf(corner) != corner)
            return false;
        if (data.orientationOf(corner) != 0)
            return false;
        if (data.orientationOf(edges[0]) != 0)
            return false;
        if (data.positionOf(edges[0]) != edges[0])
            return false;
        if (data.orientationOf(edges[0]) != 0)
            return false;
        if (data.positionOf(edges[1]) != edges[1])
            return false;
        if (data.orientationOf(edges[1]) != 0)
            return false;

        return isCornerBlockSolved(cube, cubie);
    }

    /**
     * Every piece outside face lastLayer must be in place and oriented, and maneuverTwistEdges
     * must find nothing to do.
     */
    private static boolean isReadyForLastLayer(BitIndex cube, int blockEdge, int sideFace) {
        // Example from solve: blockEdge = B | C and sideFace = opposite(B) give blockEdge ^ B = C,
        // so lastLayer = opposite(C), the face that solve records for this pair. Every position
        // with no bit of lastLayer must be home and oriented. The first failure returns false
        // before maneuverTwistEdges runs.
        int lastLayer = CubeState.opposite(blockEdge ^ CubeState.opposite(sideFace));
        CubeData data = cube.getData();
        for (int i = 0; i < CubeData.POSITIONS.length; i++) {
            if ((CubeData.POSITIONS[i] & lastLayer) == 0) {
                if (data.orientationOf(CubeData.POSITIONS[i]) != 0)
                    return false;
                if (data.positionOf(CubeData.POSITIONS[i]) != CubeData.POSITIONS[i])
                    return false;
            }
        }
        // The first argument recomputes lastLayer and pairs it with sideFace. An empty twist list
        // is what makes the block ready.
        MoveList trivialEdgeTwist = maneuverTwistEdges(
                cube,
                CubeState.opposite(blockEdge ^ CubeState.opposite(sideFace)),
                sideFace);
        if (trivialEdgeTwist.size() == 0)
            return true;
        else
            return false;
    }

    /**
     * cubie must touch face1 or face2. pivot is the one it touches, face1 when it touches both,
     * and rotor is the other. The colour on cubie's pivot facelet decides: pivot means not
     * twisted, rotor means twisted. Otherwise the facelet on cubie ^ pivot decides the other way
     * round. Any other combination of colours throws.
     */
    private static boolean isTwisted(BitIndex cube, int cubie, int face1, int face2) {
        if (face1 == face2 || CubeState.opposite(face1) == face2)
            throw new IllegalArgumentException("faceOne und faceTwo d\u00fcrfen weder die selben Seiten enthalten noch gegen\u00fcberliegen.");
        int cubieCube = face1 | face2;
        if ((cubie & cubieCube) > 0) {
            int pivot, rotor;
            if ((cubie & face1) > 0) {
                pivot = face1;
                rotor = face2;
            } else {
                pivot = face2;
                rotor = face1;
            }

            int pivotColor = BitIndex.faceOf(cube.stickerAt(cubie | BitIndex.bitOf(pivot)));
            if (pivotColor == pivot)
                return false;
            if (pivotColor == rotor)
                return true;

            int otherColor = BitIndex.faceOf(cube.stickerAt(cubie | BitIndex.bitOf(cubie ^ pivot)));
            if (otherColor == pivot)
                return true;
            if (otherColor == rotor)
                return false;

            throw new RuntimeException("isTwisted: Fehler im Code, oder falsche Parameter");
        } else {
            throw new IllegalArgumentException("Das Cubiezil muss auf einer der beiden Seiten liegen.");
        }
    }

    // runtime

    public CubeSolver(CubeState cube) {
        // Computes the first plan from the cube's current data. If the first solve throws, its
        // stack trace is printed and solve runs once more on the same BitIndex; an exception from
        // that second call propagates. ready is set last, so refresh ignores moves until the plan
        // exists.
        this.cube = cube;
        BitIndex cubeBuffer = new BitIndex(this.cube.getCube());
        try {
            solution = solve(cubeBuffer);
        } catch (Exception e) {
            e.printStackTrace();
            solution = solve(cubeBuffer);
        }
        stepIndex = 0;
        ready = true;
    }

    /**
     * Locks the cube, sets running and starts a new thread on each call. That thread runs runLoop
     * until the cube reports solved or shutdown clears running.
     */
    public void advance() {
        // turn off mouse interaction
        cube.setLocked(true);
        // run animation
        running = true;
        new Thread(this).start();
    }

    private void runLoop() {
        // applyNextMove never changes stepIndex or undoStack. The loop only makes progress if
        // refresh updates them after each move is applied to cube.
        if (this.stepOnce) {
            this.applyNextMove();
            this.stepOnce = false;
        } else {
            while (!cube.isSolved() && running) {
                applyNextMove();
            }
        }
        // back to mouse interaction
        cube.setLocked(false);
    }

    /**
     * Thread entry point; all of the work happens in runLoop.
     */
    public final void run() {
        this.runLoop();
    }

    public void nextStep() {
        // turn off mouse interaction
        cube.setLocked(true);
        // stepOnce is written before start, and Thread.start makes earlier writes visible to the
        // new thread, so runLoop takes the single-step branch.
        this.stepOnce = true;
        running = true;
        new Thread(this).start();
    }

    /**
     * When the cube is already solved, nothing is applied. Otherwise a pending detour takes
     * priority: the reverse of the top of undoStack is applied; with none pending, the move at
     * solution[stepIndex] is applied.
     */
    private void applyNextMove() {
        Move next;
        if (!cube.isSolved()) {
            if (undoStack.isEmpty()) {
                next = (Move) solution.elementAt(stepIndex);
                cube.applyMove(next);
            } else {
                next = ((Move) undoStack.lastElement()).reverse();
                cube.applyMove(next);
            }
        }
    }

    public void shutdown() {
        // Only clears running. The worker finishes the move in progress, leaves its loop and
        // unlocks the cube.
        running = false;
    }

    /**
     * Keeps the plan and the undo stack in step with the move the cube reports last. With no
     * detour pending, a move that matches the expected planned move advances stepIndex, and any
     * other move is pushed as a detour. With a detour pending, the reverse of its top pops it. Any
     * other move triggers a fresh solve and a choice between extending the detour and replacing
     * the plan.
     */
    public final void refresh() {
        if (!ready)
            return;
        Move moved = cube.getLastMove();
        if (moved == null)
            return;
        if (solution.isEmpty() && undoStack.isEmpty()) {
            undoStack.push(moved);
        }
        if (undoStack.isEmpty()) {
            if (moved.isSameAs((Move) solution.elementAt(stepIndex))) {
                // At the last index the move finishes this segment. solve is then called on the
                // current cube for the next stage's list, and stepIndex starts over.
                if (solution.size() <= stepIndex + 1) {
                    // end of the current solution: compute the next one
                    solution = solve(new BitIndex(cube.getCube()));
                    stepIndex = 0;
                } else {
                    stepIndex++;
                }
            } else {
                undoStack.push(moved);
            }
        } else {
            Move top = (Move) undoStack.lastElement();
            // The reverse of the latest detour move cancels it, so it is popped instead of being
            // recorded.
            if (moved.reverse().isSameAs(top)) {
                undoStack.pop();
            } else {
                MoveList recomputed = solve(new BitIndex(cube.getCube()));
                // Keeps the detour when the planned moves still left (getMoveCount minus
                // stepIndex) plus the undo depth are fewer than the recomputed count, and the
                // stack holds at most 10. Example: count 12, stepIndex 4 and depth 3 give 11;
                // against a recomputed 15 the move is pushed, while against 9 the plan is replaced
                // and the stack cleared.
                if (solution.getMoveCount() - stepIndex + undoStack.size() < recomputed.getMoveCount() && undoStack.size() <= 10) {
                    undoStack.push(moved);
                } else {
                    solution = recomputed;
                    stepIndex = 0;
                    undoStack = new Stack();
                }
            }
        }
    }

    // loading and restoring state

    public final void fromBytes(byte[] input) {
        // Reads the layout that toBytes writes: stepIndex, the solution's byte length and bytes,
        // then length-prefixed moves until the stream is empty. The bytes load into the existing
        // solution object, so it must not be null. On IOException the trace is printed and the
        // fields already read keep their new values.
        ByteArrayInputStream bais = new ByteArrayInputStream(input);
        DataInputStream dis = new DataInputStream(bais);
        try {
            stepIndex = dis.readInt();
            // the saved undo moves replace any the solver holds
            undoStack = new Stack();

            int size = dis.readInt();
            byte[] bytes = new byte[size];
            dis.read(bytes, 0, size);
            solution.fromBytes(bytes);

            while (dis.available() > 0) {
                size = dis.readInt();
                bytes = new byte[size];
                dis.read(bytes, 0, size);
                // Each Move is constructed, filled from its bytes by fromBytes, then pushed.
                // Pushing in stored order rebuilds the stack with the same top.
                Move move = new Move(32, 0);
                move.fromBytes(bytes);
                undoStack.push(move);
            }

            dis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes stepIndex, then the solution as length plus bytes, then each undo move as length plus
     * bytes. Stack.elements enumerates from the bottom, so the top is written last and fromBytes,
     * pushing in order, puts it back on top.
     */
    public final byte[] toBytes() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            dos.writeInt(stepIndex);

            byte[] output = solution.toBytes();
            dos.writeInt(output.length);
            dos.write(output);

            Enumeration e = undoStack.elements();
            while (e.hasMoreElements()) {
                Move current = (Move) e.nextElement();
                output = current.toBytes();
                dos.writeInt(output.length);
                dos.write(output);
            }

            dos.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return baos.toByteArray();
    }

    /**
     * Activating recomputes the plan from the current cube and restarts at index 0, leaving
     * undoStack as it is. Deactivating only clears ready, so refresh ignores moves until the
     * solver is activated again.
     */
    public void setActive(boolean active) {
        if (active) {
            solution = solve(new BitIndex(cube.getCube()));
            stepIndex = 0;
        }
        ready = active;
    }
}
