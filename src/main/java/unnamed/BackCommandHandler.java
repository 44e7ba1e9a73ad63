package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

public class BackCommandHandler extends CommandHandler2
{
  public BackCommandHandler(){}

  public void commandAction(Command c, Displayable d)
  {
    String lbl=c.getLabel();
    // Compares labels by reference, so it only matches when the label is the same String object
    // that translate returns.
    if(lbl==Translations.getInstance().translate("Back"))
    {
      ScreenManager.getInstance().setScreen(new MainApp());
    }
  }
}
