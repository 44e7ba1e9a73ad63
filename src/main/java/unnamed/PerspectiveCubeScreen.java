/*
 * Game screen that draws the cube through `RubiksCube` on a light grey background. When the cube
 * state changes, `updateFromCube` takes the last move, first turns the view so the moved layer
 * shows, then animates the move. Both steps use the shared `lock` object.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class PerspectiveCubeScreen extends AbstractGameScreen {
    protected RubiksCube cubeView;
    private Command menuCommand;
    private Command[] menuCommands;
    private Image logo;
    Object lock = new Object();
    private Move lastMove;
    private ParentCanvas canvas;

    public PerspectiveCubeScreen(CubeState state, WrapperScreen handler, GameCanvas parent) {
        super(state, parent);
        // `parent` must be a `ParentCanvas`, or this cast throws.
        canvas = (ParentCanvas) parent;

        // A failed load is only printed and leaves `logo` null. The image is scaled to a fifth of
        // the width and a ninth of the height.
        try {
            logo = ImageTools.loadImage("/resources/images/Unilogograuklein.png");
            logo = ImageTools.scaleImage(logo, getWidth() / 5, getHeight() / 9);
        } catch (IOException e) {
            e.printStackTrace();
        }
        menuCommand = new Command(Translations.translate("MainMenu"), Command.OK, 1);
        menuCommands = new Command[]{menuCommand};
        setCommandListener(handler);

        this.cubeView = new RubiksCube(this.getStickerIndex(), this);
    }

    public void refresh() {
        canvas.refresh();
    }

    public void onHide() {
        removeCommand(menuCommand);
    }

    public void paint(Graphics gfx) {
        super.paint(gfx);
        gfx.setColor(0xe0e0e0);
        gfx.fillRect(0, 0, getWidth(), getHeight());
        this.cubeView.paintCube(gfx);
    }

    public synchronized void updateFromCube() {
        super.updateFromCube();
        lastMove = getCubeState().getLastMove();
        // The last move is null after a lock or unlock, such as a reset, so nothing animates then.
        if (lastMove != null) {
            turnCubeToShow(lastMove);
            cubeView.runMove(lastMove, lock);
        }
    }

    /**
     * A back-face move turns the view with code 1, and 64 plus the current front or back face
     * turns it with code 4. For example, with front face 16, level 80 matches. Any other move
     * leaves the view as it is.
     */
    private void turnCubeToShow(Move move) {
        int face = move.getLevel();
        if (face == cubeView.getFaceBack()) {
            cubeView.turnCube(1, lock);
        } else if (face == (cubeView.getFaceFront() | 0x40) || face == (cubeView.getFaceBack() | 0x40)) {
            cubeView.turnCube(4, lock);
        }
    }
    public int getTurnLevel(){
        // Maps the cursor's layer code to a face through the cube view.
        return cubeView.faceForCode(getCursor().getLayerCode());
    }
}
