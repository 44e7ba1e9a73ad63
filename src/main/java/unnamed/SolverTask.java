package unnamed;

import java.util.TimerTask;

class SolverTask extends TimerTask {
	final CreditsScreen owner;
	
	private byte command;

	SolverTask(CreditsScreen owner, byte command) {
		this.owner = owner;
		this.command = command;
	}

	/**
	 * Führt den beim Anlegen übergebenen Befehl aus. Sie wird vom Timer
	 * aufgerufen.
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		// Command codes: 1 sets the state, 3 switches on info mode, 4 refreshes, 5 stops the timer
		// and returns to the main menu. Any other code does nothing.
		switch (command) {
		// switch creditlines
		case 1:
			owner.setState(command);
			break;
		// switch scrolling message
		case 3:
			CreditsScreen.setInfoMode(owner, true);
			break;
		// refresh screen
		case 4:
			owner.refresh();
			break;
			
		// kill timer
		case 5:
			CreditsScreen.getTimer(owner).cancel();
			ScreenManager.setScreen(new MainMenu());
			break;
		}
	}

}
