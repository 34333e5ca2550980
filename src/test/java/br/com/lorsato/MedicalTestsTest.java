/*
 * Drives Main Menu 5. A saved test leaves two 'E' agenda entries carrying its id: one the warning
 * before the test date, one the warning before the result date. agenda() lists the entries of a
 * type by item id, with raw millisecond times, so the offsets compare exactly. The first test also
 * checks that an edit moves the entries and that a delete removes only the 'E' entries of that id.
 */
package br.com.lorsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AgendaEntry;
import unnamed.AgendaStore;
import unnamed.DateFormatter;
import unnamed.ExamStore;

/** Main Menu 5: Medical Tests and their two 'E' agenda entries. */
public class MedicalTestsTest {
	/**
	 * WARN is the expected 15-minute gap between an entry and its date.
	 */
	static final long DAY = 86400000L, WARN = 15 * 60 * 1000L;

	@BeforeClass
	public static void start() throws Exception {
		App.start();
	}

	private static void saved() throws Exception {
		App.press("Save");
		assertEquals("Data saved successfully.", App.ok());
	}

	/** The agenda entries of the type carrying the item id, one "time|title" a line. */
	private static String agenda(char type, int id) {
		Vector v = new AgendaStore().loadByType(type);
		String s = "";
		for (int i = 0; i < v.size(); i++) {
			AgendaEntry e = (AgendaEntry) v.elementAt(i);
			// Newlines in titles become '/' so that each entry takes exactly one line.
			s += e.getItemId() == id ? e.getDate().getTime() + "|" + e.getTitle().replace('\n', '/') + "\n" : "";
		}
		return s;
	}

	private static void open() throws Exception {
		App.menu("5. Medical Tests");
		if (App.current() instanceof List) {
			App.press("Add");
		}
	}

	@Test
	public void addListShowEditDelete() throws Exception {
		Date when = new Date(System.currentTimeMillis() + 2 * DAY), result = new Date(when.getTime() + DAY);
		open();
		App.type("Name", "Blood count");
		App.type("Laboratory", "Lab One");
		App.date("When", when);
		App.date("Results", result);
		App.type("Result", "normal");
		saved();
		assertTrue(App.text(), App.text().startsWith("Blood count - "));
		// The expectation uses item id 1, the id the first stored test gets.
		assertEquals(when.getTime() - WARN + "|Medical Tests: Blood count/Laboratory: Lab One\n"
				+ (result.getTime() - WARN) + "|Result(s): Blood count/Laboratory: Lab One\n", agenda('E', 1));

		App.menu("1. Personal Data");
		App.pick("Diseases");
		App.type("Name:", "Kidney stone");
		App.press("Save");
		App.menu("5. Medical Tests");
		App.press("Add");
		App.type("Name", "Urine");
		App.type("Laboratory", "Lab Two");
		App.choose("For", "Kidney stone");
		App.date("When", new Date(when.getTime() + 3 * DAY));
		App.date("Results", new Date(when.getTime() + 4 * DAY));
		saved();
		// The second test, with id 2, also gets exactly two entries.
		assertEquals(2, agenda('E', 2).split("\n").length);
		App.pick("Urine");
		App.press("Edit");
		// Choosing "Select" drops the disease, so the detail screen no longer shows "Kidney".
		App.choose("For", "Select");
		saved();
		App.pick("Urine");
		assertEquals(-1, App.text().indexOf("Kidney"));
		App.press("Back");

		App.pick("Blood count");
		assertEquals("Medical Tests:Blood count\nLaboratory:Lab One\nWhen:" + DateFormatter.formatDateTime(when)
				+ "hs\nResult date:" + DateFormatter.formatDateTime(result) + "hs\nResult(s):normal\n", App.text());
		App.press("Edit");
		App.choose("For", "Another reason");
		App.type("Another reason", "Checkup");
		Date moved = new Date(when.getTime() + DAY / 2);
		App.date("When", moved);
		saved();
		// Only the test-date entry moves, by half a day; the result entry keeps its old time.
		assertEquals(moved.getTime() - WARN + "|Medical Tests: Blood count/Laboratory: Lab One\n"
				+ (result.getTime() - WARN) + "|Result(s): Blood count/Laboratory: Lab One\n", agenda('E', 1));
		App.pick("Blood count");
		assertTrue(App.text(), App.text().indexOf("For:Checkup\nWhen:" + DateFormatter.formatDateTime(moved)) > 0);
		App.press("Back");

		// a diet's entry with the same id must stay when the test is deleted
		AgendaEntry diet = new AgendaEntry();
		diet.setDate(when);
		diet.setTitle("Diet");
		diet.setType('D');
		diet.setItemId(2);
		new AgendaStore().saveEntry(diet, true);
		List list = (List) App.current();
		list.setSelectedIndex(App.row(list, "Urine"), true);
		App.press("Delete");
		App.press("Yes");
		assertEquals("", agenda('E', 2));
		// The diet's entry keeps its time and title, even though it shares id 2 with the deleted
		// test.
		assertEquals(when.getTime() + "|Diet\n", agenda('D', 2));
		assertTrue(App.text(), App.text().startsWith("Blood count") && App.text().indexOf("Urine") < 0);
		assertEquals(1, new ExamStore().loadAllExams().size());
	}

	@Test
	public void nameAndLaboratoryNeedThreeLetters() throws Exception {
		int before = new ExamStore().loadAllExams().size();
		open();
		// The two-letter name is refused even though the three-letter laboratory is accepted.
		App.type("Name", "Xy");
		App.type("Laboratory", "Lab");
		App.press("Save");
		assertEquals("Enter the name.", App.ok());
		App.type("Name", "Xyz");
		App.type("Laboratory", "La");
		App.press("Save");
		// alert() only reads this alert and does not dismiss it; nothing was stored, so the count
		// is unchanged.
		assertEquals("Inform a laboratory. ", App.alert());
		assertEquals(before, new ExamStore().loadAllExams().size());
	}
}
