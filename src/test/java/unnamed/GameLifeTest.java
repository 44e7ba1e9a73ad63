/*
 * Runs the whole MIDlet through Phone and its menus, reading the game state from UndoableCube and
 * the record stores. Every test shares one running MIDlet and its stores. Each one first calls
 * Phone.mainMenu to reset the screen and the solved state, then sets any level it needs. Turns are
 * played with startMove and a join, or with GameTest.press, so each turn ends before the next
 * check.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.microemu.MIDletBridge;

/**
 * A game's life: a new game per level, solving it to the high scores, saving and Continue, and
 * the screensaver.
 */
@Timeout(90)
class GameLifeTest {

	@Test
	void scrambleLengthFollowsTheLevel() {
		Phone.mainMenu();
		String[] levels = { "easy", "standard", "professional" };
		int before = 0;
		for (int i = 0; i < levels.length; i++) {
			SettingsStore.set("all.level", levels[i]);
			// Scramble length must rise strictly from easy to standard to professional; before
			// starts at 0, so easy needs only one move.
			int moves = new LevelGenerator().generate().getMoveCount();
			assertTrue(moves > before, levels[i]);
			before = moves;
			// A started game shows a scrambled cube, yet its move count is zero and it has nothing
			// to undo.
			UndoableCube cube = GameTest.cubeOf(GameTest.startGame("2d"));
			assertFalse(cube.isSolved());
			assertEquals(0, cube.getMoveCount());
			assertFalse(cube.canUndo());
		}
	}

	@Test
	void solvingByHandEntersTheNameInTheLevelsHighScores() throws Exception {
		Phone.mainMenu();
		SettingsStore.set("all.level", "easy");
		UndoableCube cube = GameTest.cubeOf(GameTest.startGame("cross"));
		// the player's own turns, found by the solver but not played by it
		while (ScreenManager.getScreen() instanceof GamePlayCanvas) {
			MoveList moves = CubeSolver.solve(new BitIndex(cube.getCube()));
			for (int i = 0; i < moves.size() && ScreenManager.getScreen() instanceof GamePlayCanvas; i++) {
				cube.startMove((Move) moves.elementAt(i));
				cube.moveThread.join();
			}
		}
		SolvedScreen solved = (SolvedScreen) Phone.shown(SolvedScreen.class);
		// The first item must end with the cube's final move count.
		assertTrue(((StringItem) solved.get(0)).getText().endsWith(" " + cube.getMoveCount()));
		assertEquals("solved", SettingsStore.get("all.state"));
		((TextField) solved.get(1)).setString("Ann");
		Phone.command(new Command(Translations.translate("OK"), Command.OK, 1));
		Phone.waitFor(HighScoreCanvas.class);
		boolean entered = false;
		// The entry is looked for in records 1 to 5 in the form name, two spaces, moves, because
		// its slot depends on the other scores.
		for (int record = 1; record <= 5; record++) {
			entered |= ScreensTest.score(record).equals("Ann  " + cube.getMoveCount());
		}
		assertTrue(entered);
	}

	@Test
	void continueRestoresTheGameLeftEvenAfterARestart() throws Exception {
		Phone.mainMenu();
		// Without a save store, choice 1 must start a fresh game rather than a leftover one.
		if (SettingsStore.recordStoreExists("lannonex_savegame"))
			RecordStore.deleteRecordStore("lannonex_savegame");
		Phone.choose(1);
		UndoableCube fresh = GameTest.cubeOf((GamePlayCanvas) ScreenManager.getScreen());
		assertFalse(fresh.isSolved(), "nothing saved: a new game");
		assertEquals(0, fresh.getMoveCount());

		GamePlayCanvas game = (GamePlayCanvas) ScreenManager.getScreen();
		// These keys leave one move played and one undone, so the saved game has both an undo side
		// and a redo side.
		GameTest.press(fresh, '5');
		GameTest.press(fresh, '8');
		GameTest.press(fresh, '5');
		GameTest.press(fresh, '*');
		byte[] left = fresh.getCube().toBytes();
		// 3 opens the slide-in menu and 5 chooses its first entry, which leads to the main menu.
		Phone.key('3');
		Phone.key('5');
		Phone.waitFor(MainMenu.class);
		// pauseApp and startApp imitate the phone stopping and resuming the MIDlet; the 0 key then
		// brings back the main menu, where choice 1 continues the game.
		MIDletBridge.getMIDletAccess().pauseApp();
		MIDletBridge.getMIDletAccess().startApp();
		Phone.key('0');
		Phone.choose(1);
		UndoableCube restored = GameTest.cubeOf((GamePlayCanvas) ScreenManager.getScreen());
		assertArrayEquals(left, restored.getCube().toBytes());
		assertEquals(1, restored.getMoveCount());
		assertEquals(1, restored.getUndoCount());
		assertTrue(restored.canUndo());
		assertTrue(restored.canRedo());
		// Redo must still work after the restore, bringing the count to 2.
		GameTest.press(restored, '#');
		assertEquals(2, restored.getMoveCount());
	}

	@Test
	void screensaverScramblesAndSolvesUntilZero() throws Exception {
		Phone.mainMenu();
		Phone.choose(4);
		SolverMidlet saver = (SolverMidlet) ScreenManager.getScreen();
		CubeState cube = (CubeState) GameTest.field(saver, "cube");
		int scrambled = 0;
		int solved = 0;
		boolean wasSolved = true;
		// Changes in isSolved are sampled every 5 ms until two solves have been seen; since the
		// cube starts solved, each solve needs a scramble before it.
		while (solved < 2) {
			if (cube.isSolved() != wasSolved) {
				wasSolved = !wasSolved;
				if (wasSolved)
					solved++;
				else
					scrambled++;
			}
			Phone.pause(5);
		}
		assertTrue(scrambled >= 2);
		Phone.key('0');
		Phone.waitFor(MainMenu.class);
		ScreensaverController demo = (ScreensaverController) saver.getModel();
		// After leaving, the controller's running flag, read by reflection, must be false.
		assertFalse(((Boolean) GameTest.field(demo, "running")).booleanValue());
		// Moves are counted over two seconds after leaving; fewer than 40 counts as stopped.
		long moves = cube.getMoveCount();
		Phone.pause(2000);
		assertTrue(cube.getMoveCount() - moves < 40, "the demo stops");
	}
}
