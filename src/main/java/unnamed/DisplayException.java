package unnamed;

/**
 * Thrown when there is no display to show anything on.
 */
public class DisplayException extends RuntimeException {
	/**
	 * @param message what went wrong
	 */
	public DisplayException(String message) {
		// It is unchecked, so callers need not declare it.
		super(message);
	}
}
