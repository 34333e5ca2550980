/*
 * Checks the weight records. The profile saved first gives the height and gender, Calc derives a
 * BMI and a class from them, and Save writes the weight to WeightStore. Both tests use profile and
 * enter. enter reopens Weight Control only when its entry form is not already showing, and presses
 * Add when the menu opens the list. The refusal test compares the store size before and after.
 */
package br.com.lorsato;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.DateFormatter;
import unnamed.Measurement;
import unnamed.WeightStore;

public class WeightControlTest {

	@BeforeClass
	public static void start() throws Exception {
		App.start();
	}

	/** Saves the profile through Personal Data > Profile; gender "Male" or "Female". */
	private static void profile(String gender, String height) throws Exception {
		App.menu("1. Personal Data");
		App.pick("Profile");
		// When Name: is not a TextField, the profile form is not editable yet, so Edit is pressed
		// first.
		if (!(App.item((Form) App.current(), "Name:") instanceof TextField)) {
			App.press("Edit");
		}
		App.type("Name:", "Ana Silva");
		App.choose("Gender:", gender);
		App.type("Height", height);
		App.choose("Blood type:", "A+");
		App.press("Save");
		assertEquals("Data saved successfully. ", App.alert());
	}

	/** Opens Weight Control on its entry form and fills date and weight. */
	private static void enter(Date d, String kg) throws Exception {
		// After a refused save the entry form is still showing, so it is reused as it is.
		if (!(App.current() instanceof Form) || !"Weight Control".equals(App.current().getTitle())) {
			App.menu("8. Weight Control");
		}
		if (App.current() instanceof List) {
			App.press("Add");
		}
		App.date("Date", d);
		App.type("Weight", kg);
	}

	@Test
	public void weightsAreSavedWithTheirBmiListedShownAndDeleted() throws Exception {
		profile("Female", "1.60");
		Date today = new Date();
		// 3 * 86400000 ms places the second record three days earlier.
		Date before = new Date(today.getTime() - 3 * 86400000L);
		enter(today, "70");
		App.type("Notes:", "after lunch");
		App.press("Calc");
		// The BMI is 70 / (1.60 * 1.60) = 70 / 2.56 = 27.34, shown with one decimal as 27.3.
		assertEquals("Date:\nWeight (kg):70\nNotes:after lunch\nBMI:27.3\nResult:Overweight\n", App.text());
		App.press("Save");
		assertEquals("Data saved successfully.", App.ok());
		enter(before, "50.5");
		App.press("Save");
		App.ok();
		// Today's record is listed before the older one.
		String first = DateFormatter.formatDayMonthName(today) + " - 70.0 kg (!)\n";
		assertEquals(first + DateFormatter.formatDayMonthName(before) + " - 50.5 kg\n", App.text());

		App.pick(DateFormatter.formatDayMonthName(before));
		// 50.5 / 2.56 = 19.73, shown as 19.7 and classed Normal.
		assertEquals("Date:" + DateFormatter.formatDate(before) + "\nWeight:50.5 kg\nBMI:19.7\nResult:Normal\n",
				App.text());
		App.press("Back");
		// Opening today's row and going back leaves it selected, so Delete removes the 70 kg
		// record, as the list and store checks confirm.
		App.pick(first.substring(0, 10));
		App.press("Back");
		App.press("Delete");
		assertEquals("The record will be lost. \nAre you sure?", App.alert());
		App.press("Yes");
		assertEquals(DateFormatter.formatDayMonthName(before) + " - 50.5 kg\n", App.text());
		Vector stored = new WeightStore().loadAll();
		assertEquals(1, stored.size());
		assertEquals(50.5, ((Measurement) stored.elementAt(0)).getAmount(), 0);
	}

	@Test
	public void aFutureDateOrNoWeightIsRefusedAndTheClassFollowsGender() throws Exception {
		profile("Male", "1.60");
		int count = new WeightStore().loadAll().size();
		enter(new Date(System.currentTimeMillis() + 2 * 86400000L), "70");
		App.press("Save");
		assertEquals("Enter a date equal or before today.", App.ok());
		enter(new Date(), "0");
		App.press("Save");
		assertEquals("Enter your weight.", App.ok());
		// An empty weight is refused with the same message as zero.
		App.type("Weight", "");
		App.press("Save");
		assertEquals("Enter your weight.", App.ok());
		assertEquals(count, new WeightStore().loadAll().size());
		// 27.3 is Overweight for a woman but only slightly so for a man
		App.type("Weight", "70");
		App.press("Calc");
		// Only the text from BMI onward is compared, because the date field's text varies.
		assertEquals("BMI:27.3\nResult:Slightly Overweight \n", App.text().substring(App.text().indexOf("BMI")));
	}
}
