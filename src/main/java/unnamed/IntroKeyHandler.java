/*
 * Key handler that opens the main menu when 0 is pressed; other keys do nothing.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class IntroKeyHandler extends WrapperScreen {

	public IntroKeyHandler(ParentCanvas owner) {
		super(owner);	
	}

	public void onKey(int value) {
		switch(value) {
			// Taste '0'
			case Canvas.KEY_NUM0:
				ScreenManager.setScreen(new MainMenu());
		}
	}

}
