/*
 * Handles the answer to the delete-disease confirmation. On Yes it takes the selected disease and
 * checks, in turn, the stored medication alarms, exams, hospitalizations and measurements for a
 * link to its record id. The first link found shows an alert naming that dependency and stops
 * without deleting. Only when none of the four refers to it is the record removed from the store
 * and the disease list refilled. Any other command just returns to the disease list.
 */
package br.com.lorsato;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.Alarm;
import unnamed.Disease;
import unnamed.DiseaseStore;
import unnamed.DateSelection;
import unnamed.ExamStore;
import unnamed.HospitalizationStore;
import unnamed.MeasurementStore;
import unnamed.MedicineStore;
import unnamed.MeasurementRecord;
import unnamed.Reminder;

final class DiseaseDeleteListener implements CommandListener {
	private final LorsaTo lorsaTo;

	DiseaseDeleteListener(LorsaTo lorsaTo) {
		this.lorsaTo = lorsaTo;
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == LorsaTo.obterBtSim(lorsaTo)) {
			// The list's selected index is used directly as a position in the cached disease
			// vector. The list and vector must therefore be in the same order, and an entry must
			// be selected.
			int doencaSelecionada = LorsaTo.obterListaDoencas(lorsaTo).getSelectedIndex();
			Disease doencaAserRemovida = (Disease) LorsaTo.obterVetorDoencas(lorsaTo)
					.elementAt(doencaSelecionada);
			int idDoencaASerRemovida = doencaAserRemovida.getRecordId();
			// Verifica se um medicamento está usando
			boolean medicamentoUsaDoencaASerRemovida = false;
			MedicineStore mbase = new MedicineStore();
			Vector lembretesMedicamento = mbase.loadAll();
			// Linear scan over every medication alarm that stops at the first one whose disease id
			// equals the record id.
			for (int i = 0; i < lembretesMedicamento.size(); i++) {
				Alarm a = (Alarm) lembretesMedicamento.elementAt(i);
				if (a.getDiseaseId() == idDoencaASerRemovida) {
					medicamentoUsaDoencaASerRemovida = true;
					break;
				}
			}
			if (medicamentoUsaDoencaASerRemovida) {
				lorsaTo.meuAlert("Impossible to delete! This item is related with a Medication.", LorsaTo.obterListaDoencas(lorsaTo));
				// Returning here leaves the alert on screen, with the disease list as the screen
				// that follows it, so nothing is deleted.
				return;
			}
			// Verifica se um Exame usa a doença a ser removida
			int idDoencaASerRemovida2 = doencaAserRemovida.getRecordId();
			boolean exameUsaDoencaASerRemovida = false;
			ExamStore ebase = new ExamStore();
			Vector rgExame = ebase.loadAllExams();

			for (int i = 0; i < rgExame.size(); i++) {
				Reminder e = (Reminder) rgExame.elementAt(i);
				if (e.getDiseaseId() == idDoencaASerRemovida2) {
					exameUsaDoencaASerRemovida = true;
					break;
				}
			}
			if (exameUsaDoencaASerRemovida) {
				lorsaTo.meuAlert("Impossible to delete! This item is related with a Medical Test.", LorsaTo.obterListaDoencas(lorsaTo));
				return;
			}

			// Verifica se uma Internação usa a doença a ser removida
			int idDoencaASerRemovida3 = doencaAserRemovida.getRecordId();
			boolean internacaoUsaDoencaASerRemovida = false;
			HospitalizationStore hbase = new HospitalizationStore();
			Vector rgInternacao = hbase.listHospitalizations();
			for (int i = 0; i < rgInternacao.size(); i++) {
				DateSelection interna = (DateSelection) rgInternacao.elementAt(i);
				// Hospitalizations are linked through their getStep() value, which is compared
				// with the disease record id.
				if (interna.getStep() == idDoencaASerRemovida3) {
					internacaoUsaDoencaASerRemovida = true;
					break;
				}
			}
			if (internacaoUsaDoencaASerRemovida) {
				lorsaTo.meuAlert("Impossible to delete! This item is related with a Hospitalization.", LorsaTo.obterListaDoencas(lorsaTo));
				return;
			}

			// Verifica se uma Medição usa a doença a ser removida
			int idDoencaASerRemovida4 = doencaAserRemovida.getRecordId();
			boolean medicaoUsaDoencaASerRemovida = false;
			MeasurementStore medicaoBase = new MeasurementStore();
			Vector rgMedicao = medicaoBase.loadAll();
			for (int i = 0; i < rgMedicao.size(); i++) {
				MeasurementRecord m = (MeasurementRecord) rgMedicao.elementAt(i);
				// Measurements are linked through their getType() value, compared with the disease
				// record id.
				if (m.getType() == idDoencaASerRemovida4) {
					medicaoUsaDoencaASerRemovida = true;
					break;
				}
			}
			if (medicaoUsaDoencaASerRemovida) {
				lorsaTo.meuAlert("Impossible to delete! This item is related with a Measurement.", LorsaTo.obterListaDoencas(lorsaTo));
				return;
			}

			DiseaseStore dbase = new DiseaseStore();
			dbase.removeRecord(doencaAserRemovida.getRecordId());
			// Runs only after removeRecord, so the refreshed list is read from the updated store.
			lorsaTo.alimentarListaDoencasAPartirDoBD();
			lorsaTo.getDisplay().setCurrent(LorsaTo.obterListaDoencas(lorsaTo));

		} else {
			lorsaTo.getDisplay().setCurrent(LorsaTo.obterListaDoencas(lorsaTo));
		}
	}
}
