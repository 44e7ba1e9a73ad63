package unnamed;

/**
 * Pairs the help screen with a back command handler.
 */
public class MainModel extends ScreenBase {
    public MainModel(){
        screen = new HelpScreen();
        displayable = new BackCommandHandler();
    }
}
