/*
 * Builds a settings form and its listener, and links each to the other.
 */
package unnamed;

public class OptionsScreen extends ScreenBase {
	public OptionsScreen() {
		this.form = new SettingsForm();
		this.handler = new SettingsFormListener((SettingsForm) this.form);
		((SettingsForm) this.form).setListener( (SettingsFormListener) this.handler);
	}
}
