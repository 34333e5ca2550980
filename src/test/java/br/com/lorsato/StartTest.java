/*
 * Runs the MIDlet from a first start through the profile, main form, emergency call and menu, then
 * checks today's agenda grouping and Exit. Name-ascending order runs startMainFormAndMenu before
 * todaysAgendaByTypeThenExit, which ends the MIDlet. Each test calls App.start itself. Calls made
 * directly on the MIDlet are wrapped in App.onPhone.
 */
package br.com.lorsato;

import static org.junit.Assert.*;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.List;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.AgendaEntry;
import unnamed.AgendaStore;

@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

	/** First start, the profile shown on the main form, EMERGENCY!, About, Terms and Exit. */
	@Test
	public void startMainFormAndMenu() throws Exception {
		LorsaTo m = App.start();
		assertEquals("Enter your personal data.", App.alert());
		String main = App.text(m.getLorsaTo());
		assertTrue(main, main.contains("Today's agenda:No new event."));
		// (?s) lets the dot match newlines, so the label must be followed directly by a non-space
		// character somewhere in the multi-line text.
		assertTrue(main, main.matches("(?s).*Healthy habits:\\S.*"));

		App.fire(App.current(), Alert.DISMISS_COMMAND);
		assertEquals("Profile", App.current().getTitle());
		// The birth date is 30 years and 10 days ago, so the birthday has just passed and the age
		// shown must be exactly 30.
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.YEAR, -30);
		birth.add(Calendar.DAY_OF_MONTH, -10);
		App.type("Name:", "Ana Souza");
		App.date("Date of birth:", birth.getTime());
		App.choose("Gender:", "Female");
		App.type("Height", "1.65");
		App.choose("Blood type:", "O+");
		App.type("Emergency phone:", "5551234");
		App.press("Save");
		assertEquals("Data saved successfully. ", App.alert());
		assertTrue(App.text(m.getLorsaTo()).contains("Ana Souza, 30 years old. \nBlood type: O+"));

		// Shows the main form again, which carries the EMERGENCY! command.
		App.onPhone(new Runnable() {
			public void run() {
				m.switchDisplayable(null, m.getLorsaTo());
			}
		});
		App.press("EMERGENCY!");
		// The call request must use the emergency phone typed into the profile above.
		assertTrue(App.logged("tel:5551234"));

		App.press("Menu");
		// The main menu has 15 entries, and the last one is 15. Exit.
		assertEquals(15, ((List) App.current()).size());
		App.pick("13. About");
		assertTrue(App.ok().startsWith("Sobre o LorsaTo"));
		App.pick("14. Terms of Use");
		assertEquals("Terms of Use", App.current().getTitle());
		App.press("Back");
		assertEquals("Main Menu", App.current().getTitle());
	}

	/** Each type in today's agenda lists only the events of its own type; Exit then ends the MIDlet. */
	@Test
	public void todaysAgendaByTypeThenExit() throws Exception {
		final LorsaTo m = App.start();
		// 2 * 3600000 ms, two hours from now.
		Date later = new Date(System.currentTimeMillis() + 2 * 3600000L);
		String[] titles = { "Consultation: Dr. A", "Medical Tests: Blood", "Medicament: Aspirin", "Diet: Soup" };
		char[] types = { 'C', 'E', 'M', 'D' };
		for (int i = 0; i < 4; i++) {
			AgendaEntry entry = new AgendaEntry();
			entry.setDate(later);
			entry.setTitle(titles[i]);
			entry.setType(types[i]);
			entry.setStatus('S');
			new AgendaStore().saveEntry(entry, true);
		}
		App.onPhone(new Runnable() {
			public void run() {
				// Rebuilds today's agenda from the four saved entries, then shows the main form
				// again.
				m.geraAgendaDoDia();
				m.switchDisplayable(null, m.getLorsaTo());
			}
		});
		ChoiceGroup today = (ChoiceGroup) App.item(m.getLorsaTo(), "Today's agenda:");
		// The rows follow the type letters C, E, M and D. Choosing a row must show only the title
		// saved with that row's letter.
		String[] rows = { "Consultation", "Medical Tests", "Medications", "Diet" };
		assertEquals(4, today.size());
		for (int i = 0; i < 4; i++) {
			assertEquals(rows[i], today.getString(i));
			App.choose("Today's agenda:", rows[i]);
			String shown = App.text();
			for (int k = 0; k < 4; k++) {
				assertEquals(shown, k == i, shown.contains(titles[k]));
			}
			App.press("Back");
		}

		App.menu("15. Exit");
		// After Exit the bridge must hold no context for the MIDlet.
		assertNull(MIDletBridge.getMIDletContext(m));
	}
}
