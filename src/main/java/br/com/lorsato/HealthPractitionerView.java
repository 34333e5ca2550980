package br.com.lorsato;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import unnamed.DateFormatter;
import unnamed.Practitioner;

/**
 * Classe que trata a tela de Visualizacao de Profissionais da Saude.
 */
public final class HealthPractitionerView implements CommandListener {
	
	/**
	 * Referencia ao objeto principal LorsaTo.
	 */
	private LorsaTo lorsaTo;
	
	/**
	 * Tela de Profissionais da Saude.
	 */
	private Form form;

    /**
     * Comando EDITAR.
     */
    private Command editCommand;
    
    /**
     * Comando VOLTAR.
     */
    private Command backCommand;

	public HealthPractitionerView(LorsaTo lorsaTo, Practitioner practitioner) {
		this.lorsaTo = lorsaTo;

		editCommand = new Command("Edit", Command.OK, 0);
        backCommand = new Command("Back", Command.BACK, 0);

        // The commands and form built above are created again here, and only this second set is
        // kept.
        editCommand = new Command("Edit", Command.OK, 0);
        backCommand = new Command("Back", Command.BACK, 0);
        form = new Form("Health Practitioner");
        form.addCommand(editCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);

        // The form is rebuilt once more; commandAction compares against this final form and these
        // command instances.
        form = new Form("Health Practitioner");
        form.addCommand(editCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);

        form.append(new StringItem("Name:", practitioner.getName()));
        form.append(new StringItem("Specialty(ies):", practitioner.getSpecialties()));
        // Optional fields are shown only when not empty, so their getters must return an empty
        // string rather than null.
        if (practitioner.getPhone().length() > 0) {
            form.append(new StringItem("Phone:", practitioner.getPhone()));
        }
        if (practitioner.getCellPhone().length() > 0) {
        	form.append(new StringItem("Cell phone:", practitioner.getCellPhone()));
        }

        if (practitioner.getCouncilRegister().length() > 0) {
        	form.append(new StringItem("Council register:", practitioner.getCouncilRegister()));
        }
        if (practitioner.getAddress().length() > 0) {
        	form.append(new StringItem("Address:", practitioner.getAddress()));
        }
        if (practitioner.getCity().length() > 0) {
        	form.append(new StringItem("City:", practitioner.getCity()));
        	
        	// The state is considered only when a city is present; a state code that is not
        	// numeric makes parseInt throw NumberFormatException, and zero or below shows no state
        	// line.
        	int cod = Integer.parseInt(practitioner.getStateCode());
        	if (cod > 0) {
        		form.append(new StringItem("State:", DateFormatter.stateName(cod)));
        	}
        }
        if (practitioner.getNotes().length() > 0) {
        	form.append(new StringItem("Notes:", practitioner.getNotes()));
        }

	}

    /**
     * Controla os comandos (opcoes) da tela de Profissionais da Saude.
     * @param command - opcao selecionada
     * @param displayable - tela atual que esta sendo exibida
     */
    public void commandAction(Command command, Displayable displayable) {
        if (displayable == form) {
        	if (command == backCommand) {
        		// Back returns to the practitioner list owned by LorsaTo; Edit hands off to LorsaTo
        		// to reopen the current practitioner.
        		Display.getDisplay(lorsaTo).setCurrent(lorsaTo.getListProfSaude());
			} else if (command == editCommand) {
				lorsaTo.abrirProfSaudeAtualParaEdicao();
			}
        }
    }

	public Form getForm() {
		return form;
	}

}
