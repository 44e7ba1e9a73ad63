package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class GameCanvasBase extends GameCanvas
{
  /**
   * Direction codes 1 and 3 move along y, 2 and 4 along x; 0 means no direction set yet.
   */
  protected int direction;
  private int rowSteps;
  private int colSteps;

  protected CubeOrientation cursorPoint;

  public GameCanvasBase()
  {
    super(false);
    direction=0;
    rowSteps=0;
    colSteps=0;
  }

  public void paint(Graphics g){}

  protected int getDirection()
  {
    return direction;
  }

  /**
   * A new direction is only recorded; repeating the current one nudges cursorPoint by 3 along
   * that axis.
   */
  protected void setDirection(int newDirection)
  {
    if(newDirection!=direction)
    {
      direction=newDirection;
    }else{
      switch(newDirection){
      case 1:
	cursorPoint.setY(cursorPoint.getY()+3*1);
	direction=1;
	break;
      case 2:
	cursorPoint.setX(cursorPoint.getX()+3*1);
	direction=2;
	break;
      case 3:
	cursorPoint.setY(cursorPoint.getY()-3*1);
	direction=3;
	break;
      case 4:
	cursorPoint.setX(cursorPoint.getX()-3*1);
	direction=4;
	break;
      }
    }
  }


  /**
   * Steps cursorPoint 9 back toward the opposite side and counts quarter turns, so after four
   * steps the counter is back at 0.
   */
  protected void enterNewFace()
  {
    switch(direction){
      case 1:
	cursorPoint.setY(cursorPoint.getY()-3*3);
	colSteps=(colSteps+1)%4;
	break;
      case 2:
	cursorPoint.setX(cursorPoint.getX()-3*3);
	rowSteps=(rowSteps+1)%4;
	break;
      case 3:
	cursorPoint.setY(cursorPoint.getY()+3*3);
	colSteps=(colSteps+1)%4;
	break;
      case 4:
	cursorPoint.setX(cursorPoint.getX()+3*3);
	rowSteps=(rowSteps+1)%4;
	break;
    }
  }

  /**
   * True while cursorPoint is more than 3 away from the centre on x or y; a nudge of exactly 3
   * from setDirection still counts as at rest.
   */
  protected boolean hasLeftFace()
  {
    if(cursorPoint.getX()>RubiksCube.centre.getX()+3 ||
       cursorPoint.getX()<RubiksCube.centre.getX()-3 ||
       cursorPoint.getY()>RubiksCube.centre.getY()+3 ||
       cursorPoint.getY()<RubiksCube.centre.getY()-3)
    {
      return true;
    }
    return false;
  }


  /**
   * For vertical directions (1, 3) the code comes from x, otherwise from y: equal to the centre
   * gives 72 or 65, above gives 8 or 1, below gives 4 or 2.
   */
  public int getLayerCode()
  {
    int code=0;
    if(direction==1 || direction==3)
    {
      if(cursorPoint.getX()==RubiksCube.centre.getX())
      {
	code=72;
      }else if(cursorPoint.getX() > RubiksCube.centre.getX()){
	code=8;
      }else{
	code=4;
      }

    }else{
      if(cursorPoint.getY()==RubiksCube.centre.getY())
      {
	code=65;
      }else if(cursorPoint.getY() > RubiksCube.centre.getY()){
	code=1;
      }else{
	code=2;
      }
    }
    return code;
  }

  public int getTurnDirection()
  {
    return 0;
  }

}
