/*
 * Drives the Health Practitioners screens through the App helper and checks both screen text and
 * HealthProfileStore. One test adds, lists, shows, edits and calls practitioners; another checks
 * name and phone validation, the call commands without numbers, and the refused delete while a
 * consultation refers to a practitioner; the last checks that a deleted practitioner is no longer
 * offered by the Diets and Consultations forms. open starts the app and reaches the form, fill
 * types the four main fields and find reads a practitioner back from the store.
 */
package br.com.lorsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.ConsultaStore;
import unnamed.HealthProfileStore;
import unnamed.Practitioner;
import unnamed.Visit;

public class PractitionersTest {

	@Test
	public void addListDetailsEditAndCall() throws Exception {
		LorsaTo m = open();
		fill("John Smith", "Cardiology", "33334444", "99998888");
		App.type("Council", "12345");
		App.type("Address", "Main St 1");
		App.type("City", "Campinas SP");
		App.type("Notes", "Mornings");
		App.press("Save");
		assertEquals("Data of John Smith saved successfully.", App.ok());
		App.press("Add");
		fill("Ann Lee", "Dermatology", "", "");
		App.press("Save");
		App.ok();
		// Ann Lee's row comes before John Smith's though she was added second.
		assertTrue(App.text(), App.text().startsWith("Ann Lee - Dermatology\nJohn Smith - Cardiology\n"));

		App.pick("John");
		assertEquals("Name:John Smith\nSpecialty(ies):Cardiology\nPhone:33334444\nCell phone:99998888\n"
				+ "Council register:12345\nAddress:Main St 1\nCity:Campinas SP\nNotes:Mornings\n", App.text());
		App.press("Edit");
		// The edit form labels the city "City and State:" where the view says "City:".
		assertEquals("Name:John Smith\nSpecialty(ies):Cardiology\nPhone:33334444\nCell phone:99998888\n"
				+ "Council register:12345\nAddress:Main St 1\nCity and State:Campinas SP\nNotes:Mornings\n", App.text());
		App.type("Notes", "Afternoons");
		App.press("Save");
		App.ok();
		Practitioner p = find("John Smith");
		// Four stored fields joined with '|' are compared in one assertion.
		assertEquals("99998888|12345|Campinas SP|Afternoons",
				p.getCellPhone() + "|" + p.getCouncilRegister() + "|" + p.getCity() + "|" + p.getNotes());

		App.press(m.getListProfSaude(), "Call phone");
		App.press(m.getListProfSaude(), "Call cell phone");
		// The call commands turn the stored numbers into tel: URLs, which App.logged finds among
		// the requests made.
		assertTrue(App.logged("tel:33334444") && App.logged("tel:99998888"));
	}

	@Test
	public void validationMissingNumbersAndDeleteRefusal() throws Exception {
		LorsaTo m = open();
		fill("", "Surgery", "", "");
		App.press("Save");
		assertEquals("Enter the name.", App.ok());
		fill("Paul Roe", "Surgery", "123", "");
		App.press("Save");
		// "123" is refused as a phone, while an empty phone is accepted on the next Save.
		assertEquals("Enter the phone correctly.", App.ok());
		fill("Paul Roe", "Surgery", "", "");
		App.press("Save");
		App.ok();
		List list = m.getListProfSaude();
		list.setSelectedIndex(App.row(list, "Paul Roe"), true);
		App.press(list, "Call phone");
		// With no numbers stored each call command shows its own alert instead of dialling.
		assertEquals("Phone not informed.", App.ok());
		App.press(list, "Call cell phone");
		assertEquals("Cell phone not informed.", App.ok());

		Visit v = new Visit();
		v.setDoctor(find("Paul Roe"));
		// The consultation is saved straight to ConsultaStore and refers to Paul Roe, which blocks
		// his deletion until it is deleted by the id save returned.
		int visit = new ConsultaStore().save(v, true);
		App.press(list, "Delete");
		App.press("Yes");
		assertEquals("Impossible to delete! This Practitioner is related with a Consultation.", App.ok());
		new ConsultaStore().delete(visit);
		list.setSelectedIndex(App.row(list, "Paul Roe"), true);
		App.press(list, "Delete");
		App.press("Yes");
		assertTrue(find("Paul Roe") == null && App.text().indexOf("Paul Roe") < 0);
	}

	@Test
	public void aDeletedPractitionerIsNoLongerOffered() throws Exception {
		LorsaTo m = open();
		fill("Wanda Hale", "Pediatrics", "", "");
		App.press("Save");
		App.ok();
		App.press("Add");
		fill("Zoe Park", "Neurology", "", "");
		App.press("Save");
		App.ok();
		List list = m.getListProfSaude();
		list.setSelectedIndex(App.row(list, "Zoe Park"), true);
		App.press(list, "Delete");
		App.press("Yes");
		// Pairs of main-menu entry and the label of that form's practitioner choice group, so the
		// loop steps by two.
		String[] menus = { "6. Diets", "Prescribed", "4. Consultations", "With" };
		for (int i = 0; i < menus.length; i += 2) {
			App.menu(menus[i]);
			if (App.current() instanceof List) {
				App.press("Add");
			}
			ChoiceGroup g = (ChoiceGroup) App.item((Form) App.current(), menus[i + 1], ChoiceGroup.class);
			String choices = "";
			for (int j = 0; j < g.size(); j++) {
				choices += g.getString(j) + "\n";
			}
			assertTrue(choices, choices.indexOf("Wanda Hale\n") >= 0 && choices.indexOf("Zoe Park") < 0);
		}
		// After the loop the Consultations form is still showing, so a consultation with Wanda
		// Hale one day ahead is saved and listed with her name shortened to "Wanda H...".
		App.choose("With", "Wanda Hale");
		App.date("When", new Date(System.currentTimeMillis() + 86400000L));
		App.press("Save");
		App.ok();
		assertTrue(App.text(), App.text().indexOf("Wanda H...") >= 0);
	}

	/** Opens Main Menu 2 and, when the list shows, its Add form. */
	private static LorsaTo open() throws Exception {
		LorsaTo m = App.start();
		App.menu("2. Health Practitioners");
		if (App.current() instanceof List) {
			App.press("Add");
		}
		return m;
	}

	/**
	 * Only these four fields are typed, so other fields keep whatever an earlier step left in
	 * them.
	 */
	private static void fill(String name, String specialty, String phone, String cell) {
		App.type("Name", name);
		App.type("Specialty", specialty);
		App.type("Phone", phone);
		App.type("Cell phone", cell);
	}

	/**
	 * Returns the first practitioner whose name matches exactly, or null when none does.
	 */
	private static Practitioner find(String name) {
		Vector all = new HealthProfileStore().loadAll();
		for (int i = 0; i < all.size(); i++) {
			if (((Practitioner) all.elementAt(i)).getName().equals(name)) {
				return (Practitioner) all.elementAt(i);
			}
		}
		return null;
	}
}
