/*
 * Screen model pairing a `HelpScreen` form with a `BackCommandHandler`.
 */
package unnamed;

public class MainModel extends ScreenBase {
    public MainModel(){
        form = new HelpScreen();
        handler = new BackCommandHandler();
    }
}
