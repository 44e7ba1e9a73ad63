package unnamed;

/**
 * A screen showing a list with its command handler.
 */
public class BaseApp implements Screen {
	protected MenuList list = null;
	protected CommandHandler handler = null;

	/** Puts the list on the display. */
	public void show() {
		ScreenManager.getDisplay().setCurrent(list);
	}

	/** Lets the list clear itself. */
	public void hide() {
		// The list is null until a subclass sets it, so show and hide need it set first.
		list.clearContents();
	}
}
