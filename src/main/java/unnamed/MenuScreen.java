/*
 * Handles main-menu keys for a MainMenuScreen owner. Up and down turn the cube and move the
 * selection; fire or 5 opens the chosen entry. While the menu is up it forces the "highFPS"
 * animation setting, and each selection restores the saved value before leaving. After exit
 * starts, all keys are ignored.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

/**
 * Verarbeitet die Eingaben im Hauptmenü.
 */
public class MenuScreen extends WrapperScreen {
	/**
	 * The animation setting from before the menu opened, written back on every path out of the
	 * menu.
	 */
	String savedAnimation;
	
	private boolean active;
	
	public MenuScreen(ParentCanvas owner) {
		super(owner);		
		// save animation setting
		savedAnimation = SettingsStore.get("all.animation");
		// use fast animation while in the menu
		SettingsStore.set("all.animation", "highFPS");
		active = true;
	}

	public void commandAction(Command command, Displayable displayable) {
	}

	private MainMenuScreen getGame() {
		return (MainMenuScreen)getOwner();
	}

	public void onKey(int value) {
		// Set false once exit starts, so no key can reach the game after that.
		if(!active) return;
		switch(value) {			
			// Pfeil nach oben
			case Canvas.UP:
			case Canvas.KEY_NUM2:
				// Up turns the cube with code 3 and down with code 1, each before the highlighted
				// entry moves.
				getGame().turnCube(3, getGame().getLock());
				getGame().moveSelection(value);
				break;
				
			// Pfeil nach unten
			case Canvas.DOWN:
			case Canvas.KEY_NUM8:
				getGame().turnCube(1, getGame().getLock());
				getGame().moveSelection(value);
				break;
				
			// Auswahl bestätigen
			case Canvas.FIRE:
			case Canvas.KEY_NUM5:
				// Indexes 0 to 7 match the menu entries; any other index does nothing.
				switch(getGame().getSelected()) {
					// Spiel starten
					case 0:
						// Four cube turns are taken before the game screen is shown.
						getGame().turnCube(1, getGame().getLock());
						getGame().turnCube(1, getGame().getLock());
						getGame().turnCube(1, getGame().getLock());
						getGame().turnCube(1, getGame().getLock());
						SettingsStore.set("all.animation", savedAnimation);
						SettingsStore.set("all.state", "notSolved");
						ScreenManager.setScreen(new GamePlayCanvas());
						break;
						
					// Spiel fortsetzen	
					case 1:
						SettingsStore.set("all.animation", savedAnimation);
						SettingsStore.set("all.state", "notSolved");
						// The saved game is read, loaded into a new game screen and refreshed
						// before that screen is shown.
						byte[] data = SaveGameStore.getInstance().loadCurrent();
						GamePlayCanvas screen = new GamePlayCanvas();
						screen.fromBytes(data);
						screen.refresh();
						ScreenManager.setScreen(screen);
						break;
						
					// Tutorialmodus
					case 2:
						SettingsStore.set("all.animation", savedAnimation);
						ScreenManager.setScreen(new MainApp());
						break;
						
					// Einstellungen
					case 3:
						SettingsStore.set("all.animation", savedAnimation);
						ScreenManager.setScreen(new OptionsScreen());
						break;
						
					// Automatischer Löser
					case 4:
						SettingsStore.set("all.animation", savedAnimation);
						ScreenManager.setScreen(new SolverMidlet());
						break;
						
					// Bestzeiten
					case 5:
						SettingsStore.set("all.animation", savedAnimation);
						// "empty" tells the high-score screen that no new score is to be inserted.
						ScreenManager.setScreen(new HighScoreCanvas("empty"));
						break;
						
					case 6:
						SettingsStore.set("all.animation", savedAnimation);
						ScreenManager.setScreen(new CreditsCanvas());
						break;
						
					// Beenden
					case 7:
						SettingsStore.set("all.animation", savedAnimation);
						active = false;
						getGame().startExit();
				}
		}
	}
}
