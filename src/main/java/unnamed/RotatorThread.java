package unnamed;

/**
 * Thread that turns the cube off the caller's thread. Task 1 applies one move; a move refused
 * because a solver locked the cube is dropped.
 */
public class RotatorThread extends Thread {

    /**
     * Task: apply the given move.
     */
    static final int MOVE = 1;

    /**
     * The cube whose position is read.
     */
    protected final CubeState source;

    /**
     * The cube the moves are applied to; callers pass the same state as source.
     */
    protected final CubeState target;

    /**
     * What run does.
     */
    protected final int task;

    /**
     * Null for the tasks of subclasses.
     */
    private final Move move;

    /**
     * Creates the thread; start runs the task.
     *
     * @param source the cube whose position is read
     * @param target the cube the moves are applied to
     * @param task 1 to apply the move, or a task of a subclass
     * @param move the move for MOVE
     */
    public RotatorThread(CubeState source, CubeState target, int task, Move move) {
        this.source = source;
        this.target = target;
        this.task = task;
        this.move = move;
    }

    /**
     * Applies the move for task MOVE.
     */
    public void run() {
        // Other task values do nothing here; subclasses override run for them.
        if (task == MOVE) {
            apply(move);
        }
    }

    /**
     * Applies one move to the target.
     *
     * @param m the move
     * @return false if the cube was locked and the move dropped
     */
    protected boolean apply(Move m) {
        try {
            // Source and target are the same state in every caller, so a move here also changes
            // the position that is read.
            target.move(m);
            return true;
        } catch (LockedException e) {
            // The LockedException is swallowed; the false result lets loops stop at the first
            // refused move.
            return false;
        }
    }
}
