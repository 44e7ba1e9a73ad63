package unnamed;

/**
 * Animates a 90 degree whole-cube turn in small steps, then applies the same turn to the cube
 * model.
 */
public class CubeTurnTask extends AnimationBase {
	/**
	 * Turn direction
	 */
	private int direction;
	/** 
	 * Lock held while turning.
	 */
	private Object lock;

	/**
	 * Creates a new animation controller for the virtual cube.
	 * 
	 * @param cubeView the cube.
	 * @param direction the desired turn direction.
	 * @param parent the display which we rotate.
	 * @param turnLock the lock held while turning.
	 */
	public CubeTurnTask(RubiksCube cubeView, int direction, AbstractGameScreen parent,
			Object turnLock) {
		cube = cubeView;
		this.direction = direction;
		screen = parent;
		lock = turnLock;
	}

	/** {@inheritDoc} */
	public void run() {
		// Holding the lock for the whole animation keeps a second turn sharing the same lock from
		// starting until the model is updated.
		synchronized (lock) {
			// turn pieces.
			cube.setAnimating(true);
			// for i in 0..90
			for (int i = 0; i < 90; i += angle) {
				// rotate pieces
				rotateBy(Math.toRadians(angle));
			}
			cube.setAnimating(false);
			// do final rotation
			commitMove();
		}
	}

	/**
	 * @param radians the angle in radians
	 */
	private void rotateBy(double radians) {
		switch (direction) {
		case 1:
			cube.rotateAll(new CubeOrientation(1, 0, 0), radians);
			break;
		case 2:
			cube.rotateAll(new CubeOrientation(0, -1, 0), radians);
			break;
		case 3:
			cube.rotateAll(new CubeOrientation(-1, 0, 0), radians);
			break;
		case 4:
			cube.rotateAll(new CubeOrientation(0, 1, 0), radians);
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
		switch (direction) {
		case 1:
			cube.bringTopToFront();
			break;
		case 3:
			cube.bringBottomToFront();
			break;
		case 2:
			cube.bringRightToFront();
			break;
		case 4:
			cube.bringLeftToFront();
			break;
		default:
			break;
		}
	}

}
