package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

/**
 * The screens of the main menu: manual, options, high scores and credits.
 */
@Timeout(60)
class ScreensTest {

	@Test
	void manualListOpensItsThreeFormsAndBackLeadsOut() {
		Phone.mainMenu();
		Phone.choose(2);
		Class[] forms = { ManualScreen.class, HelpScreen.class, ManualFormScreen.class };
		for (int i = 0; i < forms.length; i++) {
			List list = (List) Phone.shown(ManualListScreen.class);
			assertEquals(3, list.size());
			// Selecting entry i and sending SELECT_COMMAND is what a List does on the phone.
			list.setSelectedIndex(i, true);
			Phone.command(List.SELECT_COMMAND);
			Phone.shown(forms[i]);
			// Back on a form leaves it, and the list is shown again for the next form.
			Phone.command("Back");
			Phone.waitFor(MainApp.class);
		}
		Phone.shown(ManualListScreen.class);
		Phone.command("Back");
		Phone.waitFor(MainMenu.class);
	}

	@Test
	void controlsNameTheGameKeys() {
		String help = ((StringItem) new HelpScreen().get(0)).getText();
		String[] keys = { "2", "4", "6", "8", "5", "3", "*", "#", "0" };
		for (int i = 0; i < keys.length; i++) {
			assertTrue(help.indexOf(keys[i]) >= 0, keys[i]);
		}
	}

	/**
	 * Each choice group stores its new value at once and the form is rebuilt with it first; a new
	 * start reads the same values from the record store.
	 */
	@Test
	void everyOptionIsStoredAndReadBackAfterANewStart() throws Exception {
		Phone.mainMenu();
		SettingsStore.set("all.view", "2d");
		Phone.choose(3);
		String[] keys = { "all.level", "all.color", "all.cursor", "all.animation", "all.solver", "all.view" };
		String[] stored = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			SettingsForm form = (SettingsForm) Phone.shown(SettingsForm.class);
			ChoiceGroup group = group(form, keys[i]);
			String before = SettingsStore.get(keys[i]);
			// The rebuilt form lists the current value first, so index 1 is always a change.
			String label = group.getString(1);
			group.setSelectedIndex(1, true);
			// setSelectedIndex does not notify the listener, so the state change is reported by
			// hand as a phone would.
			group.notifyStateChanged();
			stored[i] = SettingsStore.get(keys[i]);
			assertNotEquals(before, stored[i], keys[i]);
			// The form is replaced by a rebuilt one, so this waits until the old one is gone.
			while (Phone.current() == form) {
				Phone.pause(20);
			}
			SettingsForm rebuilt = (SettingsForm) Phone.shown(SettingsForm.class);
			assertEquals(label, group(rebuilt, keys[i]).getString(0));
		}
		// The emulator provides M3G, so three views are offered.
		assertEquals(3, ((SettingsForm) Phone.current()).getViewGroup().size(), "3d is offered with M3G");
		// Dropping the cached settings forces them to be read from the record store.
		newSettingsStore();
		for (int i = 0; i < keys.length; i++) {
			assertEquals(stored[i], SettingsStore.get(keys[i]));
		}
		Phone.command("Back");
		Phone.waitFor(MainMenu.class);
	}

	/** Drops the settings, as a new start of the MIDlet does; the next call reads the store. */
	private static void newSettingsStore() throws Exception {
		Field instance = SettingsStore.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The field is static, so the target object is null.
		instance.set(null, null);
	}

	/** A 3d view chosen on a phone with M3G leaves 2d and cross on one without. */
	@Test
	void withoutM3gAStored3dViewOffersTwoViews() {
		Phone.mainMenu();
		SettingsStore.set("all.view", "3d");
		// Without the M3G property the form sees a phone without M3G. The property is set again in
		// finally.
		String m3g = System.clearProperty("microedition.m3g.version");
		try {
			SettingsForm form = new SettingsForm();
			assertEquals(2, form.getViewGroup().size());
			// The stored 3d view is not offered, and 2d comes first.
			assertEquals(Translations.translate("CubeView2D"), form.getViewGroup().getString(0));
		} finally {
			System.setProperty("microedition.m3g.version", m3g);
			SettingsStore.set("all.view", "2d");
		}
	}

	/** A settings store whose record can't be read gives the defaults, and a change is saved. */
	@Test
	void anUnreadableSettingsStoreStartsWithDefaultsAndSavesAgain() throws Exception {
		Phone.mainMenu();
		RecordStore.deleteRecordStore("lannonex_config");
		// A newly created store has no record to read.
		RecordStore.openRecordStore("lannonex_config", true).closeRecordStore();
		newSettingsStore();
		assertEquals("2d", SettingsStore.get("all.view"));
		SettingsStore.set("all.level", "easy");
		newSettingsStore();
		assertEquals("easy", SettingsStore.get("all.level"));
		// Puts the level back for the other tests.
		SettingsStore.set("all.level", "standard");
	}

	private static ChoiceGroup group(SettingsForm form, String key) {
		return key.equals("all.level") ? form.getLevelGroup() : key.equals("all.color") ? form.getColorGroup()
				: key.equals("all.cursor") ? form.getCursorGroup() : key.equals("all.animation")
						? form.getAnimationGroup() : key.equals("all.solver") ? form.getSolverGroup() : form.getViewGroup();
	}

	@Test
	void highScoresStartWithDefaultsAndSwitchLevels() throws Exception {
		Phone.mainMenu();
		if (SettingsStore.recordStoreExists("lannonex_highscore"))
			RecordStore.deleteRecordStore("lannonex_highscore");
		Phone.choose(5);
		HighScoreScreen screen = (HighScoreScreen) ((HighScoreCanvas) ScreenManager.getScreen()).getGameCanvas();
		// Each level has five records, and the first five are easy's.
		for (int i = 0; i < 5; i++)
			assertTrue(score(1 + i).endsWith("  " + (985 + i)), "easy defaults");
		assertEquals("Dr. EiDruC  990", score(6));
		assertEquals("Dr. Fenwick  999", score(15));
		// 6 and RIGHT step the level up, and 4 and LEFT step it down. Both wrap between 0 and 2.
		Phone.key('6');
		assertEquals(1, GameTest.field(screen, "difficulty"));
		Phone.action(Canvas.RIGHT);
		Phone.action(Canvas.RIGHT);
		assertEquals(0, GameTest.field(screen, "difficulty"), "wraps");
		Phone.key('4');
		assertEquals(2, GameTest.field(screen, "difficulty"));
		Phone.action(Canvas.LEFT);
		assertEquals(1, GameTest.field(screen, "difficulty"));
		Phone.key('0');
		Phone.waitFor(MainMenu.class);
	}

	/**
	 * A new entry takes the place of the most moves; more moves than all five are not entered. The
	 * other levels' lists still show their fewest moves at the top (the last slot).
	 */
	@Test
	void theFiveFewestMovesAreKept() throws Exception {
		Phone.mainMenu();
		if (SettingsStore.recordStoreExists("lannonex_highscore"))
			RecordStore.deleteRecordStore("lannonex_highscore");
		SettingsStore.set("all.level", "standard");
		new HighScoreCanvas("empty");
		// The standard level keeps its five entries in records 6 to 10.
		String[] before = { score(6), score(7), score(8), score(9), score(10) };
		HighScoreCanvas entered = new HighScoreCanvas("Ann  12");
		// After the entry, old record 9 is in slot 6, old record 6 is in slot 9, and the new entry
		// is in slot 10, the top.
		assertEquals(before[3], score(6), "the most moves are gone");
		assertEquals(before[0], score(9));
		assertEquals("Ann  12", score(10));
		// the layout has split each entry: the moves stand in easyNames, drawn from the last slot up
		String[] easyMoves = (String[]) GameTest.field(entered.getGameCanvas(), "easyNames");
		assertEquals("985", easyMoves[4], "easy keeps its fewest moves at the top");
		// 9999 moves beat none of the five, so nothing changes.
		new HighScoreCanvas("Bob  9999");
		assertEquals(before[3], score(6));
	}

	/** A free slot ("empty") takes the next entry, and the list with it is laid out and drawn. */
	@Test
	void aFreeSlotTakesTheNextEntry() throws Exception {
		Phone.mainMenu();
		if (SettingsStore.recordStoreExists("lannonex_highscore"))
			RecordStore.deleteRecordStore("lannonex_highscore");
		RecordStore store = RecordStore.openRecordStore("lannonex_highscore", true);
		for (int record = 1; record <= 15; record++) {
			/**
			 * Records 8 to 10, three of standard's five slots, are free.
			 */
			byte[] entry = (record > 7 && record <= 10 ? "empty" : "Eve  " + (100 + record)).getBytes();
			store.addRecord(entry, 0, entry.length);
		}
		store.closeRecordStore();
		SettingsStore.set("all.level", "standard");
		HighScoreCanvas entered = new HighScoreCanvas("Ann  12");
		entered.getGameCanvas().paint(Image.createImage(entered.getWidth(), entered.getHeight()).getGraphics());
		// The first free slot, 8, takes the entry, and 10 stays free.
		assertEquals("Ann  12", score(8));
		assertEquals("empty", score(10));
	}

	static String score(int record) throws Exception {
		RecordStore store = RecordStore.openRecordStore("lannonex_highscore", false);
		String entry = new String(store.getRecord(record));
		store.closeRecordStore();
		return entry;
	}

	@Test
	void creditsDropLetterByLetterAndReturnToTheMenu() throws Exception {
		Phone.mainMenu();
		Phone.choose(6);
		CreditsScreen credits = (CreditsScreen) ((CreditsCanvas) ScreenManager.getScreen()).getGameCanvas();
		// Waits until two letters have dropped, so 0 leaves while the credits are running.
		while (((Integer) GameTest.field(credits, "charIndex")).intValue() < 2) {
			Phone.pause(20);
		}
		Phone.key('0');
		Phone.waitFor(MainMenu.class);
		// after the last name the menu comes back by itself
		Phone.choose(6);
		credits = (CreditsScreen) ((CreditsCanvas) ScreenManager.getScreen()).getGameCanvas();
		Field index = CreditsScreen.class.getDeclaredField("index");
		index.setAccessible(true);
		// Jumping to the last name makes the credits end by themselves.
		index.setInt(credits, ((String[]) GameTest.field(credits, "developers")).length - 1);
		Phone.waitFor(MainMenu.class);
		// Still on the main menu after 200 ms, so nothing brings the credits back.
		Phone.pause(200);
		assertTrue(ScreenManager.getScreen() instanceof MainMenu);
	}
}
