package unnamed;

import javax.microedition.lcdui.Canvas;

/**
 * Handles the keys of the game screen: the cursor and turns go to the active view of the
 * #GamePlayScreen, '*' and '#' undo and redo, '3' opens its menu, whose entries reach the cube and
 * the #Solver. While a solver plays its moves the cube is locked and keys are ignored.
 */
public class SolveController extends GameModel
{
	/** the #GamePlayScreen with the views and the menu */
	private GamePlayScreen screen;

	/** Constructor.
	 * 
	 * @param solver the #Solver that Next step and Solve use
	 * @param cubeState the #UndoableCube of the game
	 * @param screen the #GamePlayScreen showing it */
	public SolveController(final Solver solver, final UndoableCube cubeState, final GamePlayScreen screen)
	{
		super(solver, cubeState, screen);
		this.screen = screen;
	}

	/**
	 * @see unnamed.WrapperScreen#onKey(int) */
	public void onKey(final int value)
	{
		// While the cube is locked every key is ignored, including the one that closes the menu.
		if (cubeState.isLocked())
			return;
		if (screen.getMenuOpen())
			onMenuKey(value);
		else
			onGameKey(value);
	}

	/** Keys while the menu is closed; views take the directions 1 up, 2 right, 3 down, 4 left. */
	private void onGameKey(final int value)
	{
		// The constructor only takes an UndoableCube, so this cast holds.
		UndoableCube cube = (UndoableCube) cubeState;
		switch (value)
		{
		case Canvas.UP:
		case '2':
			// The view gets a direction code, not the key: 1 up, 2 right, 3 down, 4 left.
			screen.getActiveView().handleKey(1);
			break;
		case Canvas.RIGHT:
		case '6':
			screen.getActiveView().handleKey(2);
			break;
		case Canvas.DOWN:
		case '8':
			screen.getActiveView().handleKey(3);
			break;
		case Canvas.LEFT:
		case '4':
			screen.getActiveView().handleKey(4);
			break;
		case Canvas.FIRE:
		case '5':
			// getTurnLevel gives the layer under the cursor and sets the direction that
			// getTurnDirection reads, so it comes first; 0 means there is no layer to turn.
			int level = screen.getActiveView().getTurnLevel();
			int direction = screen.getActiveView().getTurnDirection();
			if (level != 0)
				cubeState.startMove(new Move(level, direction));
			break;
		case '*':
			if (cube.canUndo())
				cube.undo();
			break;
		case '#':
			if (cube.canRedo())
				cube.redo();
			break;
		case '3':
			// These are set before opening because refreshAfterChange only updates them while the
			// menu is already open.
			screen.getMenuList().setEnabled(1, cube.canUndo());
			screen.getMenuList().setEnabled(2, cube.canRedo());
			screen.toggleMenu();
			break;
		}
	}

	/** Keys while the menu is open: 2 and 8 select, 5 chooses, 3 closes it. */
	private void onMenuKey(final int value)
	{
		UndoableCube cube = (UndoableCube) cubeState;
		switch (value)
		{
		case Canvas.UP:
		case '2':
		case Canvas.DOWN:
		case '8':
			// The raw value goes through, so moveSelection must handle both game key codes and the
			// '2' and '8' characters.
			screen.getMenuList().moveSelection(value);
			break;
		case Canvas.FIRE:
		case '5':
			switch (screen.getMenuList().getSelected())
			{
			// These indices follow the order of menuEntries in GamePlayScreen.
			case 0:
				ScreenManager.setScreen(new MainMenu());
				break;
			case 1:
				// the menu stays open, its greyed entries follow through GamePlayScreen.refreshAfterChange
				if (cube.canUndo())
					cube.undo();
				break;
			case 2:
				if (cube.canRedo())
					cube.redo();
				break;
			case 3:
				// toggleMenu runs the slide on this thread, so the menu is fully closed before the
				// solver starts.
				screen.toggleMenu();
				solver.nextStep();
				break;
			case 4:
				screen.toggleMenu();
				solver.advance();
				break;
			case 5:
				screen.toggleMenu();
				break;
			}
			break;
		case '3':
			screen.toggleMenu();
			break;
		}
	}
}
