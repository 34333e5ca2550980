/*
 * Builds a read-only profile form from the stored patient record and photo, then lets the user go
 * back or open the editing form. The constructor creates the empty form first. It then appends an
 * optional centred photo, followed by one labelled line per field, skipping optional text fields
 * that are empty. Commands arrive through commandAction, which reacts only when this form is the
 * source.
 */
package br.com.lorsato;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

import unnamed.DateFormatter;
import unnamed.PatientRecord;
import unnamed.UserStore;

public final class ProfileScreen implements CommandListener {

	private LorsaTo lorsaTo;

	private Form form;

	private Command editCommand;

	private Command backCommand;

	public ProfileScreen(LorsaTo lorsaTo) {
		this.lorsaTo = lorsaTo;

		// Iniciar a Form e todos os FormItems
		getForm();

		// Carregar o Usuario actual
		PatientRecord usr = new UserStore().loadUser();

		// Carregar a foto
		byte[] imagem = new UserStore().loadPhoto();

		// A null photo, or one of five bytes or fewer, is treated as no photo, so only a larger
		// array is decoded.
		if ((imagem != null) && (imagem.length > 5)) {
			// Apresentar a foto
			try {

				// Decodes the whole array. If the bytes cannot be decoded, the exception message
				// is shown as an alert and the form is still built without a picture.
				Image img = Image.createImage(imagem, 0, imagem.length);
				ImageItem item = new ImageItem("", img,
						ImageItem.LAYOUT_CENTER | ImageItem.LAYOUT_NEWLINE_AFTER, "");
				// This works because getForm() already created the form at the top of the
				// constructor. The photo therefore sits above every text line.
				form.append(item);
			} catch (IllegalArgumentException exc) {
				lorsaTo.meuAlert(exc.getMessage());

			} catch (Exception exc2) {
				lorsaTo.meuAlert(exc2.getMessage());
			}
		}

		form.append(new StringItem("Name:", usr.getName()));
		form.append(new StringItem("Date of birth:", DateFormatter
				.formatDate(usr.getDate())));
		// Only 'M' and 'F' produce a Gender line; any other value leaves it out.
		if (usr.getGender() == 'M') {
			form.append(new StringItem("Gender: ", "Male"));
		} else if (usr.getGender() == 'F') {
			form.append(new StringItem("Gender: ", "Female"));
		}

		// A height of zero or less is left out. Any other value is shown with an " m" suffix, for
		// example 1.75 becomes "1.75 m".
		if (usr.getHeight() > 0) {
			form.append(new StringItem("Height:", usr.getHeight() + " m"));
		}
		form.append(new StringItem("Blood type:", usr.getBloodType()));

		// The flag is stored as text. Only the exact string "true" shows Yes; anything else,
		// including "TRUE", shows No.
		if (usr.getOrganDonor().equals("true")) {
			form.append(new StringItem("Organ donor:", "Yes"));
		} else {
			form.append(new StringItem("Organ donor:", "No"));
		}

		form.append(new StringItem("Physical activity:", usr.getPhysicalActivity()));

		// Each optional getter from here on has length() called on its result, so it must return a
		// string rather than null.
		if (usr.getHealthPlan().length() > 0) {
			form.append(new StringItem("Health care plan:", usr.getHealthPlan()));
		}

		if (usr.getReference().length() > 0) {
			form.append(new StringItem("Reference hospital:", usr
					.getReference()));
		}

		if (usr.getEmergencyContact().length() > 0) {
			form.append(new StringItem("Emergency contact:", usr.getEmergencyContact()));
		}

		if (usr.getPhone().length() > 0) {
			form.append(new StringItem("Emergency phone:", usr.getPhone()));
		}

		if (usr.getHomePhone().length() > 0) {
			form.append(new StringItem("Home phone:", usr.getHomePhone()));
		}

		if (usr.getBusinessPhone().length() > 0) {
			form.append(new StringItem("Business phone:", usr.getBusinessPhone()));
		}

		if (usr.getCellPhone().length() > 0) {
			form.append(new StringItem("Cell phone:", usr.getCellPhone()));
		}

		if (usr.getAddress().length() > 0) {
			form.append(new StringItem("Address:", usr.getAddress()));
		}

		if (usr.getCityAndState().length() > 0) {
			form.append(new StringItem("City and State:", usr.getCityAndState()));
			// The state code must be decimal text, because parseInt throws otherwise. A code of
			// "3" adds a State line with stateName(3), while "0" or "1" add nothing.
			int indSt = Integer.parseInt(usr.getStateCode());
			if (indSt > 1) {
				String st = DateFormatter.stateName(indSt);
				form.append(new StringItem("State:", st));
			}
		}

	}

	/**
	 * Switches the MIDlet's display to tela.
	 */
	private void showScreen(Alert alerta, Displayable tela) {
		Display display = Display.getDisplay(this.lorsaTo);
		display.setCurrent(tela);
	}

	/**
	 * Returns an initiliazed instance of form component.
	 * 
	 * @return the initialized component instance
	 */
	public Form getForm() {
		// Created once and reused on later calls. The commands are attached and this object is set
		// as listener only on that first call.
		if (form == null) {
			form = new Form("Profile", new Item[] { });
			form.addCommand(getEditCommand());
			form.addCommand(getBackCommand());
			form.setCommandListener(this);
		}
		return form;
	}

	/**
	 * Returns an initiliazed instance of editCommand component.
	 * 
	 * @return the initialized component instance
	 */
	private Command getEditCommand() {
		if (editCommand == null) {
			editCommand = new Command("Edit", Command.OK, 0);
		}
		return editCommand;
	}

	/**
	 * Returns an initiliazed instance of backCommand component.
	 * 
	 * @return the initialized component instance
	 */
	private Command getBackCommand() {
		if (backCommand == null) {
			backCommand = new Command("Back", Command.BACK, 0);
		}
		return backCommand;
	}

	public void commandAction(Command command, Displayable displayable) {
		// Back shows lorsaTo.getListaDadosPessoais() and Edit shows getFormDadosPessoais().
		// Commands from any other displayable are ignored.
		if (displayable == form) {
			if (command == backCommand) {
				showScreen(null, this.lorsaTo.getListaDadosPessoais());
			} else if (command == editCommand) {
				showScreen(null, this.lorsaTo.getFormDadosPessoais());
			}
		}
	}
}
