package unnamed;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.util.Random;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.Timeout.ThreadMode;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Both solvers bring scrambled cubes (outer and slice moves) back to the solved cube, also when
 * the user turns in between. A solver that hangs fails its test at the timeout.
 */
@Timeout(value = 20, threadMode = ThreadMode.SEPARATE_THREAD)
class SolverTest {

    /**
     * This limit applies to each wait. A test that waits several times is still bounded as a whole
     * by the 20-second class timeout.
     */
    private static final long WAIT_MILLIS = 20000;

    /** A cube scrambled by 40 random moves, reset as a new game is (no last move, count 0). */
    private static UndoableCube scrambled(long seed) {
        CubeState cube = new CubeState();
        CubeModelTest.scramble(cube, new Random(seed), 40);
        return new UndoableCube(cube);
    }

    /** Waits until the solver's thread has unlocked the cube; stops it and fails if it hangs. */
    private static void awaitUnlocked(CubeState cube, Solver solver) throws InterruptedException {
        long deadline = System.currentTimeMillis() + WAIT_MILLIS;
        while (cube.isLocked()) {
            if (System.currentTimeMillis() > deadline) {
                // The solver is shut down before fail() throws, because fail ends this method and
                // nothing here would stop its thread afterwards.
                solver.shutdown();
                fail("solver did not finish");
            }
            // Polls every 2 ms rather than blocking, since the test only sees the lock flag.
            Thread.sleep(2);
        }
    }

    @Test
    void cubeSolverSolvesStageByStage() {
        for (long seed = 0; seed < 10; seed++) {
            UndoableCube cube = scrambled(seed);
            // One solve call may cover only one stage, so it is repeated on the resulting cube.
            // The limit of 50 rounds ends a solver that stops making progress, and the assertion
            // then fails.
            for (int round = 0; round < 50 && !cube.isSolved(); round++) {
                // A fresh BitIndex of the current cube each round, so each stage starts from the
                // state the previous one left.
                MoveList moves = CubeSolver.solve(new BitIndex(cube.getCube()));
                for (int i = 0; i < moves.size(); i++) {
                    cube.move((Move) moves.elementAt(i));
                }
            }
            assertTrue(cube.isSolved(), "scramble " + seed);
        }
    }

    @Test
    void moveSolverAdvanceSolves() throws InterruptedException {
        for (long seed = 0; seed < 5; seed++) {
            UndoableCube cube = scrambled(seed);
            MoveSolver solver = new MoveSolver(cube);
            // advance() returns before the moves are made. The solver's thread keeps the cube
            // locked until it is done.
            solver.advance();
            awaitUnlocked(cube, solver);
            assertTrue(cube.isSolved(), "scramble " + seed);
        }
    }

    @ParameterizedTest
    @ValueSource(strings = {"petrus", "layer"})
    void solversFollowUserMovesMidSolution(String kind) throws InterruptedException {
        for (long seed = 20; seed < 23; seed++) {
            UndoableCube cube = scrambled(seed);
            Solver solver = solverFor(kind, cube);
            // This is a separate Random seeded like the scramble, so the user's moves repeat for
            // each seed.
            Random random = new Random(seed);
            for (int step = 0; step < 3; step++) {
                solver.nextStep();
                awaitUnlocked(cube, solver);
                // One user move after each step, so the solver has to replan from a state it did
                // not produce.
                CubeModelTest.scramble(cube, random, 1);
            }
            solver.advance();
            awaitUnlocked(cube, solver);
            assertTrue(cube.isSolved(), kind + " scramble " + seed);
        }
    }

    /** A solver made for a solved cube has nothing planned; the user's first moves start a plan. */
    @ParameterizedTest
    @ValueSource(strings = {"petrus", "layer"})
    void solversMadeForASolvedCubeFollowTheFirstMoves(String kind) throws InterruptedException {
        for (long seed = 40; seed < 43; seed++) {
            UndoableCube cube = new UndoableCube();
            Solver solver = solverFor(kind, cube);
            CubeModelTest.scramble(cube, new Random(seed), 5);
            solver.advance();
            awaitUnlocked(cube, solver);
            assertTrue(cube.isSolved(), kind + " scramble " + seed);
        }
    }

    /** The solver of the given kind, listening to the cube as the game screen has it. */
    private static Solver solverFor(String kind, UndoableCube cube) {
        if (kind.equals("petrus")) {
            CubeSolver petrus = new CubeSolver(cube);
            // The listener is added as the game screen does it, so that the user's moves reach
            // this solver's plan.
            cube.addListener(petrus);
            return petrus;
        }
        // registers itself as a listener
        return new MoveSolver(cube);
    }

    @Test
    void startSolvingSolvesOnAThread() throws InterruptedException {
        UndoableCube cube = scrambled(30);
        cube.startSolving();
        // A join with a limit returns even if the thread is still running. The assertion below
        // then fails instead of the test hanging.
        cube.moveThread.join(WAIT_MILLIS);
        assertTrue(cube.isSolved());
    }
}
