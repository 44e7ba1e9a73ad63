/*
 * Lazily created singleton holding the Display, the current Screen and the midlet. setDisplay and
 * setMidlet must be called before getDisplay or getMidlet return anything useful.
 */
package unnamed;

import lannonex.sys.CubeMidlet;

import javax.microedition.lcdui.Display;

/**
 * Ein Singleton für das MIDlet und den aktuellen Bildschirminhalt.
 */
public final class ScreenManager {
	private Display display = null;
	private Screen currentScreen = null;
	private CubeMidlet midlet = null;
	
	private static ScreenManager instance;
	
	private ScreenManager() {
	}
	
    public synchronized static ScreenManager getInstance() {
        if(instance == null) {
            instance = new ScreenManager();
        }
        return instance;
    }
    
	/**
	 * Hides the old screen before showing the new one; passing null hides the current screen and
	 * leaves none shown.
	 */
	public static void setScreen(Screen screen) {
		if(getInstance().currentScreen != null) {
			getInstance().currentScreen.hide();
		}
		getInstance().currentScreen = screen;
		if(getInstance().currentScreen != null) {
			getInstance().currentScreen.show();
		}
	}
	
	public void setDisplay(Display display) {
		this.display = display;
	}
	
	public static Display getDisplay() {
		if(instance == null)
			instance = new ScreenManager();
		// Throws DisplayException until setDisplay has been called on the instance.
		if(getInstance().display == null)
			throw new DisplayException("ERROR> Das System konnte kein"
					+ "Display zur Anzeige finden!");
		
		return getInstance().display;
	}
	
	public static Screen getScreen() {
		return getInstance().currentScreen;
	}
	
	public void setMidlet(CubeMidlet midlet) {
		this.midlet = midlet;
	}
	
	public static CubeMidlet getMidlet() {
		return getInstance().midlet;
	}
}
