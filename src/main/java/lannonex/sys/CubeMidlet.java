package lannonex.sys;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

import unnamed.ErrorModel;
import unnamed.GameHost;
import unnamed.ScreenManager;

/** Entry point of the cube program; sets up the screen manager and shows the first screen
 */
public class CubeMidlet extends MIDlet {

    /** Destroys the MIDlet and tells the platform that it has ended */
    public void exit() {
        // destroyApp declares a checked exception, so it is rethrown unchecked here;
        // notifyDestroyed then only runs after destroyApp returned normally.
        try {
            destroyApp(true);
        } catch (MIDletStateChangeException ex) {
        	// The original exception is not passed on, so its message and stack trace are lost.
        	throw new RuntimeException();
        }
        notifyDestroyed();
    }

    /**Does nothing when the MIDlet is destroyed
     * @param unconditional Whether the MIDlet must be destroyed
     */
    public void destroyApp(boolean unconditional) throws MIDletStateChangeException {

    }

    /** Clears the current screen while the program is paused
     */
    protected final void pauseApp() {
        // Dropping the screen while paused leaves nothing current; startApp sets a fresh game
        // screen when the MIDlet resumes.
        ScreenManager.getInstance().setScreen(null);
    }

    /**Sets the display and MIDlet of the screen manager and shows the game screen,
     * or an error screen if that fails
     */
    protected final void startApp() {
        try {
            // The display must be set before any setScreen call, including the error screen in the
            // catch below.
            ScreenManager.getInstance().setDisplay(Display.getDisplay(this));
            ScreenManager.getInstance().setMidlet(this);
            ScreenManager.getInstance().setScreen(new GameHost());
        } catch (Exception ex) {
            // Any failure while building the game screen shows an error screen instead, so
            // startApp itself never throws.
            ScreenManager.getInstance().setScreen(new ErrorModel(ex));
        }

    }
}
