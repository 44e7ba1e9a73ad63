package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Draws the cube as a flat cross-shaped net of six 3x3 faces.
 */
public class CubeDiagramCanvas extends AbstractGameScreen {

	private Command menuCommand;
	private ParentCanvas gameCanvas;
	private Image logo;
	private Command[] commands;

	public CubeDiagramCanvas(CubeState cube, WrapperScreen owner, GameCanvas canvas) {
		super(cube, canvas);
		// The canvas passed in must be a ParentCanvas, or this cast throws. refresh() depends on
		// it.
		this.gameCanvas = (ParentCanvas) canvas;
		// updateFromCube calls refresh, which uses gameCanvas, so gameCanvas must be assigned before
		// this call.
		updateFromCube();
		try {
			logo = Image.createImage("/resources/images/Unilogograuklein.png");
			// The logo is scaled to a fifth of the width and a ninth of the height. If loading
			// fails, logo stays null.
			logo = ImageTools.scaleImage(logo, getWidth() / 5, getHeight() / 9);
		} catch (IOException e) {
			e.printStackTrace();
		}
			menuCommand = new Command(Translations.getInstance().translate("MainMenu"), 
					Command.OK, 1);
		
		commands = new Command[1];
		commands[0] = menuCommand;
	}

	public void onHide() {
		// The menu command is taken off the screen whenever onHide runs.
		removeCommand(menuCommand);
	}

	public void paint(Graphics g) {
		super.paint(g);
		g.setColor(0xe0e0e0);
		g.fillRect(g.getClipX(),g.getClipY(),g.getClipWidth(),g.getClipHeight());
		int h = g.getClipHeight();
		int w = g.getClipWidth();
		int netY = g.getClipY();
		int netX = g.getClipX();
		g.setColor(0x000000);
		int faceSize;
		// The net is 4 faces wide and 3 tall, so the face size is the smaller of h/3 and w/4, and
		// the spare space on the other axis is split to centre it. Example: a 240x320 clip gives
		// 106 vs 60, so faceSize=60 and netY moves down by (320-180)/2=70.
		if ((h / 3) < (w / 4)) {
			faceSize = h / 3;
			netX = netX + (w - 4 * faceSize) / 2;
		} else {
			faceSize = w / 4;
			netY = netY + (h - 3 * faceSize) / 2;
		}
		w = faceSize;
		h = faceSize;
		// Each setClip limits paintPattern to one face square. The clip is left at the last face
		// when paint returns.
		g.setClip(netX + 0 * w, netY + 1 * h, w, h);
		paintPattern(g, 4, 32, 1); // left face
		g.setClip(netX + 1 * w, netY + 0 * h, w, h);
		paintPattern(g, 1, 4, 32); // top face
		g.setClip(netX + 1 * w, netY + 1 * h, w, h);
		paintPattern(g, 16, 4, 1); // front face
		g.setClip(netX + 2 * w, netY + 1 * h, w, h);
		paintPattern(g, 8, 16, 1); // right face
		g.setClip(netX + 3 * w, netY + 1 * h, w, h);
		paintPattern(g, 32, 8, 1); // back face
		g.setClip(netX + 1 * w, netY + 2 * h, w, h);
		paintPattern(g, 2, 4, 16); // bottom face
	}

	/**
	 * Paints the 3x3 cells of one face into the current clip, looking the
	 * cells up from the three given face bits.
	 */
	public void paintPattern(Graphics gx, int face, int colFace, int rowFace) {
		// A 1 px inset on each side keeps the black fill below visible as a face border.
		int x = gx.getClipX() + 1;
		int y = gx.getClipY() + 1;
		int w = gx.getClipWidth() - 2;
		int h = gx.getClipHeight() - 2;
		gx.setColor(0x000000);
		gx.fillRect(gx.getClipX(),gx.getClipY(),gx.getClipWidth(),gx.getClipHeight());
		// positions must hold at least 9 entries, read row by row.
		int[] positions = BitIndex.cellsOf(face, colFace, rowFace);
		for (int i = 0; i < 9; i++) {
			// Integer division can leave up to 2 px per face undrawn. Example: a 60 px face gives
			// w=58, cells of 19, and 1 px spare on the right.
			gx.setClip(x + (i % 3) * (w / 3), y + (i / 3) * (h / 3), w / 3, h / 3);
			paintCell(gx, getStickerIndex().stickerAt(positions[i]));
		}
	}

	/**
	 * On a colour display the cell gets its scheme colour. Otherwise each face gets a distinct
	 * black and white pattern.
	 */
	public void paintCell(Graphics g, int cellInfo) {
		boolean color;
		try {
			color = ScreenManager.getDisplay().isColor();
		} catch (DisplayException e) {
			// treat the display as black/white if its info cannot be retrieved
			color = false;
		}
		if (color) {
			g.setColor(colorForCell(cellInfo));
			// Width and height minus 1 leave a 1 px black gap between neighbouring cells.
			g.fillRect(g.getClipX(),g.getClipY(),g.getClipWidth()-1,g.getClipHeight()-1);
		} else {
			/*
			 * Black/white rendering by face: 1 = dark fill, 2 = white,
			 * 4 = white + centered triangle, 8 = white + centered square,
			 * 16 = white + centered circle, 32 = white + centered ring
			 */
			boolean paintWhite = false;
			boolean paintTriangle = false;
			boolean paintSquare = false;
			boolean paintCircle = false;
			boolean paintRing = false;
			switch (BitIndex.faceOf(cellInfo)) {
			case 1:
				g.setColor(0x022222);
				g.fillRect(g.getClipX(),g.getClipY(),g.getClipWidth()-1,g.getClipHeight()-1);
				// Face 1 is only filled dark, with no white fill or symbol.
				return;
			case 2:
				paintWhite = true;
				break;
			case 4:
				paintWhite = true;
				paintTriangle = true;
				break;
			case 8:
				paintWhite = true;
				paintSquare = true;
				break;
			case 16:
				paintWhite = true;
				paintCircle = true;
				break;
			case 32:
				paintWhite = true;
				paintRing = true;
				break;
			}
			if (paintWhite) {
				g.setColor(0xffffff);
				g.fillRect(g.getClipX(),g.getClipY(),g.getClipWidth()-1,g.getClipHeight()-1);
			}
			if (paintTriangle) {
				g.setColor(0x000000);
				g.fillTriangle(g.getClipX() + g.getClipWidth() / 2, g.getClipY() + g.getClipHeight() / 4, g.getClipX() + g.getClipWidth()
						/ 4, g.getClipY() + g.getClipHeight() * 3 / 4, g.getClipX() + g.getClipWidth() * 3 / 4, g.getClipY()
						+ g.getClipHeight() * 3 / 4);
			}
			if (paintSquare) {
				g.setColor(0x000000);
				g.fillRect(g.getClipX() + g.getClipWidth() / 4, g.getClipY() + g.getClipHeight() / 4, g.getClipWidth() / 2, g.getClipHeight() / 2);
			}
			if (paintCircle) {
				g.setColor(0x000000);
				g.fillArc(g.getClipX() + g.getClipWidth() / 4, g.getClipY() + g.getClipHeight() / 4, g.getClipWidth() / 2, g.getClipHeight() / 2,
						0, 360);
			}
			if (paintRing) {
				g.setColor(0x000000);
				g.drawArc(g.getClipX() + g.getClipWidth() / 4, g.getClipY() + g.getClipHeight() / 4, g.getClipWidth() / 2, g.getClipHeight() / 2,
						0, 360);
			}
		}
	}

	/**
	 * Maps a cell's face to a colour in the scheme stored under all.color. An unknown face or
	 * scheme falls back to grey 0x505050.
	 */
	public int colorForCell(int cellInfo) {
		
		int color;
		int face = BitIndex.faceOf(cellInfo);
		
		if (SettingsStore.getInstance().get("all.color").equals("colorOne")) {
			switch (face) {
			case 1:
				color = 0xff0000;
				break;
			case 2:
				color = 0x00ff00;
				break;
			case 4:
				color = 0xffff00;
				break;
			case 8:
				color = 0x0000ff;
				break;
			case 16:
				color = 0xffa500;
				break;
			case 32:
				color = 0xffffff;
				break;
			default:
				color = 0x505050;
			}
		} else if (SettingsStore.getInstance().get("all.color").equals("colorTwo")) {
			switch (face) {
			case 1:
				color = 0xffff00;
				break;
			case 2:
				color = 0xcd6600;
				break;
			case 4:
				color = 0x97ffff;
				break;
			case 8:
				color = 0x9acd32;
				break;
			case 16:
				color = 0xffefd5;
				break;
			case 32:
				color = 0xff34b3;
				break;
			default:
				color = 0x505050;
			}
		} else if (SettingsStore.getInstance().get("all.color").equals("colorThree")) {
			switch (face) {
			case 1:
				color = 0x8a2be2;
				break;
			case 2:
				color = 0x7fff00;
				break;
			case 4:
				color = 0xff3030;
				break;
			case 8:
				color = 0xff8247;
				break;
			case 16:
				color = 0xcdcdb4;
				break;
			case 32:
				color = 0xffd700;
				break;
			default:
				color = 0x505050;
			}
		} else {
			color = 0x505050;
		}

		return color;
	}

	/**
	 * After the base reset, the owning canvas is told to repaint.
	 */
	public void updateFromCube() {
		super.updateFromCube();
		refresh();
	}

	public void refresh() {
		gameCanvas.refresh();
	}
}
