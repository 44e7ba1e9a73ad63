/*
 * Shows an exception's text in a form after printing its stack trace.
 */
package unnamed;

public class ErrorScreen extends InfoForm {
	
	public ErrorScreen(Exception e) {
		e.printStackTrace();
		append("DEBUGAUSGABE");
		append(e.toString());
	}
	
	public void clearContents() {
	}
}
