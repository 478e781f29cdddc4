// Stand-in for the ad SDK: no ad service is reached. It draws the two ad bars as plain strips
// and never has a full-screen ad to show.
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class AdManager {
	private int width, height;
	private boolean visible, topSelected, bottomSelected;

	private AdManager(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public static AdManager create(MIDlet midlet, int width, int height, Canvas canvas, AdListener listener, boolean rfwp) {
		return new AdManager(width, height);
	}

	public int getTopHeight() {
		return height / 12;
	}

	public int getBottomHeight() {
		return height / 12;
	}

	public void paint(Graphics g, int x, int y) {
		if (!visible) return;
		g.setColor(topSelected ? 0x4060C0 : 0x404040);
		g.fillRect(x, y, width, getTopHeight());
		g.setColor(bottomSelected ? 0x4060C0 : 0x404040);
		g.fillRect(x, y + height - getBottomHeight(), width, getBottomHeight());
	}

	public boolean paintFullAd(Graphics g) {
		return false;
	}

	public void setSelected(boolean top, boolean bottom) {
		topSelected = top;
		bottomSelected = bottom;
	}

	public void setCanvas(Canvas canvas) {
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public void setFullAdMode(boolean fullAdMode) {
	}

	public void keyPressed(int key) {
	}

	public void pointerPressed(int x, int y) {
	}
}
