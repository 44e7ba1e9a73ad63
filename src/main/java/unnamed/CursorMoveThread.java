package unnamed;

/** Thread to move the pointer on multiple cubelets by pressing the arrow keys. */
class CursorMoveThread extends Thread
{
	RubiksCube screen;
	AnimatedCubeScreen cs;
	int direction;
	final AnimatedCubeScreen owner;

	/** Constructor.
	 * 
	 * @param c the #AnimatedCubeScreen that this is connected to. 
	 * @param rc the #RubiksCube that runs the cursor task.
	 * @param cubeState another #AnimatedCubeScreen reference
	 * @param direction the cursor direction (1 to 4). */
	CursorMoveThread(final AnimatedCubeScreen c, final RubiksCube rc, final AnimatedCubeScreen cubeState, final int direction)
	{
		super("CursorMover");
		this.owner = c;
		this.screen = rc;
		this.cs = cubeState;
		this.direction = direction;
	}

	/**
	 * @see java.lang.Thread#run() */
	public void run()
	{
		// Keys pressed while the cube animates are dropped, not queued.
		if (screen.isAnimating())
			return;
		// The class lock keeps cursor threads from interleaving queue and commit.
		synchronized (CursorMoveThread.class)
		{
			owner.getSolver().setDirection(this.direction);
			if (owner.getSolver().isMoving())
			{
				owner.getSolver().advanceRotation();
				// Directions outside 1 to 4 are committed, but no task runs.
				switch (direction)
				{
				case 1:
					screen.runTask(1, owner.lock);
					return;
				case 2:
					screen.runTask(2, owner.lock);
					return;
				case 3:
					screen.runTask(3, owner.lock);
					return;
				case 4:
					screen.runTask(4, owner.lock);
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
