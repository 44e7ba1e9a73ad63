package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/** Base CommandHandler that does absolutely nothing. */
public class CommandHandler implements CommandListener
{
	/**
	 * @see javax.microedition.lcdui.CommandListener#commandAction(javax.microedition.lcdui.Command, javax.microedition.lcdui.Displayable) */
	public void commandAction(Command c, Displayable d)
	{

	}
}
