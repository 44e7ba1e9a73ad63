package unnamed;

/** Controller that shows the manual list screen.
 */
public class MainApp extends BaseApp {
	/**
	 * Creates a new controller.
	 */
	public MainApp() {
		// Shows the manual list with menu command handling.
		list = new ManualListScreen();
		handler = new MenuCommandHandler();
	}
}
