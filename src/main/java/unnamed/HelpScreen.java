package unnamed;

import javax.microedition.lcdui.Command;

/**
 * Shows which keys control the game.
 */
public class HelpScreen extends InfoForm {
	private Command backCommand;

	/**
	 * The Back command has OK type and priority 1, and BackCommandHandler handles it.
	 */
	public HelpScreen() {
		append(Translations.translate("ManualControllText"));
		backCommand = new Command(Translations.translate("Back"), Command.OK, 1);
		addCommand(backCommand);
		setCommandListener(new BackCommandHandler());
	}

	/**
	 * Removes the command and the text, like #ManualScreen.
	 */
	public void clearContents() {
		// Both the command and the items go, so the form is left empty.
		removeCommand(backCommand);
		deleteAll();
	}
}
