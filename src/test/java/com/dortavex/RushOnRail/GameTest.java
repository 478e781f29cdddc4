/*
 * Plays the game through the emulator and also drives GameCanvas objects directly. It puts objects
 * on the tracks by reflection, calls step by hand, and reads back the strings that paint draws.
 */
package com.dortavex.RushOnRail;

import static com.dortavex.RushOnRail.Phone.*;
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class GameTest {
	@BeforeClass
	public static void startMidlet() throws Exception {
		start();
	}

	@Test
	public void playMovesJumpsEndsAndEntersTheScore() throws Exception {
		keys(SELECT, SELECT);
		GameCanvas game = (GameCanvas) current();
		keys(LEFT);
		assertEquals(0, field(game, "track"));
		int trackWidth = game.getWidth() / 3;
		// With the player on track 0, x = 2.5 track widths lies right of that track, so the tap
		// moves right to track 1.
		tap(trackWidth * 5 / 2, 10);
		assertEquals(1, field(game, "track"));
		// This tap lands in track 1 above the player's line, so it starts a jump.
		tap(trackWidth * 3 / 2, 10);
		assertTrue((Integer) field(game, "jumpSteps") > 0);

		List<String> strings = screen().strings;
		// Waits up to a minute for a random train or hurdle to end the run.
		for (long end = System.currentTimeMillis() + 60000; !strings.contains("Game Over") && System.currentTimeMillis() < end; strings = screen().strings) {
			Thread.sleep(100);
		}
		assertEquals("Score: " + RushOnRail.midlet.lastScore, strings.get(strings.indexOf("Game Over") + 1));
		keys(SELECT);
		assertTrue(current() instanceof MenuCanvas);
		keys(DOWN, SELECT);
		MenuTest.enterName("BOB");
		strings = screen().strings;
		assertEquals(" " + RushOnRail.midlet.lastScore, strings.get(strings.indexOf("BOB") + 1));
	}

	@Test
	public void aJumpClearsAHurdleButNotATrain() throws Exception {
		GameCanvas game = new GameCanvas();
		game.keyPressed(UP);
		// A hurdle 1 pixel above the line crosses it in one step, since speed is at least 2. The
		// jump started by UP still has steps left, so the hurdle is cleared.
		place(game, "kindHurdle", 1, 1);
		game.step();
		assertFalse(paint(game).contains("Game Over"));
		place(game, "kindTrain", 1, 1);
		game.step();
		assertTrue(paint(game).contains("Game Over"));

		game = new GameCanvas();
		place(game, "kindHurdle", 1, 1);
		game.step();
		assertTrue(paint(game).contains("Game Over"));
	}

	@Test
	public void thePlayerStaysOnTheThreeTracks() throws Exception {
		GameCanvas game = new GameCanvas();
		game.keyPressed(LEFT);
		game.keyPressed(LEFT);
		assertEquals(0, field(game, "track"));
		// A tap in the player's own track above the line jumps and leaves the track unchanged.
		game.pointerPressed(0, 0);
		game.keyPressed(RIGHT);
		game.keyPressed(RIGHT);
		game.keyPressed(RIGHT);
		assertEquals(2, field(game, "track"));
	}

	@Test
	public void eachLevelShowsItsMessageRunsFasterAndTheTenthEndsTheRun() throws Exception {
		MenuCanvas.musicOff = true; // this machine has no audio line for the star's tone
		GameCanvas game = new GameCanvas();
		int lastSpeed = 0;
		for (int level = 0; level < 10; level++) {
			// The probe sits in track 0, away from the player on track 1. After one step it is
			// playerY + speed, so a larger value each level shows the speed rose.
			int[] probe = place(game, "kindStar", 0, (Integer) field(game, "playerY"));
			game.step();
			assertTrue(probe[2] > lastSpeed);
			lastSpeed = probe[2];
			for (int star = 0; star < 10; star++) {
				// Each star crosses the line in track 1 and is collected, so the tenth completes
				// the level and raises the score by 100.
				place(game, "kindStar", 1, 1);
				game.step();
			}
			List<String> strings = paint(game);
			assertEquals("Score: " + (level + 1) * 100, strings.get(0));
			// Index 0 is the score and 1 the level, so the wrapped message lines start at index 2.
			assertEquals(GameTexts.levelCompletedMessages[level], String.join(" ", strings.subList(2, strings.size())));
			// On levels 0 to 8 this starts the next level; on the last it ends the run.
			game.keyPressed(SELECT);
		}
		assertTrue(paint(game).contains("Game Over"));
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	/** Puts an object in a track, this far above the player's line. */
	@SuppressWarnings("unchecked")
	static int[] place(GameCanvas game, String kind, int track, int height) throws Exception {
		// The kind fields are bytes, so the value is unboxed as Byte.
		int[] item = { (Byte) field(game, kind), track, (Integer) field(game, "playerY") - height };
		((Vector<Object>) field(game, "objects")).addElement(item);
		return item;
	}

	static List<String> paint(GameCanvas game) {
		Screen screen = new Screen();
		game.paint(screen);
		return screen.strings;
	}
}
