package unnamed;

import javax.microedition.lcdui.List;

/** List with an empty clearContents hook. */
public class MenuList extends List
{
	public MenuList(String title, int type)
	{
		super(title, type);
	}

	/**
	 * Does nothing; it exists so callers can clear any menu list.
	 */
	public void clearContents()
	{

	}
}
