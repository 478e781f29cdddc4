/*
 * Starts the MIDlet with the given device description and expects a four-item menu: one LEFT wraps
 * to item 4's art. Two more LEFTs and SELECT open a screen without item 1's art, the first BACK
 * returns to the menu, and a second BACK ends the MIDlet.
 */
package com.dortavex.RushOnRail;

import static com.dortavex.RushOnRail.Phone.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class AshaTest {
	@Test
	public void ashaMenuHasFourItemsAndABackCommand() throws Exception {
		start("--device", "org/microemu/device/default/asha501.xml");
		keys(LEFT);
		assertTrue(screen().images.contains(colour("/res/menu/4.png")));
		keys(LEFT, LEFT, SELECT);
		assertFalse(screen().images.contains(colour("/res/menu/1.png")));
		display().commandAction(MenuTest.command(current(), "BACK"), current());
		settle();
		assertTrue(screen().images.contains(colour("/res/menu/1.png")));
		display().commandAction(MenuTest.command(current(), "BACK"), current());
		Thread.sleep(500);
		assertNotSame(RushOnRail.midlet, MIDletBridge.getCurrentMIDlet());
	}
}
