/*
 * Plain stand-in for JSR-184 (javax.microedition.m3g), with no rendering. It is used because no
 * package registry serves this API. It holds only the members the game calls, and the state they
 * set.
 */
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

/**
 * The 3D context singleton. It binds to an LCDUI Graphics and draws nothing except clearing the
 * clip area to a background colour.
 */
public class Graphics3D {
    private static Graphics3D instance;
    private Graphics target;

    private Graphics3D() {
    }

    /** Returns the single instance. */
    public static synchronized Graphics3D getInstance() {
        if (instance == null) {
            instance = new Graphics3D();
        }
        return instance;
    }

    /** Binds an lcdui Graphics as the target. No other target may be bound at the time. */
    public synchronized void bindTarget(Object target) {
        if (target == null) {
            throw new NullPointerException("target");
        }
        if (!(target instanceof Graphics)) {
            throw new IllegalArgumentException("target is not an lcdui Graphics");
        }
        if (this.target != null) {
            throw new IllegalStateException("a target is already bound");
        }
        this.target = (Graphics) target;
    }

    /** Releases the bound target; does nothing when none is bound. */
    public synchronized void releaseTarget() {
        target = null;
    }

    /** Clears the clip area to the background colour, or to black when background is null. */
    public synchronized void clear(Background background) {
        fill(background == null ? 0 : background.color);
    }

    /** Clears the clip area to the world's background colour; the scene itself is not drawn. */
    public synchronized void render(World world) {
        if (world == null) {
            throw new NullPointerException("world");
        }
        if (world.activeCamera == null) {
            throw new IllegalStateException("world has no active camera");
        }
        fill(world.background == null ? 0 : world.background.color);
    }

    private void fill(int argb) {
        if (target == null) {
            throw new IllegalStateException("no target bound");
        }
        int old = target.getColor();
        target.setColor(argb & 0xFFFFFF);
        // M3G clears the viewport. This stub fills the Graphics clip rectangle instead.
        target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(),
                target.getClipHeight());
        target.setColor(old);
    }
}
