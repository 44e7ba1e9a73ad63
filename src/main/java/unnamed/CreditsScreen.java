/*
 * Plays an animated credits sequence: the entries are shuffled, then each name is revealed one
 * character at a time, with each character dropping from the top of the screen to the middle row.
 * Once a name is complete, its role appears above it and a one-shot task is scheduled five seconds
 * later. paint is a state machine over state, index, charIndex and offsetY that advances one step
 * per call, so it relies on the repeating SolverTask started in the constructor to keep it
 * repainting. Later tasks go on the same timer, which onHide cancels; infoMode replaces the
 * sequence with a fixed screen.
 */
package unnamed;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class CreditsScreen extends ParentCanvas {
	/**
	 * Parallel to roles: the entry at position i of one array belongs to the entry at position i
	 * of the other, and shuffleEntries moves each pair together.
	 */
	private String[] developers = new String[] { "Anna Example",
			"Ben Sample", "Carla Demo", "David Testname",
			"Eva Placeholder", "Felix Muster", "Greta Beispiel" };
	private String[] roles = new String[] { "Super Solver",
			"Graphical User Interface", "Tallest Team Member",
			"Charismatic Leader", "Rotational Genius", "Beer Bottle Designer",
			"Industrial Spy" };
	private Font font;
	private boolean loading = true;
	private boolean infoMode = false;
	/**
	 * Phase of paint: 1 while characters are falling, 2 on the frame where a name has just
	 * completed, and 3 while the finished entry is held.
	 */
	private byte state = 0;
	/**
	 * Position in the current name of the character that is falling; all earlier characters are
	 * already at rest.
	 */
	private int charIndex = 0;
	private int index = 0;
	/**
	 * Vertical position of the falling character; it grows by 8 per paint until it reaches half
	 * the screen height.
	 */
	private int offsetY = 0;
	/**
	 * Blanks equal to this are skipped during the reveal and do not use up a colour.
	 */
	private char separator = ' ';
	private Timer timer;
	private int screenWidth;
	private int screenHeight;
	private Image logo;
	private String backLabel;

	/**
	 * Eight colours cycled per non-blank character, so the ninth letter of a name takes the first
	 * colour again.
	 */
	public static final int[] colors = { 0x0000ff, 0xff0000, 0xffff00,
			0x00ff00, 0x000000, 0xff8000, 0x00ffff, 0xff0080 };

	public CreditsScreen(GameCanvas gCanvas) {
		super(gCanvas);
		backLabel = Translations.translate("Back");
		gCanvas.setFullScreenMode(true);
		// Starting in state 1 makes the first painted frame begin revealing the first name.
		state = 1;
		try {
			logo = ImageTools
					.loadImage("/resources/images/Unilogograuklein.png");
			// Scales the logo to a fifth of the width and a ninth of the height, for example 48 by
			// 35 on a 240 by 320 screen; if loading fails, logo stays null and paint leaves it
			// out.
			logo = ImageTools.scaleImage(logo, (getWidth() / 5),
					(getHeight() / 9));
		} catch (IOException ioex) {
			System.out.println("Couldn´t load image");
		}
		shuffleEntries();
		// Tries the large size first and falls back to the medium size when any name or role is
		// wider than the screen; allTextFits runs after shuffleEntries, so the appended "Dr. Cube"
		// entry is measured as well.
		font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
			if (!allTextFits()) {
				font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
			}
		timer = new Timer();
		// The first run comes after 20 ms and then repeats every 20 ms; this steady stream of
		// calls is what drives the animation.
		timer.schedule(new SolverTask(this, (byte) 4),
				20, 20);
		// Until this is cleared, paint skips the credits states.
		loading = false;
		this.screenWidth = getWidth();
		this.screenHeight = getHeight();
	}

	/**
	 * Builds a random permutation by rejection sampling: each slot draws indices until it finds
	 * one not used yet, and copies the name and role at that same index. If the lengths differ,
	 * both arrays stay unchanged and no final entry is added.
	 */
	private void shuffleEntries() {
		final Random rng = new Random();
		if (developers.length != roles.length) {
			return;
		}
		String[] shuffleDev = new String[developers.length + 1];
		String[] shuffleRole = new String[developers.length + 1];
		int rnd;
		// Filled with -1 first because every real index lies between 0 and length minus 1, so -1
		// can never be mistaken for a drawn index.
		int[] usedIndices = new int[developers.length];
		for (int i = 0; i < developers.length; i++) {
			usedIndices[i] = -1; // mark this index as not used.
		}
		int j = 0;
		for (int i = 0; i < developers.length; i++) {
			do {
				rnd = rng.nextInt(developers.length);
			} while (contains(usedIndices, rnd));
			shuffleDev[i] = developers[rnd];
			shuffleRole[i] = roles[rnd];
			usedIndices[i] = rnd;

		}
		// The result is one entry longer; this last, fixed entry is always shown after the
		// shuffled ones.
		shuffleDev[developers.length] = "Dr. Cube";
		shuffleRole[developers.length] = "Brought to you by:";
		developers = shuffleDev;
		roles = shuffleRole;
	}

	/**
	 * Returns whether the array contains the given value.
	 */
	private boolean contains(int[] arr, int value) {
		boolean result = false;
		for (int j = 0; j < arr.length; j++) {
			if (arr[j] == value) {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Returns whether all names and roles fit the screen width with the
	 * current font.
	 */
	private boolean allTextFits() {
		boolean result = true;
		// iterate through all sentences and return false if one of them doesn't
		// fit.
		for (int i = 0; i < developers.length; i++) {
			if (font.stringWidth(developers[i]) > getWidth()) {
				result = false;
				break;
			}
		}
		if (!result) {
			return result;
		}
		for (int i = 0; i < roles.length; i++) {
			if (font.stringWidth(roles[i]) > getWidth()) {
				result = false;
				break;
			}
		}
		return result;
	}

	public void paint(Graphics g) {
		if (!loading && !infoMode) {
			switch (state) {
			case 1: {
				// With a height of 320 the character is drawn at offsets 0, 8, ... 152, which is
				// 20 frames; the 21st call reaches 160 and advances to the next character.
				if (offsetY < (getHeight() / 2)) {
					String developer = developers[index];
					// background
					g.setColor(0xe0e0e0);
					g.fillRect(0, 0, getWidth(), getHeight());
					if (logo != null) {
						// lower right corner
						g.drawImage(logo, g.getClipWidth() - 3, g
								.getClipHeight() - 2, Graphics.BOTTOM
								| Graphics.RIGHT);
					}
					// bottom menu
					g.setColor(0, 0, 0);
					g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
							Font.SIZE_LARGE));
					g.drawString("0: " + backLabel, getWidth() / 2,
							getHeight(),
							Graphics.HCENTER | Graphics.BOTTOM);

					// display text
					g.setColor(0xe0e0e0);
					g.setFont(font);
					// Centres the whole name, so each revealed character lands at its final x
					// position.
					int nameX = (getWidth() - font.stringWidth(developer)) / 2;
					if (charIndex == 0) {
						// The first character falls in the first colour, the one it keeps below.
						g.setColor(colors[0]);
						g.drawChar(developer.charAt(charIndex), nameX, offsetY,
								Graphics.TOP | Graphics.LEFT);
					} else if (charIndex > 0) {
						int colorIndex = 0;
						// Redraws every already revealed character on the middle row, placing each
						// at the width of the preceding substring.
						for (int i = 0; i < charIndex; i++) {
							g.setColor(colors[colorIndex % colors.length]);
							if (i == 0) {
								g.drawChar(developer.charAt(i), nameX,
										(getHeight() / 2), Graphics.TOP
												| Graphics.LEFT);
							} else {
								g
										.drawChar(developer.charAt(i), nameX
												+ font.stringWidth(developer
														.substring(0, i)),
												(getHeight() / 2),
												Graphics.TOP | Graphics.LEFT);
							}
							if (developer.charAt(i) != separator) {
								colorIndex++;
							}
						}
						// colorIndex now equals the number of non-blank characters before
						// charIndex, so the falling character already has the colour it keeps once
						// at rest.
						g.setColor(colors[colorIndex % colors.length]);
						g.drawChar(developer.charAt(charIndex), nameX
								+ font.stringWidth(developer.substring(0,
										charIndex)), offsetY, Graphics.TOP
								| Graphics.LEFT);
					}
					offsetY += 8;
				} else {
					// Resets the drop so the next character starts again at the top.
					offsetY = 0;
					charIndex++;
					// if the developer isn't completely revealed, keep the
					// state but increase the charIndex
					// also, omit all blanks between the char on charIndex and
					// the next non-blank char
					if (charIndex == developers[index].length()) {
						state = 2;
					} else {
						// Jumps over blanks so a space never gets its own fall; when only blanks
						// remain, the name counts as complete.
						while (developers[index].charAt(charIndex) == separator
								&& charIndex <= developers[index].length()) {
							charIndex++;
						}
						if (charIndex == developers[index].length()) {
							state = 2;
						}
					}
				}
				break;
			}
			// Draws the complete entry once, then moves index on and switches to state 3, so this
			// block runs only once per entry.
			case 2: {
				String developer = developers[index];
				String role = roles[index];
				// background
				g.setColor(0xe0e0e0);
				g.fillRect(0, 0, getWidth(), getHeight());

				if (logo != null) {
					// lower right corner
					g.drawImage(logo, g.getClipWidth() - 3, g.getClipHeight()
							- 2, Graphics.BOTTOM | Graphics.RIGHT);
				}
				// bottom menu
				g.setColor(0, 0, 0);
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
						Font.SIZE_LARGE));
				g.drawString("0: " + backLabel, getWidth() / 2,
						getHeight(),
						Graphics.HCENTER | Graphics.BOTTOM);

				// revealed whole developer name, display role
				g.setColor(0xe0e0e0);
				g.setFont(font);
				g.setColor(0x000000);
				// The role sits two font heights above the middle row on which the name is drawn.
				g.drawString(role, (getWidth() - font.stringWidth(role)) / 2,
						(getHeight() / 2) - (2 * font.getHeight()),
						Graphics.TOP | Graphics.LEFT);
				drawColoredText(developer, g);
				index++;
				charIndex = 0;
				state = 3;
				// After the last entry, code 5 is scheduled; otherwise code 1 is scheduled, in
				// both cases after 5000 ms.
				if (index == developers.length) {
					timer.schedule(
							new SolverTask(this, (byte) 5),
							5000);
				} else {
					// this role is completely shown
					timer.schedule(new SolverTask(this,
							(byte) 1), 5000);
				}
				break;
			}
			case 3: {
				// a role is only shown after the whole name has been revealed
				String developer = developers[index - 1];
				String role = roles[index - 1];
				// background
				g.setColor(0xe0e0e0);
				g.fillRect(0, 0, getWidth(), getHeight());
				if (logo != null) {
					// lower right corner
					g.drawImage(logo, g.getClipWidth() - 3, g.getClipHeight()
							- 2, Graphics.BOTTOM | Graphics.RIGHT);
				}
				// bottom menu
				g.setColor(0, 0, 0);
				g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
						Font.SIZE_LARGE));
				g.drawString("0: " + backLabel, getWidth() / 2,
						getHeight(),
						Graphics.HCENTER | Graphics.BOTTOM);

				// display text
				g.setColor(0xe0e0e0);
				g.setFont(font);
				g.setColor(0x000000);
				g.drawString(role, (getWidth() - font.stringWidth(role)) / 2,
						(getHeight() / 2) - (2 * font.getHeight()),
						Graphics.TOP | Graphics.LEFT);
				drawColoredText(developer, g);
				if (index == developers.length) {
					timer.schedule(
							new SolverTask(this, (byte) 5),
							5000);
				}
				break;
			}
			}
		}

		// Checked apart from loading, so the info screen can be drawn even before the constructor
		// has finished.
		if (infoMode) {
			g.setColor(0xe0e0e0);
			g.fillRect(0, 0, getWidth(), getHeight());
			drawColoredText("toString()", g);
			if (logo != null) {
				// lower right corner
				g.drawImage(logo, g.getClipWidth() - 3, g.getClipHeight() - 2,
						Graphics.BOTTOM | Graphics.RIGHT);
			}
			// also the back-button
			g.setColor(0, 0, 0);
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD,
					Font.SIZE_LARGE));
			g.drawString("0: " + backLabel, getWidth() / 2,
					getHeight(),
					Graphics.HCENTER | Graphics.BOTTOM);
			g.setColor(0xe0e0e0);
		}
	}

	/**
	 * Centres the text on the middle row and colours it the way the reveal does; for example, in
	 * "Ab Cd" the space takes colour 2 without using it up, so C also takes colour 2 and d takes
	 * colour 3.
	 */
	private void drawColoredText(String words, Graphics g) {
		int startX = (getWidth() - font.stringWidth(words)) / 2;
		int colorIndex = 0;
		for (int i = 0; i < words.length(); i++) {
			g.setColor(colors[colorIndex % colors.length]);
			g.drawChar(words.charAt(i), startX
					+ font.stringWidth(words.substring(0, i)),
					(getHeight() / 2), Graphics.TOP | Graphics.LEFT);
			if (words.charAt(i) != separator) {
				colorIndex++;
			}
		}
	}

	/**
	 * Lets other classes in the package switch the phase of the paint state machine.
	 */
	protected void setState(byte newState) {
		state = newState;
	}

	/**
	 * Cancelling the timer drops the repeating repaint task and any pending one-shot task.
	 */
	public void onHide() {
		timer.cancel();
	}

	protected void sizeChanged(int width, int height) {
		this.screenWidth = width;
		this.screenHeight = height;
		refresh();
	}

	/**
	 * Static and given the instance explicitly, like getTimer below.
	 */
	static void setInfoMode(CreditsScreen creditsScreen, boolean on) {
		creditsScreen.infoMode = on;
	}

	static Timer getTimer(CreditsScreen creditsScreen) {
		return creditsScreen.timer;
	}

}
