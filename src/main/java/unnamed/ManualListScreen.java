/*
 * Shows the manual's top menu as an implicit list with three icon entries, in this order: manual,
 * controls and options. A Back command goes with them, and a MenuCommandHandler handles both.
 * clearContents removes the command and the entries, and asList returns the screen itself as a
 * List.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public class ManualListScreen extends MenuList {

	private Image keysImage;
	private Image bookImage;
	private Image wrenchImage;
	private Command backCommand;
	private MenuCommandHandler listener;

	public ManualListScreen() {

		super(Translations.getInstance().translate("Manual"), Choice.IMPLICIT);
		
		// If an icon fails to load, the trace is printed, and that icon and any after it stay
		// null, so their entries are appended without an icon.
		try {
			
			bookImage = Image.createImage("/resources/images/buch.png");
			keysImage = Image.createImage("/resources/images/tasten.png");
			wrenchImage = Image.createImage("/resources/images/schraubenschluessel.png");
			
		} catch (final IOException exc) {
			exc.printStackTrace();
		}

		listener = new MenuCommandHandler();
		backCommand = new Command(Translations.getInstance().translate("Back"), Command.OK,
				1);

		append(Translations.getInstance().translate("Manual"), bookImage);
		append(Translations.getInstance().translate("ManualControll"), keysImage);
		append(Translations.getInstance().translate("ManualOption"), wrenchImage);
		
		addCommand(backCommand);
		this.setCommandListener(listener);

	}

	public void clearContents() {
		removeCommand(backCommand);
		deleteAll();
	}

	public List asList() {
		return this;
	}

}
