/*
 * Builds a game screen around an UndoableCube made by LevelGenerator, with a solver picked from
 * the "all.solver" setting: "petrus" gives CubeSolver, "layer" gives MoveSolver, and any other
 * value throws. toBytes and fromBytes persist the cube and solver, and fromBytes rebuilds the
 * GamePlayScreen and SolveController around the restored cube. show registers this screen, its
 * model and, for "petrus" only, the solver as cube listeners. hide saves slot 0, then shuts the
 * solver down. refresh watches for a solved cube and switches screens.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Implements the GameScreen for the cube, persistable, pluggable solver. */
public class GamePlayCanvas extends BaseGameScreen implements Persistable
{
	/** the #UndoableCube used for the game. */
	private UndoableCube cube = null;
	/** the #Solver used for the game */
	private Solver solver = null;

	/** Boolean to show if the cube was already locked in. */
	private boolean lockedOnce = false;

	/**
	 * Creates a new cube with the solver chosen in the settings.
	 */
	public GamePlayCanvas()
	{
		this.setFullScreenMode(true);
		// The screen and controller built below share this cube, so every later view and solver
		// sees the same state.
		cube = new UndoableCube(new LevelGenerator().generate());
		String solverpref = SettingsStore.get("all.solver");
		if (solverpref.equals("petrus"))
			solver = new CubeSolver(cube);
		else if (solverpref.equals("layer"))
			solver = new MoveSolver(cube);
		else throw new RuntimeException("unknown solver");
		canvas = new GamePlayScreen(cube, this);
		handler = new SolveController(solver, cube, (GamePlayScreen) canvas);
	}

	public void fromBytes(final byte[] input)
	{
		ByteArrayInputStream bais = new ByteArrayInputStream(input);
		DataInputStream dis = new DataInputStream(bais);
		try
		{
			// Reads the layout written by toBytes: cube length, cube bytes, solver flag, solver
			// length, solver bytes.
			int len = dis.readInt();
			byte[] buf = new byte[len];
			dis.readFully(buf);
			cube.fromBytes(buf);
			
			String solverpref = SettingsStore.get("all.solver");
			boolean solverFlag = dis.readBoolean();
			// Solver bytes are read only when the stored flag matches the current setting (true
			// for "petrus", false for "layer"); if the setting changed since saving, the solver
			// keeps its fresh state.
			if (solverpref.equals("petrus"))
			{
				if (solverFlag)
				{
					len = dis.readInt();
					buf = new byte[len];
					dis.readFully(buf);
					solver.fromBytes(buf);
				}
			}
			else if (solverpref.equals("layer"))
			{
				if (!solverFlag)
				{
					len = dis.readInt();
					buf = new byte[len];
					dis.readFully(buf);
					solver.fromBytes(buf);
				}
			}
			else throw new RuntimeException("unknown solver");
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runs even after an IOException, so the screen is rebuilt on whatever cube state was
		// restored.
		this.canvas = new GamePlayScreen(cube, this);
		this.handler = new SolveController(solver, cube, (GamePlayScreen) canvas);
	}

	public byte[] toBytes()
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try
		{
			byte[] cubeData = cube.toBytes();
			// Example: 40 cube bytes and 12 solver bytes give 4 + 40 + 1 + 4 + 12 = 61 bytes in
			// all.
			dos.writeInt(cubeData.length);
			dos.write(cubeData);
			byte[] solverData;
			String solverpref = SettingsStore.get("all.solver");
			if (solverpref.equals("petrus"))
			{
				dos.writeBoolean(true);
				solverData = solver.toBytes();
				
				dos.writeInt(solverData.length);
				dos.write(solverData);
			}
			else if (solverpref.equals("layer"))
			{
				dos.writeBoolean(false);
				
				solverData = solver.toBytes();
				
				dos.writeInt(solverData.length);
				dos.write(solverData);
			}
			else throw new RuntimeException("unknown solver");
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}

	/**
	 * @see unnamed.BaseCanvas#show() */
	public void show()
	{
		super.show();
		cube.addListener(this);
		cube.addListener(this.getModel());
		// Only the "petrus" solver is a CubeSolver, so only that one is cast and registered.
		if (SettingsStore.get("all.solver").equals("petrus"))
		cube.addListener((CubeSolver)solver);
		repaint();
	}

	/** Saves the game, removes the model listener from the cube and shuts down the #Solver.
	 * @see unnamed.BaseCanvas#hide() */
	public void hide()
	{
		// Saving happens before the model listener is removed and the solver shut down.
		SaveGameStore.getInstance().save(0);
		cube.removeListener(this.getModel());
		solver.shutdown();
		super.hide();
	}

	/**
	 * @see unnamed.BaseGameScreen#refresh() */
	public void refresh()
	{
		((GamePlayScreen) canvas).refreshAfterChange();
		// lockedOnce only ever becomes true in this class, so one locked state marks the whole
		// game.
		if (cube.isLocked())
			lockedOnce = true;

		// check if the cube state changed to solved
		if (cube.getLastMove() != null && cube.isSolved())
		{
			// MainMenuScreen reads this "solved" state to change how the "Continue" entry is drawn
			// and selected.
			SettingsStore.set("all.state", "solved");
			// A game never locked ends on SolvedScreen with the move count; otherwise it goes to
			// HighScoreCanvas.
			if (!lockedOnce)
			{
				ScreenManager.setScreen(new SolvedScreen(cube.getMoveCount()));
			}
			else
			{
				ScreenManager.setScreen(new HighScoreCanvas("empty"));
			}
		}
	}
}
