package unnamed;

import javax.microedition.lcdui.game.GameCanvas;

/**
 * The cube of the screensaver, drawn and animated like the 2d game view.
 */
public class SolverCanvas extends PerspectiveCubeScreen {
	/**
	 * @param cube the cube to show
	 * @param owner the canvas to paint on
	 */
	public SolverCanvas(CubeState cube, GameCanvas owner) {
		// PerspectiveCubeScreen repaints through a ParentCanvas, so the owner gets a plain one around it.
		super(cube, null, new ParentCanvas(owner) {
		});
	}
}
