package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class AbstractGameScreen extends ParentCanvas implements
		MoveListener {

	private CubeData cube;
	private GameCanvasBase cursor;
	private BitIndex stickerIndex;
	private CubeState cubeState = null;

	/**
	 * The cube state must not be null, because its cube is read here to build the sticker index.
	 */
	public AbstractGameScreen(CubeState cubeState, GameCanvas owner) {
		super(owner);
		setCubeState(cubeState);
		setCube(getCubeState().getCube());
		setStickerIndex(new BitIndex(getCube()));
	}

	CubeData getCube() {
		return cube;
	}

	public GameCanvasBase getCursor() {
		return cursor;
	}

	/**
	 * Both this method and getTurnLevel need setCursor to have been called first.
	 */
	public int getTurnDirection() {
		return cursor.getTurnDirection();
	}

	BitIndex getStickerIndex() {
		return stickerIndex;
	}

	public int getTurnLevel() {
		return cursor.getLayerCode();
	}

	public CubeState getCubeState() {
		return cubeState;
	}

	public void paint(Graphics g) {

	}

	private void setCube(CubeData cube) {
		this.cube = cube;
	}

	public void setCursor(GameCanvasBase cursor) {
		this.cursor = cursor;
	}

	public void setCursorVisible(boolean visible) {

	}

	private void setStickerIndex(BitIndex stickerIndex) {
		this.stickerIndex = stickerIndex;
	}

	private void setCubeState(CubeState cubeState) {
		this.cubeState = cubeState;
	}

	/**
	 * Copies the cube state's cube into the view's copy and rebuilds the sticker index.
	 */
	public void updateFromCube() {
		if (getCubeState().getCube() != null) {
			getCubeState().copyCubeTo(getCube());
			getStickerIndex().refresh();
		}
	}

	public void handleKey(int direction) {

	}
}
