/*
 * Walks the menu screens in a running emulator, telling screens apart by the colour of the images
 * they draw. Before each test it presses BACK twice to return to the first menu item. Emulator
 * messages are collected so that the privacy-policy test can find the opened URL.
 */
package com.dortavex.RushOnRail;

import static com.dortavex.RushOnRail.Phone.*;
import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.app.ui.Message;

public class MenuTest {
	static final List<String> messages = new ArrayList<String>();

	@BeforeClass
	public static void startMidlet() throws Exception {
		// The test expects the URL request to show up as an emulator message ending in that URL.
		Message.addListener((level, title, text, e) -> {
			synchronized (messages) {
				messages.add(text);
			}
		});
		start();
	}

	@Before
	public void backToMenu() throws Exception {
		keys(BACK, BACK);
		assertTrue(screen().images.contains(colour("/res/menu/1.png")));
	}

	@Test
	public void menuMovesAndWraps() throws Exception {
		keys(RIGHT);
		assertTrue(screen().images.contains(colour("/res/menu/2.png")));
		keys(LEFT, LEFT);
		assertTrue(screen().images.contains(colour("/res/menu/5.png")));
	}

	@Test
	public void playOpensLevelsWithSoundShownAndTappable() throws Exception {
		keys(SELECT);
		List<Integer> images = screen().images;
		assertTrue(images.contains(colour("/res/menu/11.png")));
		assertTrue(images.contains(colour("/res/menu/12.png")));
		assertTrue(images.contains(colour("/res/menu/13.png")));
		int w = current().getWidth(), h = current().getHeight(), row = h * 13 / 100;
		// The row height is 13% and the gap 2% of the screen height, so this is the third row
		// counted from the middle one. For example, h = 320 gives 160 - 20 + 2 * (41 + 6) = 234.
		tap(w / 2, h / 2 - row / 2 + 2 * (row + h * 2 / 100));
		assertTrue(screen().images.contains(colour("/res/menu/off.png")));
	}

	@Test
	public void instructionsAndStoryShowTheirTextsAndScroll() throws Exception {
		keys(RIGHT, SELECT);
		List<String> lines = screen().strings;
		assertTrue(lines.size() > 2);
		// Only the lines that fit are drawn, so the shown text need only be the start of the full
		// text.
		assertTrue(GameTexts.controlsInstructions.startsWith(String.join(" ", lines)));
		keys(DOWN);
		// One DOWN scrolls one line, so the old second line is now first.
		assertEquals(lines.get(1), screen().strings.get(0));
		// The second UP finds the panel already at the top and changes nothing.
		keys(UP, UP);
		assertEquals(lines, screen().strings);
		keys(BACK);
		assertTrue(screen().images.contains(colour("/res/menu/1.png")));

		keys(RIGHT, RIGHT, SELECT);
		lines = screen().strings;
		assertTrue(lines.size() > 2);
		assertTrue(GameTexts.gameDescription.startsWith(String.join(" ", lines)));
	}

	@Test
	public void developerScreenShowsUtilsLinesAndOpensPrivacyPolicy() throws Exception {
		keys(LEFT, LEFT, SELECT);
		List<String> strings = screen().strings;
		assertTrue(strings.contains(unnamed.Utils.appName));
		assertTrue(strings.contains(unnamed.Utils.appInfo));
		assertTrue(strings.contains(unnamed.Utils.developerName));
		keys(UP);
		assertTrue(screen().images.contains(colour("/res/menu/privacyPolicy1.png")));
		keys(SELECT);
		long end = System.currentTimeMillis() + 5000;
		while (!messagesName(GameTexts.privacyPolicyUrl) && System.currentTimeMillis() < end) Thread.sleep(50);
		assertTrue(messagesName(GameTexts.privacyPolicyUrl));
	}

	static boolean messagesName(String url) {
		synchronized (messages) {
			for (String m : messages) if (m.endsWith(url)) return true;
		}
		return false;
	}

	@Test
	public void levelsItemTwoEntersTheNameAndShowsTheScores() throws Exception {
		RushOnRail.midlet.lastScore = 42;
		keys(SELECT, DOWN, SELECT);
		enterName("ANNA");
		List<String> strings = screen().strings;
		// The test expects the first table row as the name followed by its score with a leading
		// space.
		assertEquals("ANNA", strings.get(2));
		assertEquals(" 42", strings.get(3));
	}

	/** Types the name into the form's field and presses its OK command. */
	static void enterName(String name) throws Exception {
		Form form = (Form) current();
		((TextField) form.get(0)).setString(name);
		display().commandAction(command(form, "OK"), form);
		settle();
	}

	static Command command(Displayable d, String label) throws Exception {
		// The public MIDP API only adds and removes commands, so the command list is read by
		// reflection.
		java.lang.reflect.Method m = Displayable.class.getDeclaredMethod("getCommands");
		m.setAccessible(true);
		for (Object c : (java.util.Vector<?>) m.invoke(d)) {
			if (((Command) c).getLabel().equals(label)) return (Command) c;
		}
		// null when no command has that label.
		return null;
	}

	@Test
	public void soundScreenSetsMusicOffAndReturnsToLevels() throws Exception {
		keys(SELECT, DOWN, DOWN, SELECT);
		assertTrue(screen().images.contains(colour("/res/menu/off.png")));
		// On the sound screen, two DOWNs reach the off choice.
		keys(DOWN, DOWN, SELECT);
		assertTrue(MenuCanvas.musicOff);
		assertTrue(screen().images.contains(colour("/res/menu/11.png")));
		// Here UP reaches the on choice, which clears musicOff again.
		keys(SELECT, UP, SELECT);
		assertFalse(MenuCanvas.musicOff);
		assertTrue(screen().images.contains(colour("/res/menu/11.png")));
	}
}
