/*
 * Screen model whose form is an `ErrorScreen` built from the given exception.
 */
package unnamed;

/**
 * Fehler Model
 */
public class ErrorModel extends ScreenBase {

    public ErrorModel(Exception e){
        super();
        form = new ErrorScreen(e);
    }
}
