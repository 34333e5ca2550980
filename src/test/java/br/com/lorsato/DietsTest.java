/*
 * Drives Main Menu 6 through App and checks what a saved diet leaves in the agenda store. A diet
 * with a set period gets one 'N' entry per alarm for each day from start to end. A diet without a
 * period gets one 'S' entry per alarm, dated today. newDiet fills the shared fields, saved()
 * presses Save and expects the success alert, and id() and agenda() read the stores back by the
 * diet's name.
 */
package br.com.lorsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AgendaEntry;
import unnamed.AgendaStore;
import unnamed.DateFormatter;
import unnamed.DietStore;
import unnamed.Treatment;

/** Main Menu 6: Diets and their meal alarms, 'D' agenda entries. */
public class DietsTest {
	/**
	 * One day in milliseconds, used to step dates and to build the period.
	 */
	static final long DAY = 86400000L;

	@BeforeClass
	public static void start() throws Exception {
		App.start();
	}

	/** Opens a new diet form with its name and an "Another:" practitioner filled in. */
	private static void newDiet(String name, Date start, Date end) throws Exception {
		App.menu("6. Diets");
		// With at least one diet stored, the menu opens the list, and Add then opens the form.
		if (App.current() instanceof List) {
			App.press("Add");
		}
		App.type("Name", name);
		App.choose("Prescribed", "Another");
		App.type("Another", "Dr Who");
		if (start != null) {
			// the "Set period" box has an empty label
			Form form = (Form) App.current();
			// The box is found by position, so the index ties this code to the form's item order;
			// selecting row 0 and notifying the listener turns on the period before Start and End
			// are set.
			ChoiceGroup box = (ChoiceGroup) form.get(3);
			box.setSelectedIndex(0, true);
			App.changed(form, box);
			// copies: saving steps the start date on day by day while it adds the agenda entries
			App.date("Start", new Date(start.getTime()));
			App.date("End", new Date(end.getTime()));
		}
	}

	private static void saved() throws Exception {
		App.press("Save");
		assertEquals("Data saved successfully.", App.ok());
	}

	private static int id(String name) {
		Vector v = new DietStore().loadSorted();
		// The scan runs from the end, so with duplicate names the last diet in loadSorted order
		// wins; -1 means no diet has that name.
		int i = v.size() - 1;
		while (i >= 0 && !((Treatment) v.elementAt(i)).getName().equals(name)) {
			i--;
		}
		return i < 0 ? -1 : ((Treatment) v.elementAt(i)).getIndex();
	}

	/** The diet's agenda entries, one "dd/mm/yyyy HH:MM status" a line. */
	private static String agenda(String name) {
		Vector v = new AgendaStore().loadByType('D');
		String s = "";
		for (int i = 0; i < v.size(); i++) {
			AgendaEntry e = (AgendaEntry) v.elementAt(i);
			// Both the item id and the full two-line title must match, so entries of other diets
			// are not counted.
			if (e.getItemId() == id(name) && e.getTitle().equals("Diet: " + name + "\nPrescribed by: Dr Who")) {
				s += DateFormatter.formatDate(e.getDate()) + " " + DateFormatter.formatTime(e.getDate()) + " " + e.getStatus() + "\n";
			}
		}
		return s;
	}

	@Test
	public void addListShowEditDelete() throws Exception {
		// Starts tomorrow and ends two days later, a period of three days.
		Date start = new Date(System.currentTimeMillis() + DAY), end = new Date(start.getTime() + 2 * DAY);
		newDiet("Low salt", start, end);
		App.alarm("Add alarm", 8, 0);
		App.alarm("Add alarm", 12, 30);
		App.alarm("Add alarm", 19, 45);
		// The expected entries have only 08:00 and 12:30, so this press must drop the 19:45 alarm.
		App.press("Remove alarm");
		App.type("Quantity", "1 plate");
		saved();
		String days = "";
		// Three days times two alarms gives six 'N' lines, grouped by day.
		for (int d = 0; d < 3; d++) {
			String day = DateFormatter.formatDate(new Date(start.getTime() + d * DAY));
			days += day + " 08:00 N\n" + day + " 12:30 N\n";
		}
		assertEquals(days, agenda("Low salt"));
		String lowSaltRow = "Low salt - Until " + DateFormatter.formatDayMonthName(end) + "\n";
		assertTrue(App.text(), App.text().startsWith(lowSaltRow));

		newDiet("Fruit", null, null);
		App.alarm("Add alarm", 10, 15);
		saved();
		// With no period, each alarm is saved once for today, with status 'S'.
		assertEquals(DateFormatter.formatDate(new Date()) + " 10:15 S\n", agenda("Fruit"));
		App.pick("Fruit");
		assertEquals("Name:Fruit\nPrescribed by:Dr Who\nPeriod: Daily\nSchedules10:15hs \n", App.text());
		App.press("Edit");
		App.alarm("Add alarm", 16, 0);
		App.press("Back");
		// Back with an alarm not yet saved asks this question; "No" keeps the form with both
		// times.
		assertEquals("The alarm will not be saved. \nAre you sure?", App.alert());
		App.press("No");
		assertTrue(App.text(), App.text().startsWith("Name:Fruit\n") && App.text().indexOf("Alarm:10:15hs 16:00hs \n") > 0);
		saved();
		String today = DateFormatter.formatDate(new Date());
		assertEquals(today + " 10:15 S\n" + today + " 16:00 S\n", agenda("Fruit"));
		// The list keeps the dated Low salt row above the daily Fruit row.
		assertTrue(App.text(), App.text().startsWith(lowSaltRow + "Fruit - Daily\n"));

		List list = (List) App.current();
		list.setSelectedIndex(App.row(list, "Low salt"), true);
		App.press("Delete");
		App.press("Yes");
		assertTrue(App.text(), App.text().startsWith("Fruit - Daily\n") && App.text().indexOf("Low salt") < 0);
		assertEquals(-1, id("Low salt"));
		// After Low salt is deleted, the two 'D' entries expected are Fruit's 10:15 and 16:00.
		assertEquals(2, new AgendaStore().loadByType('D').size());
	}

	@Test
	public void refusalsBackAndEndedDiets() throws Exception {
		newDiet("", null, null);
		App.press("Save");
		// An empty name is refused before the practitioner is checked.
		assertEquals("Enter the name.", App.ok());
		App.type("Name", "Old diet");
		App.choose("Prescribed", "Select");
		App.press("Save");
		// This message ends in two spaces, unlike the one on the consultation form.
		assertEquals("Select a Health Practitioner.  ", App.ok());
		assertEquals(-1, id("Old diet"));

		// leaving the alarm form without a time keeps what was typed
		newDiet("Old diet", new Date(System.currentTimeMillis() - 9 * DAY), new Date(System.currentTimeMillis() - 5 * DAY));
		App.press("Add alarm");
		App.press("Back");
		assertTrue(App.text(), App.text().startsWith("Name:Old diet\n"));
		saved();
		assertTrue(App.text(), App.text().indexOf("Old diet - Ended\n") >= 0);

		// Yes on the discard question leaves without saving
		App.press("Add");
		App.type("Name", "Dropped");
		App.alarm("Add alarm", 9, 0);
		App.press("Back");
		// "Yes" drops the typed diet and its alarm and returns to the list.
		App.press("Yes");
		assertTrue(App.text(), App.current() instanceof List && App.text().indexOf("Dropped") < 0);
		assertEquals(-1, id("Dropped"));
	}
}
