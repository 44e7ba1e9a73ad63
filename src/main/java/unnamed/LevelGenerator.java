package unnamed;

import java.util.Random;

/**
 * Scrambles cubes by random outer and slice turns; the number of turns follows the level setting.
 */
public class LevelGenerator {

    private final Random random = new Random();

    private volatile boolean stopped = false;

    /**
     * Creates a scrambled cube.
     *
     * @return a new cube scrambled for the level setting
     */
    public CubeState generate() {
        CubeState state = new CubeState();
        scramble(state);
        return state;
    }

    /**
     * Scrambles the given cube in place, one move at a time, so its listeners see every move.
     * Ends early when stop is called or the cube is locked.
     *
     * @param state the cube to scramble
     */
    public void scramble(CubeState state) {
        // The flag is cleared here, so a stop called before scramble starts has no effect.
        stopped = false;
        Move last = null;
        // left only drops when a move is applied, so skipped moves do not count toward the total.
        for (int left = moveCount(); left > 0 && !stopped;) {
            int level = Move.LEVELS[random.nextInt(Move.LEVELS.length)];
            // The second argument is the direction, 0 or 1.
            Move move = new Move(level, random.nextInt(2));
            // A move that only undoes the one before does not count.
            if (last == null || !move.reverse().isSameAs(last)) {
                try {
                    state.move(move);
                } catch (LockedException e) {
                    return;
                }
                last = move;
                left--;
            }
        }
    }

    /**
     * Ends a running scramble after its current move.
     */
    public void stop() {
        stopped = true;
    }

    /**
     * The number of scramble moves for the setting "all.level": easy, standard or professional.
     *
     * @return 6, 15 or 30
     */
    private static int moveCount() {
        // Any value other than easy or professional gives 15; a null setting makes equals throw.
        String level = SettingsStore.get("all.level");
        if (level.equals("easy")) {
            return 6;
        } else if (level.equals("professional")) {
            return 30;
        }
        return 15;
    }
}
