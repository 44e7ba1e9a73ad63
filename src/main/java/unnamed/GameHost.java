package unnamed;

/** Canvas whose constructor starts a new #SplashScreen. */
public class GameHost extends BaseCanvas
{
	public GameHost()
	{
		// The splash screen gets this host, and the controller handles its canvas.
		canvas = new SplashScreen(this);
		handler = new IntroKeyHandler(canvas);
	}
}
