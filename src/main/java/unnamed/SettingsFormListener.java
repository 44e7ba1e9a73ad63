/*
 * Handles input on the settings form: a command labelled with the translated "Back" text returns
 * to the main menu, and a change to any of six choice groups saves the new choice in
 * SettingsStore. The apply methods do not map the selected index to a fixed value. They read the
 * text shown at that index, compare it with translated labels, and store the matching key. The
 * order of options in a group therefore does not affect what is stored. After each change the
 * listener opens a fresh OptionsScreen, but the level and animation methods do so only for indexes
 * 0 to 2.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class SettingsFormListener extends CommandHandler implements
		ItemStateListener {

	/**
	 * The form whose choice groups are matched by reference in itemStateChanged and whose option
	 * texts the apply methods read back.
	 */
	private SettingsForm settings;

	public SettingsFormListener(SettingsForm settings) {

		this.settings = settings;
	}

	/**
	 * Commands are told apart by label text, not by object identity, so any command whose label
	 * equals the translated "Back" string returns to the main menu. Any other label is ignored.
	 */
	public void commandAction(Command command, Displayable displayable) {

		String label = command.getLabel();

		// The translation is looked up on every call, so the comparison follows whatever language
		// Translations returns at that moment.
		if (label.equals(Translations.getInstance().translate("Back"))) {

			ScreenManager.getInstance().setScreen(new MainMenu());
		} 

	}

	/**
	 * Called when states of items changed. Navigates to changed setting if any
	 * and stores new value in correspondent location.
	 */

	public void itemStateChanged(Item item) {

		// Each group is compared with == against the changed item. The checks are separate ifs,
		// not else-ifs, so every group that is the same object as the item has its apply method
		// run.
		if (item == settings.getViewGroup()) {
			// Only the selected index is passed on; the apply method fetches the option text at
			// that index itself.
			applyView(settings.getViewGroup().getSelectedIndex());
		}
		if (item == settings.getCursorGroup()) {
			applyCursor(settings.getCursorGroup().getSelectedIndex());
		}
		if (item == settings.getColorGroup()) {

			applyColor(settings.getColorGroup().getSelectedIndex());
		}
		if (item == settings.getLevelGroup()) {

			applyLevel(settings.getLevelGroup().getSelectedIndex());

		}
		if (item == settings.getSolverGroup()) {

			applySolver(settings.getSolverGroup().getSelectedIndex());

		}
		if (item == settings.getAnimationGroup()) {

			applyAnimation(settings.getAnimationGroup().getSelectedIndex());

		}
	}

	/**
	 * Stores selected cursor in SettingsStore and navigates to Settings screen.
	 */
	private void applyCursor(int index) {

		// Only indexes 0, 1 and 2 are handled. Any other index stores nothing but still reaches
		// the setScreen call after the switch.
		switch (index) {
		case 0:

			// Unlike the other apply methods, this one compares with case-sensitive equals. The 2D
			// and 3D variant of each label store the same value. For example, text equal to
			// translate("CursorTwo3D") stores "cursorTwo".
			if (settings.getCursorGroup().getString(0)
					.equals(Translations.getInstance().translate("CursorOne2D"))
					|| settings.getCursorGroup()
							.getString(0)
							.equals(Translations.getInstance().translate(
									"CursorOne3D"))) {
				SettingsStore.getInstance().set("all.cursor", "cursorOne");
			} else if (settings
					.getCursorGroup()
					.getString(0)
					.equals(Translations.getInstance().translate("CursorTwo2D"))
					|| settings.getCursorGroup()
							.getString(0)
							.equals(Translations.getInstance().translate(
									"CursorTwo3D"))) {
				SettingsStore.getInstance().set("all.cursor", "cursorTwo");
			} else if (settings.getCursorGroup()
					.getString(0)
					.equals(Translations.getInstance().translate(
							"CursorThree2D"))
					|| settings.getCursorGroup()
							.getString(0)
							.equals(Translations.getInstance().translate(
									"CursorThree3D"))) {
				// If the text matches none of the six translations, "all.cursor" keeps its
				// previous value.
				SettingsStore.getInstance().set("all.cursor", "cursorThree");
			}

			break;
		case 1:

			// This repeats case 0 but reads the text at position 1, so the result depends on the
			// label, not on where it sits in the group.
			if (settings.getCursorGroup().getString(1)
					.equals(Translations.getInstance().translate("CursorOne2D"))
					|| settings.getCursorGroup()
							.getString(1)
							.equals(Translations.getInstance().translate(
									"CursorOne3D"))) {
				SettingsStore.getInstance().set("all.cursor", "cursorOne");
			} else if (settings
					.getCursorGroup()
					.getString(1)
					.equals(Translations.getInstance().translate("CursorTwo2D"))
					|| settings.getCursorGroup()
							.getString(1)
							.equals(Translations.getInstance().translate(
									"CursorTwo3D"))) {
				SettingsStore.getInstance().set("all.cursor", "cursorTwo");
			} else if (settings.getCursorGroup()
					.getString(1)
					.equals(Translations.getInstance().translate(
							"CursorThree2D"))
					|| settings.getCursorGroup()
							.getString(1)
							.equals(Translations.getInstance().translate(
									"CursorThree3D"))) {
				SettingsStore.getInstance().set("all.cursor", "cursorThree");
			}
			break;
		case 2:

			if (settings.getCursorGroup().getString(2)
					.equals(Translations.getInstance().translate("CursorOne2D"))
					|| settings.getCursorGroup()
							.getString(2)
							.equals(Translations.getInstance().translate(
									"CursorOne3D"))) {
				SettingsStore.getInstance().set("all.cursor", "cursorOne");
			} else if (settings
					.getCursorGroup()
					.getString(2)
					.equals(Translations.getInstance().translate("CursorTwo2D"))
					|| settings.getCursorGroup()
							.getString(2)
							.equals(Translations.getInstance().translate(
									"CursorTwo3D"))) {
				SettingsStore.getInstance().set("all.cursor", "cursorTwo");
			} else if (settings.getCursorGroup()
					.getString(2)
					.equals(Translations.getInstance().translate(
							"CursorThree2D"))
					|| settings.getCursorGroup()
							.getString(2)
							.equals(Translations.getInstance().translate(
									"CursorThree3D"))) {
				SettingsStore.getInstance().set("all.cursor", "cursorThree");
			}
			break;
		}
		// Runs after the switch whether or not any label matched.
		ScreenManager.getInstance().setScreen(new OptionsScreen());
	}

	/**
	 * Stores selected cube view in SettingsStore and navigates to Settings
	 * screen.
	 */
	private void applyView(int index) {
		// Option text is compared with equalsIgnoreCase against three translated labels, giving
		// the stored values "cross", "2d" and "3d".
		switch (index) {
		case 0:

			// Example: if option 0 reads the translated "CubeView3D" text in any letter case, the
			// chain falls through to the third branch and stores "3d".
			if (settings.getViewGroup().getString(0)
					.equalsIgnoreCase(
							Translations.getInstance()
									.translate("CrossCubeView"))) {
				SettingsStore.getInstance().set("all.view", "cross");
			} else if (settings.getViewGroup()
					.getString(0)
					.equalsIgnoreCase(
							Translations.getInstance().translate("CubeView2D"))) {
				SettingsStore.getInstance().set("all.view", "2d");
			} else if (settings.getViewGroup()
					.getString(0)
					.equalsIgnoreCase(
							Translations.getInstance().translate("CubeView3D"))) {
				SettingsStore.getInstance().set("all.view", "3d");
			}
			break;

		case 1:

			if (settings.getViewGroup()
					.getString(1)
					.equalsIgnoreCase(
							Translations.getInstance()
									.translate("CrossCubeView"))) {
				SettingsStore.getInstance().set("all.view", "cross");
			} else if (settings.getViewGroup()
					.getString(1)
					.equalsIgnoreCase(
							Translations.getInstance().translate("CubeView2D"))) {
				SettingsStore.getInstance().set("all.view", "2d");
			} else if (settings.getViewGroup()
					.getString(1)
					.equalsIgnoreCase(
							Translations.getInstance().translate("CubeView3D"))) {
				SettingsStore.getInstance().set("all.view", "3d");
			}
			break;

		case 2:
			if (settings.getViewGroup()
					.getString(2)
					.equalsIgnoreCase(
							Translations.getInstance()
									.translate("CrossCubeView"))) {
				SettingsStore.getInstance().set("all.view", "cross");
			} else if (settings.getViewGroup()
					.getString(2)
					.equalsIgnoreCase(
							Translations.getInstance().translate("CubeView2D"))) {
				SettingsStore.getInstance().set("all.view", "2d");
			} else if (settings.getViewGroup()
					.getString(2)
					.equalsIgnoreCase(
							Translations.getInstance().translate("CubeView3D"))) {
				SettingsStore.getInstance().set("all.view", "3d");
			}
			break;
		}
		// Navigates even when nothing was stored, including for an index outside 0 to 2.
		ScreenManager.getInstance().setScreen(new OptionsScreen());
	}

	/**
	 * Stores selected cube color in SettingsStore and navigates to Settings
	 * screen.
	 */
	private void applyColor(int index) {
		// CubeDiagramCanvas.colorForCell reads the same "all.color" key and expects exactly
		// "colorOne", "colorTwo" or "colorThree". Any other value makes every cell grey
		// (0x505050).
		switch (index) {
		case 0:

			// The stored names are shifted by one against the label names. "CubeColorDefault"
			// stores "colorOne", "CubeColorOne" or "CubeColorOne3D" stores "colorTwo", and
			// "CubeColorTwo" or "CubeColorTwo3D" stores "colorThree".
			if (settings.getColorGroup()
					.getString(0)
					.equalsIgnoreCase(
							Translations.getInstance().translate(
									"CubeColorDefault"))) {
				SettingsStore.getInstance().set("all.color", "colorOne");
			} else if (settings.getColorGroup()
					.getString(0)
					.equalsIgnoreCase(
							Translations.getInstance().translate(
									"CubeColorOne"))
					|| settings.getColorGroup()
							.getString(0)
							.equalsIgnoreCase(
									Translations.getInstance().translate(
											"CubeColorOne3D"))) {
				SettingsStore.getInstance().set("all.color", "colorTwo");
			} else if (settings.getColorGroup()
					.getString(0)
					.equalsIgnoreCase(
							Translations.getInstance().translate(
									"CubeColorTwo"))
					|| settings.getColorGroup()
							.getString(0)
							.equalsIgnoreCase(
									Translations.getInstance().translate(
											"CubeColorTwo3D"))) {
				// Text that matches none of the five labels leaves "all.color" unchanged.
				SettingsStore.getInstance().set("all.color", "colorThree");
			}
			break;

		case 1:

			if (settings.getColorGroup()
					.getString(1)
					.equalsIgnoreCase(
							Translations.getInstance().translate(
									"CubeColorDefault"))) {
				SettingsStore.getInstance().set("all.color", "colorOne");
			} else if (settings.getColorGroup()
					.getString(1)
					.equalsIgnoreCase(
							Translations.getInstance().translate(
									"CubeColorOne"))
					|| settings.getColorGroup()
							.getString(1)
							.equalsIgnoreCase(
									Translations.getInstance().translate(
											"CubeColorOne3D"))) {
				SettingsStore.getInstance().set("all.color", "colorTwo");
			} else if (settings.getColorGroup()
					.getString(1)
					.equalsIgnoreCase(
							Translations.getInstance().translate(
									"CubeColorTwo"))
					|| settings.getColorGroup()
							.getString(1)
							.equalsIgnoreCase(
									Translations.getInstance().translate(
											"CubeColorTwo3D"))) {
				SettingsStore.getInstance().set("all.color", "colorThree");
			}
			break;

		case 2:

			if (settings.getColorGroup()
					.getString(2)
					.equalsIgnoreCase(
							Translations.getInstance().translate(
									"CubeColorDefault"))) {
				SettingsStore.getInstance().set("all.color", "colorOne");
			} else if (settings.getColorGroup()
					.getString(2)
					.equalsIgnoreCase(
							Translations.getInstance().translate(
									"CubeColorOne"))
					|| settings.getColorGroup()
							.getString(2)
							.equalsIgnoreCase(
									Translations.getInstance().translate(
											"CubeColorOne3D"))) {
				SettingsStore.getInstance().set("all.color", "colorTwo");
			} else if (settings.getColorGroup()
					.getString(2)
					.equalsIgnoreCase(
							Translations.getInstance().translate(
									"CubeColorTwo"))
					|| settings.getColorGroup()
							.getString(2)
							.equalsIgnoreCase(
									Translations.getInstance().translate(
											"CubeColorTwo3D"))) {
				SettingsStore.getInstance().set("all.color", "colorThree");
			}
			break;

		}

		// Runs after the switch for any index, matched or not.
		ScreenManager.getInstance().setScreen(new OptionsScreen());
	}

	/**
	 * Stores selected level in SettingsStore and navigates to Settings screen.
	 */
	private void applyLevel(int index) {
		// Here setScreen sits inside each case rather than after the switch. Unlike the cursor,
		// view, colour and solver methods, an index outside 0 to 2 neither stores anything nor
		// changes the screen.
		switch (index) {
		case 0:
			if (settings.getLevelGroup()
					.getString(0)
					.equalsIgnoreCase(
							Translations.getInstance().translate("LevelEasy"))) {
				SettingsStore.getInstance().set("all.level", "easy");
			} else if (settings.getLevelGroup()
					.getString(0)
					.equalsIgnoreCase(
							Translations.getInstance()
									.translate("LevelMiddle"))) {
				// The middle label is stored as "standard" and the hard label as "professional",
				// not under its own name.
				SettingsStore.getInstance().set("all.level", "standard");
			} else if (settings.getLevelGroup()
					.getString(0)
					.equalsIgnoreCase(
							Translations.getInstance().translate("LevelHard"))) {
				SettingsStore.getInstance().set("all.level", "professional");
			}
			// The screen changes even if the text matched no level label.
			ScreenManager.getInstance().setScreen(new OptionsScreen());
			break;

		case 1:
			if (settings.getLevelGroup()
					.getString(1)
					.equalsIgnoreCase(
							Translations.getInstance().translate("LevelEasy"))) {
				SettingsStore.getInstance().set("all.level", "easy");
			} else if (settings.getLevelGroup()
					.getString(1)
					.equalsIgnoreCase(
							Translations.getInstance()
									.translate("LevelMiddle"))) {
				SettingsStore.getInstance().set("all.level", "standard");
			} else if (settings.getLevelGroup()
					.getString(1)
					.equalsIgnoreCase(
							Translations.getInstance().translate("LevelHard"))) {
				SettingsStore.getInstance().set("all.level", "professional");
			}
			ScreenManager.getInstance().setScreen(new OptionsScreen());
			break;

		case 2:
			if (settings.getLevelGroup()
					.getString(2)
					.equalsIgnoreCase(
							Translations.getInstance().translate("LevelEasy"))) {
				SettingsStore.getInstance().set("all.level", "easy");
			} else if (settings.getLevelGroup()
					.getString(2)
					.equalsIgnoreCase(
							Translations.getInstance()
									.translate("LevelMiddle"))) {
				SettingsStore.getInstance().set("all.level", "standard");
			} else if (settings.getLevelGroup()
					.getString(2)
					.equalsIgnoreCase(
							Translations.getInstance().translate("LevelHard"))) {
				SettingsStore.getInstance().set("all.level", "professional");
			}
			ScreenManager.getInstance().setScreen(new OptionsScreen());
			break;

		}
	}

	/**
	 * Stores selected solver type in SettingsStore and navigates to Settings
	 * screen.
	 */
	private void applySolver(int index) {
		// Only indexes 0 and 1 are handled. Index 2 or higher skips the switch and goes straight
		// to setScreen.
		switch (index) {
		case 0:
			if (settings.getSolverGroup()
					.getString(0)
					.equalsIgnoreCase(
							Translations.getInstance().translate("Human"))) {
				// The "Human" label is stored as "layer", while "Petrus" is stored under its own
				// lower-case name.
				SettingsStore.getInstance().set("all.solver", "layer");
			} else if (settings.getSolverGroup()
					.getString(0)
					.equalsIgnoreCase(
							Translations.getInstance().translate("Petrus"))) {
				SettingsStore.getInstance().set("all.solver", "petrus");
			}
			break;
		case 1:
			if (settings.getSolverGroup()
					.getString(1)
					.equalsIgnoreCase(
							Translations.getInstance().translate("Human"))) {
				SettingsStore.getInstance().set("all.solver", "layer");
			} else if (settings.getSolverGroup()
					.getString(1)
					.equalsIgnoreCase(
							Translations.getInstance().translate("Petrus"))) {
				SettingsStore.getInstance().set("all.solver", "petrus");
			}
			break;
		}
		// Navigates for every index, including unhandled ones.
		ScreenManager.getInstance().setScreen(new OptionsScreen());
	}

	/**
	 * Stores selected animation speed in SettingsStore and navigates to
	 * Settings screen.
	 */
	private void applyAnimation(int index) {
		// As in applyLevel, navigation happens inside each case, so an index outside 0 to 2 does
		// nothing at all.
		switch (index) {
		case 0:
			if (settings.getAnimationGroup()
					.getString(0)
					.equalsIgnoreCase(
							Translations.getInstance().translate("FpsLow"))) {
				SettingsStore.getInstance().set("all.animation", "lowFPS");
			} else if (settings.getAnimationGroup()
					.getString(0)
					.equalsIgnoreCase(
							Translations.getInstance().translate("FpsMedium"))) {
				// "FpsMedium" maps to "standardFPS". The low and high labels map to "lowFPS" and
				// "highFPS".
				SettingsStore.getInstance()
						.set("all.animation", "standardFPS");
			} else if (settings.getAnimationGroup()
					.getString(0)
					.equalsIgnoreCase(
							Translations.getInstance().translate("FpsHigh"))) {
				SettingsStore.getInstance().set("all.animation", "highFPS");
			}
			// The screen changes even when the text matched none of the three speed labels.
			ScreenManager.getInstance().setScreen(new OptionsScreen());

			break;
		case 1:
			if (settings.getAnimationGroup()
					.getString(1)
					.equalsIgnoreCase(
							Translations.getInstance().translate("FpsLow"))) {
				SettingsStore.getInstance().set("all.animation", "lowFPS");
			} else if (settings.getAnimationGroup()
					.getString(1)
					.equalsIgnoreCase(
							Translations.getInstance().translate("FpsMedium"))) {
				SettingsStore.getInstance()
						.set("all.animation", "standardFPS");
			} else if (settings.getAnimationGroup()
					.getString(1)
					.equalsIgnoreCase(
							Translations.getInstance().translate("FpsHigh"))) {
				SettingsStore.getInstance().set("all.animation", "highFPS");
			}
			ScreenManager.getInstance().setScreen(new OptionsScreen());

			break;
		case 2:
			if (settings.getAnimationGroup()
					.getString(2)
					.equalsIgnoreCase(
							Translations.getInstance().translate("FpsLow"))) {
				SettingsStore.getInstance().set("all.animation", "lowFPS");
			} else if (settings.getAnimationGroup()
					.getString(2)
					.equalsIgnoreCase(
							Translations.getInstance().translate("FpsMedium"))) {
				SettingsStore.getInstance()
						.set("all.animation", "standardFPS");
			} else if (settings.getAnimationGroup()
					.getString(2)
					.equalsIgnoreCase(
							Translations.getInstance().translate("FpsHigh"))) {
				SettingsStore.getInstance().set("all.animation", "highFPS");
			}
			// Last handled index. There is no default case, so the method returns without changing
			// the screen for anything else.
			ScreenManager.getInstance().setScreen(new OptionsScreen());

			break;

		}
	}

}
