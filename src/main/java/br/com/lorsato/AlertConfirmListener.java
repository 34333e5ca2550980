/*
 * Handles the answer to a record-delete confirmation. Yes deletes the record selected in the
 * controller's list from MeasurementStore and rebuilds that list. Either answer then returns to
 * the record list.
 */
package br.com.lorsato;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.MeasurementRecord;
import unnamed.MeasurementStore;

final class AlertConfirmListener implements CommandListener {
	AlertConfirmListener(MeasurementController owner) {
		this.owner = owner;
	}

	public final void commandAction(Command cmd, Displayable d) {
		if (cmd == owner.getYesCommand()) {
			int index = owner.getRecordList().getSelectedIndex();
			// This relies on the list rows matching the positions in the records vector, so that
			// the selected row picks the matching record.
			MeasurementRecord m = (MeasurementRecord) owner.getRecords().elementAt(index);
			(new MeasurementStore()).delete(m.getId());
			owner.rebuildRecordList();
		}
		owner.getDisplay().setCurrent(owner.getRecordList());
	}

	private final MeasurementController owner;
}
