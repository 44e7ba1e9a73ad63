package unnamed;

public class ScreenBase  implements Screen{
	protected CommandHandler handler = null;
	protected InfoForm form = null;
	
	public void show() {
		// Nun wird der Bildschirm an die Display-Klasse uebergeben.			
		ScreenManager.getDisplay().setCurrent(form);					
	}
	
	/**
	 * Hide calls clearContents on the form, which on ManualScreen removes its contents.
	 */
	public void hide() {		
		form.clearContents();
	}
}
