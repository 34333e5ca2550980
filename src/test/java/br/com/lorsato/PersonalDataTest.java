/*
 * Works the Personal Data menu through the App helper: the profile form and view, diseases and
 * allergies, and hospitalizations. The app starts once for the whole class, so every test shares
 * the same stores and screens, and each one begins by returning to the main form. open walks Menu
 * and "1. Personal Data" to a row, openProfileForm reaches the profile form whether or not a
 * profile exists, and addDisease and delete wrap the usual steps and return the alert text.
 * Results are checked both on screen text and in UserStore, DiseaseStore and HospitalizationStore.
 */
package br.com.lorsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.DateSelection;
import unnamed.Disease;
import unnamed.DiseaseStore;
import unnamed.ExamStore;
import unnamed.HospitalizationStore;
import unnamed.Reminder;
import unnamed.UserStore;

/** Personal Data: the profile form and view, diseases and allergies, hospitalizations. */
public class PersonalDataTest {

	@BeforeClass
	public static void startApp() throws Exception {
		// Runs once before all tests; the first alert asks for personal data.
		App.start();
		assertEquals("Enter your personal data.", App.alert());
	}

	/** Main form, Menu, "1. Personal Data", then the row; on a filled list, its Add command. */
	private static void open(final String row, boolean add) throws Exception {
		// The main form is set on the phone's thread via App.onPhone, whatever screen an earlier
		// step left showing.
		App.onPhone(new Runnable() {
			public void run() {
				App.midlet.getDisplay().setCurrent(App.midlet.getLorsaTo());
			}
		});
		App.press("Menu");
		App.pick("1. Personal Data");
		App.pick(row);
		// When the row opens a list, Add moves to the empty form; otherwise the form is already
		// showing.
		if (add && App.current() instanceof List) {
			App.press("Add");
		}
	}

	/** Personal Data > Profile on its form: the view shows once a profile is saved, then Edit. */
	private static void openProfileForm() throws Exception {
		open("Profile", false);
		// Once a profile is saved the row opens its view and Edit reaches the form; before that
		// the row opens the form itself.
		if (App.current() != App.midlet.getFormDadosPessoais()) {
			App.press("Edit");
		}
	}

	private static String addDisease(String name, String type) throws Exception {
		open("Diseases and Allergies", true);
		App.type("Name:", name);
		App.choose("Type:", type);
		App.press("Save");
		// App.ok returns the alert text as it dismisses it, so callers can check the success or
		// refusal message.
		return App.ok();
	}

	/** Selects the row of the list showing, presses Delete, then Yes, and returns the alert. */
	private static String delete(String row) throws Exception {
		List list = (List) App.current();
		list.setSelectedIndex(App.row(list, row), true);
		App.press("Delete");
		App.press("Yes");
		// Returns the alert after Yes, which is null for a delete that shows none, or the refusal
		// message.
		return App.alert();
	}

	@Test
	public void profileIsSavedAndShown() throws Exception {
		openProfileForm();
		Calendar birth = Calendar.getInstance();
		// 7 March 1980, shown day first as 07/03/1980.
		birth.set(1980, Calendar.MARCH, 7);
		Form form = (Form) App.current();
		((DateField) form.get(1)).setDate(birth.getTime()); // the emulator keeps its label apart
		((ChoiceGroup) form.get(5)).setSelectedIndex(0, true); // "Organ donor"
		App.type("Name:", "Maria Silva");
		App.choose("Gender:", "Female");
		App.type("Height", "1.65");
		App.choose("Blood type:", "O-");
		App.choose("Physical activity:", "Intense");
		String[] fields = { "Health care plan:", "Reference hospital:", "Emergency contact:", "Emergency phone:",
				"Home phone:", "Business phone:", "Cell phone:", "Address:", "City and State:" };
		String[] values = { "Unimed", "Santa Casa", "Jose", "5551234", "5550001", "5550002", "5550003", "Rua A, 10",
				"Campinas SP" };
		// The expected view text is built alongside the typing: the fixed fields first, then each
		// of the nine text fields as label and value.
		StringBuffer shown = new StringBuffer("Name:Maria Silva\nDate of birth:07/03/1980\nGender: Female\n"
				+ "Height:1.65 m\nBlood type:O-\nOrgan donor:Yes\nPhysical activity:Intense\n");
		for (int i = 0; i < fields.length; i++) {
			App.type(fields[i], values[i]);
			shown.append(fields[i]).append(values[i]).append('\n');
		}
		App.press("Save");
		assertEquals("Data saved successfully. ", App.ok());
		// One field is read back from UserStore to check the record itself.
		assertEquals("5550001", new UserStore().loadUser().getHomePhone());

		// Picking Profile again now opens the view rather than the form.
		App.pick("Profile");
		assertEquals(shown.toString(), App.text());
		App.press("Edit");
		assertEquals(App.midlet.getFormDadosPessoais(), App.current());
	}

	@Test
	public void profileFieldsMayHoldTheSeparator() throws Exception {
		openProfileForm();
		// A name and an address holding '|' and a backslash must come back from UserStore exactly
		// as typed.
		App.type("Name:", "Ana | Lima");
		App.choose("Gender:", "Female");
		App.type("Height", "1.6");
		App.choose("Blood type:", "A+");
		App.type("Address:", "Rua B\\2 | 7");
		App.press("Save");
		assertEquals("Data saved successfully. ", App.ok());
		assertEquals("Ana | Lima", new UserStore().loadUser().getName());
		assertEquals("Rua B\\2 | 7", new UserStore().loadUser().getAddress());
	}

	@Test
	public void diseasesAreAddedShownEditedAndDeleted() throws Exception {
		// The first Save of this test gives the success alert without a trailing space, unlike the
		// profile's.
		assertEquals("Data saved successfully.", addDisease("Asthma", "Chronic"));
		App.press("Add");
		App.type("Name:", "Flu");
		App.type("Details:", "Every winter");
		App.choose("Type:", "Acute");
		App.press("Save");
		App.ok();
		String rows = App.text();
		// Rows join name and type with " - "; their order is not checked.
		assertTrue(rows, rows.indexOf("Asthma - Chronic\n") >= 0 && rows.indexOf("Flu - Acute\n") >= 0);

		App.pick("Flu");
		// The view shows Type before Details, though Details was typed first.
		assertEquals("Name:Flu\nType:Acute\nDetails:Every winter\n", App.text());
		App.press("Edit");
		App.type("Name:", "Bronchitis");
		App.choose("Type:", "Chronic");
		App.press("Save");
		assertEquals("Data saved successfully.", App.ok());
		// After the edit the row carries both the new name and the new type.
		App.pick("Bronchitis - Chronic");
		assertEquals("Name:Bronchitis\nType:Chronic\nDetails:Every winter\n", App.text());
		App.press("Back");

		// No alert follows an allowed delete, so delete returns null.
		assertEquals(null, delete("Bronchitis"));
		assertEquals(-1, App.text().indexOf("Bronchitis"));
		// The store itself must no longer hold the name, not only the list.
		Vector stored = new DiseaseStore().listDiseases();
		for (int i = 0; i < stored.size(); i++) {
			assertTrue(!((Disease) stored.elementAt(i)).getName().equals("Bronchitis"));
		}
	}

	@Test
	public void hospitalizationsAreAddedShownEditedAndDeleted() throws Exception {
		open("Hospitalizations", true);
		App.type("Reason:", "Pneumonia");
		// Choosing "Another:" adds a text field whose value the view shows as the disease.
		App.choose("Disease or Allergy:", "Another:");
		App.type("Another:", "Lungs");
		App.type("Hospital:", "Santa Casa");
		App.choose("Month:", "March");
		App.type("Year:", "2019");
		App.type("Duration", "5");
		App.press("Save");
		assertEquals("Data saved successfully.", App.ok());
		App.press("Add");
		App.type("Reason:", "Surgery");
		App.choose("Month:", "July");
		App.type("Year:", "2021");
		App.press("Save");
		App.ok();
		String rows = App.text();
		// Rows show the month and a two-digit year, so March 2019 is "Mar/19", while the view
		// below shows "Mar/2019".
		assertTrue(rows, rows.indexOf("Surgery - Jul/21\n") >= 0 && rows.indexOf("Pneumonia - Mar/19\n") >= 0);

		App.pick("Pneumonia");
		String details = "Reason:Pneumonia\nDisease or Allergy:Lungs\nHospital:Santa Casa\nDate:Mar/2019\n"
				+ "Duration (days):5\n";
		assertEquals(details, App.text());
		App.press("Edit");
		App.type("Reason:", "Pleurisy");
		App.press("Save");
		assertEquals("Data saved successfully.", App.ok());
		App.pick("Pleurisy");
		// After editing, the view differs only in the reason.
		assertEquals(details.replaceFirst("Pneumonia", "Pleurisy"), App.text());
		App.press("Back");

		delete("Pleurisy");
		assertEquals(-1, App.text().indexOf("Pleurisy"));
		Vector stored = new HospitalizationStore().listHospitalizations();
		for (int i = 0; i < stored.size(); i++) {
			assertTrue(!((DateSelection) stored.elementAt(i)).getText().equals("Pleurisy"));
		}
	}

	@Test
	public void aHospitalizationEditedToTheFirstEntryLeavesItsDisease() throws Exception {
		addDisease("Migraine", "Chronic");
		open("Hospitalizations", true);
		App.type("Reason:", "Headache");
		App.choose("Disease or Allergy:", "Migraine");
		App.press("Save");
		App.ok();
		App.pick("Headache");
		App.press("Edit");
		App.choose("Disease or Allergy:", "Select");
		App.press("Save");
		App.ok();
		App.pick("Headache");
		assertEquals(-1, App.text().indexOf("Migraine"));
	}

	@Test
	public void entriesAreCheckedAndUsedDiseasesAreKept() throws Exception {
		openProfileForm();
		// Each profile Save is refused with one message, in order name, gender, height (0 is
		// refused), blood type, and each field is fixed before the next Save.
		App.type("Name:", "");
		App.press("Save");
		assertEquals("Enter your name.", App.ok());
		App.type("Name:", "Ana");
		App.choose("Gender:", "Select");
		App.press("Save");
		assertEquals("Enter your gender.", App.ok());
		App.choose("Gender:", "Male");
		App.type("Height", "0");
		App.press("Save");
		assertEquals("Enter your height.", App.ok());
		App.type("Height", "1.7");
		App.choose("Blood type:", "Select");
		App.press("Save");
		assertEquals("Inform your blood type.", App.ok());

		// A disease with an empty name is refused.
		assertEquals("Enter the name.", addDisease("", "Acute"));

		open("Hospitalizations", true);
		App.type("Reason:", "");
		App.press("Save");
		assertEquals("Enter a reason for the hospitalization. ", App.ok());

		// a disease that a medical test or a hospitalization refers to is not deleted
		addDisease("Gout", "Chronic");
		addDisease("Rubella", "Acute");
		Vector stored = new DiseaseStore().listDiseases();
		for (int i = 0; i < stored.size(); i++) {
			Disease d = (Disease) stored.elementAt(i);
			if (d.getName().equals("Gout")) {
				// The exam is saved straight to ExamStore with Gout's record id, which links them
				// without going through the screens.
				Reminder exam = new Reminder();
				exam.setName("Uric acid");
				exam.setDiseaseId(d.getRecordId());
				new ExamStore().saveExam(exam, true);
			}
		}
		open("Hospitalizations", true);
		App.type("Reason:", "Fever");
		App.choose("Disease or Allergy:", "Rubella");
		App.press("Save");
		App.ok();
		open("Diseases and Allergies", false);
		// Each refusal names the kind of record holding the link, and the disease count stays as
		// it was.
		assertEquals("Impossible to delete! This item is related with a Medical Test.", delete("Gout"));
		App.ok();
		assertEquals("Impossible to delete! This item is related with a Hospitalization.", delete("Rubella"));
		assertEquals(stored.size(), new DiseaseStore().listDiseases().size());
	}
}
