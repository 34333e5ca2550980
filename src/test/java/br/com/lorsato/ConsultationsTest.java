/*
 * Drives Main Menu 4 through the App harness against the running MIDlet. Each test fills the
 * consultation form, saves, and checks two things: the list rows, and the 'C' agenda entries read
 * back straight from the stores. open() makes sure a practitioner exists and ends on an empty Add
 * form. day() pins every time to 10:30, so formatted dates compare exactly. agenda() links each
 * 'C' entry to its Visit by item id and asserts the entry lies the warning minutes before the
 * visit.
 */
package br.com.lorsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.List;

import org.junit.Test;

import unnamed.AgendaEntry;
import unnamed.AgendaStore;
import unnamed.ConsultaStore;
import unnamed.DateFormatter;
import unnamed.Visit;

public class ConsultationsTest {

	@Test
	public void addListDetailsEditDeleteWithAgenda() throws Exception {
		LorsaTo m = open();
		// choose also tells the form's item listener, so the form reacts to the pick just as it
		// would on the phone.
		App.choose("With", "John Smith");
		App.date("When", day(3));
		App.type("Body", "37");
		App.type("Blood", "12x8");
		App.type("Notes", "Checkup");
		App.press("Save");
		assertEquals("Data saved successfully.", App.ok());
		App.press("Add");
		App.choose("With", "Another");
		App.type("Another", "Dr. Who");
		App.date("When", day(2));
		App.press("Save");
		App.ok();
		// The expected rows cut the long name to "John Sm..." and put John Smith (day 3) above Dr.
		// Who (day 2).
		assertEquals("John Sm... - " + DateFormatter.formatDateTime(day(3)) + "hs\nDr. Who - "
				+ DateFormatter.formatDateTime(day(2)) + "hs\n", App.text());
		// The free-text practitioner gets the same "Dr. " prefix in the entry title, which is why
		// it reads "Dr. Dr. Who".
		assertEquals(alarm(day(2)) + "Dr. Dr. Who," + alarm(day(3)) + "Dr. John Smith,", agenda());

		App.pick("John");
		assertEquals("Health Practitioners: John Smith\nDate: " + DateFormatter.formatDateTime(day(3))
				+ "hs\nBody temperature: 37 \u00baC\nBlood pressure: 12x8\nNotes: Checkup\n", App.text());
		App.press("Edit");
		// "When:" shows nothing after it because App.text writes only the label of a DateField.
		assertEquals("With:John Smith\nWhen:\nBody temperature (\u00baC):37\nBlood pressure:12x8\nNotes:Checkup\n", App.text());
		App.date("When", day(4));
		App.press("Save");
		App.ok();
		// Moving the date to day 4 must move John Smith's entry rather than add a third one, so
		// two entries are still expected.
		assertEquals(alarm(day(2)) + "Dr. Dr. Who," + alarm(day(4)) + "Dr. John Smith,", agenda());

		// The row is selected on the list object itself, so that Delete acts on John Smith's
		// consultation.
		List list = m.getListConsultas();
		list.setSelectedIndex(App.row(list, "John"), true);
		App.press(list, "Delete");
		App.press("Yes");
		assertEquals("Dr. Who - " + DateFormatter.formatDateTime(day(2)) + "hs\n", App.text());
		// Deleting the consultation also deletes its 'C' entry.
		assertEquals(alarm(day(2)) + "Dr. Dr. Who,", agenda());
		Vector stored = new ConsultaStore().listAll();
		assertEquals(1, stored.size());
		App.pick("Dr. Who");
		App.press("Edit");
		// On reopening, the choice shows "Another Practitioner:" and the free text field is filled
		// again from the stored visit.
		assertEquals("With:Another Practitioner:\nAnother:Dr. Who\nWhen:\nBody temperature (\u00baC):\nBlood pressure:\nNotes:\n", App.text());
		assertEquals("Dr. Who", ((Visit) stored.elementAt(0)).getOtherPractitioner());
	}

	@Test
	public void choiceRulesAndPastConsultation() throws Exception {
		open();
		App.press("Save");
		// The trailing space is part of the alert text, so the comparison must include it.
		assertEquals("Select a Health Practitioner. ", App.ok());
		App.choose("With", "Another");
		App.press("Save");
		assertEquals("Enter another Health Practitioner. ", App.ok());
		App.type("Another", "Dr. Past");
		App.date("When", day(-2));
		App.press("Save");
		App.ok();
		// For a past consultation the row shows the day and month name and "OK" in place of the
		// time.
		assertTrue(App.text(), App.text().indexOf("Dr. Past - " + DateFormatter.formatDayMonthName(day(-2)) + " OK\n") >= 0);
		// the next consultation starts without the free text field of the last one
		App.press("Add");
		assertEquals("With:Select\nWhen:\nBody temperature (\u00baC):\nBlood pressure:\nNotes:\n", App.text());
		List list = App.midlet.getListConsultas();
		list.setSelectedIndex(App.row(list, "Dr. Past"), true);
		App.press(list, "Delete");
		// "No" keeps the consultation in the list.
		App.press("No");
		assertTrue(App.text().indexOf("Dr. Past") >= 0);
		App.press("Delete");
		App.press("Yes");
		// After the delete, the store still holds exactly one 'C' entry per stored consultation,
		// checked by comparing the two counts.
		assertTrue(App.text().indexOf("Dr. Past") < 0 && new AgendaStore().loadByType('C').size() == new ConsultaStore().listAll().size());
	}

	/** Registers John Smith, then opens Main Menu 4 and, when the list shows, its Add form. */
	private static LorsaTo open() throws Exception {
		LorsaTo m = App.start();
		// The MIDlet and its in-memory record stores last for the whole JVM, so the practitioner
		// is registered only when none exists yet.
		if (m.getvProfSaude() == null || m.getvProfSaude().isEmpty()) {
			App.menu("2. Health Practitioners");
			App.type("Name", "John Smith");
			App.type("Specialty", "Cardiology");
			App.press("Save");
			App.ok();
		}
		App.menu("4. Consultations");
		// Menu 4 may open the form directly or open the list first; from the list, Add opens the
		// form.
		if (App.current() instanceof List) {
			App.press("Add");
		}
		return m;
	}

	private static Date day(int days) {
		Calendar c = Calendar.getInstance();
		// The offset is whole days in milliseconds, then the time is set to 10:30:00.000; for
		// example, day(-2) is two days ago at 10:30.
		c.setTime(new Date(System.currentTimeMillis() + days * 86400000L));
		c.set(Calendar.HOUR_OF_DAY, 10);
		c.set(Calendar.MINUTE, 30);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** The agenda entry due the warning minutes before the consultation. */
	private static String alarm(Date consultation) {
		// Subtracts the warning minutes from the parameters; with 15 minutes, a 10:30 consultation
		// gives an entry at 10:15.
		return DateFormatter.formatDateTimeFull(new Date(consultation.getTime() - App.midlet.getParametros().getAmount() * 60000L))
				+ " Consultation: ";
	}

	/** The 'C' entries of the agenda, each checked to point at a stored consultation. */
	private static String agenda() {
		Vector entries = new AgendaStore().loadByType('C');
		Vector visits = new ConsultaStore().listAll();
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < entries.size(); i++) {
			AgendaEntry e = (AgendaEntry) entries.elementAt(i);
			Visit v = new Visit();
			for (int j = 0; j < visits.size(); j++) {
				// If several visits share the entry's item id, the last one found is kept.
				if (((Visit) visits.elementAt(j)).getId() == e.getItemId()) {
					v = (Visit) visits.elementAt(j);
				}
			}
			// The entry time plus the warning must equal the visit time exactly, so a moved visit
			// with a stale entry fails here.
			assertEquals(e.getDate().getTime() + App.midlet.getParametros().getAmount() * 60000L, v.getDate().getTime());
			b.append(DateFormatter.formatDateTimeFull(e.getDate())).append(' ').append(e.getTitle()).append(',');
		}
		return b.toString();
	}
}
