package unnamed;

public class GameScreen3 extends BaseCanvas
{
  /**
   * The key handler is built from the canvas field, so the canvas has to be assigned first.
   */
  public GameScreen3()
  {
    this.canvas=new CreditsScreen(this);
    this.handler=new IntroKeyHandler(canvas);
  }
}
