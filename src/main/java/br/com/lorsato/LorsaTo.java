/*
 * Runs a phone health diary: lists and forms for diseases, health practitioners, consultations,
 * medical tests and diets, plus a daily agenda that sounds alarms. Store classes return Vectors,
 * and each alimentarLista... method rebuilds a List whose rows stay in the same order as its
 * Vector, so a selected row index picks the model object directly. Lazy getters build each Form
 * once and reuse it, while the objXAtual fields hold the record being edited: abrir...ParaEdicao
 * copies a record into a form and salvar...Atual copies it back before the store call.
 * commandAction dispatches on the current screen and command, and itemStateChanged inserts or
 * removes optional fields, which moves the fixed item indexes used elsewhere. startApp builds the
 * lists, then startMIDlet loads settings, seeds placeholder record 1 and starts a 40-second agenda
 * timer; destroyApp registers a push alarm for the next future event.
 */
package br.com.lorsato;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.PushRegistry;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.ToneControl;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

import unnamed.AgendaEntry;
import unnamed.AgendaStore;
import unnamed.ConsultaStore;
import unnamed.DateFormatter;
import unnamed.DietStore;
import unnamed.Disease;
import unnamed.DiseaseStore;
import unnamed.ExamStore;
import unnamed.HealthProfileStore;
import unnamed.HealthTips;
import unnamed.LabeledAmount;
import unnamed.PasswordStore;
import unnamed.PatientRecord;
import unnamed.Practitioner;
import unnamed.Reminder;
import unnamed.SettingsStore;
import unnamed.SplashScreen;
import unnamed.Treatment;
import unnamed.UserStore;
import unnamed.Visit;

/**
 * A single instance is both the command listener and the item listener for the screens it builds
 * here; only the delete and discard confirmation alerts use separate listener classes.
 */
public class LorsaTo extends MIDlet implements CommandListener, ItemStateListener {
	private boolean paused = false;
	/**
	 * Each Vector is reloaded together with its List, and row i of the List always shows element i
	 * of the Vector; delete, show and edit handlers depend on that pairing.
	 */
	private Vector lstDoencas, lstProfSaude, vConsultas, lstAgenda, lstExames, lstDieta;
	/**
	 * Records being edited or shown. The getFormX getters replace them with empty objects, so edit
	 * paths must assign the selected record after calling the getter.
	 */
	private Practitioner objProfSaudeAtual;
	private Visit objConsultaAtual;
	private Reminder objExameAtual;
	private Treatment objDietaAtual;
	private Disease objDoencaAtual;
	/**
	 * The checker timer is started once in startMIDlet. The alarm timer is recreated for each
	 * alarm and cancelled when the alarm is confirmed.
	 */
	private AgendaCheckTask verificadorHorarios;
	private Timer timerHorarios;
	private LorsaToTimerTask alarmeAgenda;
	private Timer timerAlarme;
	/**
	 * Events for today plus the recurring 'S' events, rebuilt by geraAgendaDoDia and scanned by
	 * verificaAcaoAgenda and exibirEventosDoTipo.
	 */
	private Vector vAgeDia;
	/**
	 * Last screen set through switchDisplayable. Alarm screens bypass it, so after confirming an
	 * alarm the app returns to the screen that was showing before the alarm.
	 */
	private Displayable exibivel;
	public boolean tratamentoDireto = false;
	/**
	 * The usarOutro... flags record whether an extra "Another" TextField is currently inserted
	 * into a form. periodoDefinido records whether the two diet date fields are inserted. Code
	 * that deletes items at fixed indexes relies on these flags being accurate.
	 */
	private boolean dietaAbertaPeloMenu = false, examesAbertoPeloMenu = false, usarOutroMotivoExame = false, usarOutroProfDaConsulta = false, usarOutroProfDaDieta = false, periodoDefinido = false;
	private Form fSenha;
	private Command btAtivar;
	private TextField campoOutroProfDaConsulta, campoOutroProfDaDieta, campoOutroMotivoExame;
	private StringItem campoNumReg;
	private TextField campoSenha;
	/**
	 * Default asset paths. startApp replaces them according to screen size before any image is
	 * loaded.
	 */
	private String caminhoLogo = "/logoM.png", caminhoSplash = "/176splash.png";
	/**
	 * Settings parsed from a string such as the default "15;0". getAmount is the number of minutes
	 * by which consultation and test alarms are moved earlier. getLabel is parsed as the index of
	 * the alarm sound.
	 */
	private LabeledAmount parametros;
	private Command btSim;
	private Command btNao;
	/**
	 * Photo bytes written by salvarDadosPessoais. Nothing shown here ever fills this array, so it
	 * is saved empty.
	 */
	private byte[] fotoEmBytes = new byte[0];
	/**
	 * Agenda event currently shown on the alarm confirmation form. The OK handler deletes it when
	 * it is one-shot.
	 */
	private AgendaEntry eventoRemetido;
	private DateField campoPeriodoFinalDieta;
	private DateField campoPeriodoInicialDieta;
	/**
	 * Snapshot of the diet alarm text taken when the form is reset or loaded. Back compares
	 * against it to detect unsaved alarm changes.
	 */
	private String horarios = "";
	private Command btMenuPrinc, btVoltarMenuPrinc, btEditarExibirDoenca, okCommand, backCommand, btVoltarExibirDoenca, btVoltarDadosPessoais, btSalvarDadosPessoais, btExibirDoenca, btIncluirDoenca, btVoltarFDoenca, btVoltarDoenca, btExcluirDoenca;
	private Command btSalvarDoenca, btVoltarProfSaude, btExcluirProfSaude, btIncluirProfSaude, btVoltarFProfSaude, btSalvarFProfSaude, btExcluirConsulta, btVoltarConsulta, btIncluirConsulta, btVoltarFConsulta, btSalvarFConsulta;
	private Command btVoltarAgendamentoDieta, btIncluirAgendamentoDieta, btSalvarHorarioAlimento, btVoltarFAlimento, btIncluirHorarioAliment, btExcluirExame, btVoltarFExabe, btSalvarExame, btVoltarExame, btIncluirExame, btVoltarAgenda;
	private Command btChamarConsultorioProfS, btExclHorarioAliment, btCancelarHorarioAlimento, btExibirExame, btSalvarDieta, btExibirDieta, btExibirConsulta, btExibirProfSaude, btVerDadosPessoais, btExcluirDieta, btFormConfirma, btChamarNumEmerg, btIrMenuAgendaDoDiaLista, btVoltarAgendaDoDiaLista, btChamarCelularProfSaude;
	private Command btEditarFormExibirDieta, btVoltarFormExibirDieta, btVoltarFormExibirExame, btEditarFormExibirExame, btEditarFormExibirConsulta, btVoltarFormExibirConsulta;
	private Form fMenuPrinc;
	private StringItem campoDicaEntrada;
	private ImageItem iIcone;
	private ChoiceGroup cpAgendaDoDia;
	private StringItem campoIdentificacaoTelaInicial;
	private List lMenuPrinc;
	private Form fExibirDoenca;
	private Form fDadosPessoais;
	private DateField campoDataNasc;
	private TextField campoNomeUsua, campoEnd, campoFoneCom, campoFoneRes, campoCidade, campoFoneCel, campoPlanoSaude, campoHospRef, campoNomeContEmergencia, campoFoneEmergencia;
	private ChoiceGroup cpDoador, cpSangue, cpSexo;
	private TextField campoAltura;
	private ChoiceGroup cpAtividade;
	private Form fDoencas;
	private TextField campoDetalhesDoenca, campoDoenca;
	private ChoiceGroup cpTipoDoenca;
	private List lDoencas;
	private List lstListaProfSaude;
	private Form fProfSaude;
	private TextField campoCrmProfSaude, campoCelularProfSaude, campoEnderecoProfSaude, campoCidadeProfSaude, campoFoneConsultProfSaude, campoNomeProfSaude, campoTipoProfSaude, campoAnotacoesProfSaude;
	private List lstConsultas;
	private Form fConsulta;
	private ChoiceGroup cpEscolhaProfSaudeConsulta;
	private TextField campoTemperaturaConsulta;
	private DateField cpDataConsulta;
	private TextField campoPressaoConsulta, campoObsConsulta;
	private Form fAgendamentoDieta;
	private TextField campoObsDieta;
	private ChoiceGroup cpPeriodoDefinidoDieta;
	private TextField campoDescricaoDieta;
	private StringItem cpHorariosDieta;
	private TextField campoQtdadeDieta, campoCaloriasDieta;
	private ChoiceGroup cpProfSaudeDaDieta;
	private List lAgendamentoDieta;
	private List lExames;
	private Form fHorarioAlimento;
	private DateField cpHorarioDieta;
	private Form fExames;
	private TextField campoResultado, campoNomeLaboratorio;
	private DateField cpDataExame;
	private TextField campoNomeExame, campoObsExameForm;
	private DateField cpDataResultadoExam;
	private ChoiceGroup cpDoencaDoExame;
	private List lAgenda;
	private Form fConfirmacao;
	private StringItem cpMsgFormConfirmaAgenda;
	private List lstDadosPessoais;
	private SplashScreen tScreenSplash;
	private Form fAgendaLista;
	private ImageItem iImg;
	private StringItem cpExibirAgenda;
	private Form fExibirDieta;
	private Form fExibirExame;
	private Form fExibirConsulta;
	private Image imagemLogo;
	private Form fTermos;
	private Command btVoltarTermos;
	private Alert alerta;
	/**
	 * Note constants used only by the tone array built in the constructor.
	 */
	private byte duracao = 8, do4 = ToneControl.C4, re4 = 62, mi4 = 64, sol4 = 67, pausa = ToneControl.SILENCE;
	public Player player;

	public LorsaTo() {
		// sequência de tons (não utilizada)
		byte[] sequencia = {ToneControl.VERSION, 1, ToneControl.TEMPO, 30,
				ToneControl.BLOCK_START, 0, mi4, duracao, re4, duracao, do4, duracao, re4, duracao,
				mi4, duracao, mi4, duracao, mi4, duracao, pausa, duracao, ToneControl.BLOCK_END, 0,
				ToneControl.PLAY_BLOCK, 0, re4, duracao, re4, duracao, re4, duracao, pausa, duracao,
				mi4, duracao, sol4, duracao, sol4, duracao, pausa, duracao,
				ToneControl.PLAY_BLOCK, 0, re4, duracao, re4, duracao, mi4, duracao, re4, duracao,
				do4, duracao, pausa, duracao};
	}

	public Visit getObjConsultaDoForm() {
		return objConsultaAtual;
	}

	public void setObjConsultaDoForm(Visit objConsultaDoForm) {
		this.objConsultaAtual = objConsultaDoForm;
	}

	public List getListConsultas() {
		return lstConsultas;
	}

	public void setListConsultas(List listConsultas) {
		this.lstConsultas = listConsultas;
	}

	public Vector getvConsultas() {
		return vConsultas;
	}

	public void setvConsultas(Vector vConsultas) {
		this.vConsultas = vConsultas;
	}

	/**
	 * Loads the selected consultation into the consultation form. getFormConsulta resets the form
	 * and installs a new Visit, so the selected visit is assigned after it.
	 */
	private void abrirConsultaAtualParaEdicao() {
		if (vConsultas != null && !vConsultas.isEmpty()) {
			int indice = lstConsultas.getSelectedIndex();
			Form formConsulta = getFormConsulta();

			objConsultaAtual = (Visit) vConsultas.elementAt(indice);

			// Takes out the "Another" field at index 1, directly below the practitioner combo, so
			// a later insert at index 1 does not stack a second field.
			if (usarOutroProfDaConsulta) {
				usarOutroProfDaConsulta = false;
				fConsulta.delete(1);
			}

			// The combo layout is fixed: index 0 is practitioner record 1 (the "Select"
			// placeholder), then each practitioner in lstProfSaude order, then a last "Another:"
			// entry. Index 0 and size-1 carry special meaning everywhere else.
			if (cpEscolhaProfSaudeConsulta.size() == 0) {
				cpEscolhaProfSaudeConsulta = getCpEscolhaProfSaudeConsulta();

				if (cpEscolhaProfSaudeConsulta.size() == 0) {
					if (lstProfSaude == null || lstProfSaude.isEmpty()) {
						alimentarListaProfSaudeAPartirDoBD();
					}

					Practitioner objProfSaude = new HealthProfileStore().loadRecord(1);
					cpEscolhaProfSaudeConsulta.append(objProfSaude.getName(), null);

					for (int i = 0; i < lstProfSaude.size(); i++) {
						objProfSaude = (Practitioner) lstProfSaude.elementAt(i);
						cpEscolhaProfSaudeConsulta.append(objProfSaude.getName(), null);
					}

					cpEscolhaProfSaudeConsulta.append("Another:", null);
				}

				cpEscolhaProfSaudeConsulta.setSelectedIndex(0, true);
			}

			// A non-empty free-text practitioner means the user chose "Another", so the last entry
			// is selected and the text field is restored at index 1.
			if (objConsultaAtual.getOtherPractitioner().length() > 0) {
				cpEscolhaProfSaudeConsulta.setSelectedIndex(cpEscolhaProfSaudeConsulta.size() - 1, true);
				usarOutroProfDaConsulta = true;
				campoOutroProfDaConsulta = new TextField("Another:", "", 80, TextField.ANY);
				campoOutroProfDaConsulta.setString(objConsultaAtual.getOtherPractitioner());

				fConsulta.insert(1, campoOutroProfDaConsulta);
			} else {
				// Doctor id 1 is the placeholder seeded at first run, which maps to combo index 0.
				if (objConsultaAtual.getDoctor().getId() == 1) {
					cpEscolhaProfSaudeConsulta.setSelectedIndex(0, true);
				} else {
					// Two-step lookup: the practitioner is found by id in lstProfSaude, and its
					// name is then located in the combo. If either lookup fails, valorIndice stays
					// 0. With duplicate names the first match wins.
					int i = 0, valorIndice = 0;
					Practitioner objProfSaude = new HealthProfileStore().loadRecord(1);

					for (; i < lstProfSaude.size(); i++) {
						objProfSaude = (Practitioner) lstProfSaude.elementAt(i); //Procurar o profissional de saúde
						if (objProfSaude.getId() == objConsultaAtual.getDoctor().getId()) {
							break;
						}
					}

					if (i < lstProfSaude.size()) {
						for (i = 0; i < cpEscolhaProfSaudeConsulta.size(); i++) {
							if (cpEscolhaProfSaudeConsulta.getString(i).equals(objProfSaude.getName())) {
								valorIndice = i;
								break;
							}
						}
					}

					cpEscolhaProfSaudeConsulta.setSelectedIndex(valorIndice, true);
				}
			}

			cpDataConsulta.setDate(objConsultaAtual.getDate());
			campoTemperaturaConsulta.setString(objConsultaAtual.getTemperature());
			campoPressaoConsulta.setString(objConsultaAtual.getBloodPressure());
			campoObsConsulta.setString(objConsultaAtual.getNotes());

			switchDisplayable(null, formConsulta);
		}
	}

	/**
	 * Fills the medical test form from the selected test, following the same steps as the
	 * consultation editor. The disease combo sits at item index 2, so the "Another reason" field
	 * goes in at index 3.
	 */
	private void abrirExameAtualParaEdicao() {
		if (lstExames != null && !lstExames.isEmpty()) {
			int indice = lExames.getSelectedIndex();
			Form formExames = getFormExames();

			objExameAtual = (Reminder) lstExames.elementAt(indice);

			campoNomeExame.setString(objExameAtual.getName());
			campoNomeLaboratorio.setString(objExameAtual.getLaboratory());
			if (cpDoencaDoExame == null || cpDoencaDoExame.size() == 0) {
				cpDoencaDoExame = resetComboDoencasExames();
			}

			if (objExameAtual.getOtherDisease().length() > 0) {
				cpDoencaDoExame.setSelectedIndex(cpDoencaDoExame.size() - 1, true);
				usarOutroMotivoExame = true;
				campoOutroMotivoExame = new TextField("Another reason:", "", 80, TextField.ANY);
				campoOutroMotivoExame.setString(objExameAtual.getOtherDisease());
				fExames.insert(3, campoOutroMotivoExame);
			} else {
				// Disease id 1 is the "Select" placeholder seeded in startMIDlet and is shown as
				// combo index 0.
				if (objExameAtual.getDiseaseId() == 1) {
					cpDoencaDoExame.setSelectedIndex(0, true);
				} else {
					// Finds the disease by record id and then finds its name in the combo. If
					// nothing matches, index 0 is selected.
					int i = 0, valorIndice = 0;
					Disease objDoencaAtual = null;

					for (; i < lstDoencas.size(); i++) {
						objDoencaAtual = (Disease) lstDoencas.elementAt(i); //Procurar a doença
						if (objDoencaAtual.getRecordId() == objExameAtual.getDiseaseId()) {
							break;
						}
					}

					if (i < lstDoencas.size()) {
						for (i = 0; i < cpDoencaDoExame.size(); i++) {
							if (cpDoencaDoExame.getString(i).equals(objDoencaAtual.getName())) {
								valorIndice = i;
								break;
							}
						}
					}

					cpDoencaDoExame.setSelectedIndex(valorIndice, true);
				}
			}
			cpDataExame.setDate(objExameAtual.getStart());
			cpDataResultadoExam.setDate(objExameAtual.getEnd());
			campoResultado.setString(objExameAtual.getResult());
			campoObsExameForm.setString(objExameAtual.getLabel());

			switchDisplayable(null, formExames);
		}
	}

	/**
	 * Fills the diet form from the selected diet. The practitioner combo is item 1, so the
	 * "Another" field is inserted at index 2, ahead of the period checkbox.
	 */
	private void abrirDietaAtualParaEdicao() {
		if (lstDieta != null && !lstDieta.isEmpty()) {
			int indice = lAgendamentoDieta.getSelectedIndex();
			Form formDieta = getFormDieta();

			objDietaAtual = (Treatment) lstDieta.elementAt(indice);

			campoDescricaoDieta.setString(objDietaAtual.getName());
			if (cpProfSaudeDaDieta.size() == 0) {
				cpProfSaudeDaDieta = getCpProfSaudeDaDieta();
				if (cpProfSaudeDaDieta.size() == 0) {
					if (lstProfSaude == null || lstProfSaude.isEmpty()) {
						alimentarListaProfSaudeAPartirDoBD();
					}

					Practitioner objProfSaude = new HealthProfileStore().loadRecord(1);
					cpProfSaudeDaDieta.append(objProfSaude.getName(), null);
					for (int i = 0; i < lstProfSaude.size(); i++) {
						objProfSaude = (Practitioner) lstProfSaude.elementAt(i);
						cpProfSaudeDaDieta.append(objProfSaude.getName(), null);
					}
					cpProfSaudeDaDieta.append("Another:", null);
				}
				cpProfSaudeDaDieta.setSelectedIndex(0, true);
			}

			if (objDietaAtual.getOtherPractitioner().length() > 0) {
				cpProfSaudeDaDieta.setSelectedIndex(cpProfSaudeDaDieta.size() - 1, true);
				usarOutroProfDaDieta = true;
				campoOutroProfDaDieta = new TextField("Another:", "", 80, TextField.ANY);
				campoOutroProfDaDieta.setString(objDietaAtual.getOtherPractitioner());

				fAgendamentoDieta.insert(2, campoOutroProfDaDieta);
			} else {
				if (objDietaAtual.getPractitionerId() == 1) {
					cpProfSaudeDaDieta.setSelectedIndex(0, true);
				} else {
					int i = 0, valorIndice = 0;
					Practitioner objProfSaudeAtual = null;

					for (; i < lstProfSaude.size(); i++) {
						objProfSaudeAtual = (Practitioner) lstProfSaude.elementAt(i); //Procurar o profissional de saúde
						if (objProfSaudeAtual.getId() == objDietaAtual.getPractitionerId()) {
							break;
						}
					}

					if (i < lstProfSaude.size()) {
						for (i = 0; i < cpProfSaudeDaDieta.size(); i++) {
							if (cpProfSaudeDaDieta.getString(i).equals(objProfSaudeAtual.getName())) {
								valorIndice = i;
								break;
							}
						}
					}

					cpProfSaudeDaDieta.setSelectedIndex(valorIndice, true);
				}
			}

			// Status 'N' marks a daily diet with no period, so the checkbox is cleared. Any other
			// status checks it. exibirDataPeriodoDefinido then adds or removes the two date
			// fields, offsetting their index by one when the "Another" field was just inserted.
			if (objDietaAtual.getStatus() == 'N') {
				cpPeriodoDefinidoDieta.setSelectedIndex(0, false);
			} else {
				cpPeriodoDefinidoDieta.setSelectedIndex(0, true);
			}
			exibirDataPeriodoDefinido();

			campoPeriodoInicialDieta.setDate(objDietaAtual.getCreatedDate());
			campoPeriodoFinalDieta.setDate(objDietaAtual.getExpiryDate());
			cpHorariosDieta.setText(objDietaAtual.getSchedules());
			campoQtdadeDieta.setString(objDietaAtual.getQuantity());
			campoCaloriasDieta.setString(objDietaAtual.getCalories());
			campoObsDieta.setString(objDietaAtual.getLabel());

			// Records the loaded alarm text so that Back can tell whether alarms were changed.
			horarios = cpHorariosDieta.getText();

			switchDisplayable(null, formDieta);
		}
	}

	/**
	 * getFormProfS clears the fields and installs a blank Practitioner. The selected record then
	 * replaces it, and carregaFormProfSaude copies its values into the fields.
	 */
	public void abrirProfSaudeAtualParaEdicao() {
		if (lstProfSaude != null && !lstProfSaude.isEmpty()) {
			int indice = lstListaProfSaude.getSelectedIndex();
			Form fProfSaude = getFormProfS();
			objProfSaudeAtual = (Practitioner) lstProfSaude.elementAt(indice);
			carregaFormProfSaude(objProfSaudeAtual);
			switchDisplayable(null, fProfSaude);
		}
	}

	public Vector getvDoencas() {
		return lstDoencas;
	}

	public Vector getvProfSaude() {
		return lstProfSaude;
	}

	/**
	 * Rebuilds the disease List as a new object with its commands. Screens that still reference
	 * the old List no longer match lDoencas in commandAction.
	 */
	public void alimentarListaDoencasAPartirDoBD() {
		Disease objDoenca;

		lDoencas = null;

		lDoencas = new List("Diseases and Allergies", Choice.IMPLICIT);
		lDoencas.addCommand(getBtIncluirDoenca());
		lDoencas.addCommand(getBtVoltar());
		lDoencas.addCommand(getBtExcluirDoenca());
		lDoencas.addCommand(getBtExibirDoenca());
		lDoencas.setCommandListener(this);
		lDoencas.setSelectedFlags(new boolean[]{});

		DiseaseStore objDoencaStore = new DiseaseStore();
		lstDoencas = objDoencaStore.listDiseases();

		objDoenca = new Disease();
		// Removes whichever element Disease.equals matches against a disease with record id 1.
		// That is the placeholder, so it does not appear as a row.
		objDoenca.setRecordId(1);

		lstDoencas.removeElement(objDoenca);

		//Montar os itens da lista com o nome e o tipo de cada doença
		for (int i = 0; i < lstDoencas.size(); i++) {
			objDoenca = (Disease) lstDoencas.elementAt(i);
			String nomeDoenca = objDoenca.getName();
			String tipo = "";
			// Rows are "name - type", and long names are cut so each row keeps roughly the same
			// width. A chronic name longer than 13 becomes 10 characters plus "...", and an acute
			// name longer than 15 becomes 12 plus "...". The two extra characters offset "Chronic"
			// being two letters longer than "Acute".
			if (objDoenca.getCategory().startsWith("C")) {
				tipo = "Chronic";

				if (nomeDoenca.length() > 13) {
					nomeDoenca = nomeDoenca.substring(0, 10);
					nomeDoenca = nomeDoenca + "...";
				}
			} else {
				tipo = "Acute";

				if (nomeDoenca.length() > 15) {
					nomeDoenca = nomeDoenca.substring(0, 12);
					nomeDoenca = nomeDoenca + "...";
				}
			}
			lDoencas.append(nomeDoenca + " - " + tipo, null);
		}
	}

	/**
	 * Rebuilds the practitioner List and Vector from the store without the placeholder record 1,
	 * in the same way as the disease list.
	 */
	public void alimentarListaProfSaudeAPartirDoBD() {
		Practitioner objProfSaude;

		lstListaProfSaude = null;

		lstListaProfSaude = new List("Health Practitioners", Choice.IMPLICIT);
		lstListaProfSaude.addCommand(getBtIncluirProfS());
		lstListaProfSaude.addCommand(getBtVoltarProfS());
		lstListaProfSaude.addCommand(getBtExcluirProfS());
		lstListaProfSaude.addCommand(getBtChamarConsultorioProfS());
		lstListaProfSaude.addCommand(getBtExibirProfSList());
		lstListaProfSaude.addCommand(getBtChamarCelularProfS());
		lstListaProfSaude.setCommandListener(this);

		HealthProfileStore profS = new HealthProfileStore();
		lstProfSaude = profS.loadAll();

		objProfSaude = new Practitioner();
		objProfSaude.setId(1);

		lstProfSaude.removeElement(objProfSaude);

		//Montar os itens da lista com o nome e a especialidade de cada profissional de saúde
		for (int i = 0; i < lstProfSaude.size(); i++) {
			objProfSaude = (Practitioner) lstProfSaude.elementAt(i);
			String nomeProfSaude = objProfSaude.getName();
			String subtitulo = objProfSaude.getSpecialties();
			String titulo = "";

			// Each title fits about 20 characters of name and specialty. Example: name "Ana" with
			// specialty "Cardiology and Sports" (3+21 > 20) takes the second branch, which cuts
			// the specialty to 20-3-3 = 14 characters and gives "Ana - Cardiology and...". Each
			// branch's conditions guarantee the substring end stays within the string.
			if ((nomeProfSaude.length() + subtitulo.length()) <= 20) {
				titulo = nomeProfSaude + " - " + subtitulo;
			} else if (nomeProfSaude.length() <= 10) {
				subtitulo = subtitulo.substring(0, 20 - nomeProfSaude.length() - 3);
				titulo = nomeProfSaude + " - " + subtitulo + "...";
			} else if (subtitulo.length() <= 10) {
				titulo = nomeProfSaude.substring(0, 20 - subtitulo.length() - 3);
				titulo = titulo + "... - " + subtitulo;
			} else {
				// Both parts are longer than 10 here, so each is cut to 7 characters plus "...".
				subtitulo = subtitulo.substring(0, 7);
				nomeProfSaude = nomeProfSaude.substring(0, 7);
				titulo = nomeProfSaude + "... - " + subtitulo + "...";
			}

			lstListaProfSaude.append(titulo, null);
		}
	}

	/**
	 * Rebuilds the consultation List from the store, listing each visit's practitioner together
	 * with its date.
	 */
	private void alimentarListaConsultasAPartirDoBD() {
		Visit objConsulta;
		String titulo, subtitulo;

		lstConsultas = null;

		lstConsultas = new List("Consultations", Choice.IMPLICIT);
		lstConsultas.addCommand(getBtIncluirConsulta());
		lstConsultas.addCommand(getBtVoltarConsulta());
		lstConsultas.addCommand(getBtExcluirConsulta());
		lstConsultas.addCommand(getBtExibirConsulta());
		lstConsultas.setCommandListener(this);

		ConsultaStore consultaStore = new ConsultaStore();
		vConsultas = consultaStore.listAll();

		Date dataAtual = new Date();

		//Montar os itens da lista com o profissional e a data de cada consulta
		for (int i = 0; i < vConsultas.size(); i++) {
			objConsulta = (Visit) vConsultas.elementAt(i);

			// A free-text practitioner longer than one character takes precedence over the linked
			// doctor record.
			if (objConsulta.getOtherPractitioner().length() > 1) {
				subtitulo = objConsulta.getOtherPractitioner();
			} else {
				subtitulo = objConsulta.getDoctor().getName();
			}
			// Past visits show up to 11 name characters, the day and month name, and " OK". Future
			// visits leave room for date and time by cutting the name to 7 characters and adding
			// "hs".
			if (objConsulta.getDate().getTime() < dataAtual.getTime()) {
				if (subtitulo.length() > 11) {
					subtitulo = subtitulo.substring(0, 11);
					subtitulo = subtitulo + "...";
				}
				titulo = subtitulo + " - " + DateFormatter.formatDayMonthName(objConsulta.getDate()) + " OK";
			} else {
				if (subtitulo.length() > 7) {
					subtitulo = subtitulo.substring(0, 7);
					subtitulo = subtitulo + "...";
				}
				titulo = subtitulo + " - " + DateFormatter.formatDateTime(objConsulta.getDate()) + "hs";
			}
			lstConsultas.append(titulo, null);
		}
	}

	/**
	 * Refills lAgenda in place, so startApp must already have created it. Which entries
	 * loadUpcoming(7) returns is decided in AgendaStore.
	 */
	public void alimentarListaAgendaAPartirDoBD() {
		AgendaEntry objEventoAgenda;
		Date dataEvento;
		String subtitulo, titulo;

		lAgenda.deleteAll();

		AgendaStore objEventoAgendaStore = new AgendaStore();
		lstAgenda = objEventoAgendaStore.loadUpcoming(7);

		//Montar os itens da lista com o tipo e a data de cada evento
		for (int i = 0; i < lstAgenda.size(); i++) {
			objEventoAgenda = (AgendaEntry) lstAgenda.elementAt(i);

			// Consultation and test entries are saved amount minutes before the real time so the
			// alarm rings early. Adding the offset back shows the real time. With the default 15,
			// a 10:00 consultation is stored as 09:45 and listed as 10:00.
			if (objEventoAgenda.getType() == 'C' || objEventoAgenda.getType() == 'E') {
				dataEvento = new Date(objEventoAgenda.getDate().getTime() + (parametros.getAmount() * 60 * 1000));
			} else {
				dataEvento = new Date(objEventoAgenda.getDate().getTime());
			}

			subtitulo = "";

			if (objEventoAgenda.getType() == 'C') {
				subtitulo = "Consultation: ";
			} else if (objEventoAgenda.getType() == 'E') {
				subtitulo = "Medical Test: ";
			} else if (objEventoAgenda.getType() == 'M') {
				subtitulo = "Medicament: ";
			} else if (objEventoAgenda.getType() == 'D') {
				subtitulo = "Diet: ";
			}

			titulo = subtitulo + DateFormatter.formatDateTime(dataEvento) + "hs";

			lAgenda.append(titulo, null);
		}
	}

	/**
	 * Rebuilds the diet List and Vector from the store in sorted order. The old List is emptied
	 * before the new one replaces it, so lAgendamentoDieta must not be null when this runs.
	 */
	private void alimentarListaDietasAPartirDoBD() {
		Treatment objDieta;
		String subtitulo, titulo;

		lAgendamentoDieta.deleteAll();

		lAgendamentoDieta = new List("Diets", Choice.IMPLICIT);
		lAgendamentoDieta.addCommand(getBtIncluirDiet());
		lAgendamentoDieta.addCommand(getBtVoltarDiet());
		lAgendamentoDieta.addCommand(getBtExibirDieta());
		lAgendamentoDieta.addCommand(getBtExcluirDieta());
		lAgendamentoDieta.setCommandListener(this);

		DietStore objDietaStore = new DietStore();
		lstDieta = objDietaStore.loadSorted();

		//Buscar o nome da dieta em lstDieta através do elemento atual de lstDieta
		for (int i = 0; i < lstDieta.size(); i++) {
			objDieta = (Treatment) lstDieta.elementAt(i);

			subtitulo = objDieta.getName();

			// Status 'N' is a daily diet labelled "Daily". A diet whose expiry has passed is
			// "Ended". Otherwise the row shows "Until" and the end date, with the name cut to 14,
			// 11 or 10 characters so each suffix fits.
			if (objDieta.getStatus() == 'N') {
				if (subtitulo.length() > 14) {
					subtitulo = subtitulo.substring(0, 14);
					subtitulo = subtitulo + "...";
				}
				titulo = subtitulo + " - Daily";
			} else if ((objDieta.getExpiryDate().getTime() < (new Date()).getTime())) {
				if (subtitulo.length() > 11) {
					subtitulo = subtitulo.substring(0, 11);
					subtitulo = subtitulo + "...";
				}
				titulo = subtitulo + " - Ended";
			} else {
				if (subtitulo.length() > 10) {
					subtitulo = subtitulo.substring(0, 10);
					subtitulo = subtitulo + "...";
				}
				titulo = subtitulo + " - Until " + DateFormatter.formatDayMonthName(objDieta.getExpiryDate());
			}
			lAgendamentoDieta.append(titulo, null);
		}
	}

	/**
	 * Rebuilds the medical test List and Vector. The old List must exist because it is emptied
	 * first.
	 */
	private void alimentarListaExamesAPartirDoBD() {
		Reminder objExame;
		String subtitulo, titulo;

		lExames.deleteAll();

		lExames = new List("Medical Tests", Choice.IMPLICIT);
		lExames.addCommand(getBtIncluirExame());
		lExames.addCommand(getBtVoltarExame());
		lExames.addCommand(getBtExcluirExame());
		lExames.addCommand(getBtExibirExame());
		lExames.setCommandListener(this);

		ExamStore objExameStore = new ExamStore();
		lstExames = objExameStore.loadAllExams();

		//Montar os itens da lista com o nome e as datas de cada exame
		for (int i = 0; i < lstExames.size(); i++) {
			objExame = (Reminder) lstExames.elementAt(i);

			subtitulo = objExame.getName();

			// Three states. A test still in the future shows its date. A test done but awaiting
			// its result shows "Rslt." and the result date. A test with the result date passed
			// shows the result text, when present, and "OK".
			if (objExame.getStart().getTime() > (new Date()).getTime()) {
				if (subtitulo.length() > 11) {
					subtitulo = subtitulo.substring(0, 11);
					subtitulo = subtitulo + "...";
				}
				titulo = subtitulo + " - " + DateFormatter.formatDateTime(objExame.getStart()) + "hs";
			} else if ((objExame.getEnd().getTime() > (new Date()).getTime())) {
				if (subtitulo.length() > 9) {
					subtitulo = subtitulo.substring(0, 9);
					subtitulo = subtitulo + "...";
				}
				titulo = subtitulo + " - Rslt. " + DateFormatter.formatDateTime(objExame.getEnd()) + "hs";
			} else {
				if (subtitulo.length() > 7) {
					subtitulo = subtitulo.substring(0, 7);
					subtitulo = subtitulo + "...";
				}
				titulo = subtitulo + " - ";
				if (objExame.getResult().length() > 0) {
					titulo = titulo + objExame.getResult() + " - ";
				}
				titulo = titulo + DateFormatter.formatDateTime(objExame.getEnd()) + "hs OK";
			}

			lExames.append(titulo, null);
		}
	}

	/**
	 * Copies the consultation form into objConsultaAtual. The practitioner is found by matching
	 * the selected combo text against lstProfSaude names.
	 */
	private void salvarConsultaAtual() {
		if (!usarOutroProfDaConsulta) {
			Practitioner objProfSaudeAtual = null;

			for (int i = 0; i < lstProfSaude.size(); i++) {
				objProfSaudeAtual = (Practitioner) lstProfSaude.elementAt(i); //Procurar o profissional de saúde
				if (objProfSaudeAtual.getName().equals(cpEscolhaProfSaudeConsulta.getString(cpEscolhaProfSaudeConsulta.getSelectedIndex()))) {
					objConsultaAtual.setDoctor(objProfSaudeAtual);
					break;
				}
			}
			// The loop variable is null afterwards only when lstProfSaude is empty, and then
			// record 1 becomes the doctor. With a non-empty list and no name match, the visit
			// keeps the doctor it already had.
			if (objProfSaudeAtual == null) {
				HealthProfileStore objProfSaudeStore = new HealthProfileStore();

				Practitioner objProfSaude = objProfSaudeStore.loadRecord(1);

				objConsultaAtual.setDoctor(objProfSaude);
			}
		} else {
			// For "Another", record 1 is stored as the doctor and the typed name is kept
			// separately. Views and list rows prefer the typed name when it is set.
			HealthProfileStore objProfSaudeStore = new HealthProfileStore();
			Practitioner objProfSaude = objProfSaudeStore.loadRecord(1);
			objConsultaAtual.setDoctor(objProfSaude);
			objConsultaAtual.setOtherPractitioner(campoOutroProfDaConsulta.getString());
		}

		objConsultaAtual.setDate(cpDataConsulta.getDate());
		objConsultaAtual.setTemperature(campoTemperaturaConsulta.getString());
		objConsultaAtual.setBloodPressure(campoPressaoConsulta.getString());
		objConsultaAtual.setNotes(campoObsConsulta.getString());
	}

	/**
	 * Collects today's events and all recurring 'S' events into vAgeDia, then sets the home
	 * screen's agenda choice to one row per event type present, with its icon, or a single "No new
	 * event." row.
	 */
	public void geraAgendaDoDia() {
		Vector vTodosAgenda = new AgendaStore().loadAll();
		boolean[] vetorFlags = {false, false, false, false};

		vAgeDia = new Vector();

		//Montar um vetor com os eventos do dia e os recorrentes
		for (int i = 0; i < vTodosAgenda.size(); i++) {
			AgendaEntry eventoAtual = (AgendaEntry) vTodosAgenda.elementAt(i);

			boolean mesmoDia;
			Date dataAtual = new Date();
			Date dataAgenda = eventoAtual.getDate();

			Calendar c1 = Calendar.getInstance();
			Calendar c2 = Calendar.getInstance();

			c1.setTime(dataAtual);
			c2.setTime(dataAgenda);

			// Same-day test on day of month, month and year only, so the time of day is ignored.
			mesmoDia = c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH) &&
			c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) && c1.get(Calendar.YEAR) ==
			c2.get(Calendar.YEAR);

			// Recurring diet entries carry their first date but fire by time of day, so they are
			// always included.
			if (mesmoDia || eventoAtual.getStatus() == 'S') {
				vAgeDia.addElement(eventoAtual);

				if (eventoAtual.getType() == 'C') {
					vetorFlags[0] = true;
				} else if (eventoAtual.getType() == 'E') {
					vetorFlags[1] = true;
				} else if (eventoAtual.getType() == 'M') {
					vetorFlags[2] = true;
				} else if (eventoAtual.getType() == 'D') {
					vetorFlags[3] = true;
				}
			}
		}
		cpAgendaDoDia.deleteAll();
		if (vAgeDia.isEmpty()) {
			cpAgendaDoDia.append("No new event.", null);
		} else {
			if (vetorFlags[0]) {
				cpAgendaDoDia.append("Consultation", getImage("consulta"));
			}
			if (vetorFlags[1]) {
				cpAgendaDoDia.append("Medical Tests", getImage("exame"));
			}
			if (vetorFlags[2]) {
				cpAgendaDoDia.append("Medications", getImage("medicamento"));
			}
			if (vetorFlags[3]) {
				cpAgendaDoDia.append("Diet", getImage("dieta"));
			}
		}
		// Also refreshes the full agenda list so that both views reflect the same store contents.
		this.alimentarListaAgendaAPartirDoBD();
	}

	/**
	 * Loads "/label.png" from the JAR and returns null when it is missing. ChoiceGroup.append
	 * accepts a null image, so a missing icon shows text only.
	 */
	public Image getImage(String label) {
		Image imagem = null;
		try {
			imagem = Image.createImage("/" + label + ".png");
		} catch (IOException e) {
		}
		return imagem;
	}

	private void abrirProfSaudeSelecionadoParaEdicao() {
		if (lstProfSaude != null && !lstProfSaude.isEmpty()) {
			int indice = lstListaProfSaude.getSelectedIndex();
			objProfSaudeAtual = (Practitioner) lstProfSaude.elementAt(indice);
			switchDisplayable(null, new HealthPractitionerView(this, objProfSaudeAtual).getForm());
		}
	}

	/**
	 * Builds the activation form. The registration code comes from the device identifier, read
	 * through a vendor-specific system property chosen by the platform string.
	 */
	public void iniciaFormSenha() {
		// Obtém o IMEI do celular
		String platform = "";
		String imei;
		try {
			platform = System.getProperty("microedition.platform");
			platform = platform.toLowerCase();
			if (platform.indexOf("nokia") >= 0) {
				imei = System.getProperty("com.nokia.IMEI");
				// A property that comes back null makes lastIndexOf throw, and the catch then sets
				// "null". Both that case and a property whose text contains "null" lead to the
				// fallbacks.
				if (imei.lastIndexOf("null") >= 0) {
					imei = System.getProperty("phone.IMEI");
				}
				if (imei.lastIndexOf("null") >= 0) {
					imei = System.getProperty("com.nokia.mid.imei");
				}
			} else if (platform.indexOf("motorola") >= 0) {
				imei = System.getProperty("com.motorola.IMEI");
				if (imei.lastIndexOf("null") >= 0) {
					imei = System.getProperty("IMEI");
				}
			} else if (platform.indexOf("samsung") >= 0) {
				imei = System.getProperty("com.samsung.imei");
			} else if (platform.indexOf("siemens") >= 0) {
				imei = System.getProperty("com.siemens.imei");
			} else {
				imei = System.getProperty("IMEI");
			}
		} catch (Exception e) {
			imei = "null";
		}

		// When no identifier is found, the lower-case platform string is used instead, so devices
		// of the same model share a code.
		if (imei == null || imei.lastIndexOf("null") >= 0) {
			imei = platform;
		}

		// Código para converter imei em string identificaçao
		int aux = imei.hashCode();
		// Turns the identifier into exactly 8 digits. The absolute hashCode is cut to 8 when
		// longer. When shorter, it is doubled until it exceeds 8 characters and then cut. Example:
		// "12345" becomes "1234512345" and then "12345123".
		if (aux < 0) {
			aux = -aux;
		}
		imei = aux + "";
		int tamanhoAtual = imei.length();
		if (tamanhoAtual > 8) {
			imei = imei.substring(0, 8);
		} else if (tamanhoAtual < 8) {
			while (imei.length() <= 8) {
				imei = imei + imei;
			}
			imei = imei.substring(0, 8);
		}
		// Cria o numero de Registro
		campoNumReg = new StringItem("C\u00f3digo de Registro:", imei);
		// The counter-password field accepts up to 8 digits, but the check in commandAction
		// requires exactly 4.
		campoSenha = new TextField("Contra-senha:", "", 8, TextField.NUMERIC);
		btAtivar = new Command("Ativar", Command.OK, 0);

		StringItem campoTexto = new StringItem("", "Para comprar e ativar, acesse: www.acmesoft.example");

		fSenha = new Form("Ativa\u00e7\u00e3o do LorsaTo", new Item[]{campoTexto, campoNumReg, campoSenha});
		fSenha.addCommand(btAtivar);
		fSenha.setCommandListener(this); // registra o listenner
	}

	/**
	 * Second start phase, run from startApp after the lists exist. It shows the home form, then
	 * loads or seeds settings, builds today's agenda and starts the checker.
	 */
	public void startMIDlet() {
		switchDisplayable(null, getLorsaTo());
		parametros = new LabeledAmount();
		SettingsStore objConfigStore = new SettingsStore();

		// On first run the default "15;0" is saved: a 15-minute early warning and sound 0.
		if (objConfigStore.getRecordCount() == 0) {
			objConfigStore.saveParameter("15;0");
			parametros = new LabeledAmount("15;0");
		} else {
			parametros = new LabeledAmount(objConfigStore.loadParameter());
		}

		geraAgendaDoDia();

		//iniciar a verificação de horários para o aviso de próximos eventos
		verificadorHorarios = new AgendaCheckTask(this);
		timerHorarios = new Timer();
		// First check after 2 seconds, then every 40 seconds. verificaAcaoAgenda uses a 40000 ms
		// window for recurring events to match this period.
		timerHorarios.schedule(verificadorHorarios, 2000, 40000);

		HealthProfileStore pProfSaudeStore = new HealthProfileStore();

		int qtdade = pProfSaudeStore.getCount();
		// With no practitioner records, placeholders are created: disease record 1 and
		// practitioner record 1, both named "Select". Every combo shows them at index 0, and
		// saving with no choice or with "Another" stores id 1.
		if (qtdade == 0) {
			Disease objDoenca = new Disease();
			objDoenca.setRecordId(1);
			objDoenca.setName("Select");
			objDoenca.setCategory("Chronic");
			objDoenca.setNotes("");
			DiseaseStore objDoencaStore = new DiseaseStore();
			objDoencaStore.saveDisease(objDoenca, true);

			Practitioner objProfSaudePadrao = new Practitioner();
			objProfSaudePadrao.setId(1); //pelo menos um registro de profissional de saúde
			objProfSaudePadrao.setName("Select");
			pProfSaudeStore.save(objProfSaudePadrao, true);
		}

		UserStore objUsuaStore = new UserStore();
		PatientRecord objUsuarioBD = objUsuaStore.loadUser();

		// A stored name shorter than 2 characters counts as no profile, so the alert leads
		// straight to the personal data form.
		if (objUsuarioBD.getName().length() < 2) {
			meuAlert("Enter your personal data.", getFormDadosPessoais());
		}
	}

	public void resumeMIDlet() {
	}

	/**
	 * Every regular screen change goes through here so exibivel stays current. The alarm code is
	 * the exception and calls setCurrent directly.
	 */
	public void switchDisplayable(Alert alert, Displayable nextDisplayable) {
		exibivel = nextDisplayable;

		Display display = getDisplay();
		if (alert == null) {
			display.setCurrent(nextDisplayable);
		} else {
			display.setCurrent(alert, nextDisplayable);
		}
	}

	/**
	 * The null-command and terms-of-use checks run before the per-screen chain and do not return,
	 * so execution continues into the chain below.
	 */
	public void commandAction(Command command, Displayable displayable) {
		if (command == null) {
			switchDisplayable(null, fDadosPessoais);
		} else if (command == this.btVoltarTermos) {
			switchDisplayable(null, lMenuPrinc);
		}
		// Activation check: the 8-digit code gives two position-weighted sums, with weights 1..8
		// and 8..1, and the sums of its first and last four digits. The four expected digits are
		// ctrl1, ctrl2, ctrl1+total1 and ctrl2+total2, each mod 10. Codes not 8 long or answers
		// not 4 long fail without computing anything.
		if (displayable == fSenha) {
			if (command == btAtivar) {
				PasswordStore senhaBD = new PasswordStore();
				String numReg = campoNumReg.getText();
				String contraSenha = campoSenha.getString();
				boolean ativo = false;
				String codigo = numReg;
				if (codigo.length() != 8) {
					ativo = false;
				} else {
					if ((contraSenha.length() != 4)) {
						ativo = false;
					} else {
						int ctrl1 = 0;
						int ctrl2 = 0;
						int total1 = 0;
						int total2 = 0;
						for (int s = 0; s < 8; s++) {
							int achar = Integer.parseInt((new StringBuffer().append(codigo.charAt(s)).append("")).toString());
							ctrl1 += achar * (s + 1);
							ctrl2 += achar * (8 - s);
							if (s < 4) {
								total1 += achar;
							} else {
								total2 += achar;
							}
						}
						String senha = "";
						senha = senha + (ctrl1 % 10);
						senha = senha + (ctrl2 % 10);
						senha = senha + ((ctrl1 + total1) % 10);
						senha = senha + ((ctrl2 + total2) % 10);
						if (contraSenha.equals(senha)) {
							ativo = true;
						}
					}
				}

				// On success the registration code is stored. The user is then sent to personal
				// data when no profile exists, otherwise to the home screen.
				if (ativo) {
					senhaBD.savePassword(campoNumReg.getText());

					UserStore objUsuaStore = new UserStore();
					PatientRecord objUsuarioBD = objUsuaStore.loadUser();

					if (objUsuarioBD.getName().length() < 2) {
						meuAlert("Contra-senha correta. Obrigado por registrar o LorsaTo!\nPara iniciar, informe seus dados pessoais.", getFormDadosPessoais());
					} else {
						meuAlert("Contra-senha correta. Obrigado por registrar o LorsaTo!", getLorsaTo());
					}
				} else {
					meuAlert("Contra-senha incorreta!", displayable);
				}
				return;
			}
		} else if (displayable == fMenuPrinc) {
			if (command == this.btChamarNumEmerg) {
				UserStore objUsuaStore = new UserStore();
				PatientRecord objUsuarioBD = objUsuaStore.loadUser();

				String numero = objUsuarioBD.getPhone();
				DateFormatter.dial(numero, this);
				return;
			} else if (command == btMenuPrinc) {
				switchDisplayable(null, getListMenuPrincipal());
				return;
			} else if (command == btVerDadosPessoais) {
				switchDisplayable(null, getListaDadosPessoais());
				return;
			}
		} else if (displayable == fAgendaLista) {
			if (command == this.btIrMenuAgendaDoDiaLista) {
				switchDisplayable(null, getListMenuPrincipal());
				return;
			} else if (command == btVoltarAgendaDoDiaLista) {
				switchDisplayable(null, getLorsaTo());
				return;
			}
		} else if (displayable == fConfirmacao) {
			// Confirms an alarm. It stops and closes the sound, deletes the event when it is
			// one-shot ('N'), and keeps recurring ('S') events for the next day. It then rebuilds
			// both agenda views and cancels the repeating alarm task so it stops firing.
			if (command == btFormConfirma) {
				try {
					if (player != null) {
						player.stop();
						player.close();
					}
				} catch (MediaException e1) {
					e1.printStackTrace();
				}
				if (eventoRemetido.getStatus() == 'N') {
					AgendaStore obAgenda = new AgendaStore();
					obAgenda.deleteEntry(eventoRemetido.getRecordId());
				}
				alimentarListaAgendaAPartirDoBD();
				geraAgendaDoDia();
				switchDisplayable(null, exibivel);
				timerAlarme.cancel();
				alarmeAgenda.cancel();

				return;
			}
		} else if (displayable == fConsulta) {
			if (command == this.btSalvarFConsulta) {
				// Index 0 is the "Select" placeholder and is refused. "Another" needs at least 2
				// typed characters.
				if (cpEscolhaProfSaudeConsulta.getSelectedIndex() == 0) {
					meuAlert("Select a Health Practitioner. ");
					return;
				} else if (usarOutroProfDaConsulta && campoOutroProfDaConsulta.getString().length() < 2) {
					meuAlert("Enter another Health Practitioner. ");
					return;
				}
				salvarConsultaAtual();

				int sucesso = -1;
				ConsultaStore consultaStore = new ConsultaStore();
				// Id 0 marks a new visit. An insert returns the new record id, or a negative value
				// on failure, and that id is kept so the agenda entry can point to it.
				if (objConsultaAtual.getId() == 0) {
					sucesso = consultaStore.save(objConsultaAtual, true);
					if (sucesso >= 0) {
						objConsultaAtual.setId(sucesso);
					}
					alimentarListaConsultasAPartirDoBD();
				} else {
					sucesso = consultaStore.save(objConsultaAtual, false);
					// The row index is read before the reload because the reload replaces
					// vConsultas. The same row is then selected in the new List. Old 'C' agenda
					// entries are cleared so the new entry below replaces them.
					int indice = vConsultas.indexOf(objConsultaAtual);
					alimentarListaConsultasAPartirDoBD();
					lstConsultas.setSelectedIndex(indice, true);
					limparAgendamento(sucesso, 'C');
				}

				String mensagem = "";
				if (sucesso >= 0) {
					mensagem = "Data saved successfully.";
					resetarFormConsulta();

					//Cria agenda da consulta
					AgendaEntry objEventoConsulta = new AgendaEntry();
					// The alarm entry is dated amount minutes before the consultation. With 15, a
					// 14:00 visit rings at 13:45.
					objEventoConsulta.setDate(new Date(objConsultaAtual.getDate().getTime() - (parametros.getAmount() * 60 * 1000)));
					String medico = "";
					if (objConsultaAtual.getOtherPractitioner().length() > 0) {
						medico = objConsultaAtual.getOtherPractitioner();
					} else {
						medico = objConsultaAtual.getDoctor().getName();
					}
					objEventoConsulta.setTitle("Consultation: Dr. " + medico);

					objEventoConsulta.setType('C');
					objEventoConsulta.setItemId(objConsultaAtual.getId());

					AgendaStore objAgendaStore = new AgendaStore();
					objAgendaStore.saveEntry(objEventoConsulta, true);
					geraAgendaDoDia();
				} else {
					mensagem = "Unable to save. Please try again.";
				}
				this.meuAlert(mensagem, lstConsultas);
				return;
			} else if (command == this.btVoltarFConsulta) {
				if (lstConsultas.size() > 0) {
					switchDisplayable(null, lstConsultas);
				} else {
					switchDisplayable(null, lMenuPrinc);
				}
				return;
			}
		} else if (displayable == fDadosPessoais) {
			if (command == btSalvarDadosPessoais) {
				salvarDadosPessoais(displayable);
				return;
			} else if (command == btVoltarDadosPessoais) {
				salvarDadosPessoais(displayable);
				return;
			}
		} else if (displayable == fAgendamentoDieta) {
			// Removes the last alarm time from the text. Each time is appended followed by a
			// space, and both this code and criarDietasNaAgenda treat the last split token as not
			// a time. Keeping the first size-2 tokens therefore drops the final time.
			if (command == btExclHorarioAliment) {
				String sAux = "";
				Vector vItens = DateFormatter.splitToVector(cpHorariosDieta.getText(), ' ');
				if (vItens.size() == 0 || vItens.size() == 1) {
					cpHorariosDieta.setText("");
				} else {
					for (int i = 0; i < vItens.size() - 2; i++) {
						String itemAtual = (String) vItens.elementAt(i);
						sAux += itemAtual + " ";
					}
					cpHorariosDieta.setText(sAux);
				}
				return;
			} else if (command == btIncluirHorarioAliment) {
				switchDisplayable(null, getFormHorarioAlimento());
				return;
			} else if (command == btSalvarDieta) {
				String descricao = campoDescricaoDieta.getString();

				// A diet needs a name of at least 2 characters and a real practitioner choice.
				// Index 0 is the placeholder, and the last entry ("Another") needs typed text.
				if (descricao.length() < 2) {
					meuAlert("Enter the name.");
					return;
				}

				if (cpProfSaudeDaDieta.isSelected(0)) {
					meuAlert("Select a Health Practitioner.  ");
					return;
				} else if (cpProfSaudeDaDieta.isSelected((cpProfSaudeDaDieta.size() - 1))) {
					if (campoOutroProfDaDieta.getString().length() < 2) {
						meuAlert("Select a Health Practitioner.  ");
						return;
					}
				}

				salvarDietaAtual();

				int sucesso = -1;
				DietStore objDietaStore = new DietStore();
				// Index 0 marks a new diet, and the insert result becomes its index. An existing
				// diet is updated, its row is selected again after the reload, and its old 'D'
				// agenda entries are cleared.
				if (objDietaAtual.getIndex() == 0) {
					sucesso = objDietaStore.save(objDietaAtual, true);
					if (sucesso >= 0) {
						objDietaAtual.setIndex(sucesso);
					}
					alimentarListaDietasAPartirDoBD();
				} else {
					sucesso = objDietaStore.save(objDietaAtual, false);
					alimentarListaDietasAPartirDoBD();
					int indice = lstDieta.indexOf(objDietaAtual);
					lAgendamentoDieta.setSelectedIndex(indice, true);
					limparAgendamento(sucesso, 'D');
				}

				String mensagem = "";
				if (sucesso >= 0) {
					mensagem = "Data saved successfully.";
					// Text still starting with "Use" is the hint shown when no alarm was added, so
					// no agenda entries are created.
					if (!objDietaAtual.getSchedules().startsWith("Use")) {
						criarDietasNaAgenda();
					}
					resetarFormDieta();
				} else {
					mensagem = "Unable to save. Please try again. ";
				}
				meuAlert(mensagem, lAgendamentoDieta);
				return;
			} else if (command == btVoltarFAlimento) {
				// Leaving with alarm text different from the snapshot asks for confirmation first.
				// DietDiscardListener handles the Yes and No answers.
				if (horarios.equals(cpHorariosDieta.getText()) == false) {
					Alert alerta = new Alert("", "The alarm will not be saved. \nAre you sure?", null, AlertType.CONFIRMATION);
					btSim = new Command("Yes", Command.OK, 0);
					btNao = new Command("No", Command.EXIT, 0);
					alerta.addCommand(btSim);
					alerta.addCommand(btNao);
					alerta.setCommandListener(new DietDiscardListener(this));

					Display display = getDisplay();
					display.setCurrent(alerta);
				} else {
					if (lAgendamentoDieta.size() > 0) {
						switchDisplayable(null, lAgendamentoDieta);
					} else {
						switchDisplayable(null, lMenuPrinc);
					}
				}
				return;
			}
		} else if (displayable == fDoencas) {
			if (command == this.btSalvarDoenca) {
				String descricao = campoDoenca.getString();

				if (descricao.length() < 2) {
					meuAlert("Enter the name.");
					return;
				}

				// The first letter of the chosen type string ("Chronic" or "Acute") is what later
				// decides the row label and the radio index.
				objDoencaAtual.setName(campoDoenca.getString());
				objDoencaAtual.setCategory(cpTipoDoenca.getString(cpTipoDoenca.getSelectedIndex()));
				objDoencaAtual.setNotes(campoDetalhesDoenca.getString());

				int sucesso = -1;
				DiseaseStore objDoencaStore = new DiseaseStore();
				if (objDoencaAtual.getRecordId() == 0) {
					sucesso = objDoencaStore.saveDisease(objDoencaAtual, true);
				} else {
					sucesso = objDoencaStore.saveDisease(objDoencaAtual, false);
				}
				String mensagem = "";
				if (sucesso >= 0) {
					mensagem = "Data saved successfully.";
					// After a save the alert returns to the rebuilt disease List. The test form's
					// disease combo is emptied and refilled so it lists the new name, and it is
					// put back at item index 2 of the test form.
					alimentarListaDoencasAPartirDoBD();
					displayable = lDoencas;

					campoDoenca.setString("");

					if (cpDoencaDoExame == null) {
						cpDoencaDoExame = getCpDoencaDoExame();
					} else {
						cpDoencaDoExame.deleteAll();
					}
					cpDoencaDoExame = resetComboDoencasExames();
					if (fExames != null) {
						fExames.delete(2);
						fExames.insert(2, cpDoencaDoExame);
					}
				} else {
					mensagem = "Unable to save. Please try again. ";
				}
				this.meuAlert(mensagem, displayable);
				return;
			} else if (command == this.btVoltarFDoenca) {
				switchDisplayable(null, lDoencas);
				return;
			}
		} else if (displayable == fExames) {
			if (command == this.btSalvarExame) {
				String nome = campoNomeExame.getString();
				String labor = campoNomeLaboratorio.getString();

				// Test name and laboratory each need at least 3 characters.
				if (nome.length() < 3) {
					meuAlert("Enter the name.");
					return;
				}
				if (labor.length() < 3) {
					meuAlert("Inform a laboratory. ");
					return;
				}
				salvarExameAtual();

				int sucesso = -1;
				ExamStore objExameStore = new ExamStore();
				if (objExameAtual.getId() == 0) {
					sucesso = objExameStore.saveExam(objExameAtual, true);
					if (sucesso >= 0) {
						objExameAtual.setId(sucesso);
					}
					alimentarListaExamesAPartirDoBD();
				} else {
					sucesso = objExameStore.saveExam(objExameAtual, false);
					alimentarListaExamesAPartirDoBD();

					// Index lookup happens after the reload here, so it relies on Reminder.equals
					// matching the edited object against the new Vector's elements.
					int indice = lstExames.indexOf(objExameAtual);
					lExames.setSelectedIndex(indice, true);
					limparAgendamento(sucesso, 'E');
				}

				String mensagem = "";
				if (sucesso >= 0) {
					mensagem = "Data saved successfully.";
					resetarFormExame();

					//Criar agenda do exame
					AgendaEntry objEventoAgenda = new AgendaEntry();
					// Two 'E' entries are saved per test, one for the test and one for the result
					// date, both amount minutes early.
					objEventoAgenda.setDate(new Date(objExameAtual.getStart().getTime() - (parametros.getAmount() * 60 * 1000)));
					objEventoAgenda.setTitle("Medical Tests: " + objExameAtual.getName() + "\nLaboratory: " + objExameAtual.getLaboratory());
					objEventoAgenda.setType('E');
					objEventoAgenda.setItemId(objExameAtual.getId());
					new AgendaStore().saveEntry(objEventoAgenda, true);

					//Agenda do resultado do exame
					objEventoAgenda.setDate(new Date(objExameAtual.getEnd().getTime() - (parametros.getAmount() * 60 * 1000)));
					objEventoAgenda.setTitle("Result(s): " + objExameAtual.getName() + "\nLaboratory: " + objExameAtual.getLaboratory());
					objEventoAgenda.setType('E');
					objEventoAgenda.setItemId(objExameAtual.getId());

					AgendaStore agendaExame = new AgendaStore();
					agendaExame.saveEntry(objEventoAgenda, true);
					geraAgendaDoDia();
				} else {
					mensagem = "Unable to save. Please try again.";
				}
				this.meuAlert(mensagem, lExames);
				return;
			} else if (command == this.btVoltarFExabe) {
				if (lExames.size() > 0) {
					switchDisplayable(null, lExames);
				} else {
					switchDisplayable(null, lMenuPrinc);
				}
				return;
			}
		} else if (displayable == fExibirDieta) {
			if (command == this.btEditarFormExibirDieta) {
				abrirDietaAtualParaEdicao();
				return;
			} else if (command == this.btVoltarFormExibirDieta) {
				switchDisplayable(null, lAgendamentoDieta);
				return;
			}
		} else if (displayable == fExibirDoenca) {
			// Edit from the disease detail screen. getFormDoencas resets the form first, and the
			// selected disease is then loaded. A category starting with 'C' selects radio 0
			// (Chronic), anything else radio 1 (Acute).
			if (command == btEditarExibirDoenca) {
				if (lstDoencas != null && !lstDoencas.isEmpty()) {
					int indice = lDoencas.getSelectedIndex();
					fDoencas = getFormDoencas();
					objDoencaAtual = (Disease) lstDoencas.elementAt(indice);
					campoDoenca.setString(objDoencaAtual.getName());
					if (objDoencaAtual.getCategory().startsWith("C")) {
						cpTipoDoenca.setSelectedIndex(0, true);
					} else {
						cpTipoDoenca.setSelectedIndex(1, true);
					}
					campoDetalhesDoenca.setString(objDoencaAtual.getNotes());
					switchDisplayable(null, fDoencas);
				}
				return;
			} else if (command == btVoltarExibirDoenca) {
				switchDisplayable(null, lDoencas);
				return;
			}
		} else if (displayable == fExibirConsulta) {
			if (command == btEditarFormExibirConsulta) {
				abrirConsultaAtualParaEdicao();
				return;
			} else if (command == btVoltarFormExibirConsulta) {
				switchDisplayable(null, lstConsultas);
				return;
			}
		} else if (displayable == fExibirExame) {
			if (command == btEditarFormExibirExame) {
				abrirExameAtualParaEdicao();
				return;
			} else if (command == btVoltarFormExibirExame) {
				switchDisplayable(null, lExames);
				return;
			}
		} else if (displayable == fHorarioAlimento) {
			if (command == backCommand) {
				switchDisplayable(null, fAgendamentoDieta);
				return;
			} else if (command == btSalvarHorarioAlimento) {
				// The first added time replaces the "Use..." hint. Each time is appended with "hs
				// " so the text reads as space-separated tokens.
				if (cpHorariosDieta.getText().startsWith("Use")) {
					cpHorariosDieta.setText("");
				}
				cpHorariosDieta.setText(cpHorariosDieta.getText() + DateFormatter.formatTime(cpHorarioDieta.getDate()) + "hs ");
				switchDisplayable(null, fAgendamentoDieta);
				return;
			}
		} else if (displayable == fProfSaude) {
			if (command == this.btSalvarFProfSaude) {
				// Practitioner checks: name of at least 2 characters, specialty of at least 3, and
				// each phone either empty or at least 8 characters.
				if (campoNomeProfSaude.getString().length() < 2) {
					meuAlert("Enter the name.", displayable);
					return;
				}
				if (campoTipoProfSaude.getString().length() < 3) {
					meuAlert("Enter one specialty. ", displayable);
					return;
				}
				if (campoFoneConsultProfSaude.getString().length() > 0 && campoFoneConsultProfSaude.getString().length() < 8) {
					meuAlert("Enter the phone correctly.", displayable);
					return;
				}
				if (campoCelularProfSaude.getString().length() > 0 && campoCelularProfSaude.getString().length() < 8) {
					meuAlert("Enter the cell phone correctly. ", displayable);
					return;
				}

				objProfSaudeAtual.setName(campoNomeProfSaude.getString());
				objProfSaudeAtual.setSpecialties(campoTipoProfSaude.getString());
				objProfSaudeAtual.setCellPhone(campoCelularProfSaude.getString());
				objProfSaudeAtual.setPhone(campoFoneConsultProfSaude.getString());
				objProfSaudeAtual.setCouncilRegister(campoCrmProfSaude.getString());
				objProfSaudeAtual.setCity(campoCidadeProfSaude.getString());
				objProfSaudeAtual.setAddress(campoEnderecoProfSaude.getString());
				objProfSaudeAtual.setNotes(campoAnotacoesProfSaude.getString());

				HealthProfileStore profSaudeStore = new HealthProfileStore();
				boolean sucesso;
				List listaProfSaude;
				if (objProfSaudeAtual.getId() == 0) {
					sucesso = profSaudeStore.save(objProfSaudeAtual, true);
					alimentarListaProfSaudeAPartirDoBD();
					listaProfSaude = lstListaProfSaude;
				} else {
					sucesso = profSaudeStore.save(objProfSaudeAtual, false);
					alimentarListaProfSaudeAPartirDoBD();
					listaProfSaude = lstListaProfSaude;
					int indice = lstProfSaude.indexOf(objProfSaudeAtual);
					lstListaProfSaude.setSelectedIndex(indice, true);
				}

				String mensagem = "";
				// Only after a successful save are both practitioner combos cleared and refilled,
				// so the consultation and diet forms list the new or renamed practitioner.
				if (sucesso) {
					mensagem = "Data of " + objProfSaudeAtual.getName() + " saved successfully.";
					clearPractitionerForm();
					recarregarEscolhasProfSaude();
				} else {
					mensagem = "Unable to save. Please try again.";
				}
				meuAlert(mensagem, listaProfSaude);
				return;
			} else if (command == this.btVoltarFProfSaude) {
				if (lstListaProfSaude.size() > 0) {
					switchDisplayable(null, lstListaProfSaude);
				} else {
					switchDisplayable(null, lMenuPrinc);
				}
				return;
			}
		} else if (displayable == lAgenda) {
			if (command == List.SELECT_COMMAND) {
				listAgendaAction();
				return;
			} else if (command == btVoltarAgenda) {
				switchDisplayable(null, getListMenuPrincipal());
				return;
			}
		} else if (displayable == lstConsultas) {
			if (command == List.SELECT_COMMAND) {
				listConsultasAction();
				return;
			} else if (command == btExcluirConsulta) {
				if (vConsultas != null && !vConsultas.isEmpty()) {
					excluaConsulta();
					return;
				}
			} else if (command == btExibirConsulta) {
				switchDisplayable(null, getFormExibirConsulta());
				return;
			} else if (command == btIncluirConsulta) {
				switchDisplayable(null, getFormConsulta());
				return;
			} else if (command == btVoltarConsulta) {
				switchDisplayable(null, getListMenuPrincipal());
				return;
			}
		} else if (displayable == lAgendamentoDieta) {
			if (command == List.SELECT_COMMAND) {
				listDietaAction();
				return;
			} else if (command == btExcluirDieta) {
				if (lstDieta != null && !lstDieta.isEmpty()) {
					int indice = lAgendamentoDieta.getSelectedIndex();
					Treatment dieta = (Treatment) lstDieta.elementAt(indice);
					Alert alerta = new Alert("", "All data of " + dieta.getName() + " will be lost. \nAre you sure?", null, AlertType.CONFIRMATION);
					btSim = new Command("Yes", Command.OK, 0);
					btNao = new Command("No", Command.EXIT, 0);
					alerta.addCommand(btSim);
					alerta.addCommand(btNao);
					alerta.setCommandListener(new DietDeleteListener(this));
					getDisplay().setCurrent(alerta);
					return;
				}
			} else if (command == btExibirDieta) {
				showDietView();
				return;
			} else if (command == btIncluirAgendamentoDieta) {
				switchDisplayable(null, getFormDieta());
				return;
			} else if (command == btVoltarAgendamentoDieta) {
				// Back from the diet list leads to the main menu once the list has been opened
				// from the menu, otherwise to the consultations list.
				if (dietaAbertaPeloMenu) {
					switchDisplayable(null, getListMenuPrincipal());
					return;
				}
				switchDisplayable(null, lstConsultas);
				return;
			}
		} else if (displayable == lDoencas) {
			if (command == List.SELECT_COMMAND) {
				listDoencasAction();
				return;
			} else if (command == btExcluirDoenca) {
				if (lstDoencas != null && !lstDoencas.isEmpty()) {
					excluaDoenca();
					return;
				}
			} else if (command == btExibirDoenca) {
				showDiseaseView();
				return;
			} else if (command == btIncluirDoenca) {
				switchDisplayable(null, getFormDoencas());
				return;
			} else if (command == btVoltarDoenca) {
				switchDisplayable(null, getListaDadosPessoais());
				return;
			}
		} else if (displayable == lExames) {
			if (command == List.SELECT_COMMAND) {
				listExamesAction();
				return;
			} else if (command == btExcluirExame) {
				if (lstExames != null && !lstExames.isEmpty()) {
					int indice = lExames.getSelectedIndex();
					Reminder exame = (Reminder) lstExames.elementAt(indice);
					Alert alerta = new Alert("", "All data of " + exame.getName() + " will be lost. \nAre you sure?", null, AlertType.CONFIRMATION);
					btSim = new Command("Yes", Command.OK, 0);
					btNao = new Command("No", Command.EXIT, 0);
					alerta.addCommand(btSim);
					alerta.addCommand(btNao);
					alerta.setCommandListener(new ExamDeleteListener(this));
					getDisplay().setCurrent(alerta);
					return;
				}
			} else if (command == btExibirExame) {
				showExamView();
				return;
			} else if (command == btIncluirExame) {
				switchDisplayable(null, getFormExames());
				return;
			} else if (command == btVoltarExame) {
				if (examesAbertoPeloMenu) {
					switchDisplayable(null, getListMenuPrincipal());
					return;
				}
				switchDisplayable(null, lstConsultas);
				return;
			}
		} else if (displayable == lMenuPrinc) {
			if (command == List.SELECT_COMMAND) {
				listMenuPrincipalAction();
				return;
			} else if (command == okCommand) {
				listMenuPrincipalAction();
				return;
			} else if (command == btVoltarMenuPrinc) {
				switchDisplayable(null, getLorsaTo());
				return;
			}
		} else if (displayable == lstListaProfSaude) {
			if (command == List.SELECT_COMMAND) {
				listProfSaudeAction();
				return;
			} else if (command == btChamarCelularProfSaude) {
				// The row index maps into lstProfSaude. The number needs at least 8 characters
				// before it is dialled.
				if (lstProfSaude == null || lstProfSaude.isEmpty()) {
					meuAlert("No Practitioner registered.");
					return;
				}
				int indice = lstListaProfSaude.getSelectedIndex();
				Practitioner objProfSaude = (Practitioner) lstProfSaude.elementAt(indice);
				String numero = objProfSaude.getCellPhone();
				if (numero.length() < 8) {
					meuAlert("Cell phone not informed.");
					return;
				}
				DateFormatter.dial(numero, this);
			} else if (command == btChamarConsultorioProfS) {
				if (lstProfSaude == null || lstProfSaude.isEmpty()) {
					meuAlert("No Practitioner registered.");
					return;
				}
				int indice = lstListaProfSaude.getSelectedIndex();
				Practitioner objProfSaude = (Practitioner) lstProfSaude.elementAt(indice);
				String numero = objProfSaude.getPhone();
				if (numero.length() < 8) {
					meuAlert("Phone not informed.");
					return;
				}
				DateFormatter.dial(numero, this);
			} else if (command == btExcluirProfSaude) {
				if (lstProfSaude != null && !lstProfSaude.isEmpty()) {
					excluaProfSaude();
					return;
				}
			} else if (command == btExibirProfSaude) {
				abrirProfSaudeSelecionadoParaEdicao();
				return;
			} else if (command == btIncluirProfSaude) {
				switchDisplayable(null, getFormProfS());
				return;
			} else if (command == btVoltarProfSaude) {
				switchDisplayable(null, getListMenuPrincipal());
				return;
			}
		} else if (displayable == lstDadosPessoais) {
			if (command == List.SELECT_COMMAND) {
				listaDadosPessoaisAction();
				return;
			} else if (command == okCommand) {
				listaDadosPessoaisAction();
				return;
			} else if (command == btVoltarMenuPrinc) {
				switchDisplayable(null, getListMenuPrincipal());
				return;
			}
		} else if (displayable == tScreenSplash && command == SplashScreen.DISMISS_COMMAND) {
			switchDisplayable(null, getLorsaTo());
		}
	}

	/**
	 * Asks before deleting the selected disease. The command objects are created fresh each time,
	 * and the listener finds the current Yes command through obterBtSim.
	 */
	public void excluaDoenca() {
		int indice = lDoencas.getSelectedIndex();
		Disease doenca = (Disease) lstDoencas.elementAt(indice);
		Alert alerta = new Alert("", "All data of " + doenca.getName() + " will be lost. \nAre you sure?", null, AlertType.CONFIRMATION);
		btSim = new Command("Yes", Command.OK, 0);
		btNao = new Command("No", Command.EXIT, 0);
		alerta.addCommand(btSim);
		alerta.addCommand(btNao);
		alerta.setCommandListener(new DiseaseDeleteListener(this));

		Display display = getDisplay();
		display.setCurrent(alerta);
	}

	public void excluaProfSaude() {
		int indice = lstListaProfSaude.getSelectedIndex();
		Practitioner profSaude = (Practitioner) lstProfSaude.elementAt(indice);
		Alert alerta = new Alert("", "All data of " + profSaude.getName() + " will be lost. \nAre you sure?", null, AlertType.CONFIRMATION);
		btSim = new Command("Yes", Command.OK, 0);
		btNao = new Command("No", Command.EXIT, 0);
		alerta.addCommand(btSim);
		alerta.addCommand(btNao);
		alerta.setCommandListener(new PractitionerDeleteListener(this));

		Display display = getDisplay();
		display.setCurrent(alerta);
	}

	public void excluaConsulta() {
		int indice = lstConsultas.getSelectedIndex();
		Visit consulta = (Visit) vConsultas.elementAt(indice);
		Alert alerta = new Alert("", "All data from the consultation with " + consulta.getDoctor().getName() + " on " + DateFormatter.formatDate(consulta.getDate()) + "\nwill be lost. \nAre you sure?", null, AlertType.CONFIRMATION);
		btSim = new Command("Yes", Command.OK, 0);
		btNao = new Command("No", Command.EXIT, 0);
		alerta.addCommand(btSim);
		alerta.addCommand(btNao);
		alerta.setCommandListener(new AppointmentDeleteListener(this));

		Display display = getDisplay();
		display.setCurrent(alerta);
	}

	/**
	 * Lazily builds the home form: logo, patient summary, today's agenda and a health tip. The
	 * item listener lets a tap on an agenda row open that type's events.
	 */
	public Form getLorsaTo() {
		if (fMenuPrinc == null) {
			fMenuPrinc = new Form("LorsaTo",
			new Item[]{getImageItem(), getCampoIdentificacaoTelaInicial(),
			getCpAgendaDoDia(), getCpDicaDeEntrada()});
			fMenuPrinc.addCommand(getBtMenuPrinc());
			fMenuPrinc.addCommand(getBtVerDadosPessoais());
			fMenuPrinc.addCommand(getBtChamarNumEmerg());
			fMenuPrinc.setCommandListener(this);
			fMenuPrinc.setItemStateListener(this);
		}
		return fMenuPrinc;
	}

	public Command getBtMenuPrinc() {
		if (btMenuPrinc == null) {
			btMenuPrinc = new Command("Menu", Command.EXIT, 0);
		}
		return btMenuPrinc;
	}

	public Command getVoltar() {
		if (btVoltarMenuPrinc == null) {
			btVoltarMenuPrinc = new Command("Back", Command.BACK, 0);
		}
		return btVoltarMenuPrinc;
	}

	public Command getOk() {
		if (this.okCommand == null) {
			okCommand = new Command("OK", Command.SCREEN, 0);
		}
		return okCommand;
	}

	/**
	 * Builds the main menu once. listMenuPrincipalAction matches these exact strings, so renaming
	 * an entry means changing both places.
	 */
	public List getListMenuPrincipal() {
		if (lMenuPrinc == null) {
			lMenuPrinc = new List("Main Menu", Choice.IMPLICIT);

			//Incluindo e marcando as opções do list
			lMenuPrinc.append("1. Personal Data", null);
			lMenuPrinc.append("2. Health Practitioners", null);
			lMenuPrinc.append("3. Medications", null);
			lMenuPrinc.append("4. Consultations", null);
			lMenuPrinc.append("5. Medical Tests", null);

			lMenuPrinc.append("6. Diets", null);
			lMenuPrinc.append("7. Measurements", null);
			lMenuPrinc.append("8. Weight Control", null);
			lMenuPrinc.append("9. Agenda", null);
			lMenuPrinc.append("10. Reports", null);

			lMenuPrinc.append("11. Settings", null);
			lMenuPrinc.append("12. Help", null);
			lMenuPrinc.append("13. About", null);
			lMenuPrinc.append("14. Terms of Use", null);
			lMenuPrinc.append("15. Exit", null);

			lMenuPrinc.addCommand(getVoltar());
			lMenuPrinc.addCommand(getOk());
			lMenuPrinc.setCommandListener(this);

			lMenuPrinc.setSelectedFlags(new boolean[]{false, false, false, false, false, false, false, false, false, false, false, false, false, false, false});

		}
		return lMenuPrinc;
	}

	public void listMenuPrincipalAction() {
		String item = getListMenuPrincipal().getString(getListMenuPrincipal().getSelectedIndex());
		if (item == null) {

		} else if (item.equals("1. Personal Data")) {
			switchDisplayable(null, getListaDadosPessoais());
		} else if (item.equals("2. Health Practitioners")) {
			switchDisplayable(null, lstListaProfSaude);
			if (lstListaProfSaude.size() > 0) {
				switchDisplayable(null, lstListaProfSaude);
			} else {
				switchDisplayable(null, getFormProfS());
			}
		} else if (item.equals("3. Medications")) {
			// Opening medications from the menu sets this public flag before the editor is built.
			tratamentoDireto = true;
			MedicationEditor tr = new MedicationEditor(this);
			tr.loadMedications();
			if (tr.getMedicationList().size() <= 0) {
				switchDisplayable(null, tr.getMedicationForm());
			} else {
				switchDisplayable(null, tr.getMedicationList());
			}
		} else if (item.equals("4. Consultations")) {
			// Lists that are empty on entry open the corresponding add form instead.
			alimentarListaConsultasAPartirDoBD();
			if (lstConsultas.size() > 0) {
				switchDisplayable(null, lstConsultas);
			} else {
				switchDisplayable(null, getFormConsulta());
			}
		} else if (item.equals("5. Medical Tests")) {
			examesAbertoPeloMenu = true;
			alimentarListaExamesAPartirDoBD();
			if (lExames.size() > 0) {
				switchDisplayable(null, lExames);
			} else {
				switchDisplayable(null, getFormExames());
			}
		} else if (item.equals("6. Diets")) {
			dietaAbertaPeloMenu = true;
			alimentarListaDietasAPartirDoBD();
			if (lAgendamentoDieta.size() > 0) {
				switchDisplayable(null, lAgendamentoDieta);
			} else {
				switchDisplayable(null, getFormDieta());
			}
		} else if (item.equals("7. Measurements")) {
			MeasurementController measurement = new MeasurementController(this);
			if (measurement.getListScreen().size() <= 0) {
				switchDisplayable(null, measurement.getMeasurementForm());
			} else {
				switchDisplayable(null, measurement.getListScreen());
			}
		} else if (item.equals("8. Weight Control")) {
			switchDisplayable(null, new WeightControlScreen(this).getInitialScreen());
		} else if (item.equals("9. Agenda")) {
			switchDisplayable(null, lAgenda);
		} else if (item.equals("10. Reports")) {
			switchDisplayable(null, new ReportScreen(this).getReportForm());
		} else if (item.equals("11. Settings")) {
			switchDisplayable(null, new SettingsScreen(this).getSettingsForm());
		} else if (item.equals("12. Help")) {
			switchDisplayable(null, new HelpController(this).getHelpList());
		} else if (item.equals("13. About")) {
			meuAlert("Sobre o LorsaTo\n\nLorsaTo - Take care of your health\nVersion 1.0\nDeveloped by Acme Soft\nMore information: www.acmesoft.example/lorsato\n", lMenuPrinc);
		} else if (item.equals("14. Terms of Use")) {
			String titulo = "Terms of Use", textoTermos;
			String[] textoParaTermos = new String[]{
					"By accessing or using LorsaTo you agree to the following Terms of Use, all applicable " +
					"laws and regulations.\r\n ",
					"The use of this application (mobile software) is subject to the availability of Java\u2122 technology " +
					"into the device (mobile phone), regardless of brand, and at least 512 kilobytes (KB) of free space " +
					"for installation and use.\u00a0",
					"By registering data (from the LorsaTo Main Menu) with reminders and/or alarms, it is essential, when " +
					"closing LorsaTo, or as required by the device, to grant permission for the application start when notified.\u00a0",
					"Your phone will prompt (when it's a not multitask device) a text to reopen LorsaTo when you " +
					"have a new event (consultation, medical test, diet and/or medication).\u00a0",
					"Any type of reminder and/or audible alert will only be issued after LorsaTo is reopened (and if " +
					"the application is not running). It is your responsibility to keep the device powered on, check " +
					"the alerts and reopen LorsaTo to confirm the acknowledgment of the scheduled event(s) and create " +
					"a shortcut to quick and easily access the application.\u00a0",
					"If you experience any problems or technical errors on your device when using " +
					"LorsaTo, this must be reported on the Acme Soft website with specific details for due consideration.\r\n ",
					"YOU FURTHER ACKNOWLEDGE AND AGREE THAT IN NO EVENT SHALL ACME SOFT BE LIABLE FOR ANY " +
					"LOSS OF DATA, INJURY, CLAIM, LIABILITY, OR DAMAGE OF ANY KIND RESULTING FROM YOUR USE OR " +
					"NEGLIGENCE OF LORSATO. ACME SOFT SHALL NOT BE LIABLE FOR ANY SPECIAL, DIRECT, " +
					"INDIRECT, INCIDENTAL OR CONSEQUENTIAL DAMAGES OF ANY KIND WHATSOEVER (INCLUDING, " +
					"WITHOUT LIMITATION, LEGAL FEES AND COURT COSTS) IN ANY WAY DUE TO, RESULTING FROM, " +
					"OR ARISING IN CONNECTION WITH THIS APPLICATION.\r\n ",
					"Acme Soft may, without notice, at any time revise these Terms of Use and any other " +
					"information contained in this application by updating it.\r\n ",
					"\u00a9 2011 Acme Soft. All rights reserved.\u00a0"};

			Item[] campos = new Item[textoParaTermos.length];

			for (int i = 0; i < textoParaTermos.length; i++) {
				textoTermos = textoParaTermos[i];
				campos[i] = new StringItem("", textoTermos);
			}

			// The terms form is rebuilt each time it is opened. Its Back command is handled in the
			// first block of commandAction.
			btVoltarTermos = new Command("Back", Command.BACK, 0);

			fTermos = new Form(titulo, campos);
			fTermos.addCommand(btVoltarTermos);

			fTermos.setCommandListener(this);
			switchDisplayable(null, fTermos);
		} else if (item.equals("15. Exit")) {
			exitMIDlet();
		}
	}

	public Command getBtSalvarDadosPessoais() {
		if (btSalvarDadosPessoais == null) {
			btSalvarDadosPessoais = new Command("Save", Command.OK, 0);
		}
		return btSalvarDadosPessoais;
	}

	public Command getBtVoltarDadosPessoais() {
		if (btVoltarDadosPessoais == null) {
			btVoltarDadosPessoais = new Command("Back", Command.BACK, 0);
		}
		return btVoltarDadosPessoais;
	}

	/**
	 * Builds the profile form once and fills it from the stored patient. Later calls return the
	 * same form unchanged and do not reload it.
	 */
	public Form getFormDadosPessoais() {
		if (fDadosPessoais == null) {
			fDadosPessoais = new Form("Profile", new Item[]{
						getCpNomeUsua(), getCpDataNasc(), getCpSexo(),
						getCpAlturaDadosPessoais(),
						getCpTipoSang(), getCpDoadorDP(),
						getCpAtivFisica(),
						getCpPlanoSaudeDP(), getCpHospitalRefDP(),
						getCpContatoEmergDP(), getCpFoneEmergenciaDP(),
						getCpFoneRes(), getCpFoneCom(),
						getCpFoneCel(), getCpEndereco(), getCpCidade()});
			fDadosPessoais.addCommand(getBtSalvarDadosPessoais());
			fDadosPessoais.addCommand(getBtVoltarDadosPessoais());
			fDadosPessoais.setCommandListener(this);

			//Exibição dos dados do paciente em formDadosPessoais
			UserStore objPacienteStore = new UserStore();
			PatientRecord objPaciente = objPacienteStore.loadUser();

			//Exibição dos dados pessoais
			campoNomeUsua.setString(objPaciente.getName());
			campoDataNasc.setDate(objPaciente.getDate());
			// Gender 'X' maps to index 0 "Select", 'M' to 1, and anything else to 2 "Female".
			if (objPaciente.getGender() == 'X') {
				cpSexo.setSelectedIndex(0, true);
			} else if (objPaciente.getGender() == 'M') {
				cpSexo.setSelectedIndex(1, true);
			} else {
				cpSexo.setSelectedIndex(2, true);
			}

			campoAltura.setString(objPaciente.getHeight() + "");
			int indx = 0;
			// Blood type text is mapped to its position in cpSangue's order. An unknown or empty
			// type stays at 0 "Select".
			if (objPaciente.getBloodType().equals("A+")) {
				indx = 1;
			} else if (objPaciente.getBloodType().equals("A-")) {
				indx = 2;
			} else if (objPaciente.getBloodType().equals("B+")) {
				indx = 3;
			} else if (objPaciente.getBloodType().equals("B-")) {
				indx = 4;
			} else if (objPaciente.getBloodType().equals("AB+")) {
				indx = 5;
			} else if (objPaciente.getBloodType().equals("AB-")) {
				indx = 6;
			} else if (objPaciente.getBloodType().equals("O+")) {
				indx = 7;
			} else if (objPaciente.getBloodType().equals("O-")) {
				indx = 8;
			}
			cpSangue.setSelectedIndex(indx, true);

			// Organ donor is stored as the text "true" or "false". An empty value means it was
			// never saved and the checkbox default is kept.
			if (!objPaciente.getOrganDonor().equals("")) {
				if (objPaciente.getOrganDonor().equals("true")) {
					cpDoador.setSelectedIndex(0, true);
				} else {
					cpDoador.setSelectedIndex(0, false);
				}
			}

			// Activity is matched by first letter: L is Light, M is Moderated, anything else is
			// Intense.
			if (objPaciente.getPhysicalActivity().startsWith("L")) {
				cpAtividade.setSelectedIndex(0, true);
			} else if (objPaciente.getPhysicalActivity().startsWith("M")) {
				cpAtividade.setSelectedIndex(1, true);
			} else {
				cpAtividade.setSelectedIndex(2, true);
			}

			campoPlanoSaude.setString(objPaciente.getHealthPlan());
			campoHospRef.setString(objPaciente.getReference());
			campoNomeContEmergencia.setString(objPaciente.getEmergencyContact());
			campoFoneEmergencia.setString(objPaciente.getPhone());

			campoFoneRes.setString(objPaciente.getHomePhone());
			campoFoneCom.setString(objPaciente.getBusinessPhone());
			campoFoneCel.setString(objPaciente.getCellPhone());
			campoEnd.setString(objPaciente.getAddress());
			campoCidade.setString(objPaciente.getCityAndState());

		}

		return fDadosPessoais;
	}

	public TextField getCpNomeUsua() {
		if (campoNomeUsua == null) {
			campoNomeUsua = new TextField("Name:", "Fulano de Tal", 96, TextField.ANY);
		}
		return campoNomeUsua;
	}

	public DateField getCpDataNasc() {
		if (campoDataNasc == null) {
			campoDataNasc = new DateField("Date of birth:", DateField.DATE);
			campoDataNasc.setDate(new Date(156826800000L));
		}
		return campoDataNasc;
	}

	public TextField getCpFoneRes() {
		if (campoFoneRes == null) {
			campoFoneRes = new TextField("Home phone:", "", 32, TextField.PHONENUMBER);
		}
		return campoFoneRes;
	}

	public TextField getCpFoneCom() {
		if (campoFoneCom == null) {
			campoFoneCom = new TextField("Business phone:", "", 32, TextField.PHONENUMBER);
		}
		return campoFoneCom;
	}

	public TextField getCpEndereco() {
		if (campoEnd == null) {
			campoEnd = new TextField("Address:", "", 200, TextField.ANY);
		}
		return campoEnd;
	}

	public Command getBtIncluirDoenca() {
		if (btIncluirDoenca == null) {
			btIncluirDoenca = new Command("Add", Command.SCREEN, 0);
		}
		return btIncluirDoenca;
	}

	public Command getBtVoltar() {
		if (this.btVoltarDoenca == null) {
			btVoltarDoenca = new Command("Back", Command.BACK, 0);
		}
		return btVoltarDoenca;
	}

	public Command getBtExcluirDoenca() {
		if (this.btExcluirDoenca == null) {
			btExcluirDoenca = new Command("Delete", Command.SCREEN, 2);
		}
		return btExcluirDoenca;
	}

	public Command getBtVoltarFDoenca() {
		if (this.btVoltarFDoenca == null) {
			btVoltarFDoenca = new Command("Back", Command.BACK, 0);
		}
		return btVoltarFDoenca;
	}

	public Command getBtSalvarDoenca() {
		if (this.btSalvarDoenca == null) {
			btSalvarDoenca = new Command("Save", Command.OK, 0);
		}
		return btSalvarDoenca;
	}

	public void listDoencasAction() {
		String item = lDoencas.getString(lDoencas.getSelectedIndex());
		showDiseaseView();
	}

	/**
	 * Each call gives a blank disease form with a new Disease of record id 0, which the save
	 * handler treats as an insert. Edit paths load the chosen disease after calling this.
	 */
	public Form getFormDoencas() {
		if (fDoencas == null) {
			fDoencas = new Form("Disease or Allergy",
			new Item[]{getCpDoenca(), getCpTipoDoenca(),
			getCpDetalhesDoenca()});
			fDoencas.addCommand(getBtVoltarFDoenca());
			fDoencas.addCommand(getBtSalvarDoenca());
			fDoencas.setCommandListener(this);

			objDoencaAtual = new Disease();
			clearDiseaseForm();
		} else {
			objDoencaAtual = new Disease();
			clearDiseaseForm();
		}

		return fDoencas;
	}

	public TextField getCpDoenca() {
		if (campoDoenca == null) {
			campoDoenca = new TextField("Name:", " ", 96, TextField.ANY);
		}
		return campoDoenca;
	}

	public void listProfSaudeAction() {
		abrirProfSaudeSelecionadoParaEdicao();
		String item = lstListaProfSaude.getString(lstListaProfSaude.getSelectedIndex());
	}

	public Command getBtIncluirProfS() {
		if (btIncluirProfSaude == null) {
			btIncluirProfSaude = new Command("Add", Command.SCREEN, 2);
		}
		return btIncluirProfSaude;
	}

	public Command getBtVoltarProfS() {
		if (btVoltarProfSaude == null) {
			btVoltarProfSaude = new Command("Back", Command.BACK, 0);
		}
		return btVoltarProfSaude;
	}

	public Command getBtExcluirProfS() {
		if (btExcluirProfSaude == null) {
			btExcluirProfSaude = new Command("Delete", Command.SCREEN, 4);
		}
		return btExcluirProfSaude;
	}

	public Command getBtSalvarFProfS() {
		if (btSalvarFProfSaude == null) {
			btSalvarFProfSaude = new Command("Save", Command.OK, 0);
		}
		return btSalvarFProfSaude;
	}

	public Command getBtVoltarFProfS() {
		if (btVoltarFProfSaude == null) {
			btVoltarFProfSaude = new Command("Back", Command.BACK, 0);
		}
		return btVoltarFProfSaude;
	}

	/**
	 * Same contract as the disease form: each call clears the fields and installs a new
	 * Practitioner with id 0.
	 */
	public Form getFormProfS() {
		if (fProfSaude == null) {
			fProfSaude = new Form("Health Practitioner",
			new Item[]{getCpNomeProfSaude(), getCpTipoProfSaude(),
			getCpFoneConsultProfSaude(), getCpCelularProfSaude(),
			getCpCrmProfSaude(), getCpEnderecoProfSaude(),
			getCpCidadeProfSaude(), getCpAnotacoesProfSaude()});
			fProfSaude.addCommand(getBtSalvarFProfS());
			fProfSaude.addCommand(getBtVoltarFProfS());
			fProfSaude.setCommandListener(this);

			objProfSaudeAtual = new Practitioner();
			clearPractitionerForm();
		} else {
			objProfSaudeAtual = new Practitioner();
			clearPractitionerForm();
		}

		return fProfSaude;
	}

	public TextField getCpNomeProfSaude() {
		if (campoNomeProfSaude == null) {
			campoNomeProfSaude = new TextField("Name:", " ", 96, TextField.ANY);
		}
		return campoNomeProfSaude;
	}

	public TextField getCpFoneConsultProfSaude() {
		if (campoFoneConsultProfSaude == null) {
			campoFoneConsultProfSaude = new TextField("Phone:", "", 32, TextField.PHONENUMBER);
		}
		return campoFoneConsultProfSaude;
	}

	public TextField getCpCelularProfSaude() {
		if (campoCelularProfSaude == null) {
			campoCelularProfSaude = new TextField("Cell phone:", "", 32, TextField.PHONENUMBER);
		}
		return campoCelularProfSaude;
	}

	public TextField getCpCrmProfSaude() {
		if (campoCrmProfSaude == null) {
			campoCrmProfSaude = new TextField("Council register:", "0", 32, TextField.NUMERIC);
		}
		return campoCrmProfSaude;
	}

	public TextField getCpCidadeProfSaude() {
		if (campoCidadeProfSaude == null) {
			campoCidadeProfSaude = new TextField("City and State:", " ", 96, TextField.ANY);
		}
		return campoCidadeProfSaude;
	}

	public TextField getCpEnderecoProfSaude() {
		if (campoEnderecoProfSaude == null) {
			campoEnderecoProfSaude = new TextField("Address:", " ", 200, TextField.ANY);
		}
		return campoEnderecoProfSaude;
	}

	public Command getBtIncluirConsulta() {
		if (btIncluirConsulta == null) {
			btIncluirConsulta = new Command("Add", Command.SCREEN, 0);
		}
		return btIncluirConsulta;
	}

	public Command getBtVoltarConsulta() {
		if (btVoltarConsulta == null) {
			btVoltarConsulta = new Command("Back", Command.BACK, 0);
		}
		return btVoltarConsulta;
	}

	public Command getBtExcluirConsulta() {
		if (btExcluirConsulta == null) {
			btExcluirConsulta = new Command("Delete", Command.SCREEN, 2);
		}
		return btExcluirConsulta;
	}

	public Command getBtVoltarFConsulta() {
		if (btVoltarFConsulta == null) {
			btVoltarFConsulta = new Command("Back", Command.BACK, 0);
		}
		return btVoltarFConsulta;
	}

	public Command getBtSalvarFConsulta() {
		if (btSalvarFConsulta == null) {
			btSalvarFConsulta = new Command("Save", Command.OK, 0);
		}
		return btSalvarFConsulta;
	}

	public void listConsultasAction() {
		String item;
		switchDisplayable(null, getFormExibirConsulta());
		item = lstConsultas.getString(lstConsultas.getSelectedIndex());
	}

	// Os itens entram um a um: no MicroEmulator, insert() falha num Form criado já cheio (Item[])
	static Form criarForm(String titulo, Item[] itens) {
		Form form = new Form(titulo);
		for (int i = 0; i < itens.length; i++) {
			form.append(itens[i]);
		}
		return form;
	}

	/**
	 * Item order: practitioner combo 0, date 1, temperature 2, pressure 3, notes 4. The optional
	 * "Another" field is inserted at 1. Each call also resets the form and installs a new Visit.
	 */
	public Form getFormConsulta() {
		if (fConsulta == null) {
			fConsulta = criarForm("Consultation",
			new Item[]{getCpEscolhaProfSaudeConsulta(),
			getCpDataConsulta(), getCpTemperaturaConsulta(),
			getCpPressaoConsulta(), getCpObsConsulta()});
			fConsulta.addCommand(getBtVoltarFConsulta());
			fConsulta.addCommand(getBtSalvarFConsulta());
			fConsulta.setCommandListener(this);
			fConsulta.setItemStateListener(this);

			objConsultaAtual = new Visit();
			resetarFormConsulta();
		} else {
			objConsultaAtual = new Visit();
			resetarFormConsulta();
		}
		return fConsulta;
	}

	public ChoiceGroup getCpEscolhaProfSaudeConsulta() {
		if (cpEscolhaProfSaudeConsulta == null) {
			cpEscolhaProfSaudeConsulta = new ChoiceGroup("With:", Choice.POPUP);
			cpEscolhaProfSaudeConsulta.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);
		}
		return cpEscolhaProfSaudeConsulta;
	}

	public DateField getCpDataConsulta() {
		if (cpDataConsulta == null) {
			cpDataConsulta = new DateField("When:", DateField.DATE_TIME);
			cpDataConsulta.setDate(new Date(System.currentTimeMillis()));
		}
		return cpDataConsulta;
	}

	public TextField getCpTemperaturaConsulta() {
		if (campoTemperaturaConsulta == null) {
			// At most two numeric characters, so only whole degrees fit.
			campoTemperaturaConsulta = new TextField("Body temperature (\u00baC):", "", 2, TextField.NUMERIC);
		}
		return campoTemperaturaConsulta;
	}

	public TextField getCpPressaoConsulta() {
		if (campoPressaoConsulta == null) {
			campoPressaoConsulta = new TextField("Blood pressure:", "", 5, TextField.ANY);
		}
		return campoPressaoConsulta;
	}

	public TextField getCpObsConsulta() {
		if (campoObsConsulta == null) {
			campoObsConsulta = new TextField("Notes:", null, 200, TextField.ANY);
		}
		return campoObsConsulta;
	}

	public Command getBtIncluirDiet() {
		if (btIncluirAgendamentoDieta == null) {
			btIncluirAgendamentoDieta = new Command("Add", Command.SCREEN, 0);
		}
		return btIncluirAgendamentoDieta;
	}

	public Command getBtVoltarDiet() {
		if (btVoltarAgendamentoDieta == null) {
			btVoltarAgendamentoDieta = new Command("Back", Command.BACK, 0);
		}
		return btVoltarAgendamentoDieta;
	}

	public void listDietaAction() {
		showDietView();
		String item;
		item = lAgendamentoDieta.getString(lAgendamentoDieta.getSelectedIndex());
	}

	/**
	 * Item order: name 0, practitioner combo 1, period checkbox 2, alarms 3, quantity 4, calories
	 * 5, notes 6. "Another" goes in at 2, and the two date fields go in at 3 and 4, each one
	 * higher when "Another" is present.
	 */
	public Form getFormDieta() {
		if (fAgendamentoDieta == null) {
			fAgendamentoDieta = criarForm("Diet",
			new Item[]{getCpDescricaoDieta(), getCpProfSaudeDaDieta(),
			getCpPeriodoDefinidoDieta(), getCpHorariosDieta(),
			getCpQtdadeDieta(), getCpCaloriasDieta(), getCpObsDieta()});
			fAgendamentoDieta.addCommand(getBtInclHorarioAliment());
			fAgendamentoDieta.addCommand(getBtVoltarFAlimento());
			fAgendamentoDieta.addCommand(getBtSalvarDieta());
			fAgendamentoDieta.addCommand(this.getBtExclHorarioAliment());
			fAgendamentoDieta.setCommandListener(this);
			fAgendamentoDieta.setItemStateListener(this);

			objDietaAtual = new Treatment();
			resetarFormDieta();
		} else {
			objDietaAtual = new Treatment();
			resetarFormDieta();
		}
		return fAgendamentoDieta;
	}

	public TextField getCpDescricaoDieta() {
		if (campoDescricaoDieta == null) {
			campoDescricaoDieta = new TextField("Name:", " ", 96, TextField.ANY);
		}
		return campoDescricaoDieta;
	}

	public StringItem getCpHorariosDieta() {
		if (cpHorariosDieta == null) {
			// This hint text doubles as the "no alarms" marker checked with startsWith("Use").
			cpHorariosDieta = new StringItem("Alarm:", "Use the Options Menu to include alarms.");
		}
		return cpHorariosDieta;
	}

	public TextField getCpQtdadeDieta() {
		if (campoQtdadeDieta == null) {
			campoQtdadeDieta = new TextField("Quantity:", "", 32, TextField.ANY);
		}
		return campoQtdadeDieta;
	}

	public Command getBtInclHorarioAliment() {
		if (btIncluirHorarioAliment == null) {
			btIncluirHorarioAliment = new Command("Add alarm", Command.ITEM, 0);
		}
		return btIncluirHorarioAliment;
	}

	public Command getBtVoltarFAlimento() {
		if (btVoltarFAlimento == null) {
			btVoltarFAlimento = new Command("Back", Command.BACK, 0);
		}
		return btVoltarFAlimento;
	}

	public Command getBtSalvarHorarioAlimento() {
		if (btSalvarHorarioAlimento == null) {
			btSalvarHorarioAlimento = new Command("OK", Command.OK, 0);
		}
		return btSalvarHorarioAlimento;
	}

	public Form getFormHorarioAlimento() {
		if (fHorarioAlimento == null) {
			fHorarioAlimento = new Form("Add alarm", new Item[]{getCpHorarioDieta()});
			fHorarioAlimento.addCommand(getBtSalvarHorarioAlimento());
			fHorarioAlimento.addCommand(getBackCommand());
			fHorarioAlimento.setCommandListener(this);
		}
		return fHorarioAlimento;
	}

	public DateField getCpHorarioDieta() {
		if (cpHorarioDieta == null) {
			cpHorarioDieta = new DateField("Alarm for diet:", DateField.TIME);
			cpHorarioDieta.setDate(new Date(System.currentTimeMillis()));
		}
		return cpHorarioDieta;
	}

	public Command getBtIncluirExame() {
		if (btIncluirExame == null) {
			btIncluirExame = new Command("Add", Command.SCREEN, 0);
		}
		return btIncluirExame;
	}

	public Command getBtVoltarExame() {
		if (btVoltarExame == null) {
			btVoltarExame = new Command("Back", Command.BACK, 0);
		}
		return btVoltarExame;
	}

	public void listExamesAction() {
		showExamView();
		String item = lExames.getString(lExames.getSelectedIndex());
	}

	public Command getBtSalvarExame() {
		if (btSalvarExame == null) {
			btSalvarExame = new Command("Save", Command.OK, 0);
		}
		return btSalvarExame;
	}

	public Command getBtVoltarFExabe() {
		if (btVoltarFExabe == null) {
			btVoltarFExabe = new Command("Back", Command.BACK, 0);
		}
		return btVoltarFExabe;
	}

	public Command getBtExcluirExame() {
		if (btExcluirExame == null) {
			btExcluirExame = new Command("Delete", Command.SCREEN, 2);
		}
		return btExcluirExame;
	}

	/**
	 * Item order: name 0, laboratory 1, disease combo 2, date 3, result date 4, result 5, notes 6.
	 * "Another reason" goes in at 3. The blank Reminder is installed before the reset because the
	 * reset reads its dates.
	 */
	public Form getFormExames() {
		if (fExames == null) {
			fExames = criarForm("Medical Test",
			new Item[]{getCpNomeExame(), getCpNomeLaboratorio(),
			getCpDoencaDoExame(), getCpDataExame(), getCpDataResultadoExam(),
			getCpResultado(), getCpObsExameForm()});
			fExames.addCommand(this.getBtSalvarExame());
			fExames.addCommand(this.getBtVoltarFExabe());
			fExames.setCommandListener(this);
			fExames.setItemStateListener(this);

			objExameAtual = new Reminder();

			resetarFormExame();
		} else {
			objExameAtual = new Reminder();

			resetarFormExame();
		}

		return fExames;
	}

	public TextField getCpNomeExame() {
		if (campoNomeExame == null) {
			campoNomeExame = new TextField("Name:", " ", 96, TextField.ANY);
		}
		return campoNomeExame;
	}

	public TextField getCpNomeLaboratorio() {
		if (campoNomeLaboratorio == null) {
			campoNomeLaboratorio = new TextField("Laboratory:", " ", 96, TextField.ANY);
		}
		return campoNomeLaboratorio;
	}

	public DateField getCpDataExame() {
		if (cpDataExame == null) {
			cpDataExame = new DateField("When:", DateField.DATE_TIME);
			cpDataExame.setDate(new Date(System.currentTimeMillis()));
		}
		return cpDataExame;
	}

	public TextField getCpResultado() {
		if (campoResultado == null) {
			campoResultado = new TextField("Result(s):", " ", 96, TextField.ANY);
		}
		return campoResultado;
	}


	public Command getBtVoltarAgenda() {
		if (btVoltarAgenda == null) {
			btVoltarAgenda = new Command("Back", Command.BACK, 0);
		}
		return btVoltarAgenda;
	}

	public void listAgendaAction() {
		String item = lAgenda.getString(lAgenda.getSelectedIndex());
	}

	public TextField getCpCidade() {
		if (campoCidade == null) {
			campoCidade = new TextField("City and State:", "", 96, TextField.ANY);
		}
		return campoCidade;
	}

	public TextField getCpFoneCel() {
		if (campoFoneCel == null) {
			campoFoneCel = new TextField("Cell phone:", "", 32, TextField.PHONENUMBER);
		}
		return campoFoneCel;
	}

	public TextField getCpTipoProfSaude() {
		if (campoTipoProfSaude == null) {
			campoTipoProfSaude = new TextField("Specialty(ies):", "", 96, TextField.ANY);
		}
		return campoTipoProfSaude;
	}

	public StringItem getCpDicaDeEntrada() {
		if (campoDicaEntrada == null) {
			campoDicaEntrada = new StringItem("Healthy habits:", "", Item.PLAIN);
			campoDicaEntrada.setText(HealthTips.randomTip());
		}
		return campoDicaEntrada;
	}

	public void setListMenuPrincipal(List lMenuPrincipal) {
		this.lMenuPrinc = lMenuPrincipal;
	}

	public Command getBtChamarConsultorioProfS() {
		if (btChamarConsultorioProfS == null) {
			btChamarConsultorioProfS = new Command("Call phone", Command.SCREEN, 1);
		}
		return btChamarConsultorioProfS;
	}

	public ImageItem getImageItem() {
		if (iIcone == null) {
			iIcone = new ImageItem("", getImage(), Item.LAYOUT_CENTER | Item.LAYOUT_VCENTER | Item.LAYOUT_NEWLINE_AFTER | Item.LAYOUT_SHRINK | Item.LAYOUT_VSHRINK, "", Item.PLAIN);

			iIcone.setPreferredSize(-1, -1);
		}
		return iIcone;
	}

	/**
	 * Loads the medium logo first, then tries the size-specific path. If that second load fails,
	 * the medium logo remains as the fallback.
	 */
	public Image getImage() {
		if (imagemLogo == null) {
			try {
				imagemLogo = Image.createImage("/logoM.png");
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				imagemLogo = Image.createImage(caminhoLogo);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return imagemLogo;
	}

	public DateField getCpDataResultadoExam() {
		if (cpDataResultadoExam == null) {
			cpDataResultadoExam = new DateField("Results (alarm):", DateField.DATE_TIME);
			cpDataResultadoExam.setDate(new Date(System.currentTimeMillis()));
		}
		return cpDataResultadoExam;
	}

	public TextField getCpObsExameForm() {
		if (campoObsExameForm == null) {
			campoObsExameForm = new TextField("Notes:", "", 200, TextField.ANY);
		}
		return campoObsExameForm;
	}

	public TextField getCpCaloriasDieta() {
		if (campoCaloriasDieta == null) {
			campoCaloriasDieta = new TextField("Calories (kcal) per serving:", "", 32, TextField.NUMERIC);
		}
		return campoCaloriasDieta;
	}

	public Command getBtSalvarDieta() {
		if (btSalvarDieta == null) {
			btSalvarDieta = new Command("Save", Command.OK, 0);
		}
		return btSalvarDieta;
	}

	public Command getBtExibirProfSList() {
		if (btExibirProfSaude == null) {
			btExibirProfSaude = new Command("Details", Command.SCREEN, 3);
		}
		return btExibirProfSaude;
	}

	public Command getBtExibirConsulta() {
		if (btExibirConsulta == null) {
			btExibirConsulta = new Command("Details", Command.SCREEN, 1);
		}
		return btExibirConsulta;
	}

	public Command getBtExibirDieta() {
		if (btExibirDieta == null) {
			btExibirDieta = new Command("Details", Command.SCREEN, 1);
		}
		return btExibirDieta;
	}

	public Command getBtExibirExame() {
		if (btExibirExame == null) {
			btExibirExame = new Command("Details", Command.SCREEN, 1);
		}
		return btExibirExame;
	}

	public Command getBtCancelarHorarioAlimento() {
		if (btCancelarHorarioAlimento == null) {
			btCancelarHorarioAlimento = new Command("Cancelar", Command.BACK, 0);
		}
		return btCancelarHorarioAlimento;
	}

	public Command getBtExclHorarioAliment() {
		if (btExclHorarioAliment == null) {
			btExclHorarioAliment = new Command("Remove alarm", Command.ITEM, 0);
		}
		return btExclHorarioAliment;
	}

	public Form getFormConfirmacao() {
		if (fConfirmacao == null) {
			fConfirmacao = new Form("Alarm", new Item[]{getCpMsgFormConfirmaAgenda()});
			fConfirmacao.addCommand(getBtFormConfirma());
			fConfirmacao.setCommandListener(this);
		}
		return fConfirmacao;
	}

	public Command getBtFormConfirma() {
		if (btFormConfirma == null) {
			btFormConfirma = new Command("OK", Command.OK, 0);
		}
		return btFormConfirma;
	}

	public StringItem getCpMsgFormConfirmaAgenda() {
		if (cpMsgFormConfirmaAgenda == null) {
			cpMsgFormConfirmaAgenda = new StringItem("", "");
		}
		return cpMsgFormConfirmaAgenda;
	}

	public Command getBtExcluirDieta() {
		if (btExcluirDieta == null) {
			btExcluirDieta = new Command("Delete", Command.SCREEN, 2);
		}
		return btExcluirDieta;
	}

	public ChoiceGroup getCpAgendaDoDia() {
		if (cpAgendaDoDia == null) {
			cpAgendaDoDia = new ChoiceGroup("Today's agenda:", Choice.EXCLUSIVE);
			cpAgendaDoDia.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);
			cpAgendaDoDia.setSelectedFlags(new boolean[]{});
		}
		return cpAgendaDoDia;
	}

	public Command getBtVerDadosPessoais() {
		if (btVerDadosPessoais == null) {
			btVerDadosPessoais = new Command("Personal Data", Command.ITEM, 1);
		}
		return btVerDadosPessoais;
	}

	public Command getBtIrMenuAgendaDoDiaLista() {
		if (this.btIrMenuAgendaDoDiaLista == null) {
			btIrMenuAgendaDoDiaLista = new Command("OK", Command.OK, 0);
		}
		return btIrMenuAgendaDoDiaLista;
	}

	public Command getBtVoltarAgendaDoDiaLista() {
		if (this.btVoltarAgendaDoDiaLista == null) {
			btVoltarAgendaDoDiaLista = new Command("Back", Command.BACK, 0);
		}
		return btVoltarAgendaDoDiaLista;
	}

	public Form getFormAgendaDoDiaLista() {
		if (fAgendaLista == null) {
			fAgendaLista = new Form("Agenda", new Item[]{getImageItem1(), getCpExibirAgenda()});
			fAgendaLista.addCommand(getBtIrMenuAgendaDoDiaLista());
			fAgendaLista.addCommand(getBtVoltarAgendaDoDiaLista());
			fAgendaLista.setCommandListener(this);
		}
		return fAgendaLista;
	}

	public StringItem getCpExibirAgenda() {
		if (cpExibirAgenda == null) {
			cpExibirAgenda = new StringItem("", "");
		}
		return cpExibirAgenda;
	}

	public ImageItem getImageItem1() {
		if (iImg == null) {
			iImg = new ImageItem("", getImage(), Item.LAYOUT_CENTER | Item.LAYOUT_VCENTER | Item.LAYOUT_NEWLINE_AFTER, "<Imagem perdida>");
		}
		return iImg;
	}

	public Command getBtChamarNumEmerg() {
		if (this.btChamarNumEmerg == null) {
			btChamarNumEmerg = new Command("EMERGENCY!", Command.ITEM, 3);
		}
		return btChamarNumEmerg;
	}

	/**
	 * Builds the splash screen once with a 10-second timeout. commandAction handles its dismiss
	 * command.
	 */
	public SplashScreen getSplashScreen() {
		if (tScreenSplash == null) {
			tScreenSplash = new SplashScreen(this.getDisplay());
			tScreenSplash.setTitle("LorsaTo");
			tScreenSplash.setCommandListener(this);
			tScreenSplash.setText("");
			tScreenSplash.setTimeout(10000);
		}
		return tScreenSplash;
	}

	public StringItem getCampoIdentificacaoTelaInicial() {
		if (campoIdentificacaoTelaInicial == null) {
			campoIdentificacaoTelaInicial = new StringItem("", "");
			campoIdentificacaoTelaInicial.setLayout(Item.LAYOUT_DEFAULT);

			this.iniciarDadosPessoais();
		}
		return campoIdentificacaoTelaInicial;
	}

	/**
	 * Writes the home-screen summary. Age is the elapsed milliseconds divided by 31,536,000,000,
	 * the length of a 365-day year, truncated. An empty name leaves the summary blank.
	 */
	public void iniciarDadosPessoais() {
		UserStore objUsuaStore = new UserStore();
		PatientRecord objUsuarioBD = objUsuaStore.loadUser();

		String msg = "";
		if (objUsuarioBD.getName().length() > 0) {
			msg = objUsuarioBD.getName() + ", ";
			Date dAtual, dNasc;

			dNasc = objUsuarioBD.getDate();
			dAtual = new Date();
			int idade = (int) ((dAtual.getTime() - dNasc.getTime()) / 31536000000L);

			msg += idade + " years old. \nBlood type: " + objUsuarioBD.getBloodType();
			if (objUsuarioBD.getOrganDonor().equals("true")) {
				msg += "\nI'm an organ donor!";
			}
		}
		campoIdentificacaoTelaInicial.setText(msg);
	}

	public List getListaDadosPessoais() {
		if (lstDadosPessoais == null) {
			lstDadosPessoais = new List("Personal Data", Choice.IMPLICIT);
			lstDadosPessoais.append("Profile", null);

			lstDadosPessoais.append("Diseases and Allergies", null);

			lstDadosPessoais.append("Hospitalizations", null);

			lstDadosPessoais.addCommand(getVoltar());
			lstDadosPessoais.addCommand(getOk());
			lstDadosPessoais.setCommandListener(this);

			lstDadosPessoais.setSelectedFlags(new boolean[]{false, false, false});
		}
		return lstDadosPessoais;
	}

	/**
	 * A stored profile opens the read-only profile screen, while a missing one opens the edit
	 * form. Diseases and hospitalizations open their add form when their list is empty.
	 */
	public void listaDadosPessoaisAction() {
		String item = getListaDadosPessoais().getString(getListaDadosPessoais().getSelectedIndex());
		if (item == null) {
		} else if (item.equals("Profile")) {
			UserStore objUserStore = new UserStore();
			PatientRecord objPaciente = objUserStore.loadUser();

			if (objPaciente.getName().length() >= 2) {
				switchDisplayable(null, new ProfileScreen(this).getForm());
			} else {
				switchDisplayable(null, getFormDadosPessoais());
			}
		} else if (item.equals("Diseases and Allergies")) {
			alimentarListaDoencasAPartirDoBD();

			if (lDoencas.size() > 0) {
				switchDisplayable(null, lDoencas);
			} else {
				switchDisplayable(null, getFormDoencas());
			}

		} else if (item.equals("Hospitalizations")) {
			HospitalizationsScreen hospitalizacoes = new HospitalizationsScreen(this);
			if (hospitalizacoes.getListScreen().size() > 0) {
				switchDisplayable(null, hospitalizacoes.getListScreen());
			} else {
				switchDisplayable(null, hospitalizacoes.getEditForm());
			}
		}
	}

	public TextField getCpAlturaDadosPessoais() {
		if (campoAltura == null) {
			// DECIMAL input of up to 4 characters, such as "1.75".
			campoAltura = new TextField("Height (meters):", "0.0", 4, TextField.DECIMAL);
		}
		return campoAltura;
	}

	public ChoiceGroup getCpSexo() {
		if (cpSexo == null) {
			cpSexo = new ChoiceGroup("Gender:", Choice.POPUP);
			cpSexo.append("Select", null);
			cpSexo.append("Male", null);
			cpSexo.append("Female", null);
			cpSexo.setSelectedFlags(new boolean[]{true, false, false});
		}
		return cpSexo;
	}

	public TextField getCpAnotacoesProfSaude() {
		if (campoAnotacoesProfSaude == null) {
			campoAnotacoesProfSaude = new TextField("Notes:", "", 200, TextField.ANY);
		}
		return campoAnotacoesProfSaude;
	}

	public Command getBtChamarCelularProfS() {
		if (btChamarCelularProfSaude == null) {
			btChamarCelularProfSaude = new Command("Call cell phone", Command.SCREEN, 0);

		}
		return btChamarCelularProfSaude;
	}

	public ChoiceGroup getCpTipoSang() {
		if (cpSangue == null) {
			cpSangue = new ChoiceGroup("Blood type:", Choice.POPUP);
			cpSangue.append("Select", null);
			cpSangue.append("A+", null);
			cpSangue.append("A-", null);
			cpSangue.append("B+", null);
			cpSangue.append("B-", null);
			cpSangue.append("AB+", null);
			cpSangue.append("AB-", null);
			cpSangue.append("O+", null);
			cpSangue.append("O-", null);
			cpSangue.setSelectedFlags(new boolean[]{true, false, false, false, false, false, false, false, false});
		}
		return cpSangue;
	}

	public ChoiceGroup getCpDoadorDP() {
		if (cpDoador == null) {
			cpDoador = new ChoiceGroup("", Choice.MULTIPLE);
			cpDoador.append("Organ donor", null);
			cpDoador.setSelectedFlags(new boolean[]{false});

		}
		return cpDoador;
	}

	public TextField getCpPlanoSaudeDP() {
		if (campoPlanoSaude == null) {
			campoPlanoSaude = new TextField("Health care plan:", "", 96, TextField.ANY);
		}
		return campoPlanoSaude;
	}

	public TextField getCpHospitalRefDP() {
		if (campoHospRef == null) {
			campoHospRef = new TextField("Reference hospital:", "", 96, TextField.ANY);
		}
		return campoHospRef;
	}

	public TextField getCpContatoEmergDP() {
		if (campoNomeContEmergencia == null) {
			campoNomeContEmergencia = new TextField("Emergency contact:", "Emergency", 96, TextField.ANY);
		}
		return campoNomeContEmergencia;
	}

	public TextField getCpFoneEmergenciaDP() {
		if (campoFoneEmergencia == null) {
			campoFoneEmergencia = new TextField("Emergency phone:", "911", 32, TextField.PHONENUMBER);
		}
		return campoFoneEmergencia;
	}

	public List getListProfSaude() {
		return this.lstListaProfSaude;
	}

	/**
	 * Shows the shared alert until dismissed, without naming a next screen, so the current screen
	 * returns afterwards. The single Alert is reused with new text on each call.
	 */
	public void meuAlert(String msg) {
		if (this.alerta == null) {
			alerta = new Alert("", msg, null, AlertType.INFO);
			alerta.setTimeout(Alert.FOREVER);
		} else {
			alerta.setString(msg);
		}
		Display display = getDisplay();
		display.setCurrent(alerta);
	}

	/**
	 * Same shared alert, but it leads to proximaTela and updates exibivel.
	 */
	public void meuAlert(String msg, Displayable proximaTela) {
		if (this.alerta == null) {
			alerta = new Alert("", msg, null, AlertType.INFO);
			alerta.setTimeout(Alert.FOREVER);
		} else {
			alerta.setString(msg);
		}

		switchDisplayable(alerta, proximaTela);
	}

	/**
	 * Nearest-neighbour scaling to a square half the width of the profile form, which must already
	 * exist. For each target pixel a 1x1 clip is set and the whole source is drawn shifted so that
	 * source pixel (dx, dy) lands there. Example: a 200-wide source into 100 samples dx = 2x. The
	 * copy at the end returns an immutable image.
	 */
	public Image createThumbnail(Image sourceImage) {
		int sourceWidth = sourceImage.getWidth();
		int sourceHeight = sourceImage.getHeight();
		int thumbWidth = (fDadosPessoais.getWidth() / 2);
		int thumbHeight = (fDadosPessoais.getWidth() / 2);

		Image thumb = Image.createImage(thumbWidth, thumbHeight);
		Graphics g = thumb.getGraphics();

		for (int y = 0; y < thumbHeight; y++) {
			for (int x = 0; x < thumbWidth; x++) {
				g.setClip(x, y, 1, 1);
				int dx = x * sourceWidth / thumbWidth;
				int dy = y * sourceHeight / thumbHeight;
				g.drawImage(sourceImage, x - dx, y - dy, Graphics.LEFT | Graphics.TOP);
			}
		}

		return Image.createImage(thumb);
	}

	public ChoiceGroup getCpAtivFisica() {
		if (cpAtividade == null) {
			cpAtividade = new ChoiceGroup("Physical activity:", Choice.EXCLUSIVE);
			cpAtividade.append("Light", null);
			cpAtividade.append("Moderated", null);
			cpAtividade.append("Intense", null);
			cpAtividade.setSelectedFlags(new boolean[]{false, true, false});

		}
		return cpAtividade;
	}

	public ChoiceGroup getCpTipoDoenca() {
		if (cpTipoDoenca == null) {
			cpTipoDoenca = new ChoiceGroup("Type:", Choice.EXCLUSIVE);
			cpTipoDoenca.append("Chronic", null);
			cpTipoDoenca.append("Acute", null);
			cpTipoDoenca.setSelectedFlags(new boolean[]{false, false});

		}
		return cpTipoDoenca;
	}

	public Command getBtVoltarExibirConsulta() {
		if (btVoltarFormExibirConsulta == null) {
			btVoltarFormExibirConsulta = new Command("Back", Command.BACK, 0);
		}
		return btVoltarFormExibirConsulta;
	}

	public Command getBtEditarExibirConsulta() {
		if (btEditarFormExibirConsulta == null) {
			btEditarFormExibirConsulta = new Command("Edit", Command.OK, 0);
		}
		return btEditarFormExibirConsulta;
	}

	/**
	 * Builds the form once but reloads the selected visit and its items on every call, so
	 * vConsultas must be non-empty with a selected row.
	 */
	public Form getFormExibirConsulta() {
		if (fExibirConsulta == null) {
			fExibirConsulta = new Form("Consultation");
			fExibirConsulta.addCommand(getBtVoltarExibirConsulta());
			fExibirConsulta.addCommand(getBtEditarExibirConsulta());
			fExibirConsulta.setCommandListener(this);
		}

		objConsultaAtual = (Visit) vConsultas.elementAt(lstConsultas.getSelectedIndex());
		showConsultationView();

		return fExibirConsulta;

	}

	public ChoiceGroup getCpDoencaDoExame() {
		if (cpDoencaDoExame == null) {
			cpDoencaDoExame = new ChoiceGroup("For:", Choice.POPUP);
		}
		return cpDoencaDoExame;
	}

	public Command getBtEditarFormExibirExame() {
		if (this.btEditarFormExibirExame == null) {
			btEditarFormExibirExame = new Command("Edit", Command.OK, 0);
		}
		return btEditarFormExibirExame;
	}

	public Command getBtVoltarFormExibirExame() {
		if (btVoltarFormExibirExame == null) {
			btVoltarFormExibirExame = new Command("Back", Command.BACK, 0);
		}
		return btVoltarFormExibirExame;
	}

	/**
	 * showExamView nulls the field before calling this, so each display builds a new form with no
	 * items left from earlier.
	 */
	public Form getFormExibirExame() {
		if (fExibirExame == null) {
			fExibirExame = new Form("Medical Test");
			fExibirExame.addCommand(getBtEditarFormExibirExame());
			fExibirExame.addCommand(getBtVoltarFormExibirExame());
			fExibirExame.setCommandListener(this);
		}

		return fExibirExame;
	}

	public ChoiceGroup getCpProfSaudeDaDieta() {
		if (cpProfSaudeDaDieta == null) {
			cpProfSaudeDaDieta = new ChoiceGroup("Prescribed by:", Choice.POPUP);
		}
		return cpProfSaudeDaDieta;
	}

	public Command getBtVoltarExibeDieta() {
		if (btVoltarFormExibirDieta == null) {
			btVoltarFormExibirDieta = new Command("Back", Command.BACK, 0);
		}
		return btVoltarFormExibirDieta;
	}

	public Command getBtEditarExibeDieta() {
		if (btEditarFormExibirDieta == null) {
			btEditarFormExibirDieta = new Command("Edit", Command.OK, 0);
		}
		return btEditarFormExibirDieta;
	}

	public Form getFormExibeDieta() {
		if (fExibirDieta == null) {
			fExibirDieta = new Form("Diet");
			fExibirDieta.addCommand(getBtVoltarExibeDieta());
			fExibirDieta.addCommand(getBtEditarExibeDieta());
			fExibirDieta.setCommandListener(this);
		}
		return fExibirDieta;
	}

	public TextField getCpObsDieta() {
		if (campoObsDieta == null) {
			campoObsDieta = new TextField("Notes:", "", 200, TextField.ANY);
		}
		return campoObsDieta;
	}

	public ChoiceGroup getCpPeriodoDefinidoDieta() {
		if (cpPeriodoDefinidoDieta == null) {
			cpPeriodoDefinidoDieta = new ChoiceGroup("", Choice.MULTIPLE);
			cpPeriodoDefinidoDieta.append("Set period", null);
			cpPeriodoDefinidoDieta.setSelectedFlags(new boolean[]{false});

		}
		return cpPeriodoDefinidoDieta;
	}

	public TextField getCpDetalhesDoenca() {
		if (campoDetalhesDoenca == null) {
			campoDetalhesDoenca = new TextField("Details:", "", 200, TextField.ANY);
		}
		return campoDetalhesDoenca;
	}

	public Command getBtEditarExibeDoenca() {
		if (btEditarExibirDoenca == null) {
			btEditarExibirDoenca = new Command("Edit", Command.OK, 0);
		}
		return btEditarExibirDoenca;
	}

	public Command getBtVoltarExibeDoenca() {
		if (btVoltarExibirDoenca == null) {
			btVoltarExibirDoenca = new Command("Back", Command.BACK, 0);
		}
		return btVoltarExibirDoenca;
	}

	public Command getBtExibirDoenca() {
		if (btExibirDoenca == null) {
			btExibirDoenca = new Command("Details", Command.SCREEN, 1);
		}
		return btExibirDoenca;
	}

	public Form getFormExibeDoenca() {
		if (fExibirDoenca == null) {
			fExibirDoenca = new Form("Disease or Allergy");
			fExibirDoenca.addCommand(getBtEditarExibeDoenca());
			fExibirDoenca.addCommand(getBtVoltarExibeDoenca());
			fExibirDoenca.setCommandListener(this);
		}
		return fExibirDoenca;
	}

	public Command getBackCommand() {
		if (backCommand == null) {
			backCommand = new Command("Back", Command.BACK, 0);
		}
		return backCommand;
	}

	public Display getDisplay() {
		return Display.getDisplay(this);
	}

	/**
	 * destroyApp(true) runs first so the next alarm is registered before the MIDlet ends.
	 */
	public void exitMIDlet() {
		switchDisplayable(null, null);
		destroyApp(true);
		notifyDestroyed();
	}

	/**
	 * A resume does nothing. A first start picks asset sizes by the shorter screen side: more than
	 * 290 is large, more than 150 is medium, otherwise small. For example 240x320 gives 240, which
	 * is medium.
	 */
	public void startApp() {
		if (paused) {
			resumeMIDlet();
		} else {
			tScreenSplash = getSplashScreen();
			tScreenSplash.setFullScreenMode(true);
			int largura = tScreenSplash.getWidth();
			int altura = tScreenSplash.getHeight();
			int menorLado;
			if (altura < largura) {
				menorLado = altura;
			} else {
				menorLado = largura;
			}

			if (menorLado > 290) {
				caminhoLogo = "/logoG.png";
				caminhoSplash = "/360splash.jpg";
			} else if (menorLado > 150) {
				caminhoLogo = "/logoM.png";
				caminhoSplash = "/240splash.jpg";
			} else {
				caminhoLogo = "/logoP.png";
				caminhoSplash = "/176splash.png";
			}

			Image splashScreen = null;
			try {
				splashScreen = Image.createImage(caminhoSplash);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			tScreenSplash.setImage(splashScreen);
			switchDisplayable(null, tScreenSplash);
			// Keeps the splash visible for 3 seconds while startApp waits, before the lists are
			// built.
			try {
				Thread.sleep(3000);
			} catch (InterruptedException e2) {
				e2.printStackTrace();
			}

			// The lists are created before startMIDlet because its agenda refresh and later
			// handlers fill or compare them, and some alimentarLista methods empty the existing
			// List before replacing it.
			lDoencas = new List("Diseases and Allergies", Choice.IMPLICIT);
			lDoencas.addCommand(getBtIncluirDoenca());
			lDoencas.addCommand(getBtVoltar());
			lDoencas.addCommand(getBtExcluirDoenca());
			lDoencas.addCommand(getBtExibirDoenca());
			lDoencas.setCommandListener(this);
			lDoencas.setSelectedFlags(new boolean[]{});

			lstListaProfSaude = new List("Health Practitioners", Choice.IMPLICIT);
			lstListaProfSaude.addCommand(getBtIncluirProfS());
			lstListaProfSaude.addCommand(getBtVoltarProfS());
			lstListaProfSaude.addCommand(getBtExcluirProfS());
			lstListaProfSaude.addCommand(getBtChamarConsultorioProfS());
			lstListaProfSaude.addCommand(getBtExibirProfSList());
			lstListaProfSaude.addCommand(getBtChamarCelularProfS());
			lstListaProfSaude.setCommandListener(this);
			lstListaProfSaude.setFitPolicy(Choice.TEXT_WRAP_DEFAULT);
			lstListaProfSaude.setSelectedFlags(new boolean[]{});

			lstConsultas = new List("Consultations", Choice.IMPLICIT);
			lstConsultas.addCommand(getBtIncluirConsulta());
			lstConsultas.addCommand(getBtVoltarConsulta());
			lstConsultas.addCommand(getBtExcluirConsulta());
			lstConsultas.addCommand(getBtExibirConsulta());
			lstConsultas.setCommandListener(this);
			lstConsultas.setSelectedFlags(new boolean[]{});

			lAgendamentoDieta = new List("Diets", Choice.IMPLICIT);
			lAgendamentoDieta.addCommand(getBtIncluirDiet());
			lAgendamentoDieta.addCommand(getBtVoltarDiet());
			lAgendamentoDieta.addCommand(getBtExibirDieta());
			lAgendamentoDieta.addCommand(getBtExcluirDieta());
			lAgendamentoDieta.setCommandListener(this);

			lExames = new List("Medical Tests", Choice.IMPLICIT);
			lExames.addCommand(getBtIncluirExame());
			lExames.addCommand(getBtVoltarExame());
			lExames.addCommand(getBtExcluirExame());
			lExames.addCommand(getBtExibirExame());
			lExames.setCommandListener(this);

			lAgenda = new List("Agenda", Choice.IMPLICIT);
			lAgenda.addCommand(getBtVoltarAgenda());
			lAgenda.setCommandListener(this);

			this.alimentarListaProfSaudeAPartirDoBD();
			alimentarListaConsultasAPartirDoBD();

			this.startMIDlet();
		}
		paused = false;
	}

	public void pauseApp() {
		paused = true;
	}

	/**
	 * Drops past events, with i-- compensating for each removal, then finds the earliest remaining
	 * date and registers a push alarm so the platform can relaunch the MIDlet at that time. If no
	 * future event remains, no alarm is registered.
	 */
	public void destroyApp(boolean unconditional) {
		//Registra um alarme para o próximo evento ainda não ocorrido
		AgendaStore tAgendaStore = new AgendaStore();
		Vector lstEventosAgenda = tAgendaStore.loadAll();

		Calendar agora = Calendar.getInstance();

		boolean semEventos = lstEventosAgenda.isEmpty();
		if (!semEventos) {
			for (int i = 0; i < lstEventosAgenda.size(); i++) {
				AgendaEntry tEventoAgenda = (AgendaEntry) lstEventosAgenda.elementAt(i);

				long data = tEventoAgenda.getDate().getTime();
				if (data < agora.getTime().getTime()) {
					lstEventosAgenda.removeElementAt(i);
					i--;
				}
			}

			long proximaData = 0;
			for (int i = 0; i < lstEventosAgenda.size(); i++) {
				AgendaEntry tEventoAgenda = (AgendaEntry) lstEventosAgenda.elementAt(i);

				if (i == 0) {
					proximaData = tEventoAgenda.getDate().getTime();
				} else {
					long data = tEventoAgenda.getDate().getTime();
					if (data < proximaData) {
						proximaData = tEventoAgenda.getDate().getTime();
					}
				}
			}

			if (proximaData > 0) {
				registerAlarm(proximaData);
			}
		}
	}

	/**
	 * Empties both practitioner combos, because the reset methods fill a combo only when it is
	 * empty. This forces a rebuild from the current lstProfSaude.
	 */
	void recarregarEscolhasProfSaude() {
		if (cpProfSaudeDaDieta == null) {
			cpProfSaudeDaDieta = getCpProfSaudeDaDieta();
		} else {
			cpProfSaudeDaDieta.deleteAll();
		}
		resetarComboboxDietas();
		if (cpEscolhaProfSaudeConsulta == null) {
			cpEscolhaProfSaudeConsulta = getCpEscolhaProfSaudeConsulta();
		} else {
			cpEscolhaProfSaudeConsulta.deleteAll();
		}
		resetarComboProfSaudeConsulta();
	}

	/**
	 * Fills the consultation combo only when empty (placeholder, practitioners, then the "Another"
	 * entry) and always selects index 0.
	 */
	private void resetarComboProfSaudeConsulta() {
		cpEscolhaProfSaudeConsulta = this.getCpEscolhaProfSaudeConsulta();
		if (cpEscolhaProfSaudeConsulta.size() == 0) {
			if (lstProfSaude == null || lstProfSaude.isEmpty()) {
				alimentarListaProfSaudeAPartirDoBD();
			}

			HealthProfileStore objProfSaudeStore = new HealthProfileStore();
			Practitioner objProfSaude = objProfSaudeStore.loadRecord(1);
			cpEscolhaProfSaudeConsulta.append(objProfSaude.getName(), null);

			for (int i = 0; i < lstProfSaude.size(); i++) {
				objProfSaude = (Practitioner) lstProfSaude.elementAt(i);
				cpEscolhaProfSaudeConsulta.append(objProfSaude.getName(), null);
			}

			cpEscolhaProfSaudeConsulta.append("Another Practitioner:", null);
		}
		cpEscolhaProfSaudeConsulta.setSelectedIndex(0, true);
	}

	/**
	 * Blanks the practitioner fields. getFormProfS and a successful save both call it.
	 */
	private void clearPractitionerForm() {
		campoNomeProfSaude.setString("");
		campoTipoProfSaude.setString("");
		campoCelularProfSaude.setString("");
		campoFoneConsultProfSaude.setString("");

		campoCrmProfSaude.setString("");
		campoCidadeProfSaude.setString("");
		campoEnderecoProfSaude.setString("");
		campoAnotacoesProfSaude.setString("");
	}

	/**
	 * The "Another" field is removed only while its flag is set, so index 1 is deleted only when
	 * that field is actually there.
	 */
	private void resetarFormConsulta() {
		resetarComboProfSaudeConsulta();
		if (usarOutroProfDaConsulta) {
			usarOutroProfDaConsulta = false;
			fConsulta.delete(1);
		}

		campoTemperaturaConsulta.setString("");
		campoPressaoConsulta.setString("");
		campoObsConsulta.setString("");

	}

	/**
	 * Fills the disease combo only when empty: disease record 1 first, then each disease in
	 * lstDoencas, then "Another reason:". Index 0 is always selected.
	 */
	private ChoiceGroup resetComboDoencasExames() {
		cpDoencaDoExame = this.getCpDoencaDoExame();
		if (cpDoencaDoExame.size() == 0) {
			if (lstDoencas == null || lstDoencas.isEmpty()) {
				alimentarListaDoencasAPartirDoBD();
			}
			Disease objDoenca = new DiseaseStore().loadDisease(1);
			cpDoencaDoExame.append(objDoenca.getName(), null);

			for (int i = 0; i < lstDoencas.size(); i++) {
				objDoenca = (Disease) lstDoencas.elementAt(i);
				cpDoencaDoExame.append(objDoenca.getName(), null);
			}

			cpDoencaDoExame.append("Another reason:", null);

		}
		cpDoencaDoExame.setSelectedIndex(0, true);
		return cpDoencaDoExame;
	}

	/**
	 * The form dates come from objExameAtual, so a Reminder must already be installed. The
	 * "Another reason" field at index 3 is removed while its flag is set.
	 */
	private void resetarFormExame() {
		cpDoencaDoExame = this.resetComboDoencasExames();

		if (usarOutroMotivoExame) {
			if (campoOutroMotivoExame != null) {
				campoOutroMotivoExame.setString("");
			}
			usarOutroMotivoExame = false;
			fExames.delete(3);
		}

		campoNomeExame.setString("");
		campoNomeLaboratorio.setString("");

		cpDataExame.setDate(objExameAtual.getStart());
		cpDataResultadoExam.setDate(objExameAtual.getEnd());

		campoResultado.setString("");
		campoObsExameForm.setString("");
	}

	/**
	 * The local is set back to null after each non-matching disease, so it stays non-null only on
	 * a name match. Without a match, or with "Another", disease id 1 is stored.
	 */
	private void salvarExameAtual() {
		Disease objDoencaAtual;

		objExameAtual.setName(campoNomeExame.getString());
		objExameAtual.setLaboratory(campoNomeLaboratorio.getString());

		if (!usarOutroMotivoExame) {
			objDoencaAtual = null;

			for (int i = 0; i < lstDoencas.size(); i++) {
				objDoencaAtual = (Disease) lstDoencas.elementAt(i); //Procurar a doença
				if (objDoencaAtual.getName().equals(cpDoencaDoExame.getString(cpDoencaDoExame.getSelectedIndex()))) {
					objExameAtual.setDiseaseId(objDoencaAtual.getRecordId());
					break;
				}
				objDoencaAtual = null;
			}

			if (objDoencaAtual == null) { //exame sem doença
				objExameAtual.setDiseaseId(1);
			}
		} else {
			objExameAtual.setDiseaseId(1);
			objExameAtual.setOtherDisease(campoOutroMotivoExame.getString());
		}

		objExameAtual.setStart(cpDataExame.getDate());
		objExameAtual.setEnd(cpDataResultadoExam.getDate());

		objExameAtual.setResult(campoResultado.getString());
		objExameAtual.setLabel(campoObsExameForm.getString());
	}

	/**
	 * Diet counterpart of the consultation combo reset, returning the refilled combo.
	 */
	private ChoiceGroup resetarComboboxDietas() {
		cpProfSaudeDaDieta = this.getCpProfSaudeDaDieta();
		if (cpProfSaudeDaDieta.size() == 0) {
			if (lstProfSaude == null || lstProfSaude.isEmpty()) {
				alimentarListaProfSaudeAPartirDoBD();
			}

			Practitioner objProfSaude = new HealthProfileStore().loadRecord(1);
			cpProfSaudeDaDieta.append(objProfSaude.getName(), null);

			for (int i = 0; i < lstProfSaude.size(); i++) {
				objProfSaude = (Practitioner) lstProfSaude.elementAt(i);
				cpProfSaudeDaDieta.append(objProfSaude.getName(), null);
			}

			cpProfSaudeDaDieta.append("Another Practitioner:", null);
		}
		cpProfSaudeDaDieta.setSelectedIndex(0, true);
		return cpProfSaudeDaDieta;
	}

	private DateField getCpPeriodoInicialDieta() {
		if (campoPeriodoInicialDieta == null) {
			campoPeriodoInicialDieta = new DateField("Start date:", DateField.DATE);
		}
		return campoPeriodoInicialDieta;
	}

	private DateField getCpPeriodoFinalDieta() {
		if (campoPeriodoFinalDieta == null) {
			campoPeriodoFinalDieta = new DateField("End date:", DateField.DATE);
		}
		return campoPeriodoFinalDieta;
	}

	/**
	 * The "Another" field at 2 is deleted before the date fields, so the dates are then at 3 and
	 * 4. The second delete(3) removes the end date, which moved up into index 3.
	 */
	private void resetarFormDieta() {
		if (campoPeriodoInicialDieta == null) {
			this.getCpPeriodoInicialDieta();
		}
		if (campoPeriodoFinalDieta == null) {
			this.getCpPeriodoFinalDieta();
		}

		cpProfSaudeDaDieta = this.resetarComboboxDietas();
		if (usarOutroProfDaDieta) {
			usarOutroProfDaDieta = false;
			fAgendamentoDieta.delete(2);
		}

		campoDescricaoDieta.setString("");
		if (cpPeriodoDefinidoDieta.isSelected(0)) {
			cpPeriodoDefinidoDieta.setSelectedIndex(0, false);
			periodoDefinido = false;
			fAgendamentoDieta.delete(3);
			fAgendamentoDieta.delete(3);
		}

		campoPeriodoInicialDieta.setDate(objDietaAtual.getCreatedDate());
		campoPeriodoFinalDieta.setDate(objDietaAtual.getExpiryDate());

		cpHorariosDieta.setText("Use the Options Menu to include alarms.");
		campoQtdadeDieta.setString("");
		campoCaloriasDieta.setString("");
		campoObsDieta.setString("");

		horarios = cpHorariosDieta.getText();
	}

	/**
	 * As with consultations, the loop variable is null only when lstProfSaude is empty, and then
	 * id 1 is stored. With "Another", id 1 plus the typed name is stored.
	 */
	private void salvarDietaAtual() {
		Practitioner objProfSaudeAtual;

		objDietaAtual.setName(campoDescricaoDieta.getString());

		if (!usarOutroProfDaDieta) {
			objProfSaudeAtual = null;

			for (int i = 0; i < lstProfSaude.size(); i++) {
				objProfSaudeAtual = (Practitioner) lstProfSaude.elementAt(i); //Procurar o profissional de saúde
				if (objProfSaudeAtual.getName().equals(cpProfSaudeDaDieta.getString(cpProfSaudeDaDieta.getSelectedIndex()))) {
					objDietaAtual.setPractitionerId(objProfSaudeAtual.getId());
					break;
				}
			}

			if (objProfSaudeAtual == null) { //usar o profissional padrão
				objDietaAtual.setPractitionerId(1);
			}
		} else {
			objDietaAtual.setPractitionerId(1);
			objDietaAtual.setOtherPractitioner(campoOutroProfDaDieta.getString());
		}

		// A checked period stores 'S', an unchecked one stores 'N'. Both dates are stored either
		// way.
		if (cpPeriodoDefinidoDieta.isSelected(0)) {
			objDietaAtual.setStatus('S');
		} else {
			objDietaAtual.setStatus('N');
		}

		objDietaAtual.setCreatedDate(campoPeriodoInicialDieta.getDate());
		objDietaAtual.setExpiryDate(campoPeriodoFinalDieta.getDate());

		objDietaAtual.setSchedules(cpHorariosDieta.getText());
		objDietaAtual.setQuantity(campoQtdadeDieta.getString());
		objDietaAtual.setCalories(campoCaloriasDieta.getString());
		objDietaAtual.setLabel(campoObsDieta.getString());
	}

	/**
	 * Copies a practitioner's fields into the form. The form fields must already exist, which
	 * getFormProfS ensures.
	 */
	public void carregaFormProfSaude(Practitioner objProfSaudeAtual) {
		campoNomeProfSaude.setString(objProfSaudeAtual.getName());
		campoTipoProfSaude.setString(objProfSaudeAtual.getSpecialties());
		campoCelularProfSaude.setString(objProfSaudeAtual.getCellPhone());
		campoFoneConsultProfSaude.setString(objProfSaudeAtual.getPhone());

		campoCrmProfSaude.setString(objProfSaudeAtual.getCouncilRegister());
		campoCidadeProfSaude.setString(objProfSaudeAtual.getCity());
		campoEnderecoProfSaude.setString(objProfSaudeAtual.getAddress());
		campoAnotacoesProfSaude.setString(objProfSaudeAtual.getNotes());
	}

	/**
	 * Asks PushRegistry to launch this MIDlet class at the given time. The result is the time of
	 * the previously registered alarm, or 0 when there was none or registration threw.
	 */
	private long registerAlarm(long tempo) {
		long registro = 0;
		try {
			registro = PushRegistry.registerAlarm(getClass().getName(), tempo);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}

		if (registro != 0) {
			Calendar eventoAtu = Calendar.getInstance();
			eventoAtu.setTime(new Date(registro));
		}
		return registro;
	}

	/**
	 * Deletes the agenda entries of the given type whose item id equals the passed value. Save
	 * handlers call it before adding new entries.
	 */
	public void limparAgendamento(int itemRemovido, char tipo) {
		AgendaStore objAgendaStore = new AgendaStore();

		objAgendaStore.loadAll();
		Vector lstEventos = objAgendaStore.loadByType(tipo);

		for (int i = 0; i < lstEventos.size(); i++) {
			AgendaEntry objEventoAgenda = (AgendaEntry) lstEventos.elementAt(i);
			if (objEventoAgenda.getItemId() == itemRemovido) {
				objAgendaStore.deleteEntry(objEventoAgenda.getRecordId());
			}
		}
	}

	/**
	 * Turns the diet's alarm text into agenda entries. Each token such as "08:30hs" splits into
	 * hour 8, taken before ':', and minute 30, taken between ':' and 'h'.
	 */
	private void criarDietasNaAgenda() {
		Date data = objDietaAtual.getCreatedDate();
		Vector vItens;
		Calendar dataAgenda;
		AgendaEntry eventoAgenda;

		// With a period, one-shot 'N' entries are created for every day from the start date
		// through the end date. Example: start 1 Jan 09:00 and end 3 Jan 09:00 give 1, 2 and 3
		// Jan, because the next candidate, 4 Jan 09:00, is not earlier than end plus one day.
		if (cpPeriodoDefinidoDieta.isSelected(0)) {
			do {
				dataAgenda = Calendar.getInstance();
				dataAgenda.setTime(data);

				vItens = DateFormatter.splitToVector(objDietaAtual.getSchedules(), ' ');
				if (vItens.size() >= 2) {
					for (int i = 0; i < (vItens.size() - 1); i++) {
						String item = (String) vItens.elementAt(i);
						int posicaoInicial = 0;
						int posicaoFinal = item.indexOf(":");
						String sHora, sMinuto;
						sHora = item.substring(posicaoInicial, posicaoFinal);
						posicaoInicial = posicaoFinal + 1;
						posicaoFinal = item.indexOf("h");
						sMinuto = item.substring(posicaoInicial, posicaoFinal);

						dataAgenda.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sHora));
						dataAgenda.set(Calendar.MINUTE, Integer.parseInt(sMinuto));

						eventoAgenda = new AgendaEntry();
						eventoAgenda.setDate(dataAgenda.getTime());
						String medico;
						if (objDietaAtual.getOtherPractitioner().length() > 0) {
							medico = objDietaAtual.getOtherPractitioner();
						} else {
							HealthProfileStore profSaudeStore = new HealthProfileStore();
							medico = profSaudeStore.loadRecord(objDietaAtual.getPractitionerId()).getName();
						}
						eventoAgenda.setTitle("Diet: " + objDietaAtual.getName() + "\nPrescribed by: " + medico);
						eventoAgenda.setType('D');
						eventoAgenda.setItemId(objDietaAtual.getIndex());
						eventoAgenda.setStatus('N');

						AgendaStore dietaAgenda = new AgendaStore();
						dietaAgenda.saveEntry(eventoAgenda, true);
					}
				}
				data.setTime(data.getTime() + (24 * 60 * 60 * 1000));
			} while (data.getTime() < (objDietaAtual.getExpiryDate().getTime() + (24 * 60 * 60 * 1000)));
		} else {
			dataAgenda = Calendar.getInstance();
			dataAgenda.setTime(data);

			vItens = DateFormatter.splitToVector(objDietaAtual.getSchedules(), ' ');
			if (vItens.size() >= 2) {
				for (int i = 0; i < (vItens.size() - 1); i++) {
					String item = (String) vItens.elementAt(i);
					int posicaoInicial = 0;
					int posicaoFinal = item.indexOf(":");
					String sHora, sMinuto;
					sHora = item.substring(posicaoInicial, posicaoFinal);
					posicaoInicial = posicaoFinal + 1;
					posicaoFinal = item.indexOf("h");
					sMinuto = item.substring(posicaoInicial, posicaoFinal);

					dataAgenda.set(Calendar.HOUR_OF_DAY, Integer.parseInt(sHora));
					dataAgenda.set(Calendar.MINUTE, Integer.parseInt(sMinuto));

					eventoAgenda = new AgendaEntry();
					eventoAgenda.setDate(dataAgenda.getTime());
					String medico;
					if (objDietaAtual.getOtherPractitioner().length() > 0) {
						medico = objDietaAtual.getOtherPractitioner();
					} else {
						HealthProfileStore profSaudeStore = new HealthProfileStore();
						medico = profSaudeStore.loadRecord(objDietaAtual.getPractitionerId()).getName();
					}
					eventoAgenda.setTitle("Diet: " + objDietaAtual.getName() + "\nPrescribed by: " + medico);
					eventoAgenda.setType('D');
					eventoAgenda.setItemId(objDietaAtual.getIndex());
					eventoAgenda.setStatus('S');

					AgendaStore dietaAgenda = new AgendaStore();
					dietaAgenda.saveEntry(eventoAgenda, true);
				}
			}
		}
		geraAgendaDoDia();
	}

	/**
	 * Plays the alarm sound chosen by the settings label: 0 to 3 pick resources 1 to 4 (2 is MP3),
	 * anything else picks 5. Any previous player is closed first. The sound loops 45 times at full
	 * volume. IO and media errors leave the alarm silent.
	 */
	public void tocarSom() {
		try {
			// create a player
			String path = "/som1.mid";
			String tipoMidi = "audio/midi";
			int som = Integer.parseInt(parametros.getLabel());
			if (som == 0) {
				path = "/som1.mid";
			} else if (som == 1) {
				path = "/som2.mid";
			} else if (som == 2) {
				path = "/som3.mp3";
				tipoMidi = "audio/mpeg";
			} else if (som == 3) {
				path = "/som4.mid";
			} else {
				path = "/som5.mid";
			}
			if (player != null) {
				player.close();
			}
			player = Manager.createPlayer(getClass().getResourceAsStream(path),
			tipoMidi);
			player.setLoopCount(45);
			player.realize();
			VolumeControl vc = (VolumeControl) player
			.getControl("VolumeControl");
			if (vc != null) {
				vc.setLevel(100);
			}
			player.prefetch();
			player.start();
		} catch (IOException ioe) {
		} catch (MediaException me) {
		}
	}

	/**
	 * Called periodically, it refreshes the tip and fires at most one alarm per call, the first
	 * due event in vAgeDia order. A one-shot event fires as soon as its time has passed and keeps
	 * firing on later checks until confirmed.
	 */
	public void verificaAcaoAgenda() {
		campoDicaEntrada.setText(HealthTips.randomTip());
		for (int i = 0; i < vAgeDia.size(); i++) {
			AgendaEntry eventoAtual = (AgendaEntry) vAgeDia.elementAt(i);

			Calendar cAtual = Calendar.getInstance();

			Calendar cEvento = Calendar.getInstance();
			cEvento.setTime(eventoAtual.getDate());

			if (eventoAtual.getStatus() != 'S') {
				if (cAtual.getTime().getTime() >= cEvento.getTime().getTime()) {
					this.showAgendaAlarm(eventoAtual);
					return;
				}
			} else {
				// A recurring event is moved to today's date, and it fires only when now is 0 to
				// 40 seconds past its time. That window matches the 40-second check period, so
				// each daily time fires once.
				cEvento.set(Calendar.YEAR, cAtual.get(Calendar.YEAR));
				cEvento.set(Calendar.MONTH, cAtual.get(Calendar.MONTH));
				cEvento.set(Calendar.DAY_OF_MONTH, cAtual.get(Calendar.DAY_OF_MONTH));

				long diferenca = cAtual.getTime().getTime() - cEvento.getTime().getTime();
				if (diferenca >= 0 && (diferenca < 40000)) {
					this.showAgendaAlarm(eventoAtual);
					return;
				}
			}
		}
	}

	/**
	 * Starts the sound and a new 3-second repeating alarm task after cancelling any earlier one.
	 * The confirmation form is shown directly, which leaves exibivel as the screen to return to. C
	 * and E entries have the early offset added back, so the real time is shown.
	 */
	private void showAgendaAlarm(AgendaEntry eventoAtual) {
		eventoRemetido = eventoAtual;
		tocarSom();
		fConfirmacao = getFormConfirmacao();
		if (alarmeAgenda != null) {
			alarmeAgenda.cancel();
			timerAlarme.cancel();
		}

		alarmeAgenda = new LorsaToTimerTask(this);

		timerAlarme = new Timer();
		timerAlarme.schedule(alarmeAgenda, 0, 3000);

		Date dataEvento = new Date(eventoAtual.getDate().getTime());
		if (eventoAtual.getType() == 'C' || eventoAtual.getType() == 'E') {
			dataEvento.setTime(dataEvento.getTime() + (parametros.getAmount() * 60 * 1000));
		}

		cpMsgFormConfirmaAgenda.setText(DateFormatter.formatDateTime(dataEvento) + "hs\n" + eventoAtual.getTitle());

		Display display = getDisplay();
		display.setCurrent(fConfirmacao);
	}

	/**
	 * Reacts to choice changes. An agenda row opens that type's events. On the three combos,
	 * picking the last entry inserts a free-text field. Any other change while that field is
	 * present removes it and clears the stored free text.
	 */
	public void itemStateChanged(Item item) {
		if (item.equals(cpAgendaDoDia)) {
			if (cpAgendaDoDia != null && cpAgendaDoDia.size() > 0) {
				String tipo = cpAgendaDoDia.getString(cpAgendaDoDia.getSelectedIndex());

				switchDisplayable(null, getFormAgendaDoDiaLista());
				this.exibirEventosDoTipo(tipo);
				return;
			}
		} else if (item.equals(cpProfSaudeDaDieta)) {
			// Only when no field is present yet, so selecting "Another" twice does not insert a
			// second one.
			if (!usarOutroProfDaDieta && cpProfSaudeDaDieta.getSelectedIndex() == cpProfSaudeDaDieta.size() - 1) {
				campoOutroProfDaDieta = new TextField("Another Practitioners:", "", 80, TextField.ANY);
				fAgendamentoDieta.insert(2, campoOutroProfDaDieta);

				usarOutroProfDaDieta = true;
				return;
			}
			if (usarOutroProfDaDieta) {
				fAgendamentoDieta.delete(2);
				if (objDietaAtual != null) {
					objDietaAtual.setOtherPractitioner("");
				}
				usarOutroProfDaDieta = false;
				return;
			}
		} else if (item.equals(cpEscolhaProfSaudeConsulta)) {
			if (!usarOutroProfDaConsulta && cpEscolhaProfSaudeConsulta.getSelectedIndex() == cpEscolhaProfSaudeConsulta.size() - 1) {
				campoOutroProfDaConsulta = new TextField("Another Practitioners:", "", 80, TextField.ANY);
				fConsulta.insert(1, campoOutroProfDaConsulta);

				usarOutroProfDaConsulta = true;
				return;
			}
			if (usarOutroProfDaConsulta) {
				fConsulta.delete(1);
				if (objConsultaAtual != null) {
					objConsultaAtual.setOtherPractitioner("");
				}
				usarOutroProfDaConsulta = false;
				return;
			}
		} else if (item.equals(cpPeriodoDefinidoDieta)) {
			exibirDataPeriodoDefinido();
		} else if (item.equals(cpDoencaDoExame)) {
			if (!usarOutroMotivoExame && cpDoencaDoExame.getSelectedIndex() == cpDoencaDoExame.size() - 1) {
				campoOutroMotivoExame = new TextField("Another reason:", "", 80, TextField.ANY);
				fExames.insert(3, campoOutroMotivoExame);

				usarOutroMotivoExame = true;
				return;
			}
			if (usarOutroMotivoExame) {
				fExames.delete(3);

				if (objExameAtual != null) {
					objExameAtual.setOtherDisease("");
				}

				usarOutroMotivoExame = false;
				return;
			}
		}
	}

	// Exibe os eventos do dia do tipo do item escolhido ('E' para Medical Tests, senão a primeira letra)
	private void exibirEventosDoTipo(String tipoAgenda) {
		AgendaEntry eventoAtual;
		String notas = "";
		for (int i = 0; i < vAgeDia.size(); i++) {
			eventoAtual = (AgendaEntry) vAgeDia.elementAt(i);
			// 'M' would match both "Medications" and "Medical Tests", so tests are mapped to 'E'
			// explicitly. C and E entries have the early offset added back before the time is
			// shown.
			if (eventoAtual.getType() == (tipoAgenda.equals("Medical Tests") ? 'E' : tipoAgenda.charAt(0))) {
				if (eventoAtual.getType() == 'C' || eventoAtual.getType() == 'E') {
					notas += DateFormatter.formatDateTime(new Date(eventoAtual.getDate().getTime() + (parametros.getAmount() * 60 * 1000))) + "hs\n" + eventoAtual.getTitle() + "\n";
				} else {
					notas += DateFormatter.formatDateTime(eventoAtual.getDate()) + "hs\n" + eventoAtual.getTitle() + "\n";
				}
			}
		}

		cpExibirAgenda.setText(notas);
	}

	/**
	 * Rebuilds the consultation detail items from objConsultaAtual. Temperature, pressure and
	 * notes appear only when non-empty.
	 */
	private void showConsultationView() {
		fExibirConsulta.deleteAll();

		String nomeProfSaude = "";

		if (objConsultaAtual.getOtherPractitioner().length() > 1) {
			nomeProfSaude = objConsultaAtual.getOtherPractitioner();
		} else {
			nomeProfSaude = objConsultaAtual.getDoctor().getName();
		}
		fExibirConsulta.append(new StringItem("Health Practitioners: ", nomeProfSaude));
		fExibirConsulta.append(new StringItem("Date: ", DateFormatter.formatDateTime(objConsultaAtual.getDate()) + "hs"));

		if (objConsultaAtual.getTemperature().length() > 0) {
			fExibirConsulta.append(new StringItem("Body temperature: ", objConsultaAtual.getTemperature() + " \u00baC"));
		}
		if (objConsultaAtual.getBloodPressure().length() > 0) {
			fExibirConsulta.append(new StringItem("Blood pressure: ", objConsultaAtual.getBloodPressure()));
		}
		if (objConsultaAtual.getNotes().length() > 0) {
			fExibirConsulta.append(new StringItem("Notes: ", objConsultaAtual.getNotes()));
		}
	}

	/**
	 * Shows the selected test in a new detail form. The disease comes from the free text,
	 * otherwise from the store, unless its id is the placeholder 1.
	 */
	private void showExamView() {
		if (lstExames.size() <= 0) {
			return;
		}

		int indice = lExames.getSelectedIndex();
		objExameAtual = (Reminder) lstExames.elementAt(indice);

		fExibirExame = null;
		fExibirExame = getFormExibirExame();

		fExibirExame.append(new StringItem("Medical Tests:", objExameAtual.getName()));

		if (objExameAtual.getLaboratory().length() > 0) {
			fExibirExame.append(new StringItem("Laboratory:", objExameAtual.getLaboratory()));
		}

		String doenca = "";
		if (objExameAtual.getOtherDisease().length() > 0) {
			doenca = objExameAtual.getOtherDisease();
		} else {
			if (objExameAtual.getDiseaseId() == 1) {
				doenca = "";
			} else {
				DiseaseStore doencaStore = new DiseaseStore();
				Disease doencaAtual = doencaStore.loadDisease(objExameAtual.getDiseaseId());
				doenca = doencaAtual.getName();
			}
		}
		if (doenca.length() > 0) {
			fExibirExame.append(new StringItem("For:", doenca));
		}

		fExibirExame.append(new StringItem("When:", DateFormatter.formatDateTime(objExameAtual.getStart()) + "hs"));
		fExibirExame.append(new StringItem("Result date:", DateFormatter.formatDateTime(objExameAtual.getEnd()) + "hs"));

		if (objExameAtual.getResult().length() > 0) {
			fExibirExame.append(new StringItem("Result(s):", objExameAtual.getResult()));
		}
		if (objExameAtual.getLabel().length() > 0) {
			fExibirExame.append(new StringItem("Notes:", objExameAtual.getLabel()));
		}

		switchDisplayable(null, fExibirExame);
	}

	/**
	 * Shows the selected diet in a new detail form. The practitioner is shown only for free text
	 * or an id above 1. Alarms still set to the "Use..." hint are left out.
	 */
	private void showDietView() {
		if (lstDieta == null || lstDieta.isEmpty()) {
			return;
		}

		int indice = lAgendamentoDieta.getSelectedIndex();
		objDietaAtual = (Treatment) lstDieta.elementAt(indice);

		fExibirDieta = null;
		fExibirDieta = getFormExibeDieta();

		fExibirDieta.append(new StringItem("Name:", objDietaAtual.getName()));

		String notas = "";
		if (objDietaAtual.getOtherPractitioner().length() > 0) {
			notas = objDietaAtual.getOtherPractitioner();
		} else if (objDietaAtual.getPractitionerId() > 1) {
			HealthProfileStore profSaudeStore = new HealthProfileStore();
			notas = profSaudeStore.loadRecord(objDietaAtual.getPractitionerId()).getName();
		}
		if (notas.length() > 0) {
			fExibirDieta.append(new StringItem("Prescribed by:", notas));
		}

		if (objDietaAtual.getStatus() == 'N') {
			fExibirDieta.append(new StringItem("Period: ", "Daily"));
		} else {
			fExibirDieta.append(new StringItem("Start date:", DateFormatter.formatDate(objDietaAtual.getCreatedDate())));
			fExibirDieta.append(new StringItem("End date:", DateFormatter.formatDate(objDietaAtual.getExpiryDate())));
		}

		if (objDietaAtual.getQuantity().length() > 0) {
			fExibirDieta.append(new StringItem("Quantity:", objDietaAtual.getQuantity()));
		}

		if (objDietaAtual.getSchedules().length() > 0) {
			if (objDietaAtual.getSchedules().startsWith("Use") == false) {
				fExibirDieta.append(new StringItem("Schedules", objDietaAtual.getSchedules()));
			}
		}

		if (objDietaAtual.getCalories().length() > 0) {
			fExibirDieta.append(new StringItem("Calories (kcal) per serving:", objDietaAtual.getCalories()));
		}
		if (objDietaAtual.getLabel().length() > 0) {
			fExibirDieta.append(new StringItem("Notes:", objDietaAtual.getLabel()));
		}

		switchDisplayable(null, fExibirDieta);
	}

	/**
	 * Inserts the start and end date fields at 3 and 4, one higher when the "Another" field is
	 * present, or removes them. periodoDefinido prevents deleting fields that were never inserted.
	 * Deleting index i twice removes both, because the second field moves into i.
	 */
	private void exibirDataPeriodoDefinido() {
		if (campoPeriodoInicialDieta == null) {
			this.getCpPeriodoInicialDieta();
		}
		if (campoPeriodoFinalDieta == null) {
			this.getCpPeriodoFinalDieta();
		}

		int i = 3;
		int j = 4;
		if (usarOutroProfDaDieta) {
			i++;
			j++;
		}
		if (cpPeriodoDefinidoDieta.isSelected(0)) {
			fAgendamentoDieta.insert(i, campoPeriodoInicialDieta);
			fAgendamentoDieta.insert(j, campoPeriodoFinalDieta);
			periodoDefinido = true;
		} else {
			if (periodoDefinido) {
				fAgendamentoDieta.delete(i);
				fAgendamentoDieta.delete(i);
			}
			periodoDefinido = false;
		}
	}

	private void showDiseaseView() {
		if (lstDoencas == null || lstDoencas.isEmpty()) {
			return;
		}

		int indice = lDoencas.getSelectedIndex();
		objDoencaAtual = (Disease) lstDoencas.elementAt(indice);

		fExibirDoenca = null;
		fExibirDoenca = getFormExibeDoenca();

		fExibirDoenca.append(new StringItem("Name:", objDoencaAtual.getName()));
		fExibirDoenca.append(new StringItem("Type:", objDoencaAtual.getCategory()));

		if (objDoencaAtual.getNotes().length() > 0) {
			fExibirDoenca.append(new StringItem("Details:", objDoencaAtual.getNotes()));
		}

		switchDisplayable(null, fExibirDoenca);
	}

	/**
	 * Resets the disease fields to empty with "Chronic" selected.
	 */
	private void clearDiseaseForm() {
		campoDoenca.setString("");
		cpTipoDoenca.setSelectedIndex(0, true);
		campoDetalhesDoenca.setString("");
	}

	/**
	 * Validates and saves the profile. Both the Save and Back commands call this. A height without
	 * a dot gets ".0", so "2" parses as 2.0 and an empty field parses as 0.0, which is refused.
	 * Heights of 2.5 or more are refused.
	 */
	private void salvarDadosPessoais(Displayable displayable) {
		String altura = campoAltura.getString();

		if (altura.indexOf(".") < 0) {
			altura += ".0";
		}
		double alt = Double.parseDouble(altura);

		String n = campoNomeUsua.getString();
		if (n.length() < 2) {
			meuAlert("Enter your name.", displayable);
			return;
		} else if (cpSexo.getSelectedIndex() == 0) {
			meuAlert("Enter your gender.", displayable);
			return;
		} else if (alt == 0) {
			meuAlert("Enter your height.", displayable);
			return;
		} else if (alt >= 2.5) {
			meuAlert("Enter your height.", displayable);
			return;
		} else if (cpSangue.getSelectedIndex() == 0) {
			meuAlert("Inform your blood type.", displayable);
			return;
		}

		String mensagem;
		PatientRecord objPaciente = new PatientRecord();

		new UserStore().savePhoto(fotoEmBytes);

		objPaciente.setName(campoNomeUsua.getString());
		objPaciente.setDate(campoDataNasc.getDate());
		if (cpSexo.getSelectedIndex() == 0) {
			objPaciente.setGender('X');
		} else if (cpSexo.getSelectedIndex() == 1) {
			objPaciente.setGender('M');
		} else {
			objPaciente.setGender('F');
		}
		objPaciente.setHeight(alt);
		objPaciente.setBloodType(cpSangue.getString(cpSangue.getSelectedIndex()));

		// Boolean concatenation stores "true" or "false", the values getFormDadosPessoais and
		// iniciarDadosPessoais compare against.
		objPaciente.setOrganDonor(cpDoador.isSelected(0) + "");
		objPaciente.setPhysicalActivity(cpAtividade.getString(cpAtividade.getSelectedIndex()));
		objPaciente.setHealthPlan(campoPlanoSaude.getString());
		objPaciente.setReference(campoHospRef.getString());
		objPaciente.setEmergencyContact(campoNomeContEmergencia.getString());
		objPaciente.setPhone(campoFoneEmergencia.getString());

		objPaciente.setHomePhone(campoFoneRes.getString());
		objPaciente.setBusinessPhone(campoFoneCom.getString());
		objPaciente.setCellPhone(campoFoneCel.getString());
		objPaciente.setAddress(campoEnd.getString());
		objPaciente.setCityAndState(campoCidade.getString());

		if (new UserStore().saveUser(objPaciente)) {
			mensagem = "Data saved successfully. ";
		} else {
			mensagem = "Unable to save. Please try again. ";
		}
		// Refreshes the home summary before leaving so it shows the saved name and blood type.
		iniciarDadosPessoais();
		meuAlert(mensagem, getListaDadosPessoais());
	}

	public LabeledAmount getParametros() {
		return parametros;
	}

	public void setParametros(LabeledAmount parametros) {
		this.parametros = parametros;
	}

	/**
	 * Static package-level accessors and reloaders that give the separate listener classes access
	 * to private screens, vectors and list rebuilds.
	 */
	static Command obterBtSim(LorsaTo lorsaTo) {
		return lorsaTo.btSim;
	}

	static List obterListaDoencas(LorsaTo lorsaTo) {
		return lorsaTo.lDoencas;
	}

	static Vector obterVetorDoencas(LorsaTo lorsaTo) {
		return lorsaTo.lstDoencas;
	}

	static List obterListaProfSaude(LorsaTo lorsaTo) {
		return lorsaTo.lstListaProfSaude;
	}

	static Vector obterVetorProfSaude(LorsaTo lorsaTo) {
		return lorsaTo.lstProfSaude;
	}

	static List obterListaConsultas(LorsaTo lorsaTo) {
		return lorsaTo.lstConsultas;
	}

	static Vector obterVetorConsultas(LorsaTo lorsaTo) {
		return lorsaTo.vConsultas;
	}

	static void recarregarConsultas(LorsaTo lorsaTo) {
		lorsaTo.alimentarListaConsultasAPartirDoBD();
	}

	static List obterListaExames(LorsaTo lorsaTo) {
		return lorsaTo.lExames;
	}

	static Vector obterVetorExames(LorsaTo lorsaTo) {
		return lorsaTo.lstExames;
	}

	static void recarregarExames(LorsaTo lorsaTo) {
		lorsaTo.alimentarListaExamesAPartirDoBD();
	}

	static List obterListaDietas(LorsaTo lorsaTo) {
		return lorsaTo.lAgendamentoDieta;
	}

	static Vector obterVetorDietas(LorsaTo lorsaTo) {
		return lorsaTo.lstDieta;
	}

	static void recarregarDietas(LorsaTo lorsaTo) {
		lorsaTo.alimentarListaDietasAPartirDoBD();
	}

	/**
	 * Vibrates the device for 2000 milliseconds.
	 */
	static void vibrar(LorsaTo lorsaTo) {
		Display.getDisplay(lorsaTo).vibrate(2000);
	}

	static Form obterFormDieta(LorsaTo lorsaTo) {
		return lorsaTo.fAgendamentoDieta;
	}
}
