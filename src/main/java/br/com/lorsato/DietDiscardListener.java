/*
 * Answers a confirmation on the diet form: Yes leaves for the diet list, and any other command
 * goes back to the diet form.
 */
package br.com.lorsato;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class DietDiscardListener implements CommandListener {
	DietDiscardListener(LorsaTo owner) {
		this.midlet = owner;
	}

	public final void commandAction(Command cmd, Displayable d) {
		if (cmd == LorsaTo.obterBtSim(midlet))
			midlet.getDisplay().setCurrent(LorsaTo.obterListaDietas(midlet));
		else
			midlet.getDisplay().setCurrent(LorsaTo.obterFormDieta(midlet));
	}

	private final LorsaTo midlet;
}
