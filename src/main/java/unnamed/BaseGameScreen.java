package unnamed;

import javax.microedition.lcdui.Graphics;

/** Common base class for game screens: combines an #AbstractGameScreen canvas with a #GameModel handler. */
public class BaseGameScreen extends BaseCanvas implements MoveListener
{
	/** Resets the screen as long as a canvas is set. */
	public void refresh()
	{
		// Without a canvas there is no screen to reset.
		if (canvas != null)
			getScreen().updateFromCube();
	}

	/** 
	 * @return the #AbstractGameScreen of the BaseGameScreen */
	public AbstractGameScreen getScreen()
	{
		// The cast fails unless the canvas is an AbstractGameScreen.
		return (AbstractGameScreen) getGameCanvas();
	}

	/**
	 * @return the #GameModel of the BaseGameScreen */
	public GameModel getModel()
	{
		// The cast fails unless the handler is a GameModel.
		return (GameModel) getHandler();
	}

	/**
	 * @see unnamed.BaseCanvas#paint(javax.microedition.lcdui.Graphics) */
	public void paint(Graphics g)
	{
		super.paint(g);
	}
}
