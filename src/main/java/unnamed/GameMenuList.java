package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Wrapping list menu showing 3 or 5 rows centred on the selected item, with arrow icons beside the
 * selected item.
 */
public class GameMenuList {

	private ParentCanvas owner;
	private Image icon;
	/**
	 * Icon positions of each item, laid out by fitsLayout.
	 */
	private int[][] positions;
	private String[] items;
	private int disabledColor = 0xff0000;
	/**
	 * Shades for rows top to bottom, darkest in the middle; indexed by visible row, so it allows
	 * at most 5 rows.
	 */
	private final int[] itemColors = { 0x969696, 0x595959, 0x000000, 0x595959, 0x969696 };
	private int[] rowY;
	private int[] itemX;
	private int[] smallItemX;
	private Font headerFont;
	private Font itemFont;
	private Font disabledFont;
	private Font smallFont;
	private Font extraFont;
	private int selected;
	private boolean noIcon;
	private int visibleCount;
	/**
	 * Enabled items on this list
	 * 
	 */
	private boolean[] enabled;
	/**
	 * Visible rows, for now always equal to Visible Count
	 */
	private int visibleRows = 3;
	private int centerRow = 1;
	private int lastRow = 0;
	private int firstRow = 2;
	private int arrowRow = 1;
	private int width;
	private int height;

	public GameMenuList(String[] items, int width, int height,
			ParentCanvas owner) {
		super();
		this.owner = owner;
		this.width = width;
		this.height = height;
		this.items = items;
		// Every item starts enabled.
		enabled = new boolean[items.length];
		for (int i = 0; i < enabled.length; i++) {
			enabled[i] = true;
		}
		// there has to be an icon, the size of the first row's font in
		// height, that points to the right
		try {
			icon = ImageTools.loadImage("/resources/images/klein.png");
		} catch (IOException e) {
			System.err.println("Warning: Images unavailable");
			e.printStackTrace();
		}
		// If loading fails, icon stays null and the square-and-triangle arrow is drawn instead.
		noIcon = (icon == null);
		headerFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
		itemFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		disabledFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_MEDIUM);
		smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		extraFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_ITALIC, Font.SIZE_SMALL);
		// Translation overwrites the entries of the caller's array in place.
		localizeItems();

		// if there are too many entries, first decrease the font size, then
		// decrease the number of visible entries
		visibleCount = 5;
		// The layouts are tried in this order: 5 rows medium, 5 rows small, 3 rows medium, 3 rows
		// small.
		if (!fitsLayout(false)) {
			itemFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
					Font.SIZE_SMALL);
			if (!fitsLayout(false)) {
				visibleCount = 3;
				itemFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
				if (!fitsLayout(false)) {
					itemFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
							Font.SIZE_SMALL);
					// nothing fits: lay out the smallest variant anyway
					fitsLayout(true);
					System.out.println("Text passt wirklich nicht!");
				}
			}
		}
	}

	public void setEnabled(int index, boolean itemEnabled) {
		// This does not repaint, so the change shows on the next draw.
		enabled[index] = itemEnabled;
	}

	/**
	 * Draws the menu in the given graphics object.
	 * 
	 * @param g
	 *            The graphics for drawing text.
	 */
	public void drawMenu(Graphics g) {
		g.setFont(itemFont);
		// Row numbers are reset on every draw from visibleCount, so changing visibleCount needs no
		// other update.
		switch (visibleCount) {
		case 3:
			visibleRows = visibleCount;
			centerRow = 1;
			lastRow = 2;
			firstRow = 0;
			arrowRow = 1;
			break;
		case 5:
			visibleRows = visibleCount;
			centerRow = 2;
			lastRow = 4;
			firstRow = 0;
			arrowRow = firstRow + centerRow;
			break;
		}

		// For example, with 5 rows, 6 items and selected 0, the rows show items 4, 5, 0, 1, 2.
		for (int i = 0; i < visibleRows; i++) {
			// Row i shows the item at offset i - centerRow from the selection; disabled items are
			// drawn italic in the highlight colour.
			if (!enabled[wrapIndex(selected + (i - centerRow))]) {
				// adapt colour
				g.setFont(disabledFont);
				g.setColor(disabledColor);
			} else {
				g.setFont(itemFont);
				g.setColor(itemColors[i]);
			}
			// The first and last rows switch to smallFont, replacing the disabled font but keeping
			// the colour already set.
			if ((i == firstRow) || (i == lastRow)) {
				g.setFont(smallFont);
				g.drawString(items[wrapIndex(selected + (i - centerRow))],
						smallItemX[wrapIndex(selected + (i - centerRow))],
						rowY[i], Graphics.TOP | Graphics.LEFT);
			} else {
				g.drawString(items[wrapIndex(selected + (i - centerRow))],
						itemX[wrapIndex(selected + (i - centerRow))], rowY[i],
						Graphics.TOP | Graphics.LEFT);
			}
		}

		// draw left and right icon
		if (!noIcon) {
			// The icon row uses positions[arrowRow], computed for item arrowRow rather than for
			// the selected item.
			g.drawImage(icon, positions[selected][0], positions[arrowRow][1],
					Graphics.TOP | Graphics.LEFT);
			// itemX - iconWidth - 4 + text width + iconWidth + 6 places the right icon 2 px after
			// the text.
			g.drawImage(icon,
					positions[selected][0]
							+ itemFont.stringWidth(items[selected])
							+ icon.getWidth() + 6,
					positions[arrowRow][1], Graphics.TOP | Graphics.LEFT);
		} else {
			int half = itemFont.getHeight() / 2;
			int xOffset = positions[selected][0];
			int yOffset = positions[arrowRow][1] + half * 2 / 3;
			// draw a square with a triangle pointing right as a substitute
			// arrow
			g.setColor(0x000000);
			g.fillRect(xOffset, yOffset, half, half);
			// Without an image, a square plus a right-pointing triangle drawn in the item font
			// height stands in for the arrow.
			g.fillTriangle(xOffset + half, yOffset - (half / 2) /*
																 * vertex above
																 * the square
																 */, xOffset
					+ (2 * half) /* vertex right of the square */, yOffset
					+ (half / 2) /* vertex vertically aligned to the one right */, xOffset
					+ half, yOffset + (3 * half / 2) /*
																 * vertex under the
																 * square
																 */);
		}
	}

	/**
	 * Wraps around the array.
	 * 
	 * @param index
	 *            the current index.
	 * @return the new index clipped to the array boundaries.
	 */
	private int wrapIndex(int index) {
		// Wraps only by one list length, so an offset more than items.length outside the range
		// still gives an invalid index.
		int result = index;
		// For example, with 6 items, -1 gives 5 and 6 gives 0.
		if (index < 0) {
			result = items.length + index;
		} else if (index > items.length - 1) {
			result = index - items.length;
		}
		return result;
	}

	/**
	 * Moves the menu selection in the given direction.
	 * 
	 * @param key
	 *            the direction.
	 */
	public void moveSelection(int key) {
		// Keys other than UP, 2, DOWN and 8 leave the selection as it is but still repaint.
		switch (key) {
		case Canvas.UP:
		case Canvas.KEY_NUM2:
			// if the item in direction is disabled, skip to the next item
			if (!enabled[wrapIndex(selected + 1 - 2)]) {
				// if the item up from the disabled one is disabled too, skip to
				// the second one up
				if (!enabled[wrapIndex(selected + 1 - 3)]) {
					selected = wrapIndex(selected - 2 - 1);
				} else {
					selected = wrapIndex(selected - 1 - 1);
				}
			} else {
				selected--;
				// Stepping up from item 0 wraps to the last item.
				selected = (selected < 0) ? items.length - 1 : selected;
			}
			break;
		case Canvas.DOWN:
		case Canvas.KEY_NUM8:
			if (!enabled[wrapIndex(selected + 1)]) {
				// if the item down from the disabled one is disabled too, skip
				// to the second one down
				if (!enabled[wrapIndex(selected + 1 + 1)]) {
					// Only the next two items are checked. For example, with 6 items at 4 and
					// items 5 and 0 disabled, 4 + 3 = 7 wraps to 1.
					selected = wrapIndex(selected + 3);
				} else {
					selected = wrapIndex(selected + 2);
				}
			} else {
				selected++;
				// Stepping down from the last item wraps to 0.
				selected = (selected >= items.length) ? 0 : selected;
			}
			break;
		}
		requestRepaint();
	}

	public int getSelected() {
		return selected;
	}

	public void requestRepaint() {
		owner.refresh();
	}

	/* PRIVATE */

	private void localizeItems() {
		for (int i = 0; i < items.length; i++) {
			items[i] = Translations.translate(items[i]);
		}
	}

	/**
	 * Computes the glyph positions from the current screen size and the ones on
	 * the text list. Returns false if the text doesn't fit, unless force is set.
	 */
	private boolean fitsLayout(boolean force) {
		// Height check: header plus 4 item heights for 3 rows, or 6 for 5 rows, must fit in half
		// the screen.
		final int itemsShown = 3;
		int totalHeight = 0;
		int maxWidth = 0;
		// To calculate the text height, add 4 or 6 item font heights to the
		// header font height
		switch (visibleCount) {
		// For example, a 20 px header and 16 px items give 20 + 4 * 16 = 84, so the height must be
		// at least 168 px.
		case 3:
			totalHeight += headerFont.getHeight() + (itemsShown + 1)
					* itemFont.getHeight();
			break;
		case 5:
			totalHeight += headerFont.getHeight() + (itemsShown + 3)
					* itemFont.getHeight();
			break;
		}
		// the longest entry determines the width.
		maxWidth = headerFont.stringWidth(items[0]);
		// if there is an icon, calculate its dimensions
		int iconWidth = 0;
		int iconHeight = 0;
		if (noIcon) {
			iconWidth = itemFont.getHeight();
			iconHeight = itemFont.getHeight();
		} else {
			iconWidth = icon.getWidth();
			iconHeight = icon.getHeight();
		}
		for (int i = 0; i < items.length; i++) {
			// This adds the icon plus two 2 px gaps. For example, a 12 px icon and 80 px of text
			// need 96 px.
			int rowWidth = iconWidth + 2 + 2 + itemFont.stringWidth(items[i]);

			if (rowWidth > maxWidth) {
				maxWidth = rowWidth;
			}
		}
		// if the text as a whole doesn't fit the current screen, do not do any
		// layouting and return false. the calling method will instead try to
		// shrink the fonts first and try again
		if (!force && ((totalHeight > height / 2) || (maxWidth > width))) {
			return false;
		}
		// one y per item and at least one per visible row
		rowY = new int[Math.max(items.length, visibleCount)];

		// The menu starts one item height below the screen middle; the first gap uses smallFont
		// because row 1 follows the smaller top row.
		int centerY = height / 2 + itemFont.getHeight();
		rowY[0] = centerY + headerFont.getHeight() / 2;
		for (int i = 1; i < (rowY.length); i++) {
			int rowDist = 0;
			if (i == 1) {
				rowDist = smallFont.getHeight();
			} else {
				rowDist = itemFont.getHeight();
			}
			rowY[i] = rowY[i - 1] + rowDist;
		}
		itemX = new int[items.length];
		smallItemX = new int[items.length];
		positions = new int[rowY.length][2];
		int itemWidth = 0;
		int smallWidth = 0;
		for (int i = 0; i < (itemX.length); i++) {
			itemWidth = itemFont.stringWidth(items[i]);
			smallWidth = smallFont.stringWidth(items[i]);
			// The value is negative when the text is wider than the screen, which only a forced
			// layout allows.
			itemX[i] = (width - itemWidth) / 2;
			smallItemX[i] = (width - smallWidth) / 2;

		}
		int dx = 0;
		int dy = 0;
		// use dx to determine the maximum width of the arrows and dy to match
		// their height with the current font
		dx = iconWidth + 2 + 2;
		// Centres the icon vertically on the text line: a 20 px icon with a 14 px font gives dy =
		// 3.
		dy = (iconHeight - itemFont.getHeight()) / 2;

		// rowY has at least items.length entries, so filling one position per item stays in range.
		for (int i = 0; i < items.length; i++) {
			// The left icon ends 4 px before the text start.
			positions[i][0] = itemX[i] - dx;
			positions[i][1] = rowY[i] - dy;
		}

		return true;
	}

}
