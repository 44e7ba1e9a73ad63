package unnamed;

/**
 * Something the #ScreenManager can show: it is shown when it becomes the current screen and
 * hidden when another one takes its place.
 */
public interface Screen {
	/** Puts this screen on the display. */
	public void show();

	/** Called when this screen stops being the current one. */
	public void hide();
}
