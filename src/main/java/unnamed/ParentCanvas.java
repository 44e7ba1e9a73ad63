/*
 * Base for inner canvases that paint, size and refresh themselves through a required parent
 * canvas. `onHide` is an empty hook for subclasses.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public abstract class ParentCanvas extends GameCanvas {
    private GameCanvas parent;
    public ParentCanvas(GameCanvas parent) {
        super(false);
        this.parent = parent;
        if (this.parent == null) {
            throw new IllegalArgumentException("parent == null");
        }
    }
    public void onHide() {
    }
    public void paint(Graphics gfx) {
        parent.paint(gfx);
    }
    public int getHeight() {
        return parent != null ? parent.getHeight() : super.getHeight();
    }
    public int getWidth() {
        return parent != null ? parent.getWidth() : super.getWidth();
    }
    /**
     * `repaint` only queues a paint; `serviceRepaints` makes it finish before returning.
     */
    public void refresh() {
        parent.repaint();
        parent.serviceRepaints();
    }
}
