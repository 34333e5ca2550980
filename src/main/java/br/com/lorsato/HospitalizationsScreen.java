package br.com.lorsato;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import unnamed.DateFormatter;
import unnamed.DateSelection;
import unnamed.Disease;
import unnamed.DiseaseStore;
import unnamed.HospitalizationStore;

/**
 * List, detail and edit screens for hospitalizations. DateSelection fields hold: text = reason,
 * step = disease record id (1 = none/miscellaneous), unit = free-text "Another" disease, comment =
 * hospital, month, year, day = duration in days.
 */
public final class HospitalizationsScreen implements CommandListener,
		ItemStateListener {

	/* Variables */

	/* The midlet. */
	private LorsaTo midlet;

	/* The 'Add Record' form. */
	private Form editForm;

	/* A detailed description for the hospitalization. */
	private TextField reasonField;

	/*
	 * The disease or allergy for which this hospitalization occurred.
	 */
	private ChoiceGroup diseaseGroup;

	/* The hospital name. */
	private TextField hospitalField;

	/* The month for the hospitalization date. */
	private ChoiceGroup monthGroup;

	/* The year for the hospitalization date. */
	private TextField yearField;

	/* The number of days of the hospitalization. */
	private TextField durationField;

	/* The list of hospitalization records. */
	private List listScreen;

	/* The detail screen. */
	private Form detailForm;

	/* The "Save" command for the form screen. */
	private Command saveCommand;

	/* The "Back" command for the form screen. */
	private Command backCommand;

	/* The "Back" command for the list screen. */
	private Command listBackCommand;

	/* The "Add" command for the list screen. */
	private Command addCommand;

	/* The "Delete" command for the list screen. */
	private Command deleteCommand;

	/* The "Yes" command for the delete alert. */
	private Command confirmCommand;

	/* The "No" command for the delete alert. */
	private Command cancelCommand;

	/* The "Back" command for the detail screen. */
	private Command detailBackCommand;

	/* The "Details" command for the list screen. */
	private Command detailsCommand;

	/* The "Edit" command for the detail screen. */
	private Command editCommand;

	/* The current record. */
	private DateSelection currentRecord;

	/* All the hospitalization records. */
	private Vector records;

	/* When 'Another' is active. */
	private boolean anotherSelected;

	/* The 'Another:' text field. */
	private TextField anotherField;

	// Constructor of HospitalizationsScreen
	public HospitalizationsScreen(LorsaTo m) {
		// Stores the midlet reference
		midlet = m;

		// Create a new record object
		currentRecord = new DateSelection();

		// Build the list screen that automatically loads every time the screen
		// is created
		buildListScreen();

		// Initializes another field as not selected
		anotherSelected = false;// configura campo 'Outro' desabilitado inicialmente
	}

	/*
	 * Getter method for the hospitalization list.
	 */
	public final List getListScreen() {
		return listScreen;
	}

	// Method to load the diseases registered in the database
	private void loadDiseases() {
		Disease disease = null;

		// Obtains the disease choice group
		diseaseGroup = getDiseaseGroup();
		// Filled only once, while empty. Entry 0 is disease record 1, then the midlet's disease
		// list, then "Another:". itemStateChanged and the edit path rely on "Another:" being the
		// last entry.
		if (diseaseGroup.size() == 0) {
			if (midlet.getvDoencas() == null || midlet.getvDoencas().isEmpty()) {// se a lista ainda não foi carrega
				midlet.alimentarListaDoencasAPartirDoBD();// carrega a lista de doenças
			}

			disease = new DiseaseStore().loadDisease(1);
			diseaseGroup.append(disease.getName(), null);

			for (int i = 0; i < midlet.getvDoencas().size(); i++) {
				disease = (Disease) midlet.getvDoencas().elementAt(i);
				diseaseGroup.append(disease.getName(), null);
			}

			diseaseGroup.append("Another:", null);
		}

		diseaseGroup.setSelectedIndex(0, true);
	}

	private void showDisplayable(Alert alert, Displayable nextDisplayable) {
		Display.getDisplay(midlet).setCurrent(nextDisplayable);
	}

	/**
	 * Built once. Every call starts a fresh record and resets the fields. A caller that loads a
	 * record for editing must assign currentRecord after calling this.
	 */
	public final Form getEditForm() {
		if (editForm == null) {
			Item[] items = new Item[6];

			if (reasonField == null) {
				reasonField = new TextField("Reason:", "", 96, TextField.ANY);
			}
			items[0] = reasonField;

			// The disease group sits at item 1, so the "Another:" field is always inserted and
			// deleted at index 2.
			items[1] = getDiseaseGroup();

			if (hospitalField == null) {
				hospitalField = new TextField("Hospital:", "", 96, TextField.ANY);
			}
			items[2] = hospitalField;

			if (monthGroup == null) {
				monthGroup = new ChoiceGroup("Month:", ChoiceGroup.POPUP);
				monthGroup.append("Select", null);
				monthGroup.append("January", null);
				monthGroup.append("February", null);
				monthGroup.append("March", null);
				monthGroup.append("April", null);
				monthGroup.append("May", null);
				monthGroup.append("June", null);
				monthGroup.append("July", null);
				monthGroup.append("August", null);
				monthGroup.append("September", null);
				monthGroup.append("October", null);
				monthGroup.append("November", null);
				monthGroup.append("December", null);

				boolean[] selectedItems = { false, false, false, false, false, false, false, false, false, false,
						false, false, false };
				monthGroup.setSelectedFlags(selectedItems);
			}
			items[3] = monthGroup;

			if (yearField == null) {
				// At most four digits.
				yearField = new TextField("Year:", "2011", 4, TextField.NUMERIC);
			}
			items[4] = yearField;

			if (durationField == null) {
				// At most nine digits, so that the duration is parsed as an int on save.
				durationField = new TextField("Duration (days):", "1", 9, TextField.NUMERIC);
			}
			items[5] = durationField;

			editForm = LorsaTo.criarForm("Hospitalization", items);

			if (saveCommand == null) {
				saveCommand = new Command("Save", Command.OK, 0);
			}
			editForm.addCommand(saveCommand);

			if (backCommand == null) {
				backCommand = new Command("Back", Command.BACK, 0);
			}
			editForm.addCommand(backCommand);
			editForm.setCommandListener(this);
			editForm.setItemStateListener(this);

			// On save, a record whose index is 0 is stored as new; otherwise it is updated.
			currentRecord = new DateSelection();
			resetForm();
		} else {
			currentRecord = new DateSelection();
			resetForm();
		}

		return editForm;
	}

	public final void commandAction(Command cmd, Displayable d) {
		if (d == editForm) {
			// If the user pressed the button "Save"
			if (cmd == saveCommand) {
				String message = "";

				int targetYear;
				try {
					// An unparsable year becomes -1, which fails the range check below.
					targetYear = Integer.parseInt(yearField.getString());
				} catch (NumberFormatException nfe) {
					// An empty year is reported as a missing year below
					targetYear = -1;
				}
				int currentYear = Calendar.getInstance().get(Calendar.YEAR);

				if (reasonField.getString().length() == 0) {
					midlet.meuAlert("Enter a reason for the hospitalization. ");
				} else if (targetYear > currentYear || targetYear < (currentYear - 1000)) {
					midlet.meuAlert("Inform the year.");
				} else {
					currentRecord.setText(reasonField.getString());
					if (!anotherSelected) {
						Disease disease = null;
						for (int i = 0; i < midlet.getvDoencas().size(); i++) {
							disease = (Disease) midlet.getvDoencas().elementAt(i);
							if (disease.getName()
									.equals(diseaseGroup.getString(diseaseGroup.getSelectedIndex()))) {
								currentRecord.setStep(disease.getRecordId());
								break;
							}
							disease = null;
						}

						if (disease == null) { // No loaded disease has the chosen name.
							currentRecord.setStep(1); // The disease is
							// "None/Miscellaneous."
						}
					} else {
						currentRecord.setStep(1); // The disease is
						// "None/Miscellaneous."
						currentRecord.setUnit(anotherField.getString());
					}
					currentRecord.setComment(hospitalField.getString());
					currentRecord.setMonth(monthGroup.getSelectedIndex());
					// Cannot throw here: an unparsable year became -1 and was rejected above.
					currentRecord.setYear(Integer.parseInt(yearField.getString()));
					// An empty duration is stored as 1 day.
					if (durationField.getString().length() == 0) {
						durationField.setString("1");
					}
					currentRecord.setDay(Integer.parseInt(durationField.getString()));

					int savedId = -1;
					HospitalizationStore store = new HospitalizationStore();

					if (currentRecord.getIndex() == 0) {
						savedId = store.saveHospitalization(currentRecord, true);
					} else {
						savedId = store.saveHospitalization(currentRecord, false);
					}

					// A negative result means the save failed. The list is rebuilt only on
					// success, which keeps records and list entries aligned.
					if (savedId >= 0) {
						buildListScreen();
						message = "Data saved successfully.";
					} else {
						message = "Unable to save. Please try again.";
					}

					midlet.meuAlert(message, listScreen);
					resetForm();
				}
			} else if (cmd == backCommand) {
				resetForm();
				showDisplayable(null, listScreen);
			}
		} else if (d == detailForm) {
			// If the user pressed the button "Edit"
			if (cmd == editCommand) {
				if (records != null && !records.isEmpty()) {
					int index = listScreen.getSelectedIndex();
					// getEditForm replaces currentRecord, so the selected record must be assigned
					// after it.
					Form form = getEditForm();
					currentRecord = (DateSelection) records.elementAt(index);

					// Removes any earlier "Another:" field, so index 2 holds at most one.
					removeAnotherField();

					reasonField.setString(currentRecord.getText());

					if (diseaseGroup.size() == 0) {
						loadDiseases();
					}

					// A non-empty unit means "Another" was used. Select the last entry and put the
					// free text back at index 2.
					if (currentRecord.getUnit().length() > 0) {
						diseaseGroup.setSelectedIndex(diseaseGroup.size() - 1, true);
						anotherSelected = true;

						anotherField = new TextField("Another:", "", 96, TextField.ANY);
						anotherField.setString(currentRecord.getUnit());
						editForm.insert(2, anotherField);
					} else if (currentRecord.getStep() == 1) { // None/Miscellaneous.
						diseaseGroup.setSelectedIndex(0, true);
					} else {
						// Find the disease by record id, then find its name in the group. Entry 0
						// is the fallback when the name is not there.
						Disease disease = null;
						int diseaseIndex = 0;

						for (int i = 0; i < midlet.getvDoencas().size(); i++) {
							disease = (Disease) midlet.getvDoencas().elementAt(i);

							if (disease.getRecordId() == currentRecord.getStep()) {
								break;
							}
							disease = null;
						}

						if (disease != null) {
							for (int i = 0; i < diseaseGroup.size(); i++) {
								String diseaseToCompare = diseaseGroup.getString(i);
								if (diseaseToCompare.equals(disease.getName())) {
									diseaseIndex = i;
									break;
								}
							}
						}

						diseaseGroup.setSelectedIndex(diseaseIndex, true);
					}

					hospitalField.setString(currentRecord.getComment());
					// Month index 0 is "Select"; 1..12 are January..December.
					monthGroup.setSelectedIndex(currentRecord.getMonth(), true);
					yearField.setString(String.valueOf(currentRecord.getYear()));
					durationField.setString(String.valueOf(currentRecord.getDay()));
					showDisplayable(null, form);
				}
			} else if (cmd == detailBackCommand) {
				showDisplayable(null, listScreen);
			}
		} else if (d == listScreen) {
			if (cmd == List.SELECT_COMMAND) {
				listScreen.getString(listScreen.getSelectedIndex());
				showDetails();
			} else if (cmd == deleteCommand) {
				// A new confirm command is made for each prompt. The listener compares against it
				// through peekConfirmCommand.
				if (records.size() > 0) {
					Alert alert = new Alert("", "All data of this Hospitalization will be lost. \nAre you sure?",
							null, AlertType.CONFIRMATION);
					confirmCommand = new Command("Yes", Command.OK, 0);
					cancelCommand = new Command("No", Command.EXIT, 0);
					alert.addCommand(confirmCommand);
					alert.addCommand(cancelCommand);
					alert.setCommandListener(new HospitalizationDeleteListener(this));
					Display.getDisplay(midlet).setCurrent(alert);
				}
			} else if (cmd == detailsCommand) {
				showDetails();
			} else if (cmd == addCommand) {
				showDisplayable(null, getEditForm());
			} else if (cmd == listBackCommand) {
				showDisplayable(null, midlet.getListaDadosPessoais());
			}
		}
	}

	private Form getDetailForm() {
		if (detailForm == null) {
			detailForm = new Form("Hospitalization");

			if (detailBackCommand == null) {
				detailBackCommand = new Command("Back", Command.BACK, 0);
			}
			detailForm.addCommand(detailBackCommand);

			if (editCommand == null) {
				editCommand = new Command("Edit", Command.OK, 0);
			}
			detailForm.addCommand(editCommand);
			detailForm.setCommandListener(this);
		}

		return detailForm;
	}

	private ChoiceGroup getDiseaseGroup() {
		if (diseaseGroup == null) {
			diseaseGroup = new ChoiceGroup("Disease or Allergy:", ChoiceGroup.POPUP);
		}

		return diseaseGroup;
	}

	public final Display getDisplay() {
		return Display.getDisplay(midlet);
	}

	/**
	 * Month and year are taken from currentRecord, so it must be set before this runs.
	 */
	private void resetForm() {
		reasonField.setString("");

		loadDiseases();

		removeAnotherField();

		diseaseGroup.setSelectedIndex(0, true);

		hospitalField.setString("");

		monthGroup.setSelectedIndex(currentRecord.getMonth(), true);

		yearField.setString(String.valueOf(currentRecord.getYear()));

		durationField.setString("1");
	}

	/**
	 * The "Another:" field, when shown, is always at index 2.
	 */
	private void removeAnotherField() {
		if (anotherSelected) {
			anotherSelected = false;
			editForm.delete(2);
		}
	}

	/**
	 * Makes a new List and reloads records from the store. List entry i shows records element i,
	 * and delete, details and edit rely on that.
	 */
	private void buildListScreen() {
		listScreen = null;
		listScreen = new List("Hospitalizations", List.IMPLICIT);

		if (listBackCommand == null) {
			listBackCommand = new Command("Back", Command.BACK, 0);
		}
		listScreen.addCommand(listBackCommand);

		if (addCommand == null) {
			addCommand = new Command("Add", Command.SCREEN, 0);
		}
		listScreen.addCommand(addCommand);

		if (deleteCommand == null) {
			deleteCommand = new Command("Delete", Command.SCREEN, 2);
		}
		listScreen.addCommand(deleteCommand);

		if (detailsCommand == null) {
			detailsCommand = new Command("Details", Command.SCREEN, 1);
		}
		listScreen.addCommand(detailsCommand);

		listScreen.setCommandListener(this);

		records = new HospitalizationStore().listHospitalizations();

		for (int i = 0; i < records.size(); i++) {
			DateSelection d = (DateSelection) records.elementAt(i);

			String text = d.getText();

			// If the hospital reason will not fit in the list, truncate it.
			if (text.length() > 14) {
				text = text.substring(0, 11) + "...";
			}

			String item = text + " - " + DateFormatter.monthName(d.getMonth()) + "/";

			String year = String.valueOf(d.getYear());

			// Two-digit year, e.g. 1998 gives "98". This assumes the year has at least four
			// digits.
			item = item + year.substring(2, 4);
			listScreen.append(item, null);
		}
	}

	/**
	 * The detail form is rebuilt on each call, so entries from the previous record do not pile up.
	 */
	private void showDetails() {
		// If there is any hospitalization recorded
		if (records.size() > 0) {
			// Obtains the index selected in the list
			int index = listScreen.getSelectedIndex();
			// Selects the corresponding record
			currentRecord = (DateSelection) records.elementAt(index);
			// clears the detail form
			detailForm = null;
			// Build the detail form
			detailForm = getDetailForm();

			// Add the hospital reason
			detailForm.append(new StringItem("Reason:", currentRecord.getText()));

			String diseaseName = "";

			// Disease shown: the free text if present, nothing for record 1, otherwise the name
			// loaded by id.
			if (currentRecord.getUnit().length() > 0) {
				diseaseName = currentRecord.getUnit();
			} else if (currentRecord.getStep() == 1) {
				diseaseName = "";
			} else {
				diseaseName = new DiseaseStore().loadDisease(currentRecord.getStep()).getName();
			}

			if (diseaseName.length() > 0) {
				detailForm.append(new StringItem("Disease or Allergy:", diseaseName));
			}

			// The hospital is shown only when it is longer than one character.
			if (currentRecord.getComment().length() > 1) {
				detailForm.append(new StringItem("Hospital:", currentRecord.getComment()));
			}

			detailForm.append(new StringItem("Date:",
					DateFormatter.monthName(currentRecord.getMonth()) + "/" + currentRecord.getYear()));

			if (currentRecord.getDay() > 0) {
				detailForm.append(new StringItem("Duration (days):", String.valueOf(currentRecord.getDay())));
			}

			showDisplayable(null, getDetailForm());
		}
	}

	/**
	 * Choosing the last entry ("Another:") inserts the free-text field at index 2. Choosing any
	 * other entry removes that field and clears the record's unit.
	 */
	public final void itemStateChanged(Item item) {
		if (item.equals(diseaseGroup)) {
			if (diseaseGroup.getSelectedIndex() == diseaseGroup.size() - 1) {
				// Displays the Another field for the user to enter the disease
				// when the user has selected the Another option
				anotherField = new TextField("Another:", "", 80, TextField.ANY);
				editForm.insert(2, anotherField);
				anotherSelected = true;
			} else if (anotherSelected) {
				// Removes the Another field from the display when the user
				// changes another option
				editForm.delete(2); // The TextField "anotherField"
				if (currentRecord != null) {
					currentRecord.setUnit("");
				}
				anotherSelected = false;
			}
		}
	}

	/**
	 * Accessors used by HospitalizationDeleteListener.
	 */
	static Command peekConfirmCommand(HospitalizationsScreen screen) {
		return screen.confirmCommand;
	}

	static List peekListScreen(HospitalizationsScreen screen) {
		return screen.listScreen;
	}

	static Vector peekRecords(HospitalizationsScreen screen) {
		return screen.records;
	}

	static void reloadRecords(HospitalizationsScreen screen) {
		screen.buildListScreen();
	}

}
