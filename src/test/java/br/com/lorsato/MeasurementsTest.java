package br.com.lorsato;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.DateFormatter;
import unnamed.Measurement2;
import unnamed.MeasurementStore;

public class MeasurementsTest {

	@BeforeClass
	public static void start() throws Exception {
		App.start();
	}

	private static void open(String row) throws Exception {
		App.press(App.midlet.getLorsaTo(), "Menu");
		App.pick(row);
	}

	/** The user dismisses the alert that is showing. */
	private static void dismiss() throws Exception {
		App.fire(App.current(), Alert.DISMISS_COMMAND);
	}

	/** The emulator's DateField keeps its label to itself, so the form's date field is found by type. */
	private static void when(Date d) {
		Form f = (Form) App.current();
		for (int i = 0; i < f.size(); i++) {
			if (f.get(i) instanceof DateField) {
				((DateField) f.get(i)).setDate(d);
			}
		}
	}

	@Test
	public void measurementsAreSavedListedNewestFirstShownEditedAndDeleted() throws Exception {
		open("1. Personal Data");
		App.pick("Diseases");
		App.type("Name:", "Diabetes");
		App.press("Save");
		Date yesterday = new Date(System.currentTimeMillis() - 86400000L);
		Date now = new Date();

		open("7. Measurements");
		App.choose("For:", "Another Reason:");
		App.type("Another reason:", "Headache");
		when(now);
		App.type("Measurement:", "Pressure 14x9");
		App.type("Result:", "High");
		App.press("Save");
		assertEquals("Data saved successfully.", App.alert());
		dismiss();
		App.press("Add");
		App.choose("For:", "Diabetes");
		when(yesterday);
		App.type("Measurement:", "Glucose 110");
		App.type("Result:", "Normal");
		App.press("Save");
		dismiss();
		assertEquals("Pressure 14x9 - " + DateFormatter.formatDate(now) + "\nGlucose 110 - "
				+ DateFormatter.formatDate(yesterday) + "\n", App.text());

		App.pick("Glucose");
		assertEquals("For:Diabetes\nDate:" + DateFormatter.formatDateTime(yesterday)
				+ "hs\nMeasurement:Glucose 110\nResult:Normal\n", App.text());
		App.press("Edit");
		App.type("Result:", "Low");
		App.press("Save");
		dismiss();
		App.pick("Pressure");
		assertEquals("For:Headache", App.text().substring(0, 12));
		App.press("Edit");
		assertEquals("For:Another Reason:\nAnother reason:Headache\n", App.text().substring(0, 44));
		App.press("Back");

		App.pick("Pressure");
		App.press("Back");
		App.press("Delete");
		assertEquals("All data of Pressure 14x9 will be lost. \nAre you sure?", App.alert());
		App.press("Yes");
		assertEquals("Glucose 110 - " + DateFormatter.formatDate(yesterday) + "\n", App.text());
		Vector stored = new MeasurementStore().loadAll();
		assertEquals(1, stored.size());
		Measurement2 m = (Measurement2) stored.elementAt(0);
		assertEquals("Low", m.getNotes());
		assertEquals("", m.getUnit());
		assertEquals(yesterday, m.getMeasuredAt());
	}

	@Test
	public void emptyOrOneLetterEntriesAreRefused() throws Exception {
		int before = new MeasurementStore().loadAll().size();
		open("7. Measurements");
		if (App.current() instanceof List) {
			App.press("Add");
		}
		Form form = (Form) App.current();
		String[][] cases = { { "", "x", "", "Enter the measurement." }, { "", "G", "Ok", "Enter the measurement." },
				{ "", "Glucose", "", "Enter the result." }, { "H", "Glucose", "Ok", "Enter a disease or allergy." } };
		for (int i = 0; i < cases.length; i++) {
			if (i == 3) {
				App.choose("For:", "Another Reason:");
				App.type("Another reason:", cases[i][0]);
			}
			App.type("Measurement:", cases[i][1]);
			App.type("Result:", cases[i][2]);
			App.press("Save");
			assertEquals(cases[i][3], App.alert());
			dismiss();
			assertEquals(form, App.current());
		}
		assertEquals(before, new MeasurementStore().loadAll().size());
	}
}
