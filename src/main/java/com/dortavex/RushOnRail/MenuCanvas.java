/*
 * Draws and drives the game's front-end screens on one full-screen canvas: main menu, level
 * choice, sound choice, high scores, instruction and story text, and the developer screen with its
 * privacy-policy link. screenState decides what paint draws and how keyPressed reacts. Pointer
 * taps and drags are turned into the same negative key codes and passed through keyPressed, so
 * touch and keys share one path. Opening instructions, story, developer, scores or sound goes
 * through stateTransition: paint shows softMenuBar's full-screen ad, then finishTransition
 * switches to the screen saved in nextScreen. softMenuBar receives every key and most taps after
 * the canvas handles them.
 */
package com.dortavex.RushOnRail;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuCanvas extends Canvas implements CommandListener, smapps.AdListener {
	private RushOnRail midlet;
	/**
	 * Set on the sound screen: false after choosing the on row, true after the off row. The level
	 * screen draws its highlight only while this is false.
	 */
	public static boolean musicOff = false;
	private Image menuSelectedImage, menuUnselectedImage, titleImage, privacyPolicySelectedImage, privacyPolicyImage;
	private Image[] menuItemImages, levelImages;
	private Image backIcon, soundOnImage, soundOffImage, soundSelectImage;
	/**
	 * Current screen id; one of the byte constants below.
	 */
	private int screenState = 0;
	/**
	 * Screen ids compared against screenState and nextScreen.
	 */
	private byte stateMenu = 0, stateInstructions = 1, stateStory = 2, stateDeveloper = 3, stateTransition = 4, stateLevels = 5, stateScores = 6, stateSound = 7;
	/**
	 * Screen to show once the full-screen ad in stateTransition ends; finishTransition resets it
	 * to -1.
	 */
	private int nextScreen;
	/**
	 * Sound-screen cursor from 0 to 3: 1 is the on row, 2 the off row, and 0 and 3 highlight the
	 * top or bottom ad bar.
	 */
	private int soundChoice;
	private String[] storyLines;
	private Font font;
	/**
	 * menuY is the vertical centre of the single visible menu item; selectedIndex is shared by
	 * every screen and reset to 0 on back.
	 */
	private int screenWidth, screenHeight, menuItemCount = 5, itemGap, menuY, centerX, selectedIndex = 0;
	private smapps.AdManager softMenuBar;
	private int topBarHeight, bottomBarHeight;
	private Command backCommand;
	private TextPanel textPanel;
	/**
	 * Parallel five-entry score table: names and details start as "***", and scores start at 0.
	 */
	public String[] highScoreNames = new String[5];
	public String[] highScoreDetails = new String[5];
	public long[] highScores = new long[5];
	/**
	 * pointerY keeps the press-down y that drags are compared against; dragCount counts drag
	 * events since that press.
	 */
	private int pointerY = 0, dragCount = 0;
	private byte gameStarted = 0;
    private long tempScore;
    private String tempName;

	public MenuCanvas(RushOnRail midlet) {
		setFullScreenMode(true);
		screenWidth = getWidth();
		screenHeight = getHeight();
		this.midlet = midlet;
		// When RushOnRail's device check returns true, the last menu entry (index 4, which stops
		// the app) is dropped and a BACK command is added below.
		if (RushOnRail.isNokiaAsha501()) {
			menuItemCount = 4;
		} else menuItemCount = 5;
		softMenuBar = smapps.AdManager.create(midlet, screenWidth, screenHeight, this, this, RushOnRail.isRFWP);
		textPanel = new TextPanel();
		font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// Images are scaled to fractions of the screen. For example, on 240x320 a menu item
		// becomes 144x41 and the back icon 43x25. If a load fails, the rest of this block is
		// skipped, leaving later images and the bar heights unset.
		try {
			titleImage = Image.createImage("/res/splash/name.png");
			titleImage = unnamed.Utils.scaleImage(titleImage, screenWidth / 2, screenHeight / 2);

			backIcon = Image.createImage("/res/menu/back.png");
			backIcon = unnamed.Utils.scaleImage(backIcon, screenWidth * 18 / 100, screenHeight * 8 / 100);

			privacyPolicySelectedImage = Image.createImage("/res/menu/privacyPolicy1.png");
			privacyPolicyImage = Image.createImage("/res/menu/privacyPolicy.png");

			soundOnImage = Image.createImage("/res/menu/on.png");
			soundOnImage = unnamed.Utils.scaleImage(soundOnImage, screenWidth * 60 / 100, screenHeight * 13 / 100);

			soundOffImage = Image.createImage("/res/menu/off.png");
			soundOffImage = unnamed.Utils.scaleImage(soundOffImage, screenWidth * 60 / 100, screenHeight * 13 / 100);

			soundSelectImage = Image.createImage("/res/menu/sund-slect.png");
			soundSelectImage = unnamed.Utils.scaleImage(soundSelectImage, screenHeight * 13 / 100, screenHeight * 13 / 100);

			// Landscape screens get a wider, taller privacy button (40% by 13%) than portrait ones
			// (65% by 8%).
			if (screenWidth > screenHeight) {
				privacyPolicySelectedImage = unnamed.Utils.scaleImage(privacyPolicySelectedImage, screenWidth * 40 / 100, screenHeight * 13 / 100);
				privacyPolicyImage = unnamed.Utils.scaleImage(privacyPolicyImage, screenWidth * 40 / 100, screenHeight * 13 / 100);
			} else {
				privacyPolicySelectedImage = unnamed.Utils.scaleImage(privacyPolicySelectedImage, screenWidth * 65 / 100, screenHeight * 8 / 100);
				privacyPolicyImage = unnamed.Utils.scaleImage(privacyPolicyImage, screenWidth * 65 / 100, screenHeight * 8 / 100);
			}

			levelImages = new Image[3];
			for (int i = 0; i < 3; i++) {
				// Level images are resources 11.png, 12.png and 13.png; menu items are 1.png up to
				// menuItemCount.png.
				levelImages[i] = Image.createImage("/res/menu/" + (i + 11) + ".png");
				levelImages[i] = unnamed.Utils.scaleImage(levelImages[i], screenWidth * 60 / 100, screenHeight * 13 / 100);
			}
			if (RushOnRail.isNokiaAsha501()) {
				backCommand = new Command("BACK", Command.BACK, 1);
				addCommand(backCommand);
				setCommandListener(this);
			}
			menuItemImages = new Image[menuItemCount];
			for (int i = 0; i < menuItemCount; i++) {
				menuItemImages[i] = Image.createImage("/res/menu/" + (i + 1) + ".png");
				menuItemImages[i] = unnamed.Utils.scaleImage(menuItemImages[i], screenWidth * 60 / 100, screenHeight * 13 / 100);
			}
			menuSelectedImage = Image.createImage("/res/menu/slct.png");
			menuSelectedImage = unnamed.Utils.scaleImage(menuSelectedImage, screenWidth * 80 / 100, screenHeight * 13 / 100);

			menuUnselectedImage = Image.createImage("/res/menu/unslect.png");
			menuUnselectedImage = unnamed.Utils.scaleImage(menuUnselectedImage, screenWidth * 60 / 100, screenHeight * 13 / 100);

			topBarHeight = softMenuBar.getTopHeight();
			bottomBarHeight = softMenuBar.getBottomHeight();
			// The text panel fills the space between the ad bars, minus 10 pixels, at 96% of the
			// width with a 2% left margin.
			int textPanelH = screenHeight - (topBarHeight + bottomBarHeight);
			textPanel.setSize(unnamed.Utils.percent(screenWidth, 96), textPanelH - 10);
			textPanel.setPosition(unnamed.Utils.percent(screenWidth, 2), screenHeight / 2);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		unnamed.Utils.wrapText(GameTexts.controlsInstructions, font, screenWidth - 20);
		storyLines = unnamed.Utils.wrapText(GameTexts.gameDescription, font, screenWidth - 20);
		itemGap = screenHeight * 2 / 100;
		if (screenWidth <= screenHeight) {
			menuY = screenHeight - softMenuBar.getTopHeight() + menuItemImages[0].getHeight();
		}
		centerX = screenWidth / 2;
		// Bottom-aligns the menu item above the ad bar. For example, with height 320, bottom bar
		// 30 and item height 41, this gives 320 - 30 - 41 = 249. paint recomputes it every frame.
		menuY = screenHeight - softMenuBar.getBottomHeight() - menuItemImages[0].getHeight();
		highScoreNames[0] = "***";
		highScoreNames[1] = "***";
		highScoreNames[2] = "***";
		highScoreNames[3] = "***";
		highScoreNames[4] = "***";
		highScoreDetails[0] = "***";
		highScoreDetails[1] = "***";
		highScoreDetails[2] = "***";
		highScoreDetails[3] = "***";
		highScoreDetails[4] = "***";
	}

	protected final void paint(Graphics g) {
		int shownIndex;
		System.out.println("value of selindexxxxxx" + this.selectedIndex);
		System.out.println("value of screen:" + this.screenState);
		softMenuBar.setCanvas(this);
		softMenuBar.setVisible(true);
		// Reset to 1 on every frame, before the transition branch can call finishTransition, which
		// returns early only when this field is 2.
		RushOnRail.midlet.fulladSkipAction = 1;
		unnamed.Utils.fillGradient(g, 0x808000, 0x800000, 0, 0, screenWidth, screenHeight, 1);
		// Recomputed every frame from the ad bar's current bottom height, so hit-testing in
		// pointerPressed uses the latest position.
		menuY = screenHeight - softMenuBar.getBottomHeight() - menuItemImages[0].getHeight();
		// Clamp the index so the menu image lookup stays in range
		shownIndex = selectedIndex;
		if (!RushOnRail.isNokiaAsha501()) {
			if (selectedIndex < 0) {
				shownIndex = 0;
			} else if (selectedIndex > 4) shownIndex = 4;
		} else {
			if (selectedIndex < 0) {
				shownIndex = 0;
			} else if (selectedIndex > 3) shownIndex = 3;
		}
		if (screenState == stateMenu) {
			g.drawImage(titleImage, screenWidth / 2, topBarHeight + 5 + titleImage.getHeight() / 2, Graphics.HCENTER | Graphics.VCENTER);
			// The menu shows only the selected item, drawn over the highlight frame; left and
			// right cycle which item appears.
			g.drawImage(menuSelectedImage, centerX, menuY, Graphics.HCENTER | Graphics.VCENTER);
			g.drawImage(menuItemImages[shownIndex], centerX, menuY, Graphics.HCENTER | Graphics.VCENTER);
			softMenuBar.setFullAdMode(false);
			softMenuBar.paint(g, 0, 0);
		} else if (screenState == stateLevels) {
			// Items are stacked from the vertical centre downward, each step being one image
			// height plus itemGap. pointerPressed repeats this layout for its hit test.
			int y = screenHeight / 2 - levelImages[0].getHeight() / 2;
			unnamed.Utils.fillGradient(g, 0x808000, 0x800000, 0, 0, screenWidth, screenHeight, 1);
			for (int i = 0; i < 3; i++) {
				if (!musicOff && selectedIndex == i) g.drawImage(menuUnselectedImage, centerX, y, Graphics.VCENTER | Graphics.HCENTER);
				g.drawImage(levelImages[i], centerX, y, Graphics.VCENTER | Graphics.HCENTER);
				y = y + levelImages[i].getHeight() + itemGap;
			}
			softMenuBar.setFullAdMode(false);
			softMenuBar.paint(g, 0, 0);
			if (!RushOnRail.isNokiaAsha501()) g.drawImage(backIcon, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		} else if (screenState == stateScores) {
			g.setColor(0x3C0F01);
			g.fillRect(0, 0, screenWidth, screenHeight);
			drawHighScores(g);
			softMenuBar.setFullAdMode(false);
			softMenuBar.paint(g, 0, 0);
			if (!RushOnRail.isNokiaAsha501()) g.drawImage(backIcon, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		} else if (screenState == stateSound) {
			// h is the on row's centre, placed so the off row centre at h + itemGap + image height
			// sits half an image below mid-screen.
			int h = screenHeight / 2 - itemGap - soundOnImage.getHeight() / 2;
			g.setColor(0x3C0F01);
			g.fillRect(0, 0, screenWidth, screenHeight);
			// The marker is drawn left of the chosen row. soundChoice 0 or 3 draws no marker
			// because the ad bar is highlighted instead.
			if (soundChoice == 1) g.drawImage(soundSelectImage, screenWidth / 2 - soundOnImage.getWidth() / 3, h, Graphics.RIGHT | Graphics.VCENTER);
			else if (soundChoice == 2) g.drawImage(soundSelectImage, screenWidth / 2 - soundOnImage.getWidth() / 3, h + itemGap + soundOnImage.getHeight(), Graphics.RIGHT | Graphics.VCENTER);
			g.drawImage(soundOnImage, screenWidth / 2, h, Graphics.VCENTER | Graphics.HCENTER);
			g.drawImage(soundOffImage, screenWidth / 2, h + itemGap + soundOnImage.getHeight(), Graphics.VCENTER | Graphics.HCENTER);
			softMenuBar.setFullAdMode(false);
			softMenuBar.paint(g, 0, 0);
			if (!RushOnRail.isNokiaAsha501()) g.drawImage(backIcon, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		} else if (screenState == stateInstructions) {
			g.setColor(0x3C0F01);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setColor(0xFFFFFF);
			textPanel.paint(g);
			g.setClip(0, 0, screenWidth, screenHeight);
			softMenuBar.setFullAdMode(false);
			softMenuBar.paint(g, 0, 0);
			if (!RushOnRail.isNokiaAsha501()) g.drawImage(backIcon, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		} else if (screenState == stateStory) {
			g.setColor(0x3C0F01);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setColor(0xFFFFFF);
			textPanel.paint(g);
			g.setClip(0, 0, screenWidth, screenHeight);
			softMenuBar.setFullAdMode(false);
			softMenuBar.paint(g, 0, 0);
			if (!RushOnRail.isNokiaAsha501()) g.drawImage(backIcon, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		} else if (screenState == stateDeveloper) {
			g.setColor(0x3C0F01);
			g.fillRect(0, 0, screenWidth, screenHeight);
			g.setColor(0xFFFFFF);
			// Four text lines start two font heights above centre, each font height + 5 apart. The
			// privacy button follows in the fifth slot, and pointerPressed uses the same formula.
			int h = screenHeight / 2 - font.getHeight() * 2;
			g.drawString(unnamed.Utils.appName, screenWidth / 2, h, Graphics.TOP | Graphics.HCENTER);
			g.drawString(unnamed.Utils.appInfo, screenWidth / 2, h + font.getHeight() + 5, Graphics.TOP | Graphics.HCENTER);
			g.drawString("Developed By", screenWidth / 2, h + (font.getHeight() + 5) * 2, Graphics.TOP | Graphics.HCENTER);
			g.drawString(unnamed.Utils.developerName, screenWidth / 2, h + (font.getHeight() + 5) * 3, Graphics.TOP | Graphics.HCENTER);

			// selectedIndex 2 is the privacy link's slot in the developer screen's 1..3 cycle.
			if (selectedIndex == 2) {
				g.drawImage(privacyPolicySelectedImage, screenWidth / 2, h + (font.getHeight() + 5) * 4 + privacyPolicySelectedImage.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			} else {
				g.drawImage(privacyPolicyImage, screenWidth / 2, h + (font.getHeight() + 5) * 4 + privacyPolicySelectedImage.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
			}
			if (!RushOnRail.isNokiaAsha501()) g.drawString("Back", screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);

			softMenuBar.setFullAdMode(false);
			softMenuBar.paint(g, 0, 0);
			if (!RushOnRail.isNokiaAsha501()) g.drawImage(backIcon, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
		} else if (screenState == stateTransition) {
			softMenuBar.setFullAdMode(true);
			// paintFullAd returning false means the ad has finished, so the saved next screen is
			// shown.
			if (!softMenuBar.paintFullAd(g)) {
				finishTransition();
			}
		}
	}

	protected final void pointerPressed(int x, int y) {
		pointerY = y;
		dragCount = 0;

		if (screenState == stateDeveloper) {
			int h = screenHeight / 2 - font.getHeight() * 2;
			// Recomputes the privacy button centre exactly as paint draws it, then tests the tap
			// against that button's bounds.
			int py = h + (font.getHeight() + 5) * 4 + privacyPolicySelectedImage.getHeight() / 2;
			if (x > screenWidth / 2 - privacyPolicySelectedImage.getWidth() / 2 && x < screenWidth / 2 + privacyPolicySelectedImage.getWidth() / 2) {
				if (y > py - privacyPolicySelectedImage.getHeight() / 2 && y < py + privacyPolicySelectedImage.getHeight() / 2) {
					RushOnRail.midlet.iOpenUrl(GameTexts.privacyPolicyUrl);
				}
			}
		}

		if (screenState == stateMenu) {
			// Taps anywhere inside the item's horizontal band end here, skipping the back-icon
			// check and softMenuBar. A tap inside the item itself acts as fire (-5). For example,
			// on width 240 with a 144-wide item, the band is x 49..191.
			if (x > centerX - menuItemImages[0].getWidth() / 2 && x < centerX + menuItemImages[0].getWidth() / 2) {
				if (y > menuY - menuItemImages[0].getHeight() / 2 && y < menuY + menuItemImages[0].getHeight() / 2) {
					softMenuBar.setSelected(false, false);
					keyPressed(-5);
				}
				return;
			} else {
				// Taps left or right of the current item cycle through the menu
				if (y > menuY - menuItemImages[0].getHeight() / 2 && y < menuY + menuItemImages[0].getHeight() / 2) {
					if (x > 0 && x < screenWidth / 2) {
						keyPressed(-3);
					} else if (x > screenWidth / 2 && x < screenWidth) {
						keyPressed(-4);
					}
				}
			}
		} else if (screenState == stateLevels) {
			// Walks the same stacked layout paint uses; a hit selects that row and fires it
			// immediately.
			int itemY = screenHeight / 2 - levelImages[0].getHeight() / 2;
			for (int i = 0; i < 3; i++) {
				if (x > centerX - levelImages[0].getWidth() / 2 && x < centerX + levelImages[0].getWidth() / 2) {
					if (y > itemY - levelImages[0].getHeight() / 2 && y < itemY + levelImages[0].getHeight() / 2) {
						selectedIndex = i;
						keyPressed(-5);
					}
				}
				itemY = itemY + levelImages[0].getHeight() + itemGap;
			}
		} else if (screenState == stateSound) {
			if (x > screenWidth / 2 - soundOnImage.getWidth() / 2 && x < screenWidth / 2 + soundOnImage.getWidth() / 2) {
				// The first band spans the on image as drawn. The second band starts itemGap below
				// mid-screen.
				if (y > screenHeight / 2 - itemGap - soundOnImage.getHeight() && y < screenHeight / 2 - itemGap) {
					soundChoice = 1;
					keyPressed(-5);
				} else if (y > screenHeight / 2 + itemGap && y < screenHeight / 2 + itemGap + soundOnImage.getHeight()) {
					soundChoice = 2;
					keyPressed(-5);
				}
			}
		}
		if (!RushOnRail.isNokiaAsha501()) {
			// The back icon occupies the bottom-right corner; a tap there acts as key -7 and is
			// not passed on to softMenuBar.
			if (y > screenHeight - backIcon.getHeight() && y < screenHeight && x > screenWidth - backIcon.getWidth() && x < screenWidth) {
				keyPressed(-7);
				softMenuBar.setSelected(false, false);
				return;
			}
		}
		repaint();
		softMenuBar.pointerPressed(x, y);
	}

	protected final void pointerDragged(int x, int y) {
		dragCount++;
		// Every fourth drag event sends one up (-1) or down (-2) step. Direction comes from
		// comparing against the press-down y, which stays fixed during the drag.
		if (dragCount % 4 == 0) {
			if (pointerY > y) {
				keyPressed(-1);
			} else keyPressed(-2);
		}
	}

	protected final void keyPressed(int key) {
		if (screenState == stateScores) {
			if (key == -1) {
				softMenuBar.setSelected(true, false);
			} else if (key == -2) {
				softMenuBar.setSelected(false, true);
			}
		} else if (screenState == stateSound) {
			// Up and down wrap through 0..3. For example, up from 0 goes to 3, and down from 3
			// goes to 0.
			if (key == -1) {
				if (soundChoice <= 0) {
					soundChoice = 3;
				} else {
					soundChoice--;
				}
			} else if (key == -2) {
				if (soundChoice > 2) {
					soundChoice = 0;
				} else {
					soundChoice++;
				}
			} else if (key == -5) {
				if (soundChoice == 1) {
					musicOff = false;
					screenState = stateLevels;
				} else if (soundChoice == 2) {
					musicOff = true;
					screenState = stateLevels;
				}
			}
			// Runs after every key, so the ad-bar highlight always follows soundChoice.
			if (soundChoice == 0) {
				softMenuBar.setSelected(true, false);
			} else if (soundChoice == 3) {
				softMenuBar.setSelected(false, true);
			} else softMenuBar.setSelected(false, false);
		// Level choices wrap through -1..3, where -1 and 3 mark the ad bar slots and 2 opens the
		// sound screen. The else keeps a key the sound screen took from acting here too.
		} else if (screenState == stateLevels) {
			if (key == -1) {
				if (selectedIndex < 0) {
					selectedIndex = 3;
				} else selectedIndex--;
			} else if (key == -2) {
				if (selectedIndex > 2) {
					selectedIndex = -1;
				} else selectedIndex++;
			}
			if (selectedIndex == -1) {
				softMenuBar.setSelected(true, false);
			} else if (selectedIndex == 3) {
				softMenuBar.setSelected(false, true);
			} else softMenuBar.setSelected(false, false);

			// Fire on row 0 starts play, row 1 opens the name-entry form and heads to scores
			// through the ad, and row 2 goes to the sound screen through the ad.
			if (key == -5) {
				if (selectedIndex == 0) {
					if (gameStarted == 0) {
						gameStarted = 1;
					}
					midlet.callGameCanvas();
				} else if (selectedIndex == 1) {
					startGame();
					nextScreen = stateScores;
					screenState = stateTransition;
				} else if (selectedIndex == 2) {
					nextScreen = stateSound;
					screenState = stateTransition;
				}
			}
		} else if (screenState == stateMenu) {
			// Left and right wrap within 0..menuItemCount-1. For example, with 5 items, left from
			// 0 gives 4.
			if (key == -3) {
				if (selectedIndex <= 0) {
					selectedIndex = menuItemCount - 1;
				} else {
					selectedIndex--;
				}
			} else if (key == -4) {
				if (selectedIndex >= menuItemCount - 1) {
					selectedIndex = 0;
				} else selectedIndex++;
			}
			if (key == -1) {
				softMenuBar.setSelected(true, false);
			} else if (key == -2) {
				softMenuBar.setSelected(false, true);
			} else if (key == -5) {
				// Only the level screen opens directly; the text and developer screens load their
				// content now and appear after the transition ad.
				if (selectedIndex == 0) {
					screenState = stateLevels;
					selectedIndex = 0;
				} else if (selectedIndex == 1) {
					nextScreen = stateInstructions;
					screenState = stateTransition;
					textPanel.setText(GameTexts.controlsInstructions);
					// Centres the panel vertically using its height after the new text is set.
					textPanel.setPosition(unnamed.Utils.percent(screenWidth, 2), screenHeight / 2 - textPanel.getHeight() / 2);
				} else if (selectedIndex == 2) {
					nextScreen = stateStory;
					screenState = stateTransition;
					textPanel.setText(GameTexts.gameDescription);
					textPanel.setPosition(unnamed.Utils.percent(screenWidth, 2), screenHeight / 2 - textPanel.getHeight() / 2);
				} else if (selectedIndex == 3) {
					nextScreen = stateDeveloper;
					screenState = stateTransition;
				} else if (selectedIndex == 4) {
					midlet.midpStop();
				}
			} else {
				softMenuBar.setSelected(false, false);
			}
		} else if (screenState == stateInstructions || screenState == stateStory) {
			// Up and down scroll the text and also light the top or bottom ad bar.
			if (key == -1) {
				textPanel.scrollUp();
				selectedIndex = 1;
				if (selectedIndex == 1) {
					softMenuBar.setSelected(true, false);
				} else softMenuBar.setSelected(false, false);
			} else if (key == -2) {
				textPanel.scrollDown();
				selectedIndex = 2;
				if (selectedIndex == 2) {
					softMenuBar.setSelected(false, true);
				} else softMenuBar.setSelected(false, false);
			}
		} else if (screenState == stateDeveloper) {
			if (key == -1) {
				// The developer screen cycles selectedIndex through 1..3, wrapping at both ends. 1
				// and 3 highlight the ad bars, and 2 is the privacy link.
				if (selectedIndex <= 1) {
					selectedIndex = 3;
				} else {
					selectedIndex--;
				}
				if (selectedIndex == 1) {
					softMenuBar.setSelected(true, false);
				} else if (selectedIndex == 3) {
					softMenuBar.setSelected(false, true);
				} else softMenuBar.setSelected(false, false);
			} else if (key == -2) {
				if (selectedIndex >= 3) {
					selectedIndex = 1;
				} else selectedIndex++;
				if (selectedIndex == 1) {
					softMenuBar.setSelected(true, false);
				} else if (selectedIndex == 3) {
					softMenuBar.setSelected(false, true);
				} else softMenuBar.setSelected(false, false);
			} else if (key == -5) {
				if (selectedIndex == 2) {
					RushOnRail.midlet.iOpenUrl(GameTexts.privacyPolicyUrl);
				}
			}
		}

		// Back runs after the per-screen handling. Scores and sound return to the level screen,
		// other screens return to the menu, and on the menu it stops the app only when the device
		// check is true.
		if (key == -7) {
			if (screenState == stateScores || screenState == stateSound) {
				screenState = stateLevels;
			} else if (screenState != stateMenu) {
				screenState = stateMenu;
			} else if (screenState == stateMenu) {
				if (RushOnRail.isNokiaAsha501()) midlet.midpStop();
			}
			selectedIndex = 0;
			midlet.callMainCanvas();
		}

		repaint();
		softMenuBar.keyPressed(key);
	}

	public final void startGame() {
		// NameEntryForm is given this canvas so it can return here.
		new NameEntryForm(this).show();
	}

	private void drawHighScores(Graphics g) {
		// Bubble sort the table by score, highest first
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 4; j++) {
				if (highScores[j] < highScores[j + 1]) {
					tempScore = highScores[j];
					tempName = highScoreNames[j];

					highScoreNames[j] = highScoreNames[j + 1];
					highScoreNames[j + 1] = tempName;

					highScores[j] = highScores[j + 1];
					highScores[j + 1] = tempScore;
				}
			}
		}
		// The table starts at y 70, or at 30 on screens 220 pixels tall or less, where rows are
		// also packed at font height + 1 instead of 25.
		int y = 70;
		if (screenHeight <= 220) {
			y = 30;
		}
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		g.setColor(0, 0, 0);
		g.setColor(0xffffff);

		g.drawString("Name", 20, y, Graphics.LEFT | Graphics.TOP);
		g.drawString("Score", screenWidth - 20, y, Graphics.RIGHT | Graphics.TOP);
		for (int i = 0; i < 5; i++) {
			String n;
			// Names of 15 or more characters are cut to 12 plus "...". For example, a 16-letter
			// name shows as its first 12 letters followed by "...".
			if (highScoreNames[i].length() >= 15) {
				n = highScoreNames[i].substring(0, 12).concat("...");
			} else {
				n = highScoreNames[i];
			}
			String s;
			if (highScoreDetails[i].length() >= 15) {
				s = highScoreNames[i].substring(0, 12).concat("...");
			} else {
				s = highScoreDetails[i];
			}
			g.drawString(n, 20, y + 30, Graphics.LEFT | Graphics.TOP);
			g.drawString(" " + highScores[i], screenWidth - 20, y + 30, Graphics.RIGHT | Graphics.TOP);
			if (screenHeight > 220) {
				y = y + 25;
			} else y = y + font.getHeight() + 1;

		}
	}

	public final void finishTransition() {
		// A value of 2 in fulladSkipAction leaves the transition screen, and nextScreen,
		// untouched.
		if (RushOnRail.midlet.fulladSkipAction == 2) {
			return;
		}
		// If nextScreen matches none of these screens, screenState stays stateTransition.
		if (nextScreen == stateInstructions) {
			screenState = stateInstructions;
		} else if (nextScreen == stateStory) {
			screenState = stateStory;
		} else if (nextScreen == stateDeveloper) {
			screenState = stateDeveloper;
		} else if (nextScreen == stateScores) {
			screenState = stateScores;
		} else if (nextScreen == stateSound) {
			screenState = stateSound;
		}
		// Clearing nextScreen means a repeated call changes nothing.
		nextScreen = -1;
		repaint();
	}

	/**
	 * Public entry for callers outside the canvas to request a redraw.
	 */
	public final void requestRepaint() {
		repaint();
	}

	public final void commandAction(Command c, Displayable d) {
		// Only the BACK command added in the constructor is handled. On the menu it stops the app
		// directly; elsewhere it goes through the normal back key path.
		if (c == backCommand) {
			if (screenState == stateMenu) {
				RushOnRail.midlet.midpStop();
			} else keyPressed(-7);
		}
	}
}
