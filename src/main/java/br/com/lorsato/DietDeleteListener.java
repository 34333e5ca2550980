/*
 * Handles the answer to a diet-delete confirmation. Yes removes the selected treatment from
 * DietStore and calls limparAgendamento with its index and kind 'D'. It then reloads the diets,
 * the agenda and the day's schedule. Either answer returns to the diet list.
 */
package br.com.lorsato;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.DietStore;
import unnamed.Treatment;

final class DietDeleteListener implements CommandListener {
	DietDeleteListener(LorsaTo owner) {
		this.midlet = owner;
	}

	public final void commandAction(Command cmd, Displayable d) {
		if (cmd == LorsaTo.obterBtSim(midlet)) {
			int index = LorsaTo.obterListaDietas(midlet).getSelectedIndex();
			Treatment t = (Treatment) LorsaTo.obterVetorDietas(midlet).elementAt(index);
			int idtreatment = t.getIndex();

			new DietStore().delete(idtreatment);
			// The 'D' tag passed with the id tells limparAgendamento that this is a diet entry;
			// ExamDeleteListener passes 'E' for exams.
			midlet.limparAgendamento(idtreatment, 'D');

			LorsaTo.recarregarDietas(midlet);
			midlet.alimentarListaAgendaAPartirDoBD();
			midlet.geraAgendaDoDia();
		}
		midlet.getDisplay().setCurrent(LorsaTo.obterListaDietas(midlet));
	}

	private final LorsaTo midlet;
}
