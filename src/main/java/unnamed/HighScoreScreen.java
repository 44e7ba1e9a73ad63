/*
 * Loads the top-five lists for three levels from the owning HighScoreCanvas, sorts them by the
 * number after the double space, and may insert a new score and save that list back. It then
 * splits each entry at the double space into two parallel arrays and picks the largest font whose
 * widest column and total height fit the screen. paint draws one level at a time: the coloured
 * title, the heading, a rank column and the two halves of each entry. The 4 and 6 keys cycle the
 * shown level.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Shows the top five scores for each of three levels. Entries have the form "name  score", split
 * on a double space. The value "empty" marks a free slot.
 */
public class HighScoreScreen extends ParentCanvas {
	/**
	 * The owner, cast here; it supplies the lists through getScores and takes them back through
	 * setScores.
	 */
	private HighScoreCanvas scoreCanvas;
	
	private Image background;
	
	/**
	 * These hold whole "name  score" entries until the first layout call; splitEntry then cuts
	 * them down to the part before the double space.
	 */
	private String[] easyScores = new String[5];	
	private String[] standardScores = new String[5];
	private String[] hardScores = new String[5];
	/**
	 * splitEntry fills these with the part after the double space, or with " " when an entry has
	 * none.
	 */
	private String[] easyNames = new String[5];
	private String[] standardNames = new String[5];
	private String[] hardNames = new String[5];
	/**
	 * Becomes true after the first layout, so the split runs once even when layout is retried with
	 * smaller fonts.
	 */
	private boolean formatted;
	
	public static boolean loaded = false;
	
	private int offsetX;
	private int offsetY;
	
	private String backLabel;

	private Font listFont;
	private Font titleFont;
	private final String easyLabel;
	private final String middleLabel;
	private final String hardLabel;
	private final String headingText;
	private final String titleText;
	private int lineSpacing;
	/**
	 * Left x of each level's centred column, indexed like difficulty.
	 */
	private int[] columnX;
	private int topY;
	private int[] columnWidths;
	/**
	 * Index of the level being shown: 0 easy, 1 middle, 2 hard; it starts at 0.
	 */
	private int difficulty;
	

	/**
	 * The loaded lists are sorted; a score other than "empty" is then inserted into the list for
	 * the current level.
	 */
	public HighScoreScreen(GameCanvas owner, String score) {
		super(owner);
		backLabel = Translations.translate("Back");
		
		titleFont = Font.getFont(Font.FACE_PROPORTIONAL,
				Font.STYLE_BOLD,	
				Font.SIZE_LARGE);
		easyLabel = Translations.translate("LevelEasy");
		middleLabel = Translations.translate("LevelMiddle");
		hardLabel = Translations.translate("LevelHard");
		headingText = "HIGHSCORE";
		titleText = "Dr. Cube";

		owner.setFullScreenMode(true);
		// The owner has to be a HighScoreCanvas, or this cast throws ClassCastException.
		scoreCanvas = (HighScoreCanvas) owner;
		try {
			background = ImageTools.loadImage("/resources/images/unilogoBackground.png");
			// After both scalings the image is the screen width wide and 10 px shorter than the
			// screen.
			background = ImageTools.scaleImage(background,
					background.getWidth(), background.getHeight() - 10);
			background = ImageTools.scaleImage(background,
					getWidth(), getHeight() - 10);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// Level numbers 1 to 3 match the ones addScore passes to setScores.
		easyScores = scoreCanvas.getScores(1);
		standardScores = scoreCanvas.getScores(2);
		hardScores = scoreCanvas.getScores(3);
		// Sorting and addScore have to run while entries are still whole, because parseScore reads
		// the number after the double space, which layout later cuts off.
		sortScores(this.easyScores);
		sortScores(this.standardScores);
		sortScores(this.hardScores);
		if (!score.equals("empty")) {
			addScore(score);
		}
		columnX = new int[3];
		columnWidths = new int[3];
		listFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
				Font.SIZE_LARGE);
		// Tries large, then medium, then small. If none fits, topY and columnX keep their zero
		// defaults and drawing starts at the top-left.
		if (!layout()) {
			listFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
					Font.SIZE_MEDIUM);
			if (!layout()) {
				listFont = Font.getFont(Font.FACE_PROPORTIONAL,
						Font.STYLE_BOLD, Font.SIZE_SMALL);
				if (!layout()) {
					System.out.println("passt wirklich nix rein");
				}
			}
		}
		// With the image scaled to the screen width and 10 px shorter, offsetX is 0 and offsetY is
		// 5.
		if (this.background != null) {
			offsetX = (getWidth() - this.background.getWidth()) / 2;
			offsetY = (getHeight() - this.background.getHeight()) / 2;			
		}
	}

	public void onHide() {
	}

	public void paint(Graphics g) {
		g.setColor(255, 255, 255);
		g.fillRect(0, 0, getWidth(), getHeight());
		
		if (this.background != null) {
			// The translation is undone straight after, so later drawing uses screen coordinates
			// again.
			g.translate(this.offsetX, this.offsetY);
			g.drawImage(this.background, 0, 0,
					Graphics.LEFT | Graphics.TOP);
			g.translate(-this.offsetX, -this.offsetY);
		}
		// draw the dr. cube
		g.setColor(255, 255, 255);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, 
				Font.STYLE_BOLD,
				Font.SIZE_LARGE));
		// The title is centred with titleFont and drawn one character at a time, so each letter
		// can get its own colour.
		int x = (getWidth() - this.titleFont.stringWidth(titleText)) / 2;
		int y = this.topY;	
		for (int i = 0; i < titleText.length(); i++) {
			// For the 8-character title the colour indexes are 0, 1, 4, 2, 3, 4, 5, 6.
			if (i < 2){
				g.setColor(CreditsScreen.colors[i]);
			}				
			else if (i==2)
				g.setColor(CreditsScreen.colors[4]);
			else g.setColor(CreditsScreen.colors[i-1]);
			// Each character starts where the previous one ended, so x grows by the previous
			// character's width.
			if (i != 0)
				x += this.titleFont.charWidth(titleText.charAt(i-1));
			g.drawChar(titleText.charAt(i), x, y, Graphics.LEFT
					| Graphics.TOP);
		}
		
		g.setColor(0, 0, 0);
		g
				.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
						Font.SIZE_LARGE));
		// The heading sits one list-font line plus 5 px below topY, and the level label one more
		// line plus 5 px below that.
		g.drawString("HIGHSCORE", (getWidth() - this.titleFont
				.stringWidth("HIGHSCORE")) / 2,
				this.topY + 5 + this.listFont.getHeight(),
				Graphics.LEFT | Graphics.TOP);
		String level = "";
		String[] fileScores = null;
		String[] bufferScores = null;

		// get the ranklist from the current difficulty level
		switch (this.difficulty) {
		case 0:
			level = this.easyLabel;
			fileScores = this.easyScores;
			bufferScores = this.easyNames;
			break;
		case 1:
			level = this.middleLabel;
			fileScores = this.standardScores;
			bufferScores = this.standardNames;
			break;
		case 2:
			level = this.hardLabel;
			fileScores = this.hardScores;
			bufferScores = this.hardNames;
			break;
		default:
			System.err.println("Invalid difficulty level!");
		}
		g.setFont(this.listFont);
		// Draws the rank numbers with a "." appended, at the column's left edge.
		drawColumn(g, fileScores, level);		

		// draw the level label
		g.drawString(level, (getWidth() / 2)
				- (this.listFont.stringWidth(level) / 2), this.topY + 5
				+ this.listFont.getHeight() + 5 + this.listFont.getHeight(),
				Graphics.LEFT | Graphics.TOP);
		
		// The names are left-aligned after the rank and the moves right-aligned at the right edge
		// of the column.
		drawScores(g, fileScores,
				this.columnX[this.difficulty] + this.listFont.stringWidth("1.")
						+ this.lineSpacing * 2, "", Graphics.LEFT);
		// The second halves are anchored on their right end at columnX plus that level's column
		// width.
		drawScores(g, bufferScores, this.columnX[this.difficulty]
				+ this.columnWidths[this.difficulty], "", Graphics.RIGHT);
		// show the back label
		g.setColor(0, 0, 0);
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
				Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));
		// The hint is centred and anchored to the bottom of the screen.
		g.drawString("0: " + this.backLabel, (getWidth() / 2)
				- (g.getFont().stringWidth("0: " + this.backLabel) / 2),
				getHeight(),
				Graphics.BOTTOM | Graphics.LEFT);
		drawArrows(g);
	}

	/**
	 * draws two triangles to the left and right lower edge of the screen as an arrow symbol
	 * @param g
	 */
	private void drawArrows(Graphics g) {
		// Draws a triangle at each lower corner with a 7 px square beside it, then labels them
		// with the digits of the keys handleKey uses.
		g.setColor(0, 0, 0);
		/* draw an arrow on the bottom right */
		// draw a triangle
		g.fillTriangle(this.getWidth()-8,this.getHeight()-16, this.getWidth()-1, this.getHeight() - 9, this.getWidth()-8, this.getHeight() - 2);
		// draw a rectangle
		g.fillRect(8, getHeight()-12,7,7);
		/* draw an arrow on the bottom left */
		// draw a triangle
		g.fillTriangle(8,this.getHeight()-16, 1, this.getHeight() - 9, 8, this.getHeight() - 2);
		// draw a rectangle
		g.fillRect(getWidth()-8-6, getHeight()-12,7,7);
		// draw the digits for left and right arrow
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
				Font.STYLE_BOLD,
				Font.SIZE_MEDIUM));
		
		g.drawString("4", 18, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
		g.drawString("6", this.getWidth() - 18 - 6, this.getHeight(), Graphics.BOTTOM | Graphics.LEFT);
	}

	/**
	 * Draws non-empty rows from the last array index to the first; i counts only drawn rows, so
	 * colour and height follow drawing order, not array index.
	 */
	private void drawScores(Graphics g, String[] texts, int x,
			String appendix, int alignment) {
		int i = 1;
		for (int row = texts.length - 1; row >= 0; row--) {
			
			if (texts[row] != "") {
					
					// The first five drawn rows go from light to dark red; any further row is
					// blue.
					switch (i) {
					case 1:
						g.setColor(255, 48, 48);
						break;
					case 2:
						g.setColor(255, 0, 0);
						break;
					case 3:
						g.setColor(238, 0, 0);
						break;
					case 4:
						g.setColor(205, 0, 0);
						break;
					case 5:
						g.setColor(139, 0, 0);
						break;
					default:
						g.setColor(0, 0, 255);
						break;
					}
					g.setFont(this.listFont);
					
					// y is topY plus three font-and-spacing steps, then 3/4 of a font height per
					// earlier row; with height 20 and spacing 10, rows fall at topY+90, +105, +120
					// and so on.
					g.drawString(
							texts[row] + appendix,
							x,
							this.topY + this.lineSpacing
									+ this.listFont.getHeight()
									+ this.lineSpacing
									+ this.listFont.getHeight()
									+ this.lineSpacing
									+ this.listFont.getHeight() + (i - 1)
									* (3 * this.listFont.getHeight() / 4),
							Graphics.TOP | alignment);
					i++;
			}
		}
	}

	private void drawColumn(Graphics g, String[] fileScores,
			String level) {
		// A filled slot gets its position number and an "empty" slot gets 0; for two filled slots,
		// ranks become [1,2,0,0,0] and after the descending sort [2,1,0,0,0].
		int[] ranks = new int[5];
		for (int i = 0; i < 5; i++) {
			if (!fileScores[i].equals("empty"))
				ranks[i] = i+1;
			else
				ranks[i] = 0;
		}
		sortInts(ranks);
		String[] rankLabels = new String[5];
		for (int i = 0; i < 5; i++) {
			rankLabels[i] = "" + ranks[i];
		}
		int x = 0;
		// Compared by reference, which matches because paint passes these label fields themselves;
		// any other string leaves x at 0.
		if (level == easyLabel)
			x = this.columnX[0];
		else if (level == middleLabel)
			x = this.columnX[1];
		else if (level == hardLabel)
			x = this.columnX[2];
		drawScores(g, rankLabels, x, ".", Graphics.LEFT);

	}

	public void addScore(String score) {
		String[] fileScores = null;
		// Chooses the list from the saved level setting; any value other than "easy" or "standard"
		// selects the hard list.
		if (SettingsStore.get("all.level").equals("easy"))
			fileScores = this.easyScores;
		else if (SettingsStore.get("all.level").equals(
				"standard"))
			fileScores = this.standardScores;
		else
			fileScores = this.hardScores;

		// Fills the first "empty" slot. When none is free, the new score replaces slot 0 only if
		// slot 0's number is larger.
		for (int i = 0; i < fileScores.length; i++) {
			if (fileScores[i].equals("empty")) {
				fileScores[i] = score;
				break;
			} else if (i == (fileScores.length - 1)) {
				if (parseScore(fileScores[0]) > parseScore(score))
					fileScores[0] = score;
			}
		}
		// Sorts again and writes the list back under the matching level number.
		sortScores(fileScores);
		if (SettingsStore.get("all.level").equals("easy"))
			scoreCanvas.setScores(fileScores, 1);
		else if (SettingsStore.get("all.level").equals(
				"standard"))
			scoreCanvas.setScores(fileScores, 2);
		else
			scoreCanvas.setScores(fileScores, 3);
	}

	/**
	 * Bubble sort, largest number first; "empty" counts as 0 and so sinks, e.g. ["a  5","empty","b
	 * 9"] becomes ["b  9","a  5","empty"].
	 */
	private void sortScores(String[] fileScores) {
		boolean ready = false;
		while (!ready) {
			ready = true;
			for (int i = 1; i < fileScores.length; i++) {

				if (parseScore(fileScores[i - 1]) < parseScore(fileScores[i])) {
					String temp = fileScores[i - 1];
					fileScores[i - 1] = fileScores[i];
					fileScores[i] = temp;
					ready = false;
				}
			}
		}
	}

	/**
	 * "abc  42" gives 42; "empty" and strings of at most one character give 0, and a non-numeric
	 * tail throws NumberFormatException.
	 */
	private int parseScore(String score) {
		if (score.equals("empty") || score.length() <= 1) {
			return 0;
		}
		int indexOfSplitter = score.indexOf("  ");
		return Integer.parseInt(score.substring(indexOfSplitter
				+ "  ".length(), score.length()));
	}

	public void handleKey(int keyCode) {
		switch (keyCode) {
		// Key: '4'
		case Canvas.LEFT:
		case Canvas.KEY_NUM4:
			// Wraps around: left from 0 goes to 2, and right from 2 goes to 0.
			this.difficulty = --this.difficulty < 0 ? 2 : this.difficulty;
			break;
		// Key: '6'	
		case Canvas.RIGHT:
		case Canvas.KEY_NUM6:
			this.difficulty = ++this.difficulty >= 3 ? 0 : this.difficulty;
			break;
		}
		// Redraws after every key, including keys that changed nothing.
		refresh();
	}

	// teilt einen Eintrag am doppelten Leerzeichen in zwei Teile auf; ein Eintrag ohne (ein freier
	// Platz) bleibt ganz, und sein zweiter Teil ist ein Leerzeichen, damit die Zeilen passen
	private void splitEntry(int level, int entry) {
		if (level == 1) {
			int splitPos = easyScores[entry].indexOf("  ");
			if (splitPos < 0) { easyNames[entry] = " "; return; }
			// For "abc  42" the name array gets "42" and the score array keeps "abc".
			easyNames[entry] = easyScores[entry]
					.substring(splitPos + "  ".length());
			easyScores[entry] = easyScores[entry].substring(0, splitPos);

		} else if (level == 2) {
			int splitPos = standardScores[entry].indexOf("  ");
			if (splitPos < 0) { standardNames[entry] = " "; return; }
			standardNames[entry] = standardScores[entry]
					.substring(splitPos + "  ".length());
			standardScores[entry] = standardScores[entry]
					.substring(0, splitPos);

		} else if (level == 3) {
			int splitPos = hardScores[entry].indexOf("  ");
			if (splitPos < 0) { hardNames[entry] = " "; return; }
			hardNames[entry] = hardScores[entry].substring(splitPos
					+ "  ".length());
			hardScores[entry] = hardScores[entry].substring(0, splitPos);

		}
	}

	private void sortInts(int[] values) {
		boolean ready = false;
		while (!ready) {
			ready = true;
			for (int i = 1; i < values.length; i++) {

				if (values[i - 1] < values[i]) {
					int temp = values[i - 1];
					values[i - 1] = values[i];
					values[i] = temp;
					ready = false;
				}
			}
		}
	}

	/**
	 * Returns true and sets topY and columnX only when every level's widest entry and the full
	 * 8-line height fit the current listFont; otherwise it changes only the widths and spacing.
	 */
	private boolean layout() {
		this.lineSpacing = this.listFont.getHeight() / 2;
		String[] scoreList = null;
		String[] names = null;
		boolean ok = false;
		// Widths are reset on each call so a smaller font is not held to the widths measured with
		// a larger one.
		this.columnWidths = new int[3];
		for (int entry = 0; entry < 5; entry++) {
			if (!this.formatted) {
				// nimm die gesamten Eintraege und splitte diese auf
				splitEntry(1, entry);
				splitEntry(2, entry);
				splitEntry(3, entry);
			}
			for (int level = 1; level < 4; level++) {
				switch (level) {
				case 1:
					scoreList = this.easyScores;
					names = this.easyNames;
					break;
				case 2:
					scoreList = this.standardScores;
					names = this.standardNames;
					break;
				case 3:
					scoreList = this.hardScores;
					names = this.hardNames;
					break;
				}
				// The measured text is "1.", the number lineSpacing*2 written as digits, and both
				// halves of the entry, joined.
				String entryString = "1." + this.lineSpacing * 2
						+ scoreList[entry] + this.lineSpacing * 2
						+ names[entry];
				int entryWidth = this.listFont.stringWidth(entryString);
				if (entryWidth >= this.columnWidths[level - 1]) {
					this.columnWidths[level - 1] = entryWidth;
				}
			}

		}
		this.formatted = true;
		// Eight font heights plus seven gaps: with height 20 and spacing 10 that is 230 px.
		int totalHeight = this.listFont.getHeight()
				+ this.lineSpacing
				+ this.listFont.getHeight()
				+ this.lineSpacing
				+ this.listFont.getHeight()
				+ this.lineSpacing
				+ this.listFont.getHeight()
				+ this.lineSpacing
				+ this.listFont.getHeight()
				+ this.lineSpacing
				+ this.listFont.getHeight()
				+ this.lineSpacing
				+ this.listFont.getHeight()
				+ this.lineSpacing
				+ this.listFont.getHeight();

		// Every column must fit, since the keys switch between all three.
		ok = true;
		for (int column = 0; column < 3; column++) {
			ok = ok && this.columnWidths[column] < getWidth();
		}
		// Centres vertically; 230 px on a 320 px screen gives topY 45.
		if (ok && totalHeight < getHeight()) {
			this.topY = (getHeight() - totalHeight) / 2;
			for (int level = 1; level < 4; level++) {

				// Each column is centred on its own width, so the three levels can start at
				// different x.
				this.columnX[level - 1] = (getWidth() - this.columnWidths[level - 1]) / 2;
			}
			return true;
		}
		else return false;
	}
}
