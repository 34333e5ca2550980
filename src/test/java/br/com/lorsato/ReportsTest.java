/*
 * Seeds the stores once with medications, consultations, medical tests and diets around March
 * 2020, then runs the report from Main Menu 10 for a chosen period. The first test checks the rows
 * listed under each kind, the detail form each item opens, and that Back returns to the report
 * form and then the main menu. The second uses a June period where most kinds are empty and checks
 * that period, section and "No records!" rows open nothing and that a second OK rebuilds the list.
 * med, visit, exam and diet fill one record each from plain arguments, and at builds the 2020
 * dates they use.
 */
package br.com.lorsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Alarm;
import unnamed.ConsultaStore;
import unnamed.DietStore;
import unnamed.Disease;
import unnamed.DiseaseStore;
import unnamed.ExamStore;
import unnamed.HealthProfileStore;
import unnamed.MedicineStore;
import unnamed.Practitioner;
import unnamed.Reminder;
import unnamed.Treatment;
import unnamed.Visit;

/** Main Menu 10: the report form, its list by kind and the detail form of each item. */
public class ReportsTest {

	@BeforeClass
	public static void seed() throws Exception {
		App.start();
		// Records are saved on the phone's thread through App.onPhone.
		App.onPhone(new Runnable() {
			public void run() {
				Practitioner p = new Practitioner();
				p.setName("Dr. Costa");
				new HealthProfileStore().save(p, true); // record 2; 1 is the default "Select"
				Disease d = new Disease();
				d.setName("Asthma");
				d.setCategory("Chronic");
				new DiseaseStore().saveDisease(d, true); // record 2
				// Arguments are name, state, start, end, disease id, other disease, practitioner
				// id, other practitioner, dosage, alarm and notes; id 2 points at the records
				// saved above and id 1 at Select, which leaves the "other" text to be shown.
				med("Aspirin", 'S', at(2, 3, 0, 0), at(10, 3, 0, 0), 2, "", 2, "", "1 pill", "08:00", "after lunch");
				med("Insulin", 'S', at(20, 2, 0, 0), at(5, 3, 0, 0), 1, "Diabetes", 1, "Dr. Lima", "", "Use the Options Menu", "");
				// Old syrup ends in January, before both periods; Vitamin D has state 'N' and is
				// listed in both periods.
				med("Old syrup", 'S', at(1, 1, 0, 0), at(15, 1, 0, 0), 1, "", 1, "", "", "", "");
				med("Vitamin D", 'N', at(1, 1, 0, 0), at(2, 1, 0, 0), 1, "", 1, "", "", "", "");
				visit(2, "", at(3, 3, 10, 0), "37", "12x8", "checkup");
				visit(1, "Clinic X", at(9, 3, 15, 30), "", "", "");
				// Old clinic on 1 April falls outside the March period.
				visit(1, "Old clinic", at(1, 4, 9, 0), "", "", "");
				exam("Blood count", "LabOne", 2, "", at(4, 3, 8, 0), at(6, 3, 17, 0), "normal", "fasting");
				// With disease 1, the other reason "Cough" is shown as For.
				exam("X-ray", "", 1, "Cough", at(6, 3, 9, 15), at(9, 3, 9, 15), "", "");
				exam("Urine", "", 1, "", at(1, 2, 8, 0), at(2, 2, 8, 0), "", "");
				// Low salt runs from February to the end of March and Keto lies in May, outside
				// both periods.
				diet("Low salt", 'S', 2, "", at(1, 2, 0, 0), at(31, 3, 0, 0), "100 g", "12:00", "300", "no soy");
				diet("Fruit", 'N', 1, "Dr. Lima", at(8, 3, 0, 0), at(20, 3, 0, 0), "", "Use the Options Menu", "", "");
				diet("Keto", 'S', 1, "", at(1, 5, 0, 0), at(30, 5, 0, 0), "", "", "", "");
			}
		});
	}

	@Test
	public void reportListsThePeriodByKindAndOpensEachItem() throws Exception {
		// each kind in its store's order: this emulator enumerates records newest first, and
		// consultations are sorted by date
		List list = openReport(at(1, 3, 0, 0), at(11, 3, 0, 0));
		// For 1 to 11 March, Insulin and Low salt are listed because they overlap the period
		// though they start before it; Old syrup, Old clinic, Urine and Keto lie outside it.
		assertEquals("de 01/03 a 11/03/2020\n - MEDICAMENT(S)\n"
				+ "Vitamin D - Permanent use medication.\nInsulin - 20/02 a 05/03/2020\nAspirin - 02/03 a 10/03/2020\n"
				+ " - CONSULTATION(S)\nDr. Costa - 03/Mar 10:00\nClinic X - 09/Mar 15:30\n"
				+ " - MEDICAL TEST(S)\nX-ray - 06/Mar\nBlood count - 04/Mar\n"
				+ " - DIET(S)\nFruit - 08/Mar a 20/Mar\nLow salt - 01/Feb a 31/Mar\n", App.text());

		assertEquals("Medicament|Name:Aspirin\nFor:Asthma\nPrescribed by:Dr. Costa\nDosage:1 pill\n"
				+ "Start date:02/03/2020\nEnd date:10/03/2020\nAlarm:08:00\nNotesafter lunch\n", details(list, "Aspirin"));
		// Insulin's empty dosage and its "Use the Options Menu" alarm are left out of the detail
		// form.
		assertEquals("Medicament|Name:Insulin\nFor:Diabetes\nPrescribed by:Dr. Lima\n"
				+ "Start date:20/02/2020\nEnd date:05/03/2020\n", details(list, "Insulin"));
		assertEquals("Medicament|Name:Vitamin D\nPeriod:Permanent use medication.\nAlarm:\n", details(list, "Vitamin D"));
		assertEquals("Consultation|Health Practitioner: Dr. Costa\nDate: 03/Mar 10:00hs\nBody temperature: 37 \u00baC\n"
				+ "Blood pressure: 12x8\nNotes: checkup\n", details(list, "Dr. Costa"));
		assertEquals("Consultation|Health Practitioner: Clinic X\nDate: 09/Mar 15:30hs\n", details(list, "Clinic X"));
		assertEquals("Medical Test|Medical Test:Blood count\nLaboratory:LabOne\nFor:Asthma\nWhen:04/Mar 08:00hs\n"
				+ "Result date:06/Mar 17:00hs\nResult(s):normal\nNotes:fasting\n", details(list, "Blood count"));
		assertEquals("Medical Test|Medical Test:X-ray\nFor:Cough\nWhen:06/Mar 09:15hs\nResult date:09/Mar 09:15hs\n",
				details(list, "X-ray"));
		assertEquals("Diet|Name:Low salt\nPrescribed by:Dr. Costa\nStart date:01/02/2020\nEnd date:31/03/2020\n"
				+ "Quantity:100 g\nAlarm:12:00\nCalories (kcal) per serving:300\nNotes:no soy\n", details(list, "Low salt"));
		assertEquals("Diet|Name:Fruit\nPrescribed by:Dr. Lima\nPeriod: Daily\n", details(list, "Fruit"));

		App.press("Back"); // list -> form, which keeps the dates
		Form form = (Form) App.current();
		assertEquals("Report", form.getTitle());
		// The report form still holds the start date chosen before.
		assertEquals(at(1, 3, 0, 0), ((DateField) form.get(0)).getDate());
		App.press("Back"); // form -> Main Menu
		assertSame(App.midlet.getListMenuPrincipal(), App.current());
	}

	@Test
	public void emptyKindsShowNoRecordsAndOtherRowsOpenNothing() throws Exception {
		// In June only Vitamin D, with state 'N', is listed; each other kind shows "No records!".
		List list = openReport(at(1, 6, 0, 0), at(30, 6, 0, 0));
		String rows = "de 01/06 a 30/06/2020\n - MEDICAMENT(S)\nVitamin D - Permanent use medication.\n"
				+ " - CONSULTATION(S)\nNo records!\n - MEDICAL TEST(S)\nNo records!\n - DIET(S)\nNo records!\n";
		assertEquals(rows, App.text());
		// the period row, a section row and a "No records!" row, by choice and by Details
		App.pick("de ");
		App.pick(" - DIET(S)");
		list.setSelectedIndex(App.row(list, "No records!"), true);
		App.press("Details");
		// None of these rows opens a form, so the list stays current.
		assertSame(list, App.current());
		// a second OK rebuilds the list, it does not add to it
		App.press("Back");
		App.press("OK");
		// The list after the second OK matches the first exactly.
		assertEquals(rows, App.text());
		App.press("Back");
		App.press("Back");
	}

	private static List openReport(Date start, Date end) throws Exception {
		App.menu("10. Reports");
		// MicroEmulator's DateField.getLabel() gives null, so App.date cannot find them by label
		Form form = (Form) App.current();
		((DateField) form.get(0)).setDate(start);
		((DateField) form.get(1)).setDate(end);
		// OK builds the list for the two dates set above.
		App.press("OK");
		List list = (List) App.current();
		assertEquals("Reports", list.getTitle());
		return list;
	}

	/** Chooses the row, reads the detail form and goes Back, which must return to the list. */
	private static String details(List list, String row) throws Exception {
		App.pick(row);
		Displayable form = App.current();
		String text = form.getTitle() + "|" + App.text();
		App.press("Back");
		// Each detail form must lead back to the same list object.
		assertSame(list, App.current());
		return text;
	}

	/**
	 * Takes a 1-based month and converts it to Calendar's 0-based one, so at(2, 3, 0, 0) is 2
	 * March 2020 at midnight.
	 */
	private static Date at(int day, int month, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.set(2020, month - 1, day, hour, minute, 0);
		// Seconds and milliseconds are zeroed so that a date read back from a DateField compares
		// equal.
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	private static void med(String name, char state, Date start, Date end, int disease, String otherDisease,
			int doctor, String otherDoctor, String dosage, String alarm, String notes) {
		Alarm a = new Alarm();
		a.setName(name);
		a.setState(state);
		a.setStartDate(start);
		a.setEndDate(end);
		a.setDiseaseId(disease);
		a.setOtherDisease(otherDisease);
		a.setPractitionerId(doctor);
		a.setOtherPractitioner(otherDoctor);
		a.setDosage(dosage);
		a.setAlarms(alarm);
		a.setNote(notes);
		new MedicineStore().saveMedicine(a, true);
	}

	private static void visit(int doctor, String place, Date date, String temperature, String pressure, String notes) {
		Visit v = new Visit();
		// The practitioner is loaded by record id; with 1, Select, the place name is shown
		// instead.
		v.setDoctor(new HealthProfileStore().loadRecord(doctor));
		v.setOtherPractitioner(place);
		v.setDate(date);
		v.setTemperature(temperature);
		v.setBloodPressure(pressure);
		v.setNotes(notes);
		new ConsultaStore().save(v, true);
	}

	private static void exam(String name, String lab, int disease, String otherReason, Date when, Date result,
			String results, String notes) {
		Reminder r = new Reminder();
		r.setName(name);
		r.setLaboratory(lab);
		r.setDiseaseId(disease);
		r.setOtherDisease(otherReason);
		// The test's date is stored as start and its result date as end, shown as When and Result
		// date.
		r.setStart(when);
		r.setEnd(result);
		r.setResult(results);
		// Notes are stored as the label and shown under Notes.
		r.setLabel(notes);
		new ExamStore().saveExam(r, true);
	}

	private static void diet(String name, char status, int doctor, String otherDoctor, Date start, Date end,
			String quantity, String times, String calories, String notes) {
		Treatment t = new Treatment();
		t.setName(name);
		t.setStatus(status);
		t.setPractitionerId(doctor);
		t.setOtherPractitioner(otherDoctor);
		// A diet's start and end are its created and expiry dates.
		t.setCreatedDate(start);
		t.setExpiryDate(end);
		t.setQuantity(quantity);
		t.setSchedules(times);
		t.setCalories(calories);
		t.setLabel(notes);
		new DietStore().save(t, true);
	}
}
