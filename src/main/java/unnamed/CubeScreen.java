package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/** The class for displaying the cube diagram with a directional pad
 * showing where the cube will turn
 */
public class CubeScreen extends CubeDiagramCanvas {

	/** For returning to the main menu
	 */
	private Command mainMenuCommand;
	/** To undo and redo a single move
	 */
	private Command undoCommand, redoCommand;
	/** For the next move
	 */
	private Command nextStepCommand;
	/** To solve this cube
	 */
	private Command solveCommand;
	/** To return to the game
	 */
	private Command backCommand;
	/** All commands of this screen
	 */
	private Command[] allCommands;
	/** The directional pad for where on the cube to turn
	 */
	private DirectionPad pad;
	/** The translated title for the moves
	 */
	private String movesTitle;

	/**
	 * Creates the screen
	 * @param cube The cube to show
	 * @param parent The owner window of the canvas
	 * @param canvas The canvas to draw on
	 */
	public CubeScreen(CubeState cube, WrapperScreen parent, GameCanvas canvas) {
		super(cube, parent, canvas);

		movesTitle = Translations.getInstance().translate("Moves");
		mainMenuCommand = new Command(Translations.getInstance().translate("MainMenu"), Command.OK, 1);
		undoCommand = new Command(Translations.getInstance().translate("Undo"), Command.OK, 1);
		redoCommand = new Command(Translations.getInstance().translate("Redo"), Command.OK, 1);
		nextStepCommand = new Command(Translations.getInstance().translate("NextStep"), Command.OK, 1);
		solveCommand = new Command(Translations.getInstance().translate("Solve"), Command.OK, 1);
		backCommand = new Command(Translations.getInstance().translate("BackGame"), Command.OK, 1);

		// The array lets onHide remove all six commands in one loop; new commands must be added here
		// too.
		allCommands = new Command[6];
		allCommands[0] = mainMenuCommand;
		allCommands[1] = undoCommand;
		allCommands[2] = redoCommand;
		allCommands[3] = nextStepCommand;
		allCommands[4] = solveCommand;
		allCommands[5] = backCommand;
		pad = new DirectionPad();
		// visible is static, so building this screen shows the pad on every DirectionPad.
		DirectionPad.visible = true;
	}

	/**
	 * Removes all commands of this screen
	 */
	public void onHide() {
		for (int i = 0; i < allCommands.length; i++) {
			removeCommand(allCommands[i]);
		}
	}
	/**
	 * Handle the key press
	 * @param direction The direction code of the key pressed
	 */
	public void handleKey(int direction) {
		// The pad interprets the key first, then the screen redraws to show the new arrow or cell.
		pad.setDirection(direction);
		refresh();
	}
	
	/**
	 * Gets the turn code selected by the directional pad
	 * @return The turn code
	 */
	public int getTurnLevel() {
		// Reading the turn code also updates the pad's turn direction returned by getTurnDirection.
		return pad.getLayerCode();
	}
	
	/**
	 * Gets the turn direction of the directional pad
	 * @return The turn direction
	 */
	public int getTurnDirection() {
		return pad.getTurnDirection();
	}
	
	/**Paints the canvas and the directional pad
	 * @param painter The painter to use to paint the canvas
	 */
	public void paint(Graphics painter) {

		// The clip is saved before the diagram is painted, since that painting may narrow it.
		int height = painter.getClipHeight();
		int width = painter.getClipWidth();
		int xOffset = painter.getClipX();
		int yOffset = painter.getClipY();

		super.paint(painter);

		// The pad lays out the net from the clip, so the full original area must be restored here.
		painter.setClip(xOffset, yOffset, width, height);
		painter.setColor(0, 0, 0);
		pad.paint(painter);
	}

	/**
	 * Resets the game and refreshes the screen
	 */
	public void updateFromCube() {
		super.updateFromCube();
		refresh();
	}

}
