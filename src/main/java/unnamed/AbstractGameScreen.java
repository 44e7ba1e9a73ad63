package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class AbstractGameScreen extends ParentCanvas implements
		MoveListener {

	private CubeData cube;
	private GameCanvasBase solver;
	private BitIndex animator;
	private CubeState level = null;

	/**
	 * The level must not be null, because its cube is read here to build the animator.
	 */
	public AbstractGameScreen(CubeState level, GameCanvas owner) {
		super(owner);
		setLevel(level);
		setCube(getLevel().getCube());
		setAnimator(new BitIndex(getCube()));
	}

	CubeData getCube() {
		return cube;
	}

	public GameCanvasBase getSolver() {
		return solver;
	}

	/**
	 * Both this method and getSolutionLength need setSolver to have been called first.
	 */
	public int getMoveCount() {
		return solver.getCount();
	}

	BitIndex getAnimator() {
		return animator;
	}

	public int getSolutionLength() {
		return solver.getDirectionCode();
	}

	public CubeState getLevel() {
		return level;
	}

	public void paint(Graphics g) {

	}

	private void setCube(CubeData cube) {
		this.cube = cube;
	}

	public void setSolver(GameCanvasBase solver) {
		this.solver = solver;
	}

	public void setPaused(boolean paused) {

	}

	private void setAnimator(BitIndex animator) {
		this.animator = animator;
	}

	private void setLevel(CubeState level) {
		this.level = level;
	}

	/**
	 * Resets only when the level has an initial state; otherwise it does nothing.
	 */
	public void resetGame() {
		if (getLevel().getCube() != null) {
			getLevel().copyCubeTo(getCube());
			getAnimator().refresh();
		}
	}

	public void handleKey(int keyCode) {

	}
}
