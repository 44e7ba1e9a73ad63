package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class GamePlayScreen extends ParentCanvas implements MoveListener {

	private AbstractGameScreen activeView;
	private UndoableCube gameState;
	private int slideStep = 0;
	private int slideSteps = 10;
	private GameMenuList buttons;
	private boolean menuOpen = false;

	private boolean busy = false;
	private Font smallFont;
	private String menuLabel = Translations.translate("Menu");
	private String undoLabel = Translations.translate("Undo");
	private String redoLabel = Translations.translate("Redo");
	private String movesLabel = Translations.translate("Moves");

	private String label = new StringBuffer("3: ").append(menuLabel)
			.toString();
	private String[] strings = { Translations.translate("MainMenu"), undoLabel,
			redoLabel, Translations.translate("NextStep"),
			Translations.translate("Solve"), Translations.translate("BackGame") };

	/**
	 * The view named in the "all.view" setting decides which renderer is built; any other value
	 * throws, so the setting must hold "2d", "3d" or "cross".
	 */
	public GamePlayScreen(UndoableCube gameState, GameCanvas parent) {
		super(parent);
		this.gameState = gameState;
		buttons = new GameMenuList(strings, getWidth(), getHeight(), this);
		smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE);

		// Create the view chosen in the settings
		final String view = SettingsStore.get("all.view");
		if(view.equals("2d")){
			this.activeView = new AnimatedCubeScreen(gameState, null, this);
		}else if (view.equals("3d")){
			this.activeView = new View3D(gameState, null, this);
			
		}else if (view.equals("cross")){
			this.activeView = new CubeScreen(gameState, null, this);
		}else{
			throw new RuntimeException("unknown view");
		}

		// Menu entry 2 is Redo and entry 1 is Undo (indices into strings), so they are enabled
		// only when the game state allows that step.
		if(!this.gameState.canRedo()){
    		buttons.setEnabled(2, false);
    	}
		else{
			buttons.setEnabled(2, true);
		}
    	
    	if(!this.gameState.canUndo()){
    		buttons.setEnabled(1, false);
    	}
		else{
			buttons.setEnabled(1, true);
		}
	}

	public void paint(final Graphics g) {
		final int skipTop = drawHeader(g);
		int skipBottom;
		// Slide animation state: 0 means the menu is closed and the key footer is shown,
		// slideSteps means the menu is fully open over the bottom half, and values in between draw
		// a grey panel growing from the bottom.
		if (slideStep == 0) {
			skipBottom = drawFooter(g);
		} else if (slideStep == slideSteps) {
			// The fully open menu is clipped to the lower half, so the full-screen fill only
			// paints that half grey.
			g.setClip(0, getHeight() / 2, getWidth(), getHeight() / 2);
			g.setColor(0xe0e0e0);
			g.fillRect(0, 0, getWidth(), getHeight());
			buttons.drawMenu(g);
			skipBottom = getHeight() / 2;
		} else {
			skipBottom = drawFooter(g);
			// The panel grows linearly to half the screen height, e.g. with a height of 320 and
			// step 4 of 10 it is 160*4/10 = 64 pixels, but it never becomes shorter than the
			// footer it covers.
			final int skipBottom_ = (getHeight() / 2) * slideStep / slideSteps;
			if (skipBottom_ > skipBottom)
				skipBottom = skipBottom_;
			g.setColor(0xe0e0e0);
			g.fillRect(0, getHeight() - skipBottom, getWidth(), skipBottom);
		}
		// The cube view is clipped to the band left between the header and the footer or menu, so
		// it cannot paint over them.
		g.setClip(0, skipTop, getWidth(), getHeight() - skipTop - skipBottom);
		activeView.paint(g);
	}
	
	private int drawFooter(final Graphics g) {

		final String twoString = "2:";
		
		final String fourString = "4:";
		
		final String fiveString = "5:";
		
		final String sixString = "6:";
		
		final String eightString = "8:";
		
		int iHeight;
		int margin;
		int gabeWidth;
		int gabeHeight;
		int fontHeight;

		// The footer is tall enough for one line in the current font plus one line in the large
		// font, plus one pixel.
		iHeight = g.getFont().getHeight() + this.smallFont.getHeight() + 1;
		Font oldFont = g.getFont();

		g.setFont(this.smallFont);
		g.setColor(0, 0, 0);
		g.fillRect(0, getHeight() - iHeight, getWidth(), iHeight);
		g.setColor(0xff0000);
		// The "3: Menu" hint is centred horizontally and sits one current-font line above the
		// bottom edge.
		g.drawString(label, (getWidth() - g.getFont().stringWidth(label)) / 2,
				getHeight() - oldFont.getHeight(), Graphics.BOTTOM
						| Graphics.LEFT);
		g.setFont(oldFont);
		g.setColor(0xffffff);

		gabeWidth = g.getClipWidth();

		gabeHeight = g.getClipHeight();

		margin = 24;

		fontHeight = 17;

		final int v = 20;

		final int y2 = 33;

		final int text3 = Graphics.BOTTOM | Graphics.LEFT;

		// Five key hints side by side
		int offset = gabeWidth / 5;
		int menuWidth = g.getFont().stringWidth(twoString);

		// 2: arrow up
		g.drawString(twoString, 0 * offset, gabeHeight, text3);
		g.fillTriangle(0 * offset + menuWidth, gabeHeight - 7, 0 * offset + menuWidth + 9, gabeHeight - 7,
				0 * offset + menuWidth + 5, gabeHeight - 12);
		g.fillRect(0 * offset + menuWidth + 4, gabeHeight - 7, 2, 4);

		// 4: arrow left
		g.drawString(fourString, 1 * offset, gabeHeight, text3);
		g.fillTriangle(1 * offset + menuWidth + 6, gabeHeight - 2, 1 * offset + menuWidth + 6, gabeHeight - 11,
				1 * offset + menuWidth + 1, gabeHeight - 6);
		g.fillRect(1 * offset + menuWidth + 6, gabeHeight - 7, 4, 2);

		// 6: arrow right
		g.drawString(sixString, 2 * offset, gabeHeight, text3);
		g.fillTriangle(2 * offset + menuWidth + 7, gabeHeight - 2, 2 * offset + menuWidth + 7, gabeHeight - 11,
				2 * offset + menuWidth + 11, gabeHeight - 6);
		g.fillRect(2 * offset + menuWidth + 4, gabeHeight - 7, 4, 2);

		// 8: arrow down
		g.drawString(eightString, 3 * offset, gabeHeight, text3);
		g.fillTriangle(3 * offset + menuWidth, gabeHeight - 7, 3 * offset + menuWidth + 9, gabeHeight - 7,
				3 * offset + menuWidth + 5, gabeHeight - 3);
		g.fillRect(3 * offset + menuWidth + 4, gabeHeight - 11, 2, 4);

		// 5: circular arrow
		g.drawString(fiveString, 4 * offset, gabeHeight, text3);
		g.drawArc(4 * offset + menuWidth, g.getClipHeight() - 12, 8, 8, 0, 250);
		g.fillTriangle(4 * offset + menuWidth + 4, gabeHeight - 7, 4 * offset + menuWidth + 12, gabeHeight - 7,
				4 * offset + menuWidth + 8, gabeHeight - 3);
		return iHeight;
	}

	private int drawHeader(final Graphics g) {
		final int myOwnWidth = g.getClipWidth();

		final int myOwnHeight = g.getClipHeight();

		final int margin = 24;

		final int v = 17;

		final int y2 = 20;

		final String s = "-";

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		final int fontHeight = g.getFont().getHeight();
		final int fontWidth = g.getFont().stringWidth(s);

		// Checks whether redo, the move count, the undo count and undo all fit on one line. If
		// they do not, the undo and redo hints move to a second header line.
		final boolean big = g
				.getFont()
				.stringWidth(
						new StringBuffer("#:").append(redoLabel).append(s)
								.append(gameState.getMoveCount()).append(" ")
								.append(movesLabel).append(s).append("Undos: ")
								.append(gameState.getUndoCount()).append(s)
								.append("*:").append(undoLabel).toString()) <= myOwnWidth;

		g.setColor(0, 0, 0);
		if (!big && (gameState.canUndo() || gameState.canRedo())) {
			g.fillRect(0, 0, getWidth(), fontHeight * 2);
		} else {
			g.fillRect(0, 0, getWidth(), fontHeight);
		}
		g.setColor(255, 255, 255);
		g.drawString(new StringBuffer().append(gameState.getMoveCount())
				.append(" ").append(movesLabel).toString(), myOwnWidth / 2
				- fontWidth, 0, margin);
		g.drawString(s, myOwnWidth / 2, 0, v);
		g.drawString(new StringBuffer("Undos: ").append(
				gameState.getUndoCount()).toString(), myOwnWidth / 2
				+ fontWidth, 0, y2);
		if (gameState.canUndo()) {
			if (big) {
				g.drawString(new StringBuffer("*:").append(undoLabel)
						.toString(), myOwnWidth, 0, margin);
			} else {
				g.drawString(new StringBuffer("*:").append(undoLabel)
						.toString(), (myOwnWidth + fontWidth) / 2, fontHeight, y2);
			}
		}
		if (gameState.canRedo()) {
			if (big) {
				g.drawString(new StringBuffer("#:").append(redoLabel)
						.toString(), 0, 0, y2);
			} else {
				g.drawString(new StringBuffer("#:").append(redoLabel)
						.toString(), (myOwnWidth - fontWidth) / 2, fontHeight,
						margin);
			}
		}
		// The returned height must match the band filled above, so the view clip starts right
		// below the header.
		return !big
				&& (gameState.canUndo() || gameState
						.canRedo()) ? fontHeight * 2 : fontHeight;
	}

	/**
	 * Resets the view and updates Undo/Redo enablement only while the menu is open, then repaints.
	 */
	public void refresh2() {
		activeView.updateFromCube();
		if (menuOpen) {
			if(!gameState.canRedo()){
	    		buttons.setEnabled(2, false);
	    	}
			else{
				buttons.setEnabled(2, true);
			}
	    	
	    	if(!gameState.canUndo()){
	    		buttons.setEnabled(1, false);
	    	}
			else{
				buttons.setEnabled(1, true);
			}
		}
		refresh();
	}

	public AbstractGameScreen getActiveView() {
		return activeView;
	}

	/**
	 * Ignored while busy. run() is called directly, so the slide animation runs on the calling
	 * thread instead of a new one.
	 */
	public void openMenu() {

		if (busy)
			return;
		new AnimationThread(this).run();
	}

	public boolean getMenuOpen() {
		return menuOpen;
	}

	public GameMenuList getButtons() {
		return buttons;
	}

	/**
	 * Static accessors let AnimationThread drive the busy flag, the menu state and the slide step.
	 */
	static void setBusy(final GamePlayScreen gameScreen3D,
			final boolean busy) {
		gameScreen3D.busy = busy;
	}

	static boolean peekMenuOpen(final GamePlayScreen gameScreen3D) {
		return gameScreen3D.menuOpen;
	}

	static void setMenuOpen(final GamePlayScreen gameScreen3D,
			final boolean menuOpen) {
		gameScreen3D.menuOpen = menuOpen;
	}

	

	static int getSlideSteps(final GamePlayScreen gameScreen3D) {
		return gameScreen3D.slideSteps;
	}

	static void setSlideStep(final GamePlayScreen act, final int step) {
		act.slideStep = step;
	}


}
