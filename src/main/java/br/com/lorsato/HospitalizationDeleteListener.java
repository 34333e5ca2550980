/*
 * Handles the answer to a HospitalizationsScreen delete alert. Yes removes the selected record
 * from HospitalizationStore and rebuilds the screen's list. Either answer then shows that list.
 */
package br.com.lorsato;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.DateSelection;
import unnamed.HospitalizationStore;

final class HospitalizationDeleteListener implements CommandListener {
	HospitalizationDeleteListener(HospitalizationsScreen owner) {
		this.owner = owner;
	}

	public final void commandAction(Command cmd, Displayable d) {
		// HospitalizationsScreen creates a new Yes command each time it shows the alert, so the
		// current one is read back here for the identity check.
		if (cmd == HospitalizationsScreen.peekConfirmCommand(owner)) {
			int index = HospitalizationsScreen.peekListScreen(owner)
					.getSelectedIndex();
			DateSelection hospitalization = (DateSelection) HospitalizationsScreen
					.peekRecords(owner).elementAt(index);
			HospitalizationStore hstore = new HospitalizationStore();
			hstore.removeRecord(hospitalization.getIndex());
			HospitalizationsScreen.reloadRecords(owner);
		}
		// The list is fetched after the reload because buildListScreen replaces the List object; a
		// reference taken earlier would show the old rows.
		owner.getDisplay().setCurrent(HospitalizationsScreen.peekListScreen(owner));
	}

	private final HospitalizationsScreen owner;
}
