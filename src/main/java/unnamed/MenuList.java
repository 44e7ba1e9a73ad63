package unnamed;

import javax.microedition.lcdui.List;

/** List with an empty refresh hook. */
public class MenuList extends List
{
	public MenuList(String s, int type)
	{
		super(s, type);
	}

	/**
	 * Does nothing; it exists so callers can refresh any menu list.
	 */
	public void refresh()
	{

	}
}
