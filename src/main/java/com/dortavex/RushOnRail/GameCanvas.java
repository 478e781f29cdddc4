package com.dortavex.RushOnRail;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

/**
 * One run: the player runs near the bottom on one of three tracks while trains, hurdles and stars
 * come down the tracks. Its thread calls step between sleeps until the run ends.
 */
public final class GameCanvas extends Canvas implements Runnable {
	private byte kindTrain = 0, kindHurdle = 1, kindStar = 2;
	private int starsPerLevel = 10, lastLevel = 9, jumpLength = 12;
	private int screenWidth, screenHeight, trackWidth, itemSize, playerY;
	private int track = 1, jumpSteps = 0, level = 0, stars = 0, speed;
	private long score = 0;
	private boolean levelComplete = false, gameOver = false;
	// Each object is {kind, track, y}; y is its front edge, the edge nearest the player.
	private Vector objects = new Vector();
	private Random random = new Random();
	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private String[] messageLines;

	public GameCanvas() {
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		trackWidth = screenWidth / 3;
		itemSize = trackWidth / 2;
		playerY = screenHeight - screenHeight / 6;
		speed = screenHeight / 80 + 2;
	}

	public final void run() {
		while (!gameOver) {
			step();
			repaint();
			try {
				Thread.sleep(50);
			} catch (InterruptedException ex) {
			}
		}
		repaint();
	}

	/**
	 * Moves the world one step: the jump runs down, objects come nearer, and the one whose front
	 * crosses the player's line in the player's track takes effect.
	 */
	public final synchronized void step() {
		if (gameOver || levelComplete) {
			return;
		}
		if (jumpSteps > 0) jumpSteps--;
		if (random.nextInt(12) == 0) {
			objects.addElement(new int[] { random.nextInt(3), random.nextInt(3), 0 });
		}
		for (int i = objects.size() - 1; i >= 0 && !gameOver && !levelComplete; i--) {
			int[] item = (int[]) objects.elementAt(i);
			item[2] += speed;
			if (item[1] == track && item[2] >= playerY && item[2] - speed < playerY) {
				if (item[0] == kindStar) {
					objects.removeElementAt(i);
					collectStar();
				} else if (item[0] == kindTrain || jumpSteps == 0) {
					endRun();
				}
			} else if (item[2] > screenHeight + screenHeight / 5) {
				objects.removeElementAt(i);
			}
		}
	}

	private void collectStar() {
		score += 10;
		stars++;
		if (!MenuCanvas.musicOff) {
			try {
				Manager.playTone(84, 100, 80);
			} catch (MediaException ex) {
			}
		}
		if (stars >= starsPerLevel) {
			levelComplete = true;
			messageLines = unnamed.Utils.wrapText(GameTexts.levelCompletedMessages[level], font, screenWidth - 20);
		}
	}

	private void endRun() {
		gameOver = true;
		RushOnRail.midlet.lastScore = score;
	}

	protected final synchronized void paint(Graphics g) {
		g.setColor(0x3C0F01);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0x808080);
		for (int i = 0; i < 3; i++) {
			g.drawLine(i * trackWidth + trackWidth / 4, 0, i * trackWidth + trackWidth / 4, screenHeight);
			g.drawLine(i * trackWidth + trackWidth * 3 / 4, 0, i * trackWidth + trackWidth * 3 / 4, screenHeight);
		}
		for (int i = 0; i < objects.size(); i++) {
			int[] item = (int[]) objects.elementAt(i);
			int x = item[1] * trackWidth + trackWidth / 2;
			if (item[0] == kindTrain) {
				g.setColor(0xC00000);
				g.fillRect(x - itemSize / 2, item[2] - screenHeight / 5, itemSize, screenHeight / 5);
			} else if (item[0] == kindHurdle) {
				g.setColor(0xFFA000);
				g.fillRect(x - itemSize / 2, item[2] - itemSize / 4, itemSize, itemSize / 4);
			} else {
				g.setColor(0xFFFF00);
				g.fillArc(x - itemSize / 4, item[2] - itemSize / 2, itemSize / 2, itemSize / 2, 0, 360);
			}
		}
		// A jumping player is drawn larger, as if nearer.
		int playerSize = jumpSteps > 0 ? itemSize : itemSize * 2 / 3;
		g.setColor(0x00C0FF);
		g.fillRect(track * trackWidth + trackWidth / 2 - playerSize / 2, playerY - playerSize, playerSize, playerSize);

		g.setFont(font);
		g.setColor(0xFFFFFF);
		g.drawString("Score: " + score, 2, 2, Graphics.LEFT | Graphics.TOP);
		g.drawString("Level: " + (level + 1), screenWidth - 2, 2, Graphics.RIGHT | Graphics.TOP);
		if (gameOver) {
			g.drawString("Game Over", screenWidth / 2, screenHeight / 2 - font.getHeight(), Graphics.HCENTER | Graphics.TOP);
			g.drawString("Score: " + score, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.TOP);
		} else if (levelComplete) {
			int y = screenHeight / 2 - messageLines.length * font.getHeight() / 2;
			for (int i = 0; i < messageLines.length; i++) {
				g.drawString(messageLines[i], screenWidth / 2, y + i * font.getHeight(), Graphics.HCENTER | Graphics.TOP);
			}
		}
	}

	/**
	 * Left and right change track, up jumps. Once the run is over or a level is complete, any key
	 * goes on: back to the menu, to the next level, or after the last level to the end of the run.
	 */
	protected final synchronized void keyPressed(int key) {
		if (gameOver) {
			RushOnRail.midlet.callMainCanvas();
		} else if (levelComplete) {
			if (level == lastLevel) {
				endRun();
			} else {
				level++;
				speed++;
				stars = 0;
				objects.removeAllElements();
			}
			levelComplete = false;
		} else if (key == -3) {
			if (track > 0) track--;
		} else if (key == -4) {
			if (track < 2) track++;
		} else if (key == -1) {
			if (jumpSteps == 0) jumpSteps = jumpLength;
		}
		repaint();
	}

	/**
	 * A tap left of the player's track moves left, right of it moves right, and above the player
	 * in its track jumps.
	 */
	protected final void pointerPressed(int x, int y) {
		int key = 0;
		if (x < track * trackWidth) {
			key = -3;
		} else if (x >= (track + 1) * trackWidth) {
			key = -4;
		} else if (y < playerY) {
			key = -1;
		}
		keyPressed(key);
	}
}
