/*
 * Runs the MIDlet headless in MicroEmulator and gives tests key presses, taps and a record of what
 * the current screen draws. Each input is followed by settle, which lets the event thread handle
 * it and flushes repaints before the test looks. Screen is a Graphics that only records strings
 * and image colours.
 */
package com.dortavex.RushOnRail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the MIDlet in MicroEmulator, presses its keys and taps, and reads what it draws. */
final class Phone {
	/**
	 * UP, LEFT and RIGHT are the codes GameCanvas checks for up, left and right.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, BACK = -7;

	static void start(String... deviceArgs) throws Exception {
		List<String> args = new ArrayList<String>(Arrays.asList(deviceArgs));
		// In-memory record stores keep saved data from carrying over between runs. The system
		// class loader makes the tests share the MIDlet's static fields, such as
		// RushOnRail.midlet.
		args.addAll(Arrays.asList("--rms", "memory", "--appclassloader", "system", RushOnRail.class.getName()));
		Headless.main(args.toArray(new String[0]));
		settle();
	}

	static DisplayAccess display() {
		return MIDletBridge.getMIDletAccess(RushOnRail.midlet).getDisplayAccess();
	}

	static Displayable current() {
		return display().getCurrent();
	}

	static void keys(int... codes) throws Exception {
		for (int code : codes) {
			display().keyPressed(code);
			settle();
		}
	}

	static void tap(int x, int y) throws Exception {
		display().pointerPressed(x, y);
		settle();
	}

	/** Waits until the event thread has handled what was sent and the repaints it asked for. */
	static void settle() throws Exception {
		// Three rounds give work that one handled event queues, such as a repaint or a later
		// serial call, its own turn.
		for (int i = 0; i < 3; i++) {
			onEventThread(new Runnable() {
				public void run() {
				}
			});
			display().serviceRepaints();
		}
	}

	static void onEventThread(Runnable r) throws Exception {
		final Object done = new Object();
		// A one-element array lets the lambda set the flag.
		final boolean[] ran = { false };
		// The lock is taken before the task is queued, so the task cannot notify before the wait
		// starts.
		synchronized (done) {
			Display.getDisplay(RushOnRail.midlet).callSerially(() -> {
				r.run();
				synchronized (done) {
					ran[0] = true;
					done.notifyAll();
				}
			});
			// Waits in one-second slices for up to five seconds in total.
			for (long end = System.currentTimeMillis() + 5000; !ran[0] && System.currentTimeMillis() < end;) done.wait(1000);
		}
		if (!ran[0]) throw new AssertionError("the event thread did not answer");
	}

	/** Paints the current canvas once, as the display would, and returns what it drew. */
	static Screen screen() throws Exception {
		Screen screen = new Screen();
		onEventThread(() -> display().paint(screen));
		return screen;
	}

	/** The colour of a drawn image's middle pixel; the placeholder art is one colour a file. */
	static int colour(Image image) {
		int[] pixel = new int[1];
		// Reads one pixel at the image's centre.
		image.getRGB(pixel, 0, 1, image.getWidth() / 2, image.getHeight() / 2, 1, 1);
		return pixel[0];
	}

	static int colour(String resource) throws Exception {
		return colour(Image.createImage(resource));
	}

	/**
	 * Drawing calls that are not overridden here fall back to the Graphics base class.
	 */
	static final class Screen extends Graphics {
		final List<String> strings = new ArrayList<String>();
		final List<Integer> images = new ArrayList<Integer>();
		private int colour;

		public void drawString(String s, int x, int y, int anchor) {
			strings.add(s);
		}

		public void drawImage(Image image, int x, int y, int anchor) {
			images.add(colour(image));
		}

		public void setColor(int rgb) {
			colour = rgb;
		}

		public void setColor(int r, int g, int b) {
			colour = (r << 16) | (g << 8) | b;
		}

		public int getColor() {
			return colour;
		}

		public void setFont(Font font) {
		}

		public void setClip(int x, int y, int w, int h) {
		}

		public void fillRect(int x, int y, int w, int h) {
		}

		public void drawLine(int x1, int y1, int x2, int y2) {
		}

		public void fillArc(int x, int y, int w, int h, int start, int arc) {
		}
	}
}
