package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public class RubiksCube
{
  private AbstractGameScreen context;

  /**
   * Both statics are overwritten by the constructor and cellSize again on every paintCube call, so
   * the values here only last until the first cube is built.
   */
  public static int cellSize=10;
  public static double viewAngle=50.0;
  /**
   * Shared by every instance; each new cube resets centre and eye, and GameCanvasBase reads centre
   * for its move tests.
   */
  public static CubeOrientation centre;
  public static CubeOrientation eye;

  /**
   * Each face holds one bit (1, 2, 4, 8, 16, 32); the turn methods only permute these values, so
   * they stay distinct powers of two.
   */
  private int faceTop;
  private int faceBottom;
  private int faceBack;
  private int faceLeft;
  private int faceRight;
  private int faceFront;

  private FaceGrid centerSlice;
  private FaceGrid rightSlice;
  private FaceGrid backSlice;
  private FaceGrid topSlice;
  private FaceGrid leftSlice;
  private FaceGrid frontSlice;

  private PieceSet frontCorners;
  private PieceSet backCorners;
  private PieceSet leftEdges;
  private PieceSet rightEdges;
  private PieceSet topEdges;
  private PieceSet bottomEdges;
  private PieceSet leftCorners;
  private PieceSet rightCorners;
  private PieceSet upperCorners;

  private BitIndex colorTable;

  private Face[] cubies;

  private Hashtable pieceIndex;

  private QuickSorter animator;

  private Placeholder spinner;

  private boolean animating;


  public RubiksCube(BitIndex colorTable, AbstractGameScreen context)
  {
    // 54 faces are six layers of 9, filled by copyLayer.
    cubies=new Face[54];
    pieceIndex=new Hashtable();

    this.faceTop=1;
    this.faceBottom=16;
    this.faceBack=8;
    this.faceLeft=4;
    this.faceRight=2;
    this.faceFront=32;
    this.context=context;
    this.animator=new QuickSorter();

    this.spinner=new Placeholder();
    this.animating=false;

    Displayable disp=ScreenManager.getDisplay().getCurrent();
    // The argument is height divided by itself in integer arithmetic, so it is always 1 and
    // viewAngle is the same on every display.
    viewAngle=Math.toDegrees(Math.tan(disp.getHeight()/disp.getHeight()));
        if(disp.getHeight()<disp.getWidth())
    {
      // Uses the smaller screen side, e.g. a 240x320 display gives 240/20 = 12.
      cellSize=disp.getHeight()/20;
    }else{
      cellSize=disp.getWidth()/20;
    }

    // centre must be set before buildSlices, which offsets every corner from it.
    centre=new CubeOrientation(0.0,0.0,0.0);
    eye=new CubeOrientation(0.0,0.0,20.0);

    this.colorTable=colorTable;
    // The order matters: initSlices colours slices that buildSlices creates, and buildFaces runs
    // last.
    buildSlices();//get the side panels in place...
    initSlices();//assign colours to the slices
    buildFaces();//connect pieces to panels is certain combinations


  }


  private void initSlices()
  {
    // Each call passes the face, its opposite and its right neighbour as bit codes; mapFace picks
    // the layer from the first one.
    mapFace(32,8,1);
    mapFace(4,32,1);
    mapFace(2,4,16);
    mapFace(8,16,1);
    mapFace(1,4,32);
    mapFace(16,4,1);

    // Layer k takes cubies[9k] to cubies[9k+8], so this order fixes which slice fills which range.
    copyLayer(cubies,0,centerSlice.getFaces());
    copyLayer(cubies,1,leftSlice.getFaces());
    copyLayer(cubies,2,topSlice.getFaces());
    copyLayer(cubies,3,rightSlice.getFaces());
    copyLayer(cubies,4,backSlice.getFaces());
    copyLayer(cubies,5,frontSlice.getFaces());
  }

  private void buildFaces()
  {
    int top=1;
    int right=2;
    int left=4;
    int back=8;
    int bottom=16;
    int front=32;
    // Each mark has bit 6 set plus two copies of a face bit, e.g. topMark 65 = 64|1 and leftMark
    // 260 = 256|4.
    int topMark=65;
    int leftMark=260;
    int backMark=520;
    int rightMark=130;
    int bottomMark=1040;
    int frontMark=2080;

    int[] corners=new int[]{
      top|left|bottom|bottomMark,
      top|bottom|bottomMark,
      top|back|bottom|bottomMark,
      left|bottom|bottomMark,
      bottom|bottomMark,
      back|bottom|bottomMark,
      right|left|bottom|bottomMark,
      right|bottom|bottomMark,
      right|back|bottom|bottomMark,

      top|left|bottom|topMark,
      top|bottom|topMark,
      top|back|bottom|topMark,

      right|bottom|back|backMark,
      back|bottom|backMark,
      back|bottom|top|backMark,
      right|bottom|left|rightMark,
      right|bottom|rightMark,
      right|bottom|back|rightMark,
      left|bottom|top|leftMark,
      left|bottom|leftMark,
      left|bottom|right|leftMark};
    // frontCorners gets 21 codes, nine for the bottom layer and twelve for the surrounding rings.
    frontCorners=new PieceSet(corners,this);;

    topEdges=new PieceSet(new int[]{top|left|front|topMark,
				    top|front|topMark,
				    top|back|front|topMark,
				    top|left|topMark,
				    top|topMark,
				    top|back|topMark,
				    top|left|bottom|topMark,
				    top|bottom|topMark,
				    top|back|bottom|topMark,
				    top|left|front|frontMark,
				    top|front|frontMark,
				    top|back|front|frontMark,
				    top|left|bottom|bottomMark,
				    top|bottom|bottomMark,
				    top|back|bottom|bottomMark,
				    top|left|front|leftMark,
				    top|left|leftMark,
				    top|left|bottom|leftMark,
				    top|back|front|backMark,
				    top|back|backMark,
				    top|back|bottom|backMark},this);

    bottomEdges=new PieceSet(new int[]{right|left|bottom|rightMark,
				       right|bottom|rightMark,
				       right|back|bottom|rightMark,
				       right|left|rightMark,
				       right|rightMark,
				       right|back|rightMark,
				       right|left|front|rightMark,
				       right|front|rightMark,
				       right|back|front|rightMark,
				       right|left|bottom|bottomMark,
				       right|bottom|bottomMark,
				       right|back|bottom|bottomMark,
				       right|left|front|frontMark,
				       right|front|frontMark,
				       right|back|front|frontMark,
				       right|left|bottom|leftMark,
				       right|left|leftMark,
				       right|left|front|leftMark,
				       right|back|bottom|backMark,
				       right|back|backMark,
				       right|back|front|backMark},this);

    leftEdges=new PieceSet(new int[]{left|top|front|leftMark,
				     left|top|leftMark,
				     left|top|bottom|leftMark,
				     left|front|leftMark,
				     left|leftMark,
				     left|bottom|leftMark,
				     left|right|front|leftMark,
				     left|right|leftMark,
				     left|right|bottom|leftMark,
				     left|top|front|topMark,
				     left|top|topMark,
				     left|top|bottom|topMark,
				     left|right|front|rightMark,
				     left|right|rightMark,
				     left|right|bottom|rightMark,
				     left|top|front|frontMark,
				     left|front|frontMark,
				     left|right|front|frontMark,
				     left|top|bottom|bottomMark,
				     left|bottom|bottomMark,
				     left|right|bottom|bottomMark},this);

    rightEdges=new PieceSet(new int[]{back|top|front|backMark,
				      back|top|backMark,
				      back|top|bottom|backMark,
				      back|front|backMark,
				      back|backMark,
				      back|bottom|backMark,
				      back|right|front|backMark,
				      back|right|backMark,
				      back|right|bottom|backMark,
				      back|top|front|topMark,
				      back|top|topMark,
				      back|top|bottom|topMark,
				      back|right|front|rightMark,
				      back|right|rightMark,
				      back|right|bottom|rightMark,
				      back|top|front|frontMark,
				      back|front|frontMark,
				      back|right|front|frontMark,
				      back|top|bottom|bottomMark,
				      back|bottom|bottomMark,
				      back|right|bottom|bottomMark},this);

    // The three corner sets each take 12 codes: eight that pair two faces and four for single
    // faces.
    rightCorners=new PieceSet(new int[]{bottom|top|topMark,
					bottom|top|bottomMark,
					bottom|right|rightMark,
					bottom|right|bottomMark,
					front|top|topMark,
					front|top|frontMark,
					front|right|rightMark,
					front|right|frontMark,
					bottom|bottomMark,
					top|topMark,
					front|frontMark,
					right|rightMark},this);

    upperCorners=new PieceSet(new int[]{top|left|topMark,
					top|left|leftMark,
					top|back|topMark,
					top|back|backMark,
					right|left|rightMark,
					right|left|leftMark,
					right|back|rightMark,
					right|back|backMark,
					top|topMark,
					right|rightMark,
					left|leftMark,
					back|backMark},this);

    leftCorners=new PieceSet(new int[]{bottom|left|bottomMark,
				       bottom|left|leftMark,
				       bottom|back|backMark,
				       bottom|back|bottomMark,
				       front|left|frontMark,
				       front|left|leftMark,
				       front|back|backMark,
				       front|back|frontMark,
				       bottom|bottomMark,
				       front|frontMark,
				       left|leftMark,
				       back|backMark},this);

    backCorners=new PieceSet(new int[]{front|back|top|frontMark,
				       front|top|frontMark,
				       front|left|top|frontMark,
				       front|back|frontMark,
				       front|frontMark,
				       front|left|frontMark,
				       front|back|right|frontMark,
				       front|right|frontMark,
				       front|left|right|frontMark,
				       front|back|top|topMark,
				       front|top|topMark,
				       front|left|top|topMark,

				       front|back|right|rightMark,
				       front|right|rightMark,
				       front|left|right|rightMark,

				       front|back|right|backMark,
				       front|back|top|backMark,
				       front|back|backMark,

				       front|left|right|leftMark,
				       front|left|top|leftMark,
				       front|left|leftMark},this);

  }



  private void buildSlices()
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

    // o1 to o16 form the front plane in a 4x4 grid: rows run from top to bottom, columns from left
    // to right.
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


    CubeOrientation o17=new CubeOrientation(xOutLeft,yOutTop,zInFront);
    CubeOrientation o18=new CubeOrientation(xInLeft,yOutTop,zInFront);
    CubeOrientation o19=new CubeOrientation(xInRight,yOutTop,zInFront);
    CubeOrientation o20=new CubeOrientation(xOutRight,yOutTop,zInFront);

    CubeOrientation o21=new CubeOrientation(xOutLeft,yOutTop,zInBack);
    CubeOrientation o22=new CubeOrientation(xInLeft,yOutTop,zInBack);
    CubeOrientation o23=new CubeOrientation(xInRight,yOutTop,zInBack);
    CubeOrientation o24=new CubeOrientation(xOutRight,yOutTop,zInBack);


    CubeOrientation o25=new CubeOrientation(xOutLeft,yOutTop,zOutBack);
    CubeOrientation o26=new CubeOrientation(xInLeft,yOutTop,zOutBack);
    CubeOrientation o27=new CubeOrientation(xInRight,yOutTop,zOutBack);
    CubeOrientation o28=new CubeOrientation(xOutRight,yOutTop,zOutBack);

    CubeOrientation o29=new CubeOrientation(xOutRight,yInTop,zInFront);
    CubeOrientation o30=new CubeOrientation(xOutRight,yInTop,zInBack);
    CubeOrientation o31=new CubeOrientation(xOutRight,yInTop,zOutBack);

    CubeOrientation o32=new CubeOrientation(xOutRight,yInBottom,zInFront);
    CubeOrientation o33=new CubeOrientation(xOutRight,yInBottom,zInBack);
    CubeOrientation o34=new CubeOrientation(xOutRight,yInBottom,zOutBack);

    CubeOrientation o35=new CubeOrientation(xOutRight,yOutBottom,zInFront);
    CubeOrientation o36=new CubeOrientation(xOutRight,yOutBottom,zInBack);
    CubeOrientation o37=new CubeOrientation(xOutRight,yOutBottom,zOutBack);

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
    frontSlice=FaceGrid.fromSquares(new CubeOrientation[]{
      o13,o14,o15,o16,
      o70,o71,o72,o73,
      o74,o75,o76,o77,
      o78,o79,o80,o81});

    rightSlice=FaceGrid.fromSquares(new CubeOrientation[]{
      o57,o56,o55,o54,
      o61,o60,o59,o58,
      o65,o64,o63,o62,
      o69,o68,o67,o66});

    backSlice=FaceGrid.fromSquares(new CubeOrientation[]{
      o38,o39,o40,o41,
      o42,o43,o44,o45,
      o46,o47,o48,o49,
      o50,o51,o52,o53});

    centerSlice=FaceGrid.fromSquares(new CubeOrientation[]{
      o1,o2,o3,o4,
      o5,o6,o7,o8,
      o9,o10,o11,o12,
      o13,o14,o15,o16});

    leftSlice=FaceGrid.fromSquares(new CubeOrientation[]{
      o25,o26,o27,o28,
      o21,o22,o23,o24,
      o17,o18,o19,o20,
      o1,o2,o3,o4});

    topSlice=FaceGrid.fromSquares(new CubeOrientation[]{
      o4,o20,o24,o28,
      o8,o29,o30,o31,
      o12,o32,o33,o34,
      o16,o35,o36,o37});

  }

  public void paintCube(Graphics g)
  {
    // Cells get a third of the clip size divided by 4.5, using the smaller of width and height;
    // e.g. a 240-wide clip gives (int)(53.3)/3 = 17.
    cellSize=(int)(g.getClipWidth()/4.5)/3;
    int h=(int)(g.getClipHeight()/4.5)/3;
    if(cellSize<h)
    {
      cellSize=cellSize;
    }else{
      cellSize=h;
    }

    // Faces are only reordered while a turn is animating; the loop then paints from the last index
    // to the first.
    if(animating)
    {
      animator.sort(cubies);
    }
    for(int i=cubies.length-1;i>=0;i--)
    {
      cubies[i].paint(g);
    }

  }


  /**
   * Copies exactly 9 faces; source must hold at least 9 and startIndex must be 0 to 5 for the
   * 54-slot array.
   */
  private void copyLayer(Face[] dest, int startIndex, Face[] source)
  {
    for(int i=0;i<9;i++)
    {
      dest[startIndex*9+i]=source[i];
    }

  }

  /**
   * Faces that match none of the codes are drawn on centerSlice.
   */
  private void mapFace(int face, int oppositeFace, int rightFace)
  {
    int[] indices=BitIndex.cellsOf(face,oppositeFace,rightFace);
    FaceGrid currentLayer=centerSlice;
    if(face==faceBottom)
    {
      currentLayer=centerSlice;
    }else if(face==faceTop){
      currentLayer=leftSlice;
     }else if(face==faceBack){
      currentLayer=topSlice;
     }else if(face==faceLeft){
      currentLayer=backSlice;
     }else if(face==faceFront){
      currentLayer=rightSlice;
    }else if(face==faceRight){
      currentLayer=frontSlice;
     }

    for(int i=0;i<9;i++)
    {
      // Each face is also stored under its colour value, so a colour shared by two faces keeps
      // only the last face put.
      currentLayer.setFaceColor(i,colorTable.stickerAt(indices[i]));
      // put by key color code for lookups when moving a face...
      pieceIndex.put(new Integer(colorTable.stickerAt(indices[i])),currentLayer.getFace(i));
    }

  }

  /**
   * These turns swap face codes in a cycle of four; the two remaining faces keep their codes.
   */
  public void turnLeft()
  {
    
    int oldBottom=this.faceBottom;
    int oldTop=this.faceTop;
    int oldFront=this.faceFront;
    int oldRight=this.faceRight;

    this.faceBottom=oldTop;
    this.faceTop=oldFront;
    this.faceFront=oldRight;
    this.faceRight=oldBottom;
  }

  public void turnRight()
  {

    int oldBottom=this.faceBottom;
    int oldTop=this.faceTop;
    int oldFront=this.faceFront;
    int oldRight=this.faceRight;

    this.faceBottom=oldRight;
    this.faceTop=oldBottom;
    this.faceFront=oldTop;
    this.faceRight=oldFront;

  }

 public void turnUp()
  {

    int oldBottom=this.faceBottom;
    int oldFront=this.faceFront;
    int oldLeft=this.faceLeft;
    int oldBack=this.faceBack;

    this.faceBottom=oldLeft;
    this.faceLeft=oldFront;
    this.faceFront=oldBack;
    this.faceBack=oldBottom;
  }

 public void turnDown()
  {

    int oldBottom=this.faceBottom;
    int oldFront=this.faceFront;
    int oldLeft=this.faceLeft;
    int oldBack=this.faceBack;

    this.faceBottom=oldBack;
    this.faceLeft=oldBottom;
    this.faceFront=oldLeft;
    this.faceBack=oldFront;
  }

  public void turnClockwise()
  {
    int oldTop=this.faceTop;
    int oldLeft=this.faceLeft;
    int oldBack=this.faceBack;
    int oldRight=this.faceRight;

    this.faceTop=oldLeft;
    this.faceBack=oldTop;
    this.faceRight=oldBack;
    this.faceLeft=oldRight;
  }

  public void turnCounterClockwise()
  {
    int oldTop=this.faceTop;
    int oldLeft=this.faceLeft;
    int oldBack=this.faceBack;
    int oldRight=this.faceRight;

    this.faceTop=oldBack;
    this.faceLeft=oldTop;
    this.faceRight=oldLeft;
    this.faceBack=oldRight;
  }

  /**
   * 65 and 72 map through complementCode, so the result carries bit 64; other unknown codes give
   * 0.
   */
  public int faceForCode(int code)
  {
    int result=0;
    switch(code){
    case 1:
      result=faceTop;
      break;
    case 4:
      result=faceLeft;
      break;
    case 2:
      result=faceRight;
      break;
    case 8:
      result=faceBack;
      break;
    case 65:
      result=complementCode(faceTop);
      break;
    case 72:
      result=complementCode(faceBack);
      break;
    };
    return result;
  }


  /**
   * 4, 2 and 32 have fixed complements (72, 65, 80); any other code just gets bit 64 added, e.g. 8
   * gives 72.
   */
  public int complementCode(int code)
  {
    int result=0;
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

  public void rotateAll(CubeOrientation axis, double angle)
  {
    this.centerSlice.update(axis,angle);
    this.leftSlice.update(axis,angle);
    this.topSlice.update(axis,angle);
    this.backSlice.update(axis,angle);
    this.rightSlice.update(axis,angle);
    this.frontSlice.update(axis,angle);
  }

  public int getFaceTop()
  {
    return this.faceTop;
  }
    public int getFaceFront()
  {
    return this.faceFront;
  }
  public int getFaceBottom()
  {
    return this.faceBottom;
  }
  public int getFaceBack()
  {
    return faceBack;
  }

  protected Hashtable getPieceIndex()
  {
    return pieceIndex;
  }

  protected BitIndex getColorTable()
  {
    return colorTable;
  }

  /**
   * Returns null for a level not listed here, and rotateSlice then fails as soon as a face code
   * matches.
   */
  private PieceSet sliceFor(Move move)
  {
    PieceSet result=null;
    switch(move.getLevel()){
    case 1:
      result=topEdges;
      break;
    case 2:
      result=bottomEdges;
      break;
    case 16:
      result=frontCorners;
      break;
    case 4:
      result=leftEdges;
      break;
    case 8:
      result=rightEdges;
      break;
    case 32:
      result=backCorners;
      break;
    case 65:
      result=leftCorners;
      break;
    case 72:
      result=rightCorners;
      break;
    case 80:
      result=upperCorners;
      break;
    };
    return result;
  }


  public void rotateSlice(Move move, double angle)
  {
    PieceSet frame=sliceFor(move);
    CubeOrientation xAxis=new CubeOrientation(1,0,0);
    CubeOrientation yAxis=new CubeOrientation(0,1,0);
    CubeOrientation zAxis=new CubeOrientation(0,0,1);

    // The face checks and the complement checks below each pick at most one branch, so one move
    // can turn the slice twice.
    if(move.getLevel()==faceTop)
    {
      if(move.getDirection()==0)
      {
	frame.update(yAxis,angle*-1);
      }else{
	frame.update(yAxis,angle);
      }

    }else if(move.getLevel()==faceRight){

      if(move.getDirection()==0)
      {
	frame.update(yAxis,angle);
      }else{
	frame.update(yAxis,angle*-1);
      }
    }else if(move.getLevel()==faceLeft){

      if(move.getDirection()==0)
      {
	frame.update(xAxis,angle);
      }else{
	frame.update(xAxis,angle*-1);
      }
    }else if(move.getLevel()==faceBack){

      if(move.getDirection()==0)
      {
	frame.update(xAxis,angle*-1);
      }else{
	frame.update(xAxis,angle);
      }
    }else if(move.getLevel()==faceBottom){

      if(move.getDirection()==0)
      {
	frame.update(zAxis,angle*-1);
      }else{
	frame.update(zAxis,angle);
      }
    }else if(move.getLevel()==faceFront){

      if(move.getDirection()==0)
      {
	frame.update(zAxis,angle);
      }else{
	frame.update(zAxis,angle*-1);
      }
    }

    // complements

    if(move.getLevel()==(faceTop|64))
    {
      if(move.getDirection()==0)
      {
	frame.update(yAxis,angle*-1);
      }else{
	frame.update(yAxis,angle);
      }

    }else if(move.getLevel()==(faceRight|64)){

      if(move.getDirection()==0)
      {
	frame.update(yAxis,angle);
      }else{
	frame.update(yAxis,angle*-1);
      }
    }else if(move.getLevel()==(faceLeft|64)){

      if(move.getDirection()==0)
      {
	frame.update(xAxis,angle);
      }else{
	frame.update(xAxis,angle*-1);
      }
    }else if(move.getLevel()==(faceBack|64)){

      if(move.getDirection()==0)
      {
	frame.update(xAxis,angle*-1);
      }else{
	frame.update(xAxis,angle);
      }
    }else if(move.getLevel()==(faceBottom|64)){

      if(move.getDirection()==0)
      {
	frame.update(zAxis,angle*-1);
      }else{
	frame.update(zAxis,angle);
      }
    }else if(move.getLevel()==(faceFront|64)){

      if(move.getDirection()==0)
      {
	frame.update(zAxis,angle);
      }else{
	frame.update(zAxis,angle*-1);
      }
    }
  }

  /**
   * Only complement levels (with bit 64) change the face codes; plain face levels leave them as
   * they are.
   */
  public void applyMove(Move move)
  {
    int level=move.getLevel();
    int direction=move.getDirection();
    if(level==(faceTop|64))
    {
      if(direction==1)
      {
	turnUp();
      }else{
	turnDown();
      }
    } 
     else if(level==(faceRight|64))
      {
	if(direction==1)
      {
	turnDown();
      }else{
	turnUp();
      }
    }
     else if(level==(faceLeft|64))
      {
	if(direction==1)
      {
	turnRight();
      }else{
	turnLeft();
      }
    }else if(level==(faceBack|64))
      {
	if(direction==1)
      {
	turnLeft();
      }else{
	turnRight();
      }
    }else if(level==(faceBottom|64))
      {
	if(direction==1)
      {
	turnCounterClockwise();
      }else{
	turnClockwise();
      }
    }else if(level==(faceFront|64))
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

  public synchronized void setColorTable(BitIndex table)
  {
    colorTable=table;
  }

  /**
   * The rotation runs on the calling thread before applyMove, so the face codes change only after
   * the animation has finished.
   */
  public void runMove(Move move, Object lock)
  {
    RotateThread mover=new RotateThread(this,move,context,lock);
    if(!mover.isDone())
      mover.run();
    applyMove(move);
    // Sets the colour table to the value it already holds, going through the synchronized setter.
    setColorTable(getColorTable());
  }


  public void runTask(int task, Object lock)
  {
    CubeTurnTask mover=new CubeTurnTask(this,task,context,lock);
    if(!mover.isDone())
      mover.run();
  }

}
