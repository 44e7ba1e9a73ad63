package unnamed;

/**
 * A solving strategy: one step at a time, or on until the cube is solved.
 */
public interface Solver extends Persistable {

	/**
	 * Plays the next step of the solution, with the cube locked meanwhile.
	 */
	public void nextStep();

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
	 * @param active
	 *            (de)activates the solver if true (false)
	 */
	public void setActive(boolean active);

}
