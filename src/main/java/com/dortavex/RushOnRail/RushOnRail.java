package com.dortavex.RushOnRail;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: owns the one MenuCanvas and switches the display between it and the game.
 */
public class RushOnRail extends MIDlet {
	public static RushOnRail midlet;
	// Only handed on to the ad SDK.
	public static boolean isRFWP = false;
	// MenuCanvas sets 1 on every paint; while it is 2 a transition waits.
	public int fulladSkipAction = 0;
	// Score of the last run, entered into the table by NameEntryForm.
	public long lastScore = 0;
	private MenuCanvas menuCanvas;

	public RushOnRail() {
		midlet = this;
	}

	public static boolean isNokiaAsha501() {
		String platform = System.getProperty("microedition.platform");
		return platform != null && platform.startsWith("Nokia501");
	}

	protected void startApp() {
		if (menuCanvas == null) {
			menuCanvas = new MenuCanvas(this);
		}
		callMainCanvas();
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void iOpenUrl(String url) {
		try {
			platformRequest(url);
		} catch (ConnectionNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	public void callMainCanvas() {
		Display.getDisplay(this).setCurrent(menuCanvas);
	}

	public void callGameCanvas() {
		GameCanvas gameCanvas = new GameCanvas();
		Display.getDisplay(this).setCurrent(gameCanvas);
		new Thread(gameCanvas).start();
	}

	public void midpStop() {
		destroyApp(true);
		notifyDestroyed();
	}
}
