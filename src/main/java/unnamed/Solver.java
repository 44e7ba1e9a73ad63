package unnamed;

/**
 * A solving strategy driven by the controller loop: reset, then advance while busy.
 */
public interface Solver extends Persistable {

	/**
	 * Sets the starting position of the cube and prepares for a new sequence
	 * of moves.
	 */
	public void reset();

	/**
	 * Advances the solution of the solver.
	 */
	public void advance();

	/**
	 * Shut down the solver. Will usually set a flag to stop the actual working method of
	 * the solver.
	 */
	public void shutdown();

	/**
	 * Switches the solver on or off.
	 * 
	 * @param s
	 *            (de)activates the solver if true (false)
	 */
	public void setBusy(boolean s);

}
