/*
 * Sets up a CreditsScreen built on this canvas, plus an IntroKeyHandler built around that screen.
 */
package unnamed;

public class CreditsCanvas extends BaseCanvas
{
  public CreditsCanvas()
  {
    this.canvas=new CreditsScreen(this);
    this.handler=new IntroKeyHandler(canvas);
  }
}
