package unnamed;

/**
 * Animates a 90 degree whole-cube turn in small steps, then applies the same turn to the cube
 * model.
 */
public class CubeTurnTask extends AnimationBase {
	/**
	 * Turn direction
	 */
	private int axis;
	/** 
	 * Lock held while turning.
	 */
	private Object lock;

	/**
	 * Creates a new animation controller for the virtual cube.
	 * 
	 * @param c the cube.
	 * @param axis the desired turn direction.
	 * @param parent the display which we rotate.
	 * @param canTurn the lock held while turning.
	 */
	public CubeTurnTask(RubiksCube c, int axis, AbstractGameScreen parent,
			Object canTurn) {
		cube = c;
		this.axis = axis;
		screen = parent;
		lock = canTurn;
	}

	/** {@inheritDoc} */
	public void run() {
		// Holding the lock for the whole animation keeps a second turn sharing the same lock from
		// starting until the model is updated.
		synchronized (lock) {
			// turn pieces.
			cube.setAnimating(true);
			// for i in 0..90
			for (int i = 0; i < 90; i += step) {
				// rotate pieces
				rotateBy(Math.toRadians(step));
			}
			cube.setAnimating(false);
			// do final rotation
			commitMove();
		}
	}

	/**
	 * @param x the angle in radians
	 */
	private void rotateBy(double x) {
		switch (axis) {
		case 1:
			cube.rotateAll(new CubeOrientation(1, 0, 0), x);
			break;
		case 2:
			cube.rotateAll(new CubeOrientation(0, -1, 0), x);
			break;
		case 3:
			cube.rotateAll(new CubeOrientation(-1, 0, 0), x);
			break;
		case 4:
			cube.rotateAll(new CubeOrientation(0, 1, 0), x);
			break;
		default:
			break;
		}
		screen.refresh();
	}


	/**
	 * Inserts a move by modifying the abstract model.
	 */
	private void commitMove() {
		switch (axis) {
		case 1:
			cube.turnLeft();
			break;
		case 3:
			cube.turnRight();
			break;
		case 2:
			cube.turnDown();
			break;
		case 4:
			cube.turnUp();
			break;
		default:
			break;
		}
	}

}
