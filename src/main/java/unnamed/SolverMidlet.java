/*
 * Sets up the solver screensaver: it reads the configured solver name and builds the matching
 * solver and canvas over one shared cube state. Any name other than the two known ones throws.
 * Each show starts a ScreensaverController thread.
 */
package unnamed;

public class SolverMidlet extends BaseGameScreen {
	private CubeState cube = null;
	private Solver solver = null;

	
	public SolverMidlet() {
		setFullScreenMode(true);
		cube = new CubeState(); 
		SettingsStore.getInstance();
		String solverName = SettingsStore.get("all.solver");
		if (solverName.equals("petrus")) {
			solver = new CubeSolver(cube);
		} else if (solverName.equals("layer")) {
			solver = new MoveSolver(cube);
		} else {
			throw new RuntimeException("unknown solver");
		}
		canvas = new SolverCanvas(cube, this);
		handler = new ScreensaverController(solver, cube, canvas);
		// The listener is removed before it is added again, so the solver ends up registered once.
		if (solverName.equals("petrus")) {
			cube.removeListener((CubeSolver) solver);
			cube.addListener((CubeSolver) solver);
		}
	}

	public void show() {
		super.show();
		cube.addListener(this);
		// Every show starts a new controller thread, so each one needs a matching hide.
		new Thread((ScreensaverController) handler).start();
	}
	
	public void hide() {
		cube.removeListener(getModel());
		super.hide();
		solver.shutdown();
	}
	
	
}
