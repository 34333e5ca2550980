/*
 * Runs the medication screens of a MIDP app: a list of saved medications, a read-only detail view,
 * an edit form, and a small form that picks alarm times. loadMedications reads every record from
 * MedicineStore and builds the list, and commandAction routes each command by the screen it came
 * from. Saving copies the form into the current Alarm record and stores it. When alarm times were
 * added, it writes one agenda entry per time and day, then resets the form. Form item positions
 * change as the other-disease and other-practitioner text fields and the period date fields are
 * inserted or removed, and the otherDiseaseSelected, otherPractitionerSelected and periodActive
 * flags track which of them are present.
 */
package br.com.lorsato;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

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
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import unnamed.AgendaEntry;
import unnamed.AgendaStore;
import unnamed.Alarm;
import unnamed.DateFormatter;
import unnamed.Disease;
import unnamed.DiseaseStore;
import unnamed.HealthProfileStore;
import unnamed.MedicineStore;
import unnamed.Practitioner;

/**
 * One instance listens for commands on every screen it builds and for item changes on the
 * medication form, so all screen state lives in these fields.
 */
public final class MedicationEditor implements CommandListener, ItemStateListener {

	private LorsaTo midlet;

	/**
	 * Filled by loadMedications in the same order as the rows appended to medicationList, so a
	 * list index picks the matching record.
	 */
	private Vector medications;
	/**
	 * Record being shown or edited. Each form reset replaces it with a new Alarm, and the details
	 * and edit paths set it to the selected record.
	 */
	private Alarm currentMedication;

	private TextField otherDisease;
	private TextField otherPractitioner;

	/**
	 * Each flag is true while its free-text field is inserted in medicationForm; every hard-coded
	 * insert and delete index depends on them.
	 */
	private boolean otherDiseaseSelected;
	private boolean otherPractitionerSelected;

	/**
	 * True only while the start and end date fields are on medicationForm, so they are deleted
	 * only when present.
	 */
	private boolean periodActive;

	/**
	 * Recreated for each confirmation alert; the listener classes read it through getYesCommand to
	 * tell Yes from No.
	 */
	private Command yesCommand;
	private Command noCommand;

	private DateField startDate;
	private DateField endDate;

	/**
	 * Snapshot of the alarm text taken when the form is reset or loaded for editing.
	 */
	private String originalAlarms;

	private List medicationList;
	private Form medicationForm;

	private TextField notes; 
	private TextField name;
	/**
	 * Shows either the hint text starting with "Use", or alarm times, each appended as formatTime
	 * output plus "hs ".
	 */
	private StringItem alarmsItem;
	private ChoiceGroup diseaseChoice;
	private TextField dosage;
	private ChoiceGroup practitionerChoice;
	private ChoiceGroup periodChoice;

	private Form alarmForm;
	private DateField alarmTime;
	private Form detailForm;
	private Command addCommand;
	private Command backCommand;
	private Command deleteCommand;
	private Command detailsCommand;

	private Command saveCommand;
	private Command backFromForm;
	private Command addAlarmCommand;
	private Command deleteAlarmCommand;
	private Command okCommand;

	private Command editCommand;
	private Command backFromDetail;
	private Command backFromAlarm;

	/**
	 * Only stores the midlet; every screen is built lazily by loadMedications, getMedicationForm
	 * and the command handlers.
	 */
	public MedicationEditor(LorsaTo midlet) {
		this.midlet = midlet;
		this.otherDiseaseSelected = false;
		this.otherPractitionerSelected = false;
		this.periodActive = false;
		this.originalAlarms = "";
	}

	//********************************************************

	public final List getMedicationList() {
		return medicationList;
	}

	//********************************************************

	private DateField getStartDate() {
		// Created once, labelled and set to the current time; later calls return the same field.
		if (startDate == null) {
			startDate = new DateField("Start date:", DateField.DATE);
			startDate.setLayout(Item.LAYOUT_DEFAULT);
			startDate.setDate(new Date(System.currentTimeMillis()));
		}
		return startDate;
	}

	//********************************************************

	private DateField getEndDate() {
		// Same lazy pattern as getStartDate, defaulting to now.
		if (endDate == null) {
			endDate = new DateField("End date:", DateField.DATE);
			endDate.setDate(new Date(System.currentTimeMillis()));
		}
		return endDate;
	}

	//********************************************************

	public final void loadMedications() {
		medicationList = null;
		// A new List is built on every call, and commandAction compares against this field, so
		// commands from the rebuilt list still match. The Command objects are reused across
		// rebuilds.
		medicationList = new List("Medications", Choice.IMPLICIT);
		List list = medicationList;

		if(addCommand == null) addCommand = new Command("Add", Command.SCREEN, 0);
		list.addCommand(addCommand);
		if(backCommand == null) backCommand = new Command("Back", Command.BACK, 0);
		list.addCommand(backCommand);			
		if(deleteCommand == null) deleteCommand = new Command("Delete", Command.SCREEN, 2);
		list.addCommand(deleteCommand);	
		if(detailsCommand == null) detailsCommand = new Command("Details", Command.SCREEN, 1);
		list.addCommand(detailsCommand);	
		medicationList.setCommandListener(this);

		// Reloaded together with the list so indexes stay aligned after a save or delete.
		medications = new MedicineStore().loadAll();

		for (int i = 0; i < medications.size(); i++) {

			Alarm medication = (Alarm) medications.elementAt(i);

			String medicationName = medication.getName();

			String alarmInfo;

			// State 'N' is a medication without a period. Names are cut so each row stays short:
			// "Amoxicillin 500mg" (17 chars) becomes "Amoxicillin 50... - Daily". The limits drop
			// to 11 and 10 for the longer suffixes below.
			if (medication.getState() == 'N') {
				if (medicationName.length() > 14) {
					medicationName = medicationName.substring(0, 14) + "...";
				}
				alarmInfo =  medicationName + " - Daily";
			} else {

				// A period medication whose end day is already past shows as ended; its alarms
				// are scheduled through the end date plus one day.
				if (medication.getEndDate().getTime() + 1000L * 60 * 60 * 24 < new Date().getTime()) {
					if (medicationName.length() > 11) {
						medicationName = medicationName.substring(0, 11) + "...";
					}
					alarmInfo = medicationName + " - Ended";
				} else {
					if (medicationName.length() > 10) {
						medicationName = medicationName.substring(0, 10) + "...";
					}
					// Row ends with the end date from DateFormatter.formatDayMonthName.
					alarmInfo =  medicationName + " - " + "Until ";
					alarmInfo = alarmInfo + DateFormatter.formatDayMonthName(medication.getEndDate());
				}
			}

			medicationList.append(alarmInfo, null);
		}
	}

	//********************************************************

	private void fillMedicationFromForm() {

		// Called only from the save branch, after its checks pass; copies every form value into
		// currentMedication.
		currentMedication.setName(name.getString());

		if (!otherDiseaseSelected) {
			Disease disease = null;
			// Matches the chosen display name against the cached disease vector. The first name
			// match wins, so duplicate names map to the earliest record.
			for (int i = 0; i < midlet.getvDoencas().size(); i++) {
				disease = (Disease) midlet.getvDoencas().elementAt(i);
				if (disease.getName().equals(diseaseChoice.getString(
						diseaseChoice.getSelectedIndex()))) {
					// The disease record id is stored in the lead-minutes field. 1 means the
					// default or first record, and it is also written when no cached disease has
					// the chosen name.
					currentMedication.setDiseaseId(disease.getRecordId());
					break;
				}
				// Reset on each miss so that, after a loop with no match, null is left to trigger
				// the default below.
				disease = null;
			}
			if (disease == null) {
				currentMedication.setDiseaseId(1);
			}
		} else {
			// A free-typed disease is stored as record id 1 plus the typed text.
			currentMedication.setDiseaseId(1);
			currentMedication.setOtherDisease(otherDisease.getString());
		}

		// Same matching and fallback as for diseases, using the cached practitioner vector and
		// getId.
		if (!otherPractitionerSelected) {
			Practitioner practitioner = null;
			for (int i = 0; i < midlet.getvProfSaude().size(); i++) {
				practitioner = (Practitioner) midlet.getvProfSaude().elementAt(i);
				if (practitioner.getName().equals(practitionerChoice.getString(
						practitionerChoice.getSelectedIndex()))) {
					currentMedication.setPractitionerId(practitioner.getId());
					break;
				}
				practitioner = null;
			}
			if (practitioner == null) {
				currentMedication.setPractitionerId(1);
			}
		} else {
			currentMedication.setPractitionerId(1);
			currentMedication.setOtherPractitioner(otherPractitioner.getString());
		}

		currentMedication.setDosage(dosage.getString());

		// 'S' when "Set Period" is checked; loadMedications, scheduleDailyAlarms and
		// showMedicationDetails branch on this state.
		if (periodChoice.isSelected(0)) {
			currentMedication.setState('S');
		} else {
			currentMedication.setState('N');
		}

		// Both dates are stored even when no period is set.
		currentMedication.setStartDate(startDate.getDate());
		currentMedication.setEndDate(endDate.getDate());
		// The text is stored as shown, including the hint text; readers test for a leading "Use"
		// to mean no alarms.
		currentMedication.setAlarms(alarmsItem.getText());

		currentMedication.setNote(notes.getString());
	}

	//********************************************************

	private void populateDiseases() {
		// The choice is filled only while it is empty. Later calls just move the selection back to
		// index 0.
		diseaseChoice = getDiseaseChoice();

		if (diseaseChoice.size() == 0) {
			// Loads the cache through the midlet when it is missing or empty, since the loop below
			// reads it.
			if (midlet.getvDoencas() == null || midlet.getvDoencas().isEmpty()) {
				midlet.alimentarListaDoencasAPartirDoBD();
			}

			// Record 1 always comes first, then the cached diseases, then "Another disease:" last.
			// itemStateChanged and the edit path treat the last index as the free-text option.
			Disease firstDisease = new DiseaseStore().loadDisease(1);
			diseaseChoice.append(firstDisease.getName(), null);

			for (int i = 0; i < midlet.getvDoencas().size(); i++) {
				Disease nextDisease = (Disease) midlet.getvDoencas().elementAt(i);
				diseaseChoice.append(nextDisease.getName(), null);
			}
			diseaseChoice.append("Another disease:", null);
		}
		diseaseChoice.setSelectedIndex(0, true);
	}

	//********************************************************

	private void populatePractitioners() {

		// Mirrors populateDiseases: record 1 first, cached practitioners next, and the free-text
		// option last.
		practitionerChoice = getPractitionerChoice();

		if (practitionerChoice.size() == 0) {
			if (midlet.getvProfSaude() == null || midlet.getvProfSaude().isEmpty()) {
				midlet.alimentarListaProfSaudeAPartirDoBD();
			}

			Practitioner firstPractitioner = new HealthProfileStore().loadRecord(1);
			practitionerChoice.append(firstPractitioner.getName(), null);

			for (int i = 0; i < midlet.getvProfSaude().size(); i++) {
				Practitioner nextPractitioner = (Practitioner) midlet.getvProfSaude().elementAt(i);
				practitionerChoice.append(nextPractitioner.getName(), null);
			}
			practitionerChoice.append("Another Practitioner:", null);
		}
		practitionerChoice.setSelectedIndex(0, true);
	}

	//********************************************************

	private void removeOptionalFields() {
		// The disease field sits at index 2 and is removed first. The practitioner field is then
		// at 3 whether or not the disease field was present: it was at 4 with both and shifts down
		// after the first delete.
		if (otherDiseaseSelected) { 
			otherDiseaseSelected = false; 
			medicationForm.delete(2);	
		}

		if (otherPractitionerSelected) {
			otherPractitionerSelected = false;
			medicationForm.delete(3);	
		}
	}

	//********************************************************

	private void resetForm() {
		// A fresh record gives the date fields their default dates below and makes the next save
		// create a new record (id 0).
		currentMedication = new Alarm();

		// The date fields must exist because their dates are set below even when they are not on
		// the form.
		if (startDate == null) getStartDate();
		if (endDate == null) getEndDate();

		populateDiseases();
		populatePractitioners();
		// Optional fields are removed before the period fields are checked, so the date fields are
		// known to sit at 5 and 6.
		removeOptionalFields();

		dosage.setString("");
		name.setString("");

		// Deleting index 5 twice removes the start date, then the end date, which has shifted into
		// index 5.
		if (periodChoice.isSelected(0)) {
			periodChoice.setSelectedIndex(0, false);
			periodActive = false;
			medicationForm.delete(5);
			medicationForm.delete(5);
		}

		startDate.setDate(currentMedication.getStartDate());
		endDate.setDate(currentMedication.getEndDate());

		alarmsItem.setText("Use the Options Menu to include alarms.");

		notes.setString("");
		// Baseline for the unsaved-alarm check when leaving the form.
		originalAlarms = alarmsItem.getText();
	}

	//********************************************************

	private void scheduleDailyAlarms() {
		// With a period, walks day by day from the start date and writes the alarms for every day
		// with status 'N'. Without a period, it writes one set on the start date with status 'S'.
		Date date = currentMedication.getStartDate();

		if (periodChoice.isSelected(0)) {

			do {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);

				Vector tokens = DateFormatter.splitToVector(currentMedication
						.getAlarms(), ' ');

				// Only tokens 0 to size-2 are scheduled: the last token is skipped, and a single
				// token schedules nothing.
				if (tokens.size() >= 2) {
					for (int i = 0; i < tokens.size() - 1; i++) {
						String time = (String) tokens.elementAt(i);
						addAlarm(time, calendar, 'N');
					}
				}

				// Moves the loop date forward 24 hours. With start and end dates at the same time
				// of day, start on the 1st and end on the 3rd gives passes for the 1st, 2nd and
				// 3rd. After the third pass the date equals end plus 24 hours and the loop stops.
				date.setTime(date.getTime() + 1000L * 60L * 60L * 24L);

			} while (date.getTime() < currentMedication.getEndDate().getTime()
					+ 1000 * 60 * 60 * 24); // add 24 hours
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(date);
			Vector tokens = DateFormatter.splitToVector(currentMedication.getAlarms(), ' ');

			if (tokens.size() >= 2) {
				for (int i = 0; i < tokens.size() - 1; i++) {
					String time = (String) tokens.elementAt(i);
					addAlarm(time, calendar, 'S');
				}
			}
		}

		// Called once, after all entries are saved.
		midlet.geraAgendaDoDia();
	}

	//********************************************************

	private void addAlarm(String time, Calendar calendar, char status) {

		// Expects tokens such as "08:30hs": the hour comes before ':' and the minute between ':'
		// and the first 'h', giving 8 and 30. A token without ':' or 'h' makes substring or
		// parseInt throw.
		int hour = Integer.parseInt(time.substring(0, time.indexOf(":")));
		int minute = Integer.parseInt(time.substring(time.indexOf(":") + 1, time.indexOf("h")));

		// Only hour and minute change on the caller's calendar; the day, seconds and milliseconds
		// come from the date the caller set.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);

		AgendaEntry entry = new AgendaEntry();
		entry.setDate(calendar.getTime());
		String doctor = "";
		// Free-typed names in the other-practitioner and other-disease fields take precedence. Record id 1
		// counts as "none selected", so it loads no name.
		if(currentMedication.getOtherPractitioner().length() > 0)
			doctor = currentMedication.getOtherPractitioner();
		else if (currentMedication.getPractitionerId() != 1) {		
			doctor = new HealthProfileStore().loadRecord(currentMedication.getPractitionerId()).getName();
		}

		String disease = "";
		if (currentMedication.getOtherDisease().length() > 0)
			disease = currentMedication.getOtherDisease();
		else if (currentMedication.getDiseaseId() != 1) {
			disease = new DiseaseStore().loadDisease(currentMedication.getDiseaseId()).getName();
		}

		// Title lines: medication name always, disease and prescriber only when non-empty.
		String aditional = "Medicament: " + currentMedication.getName();

		if (disease.length() > 0) {
			aditional = aditional + "\nFor: " + disease;
		}

		if (doctor.length() > 0) {
			aditional = aditional + "\nPrescribed by: Dr. " + doctor;
		}

		entry.setTitle(aditional);
		// Type 'M' plus the medication id tie the entry to this record.
		entry.setType('M');
		entry.setItemId(currentMedication.getId());

		entry.setStatus(status);
		new AgendaStore().saveEntry(entry, true);
	}

	//********************************************************

	//Shows the given displayable; the alert argument is not used.
	private void showScreen(Alert alert, Displayable displayable) {				
		Display display = Display.getDisplay(midlet);		 		
		display.setCurrent(displayable);		
	}

	//********************************************************

	public final void commandAction(Command command, Displayable displayable) {

		// Dispatch is by screen first and then by command, because each screen has its own Back
		// command object.
		if (displayable == detailForm) {
			if (command == editCommand) {

				if (medications != null && !medications.isEmpty()) {

					// The list index points into medications, which loadMedications built in the
					// same order.
					int index = medicationList.getSelectedIndex();
					// getMedicationForm resets the form and replaces currentMedication, so it must
					// run before the record is loaded and the fields are filled.
					Form form = getMedicationForm();	
					currentMedication = (Alarm) medications.elementAt(index);

					removeOptionalFields();
					this.name.setString(currentMedication.getName());

					Disease disease = null;
					if (diseaseChoice.size() == 0) {
						populateDiseases();
					}

					// Setting the selection from code does not fire itemStateChanged in MIDP, so
					// the free-text field is inserted here by hand at index 2.
					if (this.currentMedication.getOtherDisease().length() > 0) {
						diseaseChoice.setSelectedIndex(diseaseChoice.size() - 1,
								true);
						otherDiseaseSelected = true;
						this.otherDisease = new TextField("Another disease:", "", 80, TextField.ANY);
						otherDisease.setString(currentMedication.getOtherDisease());
						medicationForm.insert(2, otherDisease);
					} else if (this.currentMedication.getDiseaseId() == 1) {
						diseaseChoice.setSelectedIndex(0, true);
					} else {
						int selectedIndex = 0;
						// The cached list is searched by record id, and the match is then found in
						// the choice by name. Index 0 is the fallback when no id or name matches.
						for (int i = 0; i < midlet.getvDoencas().size(); i++) {
							disease = (Disease) this.midlet.getvDoencas().elementAt(i);
							// Records created with record id 1 take the branch above, so this
							// search only runs for other ids.
							if (disease.getRecordId() == currentMedication.getDiseaseId()) {
								break;
							}
							disease = null;
						}
						if (disease != null) {
							for (int i = 0; i < diseaseChoice.size(); i++) {
								if (diseaseChoice.getString(i).equals(disease.getName())) {
									selectedIndex = i;
									break;
								}
							}
						}						
						diseaseChoice.setSelectedIndex(selectedIndex, true);
					}

					Practitioner practitioner = null;

					if (practitionerChoice.size() == 0) {
						populatePractitioners();
					}

					if (this.currentMedication.getOtherPractitioner().length() > 0) {
						practitionerChoice.setSelectedIndex(practitionerChoice.size() - 1, true);
						otherPractitionerSelected = true;
						// The practitioner field goes after the disease field when that one was
						// just inserted, so its index is 3 or 4.
						int newIndex = 3;
						if(otherDiseaseSelected) newIndex = 4;

						this.otherPractitioner = new TextField("Another Practitioner:", "", 80, TextField.ANY);
						otherPractitioner.setString(currentMedication.getOtherPractitioner());
						medicationForm.insert(newIndex, otherPractitioner);
					} else if (this.currentMedication.getPractitionerId() == 1) {
						practitionerChoice.setSelectedIndex(0, true);
					} else {
						int selectedIndex = 0;
						for (int i = 0; i < midlet.getvProfSaude().size(); i++) {
							practitioner = (Practitioner) midlet.getvProfSaude().elementAt(i);
							if (practitioner.getId() == currentMedication.getPractitionerId()) {
								break;
							}
							practitioner = null;
						}						
						if (practitioner != null) {
							for (int i = 0; i < practitionerChoice.size(); i++) {
								if (practitionerChoice.getString(i).equals(
										practitioner.getName())) {
									selectedIndex = i;
									break;
								}
							}
						}
						practitionerChoice.setSelectedIndex(selectedIndex, true);
					}

					dosage.setString(currentMedication.getDosage());

					// resetForm left the period unchecked and periodActive false, so
					// updateDateFields inserts the date fields only when this record has a period.
					if (this.currentMedication.getState() == 'S') {
						periodChoice.setSelectedIndex(0, true);
					} else {
						periodChoice.setSelectedIndex(0, false);
					}

					updateDateFields();
					startDate.setDate(currentMedication.getStartDate());
					endDate.setDate(currentMedication.getEndDate());

					alarmsItem.setText(currentMedication.getAlarms());

					notes.setString(currentMedication.getNote());

					// Baseline taken after loading, so only later edits count as unsaved alarm
					// changes.
					originalAlarms = alarmsItem.getText();

					showScreen(null, form);
				}

			} else if (command == backFromDetail) {
				showScreen(null, medicationList);
			}

		} else if (displayable == alarmForm) {

			if (command == backFromAlarm) {
				showScreen(null, medicationForm);

			} else if (command == okCommand) {

				// Clears the hint text before the first real time is appended.
				if (alarmsItem.getText().startsWith("Use")) {
					alarmsItem.setText("");
				}

				Date time = alarmTime.getDate();

				// The date stays null until a time is entered in the field.
				if (time == null) {
					midlet.meuAlert("You must enter a time!", alarmForm);
					return;
				}

				alarmsItem.setText(alarmsItem.getText() +  DateFormatter.formatTime(time) + "hs "); 

				showScreen(null, medicationForm);

			}
		} else if (displayable == medicationForm) {

			if (command == deleteAlarmCommand) {
				// With zero or one token the text is cleared. Otherwise tokens 0 to size-3 are
				// kept: with three tokens only the first remains.
				Vector tokens = DateFormatter.splitToVector(alarmsItem.getText(), ' ');

				if (tokens.isEmpty() || tokens.size() == 1) {
					alarmsItem.setText("");
				} else {
					String newAlarms = "";
					for (int i = 0; i < tokens.size() - 2; i++) {
						newAlarms = newAlarms + tokens.elementAt(i) + " ";
					}
					alarmsItem.setText(newAlarms);
				}

			} else if (command == addAlarmCommand) {

				// Built once and reused, so the time field keeps the last time chosen.
				if (alarmForm == null) {
					Item itens[] = new Item[1];

					if (alarmTime == null) {
						alarmTime = new DateField("Alarm for medicament:", DateField.TIME);
						alarmTime.setDate(new Date(System.currentTimeMillis()));
					}

					itens[0] = alarmTime;

					alarmForm = new Form("Add alarm", itens);

					if(okCommand == null) okCommand = new Command("OK", Command.OK, 0);
					alarmForm.addCommand(okCommand);
					if(backFromAlarm == null) backFromAlarm = new Command("Back", Command.BACK, 0);
					alarmForm.addCommand(backFromAlarm);
					alarmForm.setCommandListener(this);
				}

				showScreen(null, alarmForm);

			} else if (command == saveCommand) {

				// Checks run in order and only the first failure is reported; a name needs at
				// least two characters after trimming.
				if (name.getString().trim().length() < 2) {
					midlet.meuAlert("Enter a name.");

				} else if (dosage.getString().trim().length() == 0) {
					midlet.meuAlert("Inform the dosage.");

				} else if (otherDiseaseSelected 
						&& (otherDisease == null || otherDisease.getString().trim().length() == 0)) {
					midlet.meuAlert("Enter the disease.");

				} else if (otherPractitionerSelected && (otherPractitioner == null
						|| otherPractitioner.getString().trim().length() == 0)) {
					midlet.meuAlert("Inform a practitioner.");

				} else {
					fillMedicationFromForm();

					int savedId;
					String str;
					MedicineStore storage = new MedicineStore();

					// Id 0 marks a record not yet stored. A negative result from saveMedicine is
					// treated as failure below.
					if (currentMedication.getId() == 0) {
						savedId = storage.saveMedicine(currentMedication, true);
						if (savedId >= 0) {
							currentMedication.setId(savedId);
						} 
						// Reloaded so the list and medications include the new record.
						loadMedications();
					} else {
						savedId = storage.saveMedicine(currentMedication, false);
						loadMedications();
						int selected = medications.indexOf(currentMedication);
						medicationList.setSelectedIndex(selected, true);

						// Runs only for updates, before scheduleDailyAlarms writes the new
						// entries.
						midlet.limparAgendamento(savedId, 'M');
					}

					if (savedId >= 0) {
						str = "Data of " + currentMedication.getName() + " saved successfully.";

						// The hint text means no alarms, so nothing is scheduled.
						if (!currentMedication.getAlarms().startsWith("Use")) {
							scheduleDailyAlarms();
						}

						// Must follow scheduling, which reads currentMedication; resetForm
						// replaces it with a blank record.
						resetForm();
					} else {
						str = "Unable to save. Please try again.";
					}
					// The alert returns to the list rebuilt by loadMedications above.
					midlet.meuAlert(str, medicationList);
				}

			} else if (command == backFromForm) {

				// originalAlarms holds the alarm text as it was when the form opened. A difference
				// means alarms were added or removed and not yet saved.
				if (!originalAlarms.equals(alarmsItem.getText())) {
					// AgendaNavigationListener handles Yes and No for this alert.
					Alert alert = new Alert("", "The alarm will not be saved. \nAre you sure?", 
							null, AlertType.CONFIRMATION);

					yesCommand = new Command("Yes", Command.OK, 0);
					noCommand = new Command("No", Command.EXIT, 0);

					alert.addCommand(yesCommand);
					alert.addCommand(noCommand);

					alert.setCommandListener(new AgendaNavigationListener(this));

					Display.getDisplay(midlet).setCurrent(alert);

				} else {	
					// An empty list goes back to the main menu instead.
					if(medicationList.size() > 0)
						showScreen(null, medicationList);
					else 
						showScreen(null, midlet.getListMenuPrincipal());
				}
			}

		} else if (displayable == medicationList) {
			if (command == List.SELECT_COMMAND) {
				medicationList.getString(medicationList.getSelectedIndex());
				showMedicationDetails();

			} else if (command == deleteCommand) {

				if (medications != null && !medications.isEmpty()) {

					int index = medicationList.getSelectedIndex();
					// The record is only named here; AgendaDeleteListener acts on Yes through the
					// static accessors below.
					Alarm alarm = (Alarm) medications.elementAt(index);

					Alert alert = new Alert("", "All data of " + alarm.getName()
							+ " will be lost. \nAre you sure?", null, AlertType.CONFIRMATION);

					yesCommand = new Command("Yes", Command.OK, 0);
					noCommand = new Command("No", Command.EXIT, 0);

					alert.addCommand(yesCommand);
					alert.addCommand(noCommand);

					alert.setCommandListener(new AgendaDeleteListener(this));

					Display.getDisplay(midlet).setCurrent(alert);
				}
			} else if (command == detailsCommand) {
				showMedicationDetails();

			} else if (command == addCommand) {
				Form form = getMedicationForm();
				showScreen(null, form);

			} else if (command == backCommand) {
				// The midlet flag tratamentoDireto chooses whether Back leads to the main menu or
				// to getListConsultas.
				if(midlet.tratamentoDireto)
					showScreen(null, midlet.getListMenuPrincipal());
				else
					showScreen(null, midlet.getListConsultas());
			}
		}
	}

	//********************************************************

	public final Form getMedicationForm() {

		if (medicationForm == null) {

			// Fixed base layout: 0 name, 1 disease, 2 practitioner, 3 dosage, 4 period, 5 alarms,
			// 6 notes. Every hard-coded index in the class assumes this order, shifted by the
			// optional fields.
			Item itens[] = new Item[7];

			if (name == null) {
				name = new TextField("Name:", "", 96, TextField.ANY);
			}

			itens[0] = name;
			itens[1] = getDiseaseChoice();
			itens[2] = getPractitionerChoice();

			if (dosage == null) {
				dosage = new TextField("Dosage:", "", 96, TextField.ANY);
			}

			itens[3] = dosage;

			if (periodChoice == null) {
				periodChoice = new ChoiceGroup("", Choice.MULTIPLE);
				periodChoice.append("Set Period", null);
				boolean flags[] = { false };
				periodChoice.setSelectedFlags(flags);
			}

			itens[4] = periodChoice;

			if (alarmsItem == null) {
				alarmsItem = new StringItem("Alarm(s):", "Use the Options Menu to include alarms.");
			}

			itens[5] = alarmsItem;

			if (notes == null) {
				notes = new TextField("Notes:", "", 200, TextField.ANY);
			}

			itens[6] = notes;

			medicationForm = LorsaTo.criarForm("Medication", itens);

			if(saveCommand == null) saveCommand = new Command("Save", Command.OK, 0);
			medicationForm.addCommand(saveCommand);			
			if(backFromForm == null) backFromForm = new Command("Back", Command.BACK, 0);
			medicationForm.addCommand(backFromForm);		
			if(addAlarmCommand == null) addAlarmCommand = new Command("Add Alarm", Command.ITEM, 0);
			medicationForm.addCommand(addAlarmCommand);	
			if(deleteAlarmCommand == null) deleteAlarmCommand = new Command("Delete Alarm", Command.ITEM, 0);
			medicationForm.addCommand(deleteAlarmCommand);
			medicationForm.setCommandListener(this);
			medicationForm.setItemStateListener(this);			

			// Both branches reset the form, so every call returns a blank form for a new
			// medication.
			currentMedication = new Alarm();
			resetForm();	
		} else {
			currentMedication = new Alarm();
			resetForm();	
		}
		return medicationForm;
	}

	//********************************************************

	private ChoiceGroup getDiseaseChoice() {
		if (diseaseChoice == null) {
			diseaseChoice = new ChoiceGroup("For:", Choice.POPUP);
		}
		return diseaseChoice;
	}

	//********************************************************

	private ChoiceGroup getPractitionerChoice() {
		if (practitionerChoice == null) {
			practitionerChoice = new ChoiceGroup("Prescribed by:", Choice.POPUP);
		}
		return practitionerChoice;
	}

	//********************************************************

	public final Display getDisplay() {
		return Display.getDisplay(midlet);		
	}

	//********************************************************

	public final void itemStateChanged(Item item) {

		if (item.equals(diseaseChoice)) {
			// The last entry is the free-text option, and choosing it inserts the text field right
			// after the disease choice.
			if (diseaseChoice.getSelectedIndex() == diseaseChoice.size() - 1) {

				otherDisease =  new TextField("Another disease:", "", 80, TextField.ANY);
				medicationForm.insert(2, otherDisease);
				otherDiseaseSelected = true;

			} else if (otherDiseaseSelected) {
				medicationForm.delete(2);
				if (currentMedication != null) {
					currentMedication.setOtherDisease("");
				}
				otherDiseaseSelected = false;
			}

		} else if (item.equals(practitionerChoice)) {
			// The practitioner field follows the disease field when that one is present.
			int insertPos = 3;
			if (otherDiseaseSelected) {
				insertPos = 4;
			}

			if (practitionerChoice.getSelectedIndex() == practitionerChoice.size() - 1) {
				otherPractitioner = new TextField("Another Practitioner:", null, 80, TextField.ANY);
				medicationForm.insert(insertPos, otherPractitioner);
				otherPractitionerSelected = true;

			} else if (otherPractitionerSelected) {
				// Removes the field at the same position it was inserted, which still holds
				// because the disease field before it is unchanged.
				medicationForm.delete(insertPos);
				if (currentMedication != null) {
					currentMedication.setOtherPractitioner("");
				}
				otherPractitionerSelected = false;
			}

		} else if (item.equals(periodChoice)) {
			updateDateFields();			
		}
	}

	//********************************************************

	private void updateDateFields() {

		// The date fields normally follow the period choice at 4; each inserted free-text field
		// pushes them one later, so with both present they go to 7 and 8.
		int startDateIndex = 5;
		int endDateIndex = 6;

		if (otherDiseaseSelected && otherPractitionerSelected) {
			startDateIndex = 7;
			endDateIndex = 8;
		} else if (otherDiseaseSelected || otherPractitionerSelected) {
			startDateIndex = 6;
			endDateIndex = 7;
		} 

		if (startDate == null) {
			getStartDate();
		}

		if (endDate == null) {
			getEndDate();
		}

		if (periodChoice.isSelected(0)) {
			medicationForm.insert(startDateIndex, startDate);
			medicationForm.insert(endDateIndex, endDate);
			periodActive = true;			

		} else {

			if (periodActive) {
				// Deleting the same index twice removes the start date, then the end date, which
				// has shifted into its slot.
				medicationForm.delete(startDateIndex);
				medicationForm.delete(startDateIndex);
			}

			periodActive = false;
		}
	}

	//********************************************************

	private void showMedicationDetails() {

		if (medications != null && !medications.isEmpty()) {

			int index = medicationList.getSelectedIndex();
			currentMedication = (Alarm) medications.elementAt(index);

			// A new form is built on every call, because items are appended and would otherwise
			// pile up from earlier records.
			detailForm = null;
			if (detailForm == null) {
				detailForm = new Form("Medication");
				if(editCommand == null) editCommand = new Command("Edit", Command.OK, 0);
				detailForm.addCommand(editCommand);					
				if(backFromDetail == null) backFromDetail = new Command("Back", Command.BACK, 0);
				detailForm.addCommand(backFromDetail);				
				detailForm.setCommandListener(this);
			}

			Form form = detailForm;

			form.append(new StringItem("Name:", currentMedication.getName()));		

			//Create Disease Information item
			String disease = "";
			// Uses the same precedence as addAlarm: free text first, and record id 1 shows
			// nothing.
			if (currentMedication.getOtherDisease().length() > 0)
				disease = currentMedication.getOtherDisease();
			else if (currentMedication.getDiseaseId() == 1) {
				disease = "";
			} else {
				disease = new DiseaseStore().loadDisease(currentMedication.getDiseaseId()).getName();
			}
			if(disease.length() > 0)
				form.append(new StringItem("For:", disease));
			
			//Create Prescription information item
			String doctor = "";
			if(currentMedication.getOtherPractitioner().length() > 0)
				doctor = currentMedication.getOtherPractitioner();
			else if (currentMedication.getPractitionerId() > 1) {		
				doctor = new HealthProfileStore().loadRecord(currentMedication.getPractitionerId()).getName();
			}
			if(doctor.length() > 0)
				form.append(new StringItem("Prescribed by:", doctor));
			
			//Create Dosage information item
			if(currentMedication.getDosage().length() > 0)
				form.append(new StringItem("Dosage:", currentMedication.getDosage()));
			
			//Create Period information item
			if (currentMedication.getState() == 'S') {
				form.append(new StringItem("Start date:", DateFormatter.formatDate(currentMedication.getStartDate())));
				form.append(new StringItem("End date:", DateFormatter.formatDate(currentMedication.getEndDate())));
			} else {						
				form.append(new StringItem("Period:", "Permanent use medication."));
			}
			
			//Create Alarm information item
			if (!currentMedication.getAlarms().startsWith("Use")) {
				form.append(new StringItem("Alarm:", currentMedication.getAlarms()));
			}
			
			//Create Notes information item
			if(currentMedication.getNote().length() > 0)
				form.append(new StringItem("Notes:", currentMedication.getNote()));

			showScreen(null, form);
		}
	}

	// Accessors used by AgendaDeleteListener and AgendaNavigationListener
	static Command getYesCommand(MedicationEditor editor) {
		// The listeners compare the pressed command with this, the Yes command of the most recent
		// alert.
		return editor.yesCommand;
	}

	static List getListOf(MedicationEditor editor) {
		return editor.medicationList;
	}

	static Vector getMedicationsOf(MedicationEditor editor) {
		return editor.medications;
	}

	static LorsaTo getMidletOf(MedicationEditor editor) {
		return editor.midlet;
	}

	static Form getFormOf(MedicationEditor editor) {
		return editor.medicationForm;
	}
}
