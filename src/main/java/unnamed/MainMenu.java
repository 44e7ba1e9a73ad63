/*
 * Wraps a newly generated level in an undoable cube and wires the menu screen and command handler
 * to it.
 */
package unnamed;

public class MainMenu extends BaseCanvas {

	private UndoableCube model;

	public MainMenu() {
		model = new UndoableCube(new LevelGenerator().generate());
		canvas = new MainMenuScreen(model, this);
		handler = new MenuScreen(getGameCanvas());
		super.setCommandListener(handler);
	}

}
