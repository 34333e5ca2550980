package br.com.lorsato;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.Alarm;
import unnamed.MedicineStore;

/**
 * Classe que controla o clique da OPCAO DO COMANDO DE EXCLUSAO DE AGENDA.
 */
final class AgendaDeleteListener implements CommandListener {
	
	/**
	 * Tela da Agenda.
	 */
	private final MedicationEditor agendaScreen;

    AgendaDeleteListener(MedicationEditor agendaScreen) {
        this.agendaScreen = agendaScreen;
    }

    /**
     * Seleciona o comando para exclusao da tela da Agenda.
     * @param command - opcao selecionada
     * @param displayable - tela atual que esta sendo exibida
     */
    public final void commandAction(Command command, Displayable displayable) {
        // Any command other than yes cancels and falls through to show the list again without
        // deleting.
        if (command == MedicationEditor.getYesCommand(agendaScreen)) {
			
        	int selectedEntryIndex = MedicationEditor.getListOf(agendaScreen).getSelectedIndex();
			// The selected list index is used directly as an index into the medications vector, so
			// both must be in the same order; with nothing selected the index is -1 and elementAt
			// fails.
			Alarm agendamentoToDelete = (Alarm) MedicationEditor.getMedicationsOf(agendaScreen).elementAt(selectedEntryIndex);
			
            // The record and its scheduled alarms are removed using the same priority value as the
            // key.
            new MedicineStore().deleteMedicine(agendamentoToDelete.getId());
            MedicationEditor.getMidletOf(agendaScreen).limparAgendamento(agendamentoToDelete.getId(), 'M');
			
            // After deleting, the medication list, the agenda list and today's agenda are all
            // rebuilt so that none of them shows the removed entry.
            agendaScreen.loadMedications();
            MedicationEditor.getMidletOf(agendaScreen).alimentarListaAgendaAPartirDoBD();
            MedicationEditor.getMidletOf(agendaScreen).geraAgendaDoDia();
        }
        agendaScreen.getDisplay().setCurrent(MedicationEditor.getListOf(agendaScreen));
    }
}
