package unnamed;

/**
 * Shows the description of the game with a back command handler.
 */
public class StartGameScreen extends ScreenBase {
	public StartGameScreen() {
		// Both fields are set here, before anything can show the screen.
		form = new ManualScreen();
		handler = new BackCommandHandler();
	}
}
