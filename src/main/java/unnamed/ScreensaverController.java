package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Runs the solver demo in a loop: fill a board, let the solver advance, repeat until onHide
 * stops it.
 */
public class ScreensaverController extends GameModel implements Runnable {
	private long startTime = System.currentTimeMillis();

	/**
	 * Volatile, so the loop in run sees a stop made on another thread.
	 */
	private volatile boolean running = true;

	private LevelGenerator generator = new LevelGenerator();

	public ScreensaverController(Solver solver, CubeState cubeState, ParentCanvas canvas) {
		// No canvas is passed to the model; the view listens to cubeState itself.
		super(solver, cubeState, null);
		cubeState.addListener(this);
	}

	public void commandAction(Command c, Displayable d) {
	}

	public void onKey(int value) {
		switch (value) {
		// Compares against the character code '0', so value must carry the key character, not the
		// number 0.
		case '0':
			ScreenManager.setScreen(new MainMenu());
			break;
		}
	}

	/**
	 * Clears the loop flag and stops the generator and solver so the run loop can end.
	 */
	public void onHide() {
		running = false;
		generator.stop();

		// stop solver
		solver.shutdown();
	}

	public void run() {
		while (running) {
			// Every pass starts from a fresh cube.
			cubeState.reset();
			// running is checked again between steps so a stop halts the loop part-way through a
			// pass.
			if (running) {
				// The solver is switched off for the scramble and back on before advance.
				solver.setActive(false);
				generator.scramble(cubeState);
				solver.setActive(true);
				cubeState.reset();
				if (running) {
					solver.advance();
					// catch the last turn
					cubeState.setLocked(true);
					cubeState.setLocked(false);
				}
			}
		}
	}

	public synchronized void update() {
	}

}
