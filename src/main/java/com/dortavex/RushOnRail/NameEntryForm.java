/*
 * Takes the player's name and, on OK, writes it with the last run's score into the menu's
 * five-slot score table, then shows the menu again. The score comes from RushOnRail.lastScore,
 * which GameCanvas sets when a run ends.
 */
package com.dortavex.RushOnRail;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/**
 * Asks for the player's name and enters it with the last run's score into the score table.
 */
public final class NameEntryForm extends Form implements CommandListener {
	private MenuCanvas menuCanvas;
	private TextField nameField = new TextField("Name", "", 20, TextField.ANY);
	private Command okCommand = new Command("OK", Command.OK, 1);

	public NameEntryForm(MenuCanvas menuCanvas) {
		super("Enter Name");
		this.menuCanvas = menuCanvas;
		append(nameField);
		addCommand(okCommand);
		setCommandListener(this);
	}

	public final void show() {
		Display.getDisplay(RushOnRail.midlet).setCurrent(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == okCommand) {
			long score = RushOnRail.midlet.lastScore;
			int lowest = 0;
			// Finds the lowest slot among indexes 0 to 4; ties keep the first one, so {50, 20, 70,
			// 20, 90} picks index 1.
			for (int i = 1; i < 5; i++) {
				if (menuCanvas.highScores[i] < menuCanvas.highScores[lowest]) lowest = i;
			}
			// An equal score still replaces the slot, and the table is not re-sorted here.
			if (score >= menuCanvas.highScores[lowest]) {
				menuCanvas.highScoreNames[lowest] = nameField.getString();
				menuCanvas.highScores[lowest] = score;
			}
			RushOnRail.midlet.callMainCanvas();
		}
	}
}
