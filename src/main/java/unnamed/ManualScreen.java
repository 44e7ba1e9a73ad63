package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * Stellt einen Bildschirm mit Informationen zur App zur Verfügung.
 *
 */
public class ManualScreen extends InfoForm {
	private Command backCommand;
	private Image logoImage;
	private BackCommandHandler listener;
	
	/**
	 * Konstruktor
	 */
	public ManualScreen() {
		// anhängen der Beschreibung der App
		append(Translations.translate("ManualDescription")+"\n");

		// Logo laden und anfügen
		try {
			// If the image fails to load, logoImage stays null and is still appended below.
			logoImage = Image.createImage("/resources/images/Unilogoweissklein.png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Back Command hinzufügen
		backCommand = new Command(Translations.translate("Back"),
									Command.OK, 1);
		listener = new BackCommandHandler();
		
		// Komponenten anzeigen
		append(logoImage);
		addCommand(backCommand);
		setCommandListener(listener);
	}

	/* 
	 * Die überschriebene Methode entfernt den Befehl und alle Elemente
	 * des Formulars.
	 */
	public void clearContents() {
		removeCommand(backCommand);
		deleteAll();
	}
	
}
