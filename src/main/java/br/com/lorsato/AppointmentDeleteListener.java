/*
 * Handles the answer to the delete-appointment confirmation. On the Yes command it deletes the
 * selected visit and refreshes the visit data and agenda. Any answer then returns to the visit
 * list.
 */
package br.com.lorsato;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.ConsultaStore;
import unnamed.Visit;

final class AppointmentDeleteListener implements CommandListener {
	private final LorsaTo lorsaTo;

	AppointmentDeleteListener(LorsaTo lorsaTo) {
		this.lorsaTo = lorsaTo;
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == LorsaTo.obterBtSim(lorsaTo)) {
			int agendamentoSelecionado = LorsaTo.obterListaConsultas(lorsaTo).getSelectedIndex();
			Visit agendamentoAser = (Visit) LorsaTo.obterVetorConsultas(lorsaTo).elementAt(
					agendamentoSelecionado);
			// Runs before the stored visit is deleted, using its id with 'C' as the second
			// argument.
			lorsaTo.limparAgendamento(agendamentoAser.getId(), 'C');
			ConsultaStore consultaBase = new ConsultaStore();
			consultaBase.delete(agendamentoAser.getId());

			LorsaTo.recarregarConsultas(lorsaTo);

			lorsaTo.alimentarListaAgendaAPartirDoBD();
			lorsaTo.geraAgendaDoDia();
		}
		lorsaTo.getDisplay().setCurrent(LorsaTo.obterListaConsultas(lorsaTo));
	}
}
