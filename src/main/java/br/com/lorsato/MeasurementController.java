/*
 * Runs the measurement screens of a MIDP app: a list of saved records, a read-only details form
 * and an add/edit form. All three are served by one commandAction that branches on the screen that
 * raised each command. loadRecords reads every record from MeasurementStore into records and
 * rebuilds the list in the same order, so the list's selected index picks the record.
 * currentRecord holds the record being shown or edited, and it is replaced with a new one whenever
 * the edit form is fetched or reset. The disease popup ends with a free-text reason entry, whose
 * extra field is tracked by editingReason.
 */
package br.com.lorsato;

import java.util.Date;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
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

import unnamed.DateFormatter;
import unnamed.Disease;
import unnamed.DiseaseStore;
import unnamed.MeasurementRecord;
import unnamed.MeasurementStore;

public final class MeasurementController implements CommandListener, ItemStateListener {

    /**
     * Set while the free-text reason field sits at position 1 of the measurement form;
     * itemStateChanged, resetForm and the edit path add or remove that field together with this
     * flag.
     */
    private LorsaTo lorsaTo;
    private boolean editingReason;
    private TextField reasonField;

    /**
     * Record shown by the details view or being edited; an id of 0 marks one that has never been
     * saved.
     */
    private MeasurementRecord currentRecord;
    private Command yesCommand;
    private Command noCommand;
    /**
     * Filled by loadRecords in the same order as the list entries, so element i is the record
     * shown at list position i.
     */
    private Vector records;

    private List listScreen;
    private Form detailForm;
    private Form measurementForm;

    private TextField measurementField;
    private TextField resultField;
    private ChoiceGroup diseaseChoice;
    private DateField dateField;

    private Command editCommand;
    private Command detailBackCommand;

    private Command listBackCommand;
    private Command addCommand;
    private Command detailsCommand;
    private Command deleteCommand;

    private Command formBackCommand;
    private Command saveCommand;

    /**
     * loadRecords also builds the list screen, so the list is ready before the first command
     * arrives.
     */
    public MeasurementController(LorsaTo lorsaTo) {
        this.lorsaTo = lorsaTo;
        editingReason = false;
        loadRecords();
    }

    private void showScreen(Alert a, Displayable d) {
        Display dp = Display.getDisplay(lorsaTo);
        dp.setCurrent(d);
    }

    /**
     * Dispatches first on the screen that raised the command, then on the command itself; commands
     * from any other screen are ignored.
     */
    public final void commandAction(Command command, Displayable displayable) {

        if (displayable == detailForm) {
            if (command == editCommand) {
                // With no records, the Edit command does nothing.
                if ((records != null) && (!records.isEmpty())) {
                    int index = listScreen.getSelectedIndex();
                    // Called before currentRecord is set, because getMeasurementForm replaces
                    // currentRecord with a new record and resets the fields, a reason field too.
                    Form f = getMeasurementForm();
                    currentRecord = (MeasurementRecord) records.elementAt(index);

                    //if disease choice is empty it will be called to populate it
                    if (diseaseChoice.size() == 0) {
                        populateDiseases();
                    }

                    // A non-empty unit means the record was saved with a free-text reason, so the
                    // last popup entry is selected and the reason field is re-inserted at position
                    // 1 with the stored text. Setting the selection in code does not fire
                    // itemStateChanged, so the field is added here by hand.
                    if (currentRecord.getUnit().length() > 0) {
                        diseaseChoice.setSelectedIndex(diseaseChoice.size() - 1,
                                true);
                        editingReason = true;
                        reasonField = new TextField("Another reason:",
                                "",
                                80, TextField.ANY);
                        reasonField.setString(currentRecord.getUnit());
                        measurementForm.insert(1, reasonField);
                    } else if (currentRecord.getType() == 1) {
                        diseaseChoice.setSelectedIndex(0, true);
                    } else {
                        int i = 0;
                        int j = 0;
                        Disease d = null;
                        // Searches for the disease whose record id matches the stored type. If
                        // nothing matches, j ends at the list size and d is not used.
                        while (j < lorsaTo.getvDoencas().size() && (d = (Disease) lorsaTo.getvDoencas().elementAt(j)).getRecordId() != currentRecord.getType()) {
                            j++;
                        }
                        if (j < lorsaTo.getvDoencas().size()) {
                            // The popup position is found by name because the popup has a leading
                            // entry before the diseases; i stays 0 when no name matches.
                            for (j = 0; j < diseaseChoice.size(); j++) {
                                if (diseaseChoice.getString(j).equals(d.getName())) {
                                    i = j;
                                    break;
                                }
                            }
                        }
                        diseaseChoice.setSelectedIndex(i, true);
                    }

                    // The fields are filled only now, after getMeasurementForm has cleared them.
                    dateField.setDate(currentRecord.getMeasuredAt());
                    measurementField.setString(currentRecord.getValue());
                    resultField.setString(currentRecord.getNotes());

                    showScreen(null, f);
                }
            } else if (command == detailBackCommand) {
                showScreen(null, getListScreen());
            }
        } else if (displayable == measurementForm) {
            if (command == saveCommand) {

                // Each text must hold at least two characters. The first check that fails shows an
                // alert and returns, leaving the form and currentRecord untouched.
                if (editingReason && reasonField.getString().length() < 2) {
                    lorsaTo.meuAlert("Enter a disease or allergy.");
                    return;
                }

                if (measurementField.getString().length() < 2) {
                    lorsaTo.meuAlert("Enter the measurement.");
                    return;
                }

                if (resultField.getString().length() < 2) {
                    lorsaTo.meuAlert("Enter the result.");
                    return;
                }

                // Copies the form into currentRecord, which for an edit is the same object held in
                // records.
                fillRecordFromForm();

                int saveResult;
                MeasurementStore recordStore = new MeasurementStore();
                // An id of 0 means a new record: it is saved with true, and a non-negative result
                // becomes its id. Any negative result is reported below as a failure.
                if (currentRecord.getId() == 0) {
                    saveResult = recordStore.save(currentRecord, true);
                    if (saveResult >= 0) {
                        currentRecord.setId(saveResult);
                    }
                } else {
                    saveResult = recordStore.save(currentRecord, false);
                    int i = records.indexOf(currentRecord);
                    listScreen.setSelectedIndex(i, true);
                }

                String alert;
                // On success the records are reloaded, which rebuilds listScreen, and the form is
                // reset, so the alert is given the new list. On failure the form keeps what was
                // typed.
                if (saveResult >= 0) {
                    alert = "Data saved successfully.";
                    loadRecords();
                    resetForm();
                } else {
                    alert = "Unable to save data from " + currentRecord.getValue() + ".";
                }

                lorsaTo.meuAlert(alert, listScreen);
            } else if (command == formBackCommand) {

                showScreen(null, getListScreen());
            }
        } else if (displayable == listScreen) {
            // Selecting an entry in the implicit list opens the same details view as the Details
            // command.
            if (command == List.SELECT_COMMAND) {

                String statusItem = getListScreen().getString(getListScreen().getSelectedIndex());
                showDetails();
            } else if (command == deleteCommand) {
                if ((records != null) && (!records.isEmpty())) {

                    int index = listScreen.getSelectedIndex();
                    MeasurementRecord selected = (MeasurementRecord) this.records.elementAt(index);

                    // The Yes and No commands are made afresh for each prompt and kept in fields,
                    // where getYesCommand can reach them.
                    Alert a = new Alert(
                            "",
                            "All data of "
                            + selected.getValue()
                            + " will be lost. \nAre you sure?",
                            null,
                            AlertType.CONFIRMATION);
                    yesCommand = new Command("Yes", Command.OK, 0);
                    noCommand = new Command("No", Command.EXIT, 0);
                    a.addCommand(yesCommand);
                    a.addCommand(noCommand);
                    a.setCommandListener(new AlertConfirmListener(this));
                    Display d = Display.getDisplay(lorsaTo);
                    d.setCurrent(a);
                }
            } else if (command == detailsCommand) {
                showDetails();
            } else if (command == addCommand) {
                showScreen(null, getMeasurementForm());
            } else if (command == listBackCommand) {
                showScreen(null, lorsaTo.getListMenuPrincipal());
            }
        }
    }

    /**
     * Builds the list once per listScreen object. The commands are created only once and reused,
     * because loadRecords drops listScreen and calls this again to rebuild it.
     */
    public final List getListScreen() {
        if (listScreen == null) {
            listScreen = new List(
                    "Measurements",
                    List.IMPLICIT);

            if (listBackCommand == null) {
                listBackCommand = new Command(
                        "Back",
                        Command.BACK,
                        0);
            }

            listScreen.addCommand(listBackCommand);

            if (addCommand == null) {
                addCommand = new Command(
                        "Add",
                        Command.SCREEN,
                        0);
            }

            listScreen.addCommand(addCommand);

            if (detailsCommand == null) {
                detailsCommand = new Command(
                        "Details",
                        Command.SCREEN,
                        1);
            }

            listScreen.addCommand(detailsCommand);

            if (deleteCommand == null) {
                deleteCommand = new Command(
                        "Delete",
                        Command.SCREEN,
                        2);
            }

            listScreen.addCommand(deleteCommand);

            listScreen.setCommandListener(this);
        }
        return listScreen;
    }

    /**
     * The form and its items are built on the first call only, but every call replaces
     * currentRecord with a new record and clears the fields, so a caller that edits must set
     * currentRecord afterwards. Items are ordered popup, date, measurement, result; the reason
     * field goes in at position 1.
     */
    public final Form getMeasurementForm() {
        if (measurementForm == null) {
            Item[] formItems = new Item[4];
            formItems[0] = getDiseaseChoice();

            if (dateField == null) {
                dateField = new DateField(
                        "Data:",
                        DateField.DATE_TIME);
                dateField.setDate(new Date(System.currentTimeMillis()));
            }

            formItems[1] = dateField;

            if (measurementField == null) {
                measurementField = new TextField(
                        "Measurement:",
                        "",
                        96,
                        TextField.ANY);
            }

            formItems[2] = measurementField;

            if (resultField == null) {
                resultField = new TextField(
                        "Result:",
                        "",
                        96,
                        TextField.ANY);
            }

            formItems[3] = resultField;

            measurementForm = LorsaTo.criarForm(
                    "Measurement",
                    formItems);

            if (formBackCommand == null) {
                formBackCommand = new Command(
                        "Back",
                        Command.BACK,
                        0);
            }

            measurementForm.addCommand(formBackCommand);

            if (saveCommand == null) {
                saveCommand = new Command(
                        "Save",
                        Command.ITEM,
                        0);
            }

            measurementForm.addCommand(saveCommand);
            measurementForm.setCommandListener(this);
            measurementForm.setItemStateListener(this);
            currentRecord = new MeasurementRecord();
            resetForm();
        } else {
            currentRecord = new MeasurementRecord();
            resetForm();
        }
        return measurementForm;
    }

    private ChoiceGroup getDiseaseChoice() {
        if (diseaseChoice == null) {
            diseaseChoice = new ChoiceGroup("For:", Choice.POPUP);
        }
        return diseaseChoice;
    }

    public final Display getDisplay() {
        return Display.getDisplay(lorsaTo);
    }

    /**
     * The last popup entry is the free-text reason. Choosing it adds the reason field once;
     * leaving it removes the field and clears the record's unit, since fillRecordFromForm sets no
     * unit otherwise and an edited record would keep its old reason.
     */
    public final void itemStateChanged(Item item) {
        if (item.equals(diseaseChoice)) {
            if (diseaseChoice.getSelectedIndex() == diseaseChoice.size() - 1) {
                if (!editingReason) {
                    reasonField = new TextField("Another reason:",
                            "",
                            80, TextField.ANY);
                    measurementForm.insert(1, reasonField);
                    editingReason = true;
                }
            } else if (editingReason) {
                measurementForm.delete(1);

                if (currentRecord != null) {
                    currentRecord.setUnit("");
                }
                editingReason = false;
            }
        }
    }

    private void fillRecordFromForm() {
        // The type is looked up by matching the popup text against the disease names. If no name
        // matches, as for the first entry, type 1 is used.
        if (!editingReason) {
            Disease d = null;
            for (int i = 0; i < lorsaTo.getvDoencas().size(); i++) {
                d = (Disease) lorsaTo.getvDoencas().elementAt(i);
                if (d.getName().equals(diseaseChoice.getString(diseaseChoice.getSelectedIndex()))) {
                    currentRecord.setType(d.getRecordId());
                    break;
                }
                d = null;
            }
            if (d == null) {
                currentRecord.setType(1);
            }
        } else {
            // A free-text reason is stored as type 1 with the text in the unit; showDetails and
            // the edit path test the unit first. A named disease with record id 5 would instead be
            // saved as type 5.
            currentRecord.setType(1);
            currentRecord.setUnit(reasonField.getString());
        }

        currentRecord.setMeasuredAt(dateField.getDate());
        currentRecord.setValue(measurementField.getString());
        currentRecord.setNotes(resultField.getString());
    }

    /**
     * Needs the form items built by getMeasurementForm.
     */
    private void resetForm() {
        currentRecord = new MeasurementRecord();
        // Puts the popup back to its first entry and drops a reason field left in the form.
        populateDiseases();
        if (editingReason) {
            editingReason = false;
            measurementForm.delete(1);
        }
        // The date is taken from the fresh record, replacing the current time set when the field
        // was made.
        dateField.setDate(currentRecord.getMeasuredAt());
        measurementField.setString("");
        resultField.setString("");
    }

    /**
     * Fills the popup only while it is empty: first the name from loadDisease(1), then each
     * disease in the LorsaTo vector, then the reason entry. With three diseases that gives five
     * entries, with index 4 being the reason. The selection always goes back to entry 0.
     */
    private void populateDiseases() {
        diseaseChoice = getDiseaseChoice();

        if (diseaseChoice.size() == 0) {
            // The disease vector is loaded from the store when it is missing or empty.
            if (lorsaTo.getvDoencas() == null || lorsaTo.getvDoencas().isEmpty()) {
                lorsaTo.alimentarListaDoencasAPartirDoBD();
            }

            DiseaseStore diseaseStore = new DiseaseStore();
            Disease d = diseaseStore.loadDisease(1);
            diseaseChoice.append(d.getName(), null);

            for (int i = 0; i < lorsaTo.getvDoencas().size(); i++) {
                d = (Disease) lorsaTo.getvDoencas().elementAt(i);
                diseaseChoice.append(d.getName(), null);
            }
            diseaseChoice.append("Another Reason:", null);
        }
        diseaseChoice.setSelectedIndex(0, true);
    }

    /**
     * Throws away listScreen and builds a new one, then reloads all records and adds one entry for
     * each, in store order.
     */
    private void loadRecords() {
        listScreen = null;
        getListScreen();
        MeasurementStore measurementStore = new MeasurementStore();
        records = measurementStore.loadAll();

        MeasurementRecord r = new MeasurementRecord();
        String value;
        for (int i = 0; i < records.size(); i++) {
            r = (MeasurementRecord) records.elementAt(i);
            value = r.getValue();

            // Values over 14 characters are cut, so "Blood glucose fasting" becomes "Blood glucose
            // ..." before the date is added.
            if (value.length() > 14) {
                value = value.substring(0, 14) + "...";
            }

            String timeTaken = DateFormatter.formatDate(r.getMeasuredAt());

            listScreen.append(value + " - " + timeTaken, null);
        }
    }

    /**
     * Shows the selected record in a new detail form each time and makes it currentRecord; nothing
     * happens when there are no records.
     */
    private void showDetails() {
        if ((records != null) && (!records.isEmpty())) {

            final int index = listScreen.getSelectedIndex();
            this.currentRecord = (MeasurementRecord) records.elementAt(index);

            detailForm = null;
            if (detailForm == null) {
                detailForm = new Form("Measurement");

                if (editCommand == null) {
                    editCommand = new Command("Edit", Command.OK, 0);
                }
                detailForm.addCommand(editCommand);

                if (detailBackCommand == null) {
                    detailBackCommand = new Command("Back", Command.BACK, 0);
                }
                detailForm.addCommand(detailBackCommand);

                detailForm.setCommandListener(this);
            }

            String disease;
            // A free-text reason in the unit takes the place of the disease name looked up by
            // type.
            if (currentRecord.getUnit().length() > 0) {
                disease = currentRecord.getUnit();
            } else {
                DiseaseStore diseaseStore = new DiseaseStore();
                Disease d = diseaseStore.loadDisease(currentRecord.getType());
                disease = d.getName();
            }

            // A disease named "Select" gets no "For:" row.
            if (!disease.equals("Select")) {
                detailForm.append(new StringItem("For:", disease));
            }
            detailForm.append(new StringItem("Date:", DateFormatter.formatDateTime(currentRecord.getMeasuredAt()) + "hs"));
            detailForm.append(new StringItem("Measurement:", currentRecord.getValue()));
            detailForm.append(new StringItem("Result:", currentRecord.getNotes()));

            showScreen(null, detailForm);
        }
    }

    // Accessors used by the delete confirmation listener.
    Command getYesCommand() {
        return yesCommand;
    }

    List getRecordList() {
        return listScreen;
    }

    Vector getRecords() {
        return records;
    }

    /**
     * Replaces the list screen object, so callers must fetch getRecordList again after this.
     */
    void rebuildRecordList() {
        loadRecords();
    }
}
