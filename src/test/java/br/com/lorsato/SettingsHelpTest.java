/*
 * Drives the Help and Settings screens through the App helper and checks the screen text, the
 * stored settings and the preview sounds. One MIDlet started in start is shared by all three
 * tests. Name-ascending order runs the help test first, then settings1, then settings2. Settings
 * are serialized as "minutes;index" with a zero-based sound index, so "1 hour" with Sound 3 is
 * "60;2". The player helper reads the settings screen's preview Player by reflection, so each
 * sound change can be checked.
 */
package br.com.lorsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.AgendaEntry;
import unnamed.AgendaStore;
import unnamed.HealthProfileStore;
import unnamed.Practitioner;
import unnamed.SettingsStore;

/** Main Menu 11 (Settings: warning minutes, alarm sound) and Main Menu 12 (Help). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SettingsHelpTest {
	/**
	 * Set once in start and used by every test, so settings saved by one test are still stored
	 * when the next one runs.
	 */
	static LorsaTo m;

	@BeforeClass
	public static void start() throws Exception {
		m = App.start();
	}

	@Test
	public void helpOpensEveryTopicAndGoesBack() throws Exception {
		App.menu("12. Help");
		List help = (List) App.current();
		assertEquals("LorsaTo?\nBasics\nMy Profile\nDiseases and Hospitalizations\nHealth Practitioners\nMedicaments\n"
				+ "Consultations\nMedical Tests\nDiets\nMeasurements\nWeight Control\nReport\nSettings\n", App.text());
		// Each topic must open a Form with that title, more than one item and over 100 characters
		// of text. Back must return the same List instance.
		for (int i = 0; i < help.size(); i++) {
			String topic = help.getString(i);
			App.pick(topic);
			Form form = (Form) App.current();
			assertEquals(topic, form.getTitle());
			assertTrue(topic, form.size() > 1 && App.text().length() > 100);
			App.press("Back");
			assertSame(help, App.current());
		}
		App.press("Back");
		assertSame(m.getListMenuPrincipal(), App.current());
	}

	@Test
	public void settings1SavedValuesAreShownKeptAfterRestartAndUsedForConsultations() throws Exception {
		App.menu("11. Settings");
		assertEquals(shown("15 minutes", 1), App.text()); // first start stores "15;0"
		App.choose("Warning", "1 hour");
		App.choose("Alarm sound", "Sound 3");
		App.press("Save");
		assertEquals("Main Menu", App.current().getTitle());
		// Both the record store and the in-memory parameters must hold 60 minutes and zero-based
		// sound index 2.
		assertEquals("60;2", new SettingsStore().loadParameter());
		assertEquals("60;2", m.getParametros().serialize());
		App.pick("11. Settings");
		assertEquals(shown("1 hour", 3), App.text());

		// the phone starts the app again: it reads the settings back from rs_parametros
		App.onPhone(new Runnable() {
			public void run() {
				m.startMIDlet();
			}
		});
		assertEquals("60;2", m.getParametros().serialize());
		App.menu("11. Settings");
		assertEquals(shown("1 hour", 3), App.text());

		// a consultation saved now is put in the agenda 60 minutes before its time
		App.onPhone(new Runnable() {
			public void run() {
				// The practitioner is stored directly so that the With choice on the consultation
				// form can offer Dr. Costa.
				Practitioner p = new Practitioner();
				p.setName("Dr. Costa");
				new HealthProfileStore().save(p, true);
			}
		});
		App.menu("4. Consultations");
		App.choose("With", "Dr. Costa");
		// Minutes since the epoch plus 3 * 24 * 60 = 4320 minutes, turned back into milliseconds:
		// a time three days ahead with zero seconds and milliseconds.
		Date when = new Date((System.currentTimeMillis() / 60000 + 3 * 24 * 60) * 60000);
		App.date("When", when);
		App.press("Save");
		assertEquals("Data saved successfully.", App.alert());
		Vector agenda = new AgendaStore().loadByType('C');
		assertEquals(1, agenda.size());
		AgendaEntry entry = (AgendaEntry) agenda.elementAt(0);
		// The expected title is "Consultation: Dr. " followed by the stored name, which here
		// already starts with "Dr.".
		assertEquals("Consultation: Dr. Dr. Costa", entry.getTitle());
		// 60 * 60000 = 3,600,000 ms, which is the 60-minute warning saved above.
		assertEquals(when.getTime() - 60 * 60000, entry.getDate().getTime());
	}

	@Test
	public void settings2EachSoundPlaysAndBackKeepsTheStoredValues() throws Exception {
		App.menu("11. Settings");
		App.choose("Warning", "30 minutes");
		App.choose("Alarm sound", "Sound 2");
		App.press("Save");
		App.pick("11. Settings");

		// choosing a sound stops the last preview and plays the chosen one; Sound 3 is the MP3
		Form form = (Form) App.current();
		// This can be null before any sound has been previewed, which is why the loop checks last
		// for null.
		Player last = player(form);
		for (int i = 1; i <= 5; i++) {
			App.choose("Alarm sound", "Sound " + i);
			Player p = player(form);
			assertNotSame(last, p);
			// Sound 3 must be audio/mpeg and its state is not checked; the MIDI sounds must reach
			// STARTED.
			assertEquals(i == 3 ? "audio/mpeg" : "audio/midi", p.getContentType());
			if (i != 3) {
				assertEquals(Player.STARTED, p.getState());
			}
			if (last != null) {
				assertEquals(Player.CLOSED, last.getState());
			}
			last = p;
		}
		// Listen must put a new started player in place and close the one it replaces.
		App.press("Listen");
		assertNotSame(last, player(form));
		assertEquals(Player.STARTED, player(form).getState());
		assertEquals(Player.CLOSED, last.getState());

		// The warning change is not saved. Back must close the preview and keep "30;1", which is
		// Sound 2 at zero-based index 1.
		App.choose("Warning", "2 hours");
		last = player(form);
		App.press("Back");
		assertEquals("Main Menu", App.current().getTitle());
		assertEquals(Player.CLOSED, last.getState());
		assertEquals("30;1", new SettingsStore().loadParameter());
		assertEquals("30;1", m.getParametros().serialize());
		App.pick("11. Settings");
		assertEquals(shown("30 minutes", 2), App.text());
	}

	/**
	 * Builds the expected form text from a warning label and a one-based sound number.
	 */
	private static String shown(String warning, int sound) {
		return "Warning for Medical Tests and Consultations:" + warning + " before\nAlarm sound:Sound " + sound + "\n";
	}

	/** The preview player of the settings screen that listens to the form. */
	private static Player player(Form form) throws Exception {
		// Reads the form's command listener through getCommandListener with access checks turned
		// off. It then reads the private player field, so the listener must be a SettingsScreen.
		Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
		listener.setAccessible(true);
		Field player = SettingsScreen.class.getDeclaredField("player");
		player.setAccessible(true);
		return (Player) player.get(listener.invoke(form));
	}
}
