package unnamed;

/** Screen showing the manual form together with its command handler. */
public class ManualOptionsScreen extends ScreenBase
{
	public ManualOptionsScreen()
	{
		// The form is shown with a handler whose only command is Back.
		form = new ManualFormScreen();
		// Both fields are inherited from ScreenBase and set once here.
		handler = new BackCommandHandler();
	}
}
