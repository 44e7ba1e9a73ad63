package unnamed;

/**
 * Told by CubeState after every change of the cube (a move, locking or unlocking).
 */
public interface MoveListener {

    /**
     * Called after the cube changed; CubeState.getLastMove gives the move, or null when the cube
     * was locked or unlocked.
     */
    void refresh();
}
