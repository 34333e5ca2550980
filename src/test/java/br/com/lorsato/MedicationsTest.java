/*
 * Drives the medication screens through the App helper as a user would, then checks both the
 * screen text and what MedicineStore and AgendaStore hold. The first test adds, lists, shows,
 * edits and deletes medications, and follows each change into the medication's agenda entries of
 * type 'M'. The second test checks the refusals on Save, adding and deleting alarm times, and the
 * confirmation shown on Back. openForm, setPeriod and entries are shared by both tests to reach
 * the form, tick the period and read one medication's entries. The first test reads stored
 * medications by position, so it relies on the store's order.
 */
package br.com.lorsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.AgendaEntry;
import unnamed.AgendaStore;
import unnamed.Alarm;
import unnamed.DateFormatter;
import unnamed.Disease;
import unnamed.DiseaseStore;
import unnamed.HealthProfileStore;
import unnamed.MedicineStore;
import unnamed.Practitioner;

/** Main Menu 3: medications, their dose alarms in the agenda, and the editor's rules. */
public class MedicationsTest {
	/**
	 * Milliseconds in one day, used to move dates by whole days.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	public void addListShowEditDeleteWithAgendaEntries() throws Exception {
		// The disease and practitioner are saved straight to their stores before the form opens,
		// so that its For and Prescribed by choices can offer them.
		final LorsaTo m = App.start();
		Disease asthma = new Disease();
		asthma.setName("Asthma");
		asthma.setCategory("Chronic");
		asthma.setNotes("");
		// saveDisease returns the new record id, which is later compared with the medication's
		// disease id.
		int asthmaId = new DiseaseStore().saveDisease(asthma, true);
		Practitioner who = new Practitioner();
		who.setName("Who");
		new HealthProfileStore().save(who, true);

		openForm(m);
		App.type("Name:", "Amoxicillin");
		App.choose("For:", "Asthma");
		App.choose("Prescribed by:", "Who");
		App.type("Dosage:", "500mg");
		// Ticking Set Period gives the medication a start and end date; Vitamin D below is saved
		// without it and is listed as Daily.
		setPeriod(true);
		// Start is one day after the date the form proposes, and end is two days after start, so
		// the period spans three days.
		Date start = new Date(((DateField) App.item((Form) App.current(), "Start date")).getDate().getTime() + DAY);
		Date end = new Date(start.getTime() + 2 * DAY);
		// copies: the app moves the start Date it reads day by day
		App.date("Start date", new Date(start.getTime()));
		App.date("End date", new Date(end.getTime()));
		// Two times a day over three days give the six agenda entries checked below.
		App.alarm("Add Alarm", 8, 0);
		App.alarm("Add Alarm", 20, 0);
		App.type("Notes:", "after meals");
		App.press("Save");
		assertEquals("Data of Amoxicillin saved successfully.", App.alert());
		App.ok();
		Calendar c = Calendar.getInstance();
		c.setTime(end);
		// Each month name takes three letters in the string below, so index times three is its
		// offset; for a March end date, index 2 gives offset 6 and "Mar".
		int month = c.get(Calendar.MONTH) * 3;
		// The day is padded to two digits, so the 5th gives "05" and the row ends "Until 05/Mar".
		String until = (c.get(Calendar.DAY_OF_MONTH) < 10 ? "0" : "") + c.get(Calendar.DAY_OF_MONTH) + "/"
				+ "JanFebMarAprMayJunJulAugSepOctNovDec".substring(month, month + 3);
		// The eleven-letter name is shown as "Amoxicilli...", while the nine-letter "Vitamin D"
		// below is shown whole.
		assertEquals("Amoxicilli... - Until " + until + "\n", App.text());
		Alarm amox = (Alarm) new MedicineStore().loadAll().elementAt(0);
		assertEquals(asthmaId, amox.getDiseaseId());
		assertEquals('S', amox.getState());
		assertEquals("08:00hs 20:00hs ", amox.getAlarms());
		// Kept so that, after the edit, none of these six entries is still present.
		Vector first = entries(amox.getId());
		// one entry a day and time, from the start day through the end day
		assertEquals(6, first.size());
		AgendaEntry e = (AgendaEntry) first.elementAt(0);
		assertEquals("Medicament: Amoxicillin\nFor: Asthma\nPrescribed by: Dr. Who", e.getTitle());
		assertEquals('N', e.getStatus());
		assertEquals(DateFormatter.formatDate(start), DateFormatter.formatDate(e.getDate()));

		App.press("Add");
		App.type("Name:", "Vitamin D");
		App.choose("For:", "Another");
		App.type("Another disease:", "Bones");
		App.type("Dosage:", "1 tab");
		// The time is two hours after the end date's hour, wrapped by % 24, so an hour of 23 gives
		// 1.
		App.alarm("Add Alarm", (c.get(Calendar.HOUR_OF_DAY) + 2) % 24, 0);
		App.press("Save");
		App.ok();
		assertEquals("Amoxicilli... - Until " + until + "\nVitamin D - Daily\n", App.text());
		Alarm vitamin = (Alarm) new MedicineStore().loadAll().elementAt(1);
		assertEquals("Bones", vitamin.getOtherDisease());
		// A medication without a period gets a single agenda entry, with status 'S' rather than
		// the 'N' of the period entries.
		assertEquals(1, entries(vitamin.getId()).size());
		assertEquals('S', ((AgendaEntry) entries(vitamin.getId()).elementAt(0)).getStatus());

		App.pick("Amoxicilli");
		assertEquals("Name:Amoxicillin\nFor:Asthma\nPrescribed by:Who\nDosage:500mg\nStart date:"
				+ DateFormatter.formatDate(start) + "\nEnd date:" + DateFormatter.formatDate(end)
				+ "\nAlarm:08:00hs 20:00hs \nNotes:after meals\n", App.text());
		App.press("Edit");
		String form = App.text();
		assertTrue(form, form.startsWith("Name:Amoxicillin\nFor:Asthma\nPrescribed by:Who\nDosage:500mg\n"));
		// The edit form labels the times "Alarm(s):" where the detail view says "Alarm:".
		assertTrue(form, form.endsWith("Alarm(s):08:00hs 20:00hs \nNotes:after meals\n"));
		assertEquals(end, ((DateField) App.item((Form) App.current(), "End date")).getDate());
		App.alarm("Add Alarm", 13, 0);
		// Choosing Select in both lists stores record id 1 for the disease and the practitioner,
		// as the assertions below expect.
		App.choose("For:", "Select");
		App.choose("Prescribed by:", "Select");
		App.press("Save");
		App.ok();
		Alarm edited = (Alarm) new MedicineStore().loadAll().elementAt(0);
		assertEquals(amox.getId(), edited.getId());
		assertEquals(1, edited.getDiseaseId());
		assertEquals(1, edited.getPractitionerId());
		Vector now = entries(amox.getId());
		// A third time over the same three days gives nine entries, and the loop checks that none
		// of the first six is kept.
		assertEquals(9, now.size());
		for (int i = 0; i < first.size(); i++) {
			assertFalse("old entry kept", now.contains(first.elementAt(i)));
		}

		List list = (List) App.current();
		list.setSelectedIndex(App.row(list, "Vitamin"), true);
		App.press("Delete");
		// Yes removes Vitamin D and its agenda entry, while Amoxicillin's nine entries stay.
		assertEquals("All data of Vitamin D will be lost. \nAre you sure?", App.alert());
		App.press("Yes");
		assertEquals("Amoxicilli... - Until " + until + "\n", App.text());
		assertEquals(1, new MedicineStore().loadAll().size());
		assertEquals(0, entries(vitamin.getId()).size());
		assertEquals(9, entries(amox.getId()).size());
	}

	@Test
	public void refusalsAlarmEditingAndBackConfirmation() throws Exception {
		LorsaTo m = App.start();
		// Counted first so the end of the test can check that leaving with Back saved nothing.
		int stored = new MedicineStore().loadAll().size();
		openForm(m);
		// On an empty form the checks come in order: name, then dosage, then the other-disease
		// text, each alerted alone.
		App.press("Save");
		assertEquals("Enter a name.", App.alert());
		App.ok();
		App.type("Name:", "Ibuprofen");
		App.press("Save");
		assertEquals("Inform the dosage.", App.alert());
		App.ok();
		App.type("Dosage:", "1 tab");
		App.choose("For:", "Another");
		App.press("Save");
		assertEquals("Enter the disease.", App.alert());
		App.ok();

		// Back on the time form returns to the form as typed; Delete Alarm drops the last time
		App.press("Add Alarm");
		App.press("Back");
		App.alarm("Add Alarm", 8, 0);
		App.alarm("Add Alarm", 20, 0);
		App.press("Delete Alarm");
		String typed = App.text();
		// Choosing Another adds the empty "Another disease:" field right after For.
		assertTrue(typed, typed.startsWith("Name:Ibuprofen\nFor:Another disease:\nAnother disease:\n"));
		// After Delete Alarm only the 08:00 time is left.
		assertTrue(typed, typed.contains("Dosage:1 tab\n\nAlarm(s):08:00hs \n"));

		App.press("Back");
		assertEquals("The alarm will not be saved. \nAre you sure?", App.alert());
		// No keeps the form exactly as it was typed.
		App.press("No");
		assertEquals(typed, App.text());
		App.press("Back");
		App.press("Yes");
		// Yes drops the form and returns to the Medications screen.
		assertEquals("Medications", App.current().getTitle());
		assertEquals(stored, new MedicineStore().loadAll().size());
	}

	/** Main Menu 3, then Add when medications are listed. */
	private static void openForm(LorsaTo m) throws Exception {
		App.menu("3. Medications");
		// With no medication stored the menu opens the form itself; otherwise the list shows first
		// and Add opens the form.
		if (App.current() instanceof List) {
			App.press("Add");
		}
	}

	/** Ticks "Set Period", the choice group with no label. */
	private static void setPeriod(boolean on) throws Exception {
		Form f = (Form) App.current();
		for (int i = 0; i < f.size(); i++) {
			// The group has no label, so it is found by the text of its first option; App.changed
			// lets the form react as to a user's tick.
			if (f.get(i) instanceof ChoiceGroup && ((ChoiceGroup) f.get(i)).getString(0).equals("Set Period")) {
				((ChoiceGroup) f.get(i)).setSelectedIndex(0, on);
				App.changed(f, f.get(i));
			}
		}
	}

	/** The medication's 'M' entries in the agenda store. */
	private static Vector entries(int medication) {
		// All type 'M' entries are filtered by item id; an id with no entries gives an empty
		// Vector.
		Vector all = new AgendaStore().loadByType('M');
		Vector found = new Vector();
		for (int i = 0; i < all.size(); i++) {
			if (((AgendaEntry) all.elementAt(i)).getItemId() == medication) {
				found.addElement(all.elementAt(i));
			}
		}
		return found;
	}
}
