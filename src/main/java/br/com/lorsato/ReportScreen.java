/*
 * Builds the report feature of the MIDlet: a form picks a date range, a list shows medicaments,
 * consultations, medical tests and diets found in that range, and a detail form shows one selected
 * entry. Pressing OK on the form queries four stores and fills the list, and each list row gets an
 * entry in a parallel Vector at the same index. Selecting a row, or choosing Details, looks up
 * that index and builds the detail form that matches the entry's exact class. Every screen sends
 * its commands to the single commandAction, which tells screens and commands apart by object
 * identity, so the lazily created fields must stay the same objects the screens were given.
 */
package br.com.lorsato;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;

import unnamed.ConsultaStore;
import unnamed.DateFormatter;
import unnamed.DiseaseStore;
import unnamed.DietStore;
import unnamed.ExamStore;
import unnamed.HealthProfileStore;
import unnamed.MedicineStore;
import unnamed.Treatment;
import unnamed.Visit;
import unnamed.Alarm;
import unnamed.Reminder;

public final class ReportScreen implements CommandListener {
	/**
	 * The owning MIDlet; it supplies the Display for every screen change here and the main menu
	 * that the report form's Back returns to.
	 */
	private LorsaTo lorsaTo;
	/**
	 * Kept parallel to reportList: element i is the record behind list row i, or an empty String
	 * for header and "No records!" rows, so every list append must be paired with exactly one
	 * addElement here.
	 */
	private Vector entries;

	/**
	 * The report form and its items are created on first use by their getters; commandAction
	 * compares against these fields, so they must not be replaced once shown.
	 */
	private Form reportForm;
	private DateField startDate;
	private DateField endDate;
	private StringItem introItem;
	private List reportList;
	
	// details
	private Form medicalTestForm;
	/**
	 * Detail forms are rebuilt from scratch on each selection, and commandAction checks the
	 * incoming screen against whichever instance is current.
	 */
	private Form dietForm;
	private Form medicamentForm;
	private Form consultationForm;
	
	/**
	 * Each command is created once by its getter, because commandAction tells them apart by
	 * reference and not by label.
	 */
	private Command okCommand;
	private Command backCommand;
	private Command listBackCommand;
	private Command consultationBackCommand;
	private Command medicamentBackCommand;
	private Command dietBackCommand;
	private Command medicalTestBackCommand;
	private Command detailsCommand;

	/**
	 * Only stores the MIDlet and starts an empty entries Vector; no screen is built until
	 * getReportForm is called.
	 */
	public ReportScreen(LorsaTo mc) {
		this.lorsaTo = mc;
		this.entries = new Vector();
	}
	
	/**
	 * Makes next the current screen of the MIDlet's Display; every caller in this class passes
	 * null for alert.
	 */
	private void show(Alert alert, Displayable next) {
		Display.getDisplay(lorsaTo).setCurrent(next);
	}
	
	/**
	 * The first call also creates both date fields and the intro text, which the OK handler later
	 * reads through the startDate and endDate fields.
	 */
	public final Form getReportForm() {
		if (this.reportForm == null) {
			this.reportForm =
				new Form(
					"Report",
					new Item[] {
						this.getStartDate(),
						this.getEndDate(),
						this.getIntroItem() });
			this.reportForm.addCommand(this.getOkCommand());
			this.reportForm.addCommand(this.getBackCommand());
			this.reportForm.setCommandListener(this);
		}
		return this.reportForm;
	}

	/**
	 * Dispatches first on which screen raised the command and then on the command, so the same
	 * "Back" label can lead to different screens.
	 */
	public final void commandAction(Command c, Displayable d) {
		if (d == this.consultationForm) {
			if (c == this.consultationBackCommand) {
				this.show(null, this.getReportList());
			}
		} else if (d == this.dietForm) {	
			if (c == this.dietBackCommand) {
				this.show(null, this.getReportList());
			}
		} else if (d == this.medicalTestForm) {	
			if (c == this.medicalTestBackCommand) {
				this.show(null, this.getReportList());
			}
		} else if (d == this.medicamentForm) {	
			if (c == this.medicamentBackCommand) {
				this.show(null, this.getReportList());
			}
		} else if (d == this.reportForm) {
			if (c == this.okCommand) {
				// Reuses the one list instance and clears it, so that commandAction still
				// recognizes it as reportList on later selections.
				this.reportList = this.getReportList();
				this.reportList.deleteAll();
				// A fresh Vector drops the records of the previous report, so indexes start at 0
				// again, alongside the cleared list.
				this.entries = new Vector();
				
				this.reportList.setTitle("Reports");
				this
					.reportList
					.append(
						"de "
							+ DateFormatter.formatDayMonth(
								this.startDate.getDate())
							+ " a " + DateFormatter.formatDate(this.endDate.getDate()),
						null);
				// The date-range header row gets an empty-String placeholder, which keeps entries
				// aligned with list rows and matches no detail branch.
				this.entries.addElement("");
				
				this.reportList.append(" - MEDICAMENT(S)", null);
				this.entries.addElement("");
				// Sections are filled in the order medicaments, consultations, medical tests,
				// diets; each header plus its rows adds the same number of elements to both the
				// list and entries.
				this.appendMedicaments();
				
				this.reportList.append(" - CONSULTATION(S)", null);
				this.entries.addElement("");
				this.appendConsultations();
				
				this.reportList.append(" - MEDICAL TEST(S)", null);
				this.entries.addElement("");
				this.appendMedicalTests();
				
				this.reportList.append(" - DIET(S)", null);
				this.entries.addElement("");
				this.appendDiets();
				
				this.show(null, this.reportList);
			} else if (c == this.backCommand) {
				// Leaves the report feature through the MIDlet's own switch method and returns to
				// its main menu list.
				this.lorsaTo.switchDisplayable(
					null, this.lorsaTo.getListMenuPrincipal());
			}
		} else if (d == this.reportList) {
			// The list is IMPLICIT, so a tap arrives as List.SELECT_COMMAND and leads to the same
			// detail view as the Details command.
			if (c == List.SELECT_COMMAND) {
				this.showDetails();
				this.getReportList().getString(this.getReportList().getSelectedIndex());
			} else if (c == this.listBackCommand) {
				// Returns to the same form instance, so the chosen dates remain for the next OK.
				this.show(null, this.getReportForm());
			} else if (c == this.detailsCommand) {
				this.showDetails();
			}
		}
	}

	/**
	 * Uses the selected row index to fetch the parallel entry, then picks a detail layout by the
	 * entry's exact runtime class.
	 */
	private void showDetails() {
		int index = this.reportList.getSelectedIndex();
		Object entry = this.entries.elementAt(index);
		// Compares classes with ==, so only exact Alarm, Visit, Reminder or Treatment objects
		// match; the String placeholders behind header and "No records!" rows fall through every
		// branch and nothing is shown.
		if (entry.getClass() == medicamentClass()) {
			Alarm alarm = (Alarm) entry;
			
			// criar o formulario
			this.medicamentForm = null;
			// Because the field was just cleared, a fresh form is built on every call, so items
			// appended for an earlier selection never pile up.
			if (this.medicamentForm == null) {
				this.medicamentForm = new Form("Medicament");
				this.medicamentForm.addCommand(this.getMedicamentBackCommand());
				this.medicamentForm.setCommandListener(this);
			}
			
			this.medicamentForm.append(new StringItem("Name:", alarm.getName()));
			
			// Free-text disease wins when non-empty; otherwise any disease id other than 1 is
			// looked up in DiseaseStore, and with neither, no "For:" line is added.
			String disease = "";
			if (alarm.getOtherDisease().length() > 0) {
				disease = alarm.getOtherDisease();
			} else {
				if (alarm.getDiseaseId() != 1) {
					disease = new DiseaseStore().loadDisease(alarm.getDiseaseId()).getName();
				}
			}
			if (disease.length() > 0) {
				this.medicamentForm.append(new StringItem("For:", disease));
			}
			
			// Same rule for the prescriber: free-text name first, else a HealthProfileStore lookup
			// only for ids greater than 1, else the line is omitted.
			String doctor = "";
			if (alarm.getOtherPractitioner().length() > 0) {
				doctor = alarm.getOtherPractitioner();
			} else {
				if (alarm.getPractitionerId() > 1) {
					doctor = new HealthProfileStore().loadRecord(alarm.getPractitionerId()).getName();
				}
			}
			if (doctor.length() > 0) {
				this.medicamentForm.append(new StringItem("Prescribed by:", doctor));
			}
			
			if (alarm.getDosage().length() > 0) {
				this.medicamentForm.append(new StringItem("Dosage:", alarm.getDosage()));
			}
			
			// Only state 'S' shows a start and end date; every other state, including 'N', is
			// reported as permanent use.
			if (alarm.getState() == 'S') {
				String formatDate = DateFormatter.formatDate(alarm.getStartDate());
				this.medicamentForm.append(new StringItem("Start date:", formatDate));
				formatDate = DateFormatter.formatDate(alarm.getEndDate());
				this.medicamentForm.append(new StringItem("End date:",formatDate));
			} else {
				this.medicamentForm.append(new StringItem("Period:", "Permanent use medication."));				
			}
			
			// Alarm text beginning with "Use" is left out of the form; any other text, including
			// an empty string, is shown.
			if (!alarm.getAlarms().startsWith("Use")) {
				this.medicamentForm.append(new StringItem("Alarm:", alarm.getAlarms()));
			}
			
			if (alarm.getNote().length() > 0) {
				this.medicamentForm.append(new StringItem("Notes",alarm.getNote()));
			}
			
			this.show(null, this.medicamentForm);
		} else if (entry.getClass() == consultationClass()) {
			Visit consultation = (Visit) entry;
			
			// criar o formulario
			this.consultationForm = null;
			if (this.consultationForm == null) {
				this.consultationForm = new Form("Consultation");
				this.consultationForm.addCommand(this.getConsultationBackCommand());
				this.consultationForm.setCommandListener(this);
			}
			
			String text = "";
			// Here the free-text practitioner is used only when longer than one character;
			// otherwise the name of the linked doctor record is shown.
			if (consultation.getOtherPractitioner().length() > 1) {
				text = consultation.getOtherPractitioner();
			} else {
				text = consultation.getDoctor().getName();
			}
			this.consultationForm.append(new StringItem("Health Practitioner: ", text));

			// The date-time text gets "hs" appended, the same suffix used for the medical test
			// times below.
			text = DateFormatter.formatDateTime(consultation.getDate()) + "hs";
			this.consultationForm.append(new StringItem("Date: ", text));
			
			if (consultation.getTemperature().length() > 0) {
				text = consultation.getTemperature() + " \u00baC";
				this.consultationForm.append(new StringItem("Body temperature: ", text));
			}
			
			if (consultation.getBloodPressure().length() > 0) {
				text = consultation.getBloodPressure();
				this.consultationForm.append(new StringItem("Blood pressure: ", text));
			}
			
			if (consultation.getNotes().length() > 0) {
				text = consultation.getNotes();
				this.consultationForm.append(new StringItem("Notes: ", text));
			}
			
			// mostrar o formulario
			this.show(null, this.consultationForm);
			
		} else if (entry.getClass() == medicalTestClass()) {
			Reminder test = (Reminder) entry;
			
			// criar o formulario
			this.medicalTestForm = null;
			if (this.medicalTestForm == null) {
				this.medicalTestForm = new Form("Medical Test");
				this.medicalTestForm.addCommand(this.getMedicalTestBackCommand());
				this.medicalTestForm.setCommandListener(this);
			}
			
			this.medicalTestForm.append(new StringItem("Medical Test:", test.getName()));
			
			// Optional fields are added only when non-empty, so the form has a variable number of
			// items.
			if (test.getLaboratory().length() > 0) {
				this.medicalTestForm.append(new StringItem("Laboratory:", test.getLaboratory()));
			}
			
			// Disease is resolved with the same rule as for medicaments: free text, else a
			// DiseaseStore lookup for ids other than 1.
			String disease = "";
			if (test.getOtherDisease().length() > 0) {
				disease = test.getOtherDisease();
			} else {
				if (test.getDiseaseId() != 1) {
					disease = new DiseaseStore().loadDisease(test.getDiseaseId()).getName();
				}
			}
			if (disease.length() > 0) {
				this.medicalTestForm.append(new StringItem("For:", disease));
			}
			
			// Both times are always shown: getStart as the test time and getEnd as the result
			// date.
			String date = DateFormatter.formatDateTime(test.getStart()) + "hs";
			this.medicalTestForm.append(new StringItem("When:", date));
			
			date = DateFormatter.formatDateTime(test.getEnd()) + "hs";
			this.medicalTestForm.append(new StringItem("Result date:", date));
			
			if (test.getResult().length() > 0) {
				this.medicalTestForm.append(new StringItem("Result(s):", test.getResult()));
			}
			
			if (test.getLabel().length() > 0) {
				this.medicalTestForm.append(new StringItem("Notes:", test.getLabel()));
			}
			
			// mostrar o formulario
			this.show(null, this.medicalTestForm);
			
		} else if (entry.getClass() == dietClass()) {
			Treatment diet = (Treatment) entry;
			
			// criar o formulario
			this.dietForm = null;
			if (this.dietForm == null) {
				this.dietForm = new Form("Diet");
				this.dietForm.addCommand(this.getDietBackCommand());
				this.dietForm.setCommandListener(this);
			}
			
			this.dietForm.append(new StringItem("Name:", diet.getName()));
			
			String doctor = "";
			if (diet.getOtherPractitioner().length() > 0) {
				doctor = diet.getOtherPractitioner();
			} else {
				if (diet.getPractitionerId() > 1) {
					doctor = new HealthProfileStore().loadRecord(diet.getPractitionerId()).getName();
				}
			}
			if (doctor.length() > 0) {
				this.dietForm.append(new StringItem("Prescribed by:", doctor));
			}
			
			// Status 'N' means a daily diet with no date range; any other status shows the created
			// and expiry dates as start and end.
			if (diet.getStatus() == 'N') {
				this.dietForm.append(new StringItem("Period: ", "Daily"));
			} else {
				String formatDate = DateFormatter.formatDate(diet.getCreatedDate());
				this.dietForm.append(new StringItem("Start date:", formatDate));
				formatDate = DateFormatter.formatDate(diet.getExpiryDate());
				this.dietForm.append(new StringItem("End date:",formatDate));
			}
			
			if (diet.getQuantity().length() > 0) {
				this.dietForm.append(new StringItem("Quantity:", diet.getQuantity()));
			}
			
			// Unlike the medicament form, an empty schedule is also skipped here, besides text
			// starting with "Use".
			if (diet.getSchedules().length() > 0 && !diet.getSchedules().startsWith("Use")) {
				this.dietForm.append(new StringItem("Alarm:", diet.getSchedules()));
			}
			
			if (diet.getCalories().length() > 0) {
				this.dietForm.append(new StringItem("Calories (kcal) per serving:", diet.getCalories()));
			}
			
			if (diet.getLabel().length() > 0) {
				this.dietForm.append(new StringItem("Notes:", diet.getLabel()));
			}
			
			// mostrar o formulario
			this.show(null, this.dietForm);
			
		}
	}

	private List getReportList() {
		if (this.reportList == null) {
			// IMPLICIT mode makes a selection fire SELECT_COMMAND to this listener, in addition to
			// the explicit Back and Details commands.
			this.reportList = new List("Report", List.IMPLICIT);
			this.reportList.addCommand(this.getListBackCommand());
			this.reportList.addCommand(this.getDetailsCommand());
			this.reportList.setCommandListener(this);
		}
		return this.reportList;
	}

	// -------------------------------------------------------------------------
	// Attributes
	// -------------------------------------------------------------------------

	private DateField getStartDate() {
		// Defaults to 30 days ago: 30L * 24 * 60 * 60 * 1000 = 2,592,000,000 ms, which exceeds the
		// int maximum of 2,147,483,647, hence the long literal.
		if (this.startDate == null) {
			this.startDate =
				new DateField("Start date:", DateField.DATE);
			this.startDate.setDate(
				new Date(System.currentTimeMillis() - (30L * 24 * 60 * 60 * 1000)));
		}
		return startDate;
	}
	
	private DateField getEndDate() {
		// Defaults to one day ahead: 24 * 60 * 60 * 1000 = 86,400,000 ms, which fits in an int, so
		// records dated today fall inside the range.
		if (this.endDate == null) {
			this.endDate =
				new DateField("End date:", DateField.DATE);
			this.endDate.setDate(
				new Date(System.currentTimeMillis() + (1 * 24 * 60 * 60 * 1000)));
		}
		return endDate;
	}
	
	private StringItem getIntroItem() {
		// An item with an empty label, shown below the two date fields.
		if (this.introItem == null) {
			this.introItem =
				new StringItem(
					"",
					"The Report includes all Medicaments, " +
					"Consultations, Diets and Medical Tests.");
		}
		return introItem;
	}

	// -------------------------------------------------------------------------
	// Commands
	// -------------------------------------------------------------------------

	private Command getOkCommand() {
		if (this.okCommand == null) {
			this.okCommand = new Command("OK", Command.OK, 0);
		}

		return this.okCommand;
	}

	private Command getBackCommand() {
		if (this.backCommand == null) {
			// Typed EXIT rather than BACK, unlike the Back commands of the detail forms; the label
			// and the handling in commandAction are what take the user to the main menu.
			this.backCommand = new Command("Back", Command.EXIT, 0);
		}
		return this.backCommand;
	}

	private Command getListBackCommand() {
		if (this.listBackCommand == null) {
			// Also typed EXIT, although commandAction uses it to go from the list back to the
			// report form.
			this.listBackCommand = new Command("Back", Command.EXIT, 0);
		}
		return this.listBackCommand;
	}

	private Command getConsultationBackCommand() {
		if (this.consultationBackCommand == null) {
			this.consultationBackCommand = new Command("Back", Command.BACK, 0);
		}
		return this.consultationBackCommand;
	}

	private Command getMedicamentBackCommand() {
		if (this.medicamentBackCommand == null) {
			this.medicamentBackCommand = new Command("Back", Command.BACK, 0);
		}
		return this.medicamentBackCommand;
	}

	private Command getDietBackCommand() {
		if (this.dietBackCommand == null) {
			this.dietBackCommand = new Command("Back", Command.BACK, 0);
		}
		return this.dietBackCommand;
	}

	private Command getMedicalTestBackCommand() {
		if (this.medicalTestBackCommand == null) {
			this.medicalTestBackCommand = new Command("Back", Command.BACK, 0);
		}
		return this.medicalTestBackCommand;
	}

	private Command getDetailsCommand() {
		if (this.detailsCommand == null) {
			// SCREEN type with the same low priority value; it opens the same detail view as
			// selecting the row.
			this.detailsCommand = new Command("Details", Command.SCREEN, 0);
		}
		return this.detailsCommand;
	}

	// Data methods
	private void appendConsultations() {
		// Reads the dates straight from the DateField items, so getReportForm must have run first,
		// which it has whenever OK is pressed.
		Vector visits =
			new ConsultaStore().findBetween(
				this.startDate.getDate(), this.endDate.getDate());
		// An empty section still takes one row, and its "" placeholder keeps the indexes of later
		// sections aligned.
		if (visits.isEmpty()) {
			this.reportList.append("No records!", null);
			this.entries.addElement("");
		} else {
			for (int i = 0; i < visits.size(); i++) {
				Visit visit = (Visit) visits.elementAt(i);
				String hp = "";
				// Uses the same more-than-one-character rule as the consultation detail form, so
				// the row and the detail show the same name.
				if (visit.getOtherPractitioner().length() > 1) {
					hp = visit.getOtherPractitioner();
				} else {
					hp = visit.getDoctor().getName();
				}
				this.reportList.append(hp + " - " + DateFormatter.formatDateTime(visit.getDate()), null);
				this.entries.addElement(visit);
			}
		}
	}

	private void appendMedicaments() {
		Vector alarms =
			new MedicineStore().loadBetween(
				this.startDate.getDate(), this.endDate.getDate());
		if (alarms.isEmpty()) {
			this.reportList.append("No records!", null);
			this.entries.addElement("");
		} else {
			for (int i = 0; i < alarms.size(); i++) {
				Alarm alarm = (Alarm) alarms.elementAt(i);
				// In the list, only state 'N' is labeled permanent; the detail form instead shows
				// dates only for state 'S', so another state gets a date range here but
				// "Permanent" there.
				if (alarm.getState() == 'N') {
					
					this.reportList.append(
						alarm.getName() + " - Permanent use medication.", null);
					
				} else {
					// A row reads as the name, then the start day and month, " a ", then the full
					// end date; the month of the start date is given without the year.
					this
						.reportList
						.append(
							alarm.getName()
								+ " - "
								+ DateFormatter.formatDayMonth(
									alarm.getStartDate())
								+ " a "
								+ DateFormatter.formatDate(alarm.getEndDate()),
							null);
				}
				this.entries.addElement(alarm);
			}
		}
	}

	private void appendDiets() {
		// Diet rows always show both dates with formatDayMonthName, whatever the diet status is.
		Vector treats =
			new DietStore().loadBetween(
				this.startDate.getDate(), this.endDate.getDate());
		if (treats.isEmpty()) {
			this.reportList.append("No records!", null);
			this.entries.addElement("");
		} else {
			for (int i = 0; i < treats.size(); i++) {
				Treatment treat = (Treatment) treats.elementAt(i);
				this
					.reportList
					.append(
						treat.getName()
							+ " - "
							+ DateFormatter.formatDayMonthName(
								treat.getCreatedDate())
							+ " a "
							+ DateFormatter
								.formatDayMonthName(treat.getExpiryDate()),
						null);
				this.entries.addElement(treat);
			}
		}
	}
	
	private void appendMedicalTests() {
		// Each row shows only the test name and start day; the result date appears only in the
		// detail form.
		Vector tests =
			new ExamStore().loadExamsBetween(
				this.startDate.getDate(), this.endDate.getDate());
		if (tests.isEmpty()) {
			this.reportList.append("No records!", null);
			this.entries.addElement("");
		} else {
			for (int i = 0; i < tests.size(); i++) {
				Reminder exam = (Reminder) tests.elementAt(i);
				this
					.reportList
					.append(
						exam.getName()
							+ " - "
							+ DateFormatter.formatDayMonthName(
								exam.getStart()),
						null);
				this.entries.addElement(exam);
			}
		}
	}
	
	// cached class references used to tell the entry types apart
	private static Class medicamentClass;
	/**
	 * Filled lazily and static, so every ReportScreen shares them after the first lookup.
	 */
	private static Class consultationClass;
	private static Class medicalTestClass;
	private static Class dietClass;

	/**
	 * Each accessor resolves its class by name once and returns the cached Class afterwards.
	 */
	private static Class medicamentClass() {
		if (medicamentClass == null) {
			medicamentClass = loadClass("unnamed.Alarm");
		}
		return medicamentClass;
	}

	private static Class consultationClass() {
		if (consultationClass == null) {
			consultationClass = loadClass("unnamed.Visit");
		}
		return consultationClass;
	}

	private static Class medicalTestClass() {
		if (medicalTestClass == null) {
			medicalTestClass = loadClass("unnamed.Reminder");
		}
		return medicalTestClass;
	}

	private static Class dietClass() {
		if (dietClass == null) {
			dietClass = loadClass("unnamed.Treatment");
		}
		return dietClass;
	}

	/**
	 * Wraps the checked ClassNotFoundException in NoClassDefFoundError, an Error, so the accessors
	 * and showDetails need no throws clause; a missing class fails on the first detail lookup.
	 */
	private static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}
}
