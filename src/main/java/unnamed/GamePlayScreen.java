/*
 * Runs the in-game screen. A cube view, picked from the "all.view" setting, fills the space
 * between a header and a footer. The header shows the move and undo counts, the footer shows key
 * hints, and a menu panel can slide up over the bottom half. paint draws the header first. It then
 * draws the footer, a growing grey panel or the full menu, chosen by slideStep, and finally clips
 * the view to the space left over. slideStep, menuOpen and busy are changed from outside through
 * the static accessors. refreshAfterChange passes cube changes to the view and, while the menu is
 * open, to the Undo and Redo entries.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class GamePlayScreen extends ParentCanvas implements MoveListener {

	private AbstractGameScreen activeView;
	private UndoableCube gameState;
	/**
	 * Slide position of the menu panel. 0 shows the footer, slideSteps shows the whole menu, and
	 * any other value draws a partly raised grey panel.
	 */
	private int slideStep = 0;
	private int slideSteps = 10;
	private GameMenuList menuList;
	private boolean menuOpen = false;

	/**
	 * While true, toggleMenu returns at once. It is changed only through setBusy.
	 */
	private boolean busy = false;
	private Font hintFont;
	private String menuLabel = Translations.translate("Menu");
	private String undoLabel = Translations.translate("Undo");
	private String redoLabel = Translations.translate("Redo");
	private String movesLabel = Translations.translate("Moves");

	private String menuHint = new StringBuffer("3: ").append(menuLabel)
			.toString();
	/**
	 * The constructor and refreshAfterChange pass fixed setEnabled indices that depend on this
	 * order, so reordering the strings moves which entries they switch.
	 */
	private String[] menuEntries = { Translations.translate("MainMenu"), undoLabel,
			redoLabel, Translations.translate("NextStep"),
			Translations.translate("Solve"), Translations.translate("BackGame") };

	public GamePlayScreen(UndoableCube gameState, GameCanvas parent) {
		super(parent);
		this.gameState = gameState;
		menuList = new GameMenuList(menuEntries, getWidth(), getHeight(), this);
		hintFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE);

		// Create the view chosen in the settings
		final String view = SettingsStore.get("all.view");
		// Any value other than "2d", "3d" or "cross" ends construction with a RuntimeException.
		// Each view is built with a null owner.
		if(view.equals("2d")){
			this.activeView = new AnimatedCubeScreen(gameState, null, this);
		}else if (view.equals("3d")){
			this.activeView = new View3D(gameState, null, this);
			
		}else if (view.equals("cross")){
			this.activeView = new CubeScreen(gameState, null, this);
		}else{
			throw new RuntimeException("unknown view");
		}

		// Menu entry 2 is Redo and entry 1 is Undo (indices into menuEntries), so they are enabled
		// only when the game state allows that step.
		if(!this.gameState.canRedo()){
    		menuList.setEnabled(2, false);
    	}
		else{
			menuList.setEnabled(2, true);
		}
    	
    	if(!this.gameState.canUndo()){
    		menuList.setEnabled(1, false);
    	}
		else{
			menuList.setEnabled(1, true);
		}
	}

	public void paint(final Graphics g) {
		final int skipTop = drawHeader(g);
		int skipBottom;
		if (slideStep == 0) {
			skipBottom = drawFooter(g);
		} else if (slideStep == slideSteps) {
			// Clipping to the lower half first means the full-screen fill greys only that half,
			// where the menu is then drawn.
			g.setClip(0, getHeight() / 2, getWidth(), getHeight() / 2);
			g.setColor(0xe0e0e0);
			g.fillRect(0, 0, getWidth(), getHeight());
			menuList.drawMenu(g);
			skipBottom = getHeight() / 2;
		} else {
			skipBottom = drawFooter(g);
			// The panel grows with the step. For example, with a height of 320 and step 4 of 10,
			// the panel is 160*4/10 = 64 pixels.
			final int panelHeight = (getHeight() / 2) * slideStep / slideSteps;
			// The grey fill uses the larger of the panel and footer heights, so it always covers
			// the whole footer drawn just before.
			if (panelHeight > skipBottom)
				skipBottom = panelHeight;
			g.setColor(0xe0e0e0);
			g.fillRect(0, getHeight() - skipBottom, getWidth(), skipBottom);
		}
		// setClip replaces the earlier clip, so the view paints only between the header and the
		// bottom area. Continuing the example with a 20-pixel header, the view gets 320-20-64 =
		// 236 pixels.
		g.setClip(0, skipTop, getWidth(), getHeight() - skipTop - skipBottom);
		activeView.paint(g);
	}
	
	private int drawFooter(final Graphics g) {

		final String twoString = "2:";
		
		final String fourString = "4:";
		
		final String fiveString = "5:";
		
		final String sixString = "6:";
		
		final String eightString = "8:";
		
		int footerHeight;
		int clipWidth;
		int clipHeight;

		// The footer has two rows: the key hints in the current font and the bold menu hint above
		// them, plus one pixel. Because paint calls drawHeader first, the current font here is the
		// small system font.
		footerHeight = g.getFont().getHeight() + this.hintFont.getHeight() + 1;
		Font oldFont = g.getFont();

		g.setFont(this.hintFont);
		g.setColor(0, 0, 0);
		g.fillRect(0, getHeight() - footerHeight, getWidth(), footerHeight);
		g.setColor(0xff0000);
		// The hint is centred, and its bottom edge sits one key-hint line above the canvas bottom,
		// leaving that line free for the key hints.
		g.drawString(menuHint, (getWidth() - g.getFont().stringWidth(menuHint)) / 2,
				getHeight() - oldFont.getHeight(), Graphics.BOTTOM
						| Graphics.LEFT);
		g.setFont(oldFont);
		g.setColor(0xffffff);

		// The key hints are placed by the current clip's size, not the canvas size, so their row
		// ends at the bottom of the clip.
		clipWidth = g.getClipWidth();

		clipHeight = g.getClipHeight();

		final int anchor = Graphics.BOTTOM | Graphics.LEFT;

		// Five key hints side by side
		int slotWidth = clipWidth / 5;
		// The width of "2:" sets the glyph offset in every slot, so all five labels are laid out
		// as if they were equally wide.
		int keyLabelWidth = g.getFont().stringWidth(twoString);

		// 2: arrow up
		g.drawString(twoString, 0 * slotWidth, clipHeight, anchor);
		// Each arrow is a triangle head plus a small rectangle shaft. Its offsets are in pixels up
		// from the clip bottom.
		g.fillTriangle(0 * slotWidth + keyLabelWidth, clipHeight - 7, 0 * slotWidth + keyLabelWidth + 9, clipHeight - 7,
				0 * slotWidth + keyLabelWidth + 5, clipHeight - 12);
		g.fillRect(0 * slotWidth + keyLabelWidth + 4, clipHeight - 7, 2, 4);

		// 4: arrow left
		g.drawString(fourString, 1 * slotWidth, clipHeight, anchor);
		g.fillTriangle(1 * slotWidth + keyLabelWidth + 6, clipHeight - 2, 1 * slotWidth + keyLabelWidth + 6, clipHeight - 11,
				1 * slotWidth + keyLabelWidth + 1, clipHeight - 6);
		g.fillRect(1 * slotWidth + keyLabelWidth + 6, clipHeight - 7, 4, 2);

		// 6: arrow right
		g.drawString(sixString, 2 * slotWidth, clipHeight, anchor);
		g.fillTriangle(2 * slotWidth + keyLabelWidth + 7, clipHeight - 2, 2 * slotWidth + keyLabelWidth + 7, clipHeight - 11,
				2 * slotWidth + keyLabelWidth + 11, clipHeight - 6);
		g.fillRect(2 * slotWidth + keyLabelWidth + 4, clipHeight - 7, 4, 2);

		// 8: arrow down
		g.drawString(eightString, 3 * slotWidth, clipHeight, anchor);
		g.fillTriangle(3 * slotWidth + keyLabelWidth, clipHeight - 7, 3 * slotWidth + keyLabelWidth + 9, clipHeight - 7,
				3 * slotWidth + keyLabelWidth + 5, clipHeight - 3);
		g.fillRect(3 * slotWidth + keyLabelWidth + 4, clipHeight - 11, 2, 4);

		// 5: circular arrow
		g.drawString(fiveString, 4 * slotWidth, clipHeight, anchor);
		// A 250-degree arc starting at the 3 o'clock position, plus a downward triangle, forms the
		// circular arrow.
		g.drawArc(4 * slotWidth + keyLabelWidth, g.getClipHeight() - 12, 8, 8, 0, 250);
		g.fillTriangle(4 * slotWidth + keyLabelWidth + 4, clipHeight - 7, 4 * slotWidth + keyLabelWidth + 12, clipHeight - 7,
				4 * slotWidth + keyLabelWidth + 8, clipHeight - 3);
		return footerHeight;
	}

	private int drawHeader(final Graphics g) {
		final int clipWidth = g.getClipWidth();

		final String dash = "-";

		g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
				Font.SIZE_SMALL));
		final int fontHeight = g.getFont().getHeight();
		final int dashWidth = g.getFont().stringWidth(dash);

		// The test string always includes both the Undo and Redo hints, whether or not they are
		// available, so the layout depends only on the widths.
		final boolean fitsOneLine = g
				.getFont()
				.stringWidth(
						new StringBuffer("#:").append(redoLabel).append(dash)
								.append(gameState.getMoveCount()).append(" ")
								.append(movesLabel).append(dash).append("Undos: ")
								.append(gameState.getUndoCount()).append(dash)
								.append("*:").append(undoLabel).toString()) <= clipWidth;

		g.setColor(0, 0, 0);
		// A second line is used only when the full line does not fit and at least one hint will be
		// drawn.
		if (!fitsOneLine && (gameState.canUndo() || gameState.canRedo())) {
			g.fillRect(0, 0, getWidth(), fontHeight * 2);
		} else {
			g.fillRect(0, 0, getWidth(), fontHeight);
		}
		g.setColor(255, 255, 255);
		// The move count ends just left of the centred dash and the undo count starts just right
		// of it, so the dash stays in the middle.
		g.drawString(new StringBuffer().append(gameState.getMoveCount())
				.append(" ").append(movesLabel).toString(), clipWidth / 2
				- dashWidth, 0, Graphics.TOP | Graphics.RIGHT);
		g.drawString(dash, clipWidth / 2, 0, Graphics.TOP | Graphics.HCENTER);
		g.drawString(new StringBuffer("Undos: ").append(
				gameState.getUndoCount()).toString(), clipWidth / 2
				+ dashWidth, 0, Graphics.TOP | Graphics.LEFT);
		// When everything fits, Undo goes at the right end of the first line and Redo at the left
		// end. Otherwise both move to the second line, with Redo ending and Undo starting half a
		// dash width from the centre.
		if (gameState.canUndo()) {
			if (fitsOneLine) {
				g.drawString(new StringBuffer("*:").append(undoLabel)
						.toString(), clipWidth, 0, Graphics.TOP | Graphics.RIGHT);
			} else {
				g.drawString(new StringBuffer("*:").append(undoLabel)
						.toString(), (clipWidth + dashWidth) / 2, fontHeight, Graphics.TOP | Graphics.LEFT);
			}
		}
		if (gameState.canRedo()) {
			if (fitsOneLine) {
				g.drawString(new StringBuffer("#:").append(redoLabel)
						.toString(), 0, 0, Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString(new StringBuffer("#:").append(redoLabel)
						.toString(), (clipWidth - dashWidth) / 2, fontHeight,
						Graphics.TOP | Graphics.RIGHT);
			}
		}
		// This must match the height filled above, so that paint clips the view to start below the
		// black bar.
		return !fitsOneLine
				&& (gameState.canUndo() || gameState
						.canRedo()) ? fontHeight * 2 : fontHeight;
	}

	/**
	 * The view is updated before refresh, so the repaint shows the new cube state.
	 */
	public void refreshAfterChange() {
		activeView.updateFromCube();
		// The Undo and Redo entries are re-checked only while the menu is open. While it is closed
		// they keep their last state.
		if (menuOpen) {
			if(!gameState.canRedo()){
	    		menuList.setEnabled(2, false);
	    	}
			else{
				menuList.setEnabled(2, true);
			}
	    	
	    	if(!gameState.canUndo()){
	    		menuList.setEnabled(1, false);
	    	}
			else{
				menuList.setEnabled(1, true);
			}
		}
		refresh();
	}

	public AbstractGameScreen getActiveView() {
		return activeView;
	}

	public void toggleMenu() {

		if (busy)
			return;
		// run() is called instead of start(), so the animation executes on the calling thread and
		// toggleMenu returns only after it finishes.
		new AnimationThread(this).run();
	}

	public boolean getMenuOpen() {
		return menuOpen;
	}

	public GameMenuList getMenuList() {
		return menuList;
	}

	/**
	 * These package-level static accessors let other classes set the slide and menu state. A slide
	 * step of 0 selects paint's closed branch, slideSteps selects the open branch, and any other
	 * value selects the partial one.
	 */
	static void setBusy(final GamePlayScreen screen,
			final boolean busy) {
		screen.busy = busy;
	}

	static boolean peekMenuOpen(final GamePlayScreen screen) {
		return screen.menuOpen;
	}

	static void setMenuOpen(final GamePlayScreen screen,
			final boolean menuOpen) {
		screen.menuOpen = menuOpen;
	}

	

	static int getSlideSteps(final GamePlayScreen screen) {
		return screen.slideSteps;
	}

	static void setSlideStep(final GamePlayScreen screen, final int step) {
		screen.slideStep = step;
	}


}
