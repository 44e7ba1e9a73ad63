package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Implements the main menu.
 */
public class MainMenuScreen extends AbstractGameScreen
{
	public void onHide()
	{
	}

	/** positions for the start position of each menu item */
	private int[][] menuPositions =
	{
	{ 25, 48 },
	{ 25, 63 },
	{ 25, 78 },
	{ 25, 93 },
	{ 25, 108 },
	{ 25, 123 },
	{ 25, 138 },
	{ 25, 153 }, };

	/** the menu items */
	private String[] menuLabels =
	{ "StartGame", "Continue", "Manual", "Options", "Screensaver", "Highscores", "Credits", "Quit" };
	/** logo background and klein flask images */
	private Image logoImage, kleinImage;
	/** boolean to keep track of klein flaks */
	private boolean noKleinImage;
	/** rotating RubiksCube object */
	private RubiksCube renderer;
	/** the fonts we use */
	private Font titleFont, menuFont, disabledFont, smallFont, smallDisabledFont;

	/** position of the logo image */
	private int logoX, logoY;
	/** currently selected menu item */
	private int selected;
	/** needed for paint() cycle */
	private Object lock;
	/** current font size */
	private int fontMode;
	/** map storing the positions of the menu items */
	private int[] itemX, smallItemX, itemY;
	/** number of menu items that fit onto the screen */
	private int visibleCount;
	/** offset between selected item and visible menu rows */
	private int selectedOffset;
	/** indices for the small-font menu items */
	private int lastRow, firstRow;
	/** row on the paint area where we paint the selected item */
	private int arrowRow;
	/** colors used to highlight a menu item */
	private final int[] highlightColors =
	{
	0,
	0xFF0000,
	0x008B8B,
	0x0000CD,
	0x008B8B,
	0x008B00,
	0x008B00,
	0};
	/** colors of the visible menu rows, for five rows; three rows use the middle three */
	private final int[] dimColors =
	{
	0x969696,
	0x595959,
	0,
	0x595959,
	0x969696};

	/** Creates a new menu
	 * @param cube the cube state the turning cube shows
	 * @param canvas canvas for the menu */
	public MainMenuScreen(final CubeState cube, final GameCanvas canvas)
	{
		super(cube, canvas);
		// Defaults match the three-row layout; paint() overwrites them from fontMode on every
		// frame.
		visibleCount = 3;
		selectedOffset = 1;
		lastRow = 0;
		firstRow = 2;
		arrowRow = 1;
		canvas.setFullScreenMode(true);

		try
		{
			logoImage = ImageTools.loadImage("/resources/images/unilogoBackground.png");
			// Scaling to half the screen lets the logo fit the lower half, where paint() centres
			// it behind the menu.
			logoImage = ImageTools.scaleImage(logoImage, this.getWidth() / 2, this.getHeight() / 2);
			kleinImage = ImageTools.loadImage("/resources/images/klein.png");
		} catch (IOException ex)
		{
			System.err.println("Warning: Images unavailable");
			ex.printStackTrace();
		}
		// Decided once here; layoutMenu() and paint() choose between the flask image and drawn
		// arrows from this flag.
		noKleinImage = kleinImage == null;

		titleFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
		menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		disabledFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
		smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		smallDisabledFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL);

		localizeMenu();

		// Tries five rows at medium font, then five at small, then three at medium; if nothing
		// fits it lays out three rows at small font without checking.
		fontMode = 5;
		if (!layoutMenu(false))
		{
			menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
			if (!layoutMenu(false))
			{
				fontMode = 3;
				menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
				if (!layoutMenu(false))
				{
					menuFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL);
					layoutMenu(true);
					System.out.println("Text passt wirklich nicht!");
				}
			}
		}

		// Without the logo, logoX and logoY stay 0.
		if (logoImage != null)
		{
			logoX = (getWidth() - logoImage.getWidth()) / 2;
			logoY = (getHeight() - logoImage.getHeight()) / 2;
		}

		renderer = new RubiksCube(getStickerIndex(), this);
		lock = new Object();
		wipeHeight = 0;
		// Twenty stripes across the width; on screens narrower than 20 pixels this is 0 and the
		// wipe loop would divide by zero.
		wipeStep = this.getWidth() / 20;
		exiting = false;
	}

	public void paint(Graphics g)
	{
		super.paint(g);
		// clear the screen
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());

		// clip to the upper half (for the cube)
		g.setClip(0, 0, getWidth(), getHeight() / 2);
		renderer.paintCube(g);

		// clip to the lower half for the info text
		g.setClip(0, getHeight() / 2, getWidth(), getHeight() / 2);
		// paint logo image, if loaded
		if (logoImage != null)
			g.drawImage(logoImage, g.getClipX() + g.getClipWidth() / 2, g.getClipY() + g.getClipHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);

		g.setFont(titleFont);
		int currentX = itemX[0];
		int currentY = itemY[0];
		// The title is drawn one character at a time so each letter can take its own colour; x
		// advances by the width of the previous character.
		for (int i = 0; i < "Dr. Cube".length(); i++)
		{
			// Character 2 is the space after "Dr."; it takes colour 4 and later characters shift
			// back by one.
			if (i < 2)
				g.setColor(CreditsScreen.colors[i]);
			else if (i == 2)
				g.setColor(CreditsScreen.colors[4]);
			else
				g.setColor(CreditsScreen.colors[i - 1]);
			if (i != 0)
				currentX += titleFont.charWidth("Dr. Cube".charAt(i - 1));
			g.drawChar("Dr. Cube".charAt(i), currentX, currentY, Graphics.TOP | Graphics.LEFT);
		}

		// draw menu labels
		g.setFont(menuFont);
		// Row settings are reapplied each paint so they follow fontMode after layoutMenu() has
		// run.
		switch (fontMode)
		{
		case 3:
			visibleCount = fontMode;
			selectedOffset = 1;
			lastRow = 2;
			firstRow = 0;
			arrowRow = 1;
			break;
		case 5:
			visibleCount = fontMode;
			selectedOffset = 2;
			lastRow = 4;
			firstRow = 0;
			arrowRow = 2;
			break;
		}
		for (int i = 0; i < visibleCount; ++i)
		{
			// The row is labels[selected - selectedOffset + i] with wrap-around; e.g. selected 0,
			// offset 2, row 0 shows label 6.
			if (wrapIndex(selected + (i - selectedOffset)) == 1)
			{
				// Label 1 is drawn highlighted only when the stored state is "solved".
				if(SettingsStore.getInstance().get("all.state").equals("solved"))
				{
					g.setFont(disabledFont);
					// set color selected
					g.setColor(highlightColors[1]);
				}
				else
				{
					// set colour not selected
					g.setColor(dimColors[i + 2 - selectedOffset]);
					g.setFont(menuFont);
				}
			}
			else
			{
				g.setFont(menuFont);
				// set color not selected
				g.setColor(dimColors[i + 2 - selectedOffset]);
			}
			// paint menu item, painting small font for shadow places
			if (i == firstRow || i == lastRow)
			{
				// set font
				g.setFont(smallFont);
				// itemX, smallItemX and itemY are shifted by one because index 0 holds the title.
				g.drawString(menuLabels[wrapIndex(selected + (i - selectedOffset))], smallItemX[wrapIndex(selected + (i - selectedOffset)) + 1],
						itemY[i + 1], Graphics.TOP | Graphics.LEFT);
			}
			else
			{
				// paint normal item
				g.drawString(menuLabels[wrapIndex(selected + (i - selectedOffset))], itemX[wrapIndex(selected + (i - selectedOffset)) + 1],
						itemY[i + 1], Graphics.TOP | Graphics.LEFT);
			}
		}
		// draw klein flask symbols around selected item
		if (!noKleinImage)
		{
			// x comes from the selected item but y from the fixed arrow row, since the selected
			// item is always drawn on that row.
			g.drawImage(kleinImage, menuPositions[selected][0], menuPositions[arrowRow][1], Graphics.TOP | Graphics.LEFT);
			g
					.drawImage(kleinImage, menuPositions[selected][0] + menuFont.stringWidth(menuLabels[selected]) + kleinImage.getWidth() + 6,
							menuPositions[arrowRow][1], Graphics.TOP | Graphics.LEFT);
		}
		// draw arrows if we lack klein flask
		else
		{
			int halfHeight = menuFont.getHeight() / 2;
			int x = menuPositions[selected][0];
			// Arrow fallback: a square tail plus a triangle head, both sized by half the menu font
			// height.
			int y = menuPositions[arrowRow][1] + (halfHeight * 2) / 3;

			g.setColor(0x00000000);
			g.fillRect(x, y, halfHeight, halfHeight);
			g.fillTriangle(x + halfHeight, y - halfHeight / 2, x + halfHeight * 2, y + halfHeight / 2, x + halfHeight, y + halfHeight * 3 / 2);
		}

		if (exiting)
		{
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(0x00000000);
			// Each frame grows the alternating stripes by 4 pixels, even ones from the top and odd
			// ones from the bottom, until they cover the screen.
			if (wipeHeight < getHeight())
			{
				for (int i = 0; i < getWidth() / wipeStep; i++)
				{
					g.fillRect(0 + wipeStep * i * 2, 0, wipeStep, wipeHeight);
					g.fillRect(0 + wipeStep + wipeStep * i * 2, getHeight() - wipeHeight, wipeStep, wipeHeight);
				}
				wipeHeight += 4;

			}
			else
			{
				g.fillRect(0, 0, getWidth(), getHeight());
				g.setColor(0x00FFFFFF);
				g.setFont(titleFont);
				g.drawString("Goodbye (^u^)/~~", getWidth() / 2, getHeight() / 2, Graphics.HCENTER | Graphics.BASELINE);
				g.drawString("from toString() ;)", getWidth() / 2, getHeight() / 2 + titleFont.getHeight(), Graphics.HCENTER | Graphics.BASELINE);
				// Clearing the flag ends the exit, as seen by isExiting().
				exiting = false;
			}
		}
	}

	/** safely wraps an index value around menuLabels.length.
	 * 
	 * @param index the index value
	 * @return a positive index within menuLabels.length */
	private int wrapIndex(final int index)
	{
		// Wraps only one length in either direction; callers stay within about ±2 of a valid
		// index.
		return index < 0 ? menuLabels.length + index
				: (index > (menuLabels.length - 1) ? (index - menuLabels.length) : index);
	}

	public void moveSelection(final int keyCode)
	{
		switch (keyCode)
		{
		case Canvas.UP:
		case Canvas.KEY_NUM2:
			// In the solved state, moving up from item 2 skips item 1.
			if(SettingsStore.getInstance().get("all.state").equals("solved") && selected == 2)
				selected -= 2;
			else
				selected = --selected < 0 ? menuLabels.length - 1 : selected;
			break;
		case Canvas.DOWN:
		case Canvas.KEY_NUM8:
			// In the solved state, moving down from item 0 skips item 1.
			if(SettingsStore.getInstance().get("all.state").equals("solved") && selected == 0)
				selected += 2;
			else
				selected = ++selected >= menuLabels.length ? 0 : selected;
			break;
		}
		refresh();
	}

	public int getSelected()
	{
		return selected;
	}

	/**
	 * @param axis the whole-cube turn to pass to the #RubiksCube renderer, 1 to 4
	 * @param lock the lock held during the turn */
	public void turnCube(final int axis, final Object lock)
	{
		renderer.turnCube(axis, lock);
	}

	/** used by the renderer to synchronize the paint() calls */
	public Object getLock()
	{
		return lock;
	}

	private void localizeMenu()
	{
		for (int i = 0; i < this.menuLabels.length; i++)
			menuLabels[i] = Translations.getInstance().translate(menuLabels[i]);
	}

	/**
	 * Attempt to layout the menu for the currently chosen font size.
	 * 
	 * @param force lay the menu out even if it does not fit
	 * @return true, if it fits, false otherwise. */
	private boolean layoutMenu(final boolean force)
	{
		// compute dimensions of menu
		int pixelsNeeded = 0;
		int additionalSpace = 0;
		switch (fontMode)
		{
		case 3:
			// Height needed is the title plus one row more than visible, checked against the lower
			// half of the screen.
			pixelsNeeded = titleFont.getHeight() + 4 * menuFont.getHeight();
			break;
		case 5:
			pixelsNeeded = titleFont.getHeight() + 6 * menuFont.getHeight();
			break;
		}
		// initialize length of max menu item, compare to length of highest menu item
		int maxWidth = titleFont.stringWidth("Dr. Cube");
		// we need to use the height of our menu icons (klein flask or just the arrows), not the font height
		int iconWidth;
		int iconHeight;
		if (noKleinImage)
		{
			iconWidth = menuFont.getHeight();
			iconHeight = menuFont.getHeight();
		}
		else
		{
			iconWidth = kleinImage.getWidth();
			iconHeight = kleinImage.getHeight();
		}
		for (int i = 0; i < menuLabels.length; ++i)
		{
			// Each row needs room for the icon, a 4-pixel gap and the label.
			int rowWidth = iconWidth + 4 + menuFont.stringWidth(menuLabels[i]);
			if (rowWidth > maxWidth)
				maxWidth = rowWidth;
		}
		// does it fit?
		if (force || pixelsNeeded <= getHeight() / 2 && maxWidth <= getWidth())
		{
			// calculate positions and save in the map
			// y-coordinates
			itemY = new int[menuLabels.length + 1];
			itemY[0] = getHeight() / 2 + (titleFont.getHeight() / 2);
			// The first menu row starts 1.25 title heights below the title.
			itemY[1] = itemY[0] + 5 * (titleFont.getHeight() / 4);
			for (int i = 2; i < itemY.length; i++)
			{
				if (i == 2)
					itemY[i] = itemY[i - 1] + smallFont.getHeight();
				else
					itemY[i] = itemY[i - 1] + menuFont.getHeight();
			}

			// x-coordinates
			itemX = new int[menuLabels.length + 1];
			smallItemX = new int[menuLabels.length + 1];
			for (int i = 0; i < itemX.length; i++)
			{
				int width = 0;
				int widthShadow = 0;
				if (i == 0)
				{
					width = titleFont.stringWidth("Dr. Cube");
					widthShadow = titleFont.stringWidth("Dr. Cube");
				}
				else if (i == 2)
				{
					// determine highest width;
					if(SettingsStore.getInstance().get("all.state").equals("solved"))
					{
						width = disabledFont.stringWidth(menuLabels[i - 1]);
						widthShadow = smallDisabledFont.stringWidth(menuLabels[i - 1]);
					}
					else
					{
						width = menuFont.stringWidth(menuLabels[i - 1]);
						widthShadow = smallFont.stringWidth(menuLabels[i - 1]);
					}
				}
				else
				{
					width = menuFont.stringWidth(menuLabels[i - 1]);
					widthShadow = smallFont.stringWidth(menuLabels[i - 1]);
				}
				// Each label is centred horizontally; the shadow array holds centring for
				// small-font rows.
				itemX[i] = (getWidth() - width) / 2;
				smallItemX[i] = (getWidth() - widthShadow) / 2;
			}
			// calculate start position for our labels
			int arrowWidth = iconWidth + 4;
			// Centres the icon vertically on the text; e.g. a 20 px icon with a 14 px font gives
			// 3.
			int yOfs = (iconHeight - menuFont.getHeight()) / 2;
			for (int i = 0; i < menuLabels.length; ++i)
			{
				menuPositions[i][0] = itemX[i + 1] - arrowWidth;
				menuPositions[i][1] = itemY[i + 1] - yOfs;
			}
			return true;
		}
		else
			return false;
	}

	private int wipeHeight, wipeStep;
	private boolean exiting;

	public void startExit()
	{
		exiting = true;
		// The thread is started by ExitAnimationThread itself, if at all; nothing here calls start().
		new ExitAnimationThread(this);
	}

	/** @return whether the exit animation of the given menu is still running */
	static boolean isExiting(final MainMenuScreen screen)
	{
		return screen.exiting;
	}
}
