package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Handles the keys and commands of a #BaseCanvas for the canvas it wraps; the methods a
 * subclass does not override do nothing.
 */
public class WrapperScreen implements CommandListener {
	/**
	 * Set only in the constructor, so a wrapper stays with one canvas.
	 */
	private ParentCanvas owner;

	/**
	 * @param owner the canvas whose input this handles, may be null
	 */
	public WrapperScreen(ParentCanvas owner) {
		// A null owner is kept as it is, and getOwner then returns null.
		this.owner = owner;
	}

	/** @return the canvas whose input this handles */
	public ParentCanvas getOwner() {
		return owner;
	}

	/**
	 * Handles a key: a key code, or a game action for keys without a character.
	 * @param value the key value
	 */
	public void onKey(int value) {
	}

	/** Called when the screen is left. */
	public void onHide() {
	}

	/** @see javax.microedition.lcdui.CommandListener#commandAction(Command, Displayable) */
	public void commandAction(Command c, Displayable d) {
	}
}
