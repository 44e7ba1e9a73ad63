/*
 * Models a 3 by 3 by 3 cube as 54 coloured cells laid on six 4 by 4 point grids, groups those
 * cells into nine turnable layers, and draws and animates them. The constructor lays out the grids
 * around the static centre and colours them from the BitIndex, and only then builds the layer
 * sets. Each layer set lists piece codes that combine face bits with a sticker mark. The six face
 * fields hold which bit code sits on each side now; the bring and turn methods cycle them, and
 * faceForCode, sliceFor and rotateSlice read them to turn a code into a layer, axis and sign.
 * runMove animates a move on the calling thread through RotateThread and then remaps the face
 * codes, while paintCube redraws the cells in reverse array order, depth-sorting them first while
 * animating.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class RubiksCube
{
  /**
   * Screen handed to each RotateThread and CubeTurnTask that this cube creates.
   */
  private AbstractGameScreen context;

  /**
   * Static, so every instance shares it: the constructor sizes it from the current display and
   * paintCube overwrites it from the clip on each paint.
   */
  public static int cellSize=10;
  public static double viewAngle=50.0;
  /**
   * Static, and reset to the origin by each constructor; buildSideGrids offsets every grid point
   * from it, and GameCanvasBase measures the cursor against it.
   */
  public static CubeOrientation centre;
  public static CubeOrientation eye;

  /**
   * Current bit code of each side. They start as top 1, bottom 2, left 4, right 8, front 16 and
   * back 32, and every bring and turn method only cycles four of them, so the six always stay
   * distinct single bits.
   */
  private int faceTop;
  private int faceFront;
  private int faceRight;
  private int faceLeft;
  private int faceBottom;
  private int faceBack;

  /**
   * One 4 by 4 point grid per side, created by buildSideGrids; copyLayer takes nine cells from
   * each.
   */
  private FaceGrid frontGrid;
  private FaceGrid backGrid;
  private FaceGrid leftGrid;
  private FaceGrid rightGrid;
  private FaceGrid topGrid;
  private FaceGrid bottomGrid;

  /**
   * Built by buildLayerSets: six outer layers of 21 sticker codes and three middle slices of 12;
   * sliceFor picks one by move level.
   */
  private PieceSet frontLayer;
  private PieceSet backLayer;
  private PieceSet leftLayer;
  private PieceSet rightLayer;
  private PieceSet topLayer;
  private PieceSet bottomLayer;
  private PieceSet equatorSlice;
  private PieceSet middleSlice;
  private PieceSet standingSlice;

  /**
   * Source of sticker values, read by mapFace through cellsOf and stickerAt.
   */
  private BitIndex colorTable;

  /**
   * All 54 cells, nine per side, in the block order front, top, right, back, left, bottom;
   * paintCube draws from this array.
   */
  private Face[] cubies;

  /**
   * Maps an Integer sticker value to the Face cell that was given that value in mapFace.
   */
  private Hashtable faceByCode;

  /**
   * Reorders cubies before painting, but only while animating is set.
   */
  private QuickSorter depthSorter;

  private Placeholder spinner;

  private boolean animating;


  /**
   * Needs a current Displayable on ScreenManager's display. It resets the static centre, eye and
   * cellSize, so building a second cube changes them for the first as well.
   */
  public RubiksCube(BitIndex colorTable, AbstractGameScreen context)
  {
    // Six sides of nine cells each, filled by copyLayer in fillSideGrids.
    cubies=new Face[54];
    faceByCode=new Hashtable();

    // Each side gets one bit, so the sides a piece touches can be OR-ed into a single code.
    this.faceTop=1;
    this.faceFront=16;
    this.faceRight=8;
    this.faceLeft=4;
    this.faceBottom=2;
    this.faceBack=32;
    this.context=context;
    this.depthSorter=new QuickSorter();

    this.spinner=new Placeholder();
    this.animating=false;

    Displayable disp=ScreenManager.getDisplay().getCurrent();
    viewAngle=Math.toDegrees(Math.tan(disp.getHeight()/disp.getHeight()));
        // The cell size is a twentieth of the shorter side, e.g. 12 on a 240 by 320 screen.
        if(disp.getHeight()<disp.getWidth())
    {
      cellSize=disp.getHeight()/20;
    }else{
      cellSize=disp.getWidth()/20;
    }

    // centre must be set before buildSideGrids, which offsets every corner from it.
    centre=new CubeOrientation(0.0,0.0,0.0);
    eye=new CubeOrientation(0.0,0.0,20.0);

    this.colorTable=colorTable;
    // The order matters: fillSideGrids colours grids that buildSideGrids creates, and
    // buildLayerSets runs last.
    buildSideGrids();//get the side panels in place...
    fillSideGrids();//assign colours to the slices
    buildLayerSets();//connect pieces to panels is certain combinations


  }


  /**
   * Runs while the face fields still hold their initial codes, so the first argument of each
   * mapFace call selects that side's grid, e.g. 32 selects backGrid.
   */
  private void fillSideGrids()
  {
    // Each call passes the face, the side its first column touches and the side its first row
    // touches as bit codes; mapFace picks the layer from the first one.
    mapFace(32,8,1);
    mapFace(4,32,1);
    mapFace(2,4,16);
    mapFace(8,16,1);
    mapFace(1,4,32);
    mapFace(16,4,1);

    // Block numbers go front 0, top 1, right 2, back 3, left 4, bottom 5; block 3, for example,
    // fills cubies[27] to cubies[35].
    copyLayer(cubies,0,frontGrid.getFaces());
    copyLayer(cubies,1,topGrid.getFaces());
    copyLayer(cubies,2,rightGrid.getFaces());
    copyLayer(cubies,3,backGrid.getFaces());
    copyLayer(cubies,4,leftGrid.getFaces());
    copyLayer(cubies,5,bottomGrid.getFaces());
  }

  /**
   * Lists, for every layer, the codes of the stickers it carries. Each code ORs the bits of the
   * sides a piece touches with the mark of the side that sticker faces, so a piece has one code
   * per sticker. For example, the top-left-front corner's front sticker is 1|4|16|1040 = 1045 and
   * its top sticker is 1|4|16|65 = 85.
   */
  private void buildLayerSets()
  {
    // Local copies of the initial face codes; they do not follow later changes to the face fields.
    int top=1;
    int bottom=2;
    int left=4;
    int right=8;
    int front=16;
    int back=32;
    // Each mark is BitIndex.bitOf(face) = face | face << 6, e.g. topMark 65 = 64|1 and leftMark
    // 260 = 256|4.
    int topMark=65;
    int leftMark=260;
    int rightMark=520;
    int bottomMark=130;
    int frontMark=1040;
    int backMark=2080;

    // First the nine front stickers row by row, then three stickers on each neighbouring side.
    int[] corners=new int[]{
      top|left|front|frontMark,
      top|front|frontMark,
      top|right|front|frontMark,
      left|front|frontMark,
      front|frontMark,
      right|front|frontMark,
      bottom|left|front|frontMark,
      bottom|front|frontMark,
      bottom|right|front|frontMark,

      top|left|front|topMark,
      top|front|topMark,
      top|right|front|topMark,

      bottom|front|right|rightMark,
      right|front|rightMark,
      right|front|top|rightMark,
      bottom|front|left|bottomMark,
      bottom|front|bottomMark,
      bottom|front|right|bottomMark,
      left|front|top|leftMark,
      left|front|leftMark,
      left|front|bottom|leftMark};
    // frontLayer gets 21 codes, nine for the front face and twelve for the surrounding rings.
    frontLayer=new PieceSet(corners,this);

    // The nine top stickers from the back row to the front row, then three each on back, front,
    // left and right.
    topLayer=new PieceSet(new int[]{top|left|back|topMark,
				    top|back|topMark,
				    top|right|back|topMark,
				    top|left|topMark,
				    top|topMark,
				    top|right|topMark,
				    top|left|front|topMark,
				    top|front|topMark,
				    top|right|front|topMark,
				    top|left|back|backMark,
				    top|back|backMark,
				    top|right|back|backMark,
				    top|left|front|frontMark,
				    top|front|frontMark,
				    top|right|front|frontMark,
				    top|left|back|leftMark,
				    top|left|leftMark,
				    top|left|front|leftMark,
				    top|right|back|rightMark,
				    top|right|rightMark,
				    top|right|front|rightMark},this);

    // The nine bottom stickers from the front row to the back row, then three each on front, back,
    // left and right.
    bottomLayer=new PieceSet(new int[]{bottom|left|front|bottomMark,
				       bottom|front|bottomMark,
				       bottom|right|front|bottomMark,
				       bottom|left|bottomMark,
				       bottom|bottomMark,
				       bottom|right|bottomMark,
				       bottom|left|back|bottomMark,
				       bottom|back|bottomMark,
				       bottom|right|back|bottomMark,
				       bottom|left|front|frontMark,
				       bottom|front|frontMark,
				       bottom|right|front|frontMark,
				       bottom|left|back|backMark,
				       bottom|back|backMark,
				       bottom|right|back|backMark,
				       bottom|left|front|leftMark,
				       bottom|left|leftMark,
				       bottom|left|back|leftMark,
				       bottom|right|front|rightMark,
				       bottom|right|rightMark,
				       bottom|right|back|rightMark},this);

    // Every code carries the left bit: nine left stickers, then three each on top, bottom, back
    // and front.
    leftLayer=new PieceSet(new int[]{left|top|back|leftMark,
				     left|top|leftMark,
				     left|top|front|leftMark,
				     left|back|leftMark,
				     left|leftMark,
				     left|front|leftMark,
				     left|bottom|back|leftMark,
				     left|bottom|leftMark,
				     left|bottom|front|leftMark,
				     left|top|back|topMark,
				     left|top|topMark,
				     left|top|front|topMark,
				     left|bottom|back|bottomMark,
				     left|bottom|bottomMark,
				     left|bottom|front|bottomMark,
				     left|top|back|backMark,
				     left|back|backMark,
				     left|bottom|back|backMark,
				     left|top|front|frontMark,
				     left|front|frontMark,
				     left|bottom|front|frontMark},this);

    // Every code carries the right bit, in the same pattern as leftLayer.
    rightLayer=new PieceSet(new int[]{right|top|back|rightMark,
				      right|top|rightMark,
				      right|top|front|rightMark,
				      right|back|rightMark,
				      right|rightMark,
				      right|front|rightMark,
				      right|bottom|back|rightMark,
				      right|bottom|rightMark,
				      right|bottom|front|rightMark,
				      right|top|back|topMark,
				      right|top|topMark,
				      right|top|front|topMark,
				      right|bottom|back|bottomMark,
				      right|bottom|bottomMark,
				      right|bottom|front|bottomMark,
				      right|top|back|backMark,
				      right|back|backMark,
				      right|bottom|back|backMark,
				      right|top|front|frontMark,
				      right|front|frontMark,
				      right|bottom|front|frontMark},this);

    // Lies between left and right: no code carries a left or right bit, which leaves eight edge
    // stickers and four centres. sliceFor returns it for level 72.
    middleSlice=new PieceSet(new int[]{front|top|topMark,
					front|top|frontMark,
					front|bottom|bottomMark,
					front|bottom|frontMark,
					back|top|topMark,
					back|top|backMark,
					back|bottom|bottomMark,
					back|bottom|backMark,
					front|frontMark,
					top|topMark,
					back|backMark,
					bottom|bottomMark},this);

    // Lies between front and back: no code carries a front or back bit. sliceFor returns it for
    // level 80.
    standingSlice=new PieceSet(new int[]{top|left|topMark,
					top|left|leftMark,
					top|right|topMark,
					top|right|rightMark,
					bottom|left|bottomMark,
					bottom|left|leftMark,
					bottom|right|bottomMark,
					bottom|right|rightMark,
					top|topMark,
					bottom|bottomMark,
					left|leftMark,
					right|rightMark},this);

    // Lies between top and bottom: no code carries a top or bottom bit. sliceFor returns it for
    // level 65.
    equatorSlice=new PieceSet(new int[]{front|left|frontMark,
				       front|left|leftMark,
				       front|right|rightMark,
				       front|right|frontMark,
				       back|left|backMark,
				       back|left|leftMark,
				       back|right|rightMark,
				       back|right|backMark,
				       front|frontMark,
				       back|backMark,
				       left|leftMark,
				       right|rightMark},this);

    // Every code carries the back bit; its rows run from the right side to the left.
    backLayer=new PieceSet(new int[]{back|right|top|backMark,
				       back|top|backMark,
				       back|left|top|backMark,
				       back|right|backMark,
				       back|backMark,
				       back|left|backMark,
				       back|right|bottom|backMark,
				       back|bottom|backMark,
				       back|left|bottom|backMark,
				       back|right|top|topMark,
				       back|top|topMark,
				       back|left|top|topMark,

				       back|right|bottom|bottomMark,
				       back|bottom|bottomMark,
				       back|left|bottom|bottomMark,

				       back|right|bottom|rightMark,
				       back|right|top|rightMark,
				       back|right|rightMark,

				       back|left|bottom|leftMark,
				       back|left|top|leftMark,
				       back|left|leftMark},this);

  }



  /**
   * Builds six grids from points 1.5 and 4.5 from the centre on each axis, so each side is a
   * 9-unit square cut into 3-unit cells. Each grid takes 16 points as four rows of four. For
   * example, front sits at z = +4.5, with rows from y = +4.5 down to -4.5 and columns from x =
   * -4.5 to +4.5.
   */
  private void buildSideGrids()
  {
    /*
      To define a slice I need to know where to slice in every direction
     */

    // outer slice -- translation of base.
    //        /                               0
    //       /                               -1
    //      / outer(1,-1,-1)                 top
    //     /        flat slice
    // y  /            corner(1,1,1) +
    // | /
    // | /
    // |/_________ z
    //        x

    double xOutLeft=(centre.getX()-4.5);
    // The cuts at -4.5, -1.5, 1.5 and 4.5 make three equal 3-unit cells per row, which match the
    // 3-unit cursor nudge and the 9-unit face step in GameCanvasBase.
    double xInLeft=(centre.getX()-1.5);

    double xInRight=(centre.getX()+1.5);
    double xOutRight=(centre.getX()+4.5);

    double yOutTop=(centre.getY()+4.5);
    double yInTop=(centre.getY()+1.5);

    double yInBottom=(centre.getY()-1.5);
    double yOutBottom=(centre.getY()-4.5);

    double zOutFront=(centre.getZ()+4.5);
    double zInFront=(centre.getZ()+1.5);

    double zInBack=(centre.getZ()-1.5);
    double zOutBack=(centre.getZ()-4.5);

    // Front face points, in four rows from top to bottom.
    CubeOrientation o1=new CubeOrientation(xOutLeft,yOutTop,zOutFront);
    CubeOrientation o2=new CubeOrientation(xInLeft,yOutTop,zOutFront);
    CubeOrientation o3=new CubeOrientation(xInRight,yOutTop,zOutFront);
    CubeOrientation o4=new CubeOrientation(xOutRight,yOutTop,zOutFront);

    CubeOrientation o5=new CubeOrientation(xOutLeft,yInTop,zOutFront);
    CubeOrientation o6=new CubeOrientation(xInLeft,yInTop,zOutFront);
    CubeOrientation o7=new CubeOrientation(xInRight,yInTop,zOutFront);
    CubeOrientation o8=new CubeOrientation(xOutRight,yInTop,zOutFront);

    CubeOrientation o9=new CubeOrientation(xOutLeft,yInBottom,zOutFront);
    CubeOrientation o10=new CubeOrientation(xInLeft,yInBottom,zOutFront);
    CubeOrientation o11=new CubeOrientation(xInRight,yInBottom,zOutFront);
    CubeOrientation o12=new CubeOrientation(xOutRight,yInBottom,zOutFront);

    CubeOrientation o13=new CubeOrientation(xOutLeft,yOutBottom,zOutFront);
    CubeOrientation o14=new CubeOrientation(xInLeft,yOutBottom,zOutFront);
    CubeOrientation o15=new CubeOrientation(xInRight,yOutBottom,zOutFront);
    CubeOrientation o16=new CubeOrientation(xOutRight,yOutBottom,zOutFront);


    // Rows at zInFront and zInBack along the top edge, used by topGrid; their right-hand points
    // o20 and o24 also go into rightGrid.
    CubeOrientation o17=new CubeOrientation(xOutLeft,yOutTop,zInFront);
    CubeOrientation o18=new CubeOrientation(xInLeft,yOutTop,zInFront);
    CubeOrientation o19=new CubeOrientation(xInRight,yOutTop,zInFront);
    CubeOrientation o20=new CubeOrientation(xOutRight,yOutTop,zInFront);

    CubeOrientation o21=new CubeOrientation(xOutLeft,yOutTop,zInBack);
    CubeOrientation o22=new CubeOrientation(xInLeft,yOutTop,zInBack);
    CubeOrientation o23=new CubeOrientation(xInRight,yOutTop,zInBack);
    CubeOrientation o24=new CubeOrientation(xOutRight,yOutTop,zInBack);


    // Top back edge; o25 to o28 repeat the coordinates of o54 to o57 as separate objects.
    CubeOrientation o25=new CubeOrientation(xOutLeft,yOutTop,zOutBack);
    CubeOrientation o26=new CubeOrientation(xInLeft,yOutTop,zOutBack);
    CubeOrientation o27=new CubeOrientation(xInRight,yOutTop,zOutBack);
    CubeOrientation o28=new CubeOrientation(xOutRight,yOutTop,zOutBack);

    // Right side points at x = +4.5, behind the front edge.
    CubeOrientation o29=new CubeOrientation(xOutRight,yInTop,zInFront);
    CubeOrientation o30=new CubeOrientation(xOutRight,yInTop,zInBack);
    CubeOrientation o31=new CubeOrientation(xOutRight,yInTop,zOutBack);

    CubeOrientation o32=new CubeOrientation(xOutRight,yInBottom,zInFront);
    CubeOrientation o33=new CubeOrientation(xOutRight,yInBottom,zInBack);
    CubeOrientation o34=new CubeOrientation(xOutRight,yInBottom,zOutBack);

    CubeOrientation o35=new CubeOrientation(xOutRight,yOutBottom,zInFront);
    CubeOrientation o36=new CubeOrientation(xOutRight,yOutBottom,zInBack);
    CubeOrientation o37=new CubeOrientation(xOutRight,yOutBottom,zOutBack);

    // Left side points, in rows from top to bottom, each row running from back to front.
    CubeOrientation o38=new CubeOrientation(xOutLeft,yOutTop,zOutBack);
    CubeOrientation o39=new CubeOrientation(xOutLeft,yOutTop,zInBack);
    CubeOrientation o40=new CubeOrientation(xOutLeft,yOutTop,zInFront);
    CubeOrientation o41=new CubeOrientation(xOutLeft,yOutTop,zOutFront);

    CubeOrientation o42=new CubeOrientation(xOutLeft,yInTop,zOutBack);
    CubeOrientation o43=new CubeOrientation(xOutLeft,yInTop,zInBack);
    CubeOrientation o44=new CubeOrientation(xOutLeft,yInTop,zInFront);
    CubeOrientation o45=new CubeOrientation(xOutLeft,yInTop,zOutFront);

    CubeOrientation o46=new CubeOrientation(xOutLeft,yInBottom,zOutBack);
    CubeOrientation o47=new CubeOrientation(xOutLeft,yInBottom,zInBack);
    CubeOrientation o48=new CubeOrientation(xOutLeft,yInBottom,zInFront);
    CubeOrientation o49=new CubeOrientation(xOutLeft,yInBottom,zOutFront);

    CubeOrientation o50=new CubeOrientation(xOutLeft,yOutBottom,zOutBack);
    CubeOrientation o51=new CubeOrientation(xOutLeft,yOutBottom,zInBack);
    CubeOrientation o52=new CubeOrientation(xOutLeft,yOutBottom,zInFront);
    CubeOrientation o53=new CubeOrientation(xOutLeft,yOutBottom,zOutFront);

    // Back face points, with z = -4.5 throughout.
    CubeOrientation o54=new CubeOrientation(xOutLeft,yOutTop,zOutBack);
    CubeOrientation o55=new CubeOrientation(xInLeft,yOutTop,zOutBack);
    CubeOrientation o56=new CubeOrientation(xInRight,yOutTop,zOutBack);
    CubeOrientation o57=new CubeOrientation(xOutRight,yOutTop,zOutBack);

    CubeOrientation o58=new CubeOrientation(xOutLeft,yInTop,zOutBack);
    CubeOrientation o59=new CubeOrientation(xInLeft,yInTop,zOutBack);
    CubeOrientation o60=new CubeOrientation(xInRight,yInTop,zOutBack);
    CubeOrientation o61=new CubeOrientation(xOutRight,yInTop,zOutBack);

    CubeOrientation o62=new CubeOrientation(xOutLeft,yInBottom,zOutBack);
    CubeOrientation o63=new CubeOrientation(xInLeft,yInBottom,zOutBack);
    CubeOrientation o64=new CubeOrientation(xInRight,yInBottom,zOutBack);
    CubeOrientation o65=new CubeOrientation(xOutRight,yInBottom,zOutBack);

    CubeOrientation o66=new CubeOrientation(xOutLeft,yOutBottom,zOutBack);
    CubeOrientation o67=new CubeOrientation(xInLeft,yOutBottom,zOutBack);
    CubeOrientation o68=new CubeOrientation(xInRight,yOutBottom,zOutBack);
    CubeOrientation o69=new CubeOrientation(xOutRight,yOutBottom,zOutBack);

    // Bottom rows at zInFront and zInBack, which bottomGrid places between o13 to o16 and o78 to
    // o81, running front to back.
    CubeOrientation o70=new CubeOrientation(xOutLeft,yOutBottom,zInFront);
    CubeOrientation o71=new CubeOrientation(xInLeft,yOutBottom,zInFront);
    CubeOrientation o72=new CubeOrientation(xInRight,yOutBottom,zInFront);
    CubeOrientation o73=new CubeOrientation(xOutRight,yOutBottom,zInFront);

    CubeOrientation o74=new CubeOrientation(xOutLeft,yOutBottom,zInBack);
    CubeOrientation o75=new CubeOrientation(xInLeft,yOutBottom,zInBack);
    CubeOrientation o76=new CubeOrientation(xInRight,yOutBottom,zInBack);
    CubeOrientation o77=new CubeOrientation(xOutRight,yOutBottom,zInBack);

    CubeOrientation o78=new CubeOrientation(xOutLeft,yOutBottom,zOutBack);
    CubeOrientation o79=new CubeOrientation(xInLeft,yOutBottom,zOutBack);
    CubeOrientation o80=new CubeOrientation(xInRight,yOutBottom,zOutBack);
    CubeOrientation o81=new CubeOrientation(xOutRight,yOutBottom,zOutBack);




    //slice through the cube 
    bottomGrid=FaceGrid.fromPoints(new CubeOrientation[]{
      o13,o14,o15,o16,
      o70,o71,o72,o73,
      o74,o75,o76,o77,
      o78,o79,o80,o81});

    // Rows run from x = +4.5 to -4.5, so column 0 is on the right edge.
    backGrid=FaceGrid.fromPoints(new CubeOrientation[]{
      o57,o56,o55,o54,
      o61,o60,o59,o58,
      o65,o64,o63,o62,
      o69,o68,o67,o66});

    // Columns run from back to front.
    leftGrid=FaceGrid.fromPoints(new CubeOrientation[]{
      o38,o39,o40,o41,
      o42,o43,o44,o45,
      o46,o47,o48,o49,
      o50,o51,o52,o53});

    frontGrid=FaceGrid.fromPoints(new CubeOrientation[]{
      o1,o2,o3,o4,
      o5,o6,o7,o8,
      o9,o10,o11,o12,
      o13,o14,o15,o16});

    // Rows run from back to front and end with the front face's top row, using the same objects o1
    // to o4.
    topGrid=FaceGrid.fromPoints(new CubeOrientation[]{
      o25,o26,o27,o28,
      o21,o22,o23,o24,
      o17,o18,o19,o20,
      o1,o2,o3,o4});

    // Columns run from front to back; the first is the front face's right edge o4, o8, o12, o16.
    rightGrid=FaceGrid.fromPoints(new CubeOrientation[]{
      o4,o20,o24,o28,
      o8,o29,o30,o31,
      o12,o32,o33,o34,
      o16,o35,o36,o37});

  }

  /**
   * Fits cellSize to the clip by taking each side over 4.5, then a third, and keeping the smaller.
   * For example, a 240 by 320 clip gives min(53/3, 71/3) = min(17, 23) = 17.
   */
  public void paintCube(Graphics g)
  {
    cellSize=(int)(g.getClipWidth()/4.5)/3;
    int h=(int)(g.getClipHeight()/4.5)/3;
    if(cellSize<h)
    {
      cellSize=cellSize;
    }else{
      cellSize=h;
    }

    // Only sorts while animating, so at rest cubies keeps its last order.
    if(animating)
    {
      depthSorter.sort(cubies);
    }
    // Draws from the last index down, so cubies[0] is painted last and covers whatever was drawn
    // before it.
    for(int i=cubies.length-1;i>=0;i--)
    {
      cubies[i].paint(g);
    }

  }


  /**
   * Copies nine cells into block startIndex of dest, i.e. dest[startIndex*9] to
   * dest[startIndex*9+8]; source must hold at least nine cells.
   */
  private void copyLayer(Face[] dest, int startIndex, Face[] source)
  {
    for(int i=0;i<9;i++)
    {
      dest[startIndex*9+i]=source[i];
    }

  }

  /**
   * Faces that match none of the codes are drawn on frontGrid.
   */
  private void mapFace(int face, int colFace, int rowFace)
  {
    // cellsOf gives positions in the colour table; entry i colours grid cell i, so the array must
    // hold at least nine entries.
    int[] indices=BitIndex.cellsOf(face,colFace,rowFace);
    FaceGrid currentLayer=frontGrid;
    // Compared with the current face fields, not with fixed codes, so the grid chosen depends on
    // how far the face codes have been cycled.
    if(face==faceFront)
    {
      currentLayer=frontGrid;
    }else if(face==faceTop){
      currentLayer=topGrid;
     }else if(face==faceRight){
      currentLayer=rightGrid;
     }else if(face==faceLeft){
      currentLayer=leftGrid;
     }else if(face==faceBack){
      currentLayer=backGrid;
    }else if(face==faceBottom){
      currentLayer=bottomGrid;
     }

    // If two cells get the same sticker value, Hashtable.put keeps only the later cell for that
    // key.
    for(int i=0;i<9;i++)
    {
      // Each face is also stored under its sticker's home code, which no other face shares.
      currentLayer.setFaceColor(i,colorTable.stickerAt(indices[i]));
      // put by key color code for lookups when moving a face...
      faceByCode.put(new Integer(colorTable.stickerAt(indices[i])),currentLayer.getFace(i));
    }

  }

  /**
   * Cycles top, front, bottom and back one step and leaves left and right alone. From the start,
   * front becomes 1, top 32, back 2 and bottom 16; bringBottomToFront undoes it.
   */
  public void bringTopToFront()
  {
    
    // The old values are copied first because each field is overwritten from another one.
    int oldFront=this.faceFront;
    int oldTop=this.faceTop;
    int oldBack=this.faceBack;
    int oldBottom=this.faceBottom;

    this.faceFront=oldTop;
    this.faceTop=oldBack;
    this.faceBack=oldBottom;
    this.faceBottom=oldFront;
  }

  /**
   * From the start, front becomes 2, top 16, back 1 and bottom 32.
   */
  public void bringBottomToFront()
  {

    int oldFront=this.faceFront;
    int oldTop=this.faceTop;
    int oldBack=this.faceBack;
    int oldBottom=this.faceBottom;

    this.faceFront=oldBottom;
    this.faceTop=oldFront;
    this.faceBack=oldTop;
    this.faceBottom=oldBack;

  }

 /**
  * Cycles front, left, back and right and leaves top and bottom alone. From the start, front
  * becomes 4, left 32, back 8 and right 16; bringRightToFront undoes it.
  */
 public void bringLeftToFront()
  {

    int oldFront=this.faceFront;
    int oldBack=this.faceBack;
    int oldLeft=this.faceLeft;
    int oldRight=this.faceRight;

    this.faceFront=oldLeft;
    this.faceLeft=oldBack;
    this.faceBack=oldRight;
    this.faceRight=oldFront;
  }

 /**
  * From the start, front becomes 8, left 16, back 4 and right 32.
  */
 public void bringRightToFront()
  {

    int oldFront=this.faceFront;
    int oldBack=this.faceBack;
    int oldLeft=this.faceLeft;
    int oldRight=this.faceRight;

    this.faceFront=oldRight;
    this.faceLeft=oldFront;
    this.faceBack=oldLeft;
    this.faceRight=oldBack;
  }

  /**
   * Cycles top, right, bottom and left with front and back fixed. From the start, top becomes 4,
   * right 1, bottom 8 and left 2.
   */
  public void turnClockwise()
  {
    int oldTop=this.faceTop;
    int oldLeft=this.faceLeft;
    int oldRight=this.faceRight;
    int oldBottom=this.faceBottom;

    this.faceTop=oldLeft;
    this.faceRight=oldTop;
    this.faceBottom=oldRight;
    this.faceLeft=oldBottom;
  }

  /**
   * Undoes turnClockwise: from the start, top becomes 8, left 1, bottom 4 and right 2.
   */
  public void turnCounterClockwise()
  {
    int oldTop=this.faceTop;
    int oldLeft=this.faceLeft;
    int oldRight=this.faceRight;
    int oldBottom=this.faceBottom;

    this.faceTop=oldRight;
    this.faceLeft=oldTop;
    this.faceBottom=oldLeft;
    this.faceRight=oldBottom;
  }

  /**
   * 65 and 72 map through sliceLevelOf, so the result carries bit 64; other unknown codes give
   * 0.
   */
  public int faceForCode(int code)
  {
    int result=0;
    // Turns a code from GameCanvasBase.getLayerCode into the current face or slice level. For
    // example, after bringTopToFront faceTop is 32, so code 1 gives 32 and code 65 gives
    // sliceLevelOf(32) = 80.
    switch(code){
    case 1:
      result=faceTop;
      break;
    case 4:
      result=faceLeft;
      break;
    case 2:
      result=faceBottom;
      break;
    case 8:
      result=faceRight;
      break;
    case 65:
      result=sliceLevelOf(faceTop);
      break;
    case 72:
      result=sliceLevelOf(faceRight);
      break;
    };
    return result;
  }


  /**
   * 4, 2 and 32 have fixed slice levels (72, 65, 80); any other code just gets bit 64 added, e.g. 8
   * gives 72.
   */
  public int sliceLevelOf(int code)
  {
    int result=0;
    // Opposite faces share a level: 1 and 2 give 65, 4 and 8 give 72, and 16 and 32 give 80, which
    // are the three slice levels sliceFor knows.
    if(code==4)
    {
      result=72;
    }else if(code==2){
      result=65;
    }else if(code==32){
      result=80;
    }else{
      result=code|64;
    }
    return result;
  }

  /**
   * Turns every grid by the same axis and angle, so all six sides move together.
   */
  public void rotateAll(CubeOrientation axis, double angle)
  {
    this.frontGrid.update(axis,angle);
    this.topGrid.update(axis,angle);
    this.rightGrid.update(axis,angle);
    this.leftGrid.update(axis,angle);
    this.backGrid.update(axis,angle);
    this.bottomGrid.update(axis,angle);
  }

  public int getFaceTop()
  {
    return this.faceTop;
  }
    public int getFaceBack()
  {
    return this.faceBack;
  }
  public int getFaceFront()
  {
    return this.faceFront;
  }
  public int getFaceRight()
  {
    return faceRight;
  }

  protected Hashtable getFaceByCode()
  {
    return faceByCode;
  }

  protected BitIndex getColorTable()
  {
    return colorTable;
  }

  /**
   * Reads the level as a fixed code: face bits pick an outer layer, and 65, 72 or 80 pick a slice;
   * any other level gives null.
   */
  private PieceSet sliceFor(Move move)
  {
    PieceSet result=null;
    switch(move.getLevel()){
    case 1:
      result=topLayer;
      break;
    case 2:
      result=bottomLayer;
      break;
    case 16:
      result=frontLayer;
      break;
    case 4:
      result=leftLayer;
      break;
    case 8:
      result=rightLayer;
      break;
    case 32:
      result=backLayer;
      break;
    case 65:
      result=equatorSlice;
      break;
    case 72:
      result=middleSlice;
      break;
    case 80:
      result=standingSlice;
      break;
    };
    return result;
  }


  /**
   * Turns the layer that sliceFor picks about x, y or z. The axis and sign come from which current
   * face field the level equals, so the same level can turn another way once the face codes have
   * cycled.
   */
  public void rotateSlice(Move move, double angle)
  {
    PieceSet layer=sliceFor(move);
    CubeOrientation xAxis=new CubeOrientation(1,0,0);
    CubeOrientation yAxis=new CubeOrientation(0,1,0);
    CubeOrientation zAxis=new CubeOrientation(0,0,1);

    // A level is a face bit or carries bit 64, so at most one of the face checks and the slice
    // checks below matches, and one move turns the slice once.
    if(move.getLevel()==faceTop)
    {
      // Direction 0 takes one sign and any other direction the opposite one. For example, level 1
      // with faceTop 1 and direction 0 calls update(yAxis, -angle); if faceBottom held 1 instead,
      // the same move would call update(yAxis, +angle).
      if(move.getDirection()==0)
      {
	layer.update(yAxis,angle*-1);
      }else{
	layer.update(yAxis,angle);
      }

    }else if(move.getLevel()==faceBottom){

      if(move.getDirection()==0)
      {
	layer.update(yAxis,angle);
      }else{
	layer.update(yAxis,angle*-1);
      }
    }else if(move.getLevel()==faceLeft){

      if(move.getDirection()==0)
      {
	layer.update(xAxis,angle);
      }else{
	layer.update(xAxis,angle*-1);
      }
    }else if(move.getLevel()==faceRight){

      if(move.getDirection()==0)
      {
	layer.update(xAxis,angle*-1);
      }else{
	layer.update(xAxis,angle);
      }
    }else if(move.getLevel()==faceFront){

      if(move.getDirection()==0)
      {
	layer.update(zAxis,angle*-1);
      }else{
	layer.update(zAxis,angle);
      }
    }else if(move.getLevel()==faceBack){

      if(move.getDirection()==0)
      {
	layer.update(zAxis,angle);
      }else{
	layer.update(zAxis,angle*-1);
      }
    }

    // slices

    if(move.getLevel()==(faceTop|64))
    {
      if(move.getDirection()==0)
      {
	layer.update(yAxis,angle*-1);
      }else{
	layer.update(yAxis,angle);
      }

    }else if(move.getLevel()==(faceBottom|64)){

      if(move.getDirection()==0)
      {
	layer.update(yAxis,angle);
      }else{
	layer.update(yAxis,angle*-1);
      }
    }else if(move.getLevel()==(faceLeft|64)){

      if(move.getDirection()==0)
      {
	layer.update(xAxis,angle);
      }else{
	layer.update(xAxis,angle*-1);
      }
    }else if(move.getLevel()==(faceRight|64)){

      if(move.getDirection()==0)
      {
	layer.update(xAxis,angle*-1);
      }else{
	layer.update(xAxis,angle);
      }
    }else if(move.getLevel()==(faceFront|64)){

      if(move.getDirection()==0)
      {
	layer.update(zAxis,angle*-1);
      }else{
	layer.update(zAxis,angle);
      }
    }else if(move.getLevel()==(faceBack|64)){

      if(move.getDirection()==0)
      {
	layer.update(zAxis,angle);
      }else{
	layer.update(zAxis,angle*-1);
      }
    }
  }

  /**
   * Only slice levels (with bit 64) change the face codes; plain face levels leave them as
   * they are.
   */
  public void remapFacesAfterMove(Move move)
  {
    int level=move.getLevel();
    int direction=move.getDirection();
    // Maps a slice turn to a reorientation of the face codes; direction 1 picks one way and any
    // other value the other. For example, from the start, level 65 with direction 1 matches
    // faceTop|64 and calls bringLeftToFront, which leaves front at 4.
    if(level==(faceTop|64))
    {
      if(direction==1)
      {
	bringLeftToFront();
      }else{
	bringRightToFront();
      }
    } 
     else if(level==(faceBottom|64))
      {
	if(direction==1)
      {
	bringRightToFront();
      }else{
	bringLeftToFront();
      }
    }
     else if(level==(faceLeft|64))
      {
	if(direction==1)
      {
	bringBottomToFront();
      }else{
	bringTopToFront();
      }
    }else if(level==(faceRight|64))
      {
	if(direction==1)
      {
	bringTopToFront();
      }else{
	bringBottomToFront();
      }
    }else if(level==(faceFront|64))
      {
	// Slices that carry a front or back bit spin the four side codes and leave front and back
	// unchanged.
	if(direction==1)
      {
	turnCounterClockwise();
      }else{
	turnClockwise();
      }
    }else if(level==(faceBack|64))
      {
	if(direction==1)
      {
	turnClockwise();
      }else{
	turnCounterClockwise();
      }
    }
  }

  public void setAnimating(boolean on)
  {
    animating=on;
  }
  public boolean isAnimating()
  {
    return animating;
  }

  /**
   * Only swaps the reference; it does not recolour the grids itself.
   */
  public synchronized void setColorTable(BitIndex table)
  {
    colorTable=table;
  }

  /**
   * The rotation runs on the calling thread before remapFacesAfterMove, so the face codes change
   * only after the animation has finished.
   */
  public void runMove(Move move, Object lock)
  {
    RotateThread mover=new RotateThread(this,move,context,lock);
    // run is called directly rather than through start, so this call blocks until it returns; a
    // mover that is already done skips the animation, but the face codes are still remapped.
    if(!mover.isDone())
      mover.run();
    remapFacesAfterMove(move);
    setColorTable(getColorTable());
  }


  /**
   * Runs a CubeTurnTask for direction on the calling thread; unlike runMove, it calls no face
   * remap afterwards.
   */
  public void turnCube(int direction, Object lock)
  {
    CubeTurnTask mover=new CubeTurnTask(this,direction,context,lock);
    if(!mover.isDone())
      mover.run();
  }

}
