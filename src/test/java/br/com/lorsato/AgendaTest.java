package br.com.lorsato;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.AgendaEntry;
import unnamed.AgendaStore;

/**
 * Agenda (Main Menu 9) and the alarm of a due event. The events are put in the agenda store as the
 * consultation, test, medication and diet forms put them (a consultation or test entry lies the
 * warning minutes, 15 by default, before its time), then the agenda is rebuilt as those forms do.
 */
public class AgendaTest {
	/**
	 * In milliseconds: MIN is 60000 and DAY is 86400000.
	 */
	private static final long MIN = 60000L, DAY = 24 * 60 * MIN;
	private static LorsaTo midlet;

	@BeforeClass
	public static void startApp() throws Exception {
		midlet = App.start();
		// let the first agenda check (2 s after the start, then every 40 s) pass on the empty agenda
		Thread.sleep(2500);
	}

	@Before
	public void emptyAgenda() throws Exception {
		// Deletes every stored entry by its record id, then rebuilds so each test starts from an
		// empty agenda.
		Vector all = new AgendaStore().loadAll();
		for (int i = 0; i < all.size(); i++) {
			new AgendaStore().deleteEntry(((AgendaEntry) all.elementAt(i)).getRecordId());
		}
		rebuildAndShow(midlet.getLorsaTo());
	}

	@Test
	public void agendaListsTheWeekAndADueConsultationRaisesTheAlarm() throws Exception {
		long now = System.currentTimeMillis();
		save('C', "Consultation: Dr. House", now + DAY, 'N');
		save('E', "Medical Tests: Blood\nLaboratory: LabOne", now + 2 * DAY, 'N');
		save('M', "Medicament: Aspirin", now + 3 * DAY, 'S');
		save('D', "Diet: Light\nPrescribed by: House", now + 4 * DAY, 'N');
		save('C', "Consultation: Dr. Later", now + 8 * DAY, 'N');
		// Stored one second ago. The consultation itself is shown 15 minutes later, at due + 15
		// MIN.
		long due = now - 1000; // the consultation is 15 minutes away: its alarm is due
		save('C', "Consultation: Dr. Wilson", due, 'N');
		rebuildAndShow(midlet.getLorsaTo());

		App.press("Menu");
		App.pick("9. Agenda");
		// Consultations and tests are listed 15 minutes after their stored time; medicament and
		// diet at their own time. The 8-day entry is not in the list.
		String week = "Consultation: " + hs(now + DAY + 15 * MIN) + "\nMedical Test: " + hs(now + 2 * DAY + 15 * MIN)
				+ "\nMedicament: " + hs(now + 3 * DAY) + "\nDiet: " + hs(now + 4 * DAY) + "\n";
		assertEquals("Consultation: " + hs(due + 15 * MIN) + "\n" + week, App.text());
		final Displayable agenda = App.current();

		int vibrations = App.vibrations;
		check();
		assertEquals("Alarm", App.current().getTitle());
		assertEquals(hs(due + 15 * MIN) + "\nConsultation: Dr. Wilson\n", App.text());
		// Vibration comes from another thread, so this waits up to 100 × 50 ms = 5 s for the
		// counter to move.
		for (int i = 0; i < 100 && App.vibrations == vibrations; i++) {
			Thread.sleep(50);
		}
		assertTrue("the phone vibrates", App.vibrations > vibrations);

		App.press("OK");
		assertSame(agenda, App.current());
		assertEquals("the one-time entry is gone", week, App.text());
		// Six entries were saved and the due one-time entry is deleted, leaving 5.
		assertEquals(5, new AgendaStore().loadAll().size());
		assertEquals(Player.CLOSED, midlet.player.getState());
		vibrations = App.vibrations;
		// The counter must not move for 3.5 s after OK.
		Thread.sleep(3500);
		assertEquals("the vibration stopped", vibrations, App.vibrations);
		App.press("Back");
		assertEquals("Main Menu", App.current().getTitle());
	}

	@Test
	public void anUnansweredAlarmKeepsTheConsultationsTime() throws Exception {
		// Stored 20 minutes ago, so the consultation, at due + 15 MIN, was 5 minutes ago.
		long due = System.currentTimeMillis() - 20 * MIN; // the consultation was 5 minutes ago
		save('C', "Consultation: Dr. Grey", due, 'N');
		rebuildAndShow(midlet.getLorsaTo());
		check();
		// A second check must still show the same consultation time, not a later one.
		check();
		assertEquals(hs(due + 15 * MIN) + "\nConsultation: Dr. Grey\n", App.text());
		App.press("OK");
		assertEquals(0, new AgendaStore().loadAll().size());
	}

	@Test
	public void onlyTodaysDueEventsRingAndADailyOneIsKept() throws Exception {
		long now = System.currentTimeMillis();
		// None of these is due: one is later today, one is yesterday's one-time entry, and one is
		// a daily entry a full minute past its time, which is more than the 40 s interval.
		save('M', "Medicament: Later today", now + 10 * MIN, 'N');
		save('C', "Consultation: Yesterday", now - DAY, 'N');
		save('D', "Diet: Past minute", now - 3 * DAY - MIN, 'S');
		rebuildAndShow(midlet.getLorsaTo());
		check();
		assertSame("nothing is due", midlet.getLorsaTo(), App.current());

		// a daily alarm rings on any day in the check interval after its time of day
		long daily = now - 3 * DAY - 5000;
		save('D', "Diet: Light", daily, 'S');
		rebuildAndShow(midlet.getLorsaTo());
		check();
		assertEquals(hs(daily) + "\nDiet: Light\n", App.text());
		App.press("OK");
		assertSame(midlet.getLorsaTo(), App.current());
		// The other three stay too, as none of them rang.
		assertEquals("daily alarms are kept", 4, new AgendaStore().loadAll().size());
	}

	@Test
	public void theListLeavesOutAPastDaysOneTimeEvent() throws Exception {
		// The daily time of day is 2 hours ahead. The consultation is a day before it, so it is a
		// past day's one-time entry.
		long daily = System.currentTimeMillis() - 3 * DAY + 120 * MIN; // a daily alarm not due now
		save('C', "Consultation: Dr. Past", daily - DAY, 'N');
		save('D', "Diet: Light", daily, 'S');
		rebuildAndShow(midlet.getLorsaTo());
		App.menu("9. Agenda");
		assertEquals("Diet: " + hs(daily) + "\n", App.text());
	}

	private static String hs(long time) {
		return new SimpleDateFormat("dd/MMM HH:mm", Locale.ENGLISH).format(new Date(time)) + "hs";
	}

	private static void save(char type, String title, long date, char status) {
		AgendaEntry entry = new AgendaEntry();
		entry.setDate(new Date(date));
		entry.setTitle(title);
		entry.setType(type);
		// Every entry points at item id 1.
		entry.setItemId(1);
		entry.setStatus(status);
		new AgendaStore().saveEntry(entry, true);
	}

	private static void rebuildAndShow(final Displayable screen) throws Exception {
		App.onPhone(new Runnable() {
			public void run() {
				midlet.geraAgendaDoDia();
				midlet.switchDisplayable(null, screen);
			}
		});
	}

	/** The check AgendaCheckTask runs every 40 s. */
	private static void check() throws Exception {
		App.onPhone(new Runnable() {
			public void run() {
				midlet.verificaAcaoAgenda();
			}
		});
	}
}
