package unnamed;

public class ScreenBase  implements Screen{
	protected CommandHandler displayable = null;
	protected InfoForm screen = null;
	
	public void show() {
		// Nun wird der Bildschirm an die Display-Klasse uebergeben.			
		ScreenManager.getDisplay().setCurrent(screen);					
	}
	
	/**
	 * Hide calls refresh on the form, which on ManualScreen removes its contents.
	 */
	public void hide() {		
		screen.refresh();
	}
}
