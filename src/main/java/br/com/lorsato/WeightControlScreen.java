package br.com.lorsato;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import unnamed.DateFormatter;
import unnamed.Measurement;
import unnamed.PatientRecord;
import unnamed.UserStore;
import unnamed.WeightStore;

/**
 * Classe que mantêm todas as telas que compõem o Controle de Peso.
 */

public final class WeightControlScreen implements CommandListener {

	/**
	 * Referência para o MIDlet principal
	 */
	private LorsaTo lorsaTo;

	/**
	 * Objeto que encapsula um registro de peso
	 */
	private Measurement currentRecord;

	private Command yesCommand, noCommand;

	/**
	 * Vector temporário que armazena o BD de peso
	 */
	private Vector records;

	// tela de adição de peso
	private Form weightForm;

	// elementos da tela de cadastro de peso
	private DateField dateField;

	private TextField weightField;

	private StringItem bmiItem;

	private StringItem resultItem;

	private TextField notesField;

	/**
	 * Tela de lista do Controle de Peso
	 */
	private List recordList;

	// tela de detalhes dos itens cadastrados
	private Form detailForm;

	// comandos
	private Command saveCommand, calcCommand, weightBackCommand,

	listBackCommand, addCommand, deleteCommand, detailBackCommand,

	detailsCommand;

	/**
	 * Builds the record list at once so that getInitialScreen can tell whether any weights are
	 * stored.
	 */
	public WeightControlScreen(LorsaTo lorsaTo) {
		this.lorsaTo = lorsaTo;
		this.currentRecord = new Measurement();
		buildRecordList();
	}

	/**
	 * With no stored weights the user is sent straight to the entry form.
	 */
	public Displayable getInitialScreen() {
		if (records.size() > 0) {
			return recordList;
		} else {
			return getWeightForm();
		}
	}

	private void showScreen(Alert alerta, Displayable tela) {
		Display display = Display.getDisplay(this.lorsaTo);
		display.setCurrent(tela);
	}

	/**
	 * Tela de cadastro do Controle de Peso
	 */
	private Form getWeightForm() {
		if (weightForm == null) {
			// Item order sets the layout: date, weight and notes, then the BMI and result lines
			// filled in by Calc.
			Item[] items = new Item[5];
			items[0] = getDateField();
			items[1] = getWeightField();
			items[2] = getNotesField();
			items[3] = getBmiItem();
			items[4] = getResultItem();

			weightForm = new Form("Weight Control", items);
			weightForm.addCommand(getSaveCommand());
			weightForm.addCommand(getCalcCommand());
			weightForm.addCommand(getWeightBackCommand());
			weightForm.setCommandListener(this);
		}
		return weightForm;
	}

	private DateField getDateField() {
		if (dateField == null) {
			dateField = new DateField("Date:", DateField.DATE);
			dateField.setDate(new Date(System.currentTimeMillis()));
		}
		return dateField;
	}

	/**
	 * Returns an initiliazed instance of weightField component.
	 * 
	 * @return the initialized component instance
	 */
	private TextField getWeightField() {
		if (weightField == null) {
			// Allows at most five characters, for example "120.5".
			weightField = new TextField("Weight (kg):", "", 5, TextField.DECIMAL);
		}
		return weightField;
	}

	private TextField getNotesField() {
		if (notesField == null) {
			notesField = new TextField("Notes:", "", 200, TextField.ANY);
		}
		return notesField;
	}

	private StringItem getBmiItem() {
		if (bmiItem == null) {
			bmiItem = new StringItem("", "");
		}
		return bmiItem;
	}

	private StringItem getResultItem() {
		if (resultItem == null) {
			resultItem = new StringItem("", "");
		}
		return resultItem;
	}

	public void commandAction(Command comando, Displayable tela) {
		if (tela == detailForm) {
			if (comando == detailBackCommand) {
				// voltar para a lista de registros cadastrados
				showScreen(null, recordList);
			}
		} else if (tela == weightForm) {
			// Calcular o IMC
			if (comando == calcCommand) {
				String pesoFormat = weightField.getString();
				// Input without a decimal point gets ".0" added, so "70" becomes "70.0" before
				// parsing. Empty input still makes parseDouble throw.
				if (!(pesoFormat.indexOf(".") >= 0)) {
					pesoFormat = pesoFormat + ".0";
				}
				double peso = Double.parseDouble(pesoFormat);
				// Passes the parsed text of the calculated BMI on to classify, so both show the
				// same truncated value.
				String temp = calculateBmi(peso);
				bmiItem.setLabel("BMI:");
				bmiItem.setText(temp);
				resultItem.setLabel("Result:");
				resultItem.setText(classify(Double.parseDouble(temp)));

			} else if (comando == saveCommand) {
				PatientRecord usr = (new UserStore()).loadUser();
				Date hoje = new Date();
				// Rejects dates later than the present moment.
				if (dateField.getDate().getTime() > hoje.getTime()) {
					lorsaTo.meuAlert("Enter a date equal or before today.");
				} else {
					String pesoTemp = weightField.getString();
					double peso;
					try {
						peso = Double.parseDouble(pesoTemp);
					} catch (NumberFormatException nfe) {
						// An empty weight is reported as a missing weight below.
						peso = 0;
					}
					if (peso <= 0) {
						lorsaTo.meuAlert("Enter your weight.");
					} else {
						// Saving needs a profile height above 0 and at most 2.30 m.
						if ((usr.getHeight() <= 0) || (usr.getHeight() > 2.30)) {
							lorsaTo.meuAlert("Impossible to calculate BMI. Enter your height in your Profile.");
						} else {
							currentRecord.setDate(dateField.getDate());
							pesoTemp = weightField.getString();
							if (!(pesoTemp.indexOf(".") >= 0)) {
								pesoTemp = pesoTemp + ".0";
							}
							peso = Double.parseDouble(pesoTemp);
							currentRecord.setAmount(peso);
							currentRecord.setUnit(notesField.getString());
							new WeightStore().saveWeight(currentRecord);
							// Rebuilds the list so that the new record and its index show up
							// before the list is displayed.
							buildRecordList();
							lorsaTo.meuAlert("Data saved successfully.",
									recordList);
							// Resets the weight field to "0.0" for the next entry, which Save
							// would reject as zero.
							clearForm();
						}
					}
				}

			} else if (comando == weightBackCommand) {
				clearForm();
				showScreen(null, recordList);
			}
		} else if (tela == recordList) {
			if (comando == List.SELECT_COMMAND) {
				// mostrar os detalhes do registro selecionado
				String selectedString = recordList.getString(recordList
						.getSelectedIndex());
				showDetails();
			} else if (comando == deleteCommand) {
				// remover o registro selecionado
				if (records.size() > 0) {
					Alert alerta = new Alert("",
							"The record will be lost. \nAre you sure?", null,
							AlertType.CONFIRMATION);
					// New Yes and No commands are made on each delete; ConfirmDeleteListener
					// compares against the current yesCommand through getYesCommand.
					yesCommand = new Command("Yes", Command.OK, 0);
					noCommand = new Command("No", Command.STOP, 0);
					alerta.addCommand(yesCommand);
					alerta.addCommand(noCommand);
					alerta.setCommandListener(new ConfirmDeleteListener(this));
					Display atual = Display.getDisplay(this.lorsaTo);
					atual.setCurrent(alerta);
				}
			} else if (comando == detailsCommand) {
				// mostrar os detalhes do registro selecionado
				showDetails();
			} else if (comando == addCommand) {
				// começar a cadastrar um novo peso
				showScreen(null, getWeightForm());
			} else if (comando == listBackCommand) {
				// voltar tela inicial
				showScreen(null, lorsaTo.getListMenuPrincipal());
			}
		}

	}

	/**
	 * Returns an initiliazed instance of detailForm component.
	 * 
	 * @return the initialized component instance
	 */
	private Form buildDetailForm() {
		if (detailForm == null) {

			detailForm = new Form("Weight Control");
			detailForm.addCommand(getDetailBackCommand());
			detailForm.setCommandListener(this);
		}
		return detailForm;
	}

	/**
	 * Returns an initiliazed instance of detailBackCommand component.
	 * 
	 * @return the initialized component instance
	 */
	private Command getDetailBackCommand() {
		if (detailBackCommand == null) {
			detailBackCommand = new Command("Back", Command.BACK, 0);
		}
		return detailBackCommand;
	}

	/**
	 * Returns the Display of the MIDlet.
	 * 
	 * @return the Display instance
	 */
	public Display getDisplay() {
		return Display.getDisplay(this.lorsaTo);
	}

	/**
	 * Cut-off values are chosen by the profile gender: 'M' uses one set, and every other value
	 * uses the other set.
	 */
	private static String classify(double bmi) {

		PatientRecord usr = (new UserStore()).loadUser();
		if (usr.getGender() == 'M') {
			if (bmi < 20.7) {
				return "Underweight";
			} else if (bmi < 26.4) {
				return "Normal";
			} else if (bmi < 27.8) {
				return "Slightly Overweight ";
			} else if (bmi < 31.1) {
				return "Overweight";
			} else {
				return "Obese";
			}
			// homens
		} else {
			if (bmi < 19.1) {
				return "Underweight";
			} else if (bmi < 25.8) {
				return "Normal";
			} else if (bmi < 27.3) {
				return "Slightly Overweight ";
			} else if (bmi < 32.3) {
				return "Overweight";
			} else {
				return "Obese";
			}
		}
	}

	private void clearForm() {

		this.weightField.setString("0.0");
		this.notesField.setString("");
		this.bmiItem.setLabel("");
		this.bmiItem.setText("");
		this.resultItem.setLabel("");
		this.resultItem.setText("");

	}

	private void buildRecordList() {
		// The list is replaced with a new object, so any screen still holding the old list will
		// not show changes.
		recordList = null;
		recordList = new List("Weight Control", List.IMPLICIT);
		recordList.addCommand(getListBackCommand());
		recordList.addCommand(getAddCommand());
		recordList.addCommand(getDeleteCommand());
		recordList.addCommand(getDetailsCommand());
		recordList.setCommandListener(this);

		// atualizar Vector de registros cadastrados
		WeightStore weightStore = new WeightStore();
		records = weightStore.loadAll();
		// mostrar no objeto recordList os registros
		for (int i = 0; i < records.size(); i++) {
			Measurement measurement = (Measurement) records.elementAt(i);
			String bmiText = calculateBmi(measurement.getAmount());
			// When no height is stored, calculateBmi returns "1", which classifies as Underweight.
			String tmpClass = classify(Double.parseDouble(bmiText));
			String row = (DateFormatter.formatDayMonthName(measurement.getDate())) + " - "
					+ measurement.getAmount() + " kg";
			// Marks with "(!)" every record whose class is not Normal or Slightly Overweight.
			if (!tmpClass.startsWith("N") && !tmpClass.startsWith("S")) {
				row += " (!)";
			}
			recordList.append(row, null);
		}
	}

	private String calculateBmi(double peso) {
		PatientRecord usr = (new UserStore()).loadUser();
		String temp2;
		if (usr.getHeight() > 0) {
			// BMI is weight divided by height squared; for example 70 / (1.75 * 1.75) = 22.857...
			double bmi = peso / (usr.getHeight() * usr.getHeight());
			temp2 = bmi + "";
			// Keeps one digit after the point without rounding: "22.857..." becomes "22.8".
			if (temp2.indexOf(".") > 0) {
				temp2 = temp2.substring(0, temp2.indexOf(".") + 2);
			}
			return temp2;
		} else {
			lorsaTo.meuAlert("Impossible to calculate BMI. \nEnter your height \nin your Profile.", lorsaTo.getFormDadosPessoais());
			// "1" lets the callers still parse a number after they are sent to the profile form.
			return "1";
		}
	}

	/**
	 * mostra os detalhes selecionados
	 */
	private void showDetails() {
		if (records.size() > 0) {
			// pegar o índice do registro selecionado
			int indice = recordList.getSelectedIndex();
			// pegar o registro selecionado
			currentRecord = (Measurement) records.elementAt(indice);
			// The detail form is rebuilt each time so that items from the last record do not pile
			// up.
			detailForm = null;
			// mostrar o form com as informações
			detailForm = buildDetailForm();
			detailForm.append(new StringItem("Date:", DateFormatter
					.formatDate(currentRecord.getDate())));
			detailForm.append(new StringItem("Weight:", currentRecord
					.getAmount()
					+ " kg"));
			String bmiTemp = calculateBmi(currentRecord.getAmount());
			double bmi = Double.parseDouble(bmiTemp);
			detailForm.append(new StringItem("BMI:", bmi + ""));
			detailForm.append(new StringItem("Result:", classify(bmi)));
			showScreen(null, buildDetailForm());

		}
	}

	/**
	 * Returns an initiliazed instance of addCommand component.
	 * 
	 * @return the initialized component instance
	 */
	private Command getAddCommand() {
		if (addCommand == null) {
			addCommand = new Command("Add", Command.SCREEN, 0);
		}
		return addCommand;
	}

	/**
	 * Returns an initiliazed instance of deleteCommand component.
	 * 
	 * @return the initialized component instance
	 */
	private Command getDeleteCommand() {
		if (deleteCommand == null) {
			deleteCommand = new Command("Delete", Command.SCREEN, 2);
		}
		return deleteCommand;
	}

	/**
	 * Returns an initiliazed instance of detailsCommand component.
	 * 
	 * @return the initialized component instance
	 */
	private Command getDetailsCommand() {
		if (detailsCommand == null) {
			detailsCommand = new Command("Details", Command.SCREEN, 1);
		}
		return detailsCommand;
	}

	/**
	 * Returns an initiliazed instance of saveCommand component.
	 * 
	 * @return the initialized component instance
	 */
	private Command getSaveCommand() {
		if (saveCommand == null) {
			saveCommand = new Command("Save", Command.OK, 0);
		}
		return saveCommand;
	}

	/**
	 * Returns an initiliazed instance of calcCommand component.
	 * 
	 * @return the initialized component instance
	 */
	private Command getCalcCommand() {
		if (calcCommand == null) {
			calcCommand = new Command("Calc", Command.ITEM, 0);
		}
		return calcCommand;
	}

	/**
	 * Returns an initiliazed instance of weightBackCommand component.
	 * 
	 * @return the initialized component instance
	 */
	private Command getWeightBackCommand() {
		if (weightBackCommand == null) {
			weightBackCommand = new Command("Back", Command.BACK, 0);
		}
		return weightBackCommand;
	}

	/**
	 * Returns an initiliazed instance of listBackCommand component.
	 * 
	 * @return the initialized component instance
	 */
	private Command getListBackCommand() {
		if (listBackCommand == null) {
			listBackCommand = new Command("Back", Command.BACK, 0);
		}
		return listBackCommand;
	}

	// Acessos usados pelo ConfirmDeleteListener
	static Command getYesCommand(WeightControlScreen screen) {
		return screen.yesCommand;
	}

	static List getRecordList(WeightControlScreen screen) {
		return screen.recordList;
	}

	static Vector getRecords(WeightControlScreen screen) {
		return screen.records;
	}

	static void rebuildRecordList(WeightControlScreen screen) {
		screen.buildRecordList();
	}
}
