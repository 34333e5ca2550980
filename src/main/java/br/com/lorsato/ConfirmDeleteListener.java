/*
 * Handles the answer to a delete prompt. On the controller's Yes command, it takes the Measurement
 * at the record list's selected index, deletes it through a new WeightStore and rebuilds the list.
 */
package br.com.lorsato;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import unnamed.Measurement;
import unnamed.WeightStore;

final class ConfirmDeleteListener implements CommandListener {

    private final WeightControlScreen controller;

    ConfirmDeleteListener(WeightControlScreen c) {
        controller = c;
    }

    public final void commandAction(Command c, Displayable displayable) {
        if (c == WeightControlScreen.getYesCommand(controller)) {
            int index = WeightControlScreen.getRecordList(controller).getSelectedIndex();
            Measurement measurement = (Measurement) WeightControlScreen.getRecords(controller).elementAt(index);
            // The record is deleted by its id, not by its position in the list.
            new WeightStore().deleteWeight(measurement.getId());

            WeightControlScreen.rebuildRecordList(controller);
        }
        // This runs for any command, so both Yes and No return to the record list, which is
        // fetched after the rebuild.
        controller.getDisplay().setCurrent(WeightControlScreen.getRecordList(controller));

    }
}
