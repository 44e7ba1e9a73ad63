/*
 * Builds the game's settings screen: a form of exclusive choice groups for view, level, color,
 * cursor, animation (only in some views) and solver, then a logo image and a Back command. Lookup
 * methods fill each group. They read the stored setting from SettingsStore and return, for each
 * index, a translated label or an image resource path, so a stored value the table knows comes
 * first. The view read once at construction picks the color and cursor tables and decides whether
 * an animation group exists. A caller attaches one listener with setListener and reads the user's
 * choices through the group getters.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

/**
 * <h1>SettingsForm
 *  </h1>
 *  <p>
 * User interface for settings.
 * </p>
 * 
 *
 */
public class SettingsForm extends InfoForm {

    // User interface elements
    private Command backCommand;
    /**
     * Null until setListener is called; the constructor registers no listener of its own.
     */
    private SettingsFormListener listener;
    /**
     * Each group field is assigned only after all of its images have loaded, and the getters
     * return these same references.
     */
    private ChoiceGroup levelGroup;
    private ChoiceGroup viewGroup;
    private ChoiceGroup colorGroup;
    private ChoiceGroup cursorGroup;
    /**
     * The solver group is text only and always gets exactly two entries.
     */
    private ChoiceGroup solverGroup;
    /**
     * Stays null when the stored view is cross, because the constructor creates this group only
     * for the 2d and 3d views.
     */
    private ChoiceGroup animationGroup;
    /**
     * Read once from "all.view" in the constructor. Later changes to the stored view do not reach
     * this form; only a newly built form picks them up.
     */
    private String viewType;
    /**
     * Appended as the last item of the form, below all the choice groups.
     */
    private Image logoImage;

    /**
     * Creates the settings form. The choices are exclusive lists on the form, not pop-ups: the
     * MicroEmulator the game runs on never reports a choice made in a pop-up list to the form's
     * ItemStateListener.
     */
    public SettingsForm() {
        // Get viewtype from settings store
        viewType = SettingsStore.getInstance().get("all.view");
        // Kept in a field because clearContents must remove this same Command instance. Its label
        // comes from Translations, like every other visible string on the form.
        backCommand = new Command(Translations.getInstance().translate("Back"), Command.OK, 1);
        // Check whether m3g is supported
        if (supportsM3G() == true) {
            // Create and fill images
            try {
                // In the M3G branch, each list shows the stored view first and then the other two
                // in a fixed rotation. Index 0 is always the current value, so the list starts
                // on the saved choice without calling setSelectedIndex.
                Image[] images = new Image[3];
                // All three image paths are loaded before the group exists, so an IOException from
                // any of these loads jumps to the catch below before viewGroup is assigned.
                // Example: stored view "2d" loads the 2D, 3D and cross pictures in that order.
                images[0] = Image.createImage(this.getThreeViewValue(0, viewType, "image"));
                images[1] = Image.createImage(this.getThreeViewValue(1, viewType, "image"));
                images[2] = Image.createImage(this.getThreeViewValue(2, viewType, "image"));
                // EXCLUSIVE keeps exactly one entry selected. Because index 0 holds the stored
                // view, the form opens with that view chosen.
                viewGroup = new ChoiceGroup(Translations.getInstance().translate("CubeView"), Choice.EXCLUSIVE);
                // Add three different possibilities: 2D, 3D, Cross
                viewGroup.append(getThreeViewValue(0, viewType, "view"), images[0]);
                viewGroup.append(getThreeViewValue(1, viewType, "view"), images[1]);
                viewGroup.append(getThreeViewValue(2, viewType, "view"), images[2]);
            } catch (IOException ex) {
                // A load failure is only printed, and construction goes on with the remaining
                // groups.
                ex.printStackTrace();
            }
        } else {
            // Create and fill images
            try {
                // Without M3G only cross and 2d are offered. A stored "3d" view is listed as 2d
                // first, so the form can still be built and a view chosen.
                Image[] images = new Image[2];
                // Trace: a stored "cross" gives cross then 2d, while "2d" or "3d" gives 2d then
                // cross.
                images[0] = Image.createImage(this.getTwoViewValue(0, viewType, "image"));
                images[1] = Image.createImage(this.getTwoViewValue(1, viewType, "image"));
                // Created after its two images, like the M3G branch, so an IOException above
                // leaves viewGroup unassigned.
                viewGroup = new ChoiceGroup(Translations.getInstance().translate("CubeView"), Choice.EXCLUSIVE);
                // Add two different possibilities: 2D, Cross
                viewGroup.append(getTwoViewValue(0, viewType, "view"), images[0]);
                viewGroup.append(getTwoViewValue(1, viewType, "view"), images[1]);

            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // Create and fill images
        try {
            Image[] images = new Image[3];
            // getCursorValue picks the 2D or 3D cursor table from viewType, then orders the three
            // cursors from the stored "all.cursor" value. Example: stored "cursorThree" in a 2d
            // view loads the green, blue and black pictures.
            images[0] = Image.createImage(this.getCursorValue(0, viewType, "image"));
            images[1] = Image.createImage(this.getCursorValue(1, viewType, "image"));
            images[2] = Image.createImage(this.getCursorValue(2, viewType, "image"));
            cursorGroup = new ChoiceGroup(Translations.getInstance().translate("Cursor"), Choice.EXCLUSIVE);
            // Add three different possibilities: cursorOne, cursorTwo, cursorThree
            cursorGroup.append(getCursorValue(0, viewType, "cursor"), images[0]);
            cursorGroup.append(getCursorValue(1, viewType, "cursor"), images[1]);
            cursorGroup.append(getCursorValue(2, viewType, "cursor"), images[2]);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Create and fill images
        try {
            Image[] images = new Image[3];
            // Color entries depend on both viewType and the stored "all.color". In a cross view
            // with "colorTwo" stored, the pictures are crossviewVariation1klein,
            // crossviewVariation2klein and then crossviewStandardklein.
            images[0] = Image.createImage(this.getColorValue(0, viewType, "image"));
            images[1] = Image.createImage(this.getColorValue(1, viewType, "image"));
            images[2] = Image.createImage(this.getColorValue(2, viewType, "image"));
            colorGroup = new ChoiceGroup(Translations.getInstance().translate("CubeColor"), Choice.EXCLUSIVE);
            // Add three different possibilities: ColorOne, ColorTwo, ColorThree
            colorGroup.append(getColorValue(0, viewType, "color"), images[0]);
            colorGroup.append(getColorValue(1, viewType, "color"), images[1]);
            colorGroup.append(getColorValue(2, viewType, "color"), images[2]);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Create and fill images
        try {
            Image[] images = new Image[3];
            // The level entries do not depend on the view. Only the stored "all.level" value
            // orders them, compared ignoring case.
            images[0] = Image.createImage(this.getLevelValue(0, "image"));
            images[1] = Image.createImage(this.getLevelValue(1, "image"));
            images[2] = Image.createImage(this.getLevelValue(2, "image"));
            levelGroup = new ChoiceGroup(Translations.getInstance().translate("Level"), Choice.EXCLUSIVE);
            // Add three different possibilities: Easy, Medium, Hard
            levelGroup.append(getLevelValue(0, "level"), images[0]);
            levelGroup.append(getLevelValue(1, "level"), images[1]);
            levelGroup.append(getLevelValue(2, "level"), images[2]);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // The two solver entries are text only; ChoiceGroup.append accepts null for the image
        // part. No image is loaded here, so no IOException can arise and this sits outside any
        // try.
        solverGroup = new ChoiceGroup(Translations.getInstance().translate("Solver"), Choice.EXCLUSIVE);
        solverGroup.append(this.getSolverValue(0), null);
        solverGroup.append(this.getSolverValue(1), null);
        // Animation is offered only for the 2d and 3d views, and the test is case-sensitive. For
        // any other view animationGroup stays null, and getAnimationGroup returns null.
        if (viewType.equals("2d") || viewType.equals("3d")) {
            try {
                Image[] images = new Image[3];
                // getAnimationValue does not look at the view. This enclosing test is the only
                // thing that limits the group to 2d and 3d.
                images[0] = Image.createImage(this.getAnimationValue(0, "image"));
                images[1] = Image.createImage(this.getAnimationValue(1, "image"));
                images[2] = Image.createImage(this.getAnimationValue(2, "image"));
                animationGroup = new ChoiceGroup(Translations.getInstance().translate("Animation"), Choice.EXCLUSIVE);
                // Add three different possibilities: FpsHigh, FpsMedium, FpsLow
                animationGroup.append(getAnimationValue(0, "animation"), images[0]);
                animationGroup.append(getAnimationValue(1, "animation"), images[1]);
                animationGroup.append(getAnimationValue(2, "animation"), images[2]);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        // Create logo
        try {
            // Loaded from the jar resources like the choice images. A failure is only printed and
            // leaves logoImage unassigned.
            logoImage = Image.createImage("/resources/images/Unilogoweissklein.png");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        // Add elements
        this.append(viewGroup);
        this.append(levelGroup);
        this.append(colorGroup);
        this.append(cursorGroup);
        // Uses the same test as the group creation above. The two tests must stay in step so
        // animationGroup is appended only in the views that build it.
        if(viewType.equals("2d") || viewType.equals("3d")){
        this.append(animationGroup);
        }
        // Solver follows animation, so its item index shifts by one between the cross view and the
        // other views.
        this.append(solverGroup);
        // Appending an Image wraps it in an unlabeled ImageItem at the end of the form.
        this.append(logoImage);
        // Add command
        this.addCommand(backCommand);
    }

    /**
     * Removes the back command and all items from the settings form.
     */
    public void clearContents() {
        // This removes the command and every item. The groups stay referenced by the fields, so
        // the getters still return them after clearContents.
        this.removeCommand(backCommand);
        // deleteAll takes every item off the form, including the logo. Nothing here appends them
        // again, so the form shows no items afterward.
        this.deleteAll();
    }

    /**
     * Return the correct translation for the settings. Use this if m3g is supported.
     * @param index Idex of element.
     * @param selectedView Selected viewtype.
     * @param entryType Type of information.
     * @return Translated setting name or image path.
     */
    private String getThreeViewValue(int index, String selectedView, String entryType) {
        // The result is "" when index is outside 0..2, when entryType is neither "view" nor "image", or when
        // selectedView is not a known view. The name lookups ignore case here, unlike getCursorValue and
        // getColorValue.
        String value = "";
        // Order for each stored view: cross lists cross, 2d, 3d; 2d lists 2d, 3d, cross; 3d lists
        // 3d, 2d, cross. The "view" and "image" branches use the same order, so each label matches
        // its picture.
        switch (index) {
            case 0:
                if (entryType.equalsIgnoreCase("view")) {
                    if (selectedView.equalsIgnoreCase("cross")) {
                        value = Translations.getInstance().translate("CrossCubeView");
                    } else if (selectedView.equalsIgnoreCase("2d")) {
                        value = Translations.getInstance().translate("CubeView2D");
                    } else if (selectedView.equalsIgnoreCase("3d")) {
                        value = Translations.getInstance().translate("CubeView3D");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selectedView.equalsIgnoreCase("cross")) {
                        value = "/resources/images/crossviewStandardklein.png";
                    } else if (selectedView.equalsIgnoreCase("2d")) {
                        value = "/resources/images/2dViewstandard.png";
                    } else if (selectedView.equalsIgnoreCase("3d")) {
                        value = "/resources/images/3dview/3dviewStandard.png";
                    }
                }
                break;
            // Index 1 is 2d for both the cross and 3d views, and 3d only when 2d is stored.
            case 1:
                if (entryType.equalsIgnoreCase("view")) {
                    if (selectedView.equalsIgnoreCase("cross")) {
                        value = Translations.getInstance().translate("CubeView2D");
                    } else if (selectedView.equalsIgnoreCase("2d")) {
                        value = Translations.getInstance().translate("CubeView3D");
                    } else if (selectedView.equalsIgnoreCase("3d")) {
                        value = Translations.getInstance().translate("CubeView2D");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selectedView.equalsIgnoreCase("cross")) {
                        value = "/resources/images/2dViewstandard.png";
                    } else if (selectedView.equalsIgnoreCase("2d")) {
                        value = "/resources/images/3dview/3dviewStandard.png";
                    } else if (selectedView.equalsIgnoreCase("3d")) {
                        value = "/resources/images/2dViewstandard.png";
                    }
                }
                break;
            // Index 2 is cross for both the 2d and 3d views, so cross comes last unless it is the
            // stored view.
            case 2:
                if (entryType.equalsIgnoreCase("view")) {
                    if (selectedView.equalsIgnoreCase("cross")) {
                        value = Translations.getInstance().translate("CubeView3D");
                    } else if (selectedView.equalsIgnoreCase("2d")) {
                        value = Translations.getInstance().translate("CrossCubeView");
                    } else if (selectedView.equalsIgnoreCase("3d")) {
                        value = Translations.getInstance().translate("CrossCubeView");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selectedView.equalsIgnoreCase("cross")) {
                        value = "/resources/images/3dview/3dviewStandard.png";
                    } else if (selectedView.equalsIgnoreCase("2d")) {
                        value = "/resources/images/crossviewStandardklein.png";
                    } else if (selectedView.equalsIgnoreCase("3d")) {
                        value = "/resources/images/crossviewStandardklein.png";
                    }
                }
                break;
        }
        return value;
    }
    
    
    /**
     * Return the correct translation for the settings. Use this if m3g is not supported.
     * @param index Idex of element.
     * @param selectedView Selected viewtype.
     * @param entryType Type of information.
     * @return Translated setting name or image path.
     */
    private String getTwoViewValue(int index, String selectedView, String entryType) {
        // Two-view variant with rotation cross, 2d or 2d, cross. Only index 0 or 1 gives a value;
        // any view other than cross, such as a stored "3d", counts as 2d.
        String value = "";
        // With index 0 or 1 and a valid entryType, the else branches catch every non-cross view,
        // including unknown ones. The result is therefore never left empty because of the view.
        switch (index) {
            case 0:
                if (entryType.equalsIgnoreCase("view")) {
                    if (selectedView.equalsIgnoreCase("cross")) {
                        value = Translations.getInstance().translate("CrossCubeView");
                    } else {
                        value = Translations.getInstance().translate("CubeView2D");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selectedView.equalsIgnoreCase("cross")) {
                        value = "/resources/images/crossviewStandardklein.png";
                    } else {
                        value = "/resources/images/2dViewstandard.png";
                    }
                }
                break;
            // Index 1 is the view not listed at index 0, which gives the two-entry order cross, 2d
            // or 2d, cross.
            case 1:
                if (entryType.equalsIgnoreCase("view")) {
                    if (selectedView.equalsIgnoreCase("cross")) {
                        value = Translations.getInstance().translate("CubeView2D");
                    } else {
                        value = Translations.getInstance().translate("CrossCubeView");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selectedView.equalsIgnoreCase("cross")) {
                        value = "/resources/images/2dViewstandard.png";
                    } else {
                        value = "/resources/images/crossviewStandardklein.png";
                    }
                }
                break;
        }
        return value;
    }

    /**
     * Return the correct translation for the setting of the cursor
     * @param index Index of setting.
     * @param selectedView Selected viewtype.
     * @param entryType Type of information.
     * @return Translated setting name or image path.
     */
    private String getCursorValue(int index, String selectedView, String entryType) {
        // Dispatches on viewType, compared case-sensitively. Cross and 2d share the 2D table, 3d
        // uses the 3D table, and any other view leaves the result empty. The stored cursor is read
        // from SettingsStore on each call, six times while the constructor builds the cursor
        // group.
        String targetString = "";
        if (selectedView.equals("cross") || selectedView.equals("2d")) {
            targetString = getCursorValue2D(index, SettingsStore.getInstance().get("all.cursor"), entryType);
        } else if (selectedView.equals("3d")) {
            targetString = getCursorValue3D(index, SettingsStore.getInstance().get("all.cursor"), entryType);
        }
        return targetString;
    }

    /**
     * Return the correct translation for the setting of the color.
     * @param index Index of setting.
     * @param selectedView Selected viewtype.
     * @param entryType Type of information.
     * @return Translated setting name or image path.
     */
    private String getColorValue(int index, String selectedView, String entryType) {
        // Each view has its own color table, so one stored "all.color" value can show different
        // labels and pictures. For example, "colorTwo" shows CubeColorOne in the cross and 2d
        // views but CubeColorOne3D in the 3d view. Any other view returns an empty string.
        String targetString = "";
        if (selectedView.equals("cross")) {
            targetString = getCrossColorValue(index, SettingsStore.getInstance().get("all.color"), entryType);
        } else if (selectedView.equals("2d")) {
            targetString = get2DColorValue(index, SettingsStore.getInstance().get("all.color"), entryType);
        } else if (selectedView.equals("3d")) {
            targetString = get3DColorValue(index, SettingsStore.getInstance().get("all.color"), entryType);
        }

        return targetString;
    }

    /**
     * Return the correct translation for the solver.
     * @param index Index of setting.
     * @return Translated setting name.
     */
    private String getSolverValue(int index) {
        // There are only two solvers, so index 0 is the stored one and index 1 the other. "layer"
        // gives Human then Petrus, and "petrus" gives Petrus then Human. Stored values compare
        // case-sensitively; any other value, or an index other than 0 or 1, returns an empty
        // string.
        String targetString = "";
        switch (index) {
            case 0:
                // The stored solver is read from SettingsStore again for each comparison, up to
                // twice per call.
                if (SettingsStore.getInstance().get("all.solver").equals("layer")) {
                        targetString = Translations.getInstance().translate("Human");

                } else if (SettingsStore.getInstance().get("all.solver").equals("petrus")) {
                    targetString = Translations.getInstance().translate("Petrus");
                }
                break;
            case 1:
                if (SettingsStore.getInstance().get("all.solver").equals("layer")) {
                        targetString = Translations.getInstance().translate("Petrus");
                       
                } else if (SettingsStore.getInstance().get("all.solver").equals("petrus")) {
                    targetString = Translations.getInstance().translate("Human");
                }
                break;
        }
        return targetString;
    }

    /**
     * Return the correct translation for the animation speed.
     * @param index Index of setting.
     * @param entryType Type of information.
     * @return Translated setting name or image path.
     */
    private String getAnimationValue(int index, String entryType) {
        // Entries cycle lowFPS, standardFPS, highFPS, starting at the stored "all.animation"
        // value, compared ignoring case. Example: "highFPS" gives FpsHigh, FpsLow, FpsMedium at
        // indices 0, 1 and 2. The images follow the same cycle, with red for low, yellow for
        // standard and green for high.
        String targetString = "";
        switch (index) {
            case 0:
                if (entryType.equalsIgnoreCase("animation")) {
                    if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("lowFPS")) {
                        targetString = Translations.getInstance().translate("FpsLow");
                    } else if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("standardFPS")) {
                        targetString = Translations.getInstance().translate("FpsMedium");
                    } else if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("highFPS")) {
                        targetString = Translations.getInstance().translate("FpsHigh");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("lowFPS")) {
                        targetString = "/resources/images/animationRed.png";
                    } else if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("standardFPS")) {
                        targetString = "/resources/images/animationYellow.png";
                    } else if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("highFPS")) {
                        targetString = "/resources/images/animationGreen.png";
                    }
                }
                break;
            // Index 1 is the next speed in the cycle: low moves to medium, standard to high, and
            // high wraps around to low.
            case 1:
                if (entryType.equalsIgnoreCase("animation")) {
                    if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("lowFPS")) {
                        targetString = Translations.getInstance().translate("FpsMedium");
                    } else if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("standardFPS")) {
                        targetString = Translations.getInstance().translate("FpsHigh");
                    } else if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("highFPS")) {
                        targetString = Translations.getInstance().translate("FpsLow");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("lowFPS")) {
                        targetString = "/resources/images/animationYellow.png";
                    } else if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("standardFPS")) {
                        targetString = "/resources/images/animationGreen.png";
                    } else if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("highFPS")) {
                        targetString = "/resources/images/animationRed.png";
                    }
                }
                break;
            // Index 2 is two steps ahead in the cycle, so standardFPS wraps to FpsLow and its red
            // image.
            case 2:
                if (entryType.equalsIgnoreCase("animation")) {
                    if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("lowFPS")) {
                        targetString = Translations.getInstance().translate("FpsHigh");
                    } else if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("standardFPS")) {
                        targetString = Translations.getInstance().translate("FpsLow");
                    } else if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("highFPS")) {
                        targetString = Translations.getInstance().translate("FpsMedium");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("lowFPS")) {
                        targetString = "/resources/images/animationGreen.png";
                    } else if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("standardFPS")) {
                        targetString = "/resources/images/animationRed.png";
                    } else if (SettingsStore.getInstance().get("all.animation").equalsIgnoreCase("highFPS")) {
                        targetString = "/resources/images/animationYellow.png";
                    }
                }
                break;
        }

        return targetString;
    }

    /**
     * Return the correct translation for the cursor for 2D views.
     * @param index Index of setting.
     * @param selected Selected setting.
     * @param entryType Type of information.
     * @return Translated setting name or image path.
     */
    public String getCursorValue2D(int index, String selected, String entryType) {
        // The index moves forward from the selected cursor through cursorOne, cursorTwo,
        // cursorThree and back. Example: selected "cursorOne" gives the blue, black and green
        // images at indices 0, 1 and 2. The cursor names compare case-sensitively, entryType
        // ignores case, and unmatched input returns an empty string. The translation keys end in
        // 2D and stay separate from the 3D keys.
        String value = "";
        switch (index) {
            case 0:
                if (entryType.equalsIgnoreCase("cursor")) {
                    if (selected.equals("cursorOne")) {
                        value = Translations.getInstance().translate(
                                "CursorOne2D");
                    } else if (selected.equals("cursorTwo")) {
                        value = Translations.getInstance().translate(
                                "CursorTwo2D");
                    } else if (selected.equals("cursorThree")) {
                        value = Translations.getInstance().translate(
                                "CursorThree2D");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selected.equals("cursorOne")) {
                        value = "/resources/images/cursorblue.png";
                    } else if (selected.equals("cursorTwo")) {
                        value = "/resources/images/cursorblack.png";
                    } else if (selected.equals("cursorThree")) {
                        value = "/resources/images/cursorgreen.png";
                    }
                }
                break;
            // Index 1 is the next cursor in the cycle, so "cursorThree" wraps to CursorOne2D and
            // the blue image.
            case 1:
                if (entryType.equalsIgnoreCase("cursor")) {
                    if (selected.equals("cursorOne")) {
                        value = Translations.getInstance().translate(
                                "CursorTwo2D");
                    } else if (selected.equals("cursorTwo")) {
                        value = Translations.getInstance().translate(
                                "CursorThree2D");
                    } else if (selected.equals("cursorThree")) {
                        value = Translations.getInstance().translate("CursorOne2D");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selected.equals("cursorOne")) {
                        value = "/resources/images/cursorblack.png";
                    } else if (selected.equals("cursorTwo")) {
                        value = "/resources/images/cursorgreen.png";
                    } else if (selected.equals("cursorThree")) {
                        value = "/resources/images/cursorblue.png";
                    }
                }
                break;
            // Index 2 is the cursor before the selected one in the cycle, so "cursorOne" gets
            // CursorThree2D and the green image.
            case 2:
                if (entryType.equalsIgnoreCase("cursor")) {
                    if (selected.equals("cursorOne")) {
                        value = Translations.getInstance().translate(
                                "CursorThree2D");
                    } else if (selected.equals("cursorTwo")) {
                        value = Translations.getInstance().translate("CursorOne2D");
                    } else if (selected.equals("cursorThree")) {
                        value = Translations.getInstance().translate(
                                "CursorTwo2D");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selected.equals("cursorOne")) {
                        value = "/resources/images/cursorgreen.png";
                    } else if (selected.equals("cursorTwo")) {
                        value = "/resources/images/cursorblue.png";
                    } else if (selected.equals("cursorThree")) {
                        value = "/resources/images/cursorblack.png";
                    }
                }
                break;
        }
        return value;
    }

   /**
     * Return the correct translation for the cursor for 3D views.
     * @param index Index of setting.
     * @param selected Selected setting.
     * @param entryType Type of information.
     * @return Translated setting name or image path.
     */
    public String getCursorValue3D(int index, String selected, String entryType) {
        // Uses the same rotation as the 2D table, with the 3D translation keys and images under
        // /resources/images/3dview. Example: selected "cursorTwo" gives beercursorklein, ananas
        // and cursorUPtransparentklein at indices 0, 1 and 2. Unmatched input returns an empty
        // string.
        String value = "";
        switch (index) {
            case 0:
                if (entryType.equalsIgnoreCase("cursor")) {
                    if (selected.equals("cursorOne")) {
                        value = Translations.getInstance().translate(
                                "CursorOne3D");
                    } else if (selected.equals("cursorTwo")) {
                        value = Translations.getInstance().translate(
                                "CursorTwo3D");
                    } else if (selected.equals("cursorThree")) {
                        value = Translations.getInstance().translate(
                                "CursorThree3D");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selected.equals("cursorOne")) {
                        value = "/resources/images/3dview/cursorUPtransparentklein.png";
                    } else if (selected.equals("cursorTwo")) {
                        value = "/resources/images/3dview/beercursorklein.png";
                    } else if (selected.equals("cursorThree")) {
                        value = "/resources/images/3dview/ananas.png";
                    }
                }
                break;
            // Index 1 moves one step forward, so "cursorThree" wraps to CursorOne3D with the
            // cursorUPtransparentklein image.
            case 1:
                if (entryType.equalsIgnoreCase("cursor")) {
                    if (selected.equals("cursorOne")) {
                        value = Translations.getInstance().translate(
                                "CursorTwo3D");
                    } else if (selected.equals("cursorTwo")) {
                        value = Translations.getInstance().translate(
                                "CursorThree3D");
                    } else if (selected.equals("cursorThree")) {
                        value = Translations.getInstance().translate(
                                "CursorOne3D");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selected.equals("cursorOne")) {
                        value = "/resources/images/3dview/beercursorklein.png";
                    } else if (selected.equals("cursorTwo")) {
                        value = "/resources/images/3dview/ananas.png";
                    } else if (selected.equals("cursorThree")) {
                        value = "/resources/images/3dview/cursorUPtransparentklein.png";
                    }
                }
                break;
            case 2:
                if (entryType.equalsIgnoreCase("cursor")) {
                    if (selected.equals("cursorOne")) {
                        value = Translations.getInstance().translate(
                                "CursorThree3D");
                    } else if (selected.equals("cursorTwo")) {
                        value = Translations.getInstance().translate(
                                "CursorOne3D");
                    } else if (selected.equals("cursorThree")) {
                        value = Translations.getInstance().translate(
                                "CursorTwo3D");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selected.equals("cursorOne")) {
                        value = "/resources/images/3dview/ananas.png";
                    } else if (selected.equals("cursorTwo")) {
                        value = "/resources/images/3dview/cursorUPtransparentklein.png";
                    } else if (selected.equals("cursorThree")) {
                        value = "/resources/images/3dview/beercursorklein.png";
                    }
                }
                break;
        }
        return value;
    }

   /**
     * Return the correct translation for the color in cross views.
     * @param index Index of setting.
     * @param selected Selected setting.
     * @param entryType Type of information.
     * @return Translated setting name or image path.
     */
    private String getCrossColorValue(int index, String selected, String entryType) {
        // Colors cycle colorOne, colorTwo, colorThree, starting at the selected value. The label
        // keys are one step behind the stored names: colorOne shows CubeColorDefault, colorTwo
        // shows CubeColorOne and colorThree shows CubeColorTwo. The images are
        // crossviewStandardklein, crossviewVariation1klein and crossviewVariation2klein in the
        // same order.
        String value = "";
        switch (index) {
            case 0:
                if (entryType.equalsIgnoreCase("color")) {
                    if (selected.equals("colorOne")) {
                        value = Translations.getInstance().translate(
                                "CubeColorDefault");
                    } else if (selected.equals("colorTwo")) {
                        value = Translations.getInstance().translate(
                                "CubeColorOne");
                    } else if (selected.equals("colorThree")) {
                        value = Translations.getInstance().translate(
                                "CubeColorTwo");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selected.equals("colorOne")) {
                        value = "/resources/images/crossviewStandardklein.png";
                    } else if (selected.equals("colorTwo")) {
                        value = "/resources/images/crossviewVariation1klein.png";
                    } else if (selected.equals("colorThree")) {
                        value = "/resources/images/crossviewVariation2klein.png";
                    }
                }
                break;
            case 1:
                if (entryType.equalsIgnoreCase("color")) {
                    if (selected.equals("colorOne")) {
                        value = Translations.getInstance().translate(
                                "CubeColorOne");
                    } else if (selected.equals("colorTwo")) {
                        value = Translations.getInstance().translate(
                                "CubeColorTwo");
                    } else if (selected.equals("colorThree")) {
                        value = Translations.getInstance().translate(
                                "CubeColorDefault");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selected.equals("colorOne")) {
                        value = "/resources/images/crossviewVariation1klein.png";
                    } else if (selected.equals("colorTwo")) {
                        value = "/resources/images/crossviewVariation2klein.png";
                    } else if (selected.equals("colorThree")) {
                        value = "/resources/images/crossviewStandardklein.png";
                    }
                }
                break;
            // For "colorTwo", index 2 wraps back to the default colors and the standard cross
            // image.
            case 2:
                if (entryType.equalsIgnoreCase("color")) {
                    if (selected.equals("colorOne")) {
                        value = Translations.getInstance()
                                .translate("CubeColorTwo");
                    } else if (selected.equals("colorTwo")) {
                        value = Translations.getInstance().translate("CubeColorDefault");
                    } else if (selected.equals("colorThree")) {
                        value = Translations.getInstance().translate(
                                "CubeColorOne");
                    }

                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selected.equals("colorOne")) {
                        value = "/resources/images/crossviewVariation2klein.png";
                    } else if (selected.equals("colorTwo")) {
                        value = "/resources/images/crossviewStandardklein.png";
                    } else if (selected.equals("colorThree")) {
                        value = "/resources/images/crossviewVariation1klein.png";
                    }

                }
                break;
        }
        return value;
    }

    /**
     * Return the correct translation for the color in 2D views.
     * @param index Index of setting.
     * @param selectedColor Selected setting.
     * @param entryType Type of information.
     * @return Translated setting name or image path.
     */
    private String get2DColorValue(int index, String selectedColor,
            String entryType) {

        // Uses the same label keys and cycle as the cross table, with the 2D view images. The
        // parameter carries the stored "all.color" value. Example: "colorThree" yields
        // CubeColorTwo, CubeColorDefault and CubeColorOne with the 2dviewVariation2,
        // 2dViewstandard and 2dviewVariation1 images.
        String targetString = "";
        switch (index) {
            case 0:
                if (entryType.equalsIgnoreCase("color")) {
                    if (selectedColor.equals("colorOne")) {
                        targetString = Translations.getInstance()
                                .translate("CubeColorDefault");
                    } else if (selectedColor.equals("colorTwo")) {
                        targetString = Translations.getInstance().translate(
                                "CubeColorOne");
                    } else if (selectedColor.equals("colorThree")) {
                        targetString = Translations.getInstance().translate(
                                "CubeColorTwo");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selectedColor.equals("colorOne")) {
                        targetString = "/resources/images/2dViewstandard.png";
                    } else if (selectedColor.equals("colorTwo")) {
                        targetString = "/resources/images/2dviewVariation1.png";
                    } else if (selectedColor.equals("colorThree")) {
                        targetString = "/resources/images/2dviewVariation2.png";
                    }
                }
                break;
            // Index 1 is the next color in the cycle, so "colorThree" wraps to CubeColorDefault
            // and the standard 2D image.
            case 1:
                if (entryType.equalsIgnoreCase("color")) {
                    if (selectedColor.equals("colorOne")) {
                        targetString = Translations.getInstance().translate("CubeColorOne");
                    } else if (selectedColor.equals("colorTwo")) {
                        targetString = Translations.getInstance()
                                .translate("CubeColorTwo");
                    } else if (selectedColor.equals("colorThree")) {
                        targetString = Translations.getInstance()
                                .translate("CubeColorDefault");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selectedColor.equals("colorOne")) {
                        targetString = "/resources/images/2dviewVariation1.png";
                    } else if (selectedColor.equals("colorTwo")) {
                        targetString = "/resources/images/2dviewVariation2.png";
                    } else if (selectedColor.equals("colorThree")) {
                        targetString = "/resources/images/2dViewstandard.png";
                    }
                }
                break;
            case 2:
                if (entryType.equalsIgnoreCase("color")) {
                    if (selectedColor.equals("colorOne")) {
                        targetString = Translations.getInstance()
                                .translate("CubeColorTwo");
                    } else if (selectedColor.equals("colorTwo")) {
                        targetString = Translations.getInstance().translate("CubeColorDefault");
                    } else if (selectedColor.equals("colorThree")) {
                        targetString = Translations.getInstance().translate(
                                "CubeColorOne");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selectedColor.equals("colorOne")) {
                        targetString = "/resources/images/2dviewVariation2.png";
                    } else if (selectedColor.equals("colorTwo")) {
                        targetString = "/resources/images/2dViewstandard.png";
                    } else if (selectedColor.equals("colorThree")) {
                        targetString = "/resources/images/2dviewVariation1.png";
                    }
                }
                break;
        }
        return targetString;
    }

    /**
     * Return the correct translation for the color in 3D views.
     * @param index Index of setting.
     * @param selected Selected setting.
     * @param entryType Type of information.
     * @return Translated setting name or image path.
     */
    private String get3DColorValue(int index, String selected, String entryType) {
        // colorOne keeps the shared CubeColorDefault key, while the other two colors use their own
        // 3D keys, CubeColorOne3D and CubeColorTwo3D. The images are 3dviewStandard, 3dviewPastell
        // and 3dviewTexturen. Example: "colorThree" gives 3dviewTexturen, 3dviewStandard and
        // 3dviewPastell at indices 0, 1 and 2.
        String value = "";
        switch (index) {
            case 0:
                if (entryType.equalsIgnoreCase("color")) {
                    if (selected.equals("colorOne")) {
                        value = Translations.getInstance().translate(
                                "CubeColorDefault");
                    } else if (selected.equals("colorTwo")) {
                        value = Translations.getInstance().translate(
                                "CubeColorOne3D");
                    } else if (selected.equals("colorThree")) {
                        value = Translations.getInstance().translate(
                                "CubeColorTwo3D");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selected.equals("colorOne")) {
                        value = "/resources/images/3dview/3dviewStandard.png";
                    } else if (selected.equals("colorTwo")) {
                        value = "/resources/images/3dview/3dviewPastell.png";
                    } else if (selected.equals("colorThree")) {
                        value = "/resources/images/3dview/3dviewTexturen.png";
                    }
                }
                break;
            case 1:
                if (entryType.equalsIgnoreCase("color")) {
                    if (selected.equals("colorOne")) {
                        value = Translations.getInstance().translate(
                                "CubeColorOne3D");
                    } else if (selected.equals("colorTwo")) {
                        value = Translations.getInstance().translate(
                                "CubeColorTwo3D");
                    } else if (selected.equals("colorThree")) {
                        value = Translations.getInstance().translate(
                                "CubeColorDefault");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selected.equals("colorOne")) {
                        value = "/resources/images/3dview/3dviewPastell.png";
                    } else if (selected.equals("colorTwo")) {
                        value = "/resources/images/3dview/3dviewTexturen.png";
                    } else if (selected.equals("colorThree")) {
                        value = "/resources/images/3dview/3dviewStandard.png";
                    }
                }
                break;
            // Index 2 is the color before the selected one in the cycle, so "colorOne" reaches
            // CubeColorTwo3D.
            case 2:
                if (entryType.equalsIgnoreCase("color")) {
                    if (selected.equals("colorOne")) {
                        value = Translations.getInstance().translate(
                                "CubeColorTwo3D");
                    } else if (selected.equals("colorTwo")) {
                        value = Translations.getInstance().translate(
                                "CubeColorDefault");
                    } else if (selected.equals("colorThree")) {
                        value = Translations.getInstance().translate(
                                "CubeColorOne3D");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (selected.equals("colorOne")) {
                        value = "/resources/images/3dview/3dviewTexturen.png";
                    } else if (selected.equals("colorTwo")) {
                        value = "/resources/images/3dview/3dviewStandard.png";
                    } else if (selected.equals("colorThree")) {
                        value = "/resources/images/3dview/3dviewPastell.png";
                    }
                }
                break;
        }
        return value;
    }

    /**
     * Return the correct translation for the level.
     * @param index Index of setting.
     * @param entryType Type of information.
     * @return Translated setting name or image path.
     */
    private String getLevelValue(int index, String entryType) {
        // Levels cycle easy, standard, professional, starting at the stored "all.level" value,
        // compared ignoring case. The labels are LevelEasy, LevelMiddle and LevelHard. Example:
        // "professional" gives LevelHard, LevelEasy, LevelMiddle with the matching pictures. Each
        // comparison reads the store again, up to three reads per call.
        String targetString = "";
        switch (index) {
            case 0:
                if (entryType.equalsIgnoreCase("level")) {
                    if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("easy")) {
                        targetString = Translations.getInstance().translate(
                                "LevelEasy");

                    } else if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("standard")) {
                        targetString = Translations.getInstance().translate(
                                "LevelMiddle");
                    } else if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("professional")) {
                        targetString = Translations.getInstance().translate(
                                "LevelHard");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("easy")) {
                        targetString = "/resources/images/leicht.png";
                    } else if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("standard")) {
                        targetString = "/resources/images/medium.png";
                    } else if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("professional")) {
                        targetString = "/resources/images/schwer.png";
                    }
                }
                break;

            // Index 1 is the next level in the cycle, so "professional" wraps to LevelEasy and its
            // picture.
            case 1:
                if (entryType.equalsIgnoreCase("level")) {
                    if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("easy")) {
                        targetString = Translations.getInstance().translate("LevelMiddle");
                    } else if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("standard")) {
                        targetString = Translations.getInstance().translate("LevelHard");
                    } else if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("professional")) {
                        targetString = Translations.getInstance().translate("LevelEasy");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("easy")) {
                        targetString = "/resources/images/medium.png";
                    } else if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("standard")) {
                        targetString = "/resources/images/schwer.png";
                    } else if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("professional")) {
                        targetString = "/resources/images/leicht.png";
                    }
                }
                break;
            // Index 2 wraps two steps, so "standard" reaches LevelEasy and "easy" reaches
            // LevelHard.
            case 2:
                if (entryType.equalsIgnoreCase("level")) {
                    if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("easy")) {
                        targetString = Translations.getInstance().translate("LevelHard");
                    } else if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("standard")) {
                        targetString = Translations.getInstance().translate("LevelEasy");
                    } else if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("professional")) {
                        targetString = Translations.getInstance().translate("LevelMiddle");
                    }
                } else if (entryType.equalsIgnoreCase("image")) {
                    if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("easy")) {
                        targetString = "/resources/images/schwer.png";
                    } else if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("standard")) {
                        targetString = "/resources/images/leicht.png";
                    } else if (SettingsStore.getInstance().get("all.level").equalsIgnoreCase("professional")) {
                        targetString = "/resources/images/medium.png";
                    }
                }
                break;

        }
        return targetString;
    }

    /**
     * Get viewchoicegroup.
     * @return ViewChoiceGroup
     */
    public ChoiceGroup getViewGroup() {
        // The group holds three entries when M3G is reported and two otherwise. A selected index
        // must be read against the order built from the stored view, because index 0 is the stored
        // view, not a fixed one.
        return viewGroup;
    }

    /**
     * Get cursorchoicegroup.
     * @return CursorChoiceGroup
     */
    public ChoiceGroup getCursorGroup() {
        // Index 0 is the stored cursor. With "cursorTwo" stored, index 1 means cursorThree and
        // index 2 means cursorOne.
        return cursorGroup;
    }

    /**
     * Get colorchoicegroup.
     * @return ColorChoiceGroup
     */
    public ChoiceGroup getColorGroup() {
        // Entries follow the color table of the view read at construction, and index 0 is the
        // stored color.
        return colorGroup;
    }

    /**
     * Get levelchoicegroup.
     * @return LevelChoiceGroup
     */
    public ChoiceGroup getLevelGroup() {
        // Index 0 is the stored level, and the other two follow the easy, standard, professional
        // cycle.
        return levelGroup;
    }

    /**
     * Get solverchoicegroup.
     * @return SolverChoiceGroup
     */
    public ChoiceGroup getSolverGroup() {
        // When the stored solver is "layer" or "petrus", index 1 is the other solver.
        return solverGroup;
    }

    /**
     * Get animationchoicegroup.
     * @return AnimationChoiceGroup
     */
    public ChoiceGroup getAnimationGroup() {
        // Returns null when the stored view is neither "2d" nor "3d", because the group is never
        // created then. Callers must check for null before reading it.
        return animationGroup;
    }

    /**
     * Set listener for settingsform, for commands and item state changes.
     * @param listener listener
     */
    public void setListener(SettingsFormListener listener) {
        this.listener = listener;
        // The listener must be both a CommandListener and an ItemStateListener for these two calls
        // to compile. Registering it both ways routes the Back command and every selection change
        // to one object, and calling this again replaces both registrations.
        setCommandListener(this.listener);
        setItemStateListener(this.listener);
    }

    /**
     * Check if m3g is available on device.
     * @return boolean
     */
    private static boolean supportsM3G() {
        String versionProperty;
        try {
            // Any exception thrown while reading the property is treated as no M3G support.
            versionProperty = System.getProperty("microedition.m3g.version");
        } catch (Exception e) {
            return false;
        }
        // A null value means the property is not defined, so the device is treated as lacking M3G.
        if (versionProperty == null) {
            return false;
        } else {
            // The version text is parsed as a decimal and compared with 1.0. For example, "1.0"
            // and "1.1" give true and "0.9" gives false.
            double ver = Double.parseDouble(versionProperty);
            if (ver >= 1.0) {
                return true;
            }
            return false;
        }
    }
}
