package unnamed;

public class GameScreen extends ScreenBase {
	/**
	 * The handler and the screen refer to each other, so both are wired up here before the screen
	 * is used.
	 */
	public GameScreen() {
		this.screen = new Screen2();
		this.displayable = new CommandHandler((Screen2) this.screen);
		((Screen2) this.screen).setCommandHandler( (CommandHandler) this.displayable);
	}
}
