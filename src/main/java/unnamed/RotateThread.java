/*
 * Thread that animates one move, rotating the slice in steps of `angle` degrees until 90 are
 * covered and repainting after each step. It holds the given lock throughout, so animations
 * sharing that lock run one after another.
 */
package unnamed;

public class RotateThread
    extends AnimationBase
{
    Object lock;
    public RotateThread(RubiksCube cube, Move move, AbstractGameScreen screen, Object lock) {
        this.cube = cube;
        this.move = move;
        this.screen = screen;
        this.lock = lock;
    }

    public void run() {
        synchronized(lock) {
            cube.setAnimating(true);
            double rad = Math.toRadians(angle);
            // For example, an `angle` of 15 gives six steps.
            for (int step = 0; step < 90; step += angle) {
            rotateStep(rad);
            } //end for
            cube.setAnimating(false);
        } //end synchronized
    } //end run
    private void rotateStep(double rad) {
        cube.rotateSlice(move, rad);
        screen.refresh();
    } //end rotateStep
} //end RotateThread
