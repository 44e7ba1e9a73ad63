package unnamed;

/**
 * Handles the keys of the high score screen: '0' returns to the main menu, the others go to
 * the #HighScoreScreen.
 */
public class MenuListener extends WrapperScreen {

	public MenuListener(ParentCanvas owner) {
		super(owner);
	}

	public void onKey(int value) {
		// getOwner must be a HighScoreScreen, or the cast below throws ClassCastException.
		if (value == '0') {
			ScreenManager.setScreen(new MainMenu());
		} else {
			((HighScoreScreen) getOwner()).handleKey(value);
		}
	}
}
