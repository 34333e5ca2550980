package br.com.lorsato;

import static org.junit.Assert.assertEquals;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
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

	private static void open(String row) throws Exception {
		App.press(App.midlet.getLorsaTo(), "Menu");
		App.pick(row);
	}

	private static void dismiss() throws Exception {
		App.fire(App.current(), Alert.DISMISS_COMMAND);
	}

	/** Saves the profile through Personal Data > Profile; gender 1 is Male, 2 Female. */
	private static void profile(int gender, String height) throws Exception {
		open("1. Personal Data");
		App.pick("Profile");
		if (!(App.item((Form) App.current(), "Name:") instanceof TextField)) {
			App.press("Edit");
		}
		Form f = (Form) App.current();
		App.type("Name:", "Ana Silva");
		((ChoiceGroup) App.item(f, "Gender:")).setSelectedIndex(gender, true);
		App.type("Height", height);
		((ChoiceGroup) App.item(f, "Blood type:")).setSelectedIndex(1, true);
		App.press("Save");
		assertEquals("Data saved successfully. ", App.alert());
	}

	/** Opens Weight Control on its entry form and fills date and weight. */
	private static void enter(Date d, String kg) throws Exception {
		if (!(App.current() instanceof Form) || !"Weight Control".equals(App.current().getTitle())) {
			open("8. Weight Control");
		}
		if (App.current() instanceof List) {
			App.press("Add");
		}
		Form f = (Form) App.current();
		for (int i = 0; i < f.size(); i++) {
			if (f.get(i) instanceof DateField) {
				((DateField) f.get(i)).setDate(d);
			}
		}
		App.type("Weight", kg);
	}

	@Test
	public void weightsAreSavedWithTheirBmiListedShownAndDeleted() throws Exception {
		profile(2, "1.60");
		Date today = new Date();
		Date before = new Date(today.getTime() - 3 * 86400000L);
		enter(today, "70");
		App.type("Notes:", "after lunch");
		App.press("Calc");
		assertEquals("\nWeight (kg):70\nNotes:after lunch\nBMI:27.3\nResult:Overweight\n", App.text());
		App.press("Save");
		assertEquals("Data saved successfully.", App.alert());
		dismiss();
		enter(before, "50.5");
		App.press("Save");
		dismiss();
		String first = DateFormatter.formatDayMonthName(today) + " - 70.0 kg (!)\n";
		assertEquals(first + DateFormatter.formatDayMonthName(before) + " - 50.5 kg\n", App.text());

		App.pick(DateFormatter.formatDayMonthName(before));
		assertEquals("Date:" + DateFormatter.formatDate(before) + "\nWeight:50.5 kg\nBMI:19.7\nResult:Normal\n",
				App.text());
		App.press("Back");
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
		profile(1, "1.60");
		int count = new WeightStore().loadAll().size();
		enter(new Date(System.currentTimeMillis() + 2 * 86400000L), "70");
		App.press("Save");
		assertEquals("Enter a date equal or before today.", App.alert());
		dismiss();
		enter(new Date(), "0");
		App.press("Save");
		assertEquals("Enter your weight.", App.alert());
		dismiss();
		assertEquals(count, new WeightStore().loadAll().size());
		// 27.3 is Overweight for a woman but only slightly so for a man
		App.type("Weight", "70");
		App.press("Calc");
		assertEquals("BMI:27.3\nResult:Slightly Overweight \n", App.text().substring(App.text().indexOf("BMI")));
	}
}
