/*
 * Builds the manual as a scrolling form with five option groups: view, cursor, colour, level and
 * speed. Each group shows three centred pictures followed by a translated explanation. Then come a
 * solver text with no pictures, the logo and a Back command handled by a BackCommandHandler.
 * Images are read from the application's resources with Image.createImage, and a failed load is
 * only printed. clearContents removes the Back command and every item, leaving the form empty.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

public class ManualFormScreen extends InfoForm {
	
	private Command backCommand;
	private BackCommandHandler listener;

	// Manual images
	private String crossViewImage = "/resources/images/crossviewStandardklein.png";
	private String view2dImage = "/resources/images/2dViewstandard.png";
	private String view3dImage = "/resources/images/3dview/3dviewStandard.png";
	private String cursorImage = "/resources/images/cursorblue.png";
	private String ananasImage = "/resources/images/3dview/ananas.png";
	private String beerCursorImage = "/resources/images/3dview/beercursorklein.png";
	/**
	 * This is the same path as view2dImage, so that picture appears in both the View and the Color
	 * group.
	 */
	private String view2dPlainImage = "/resources/images/2dViewstandard.png";
	private String view2dVariationImage = "/resources/images/2dviewVariation1.png";
	private String texturesImage = "/resources/images/3dview/3dviewTexturen.png";
	private String easyImage = "/resources/images/leicht.png";
	private String mediumImage = "/resources/images/medium.png";
	private String hardImage = "/resources/images/schwer.png";
	private String greenAnimationImage = "/resources/images/animationGreen.png";
	private String yellowAnimationImage = "/resources/images/animationYellow.png";
	private String redAnimationImage = "/resources/images/animationRed.png";

	private Image logoImage;

	public ManualFormScreen() {
		super();


		// Load ImageItem Paths and append to form
		ImageItem[] imageItems = null;
		
		//View
		imageItems = loadImageItems(crossViewImage, view2dImage, view3dImage);
		// loadImageItems returns its three items in argument order, and this loop appends them to
		// the form in that order.
		for( int i = 0; i < 3; i++){
			append(imageItems[i]);
		}
		// Two newlines separate each explanation from the next group's pictures.
		append(Translations.getInstance().translate("ManualOptionView") + "\n" + "\n");
		
		//Cursor
		imageItems = loadImageItems(cursorImage, ananasImage, beerCursorImage);
		for( int i = 0; i < 3; i++){
			append(imageItems[i]);
		}
		append(Translations.getInstance().translate("ManualOptionCursor") + "\n" + "\n");
		
		//Color
		imageItems = loadImageItems(view2dPlainImage, view2dVariationImage, texturesImage);
		for( int i = 0; i < 3; i++){
			append(imageItems[i]);
		}
		append(Translations.getInstance().translate("ManualOptionColor") + "\n" + "\n");
		
		//Level
		imageItems = loadImageItems(easyImage, mediumImage, hardImage);
		for( int i = 0; i < 3; i++){
			append(imageItems[i]);
		}
		append(Translations.getInstance().translate("ManualOptionLevel") + "\n" + "\n");
			
		//Speed
		imageItems = loadImageItems(greenAnimationImage, yellowAnimationImage, redAnimationImage);
		for( int i = 0; i < 3; i++){
			append(imageItems[i]);
		}
		append(Translations.getInstance().translate("ManualOptionSpeed") + "\n" + "\n");
		
		//Solver
		append(Translations.getInstance().translate("ManualOptionSolver") + "\n" + "\n");

		
		// If the logo cannot be read, the stack trace is printed and logoImage stays null.
		try {
			this.logoImage = Image.createImage("/resources/images/Unilogoweissklein.png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		
		backCommand = new Command(Translations.getInstance().translate("Back"),
				Command.OK, 1);
		listener = new BackCommandHandler();


		append(logoImage);
		addCommand(backCommand);
		this.setCommandListener(listener);
	}

	public void clearContents() {
		
		this.removeCommand(backCommand);
		deleteAll();
	}
	
	/**
	 * All three items are created in one expression, so an IOException on any image discards the
	 * whole set and the method returns null. Each item has no label, a centred layout and the
	 * plain appearance.
	 */
	private ImageItem[] loadImageItems(String image_1, String image_2, String image_3){
		ImageItem[] imageItems = null;
		
		try {
			imageItems = new ImageItem[] {
					new ImageItem(null, Image.createImage( image_1 ), ImageItem.LAYOUT_CENTER, null, ImageItem.PLAIN),
					new ImageItem(null, Image.createImage( image_2), ImageItem.LAYOUT_CENTER, null, ImageItem.PLAIN),
					new ImageItem(null, Image.createImage( image_3), ImageItem.LAYOUT_CENTER, null, ImageItem.PLAIN) };
			
			} catch (IOException e) {
				e.printStackTrace();
				}
		return imageItems;
	}

}
