package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Loads and scales images.
 */
public final class ImageTools {
	/**
	 * @param path the resource path of the image
	 * @return the loaded image
	 * @throws IOException if the image cannot be loaded
	 */
	public static Image loadImage(String path) throws IOException {
		return Image.createImage(path);
	}

	/**
	 * Scales an image to the given size, taking the nearest pixel; transparency is kept.
	 * @param image the image to scale
	 * @param width the new width
	 * @param height the new height
	 * @return a new image of that size
	 */
	public static Image scaleImage(Image image, int width, int height) {
		int oldWidth = image.getWidth();
		int oldHeight = image.getHeight();
		// getRGB needs room for every pixel of the source, oldWidth * oldHeight values.
		int[] source = new int[oldWidth * oldHeight];
		image.getRGB(source, 0, oldWidth, 0, 0, oldWidth, oldHeight);
		int[] target = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Each target pixel takes the source pixel at the scaled position, e.g. 100 to 20
				// wide maps x = 3 to 3*100/20 = 15.
				target[y * width + x] = source[(y * oldHeight / height) * oldWidth + x * oldWidth / width];
			}
		}
		// Passing true keeps the alpha channel.
		return Image.createRGBImage(target, width, height, true);
	}
}
