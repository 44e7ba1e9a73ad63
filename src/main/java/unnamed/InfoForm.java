package unnamed;

import javax.microedition.lcdui.Form;

/** Form titled "Dr. Cube" with an empty clearContents hook. */
public class InfoForm extends Form
{
	public InfoForm()
	{
		// This title is fixed.
		super("Dr. Cube");
	}

	public void clearContents()
	{

	}
}
