/*
 * Full-screen canvas that sends key presses to `handler`, and painting and hiding to the inner
 * `canvas`. Subclasses must set both fields first, because neither is null-checked.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public class BaseCanvas extends GameCanvas implements Screen {
    protected ParentCanvas canvas;
    protected WrapperScreen handler = null;

    public BaseCanvas() {
        super(false);
        setFullScreenMode(true);
    }
    public void keyPressed(int keyCode) {
        // Positive key codes reach the handler unchanged. Negative codes are first mapped to a
        // game action, and code zero is dropped.
        if(keyCode>0) {
            handler.onKey(keyCode);
        }else if(keyCode<0) {
            int gameAction = getGameAction(keyCode);
            handler.onKey(gameAction);
        }
    }
    public void paint(Graphics g) {
        canvas.paint(g);
    }

    public void show() {
        ScreenManager.getDisplay().setCurrent(this);
    }
    public void hide() {
        canvas.onHide();
        handler.onHide();
    }
    protected WrapperScreen getHandler() {
        return this.handler;
    }
    protected ParentCanvas getGameCanvas() {
        return canvas;
    }
}
