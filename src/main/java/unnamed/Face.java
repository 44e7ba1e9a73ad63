/*
 * Draws one four-cornered sticker of the 3D cube. The constructor copies the given corners, so
 * rotating this face never moves the caller's points, and it reads the color scheme once. `update`
 * rotates the corners and center together. `paint` projects the corners around the clip center and
 * fills the quad. `isBehind` compares centers by depth.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Face {
    private CubeOrientation[] corners;
    private String colorScheme;
    private int colorIndex;
    private CubeOrientation center;
    public Face(CubeOrientation[] corners) {
        this.corners = new CubeOrientation[corners.length];
        SettingsStore.getInstance();
        // Read only once here, so a later scheme change only shows on faces built after it. It
        // must not be null, because `colorFor` calls `equals` on it.
        colorScheme = SettingsStore.get("all.color");
        for (int i = 0; i < corners.length; i++) {
            this.corners[i] = new CubeOrientation(corners[i].getX(), corners[i].getY(), corners[i].getZ());
        }
        // Corners are ordered row by row, so corner 0 and corner 3 are diagonal and their midpoint
        // is the quad's center, used for depth sorting in isBehind.
        center = corners[0].midpoint(corners[3]);
    }
    public void setColorIndex(int colorIndex) {
        this.colorIndex = colorIndex;
    }
    /**
     * Rotates this face's own corner copies in place about the axis, so angles add up across
     * calls.
     */
    public void update(CubeOrientation rotateAxis, double rotateAngleRadians) {
        for (int i = 0; i < this.corners.length; i++) {
            this.corners[i].rotate(rotateAxis, rotateAngleRadians);
        }
        // The center is rotated along with the corners so isBehind keeps comparing current
        // positions.
        this.center.rotate(rotateAxis, rotateAngleRadians);
    }
    /**
     * The middle of the current clip rectangle is the projection origin, so the cube is centred in
     * whatever area is clipped.
     */
    public void paint(Graphics myGraphic) {
        int graphicsOffsetX = myGraphic.getClipX();
        int graphicsOffsetY = myGraphic.getClipY();
        int graphicsWidth = myGraphic.getClipWidth();
        int graphicsHeight = myGraphic.getClipHeight();
        int centerX = graphicsWidth / 2 + graphicsOffsetX;
        int centerY = graphicsHeight / 2 + graphicsOffsetY;
        corners[0].setCenterX(centerX);
        corners[0].setCenterY(centerY);
        corners[1].setCenterX(centerX);
        corners[1].setCenterY(centerY);
        corners[2].setCenterX(centerX);
        corners[2].setCenterY(centerY);
        corners[3].setCenterX(centerX);
        corners[3].setCenterY(centerY);
        // Each corner projects to a screen [x, y] pair using the shared cell size and view angle
        // from `RubiksCube`.
        int[] coord1 = corners[0].project(RubiksCube.cellSize, RubiksCube.viewAngle);
        int[] coord2 = corners[1].project(RubiksCube.cellSize, RubiksCube.viewAngle);
        int[] coord3 = corners[2].project(RubiksCube.cellSize, RubiksCube.viewAngle);
        int[] coord4 = corners[3].project(RubiksCube.cellSize, RubiksCube.viewAngle);
        // If the display cannot be queried it counts as monochrome, and then the face is not drawn
        // at all.
        boolean isColor = false;
        try {
            isColor = ScreenManager.getDisplay().isColor();
        } catch (DisplayException e) {
            isColor = false;
        }
        if (isColor) {
            myGraphic.setColor(colorFor(colorIndex));

            // Triangles 0-1-2 and 3-1-2 share the 1-2 diagonal, so together they cover the quad.
            myGraphic.fillTriangle(coord1[0], coord1[1], coord2[0], coord2[1], coord3[0], coord3[1]);
            myGraphic.fillTriangle(coord4[0], coord4[1], coord2[0], coord2[1], coord3[0], coord3[1]);
            
            myGraphic.setColor(0x000000);
            // The outline is the border 0-1, 0-2, 2-3, 3-1, without the diagonal.
            myGraphic.drawLine(coord1[0], coord1[1], coord2[0], coord2[1]);
            myGraphic.drawLine(coord1[0], coord1[1], coord3[0], coord3[1]);
            myGraphic.drawLine(coord3[0], coord3[1], coord4[0], coord4[1]);
            myGraphic.drawLine(coord4[0], coord4[1], coord2[0], coord2[1]);
        }
    }
    /**
     * Maps the face of a sticker code (1, 2, 4, 8, 16 or 32) to an RGB color in the chosen scheme;
     * any other face or an unknown scheme gives grey 0x505050.
     */
    protected int colorFor(int stickerCode) {
        int color = 0x505050;
        // The code is reduced to its face bit first. For example, face bit 4 under "colorOne"
        // gives 0xFFFF00.
        int faceBit = BitIndex.faceOf(stickerCode);
        if(colorScheme.equals("colorOne")){
            switch (faceBit) {
            case 1:  color = 0xFF0000; break;
            case 2:  color = 0x00FF00; break;
            case 4:  color = 0xFFFF00; break;
            case 8:  color = 0x0000FF; break;
            case 16: color = 0xFFA500; break;
            case 32: color = 0xFFFFFF; break;
            default: color = 0x505050; break;
            }
        }else if(colorScheme.equals("colorTwo")){
            switch (faceBit) {
            case 1: color = 0xFFFF00; break;
            case 2: color = 0xCD6600; break;
            case 4: color = 0x97FFFF; break;
            case 8: color = 0x9ACD32; break;
            case 16: color = 0xFFEFD5; break;
            case 32: color = 0xFF34B3; break;
            default: color = 0x505050; break;
            }
        }else if(colorScheme.equals("colorThree")){
            switch (faceBit) {
            case 1: color = 0x8A2BE2; break;
            case 2: color = 0x7FFF00; break;
            case 4: color = 0xFF3030; break;
            case 8: color = 0xFF8247; break;
            case 16: color = 0xCDCDB4; break;
            case 32: color = 0xFFD700; break;
            default: color = 0x505050; break;
            }
        }
        return color;
    }
    /**
     * True when the other center has the larger z. When the z values are close, y decides, and
     * when those are close too, a strictly larger other x decides.
     */
    public boolean isBehind(Face other) {
        int delta = 10;
        double otherZ = other.getCenter().getZ();
        double thisz = this.center.getZ();
        if(isClose(otherZ, thisz, 10)) {
            double otherY = other.getCenter().getY();
            double thisy = this.center.getY();
            if(isClose(otherY, thisy, delta)) {
                if(other.getCenter().getX()>this.center.getX())return true;
                return false;
            }else if(otherY>thisy)return true;
            return false;
                    
        }else if(otherZ>thisz) return true;
        return false;
    }

    /**
     * Scales both values by `delta`, truncates toward zero, and calls them close when the results
     * differ by at most 1. With `delta` 10, 0.35 and 0.22 give 3 and 2 (close); 0.35 and 0.15 give
     * 3 and 1 (not close).
     */
    private boolean isClose (double a, double b, int delta){
        if((int)(a*delta)-(int)(b*delta)<=1 && (int)(a*delta)-(int)(b*delta)>=-1)return true;
        return false;
    }
    /**
     * Returns the same point that `update` rotates, not a copy.
     */
    protected CubeOrientation getCenter() {
        return center;
    }
}
