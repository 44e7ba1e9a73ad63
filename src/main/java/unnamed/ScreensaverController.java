package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Runs the solver demo in a loop: fill a board, let the solver advance, repeat until onUpdate
 * stops it.
 */
public class ScreensaverController extends GameModel implements Runnable {
	private long startTime = System.currentTimeMillis();

	private volatile boolean running = true;

	private LevelGenerator generator = new LevelGenerator();

	public ScreensaverController(Solver solver, CubeState app, ParentCanvas c) {
		super(solver, app, null);
		app.addListener(this);
	}

	public void commandAction(Command arg0, Displayable arg1) {
	}

	public void onValue(int value) {
		switch (value) {
		// Compares against the character code '0', so value must carry the key character, not the
		// number 0.
		case '0':
			ScreenManager.getInstance();
			ScreenManager.setScreen(new MainMenu());
			break;
		}
	}

	/**
	 * Clears the loop flag and stops the generator and solver so the run loop can end.
	 */
	public void onUpdate() {
		running = false;
		generator.stop();

		// stop solver
		solver.shutdown();
	}

	public void run() {
		while (running) {
			app.reset();
			// running is checked again between steps so a stop halts the loop part-way through a
			// pass.
			if (running) {
				solver.setActive(false);
				generator.scramble(app);
				solver.setActive(true);
				app.reset();
				if (running) {
					solver.advance();
					// catch the last turn
					app.setLocked(true);
					app.setLocked(false);
				}
			}
		}
	}

	public synchronized void update() {
	}

}
