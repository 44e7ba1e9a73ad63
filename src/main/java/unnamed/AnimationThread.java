/*
 * Plays a slide animation on a GamePlayScreen in its own thread. It steps the slide position from
 * 0 up to getSlideSteps, or back down when the menu is open, refreshing the screen each frame,
 * then flips the menu-open flag. The busy flag is held true for the whole run.
 */
package unnamed;

public class AnimationThread extends Thread {
	final GamePlayScreen owner;
	
	public AnimationThread(GamePlayScreen owner) {
		this.owner = owner;
	}
	
	public void run() {
		GamePlayScreen.setBusy(owner, true);
		if(GamePlayScreen.peekMenuOpen(owner))
			animateBackward();
		else animateForward();
		if(GamePlayScreen.peekMenuOpen(owner))
			GamePlayScreen.setMenuOpen(owner, false);
		else GamePlayScreen.setMenuOpen(owner, true);
		GamePlayScreen.setBusy(owner, false);
	}

	/**
	 * Sleeps a fixed 15 ms when the refresh took under 15 ms and goes straight on otherwise; an
	 * interrupt just ends the pause early.
	 */
	private void stepFrame() {
		long time = System.currentTimeMillis();
		
		owner.refresh();
		
		time = System.currentTimeMillis() - time;
		
		try {
			if(15 - time > 0)
				sleep(15);
		} catch (InterruptedException e) {}
	}
	
	private void animateForward() {
		// Both ends are included, so with 10 slide steps this draws 11 frames (0 to 10).
		for(int i = 0; i <= GamePlayScreen.getSlideSteps(owner); i++) {
			GamePlayScreen.setSlideStep(owner, i);
			stepFrame();
		}
	}
	
	private void animateBackward() {
		for(int i = GamePlayScreen.getSlideSteps(owner); i >= 0; i--) {
			GamePlayScreen.setSlideStep(owner, i);
			stepFrame();
		}
	}
}
