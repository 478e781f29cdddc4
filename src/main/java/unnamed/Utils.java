package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Drawing and text helpers shared by the game's screens.
 */
public final class Utils {
	public static String appName = "Rush On Rail";
	public static String appInfo = "Version 1.0";
	public static String developerName = "NOVA APPS";

	/**
	 * Nearest pixel scaling; transparency is kept.
	 */
	public static Image scaleImage(Image source, int width, int height) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		int[] sourcePixels = new int[sourceWidth * sourceHeight];
		source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int row = y * sourceHeight / height * sourceWidth;
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = sourcePixels[row + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}

	public static int percent(int value, int percent) {
		return value * percent / 100;
	}

	/**
	 * Breaks the text at spaces into lines no wider than width; a single word wider than that
	 * keeps a line of its own.
	 */
	public static String[] wrapText(String text, Font font, int width) {
		Vector lines = new Vector();
		String line = "";
		int start = 0;
		while (start < text.length()) {
			int end = text.indexOf(' ', start);
			if (end < 0) {
				end = text.length();
			}
			String word = text.substring(start, end);
			start = end + 1;
			if (line.length() > 0 && font.stringWidth(line + " " + word) > width) {
				lines.addElement(line);
				line = word;
			} else if (line.length() > 0) {
				line = line + " " + word;
			} else line = word;
		}
		if (line.length() > 0) {
			lines.addElement(line);
		}
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	/**
	 * Blends fromColour into toColour across the box: top to bottom for direction 1, else left
	 * to right.
	 */
	public static void fillGradient(Graphics g, int fromColour, int toColour, int x, int y, int width, int height, int direction) {
		int steps = direction == 1 ? height : width;
		for (int i = 0; i < steps; i++) {
			int colour = 0;
			for (int shift = 0; shift <= 16; shift += 8) {
				int from = (fromColour >> shift) & 0xFF;
				int to = (toColour >> shift) & 0xFF;
				colour |= (from + (to - from) * i / steps) << shift;
			}
			g.setColor(colour);
			if (direction == 1) {
				g.drawLine(x, y + i, x + width - 1, y + i);
			} else g.drawLine(x + i, y, x + i, y + height - 1);
		}
	}
}
