/*
 * Checks that on the default device one LEFT wraps the menu to item 5, and that selecting it ends
 * the MIDlet within half a second.
 */
package com.dortavex.RushOnRail;

import static com.dortavex.RushOnRail.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {
	@Test
	public void exitEndsTheMidlet() throws Exception {
		start();
		assertSame(RushOnRail.midlet, MIDletBridge.getCurrentMIDlet());
		keys(LEFT);
		assertTrue(screen().images.contains(colour("/res/menu/5.png")));
		display().keyPressed(SELECT);
		Thread.sleep(500);
		assertNotSame(RushOnRail.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
