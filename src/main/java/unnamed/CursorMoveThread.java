package unnamed;

/** Thread to move the pointer on multiple cubelets by pressing the arrow keys. */
class CursorMoveThread extends Thread
{
	RubiksCube cube;
	AnimatedCubeScreen cs;
	int direction;
	final AnimatedCubeScreen owner;

	/** Constructor.
	 * 
	 * @param owner the #AnimatedCubeScreen that this is connected to. 
	 * @param cube the #RubiksCube that runs the cursor task.
	 * @param cubeState another #AnimatedCubeScreen reference
	 * @param direction the cursor direction (1 to 4). */
	CursorMoveThread(final AnimatedCubeScreen owner, final RubiksCube cube, final AnimatedCubeScreen cubeState, final int direction)
	{
		super("CursorMover");
		this.owner = owner;
		this.cube = cube;
		this.cs = cubeState;
		this.direction = direction;
	}

	/**
	 * @see java.lang.Thread#run() */
	public void run()
	{
		// Keys pressed while the cube animates are dropped, not queued.
		if (cube.isAnimating())
			return;
		// The class lock keeps cursor threads from interleaving queue and commit.
		synchronized (CursorMoveThread.class)
		{
			owner.getCursor().setDirection(this.direction);
			if (owner.getCursor().hasLeftFace())
			{
				owner.getCursor().enterNewFace();
				// Directions outside 1 to 4 are committed, but no task runs.
				switch (direction)
				{
				case 1:
					cube.turnCube(1, owner.lock);
					return;
				case 2:
					cube.turnCube(2, owner.lock);
					return;
				case 3:
					cube.turnCube(3, owner.lock);
					return;
				case 4:
					cube.turnCube(4, owner.lock);
					return;
				}
			}
			else
			{
				owner.refresh();
			}
		}
	}
}
