package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextField;

/**
 * Says that the cube is solved and in how many moves, asks for the player's name and then shows
 * the high scores with the new entry.
 */
public class SolvedScreen extends InfoForm implements Screen, CommandListener {
	private int moves;
	private TextField nameField;

	/**
	 * @param moves the number of moves the player needed
	 */
	public SolvedScreen(int moves) {
		this.moves = moves;
		append(Translations.translate("Solved") + " " + moves);
		// The name is limited to 12 characters.
		nameField = new TextField(Translations.translate("EnterName"), "", 12, TextField.ANY);
		append(nameField);
		addCommand(new Command(Translations.translate("OK"), Command.OK, 1));
		setCommandListener(this);
	}

	public void show() {
		ScreenManager.getDisplay().setCurrent(this);
	}

	/**
	 * Nothing to release when the form is left.
	 */
	public void hide() {
	}

	/**
	 * Enters "name  moves", the form the high score list reads, and shows the list.
	 */
	public void commandAction(Command c, Displayable d) {
		// The OK command is the only one added, so any command leads here. An empty name still
		// gives an entry, two spaces and then the moves.
		ScreenManager.setScreen(new HighScoreCanvas(nameField.getString() + "  " + moves));
	}
}
