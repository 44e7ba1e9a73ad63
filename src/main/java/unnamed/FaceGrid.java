package unnamed;

/**
 * Holds the nine quads of one cube side.
 */
public class FaceGrid {
    private Face[] faces;
    public FaceGrid(Face[] faces) {
        this.faces = faces;
    }
    public void setFaceColor(int faceIndex, int color) {
        faces[faceIndex].setColorIndex(color);
    }
    public void update(CubeOrientation rotateAxis, double rotateAngleRadians) {
        for (int i = 0; i < this.faces.length; i++) {
            this.faces[i].update(rotateAxis, rotateAngleRadians);
        }
    }
    /**
     * Builds the nine quads from a 4x4 grid of points given row by row; quad r,c uses points
     * r*4+c, +1, +4 and +5. Returns null unless exactly 16 points are given.
     */
    public static FaceGrid fromSquares(CubeOrientation[] squares) {
        if (squares.length == 16) {
            return new FaceGrid(new Face[] {
                    new Face(new CubeOrientation[] {
                            squares[0], squares[1], squares[4], squares[5]
                    }),
                    new Face(new CubeOrientation[] {
                            squares[1], squares[2], squares[5], squares[6]
                    }),
                    new Face(new CubeOrientation[] {
                            squares[2], squares[3], squares[6], squares[7]
                    }),
                    new Face(new CubeOrientation[] {
                            squares[4], squares[5], squares[8], squares[9]
                    }),
                    new Face(new CubeOrientation[] {
                            squares[5], squares[6], squares[9], squares[10]
                    }),
                    new Face(new CubeOrientation[] {
                            squares[6], squares[7], squares[10], squares[11]
                    }),
                    new Face(new CubeOrientation[] {
                            squares[8], squares[9], squares[12], squares[13]
                    }),
                    new Face(new CubeOrientation[] {
                            squares[9], squares[10], squares[13], squares[14]
                    }),
                    new Face(new CubeOrientation[] {
                            squares[10], squares[11], squares[14], squares[15]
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
