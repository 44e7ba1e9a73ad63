package unnamed;

/**
 * Common part of the animations of the #RubiksCube: the cube, the move or turn, the screen to
 * refresh, and the degrees turned per frame taken from the animation setting.
 */
public abstract class AnimationBase implements Runnable {
	protected RubiksCube cube;
	protected Move move;
	protected AbstractGameScreen screen;
	/** Degrees per frame of a layer turn; 45, 18 or 10, each divides 90. */
	protected int angle;

	/**
	 * Takes the degrees per frame from the setting "all.animation", as #CubeCanvas does.
	 */
	public AnimationBase() {
		// The frames per quarter turn are 90 / angle: 2 at highFPS and 5 at standardFPS, with case
		// ignored. Any other value gives 9.
		String setting = SettingsStore.get("all.animation");
		if (setting.equalsIgnoreCase("highFPS")) {
			angle = 45;
		} else if (setting.equalsIgnoreCase("standardFPS")) {
			angle = 18;
		} else {
			angle = 10;
		}
		angle = angle;
	}

	/**
	 * An animation is made for one turn and run once, so it is never done before it runs.
	 * @return false
	 */
	public boolean isDone() {
		return false;
	}
}
