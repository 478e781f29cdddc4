/*
 * Wraps text to the panel width and draws the lines that fit in its box, starting from the
 * scrolled-to line. setSize must come before setText, because wrapping uses the width at that
 * moment.
 */
package com.dortavex.RushOnRail;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Scrolling box of wrapped text, used by the instructions and story screens.
 */
public final class TextPanel {
	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private String[] lines = new String[0];
	private int x, y, width, height, firstLine = 0;

	public final void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public final void setText(String text) {
		lines = unnamed.Utils.wrapText(text, font, width);
		firstLine = 0;
	}

	public final int getHeight() {
		// Text shorter than the box reports its own height; for example, 3 lines of a 12-pixel
		// font give 36.
		return Math.min(lines.length * font.getHeight(), height);
	}

	public final void paint(Graphics g) {
		// The clip keeps a part-shown last line inside the box.
		g.setClip(x, y, width, height);
		g.setFont(font);
		for (int i = firstLine; i < lines.length && (i - firstLine) * font.getHeight() < height; i++) {
			g.drawString(lines[i], x, y + (i - firstLine) * font.getHeight(), Graphics.LEFT | Graphics.TOP);
		}
	}

	public final void scrollUp() {
		if (firstLine > 0) firstLine--;
	}

	public final void scrollDown() {
		// Scrolling stops once the last line is at the top.
		if (firstLine < lines.length - 1) firstLine++;
	}
}
