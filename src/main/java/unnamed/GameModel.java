package unnamed;

public class GameModel extends WrapperScreen implements MoveListener
{
	/** the #CubeState of the game, the model in MVC. */
	protected CubeState cubeState = null;

	/** the #Solver object */
	protected Solver solver;

	/** Constructor. Initializes the GameModel.
	 * 
	 * @param solver which #Solver to use
	 * @param cubeState the #CubeState of the game
	 * @param screen the #GamePlayScreen */
	public GameModel(final Solver solver, final CubeState cubeState, final GamePlayScreen screen)
	{
		// Nothing is wrapped; the screen parameter is ignored.
		super(null);
		this.solver = solver;
		this.cubeState = cubeState;
	}

	/**
	 * @see unnamed.MoveListener#refresh() */
	public void refresh()
	{
	}
}
