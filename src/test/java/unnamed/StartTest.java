/*
 * Drives the running MIDlet through Phone key and menu helpers and checks what ScreenManager shows
 * after each step. Each test starts with Phone.mainMenu() and then reads the current screen
 * through menu(). Tests run in @Order sequence because they share one MIDlet, and the quit test
 * comes last since it replaces that MIDlet.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.Timeout;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/**
 * Start, main menu and quit: the splash, pausing and resuming, the menu's selection with its
 * turning cube, and the wipe that ends the MIDlet (last, since it ends it).
 */
@Timeout(30)
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class StartTest {

	/**
	 * Casts the current screen, so it throws ClassCastException when anything but the main menu is
	 * showing.
	 */
	static MainMenuScreen menu() {
		return (MainMenuScreen) ((MainMenu) ScreenManager.getScreen()).getGameCanvas();
	}

	@Test
	@Order(1)
	void splashComesBackAfterPauseAndZeroOpensTheMenu() throws Exception {
		Phone.mainMenu();
		MIDletAccess midlet = MIDletBridge.getMIDletAccess();
		// Pausing must leave no screen, and resuming must show the splash again.
		midlet.pauseApp();
		assertNull(ScreenManager.getScreen());
		midlet.startApp();
		assertTrue(ScreenManager.getScreen() instanceof GameHost);
		assertTrue(((GameHost) ScreenManager.getScreen()).getGameCanvas() instanceof SplashScreen);
		Phone.key('5');
		assertTrue(ScreenManager.getScreen() instanceof GameHost, "only 0 leaves the splash");
		Phone.key('0');
		assertTrue(ScreenManager.getScreen() instanceof MainMenu);
	}

	@Test
	@Order(2)
	void selectionWrapsAndTheCubeTurnsWithIt() throws Exception {
		Phone.mainMenu();
		// Holds onto the renderer object, so later reads of its front face show whether the cube
		// turned.
		RubiksCube cube = (RubiksCube) GameTest.field(menu(), "renderer");
		int front = cube.getFaceFront();
		Phone.action(Canvas.UP);
		// UP from the first entry wraps round to entry 7, the last.
		assertEquals(7, menu().getSelected());
		assertNotEquals(front, cube.getFaceFront(), "the cube turned");
		Phone.key('8');
		assertEquals(0, menu().getSelected());
		// Key 2 moves 0 to 7 and DOWN moves 7 back to 0, so the selection lands on 0 again.
		Phone.key('2');
		Phone.action(Canvas.DOWN);
		assertEquals(0, menu().getSelected());
	}

	/** On a screen too small for every layout the menu is still laid out and drawn. */
	@Test
	@Order(2)
	void theMenuIsDrawnOnAScreenTooSmallForIt() {
		Phone.mainMenu();
		GameCanvas tiny = new GameCanvas(false) {
			public int getWidth() {
				return 60;
			}

			public int getHeight() {
				return 40;
			}
		};
		// Passes as long as laying out and painting a 60x40 canvas throws nothing.
		new MainMenuScreen(new UndoableCube(), tiny).paint(Image.createImage(60, 40).getGraphics());
	}

	@Test
	@Order(3)
	void continueIsSkippedAfterASolvedGame() {
		Phone.mainMenu();
		SettingsStore.set("all.state", "solved");
		// With the state "solved", one step down goes from 0 straight to 2, skipping entry 1.
		Phone.key('8');
		assertEquals(2, menu().getSelected());
		Phone.key('2');
		assertEquals(0, menu().getSelected());
	}

	@Test
	@Order(4)
	void quitWipesTheMenuAndEndsTheMidletAfterGoodbye() throws Exception {
		Phone.mainMenu();
		Object midlet = MIDletBridge.getCurrentMIDlet();
		Phone.choose(7);
		assertTrue(MainMenuScreen.isExiting(menu()));
		Phone.key('5');
		long start = System.currentTimeMillis();
		// The wipe has to finish within 2500 ms of the key. The MIDlet may only be replaced after
		// 2900 ms or more.
		while (MainMenuScreen.isExiting(menu())) {
			Phone.pause(20);
		}
		assertTrue(System.currentTimeMillis() - start < 2500, "the wipe ends with goodbye");
		while (MIDletBridge.getCurrentMIDlet() == midlet) {
			Phone.pause(50);
		}
		assertTrue(System.currentTimeMillis() - start >= 2900, "goodbye shows for three seconds");
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
