package unnamed;

import java.util.Enumeration;

/**
 * Thread that solves (task 2) or scrambles (task 3) the cube move by move; it stops when a solver
 * locks the cube.
 */
public class SolverThread extends RotatorThread {

    /**
     * Task: solve the cube with CubeSolver.solve, stage by stage.
     */
    static final int SOLVE = 2;

    /**
     * Task: scramble the cube as LevelGenerator does.
     */
    static final int SCRAMBLE = 3;

    /**
     * Creates the thread; start runs the task.
     *
     * @param source the cube whose position is solved
     * @param target the cube the moves are applied to (the same state in every caller)
     * @param task 2 to solve, 3 to scramble
     */
    public SolverThread(UndoableCube source, UndoableCube target, int task) {
        super(source, target, task, null);
    }

    /**
     * Runs the task.
     */
    public void run() {
        if (task == SOLVE) {
            // Solving repeats until the cube is solved, because each call to CubeSolver.solve
            // returns the moves for one stage.
            while (!source.isSolved()) {
                // The index is rebuilt each pass, so every stage starts from the position left by
                // the moves just applied.
                MoveList moves = CubeSolver.solve(new BitIndex(source.getCube()));
                for (Enumeration e = moves.elements(); e.hasMoreElements();) {
                    // One refused move ends the whole task, since a solver has locked the cube.
                    if (!apply((Move) e.nextElement())) {
                        return;
                    }
                }
            }
        } else if (task == SCRAMBLE) {
            // A new generator is used here, so stop on any other LevelGenerator does not reach
            // this scramble.
            new LevelGenerator().scramble(target);
        }
    }
}
