/*
 * Refreshes the menu every 10 ms while it reports exiting, then waits three seconds and ends the
 * application.
 */
package unnamed;

class ExitAnimationThread extends Thread {

	final MainMenuScreen menu;

	ExitAnimationThread(MainMenuScreen animator) {
		this.menu = animator;
		// The thread starts itself, so constructing it is enough to begin the animation.
		start();
	}

	public void run() {
		try {
			while (MainMenuScreen.isExiting(menu)) {
				
				Thread.sleep(10);
				menu.refresh();
			}
			Thread.sleep(3000); // wait before exiting the application
				
			ScreenManager.getMidlet().exit();

		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
