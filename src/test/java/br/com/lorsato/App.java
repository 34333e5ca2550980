package br.com.lorsato;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;
import org.microemu.log.Logger;
import org.microemu.log.LoggerAppender;
import org.microemu.log.LoggingEvent;

import unnamed.SplashScreen;

/**
 * Test harness: starts the real MIDlet in MicroEmulator headless, in this JVM (once per test
 * class, as surefire forks one JVM a class), and acts on its screens as a user does: it presses
 * the screens' own Command objects, picks list rows, fills form fields and reads what is shown.
 */
final class App {
	static LorsaTo midlet;
	/** What the emulator logged since the start, such as the URLs the MIDlet asked it to handle. */
	static final StringBuffer log = new StringBuffer();
	/** How many times the MIDlet asked the phone to vibrate. */
	static volatile int vibrations;

	static synchronized LorsaTo start() throws Exception {
		if (midlet == null) {
			new Thread(new Runnable() {
				public void run() {
					// The system class loader lets the MIDlet be cast to LorsaTo here. The
					// "memory" record stores start empty in each JVM.
					Headless.main(new String[] { "--usesystemclassloader", "--rms", "memory", "br.com.lorsato.LorsaTo" });
				}
			}).start();
			// Polls up to 200 × 100 ms = 20 s until the MIDlet has a current screen that is not
			// the splash.
			for (int i = 0; i < 200 && (midlet == null || current() == null || current() instanceof SplashScreen); i++) {
				Thread.sleep(100);
				midlet = (LorsaTo) MIDletBridge.getCurrentMIDlet();
			}
			// startMIDlet ends by showing the main form or the "Enter your personal data." alert
			Thread.sleep(300);
			Logger.addAppender(new LoggerAppender() {
				public void append(LoggingEvent event) {
					log.append(event.getMessage()).append('\n');
				}
			});
			final Device device = DeviceFactory.getDevice();
			// Wraps the device so each vibrate call is counted and then forwarded like every other
			// call.
			DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class[] { Device.class },
					new InvocationHandler() {
						public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
							if (method.getName().equals("vibrate")) {
								vibrations++;
							}
							return method.invoke(device, args);
						}
					}));
		}
		return midlet;
	}

	/** Waits a while for the emulator to log the text (it handles platform requests on its own thread). */
	static boolean logged(String text) throws InterruptedException {
		// Checks for up to 50 × 100 ms = 5 s.
		for (int i = 0; i < 50 && log.toString().indexOf(text) < 0; i++) {
			Thread.sleep(100);
		}
		return log.toString().indexOf(text) >= 0;
	}

	static Displayable current() {
		return Display.getDisplay(midlet).getCurrent();
	}

	/** The text of the alert on screen, or null when no alert is showing. */
	static String alert() {
		// current() is read twice, so a screen change in between can give a ClassCastException.
		return current() instanceof Alert ? ((Alert) current()).getString() : null;
	}

	/** From the main form, Menu and then the row of the Main Menu. */
	static void menu(String row) throws Exception {
		press(midlet.getLorsaTo(), "Menu");
		pick(row);
	}

	/** Presses the command that opens the alarm time form, sets the time and presses OK. */
	static void alarm(String command, int hour, int minute) throws Exception {
		press(command);
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.set(java.util.Calendar.HOUR_OF_DAY, hour);
		c.set(java.util.Calendar.MINUTE, minute);
		date("Alarm", c.getTime());
		press("OK");
	}

	/** Reads the alert that is showing and dismisses it, as the user's OK does. */
	static String ok() throws Exception {
		String text = alert();
		// The alert's own listener receives Alert.DISMISS_COMMAND, just as when the user confirms.
		fire(current(), Alert.DISMISS_COMMAND);
		return text;
	}

	/** Presses the command with this label on the screen that is showing. */
	static void press(String label) throws Exception {
		press(current(), label);
	}

	static void press(Displayable d, String label) throws Exception {
		// getCommands is not public on Displayable, so it is invoked by reflection.
		Vector commands = (Vector) call(Displayable.class, d, "getCommands");
		for (int i = 0; i < commands.size(); i++) {
			Command c = (Command) commands.elementAt(i);
			// The first command whose label matches exactly wins; labels are not matched by prefix
			// here.
			if (c.getLabel().equals(label)) {
				fire(d, c);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + d.getTitle());
	}

	static void fire(final Displayable d, final Command c) throws Exception {
		// A screen with no listener fails inside the action, and onPhone rethrows that failure.
		final CommandListener listener = (CommandListener) call(Displayable.class, d, "getCommandListener");
		onPhone(new Runnable() {
			public void run() {
				listener.commandAction(c, d);
			}
		});
	}

	/**
	 * Runs the action on the phone's event thread, as the phone runs every user action, and waits
	 * until the screens it set are showing (setCurrent is queued on that same thread).
	 */
	static void onPhone(final Runnable action) throws Exception {
		final Throwable[] failure = new Throwable[1];
		// The first pass runs the action. The second runs an empty step, so anything the action
		// queued on the event thread has run before this returns. Both passes stop once the MIDlet
		// has no context.
		for (int pass = 0; pass < 2 && MIDletBridge.getMIDletContext(midlet) != null; pass++) {
			final Object done = new Object();
			final boolean[] ran = new boolean[1];
			final Runnable step = pass == 0 ? action : null;
			// The lock is held before queuing, so the event thread cannot notify until wait has
			// released it.
			synchronized (done) {
				Display.getDisplay(midlet).callSerially(new Runnable() {
					public void run() {
						try {
							if (step != null) {
								step.run();
							}
						} catch (Throwable t) {
							failure[0] = t;
						}
						synchronized (done) {
							ran[0] = true;
							done.notifyAll();
						}
					}
				});
				while (!ran[0]) {
					// Waits in 20 s chunks with no overall limit, until the step has run.
					done.wait(20000);
				}
			}
		}
		// Exceptions are rethrown as they are. Anything else that was caught is an Error.
		if (failure[0] instanceof Exception) {
			throw (Exception) failure[0];
		} else if (failure[0] != null) {
			throw (Error) failure[0];
		}
	}

	/** Picks the first row that starts with the text on the list that is showing. */
	static void pick(String row) throws Exception {
		List list = (List) current();
		// The row is selected first, because the list's listener reads the selection when
		// SELECT_COMMAND arrives.
		list.setSelectedIndex(row(list, row), true);
		fire(list, List.SELECT_COMMAND);
	}

	static int row(List list, String row) {
		for (int i = 0; i < list.size(); i++) {
			// Prefix match; the first matching row is used.
			if (list.getString(i).startsWith(row)) {
				return i;
			}
		}
		throw new AssertionError("no row " + row + " in " + rows(list));
	}

	static String rows(List list) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			b.append(list.getString(i)).append('\n');
		}
		return b.toString();
	}

	/** The first item of the form whose label starts with the text. */
	static Item item(Form form, String label) {
		return item(form, label, Item.class);
	}

	static Item item(Form form, String label, Class type) {
		for (int i = 0; i < form.size(); i++) {
			if (type.isInstance(form.get(i)) && label(form.get(i)).startsWith(label)) {
				return form.get(i);
			}
		}
		throw new AssertionError("no field " + label + " in " + text(form));
	}

	static void type(String label, String value) {
		((TextField) item((Form) current(), label, TextField.class)).setString(value);
	}

	static void date(String label, java.util.Date value) {
		((DateField) item((Form) current(), label, DateField.class)).setDate(value);
	}

	/** Chooses a row of a choice group and tells the form's listener, as the phone does. */
	static void choose(String label, String row) throws Exception {
		Form form = (Form) current();
		ChoiceGroup group = (ChoiceGroup) item(form, label, ChoiceGroup.class);
		for (int i = 0; i < group.size(); i++) {
			if (group.getString(i).startsWith(row)) {
				group.setSelectedIndex(i, true);
				changed(form, group);
				return;
			}
		}
		throw new AssertionError("no choice " + row + " in " + label);
	}

	/** Tells the form's listener that the item changed, on the phone's event thread. */
	static void changed(Form form, final Item item) throws Exception {
		// Form has no public getter for its listener, so the private field is read.
		Field f = Form.class.getDeclaredField("itemStateListener");
		f.setAccessible(true);
		final ItemStateListener listener = (ItemStateListener) f.get(form);
		if (listener == null) {
			return;
		}
		onPhone(new Runnable() {
			public void run() {
				listener.itemStateChanged(item);
			}
		});
	}

	/** The item's label; the emulator's DateField keeps its own. */
	static String label(Item item) {
		try {
			String label = item.getLabel();
			if (item instanceof DateField) {
				Field f = DateField.class.getDeclaredField("label");
				f.setAccessible(true);
				label = (String) f.get(item);
			}
			// A null label reads as "", so prefix matching never meets null.
			return label == null ? "" : label;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Every label and text of the form, one item a line. */
	static String text(Form form) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < form.size(); i++) {
			Item it = form.get(i);
			b.append(label(it));
			if (it instanceof StringItem) {
				b.append(((StringItem) it).getText());
			} else if (it instanceof TextField) {
				b.append(((TextField) it).getString());
			} else if (it instanceof ChoiceGroup && ((ChoiceGroup) it).getSelectedIndex() >= 0) {
				b.append(((ChoiceGroup) it).getString(((ChoiceGroup) it).getSelectedIndex()));
			}
			b.append('\n');
		}
		return b.toString();
	}

	static String text() {
		// Anything that is not a List is cast to Form, so calling this on an alert throws.
		return current() instanceof List ? rows((List) current()) : text((Form) current());
	}

	private static Object call(Class type, Object target, String name) throws Exception {
		// getDeclaredMethod only finds methods declared on the given class itself, not on its
		// superclasses.
		Method m = type.getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(target);
	}

	private App() {
	}
}
