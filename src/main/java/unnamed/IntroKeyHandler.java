package unnamed;

public class IntroKeyHandler extends WrapperScreen {

	public IntroKeyHandler(ParentCanvas owner) {
		super(owner);	
	}

	public void onKey(int value) {
		switch(value) {
			// Taste '0'
			case 48:
				ScreenManager.setScreen(new MainMenu());
		}
	}

}
