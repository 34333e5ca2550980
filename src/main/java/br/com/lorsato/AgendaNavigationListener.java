package br.com.lorsato;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Classe que controla o clique das OPCOES DE SELECAO DE AGENDA.
 */
final class AgendaNavigationListener implements CommandListener {

	/**
	 * Tela Agenda.
	 */
	private final MedicationEditor agendaScreen;

    AgendaNavigationListener(MedicationEditor agendaScreen) {
        this.agendaScreen = agendaScreen;
    }

    /**
     * Lista as opcoes para a Agenda.
     * @param command - opcao selecionada
     * @param displayable - tela a ser exibida
     */
    public final void commandAction(Command command, Displayable displayable) {
    	Displayable nextDisplayable;
    	// Yes goes to the list; every other command returns to the editing form.
    	if (command == MedicationEditor.getYesCommand(agendaScreen)) {
    		nextDisplayable = MedicationEditor.getListOf(agendaScreen);
    	} else {
    		nextDisplayable = MedicationEditor.getFormOf(agendaScreen);
    	}
    	agendaScreen.getDisplay().setCurrent(nextDisplayable);
    }
}
