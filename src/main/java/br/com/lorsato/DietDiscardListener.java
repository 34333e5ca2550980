package br.com.lorsato;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Answers the discard prompt. "Yes" drops back to the diet list. Any other command returns to the
 * diet form.
 */
final class DietDiscardListener implements CommandListener {
	DietDiscardListener(LorsaTo owner) {
		this.midlet = owner;
	}

	public final void commandAction(Command cmd, Displayable d) {
		if (cmd == LorsaTo.peekYesCommand(midlet))
			midlet.getDisplay().setCurrent(LorsaTo.peekDietList(midlet));
		else
			midlet.getDisplay().setCurrent(LorsaTo.peekDietFormScreen(midlet));
	}

	private final LorsaTo midlet;
}
