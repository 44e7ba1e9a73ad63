package unnamed;

/**
 * Thrown by CubeState.move when a move comes while the cube is locked (by a solver).
 */
public class LockedException extends RuntimeException {

    /**
     * Creates the exception.
     */
    public LockedException() {
        // Unchecked, so callers of CubeState.move need not declare it.
        super("cube is locked");
    }
}
