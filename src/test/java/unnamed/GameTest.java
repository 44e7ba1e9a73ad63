package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * The game screen: keys through SolveController reach the cube in each view, the slide-in menu,
 * and the 2d cursor, whose view must show the cube's real state after every turn.
 */
@Timeout(60)
class GameTest {

	/** Starts a game from the main menu with the given view. */
	static GamePlayCanvas startGame(String view) {
		Phone.mainMenu();
		// The view is read when the game starts, so it is set before entry 0 is chosen.
		SettingsStore.set("all.view", view);
		Phone.choose(0);
		Phone.waitFor(GamePlayCanvas.class);
		return (GamePlayCanvas) ScreenManager.getScreen();
	}

	static UndoableCube cubeOf(GamePlayCanvas game) {
		return (UndoableCube) game.getModel().cubeState;
	}

	static GamePlayScreen screenOf(GamePlayCanvas game) {
		return (GamePlayScreen) game.getGameCanvas();
	}

	/** Waits until cursor threads, the move thread and any solver are done. */
	static void settle(UndoableCube cube) {
		// The 30 s bound makes a thread that never ends fail the test.
		long end = System.currentTimeMillis() + 30000;
		while (busy(cube)) {
			assertTrue(System.currentTimeMillis() < end, "game did not settle");
			Phone.pause(10);
		}
	}

	private static boolean busy(UndoableCube cube) {
		// A lock or a live move thread means a turn is still running.
		if (cube.isLocked() || (cube.moveThread != null && cube.moveThread.isAlive()))
			return true;
		// Cursor animations are found by their thread name, CursorMover.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("CursorMover") && t.isAlive())
				return true;
		}
		return false;
	}

	/** Presses a key and waits for what it started. */
	static void press(UndoableCube cube, char key) {
		Phone.key(key);
		// The short pause lets the threads the key starts exist before settle looks for them.
		Phone.pause(20);
		settle(cube);
	}

	@ParameterizedTest
	@ValueSource(strings = { "2d", "cross", "3d" })
	void keysTurnUndoAndRedoInEachView(String view) {
		GamePlayCanvas game = startGame(view);
		UndoableCube cube = cubeOf(game);
		AbstractGameScreen shown = screenOf(game).getActiveView();
		byte[] start = cube.getCube().toBytes();
		press(cube, '8');
		press(cube, '5');
		// Pressing 8 and then 5 must make exactly one move.
		assertEquals(1, cube.getMoveCount());
		assertFalse(java.util.Arrays.equals(start, cube.getCube().toBytes()));
		assertViewIndexFollows(shown, cube);
		press(cube, '*');
		assertEquals(0, cube.getMoveCount());
		assertTrue(java.util.Arrays.equals(start, cube.getCube().toBytes()));
		assertEquals(1, cube.getUndoCount());
		assertFalse(cube.canUndo());
		// An undo with nothing left to undo must not count.
		press(cube, '*');
		assertEquals(1, cube.getUndoCount(), "nothing to undo");
		press(cube, '#');
		assertEquals(1, cube.getMoveCount());
		assertViewIndexFollows(shown, cube);
		// With the one move redone, there is nothing left to redo.
		assertFalse(cube.canRedo());
	}

	/** The sticker index a view draws from holds the cube's state. */
	private static void assertViewIndexFollows(AbstractGameScreen view, CubeState cube) {
		BitIndex model = new BitIndex(cube.getCube());
		// Checks every position in CubeData.POSITIONS, each combined with the bit of each of its
		// faces.
		for (int i = 0; i < CubeData.POSITIONS.length; i++) {
			int[] faces = CubeData.facesOf(CubeData.POSITIONS[i]);
			for (int j = 0; j < faces.length; j++) {
				int code = CubeData.POSITIONS[i] | BitIndex.bitOf(faces[j]);
				assertEquals(model.stickerAt(code), view.getStickerIndex().stickerAt(code));
			}
		}
	}

	/**
	 * In the 2d view the cursor's first press in a direction turns its arrow and the next moves
	 * it; 5 moves the sticker under it the way the arrow points, in outer and middle layers;
	 * leaving the face turns the cube. After each step every drawn face shows its real sticker.
	 */
	@Test
	void twoDCursorTurnsLayersTheWayItsArrowPoints() throws Exception {
		GamePlayCanvas game = startGame("2d");
		UndoableCube cube = cubeOf(game);
		AnimatedCubeScreen view = (AnimatedCubeScreen) screenOf(game).getActiveView();
		RubiksCube drawn = view.cubeView;
		GameCanvasBase cursor = view.getCursor();
		assertViewShowsCube(drawn, cube);

		press(cube, '6');
		// The first press only turns the arrow to direction 2, and the cursor stays at x 0.
		assertEquals(2, cursor.getDirection());
		assertEquals(0.0, cursor.cursorPoint.getX());
		// the middle row moves the centre sticker right
		assertTurnMovesSticker(drawn, cube, 0, 0, '6');
		// The first 2 turns the arrow and the second moves the cursor to y 3.
		press(cube, '2');
		press(cube, '2');
		assertEquals(3.0, cursor.cursorPoint.getY(), "second press moves");
		// the top row moves to the left, the right column down
		press(cube, '4');
		assertTurnMovesSticker(drawn, cube, 0, 3, '4');
		// Two presses of 6 turn the arrow and move the cursor to x 3. The 8 that follows only
		// turns the arrow.
		press(cube, '6');
		press(cube, '6');
		press(cube, '8');
		assertTurnMovesSticker(drawn, cube, 3, 3, '8');
		// leaving the face at each side brings the next face to the front
		char[] ways = { '6', '2', '4', '8' };
		for (int i = 0; i < ways.length; i++) {
			int front = drawn.getFaceFront();
			// The front must change within five presses.
			for (int presses = 0; presses < 5 && drawn.getFaceFront() == front; presses++) {
				press(cube, ways[i]);
				assertViewShowsCube(drawn, cube);
			}
			assertNotEquals(front, drawn.getFaceFront(), "left the face with " + ways[i]);
			// The layer under the cursor must still turn right after the face has changed.
			assertTurnMovesSticker(drawn, cube, (int) cursor.cursorPoint.getX(), (int) cursor.cursorPoint.getY(), ways[i]);
		}
	}

	/**
	 * Turns with 5 and checks that the face from cell (x, y) of the front went a quarter turn the
	 * way the arrow points: to the right, up, left or down side.
	 */
	private static void assertTurnMovesSticker(RubiksCube drawn, UndoableCube cube, int x, int y, char arrow)
			throws Exception {
		// The front face lies at z 4.5, so the sticker in cell (x, y) has its centre at (x, y,
		// 4.5).
		Face moved = faceAt(drawn, x, y, 4.5);
		press(cube, '5');
		assertViewShowsCube(drawn, cube);
		// The sticker lands on the side the arrow points to. For example, with the arrow right it
		// goes from (x, y, 4.5) to (4.5, y, -x).
		switch (arrow) {
		case '6':
			assertEquals(moved, faceAt(drawn, 4.5, y, -x));
			break;
		case '4':
			assertEquals(moved, faceAt(drawn, -4.5, y, x));
			break;
		case '2':
			assertEquals(moved, faceAt(drawn, x, 4.5, -y));
			break;
		default:
			assertEquals(moved, faceAt(drawn, x, -4.5, y));
		}
	}

	private static Face faceAt(RubiksCube drawn, double x, double y, double z) throws Exception {
		Face[] faces = (Face[]) field(drawn, "cubies");
		for (int i = 0; i < faces.length; i++) {
			CubeOrientation c = faces[i].getCenter();
			// A match within 1 on each axis tolerates rounding in the turned coordinates.
			if (Math.abs(c.getX() - x) < 1 && Math.abs(c.getY() - y) < 1 && Math.abs(c.getZ() - z) < 1)
				return faces[i];
		}
		throw new AssertionError("no face at " + x + "," + y + "," + z);
	}

	/**
	 * Every face of the drawn cube, at its place on the screen, shows the sticker the cube model
	 * has at that place; the screen sides stand for the faces RubiksCube names them after.
	 */
	static void assertViewShowsCube(RubiksCube drawn, CubeState cube) throws Exception {
		BitIndex model = new BitIndex(cube.getCube());
		int right = drawn.getFaceRight();
		int left = ((Integer) field(drawn, "faceLeft")).intValue();
		int up = drawn.getFaceTop();
		int down = ((Integer) field(drawn, "faceBottom")).intValue();
		int front = drawn.getFaceFront();
		int back = drawn.getFaceBack();
		Face[] faces = (Face[]) field(drawn, "cubies");
		for (int i = 0; i < faces.length; i++) {
			CubeOrientation c = faces[i].getCenter();
			// A coordinate beyond 1.5 puts the piece on that side. The position is the OR of the
			// three side codes.
			int position = side(c.getX(), right, left) | side(c.getY(), up, down) | side(c.getZ(), front, back);
			// The sticker's own face is on the axis whose coordinate lies beyond 4, where face
			// centres sit (4.5).
			int face = Math.abs(c.getX()) > 4 ? side(c.getX(), right, left)
					: Math.abs(c.getY()) > 4 ? side(c.getY(), up, down) : side(c.getZ(), front, back);
			int code = position | BitIndex.bitOf(face);
			assertEquals(model.stickerAt(code), ((Integer) field(faces[i], "colorIndex")).intValue(), "sticker " + code);
		}
	}

	private static int side(double coordinate, int plus, int minus) {
		// Between -1.5 and 1.5 is the middle layer, which gives code 0.
		return coordinate > 1.5 ? plus : coordinate < -1.5 ? minus : 0;
	}

	static Object field(Object owner, String name) throws Exception {
		// Only fields declared by the runtime class itself are found, not inherited ones.
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	/**
	 * The slide-in menu: Undo and Redo greyed when impossible, Next step plays the solver's next
	 * moves, Solve plays on to the solved cube, which then shows the high scores without an entry.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "petrus", "layer" })
	void menuEntriesReachCubeAndSolver(String solver) throws Exception {
		Phone.mainMenu();
		SettingsStore.set("all.solver", solver);
		GamePlayCanvas game = startGame("2d");
		UndoableCube cube = cubeOf(game);
		GamePlayScreen screen = screenOf(game);
		// This is the array the menu itself holds, so later checks see its updates.
		boolean[] enabled = (boolean[]) field(screen.getMenuList(), "enabled");
		press(cube, '5');
		press(cube, '3');
		assertTrue(screen.getMenuOpen());
		// After one move Undo is enabled and Redo is not.
		assertTrue(enabled[1]);
		assertFalse(enabled[2], "nothing to redo");
		// 8 and 5 choose Undo, which enables Redo.
		press(cube, '8');
		press(cube, '5');
		assertEquals(0, cube.getMoveCount(), "undone");
		assertTrue(enabled[2]);
		press(cube, '8');
		assertEquals(2, screen.getMenuList().getSelected());
		press(cube, '5');
		assertEquals(1, cube.getMoveCount(), "redone");
		// The next entry, Next step, closes the menu and plays more than one move.
		press(cube, '8');
		press(cube, '5');
		assertFalse(screen.getMenuOpen());
		assertTrue(cube.getMoveCount() > 1, "next step");
		press(cube, '3');
		press(cube, '8');
		press(cube, '8');
		press(cube, '5');
		assertFalse(screen.getMenuOpen(), "back to game");
		// Opening the menu and going up one chooses Solve, which ends on the high scores.
		press(cube, '3');
		press(cube, '2');
		press(cube, '5');
		Phone.waitFor(HighScoreCanvas.class);
		assertTrue(cube.isSolved());
	}

	@Test
	void menuLeadsBackToTheMainMenu() {
		GamePlayCanvas game = startGame("cross");
		Phone.key('3');
		// The loop relies on the selection reaching entry 0 by pressing 2.
		while (screenOf(game).getMenuList().getSelected() != 0) {
			Phone.key('2');
		}
		Phone.key('5');
		Phone.waitFor(MainMenu.class);
	}

	/** A menu with fewer entries than rows repeats them round the selection and is drawn. */
	@Test
	void aMenuShorterThanItsRowsIsDrawn() {
		GamePlayScreen screen = screenOf(startGame("2d"));
		// Four entries are fewer than the rows, so the entries repeat. Drawing must not throw.
		String[] entries = { "MainMenu", "Undo", "Redo", "Solve" };
		new GameMenuList(entries, screen.getWidth(), screen.getHeight(), screen)
				.drawMenu(Image.createImage(screen.getWidth(), screen.getHeight()).getGraphics());
	}

	/** The colour scheme colours the 2d and cross views; the cursor option colours the cursor. */
	@ParameterizedTest
	@ValueSource(strings = { "2d", "cross" })
	void colourSchemeAndCursorShowInTheView(String view) {
		Phone.mainMenu();
		SettingsStore.set("all.color", "colorTwo");
		SettingsStore.set("all.cursor", "cursorThree");
		GamePlayCanvas game = startGame(view);
		Image image = Image.createImage(game.getWidth(), game.getHeight());
		game.paint(image.getGraphics());
		int[] pixels = new int[image.getWidth() * image.getHeight()];
		image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
		java.util.Set<Integer> colours = new java.util.HashSet<Integer>();
		for (int i = 0; i < pixels.length; i++) {
			// Alpha is masked off so that colours compare as RGB values.
			colours.add(pixels[i] & 0xFFFFFF);
		}
		int[] schemeTwo = { 0xCD6600, 0x97FFFF, 0x9ACD32, 0xFFEFD5, 0xFF34B3 };
		int shown = 0;
		for (int i = 0; i < schemeTwo.length; i++) {
			shown += colours.contains(schemeTwo[i]) ? 1 : 0;
		}
		assertTrue(shown >= 3, "colours of the second scheme");
		assertFalse(colours.contains(0x0000FF) || colours.contains(0xFFA500), "no colours of the first scheme");
		assertTrue(colours.contains(0x008B00), "the green cursor");
	}

	/**
	 * In the cross and 3d views the cursor leaves its face on every side and the layer under it
	 * still turns; a repaint never moves the 3d cursor.
	 */
	@ParameterizedTest
	@ValueSource(strings = { "cross", "3d" })
	void cursorCrossesEveryEdgeAndStillTurns(String view) throws Exception {
		GamePlayCanvas game = startGame(view);
		UndoableCube cube = cubeOf(game);
		AbstractGameScreen shown = screenOf(game).getActiveView();
		// The 3d view keeps its cursor in controller with faceId, and the cross view keeps it in
		// pad with style.
		Object cursor = view.equals("3d") ? field(shown, "controller") : field(shown, "pad");
		String face = view.equals("3d") ? "faceId" : "style";
		char[] ways = { '6', '2', '4', '8' };
		for (int i = 0; i < ways.length; i++) {
			Object start = field(cursor, face);
			for (int presses = 0; presses < 5 && field(cursor, face).equals(start); presses++) {
				press(cube, ways[i]);
			}
			assertNotEquals(start, field(cursor, face), "left the face with " + ways[i]);
			int moves = cube.getMoveCount();
			// A turn right after leaving the face must add exactly one move.
			press(cube, '5');
			assertEquals(moves + 1, cube.getMoveCount());
			assertViewIndexFollows(shown, cube);
		}
		Object position = field(cursor, "position");
		Image image = Image.createImage(game.getWidth(), game.getHeight());
		game.paint(image.getGraphics());
		// The screen is painted twice, so a cursor moved by painting would show.
		game.paint(image.getGraphics());
		assertEquals(position, field(cursor, "position"), "a repaint leaves the cursor");
	}
}
