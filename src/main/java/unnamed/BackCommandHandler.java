package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class BackCommandHandler extends CommandHandler
{
  public BackCommandHandler(){}

  public void commandAction(Command c, Displayable d)
  {
    String lbl=c.getLabel();
    if(lbl.equals(Translations.getInstance().translate("Back")))
    {
      ScreenManager.getInstance().setScreen(new MainApp());
    }
  }
}
