/*
 * Groups the nine sticker faces of one cube side and passes coloring and rotation on to each of
 * them. `fromPoints` builds the faces from a 4x4 grid of points given row by row. Each face takes
 * the top-left, top-right, bottom-left and bottom-right point of one cell, which is the corner
 * order `Face` expects.
 */
package unnamed;

public class FaceGrid {
    private Face[] faces;
    public FaceGrid(Face[] faces) {
        // Keeps the caller's array itself, so later changes to that array show here.
        this.faces = faces;
    }
    /**
     * For grids from `fromPoints`, `faceIndex` runs 0 to 8, row by row.
     */
    public void setFaceColor(int faceIndex, int color) {
        faces[faceIndex].setColorIndex(color);
    }
    public void update(CubeOrientation rotateAxis, double rotateAngleRadians) {
        for (int i = 0; i < this.faces.length; i++) {
            this.faces[i].update(rotateAxis, rotateAngleRadians);
        }
    }
    public static FaceGrid fromPoints(CubeOrientation[] points) {
        // Any other length returns null instead of throwing, so callers must check the result. For
        // example, the cell in row 1, column 2 uses points 6, 7, 10 and 11.
        if (points.length == 16) {
            return new FaceGrid(new Face[] {
                    new Face(new CubeOrientation[] {
                            points[0], points[1], points[4], points[5]
                    }),
                    new Face(new CubeOrientation[] {
                            points[1], points[2], points[5], points[6]
                    }),
                    new Face(new CubeOrientation[] {
                            points[2], points[3], points[6], points[7]
                    }),
                    new Face(new CubeOrientation[] {
                            points[4], points[5], points[8], points[9]
                    }),
                    new Face(new CubeOrientation[] {
                            points[5], points[6], points[9], points[10]
                    }),
                    new Face(new CubeOrientation[] {
                            points[6], points[7], points[10], points[11]
                    }),
                    new Face(new CubeOrientation[] {
                            points[8], points[9], points[12], points[13]
                    }),
                    new Face(new CubeOrientation[] {
                            points[9], points[10], points[13], points[14]
                    }),
                    new Face(new CubeOrientation[] {
                            points[10], points[11], points[14], points[15]
                    }),
            });
        } else {
            return null;
        }
    }
    protected Face[] getFaces() {
        return faces;
    }
    protected Face getFace(int faceIndex) {
        return faces[faceIndex];
    }
}
