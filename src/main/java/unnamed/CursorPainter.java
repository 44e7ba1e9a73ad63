package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * The cursor of the 2d view: a cell of the front face of the #RubiksCube and an arrow in the
 * direction the layer under it turns. Moving it and leaving a face is done by #GameCanvasBase.
 */
public class CursorPainter extends GameCanvasBase {
	private RubiksCube cube;

	/**
	 * Starts in the middle cell of the front face.
	 * @param cube the cube the cursor moves on
	 */
	public CursorPainter(RubiksCube cube) {
		this.cube = cube;
		cursorPoint = new CubeOrientation(RubiksCube.centre.getX(), RubiksCube.centre.getY(), 0.0);
	}

	/**
	 * Draws the arrow at the cursor's cell, or a dot while no direction is chosen, in the
	 * colour of the cursor setting.
	 */
	public void paint(Graphics g) {
		CubeOrientation cell = new CubeOrientation(cursorPoint.getX(), cursorPoint.getY(), 4.5);
		cell.setCenterX(g.getClipX() + g.getClipWidth() / 2);
		cell.setCenterY(g.getClipY() + g.getClipHeight() / 2);
		int[] p = cell.project(RubiksCube.cellSize, RubiksCube.viewAngle);
		// Each arrow spans 2 * cellSize in width and height, and the dot spans cellSize.
		int r = RubiksCube.cellSize;
		// An unknown cursor setting falls back to blue.
		String setting = SettingsStore.get("all.cursor");
		if (setting.equals("cursorTwo")) {
			g.setColor(0x000000);
		} else if (setting.equals("cursorThree")) {
			g.setColor(0x008B00);
		} else {
			g.setColor(0x0000FF);
		}
		// Direction 1 points up, 2 right, 3 down and 4 left; any other value, such as 0, draws the
		// dot.
		switch (direction) {
		case 1:
			g.fillTriangle(p[0], p[1] - r, p[0] - r, p[1] + r, p[0] + r, p[1] + r);
			break;
		case 2:
			g.fillTriangle(p[0] + r, p[1], p[0] - r, p[1] - r, p[0] - r, p[1] + r);
			break;
		case 3:
			g.fillTriangle(p[0], p[1] + r, p[0] - r, p[1] - r, p[0] + r, p[1] - r);
			break;
		case 4:
			g.fillTriangle(p[0] - r, p[1], p[0] + r, p[1] - r, p[0] + r, p[1] + r);
			break;
		default:
			g.fillArc(p[0] - r / 2, p[1] - r / 2, r, r, 0, 360);
		}
	}

	/**
	 * Gives the direction of the turn that moves the cursor's row or column the way the arrow
	 * points: 0 turns a face clockwise as seen from outside, 1 against it. A middle layer turns
	 * like the face beside it that #RubiksCube#sliceLevelOf names it after.
	 * @return 0 or 1
	 */
	public int getTurnDirection() {
		boolean against;
		// Layer codes 4 and 1 always turn against; for 72 and 65 it depends on which face
		// sliceLevelOf names the middle layer after.
		switch (getLayerCode()) {
		case 4:
		case 1:
			against = true;
			break;
		case 72:
			against = isSliceReversed(cube.getFaceRight());
			break;
		case 65:
			against = !isSliceReversed(cube.getFaceTop());
			break;
		default:
			against = false;
		}
		// down and left turn the other way than up and right
		if (direction == 3 || direction == 4) {
			against = !against;
		}
		return against ? 1 : 0;
	}

	/** Whether the middle layer beside face turns against that face's clockwise direction. */
	private boolean isSliceReversed(int face) {
		// This is true when sliceLevelOf names the middle layer after a face other than the given
		// one.
		return cube.sliceLevelOf(face) != (face | 64);
	}
}
