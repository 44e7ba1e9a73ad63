/*
 * Routes list-menu commands: a command labelled with the translated "Back" opens MainMenu.
 * List.SELECT_COMMAND opens StartGameScreen, MainModel or ManualOptionsScreen for selected indices
 * 0, 1 and 2, and does nothing for any other index.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

/**
 * Handles the commands of the list menu.
 */
public class MenuCommandHandler extends CommandHandler
{

	public void commandAction(Command c, Displayable d)
	{
		// Match the command against the known commands
		if (c.getLabel().equals(Translations.getInstance().translate("Back")))
		{
			// go to the main menu
			ScreenManager.getInstance().setScreen(new MainMenu());
		}

		// Checked separately from the Back test above, not as an else branch.
		if (c == List.SELECT_COMMAND)
		{
			// The current displayable must be a ManualListScreen, or the cast throws
			// ClassCastException.
			if ((((ManualListScreen) ScreenManager.getDisplay().getCurrent()).asList().getSelectedIndex()) == 0)
			{
				ScreenManager.getInstance().setScreen(new StartGameScreen());
			}

			else if ((((ManualListScreen) ScreenManager.getDisplay().getCurrent()).asList().getSelectedIndex()) == 1)
				ScreenManager.getInstance().setScreen(new MainModel());

			else if ((((ManualListScreen) ScreenManager.getDisplay().getCurrent()).asList().getSelectedIndex()) == 2)
				ScreenManager.getInstance().setScreen(new ManualOptionsScreen());
		}

	}

}
