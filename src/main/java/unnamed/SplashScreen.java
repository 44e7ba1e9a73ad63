/*
 * Shows a splash image on a white background. The image is scaled to the full width and to ten
 * pixels less than the height, then centred by moving the graphics origin, so it is drawn at 0,0.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class SplashScreen extends ParentCanvas {
	private Image splash;

	
	public SplashScreen(GameCanvas gCanvas) {
		super(gCanvas);
		try {
			splash = ImageTools.loadImage("/resources/images/lannoNexSplashKlein.png");
			splash = ImageTools.scaleImage(splash,getWidth(),(getHeight()-10));
		} catch (IOException ioex) {
			ioex.printStackTrace();
		}
	}
	public void paint(Graphics g) {
		g.setColor(255,255,255);
		g.fillRect(0,0,getWidth(),getHeight());
		g.translate((getWidth()-splash.getWidth())/2, (getHeight()-splash.getHeight())/2);
		g.drawImage(splash,0,0,Graphics.TOP | Graphics.LEFT);
	}
	
}
