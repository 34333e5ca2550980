/*
 * Drives Main Menu 7 through App. A measurement is recorded either for a disease entered under
 * Personal Data or for a free-text reason. The tests then check the list, the detail screen, the
 * edit form and the contents of MeasurementStore. All tests share one MIDlet and its store, so the
 * second test deletes what it saved, and the third compares store counts taken before and after.
 */
package br.com.lorsato;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.DateFormatter;
import unnamed.MeasurementRecord;
import unnamed.MeasurementStore;

public class MeasurementsTest {

	@BeforeClass
	public static void start() throws Exception {
		App.start();
	}

	@Test
	public void measurementsAreSavedListedNewestFirstShownEditedAndDeleted() throws Exception {
		// Adding Diabetes under Personal Data makes it a row of the "For:" choice.
		App.menu("1. Personal Data");
		App.pick("Diseases");
		App.type("Name:", "Diabetes");
		App.press("Save");
		Date yesterday = new Date(System.currentTimeMillis() - 86400000L);
		Date now = new Date();

		App.menu("7. Measurements");
		App.choose("For:", "Another Reason:");
		App.type("Another reason:", "Headache");
		App.date("Data", now);
		App.type("Measurement:", "Pressure 14x9");
		App.type("Result:", "High");
		App.press("Save");
		assertEquals("Data saved successfully.", App.ok());
		App.press("Add");
		App.choose("For:", "Diabetes");
		App.date("Data", yesterday);
		App.type("Measurement:", "Glucose 110");
		App.type("Result:", "Normal");
		App.press("Save");
		App.ok();
		// The row dated now comes before yesterday's: the newest is listed first.
		assertEquals("Pressure 14x9 - " + DateFormatter.formatDate(now) + "\nGlucose 110 - "
				+ DateFormatter.formatDate(yesterday) + "\n", App.text());

		App.pick("Glucose");
		assertEquals("For:Diabetes\nDate:" + DateFormatter.formatDateTime(yesterday)
				+ "hs\nMeasurement:Glucose 110\nResult:Normal\n", App.text());
		App.press("Edit");
		App.type("Result:", "Low");
		// Choosing "Select" clears the reason, so the detail screen no longer mentions Diabetes.
		App.choose("For:", "Select");
		App.press("Save");
		App.ok();
		App.pick("Glucose");
		assertEquals(-1, App.text().indexOf("Diabetes"));
		App.press("Back");
		App.pick("Pressure");
		// The 12 characters compared are exactly "For:Headache".
		assertEquals("For:Headache", App.text().substring(0, 12));
		App.press("Edit");
		// The 44 characters are the first two lines: 20 for "For:Another Reason:\n" and 24 for
		// "Another reason:Headache\n".
		assertEquals("For:Another Reason:\nAnother reason:Headache\n", App.text().substring(0, 44));
		App.press("Back");

		App.pick("Pressure");
		App.press("Back");
		// Delete acts on the list's selected row, which is still Pressure after the trip to its
		// details and back.
		App.press("Delete");
		assertEquals("All data of Pressure 14x9 will be lost. \nAre you sure?", App.alert());
		App.press("Yes");
		assertEquals("Glucose 110 - " + DateFormatter.formatDate(yesterday) + "\n", App.text());
		Vector stored = new MeasurementStore().loadAll();
		assertEquals(1, stored.size());
		MeasurementRecord m = (MeasurementRecord) stored.elementAt(0);
		// The Result field is stored as the notes, the unit stays empty, and the date is kept to
		// the millisecond.
		assertEquals("Low", m.getNotes());
		assertEquals("", m.getUnit());
		assertEquals(yesterday, m.getMeasuredAt());
	}

	@Test
	public void aReasonSavedIsNotLeftOnTheNextForm() throws Exception {
		App.menu("7. Measurements");
		if (App.current() instanceof List) {
			App.press("Add");
		}
		App.choose("For:", "Another Reason:");
		App.type("Another reason:", "fasting check");
		App.type("Measurement:", "Glucose 90");
		App.type("Result:", "Ok");
		App.press("Save");
		App.ok();
		App.press("Add");
		// The new form must not carry over the free-text reason field of the last save.
		assertEquals(-1, App.text().indexOf("Another reason"));
		App.type("Measurement:", "Temperature");
		App.type("Result:", "37");
		App.press("Save");
		App.ok();
		App.pick("Temperature");
		// Saved with no reason, the detail screen has no "For:" line at all.
		assertEquals(-1, App.text().indexOf("For:"));
		App.press("Back");
		App.press("Add");
		App.choose("For:", "Another Reason:");
		App.choose("For:", "Another Reason:");
		// Picking "Another Reason:" twice must add its text field only once.
		assertEquals(App.text().indexOf("Another reason"), App.text().lastIndexOf("Another reason"));
		Vector stored = new MeasurementStore().loadAll();
		for (int i = 0; i < stored.size(); i++) {
			new MeasurementStore().delete(((MeasurementRecord) stored.elementAt(i)).getId());
		}
	}

	@Test
	public void emptyOrOneLetterEntriesAreRefused() throws Exception {
		int before = new MeasurementStore().loadAll().size();
		App.menu("7. Measurements");
		if (App.current() instanceof List) {
			App.press("Add");
		}
		Form form = (Form) App.current();
		// Each case gives the reason, the measurement, the result and the expected alert;
		// one-letter values count as empty.
		String[][] cases = { { "", "x", "", "Enter the measurement." }, { "", "G", "Ok", "Enter the measurement." },
				{ "", "Glucose", "", "Enter the result." }, { "H", "Glucose", "Ok", "Enter a disease or allergy." } };
		for (int i = 0; i < cases.length; i++) {
			// Only the last case chooses a free-text reason, giving it the one letter "H".
			if (i == 3) {
				App.choose("For:", "Another Reason:");
				App.type("Another reason:", cases[i][0]);
			}
			App.type("Measurement:", cases[i][1]);
			App.type("Result:", cases[i][2]);
			App.press("Save");
			assertEquals(cases[i][3], App.ok());
			// A refused save leaves the same form showing, so the next case edits the same fields.
			assertEquals(form, App.current());
		}
		assertEquals(before, new MeasurementStore().loadAll().size());
	}
}
