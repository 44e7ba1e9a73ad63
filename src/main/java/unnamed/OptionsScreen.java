package unnamed;

public class OptionsScreen extends ScreenBase {
	/**
	 * The handler and the screen refer to each other, so both are wired up here before the screen
	 * is used.
	 */
	public OptionsScreen() {
		this.screen = new SettingsForm();
		this.displayable = new SettingsFormListener((SettingsForm) this.screen);
		((SettingsForm) this.screen).setListener( (SettingsFormListener) this.displayable);
	}
}
