/*
 * Handles a command by comparing its label with the translated "Back" text and, on a match, shows
 * a new MainApp screen.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class BackCommandHandler extends CommandHandler
{
  public BackCommandHandler(){}

  public void commandAction(Command c, Displayable d)
  {
    if(c.getLabel().equals(Translations.getInstance().translate("Back")))
    {
      ScreenManager.getInstance().setScreen(new MainApp());
    }
  }
}
