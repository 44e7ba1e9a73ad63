package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet in MicroEmulator without a window (record stores in memory) and hands it keys
 * and commands the way the phone does. One MIDlet serves every test of a run.
 */
final class Phone {
	/**
	 * Set once, because the emulator and the MIDlet live for the whole test run.
	 */
	private static boolean started;

	private Phone() {
	}

	/** Starts the MIDlet once and brings it back to the main menu. */
	static synchronized void mainMenu() {
		if (!started) {
			// The system class loader lets the tests and the MIDlet share classes and their static
			// state.
			Headless.main(new String[] { "--usesystemclassloader", "lannonex.sys.CubeMidlet" });
			started = true;
			waitFor(GameHost.class);
		}
		// Resets the state so a solved game from an earlier test does not carry over.
		SettingsStore.set("all.state", "notSolved");
		ScreenManager.setScreen(new MainMenu());
	}

	/** A key with a character, such as '5' or '*'. */
	static void key(char key) {
		((BaseCanvas) ScreenManager.getScreen()).keyPressed(key);
	}

	/** A key without a character: javax.microedition.lcdui.Canvas.UP, DOWN, LEFT, RIGHT or FIRE. */
	static void action(int gameAction) {
		BaseCanvas canvas = (BaseCanvas) ScreenManager.getScreen();
		// Game actions are mapped to the key code this canvas uses.
		canvas.keyPressed(canvas.getKeyCode(gameAction));
	}

	/** Moves the main menu selection to entry and chooses it. */
	static void choose(int entry) {
		MainMenuScreen menu = (MainMenuScreen) ((MainMenu) ScreenManager.getScreen()).getGameCanvas();
		// Steps down with 8, relying on the selection reaching entry.
		while (menu.getSelected() != entry) {
			key('8');
		}
		key('5');
	}

	/**
	 * Gives the command with this label to the displayable on the display. The label is an equal
	 * copy of the translation, not the same object, as a phone may hand it over.
	 */
	static void command(String label) {
		// new String gives an equal but distinct label, so the label must be matched with equals,
		// not ==.
		command(new Command(new String(Translations.translate(label)), Command.OK, 1));
	}

	/** Gives a command to the displayable on the display. */
	static void command(Command command) {
		MIDletBridge.getMIDletAccess().getDisplayAccess().commandAction(command, current());
	}

	/** @return what the display shows */
	static Displayable current() {
		return ScreenManager.getDisplay().getCurrent();
	}

	/** Waits up to ten seconds for the display to show a displayable of the given class. */
	static Displayable shown(Class displayable) {
		// Polls every 20 ms for up to 10 s, then fails with what is shown.
		long end = System.currentTimeMillis() + 10000;
		while (!displayable.isInstance(current())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("expected " + displayable.getName() + ", display shows " + current());
			}
			pause(20);
		}
		return current();
	}

	/** Waits up to ten seconds for the current screen to be of the given class. */
	static void waitFor(Class screen) {
		long end = System.currentTimeMillis() + 10000;
		while (!screen.isInstance(ScreenManager.getScreen())) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("expected " + screen.getName() + ", screen is " + ScreenManager.getScreen());
			}
			pause(20);
		}
	}

	static void pause(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
