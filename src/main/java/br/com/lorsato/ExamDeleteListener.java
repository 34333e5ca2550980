/*
 * Handles the answer to an exam-delete confirmation. Yes deletes the selected reminder through
 * ExamStore and calls limparAgendamento with its id and kind 'E'. It then reloads the exam list,
 * the agenda and the day's schedule. Either answer returns to the exam list.
 */
package br.com.lorsato;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.ExamStore;
import unnamed.Reminder;

final class ExamDeleteListener implements CommandListener {
	ExamDeleteListener(LorsaTo owner) {
		this.midlet = owner;
	}

	public final void commandAction(Command cmd, Displayable d) {
		if (cmd == LorsaTo.obterBtSim(midlet)) {
			int index = LorsaTo.obterListaExames(midlet).getSelectedIndex();
			// The selected list row is used as the position in the exam vector, so both must be in
			// the same order.
			Reminder reminder = (Reminder) LorsaTo.obterVetorExames(midlet).elementAt(index);
			int idreminder = reminder.getId();
			ExamStore store = new ExamStore();
			store.deleteExam(idreminder);
			midlet.limparAgendamento(idreminder, 'E');
			LorsaTo.recarregarExames(midlet);
			midlet.alimentarListaAgendaAPartirDoBD();
			midlet.geraAgendaDoDia();
		}
		midlet.getDisplay().setCurrent(LorsaTo.obterListaExames(midlet));
	}

	private final LorsaTo midlet;
}
