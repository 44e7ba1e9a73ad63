package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Cube screen with a cursor painter; each key press starts a thread that moves the cursor
 */
public class AnimatedCubeScreen extends PerspectiveCubeScreen implements Persistable   {
	private String title;
	/** The height of the canvas used
	 */
	private int height;
	
	/** Set to 1 when the screen is created
	 */
	private int level2;

	/**
	 * Constructor for AnimatedCubeScreen
	 * @param model The model implementation of the Animated Cube
	 * @param parent The wrapper screen used to paint on
	 * @param canvas The canvas to draw on
	 */
	public AnimatedCubeScreen(CubeState model, WrapperScreen parent, GameCanvas canvas) {
		super(model, parent, canvas);
		title = Translations.getInstance().translate("Moves");
		level2 = 1;
		height = getHeight();
		setCursor(new CursorPainter(cubeView));
	}

	/**Does nothing for animated cube screens
	 */
	public void onHide() {
	}
		
	/**
	 * This screen writes no data
	 * @return null
	 */
	public byte[] toBytes() {
		// Returning null means callers must handle this screen having no saved state.
		return null;
	}

        /** Paints the screen and the cursor
         * @param painter The painting pad
         */
	public void paint(Graphics painter) {
		super.paint(painter);
		// The cursor is drawn after the screen so it sits on top of the cube.
		getCursor().paint(painter);
	}

        /** Starts a thread that moves the cursor for a key
         * @param direction The key to handle
         */
	public void handleKey(int direction) {
		// A new thread is started per key press, so quick presses can run several cursor moves at
		// once.
		new CursorMoveThread(this, cubeView, this, direction).start();
	}
	
	/**
	 * Refreshes the screen
	 */
	public synchronized void refresh() {
		super.refresh();
	}

	/**
	 * This screen reads no data
	 * @param bytes Ignored
	 */
	public void fromBytes(byte[] bytes) {
		
	}

}
