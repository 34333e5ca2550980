/*
 * Handles the answer to the delete-practitioner confirmation. On Yes the selected practitioner's
 * id is checked against stored medication alarms, diets and consultations, in that order. The
 * first link found shows an alert and leaves the record in place. With no link, the record is
 * deleted and both the practitioner list and the practitioner choices are reloaded. Other commands
 * return to the list.
 */
package br.com.lorsato;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.Alarm;
import unnamed.ConsultaStore;
import unnamed.DietStore;
import unnamed.HealthProfileStore;
import unnamed.MedicineStore;
import unnamed.Practitioner;
import unnamed.Treatment;
import unnamed.Visit;

final class PractitionerDeleteListener implements CommandListener {
	private final LorsaTo lorsaTo;

	PractitionerDeleteListener(LorsaTo lorsaTo) {
		this.lorsaTo = lorsaTo;
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == LorsaTo.obterBtSim(lorsaTo)) {
			int profSaudeSelecionado = LorsaTo.obterListaProfSaude(lorsaTo).getSelectedIndex();
			// As in the other delete listeners, the selected index must be a valid position in the
			// cached practitioner vector.
			Practitioner profSaudeAserRemovido = (Practitioner) LorsaTo.obterVetorProfSaude(lorsaTo).elementAt(profSaudeSelecionado);
			int idProfSaudeASerRemovido = profSaudeAserRemovido.getId();
			boolean medicamentoUsaProfSaudeASerRemovido = false;
			MedicineStore medBase = new MedicineStore();
			Vector lembretesMedicamento = medBase.loadAll();
			for (int i = 0; i < lembretesMedicamento.size(); i++) {
				Alarm a = (Alarm) lembretesMedicamento.elementAt(i);
				if (a.getPractitionerId() == idProfSaudeASerRemovido) {
					medicamentoUsaProfSaudeASerRemovido = true;
					break;
				}
			}
			if (medicamentoUsaProfSaudeASerRemovido) {
				lorsaTo.meuAlert("Impossible to delete! This Practitioner is related with a Medication.", LorsaTo.obterListaProfSaude(lorsaTo));
				return;
			}
			int idProfSaudeASerRemovido1 = profSaudeAserRemovido.getId();
			boolean dietaUsaProfSaudeASerRemovido = false;
			DietStore dietBase = new DietStore();
			// The sort order of loadSorted does not matter here, because any single match ends the
			// scan.
			Vector rgDieta = dietBase.loadSorted();
			for (int i = 0; i < rgDieta.size(); i++) {
				Treatment dieta = (Treatment) rgDieta.elementAt(i);
				if (dieta.getPractitionerId() == idProfSaudeASerRemovido1) {
					dietaUsaProfSaudeASerRemovido = true;
					break;
				}
			}
			if (dietaUsaProfSaudeASerRemovido) {
				lorsaTo.meuAlert("Impossible to delete! This Practitioner is related with a Diet.", LorsaTo.obterListaProfSaude(lorsaTo));
				return;
			}
			int idProfSaudeASerRemovido2 = profSaudeAserRemovido.getId();
			boolean consultaUsaProfSaudeASerRemovido = false;
			ConsultaStore consultaBase = new ConsultaStore();
			Vector rgConsulta = consultaBase.listAll();
			for (int i = 0; i < rgConsulta.size(); i++) {
				Visit consulta = (Visit) rgConsulta.elementAt(i);
				// Calls getId() on each consultation's doctor, so every stored visit must return a
				// non-null doctor.
				if (consulta.getDoctor().getId() == idProfSaudeASerRemovido2) {
					consultaUsaProfSaudeASerRemovido = true;
					break;
				}
			}
			if (consultaUsaProfSaudeASerRemovido) {
				lorsaTo.meuAlert("Impossible to delete! This Practitioner is related with a Consultation.", LorsaTo.obterListaProfSaude(lorsaTo));
				return;
			}
			HealthProfileStore profSaudeBase = new HealthProfileStore();
			profSaudeBase.delete(profSaudeAserRemovido.getId());
			lorsaTo.alimentarListaProfSaudeAPartirDoBD();
			// Both reloads run after the store delete, so they read records without the removed
			// practitioner.
			lorsaTo.recarregarEscolhasProfSaude();
			lorsaTo.getDisplay().setCurrent(LorsaTo.obterListaProfSaude(lorsaTo));
		} else {
			lorsaTo.getDisplay().setCurrent(LorsaTo.obterListaProfSaude(lorsaTo));
		}
	}
}
