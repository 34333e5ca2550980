/*
 * Keeps Alarm objects in the record store "rs_medicamento" and reads them back, opening and
 * closing the store within each call. A record holds the disease id, other disease text,
 * practitioner id, other practitioner text, name, dosage, state char, start and end dates as
 * longs, alarms text and note, in that order. Both loaders read that sequence and use the record
 * id as the Alarm id. saveMedicine adds or overwrites a record and returns its id. loadAll orders
 * the whole store into three groups, and loadBetween keeps the medicines whose period overlaps a
 * date range.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class MedicineStore {

    private RecordStore store = null;

    private boolean openStore() {
        try {
            // Passing true creates the store on first use; a failure is only printed and the
            // caller receives its failure value.
            store = RecordStore.openRecordStore("rs_medicamento", true);
            return true;
        } catch (RecordStoreFullException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    private void closeStore() {
        try {
            store.closeRecordStore();
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    public final boolean deleteMedicine(final int id) {
        if (!openStore()) {
            return false;
        }
        boolean deleted = false;
        try {
            // Record ids are not reused after a delete, so the ids held by other Alarm objects
            // stay valid.
            store.deleteRecord(id);
            deleted = true;
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        closeStore();
        return deleted;
    }

    /**
     * Save a medicine on store.
     *
     * @param medicine Medicine object.
     * @param isNew    False for updates.
     * @return Database medicine id or negative value on error.
     */
    public final int saveMedicine(final Alarm medicine, final boolean isNew) {
        if (!openStore()) {
            return -1;
        }
        // Stays -1 when an exception occurs before the record is written.
        int id = -1;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            // This write order is the record layout that loadAll and loadBetween read back; all
            // three must change together.
            dos.writeInt(medicine.getDiseaseId());
            dos.writeUTF(medicine.getOtherDisease());
            dos.writeInt(medicine.getPractitionerId());
            dos.writeUTF(medicine.getOtherPractitioner());
            dos.writeUTF(medicine.getName());
            dos.writeUTF(medicine.getDosage());
            dos.writeChar(medicine.getState());
            // start date
            dos.writeLong(medicine.getStartDate().getTime());
            // end date
            dos.writeLong(medicine.getEndDate().getTime());
            dos.writeUTF(medicine.getAlarms());
            dos.writeUTF(medicine.getNote());
            byte[] data = bos.toByteArray();
            if (isNew) {
                // id starts at 1
                id = store.addRecord(data, 0, data.length);
            } else {
                // Overwrites the whole record under the Alarm's own id; an id that is not in the
                // store throws InvalidRecordIDException, and -1 is returned.
                store.setRecord(medicine.getId(), data, 0, data.length);
                id = medicine.getId();
            }
            bos.close();
            dos.close();
        } catch (IOException ex) {
            closeStore();
            ex.printStackTrace();
        } catch (RecordStoreNotOpenException ex) {
            closeStore();
            ex.printStackTrace();
        } catch (RecordStoreFullException ex) {
            closeStore();
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            closeStore();
            ex.printStackTrace();
        }
        closeStore();
        return id;
    }

    /**
     * Load all medicines on store.
     *
     * @return Vector containing medicines.
     */
    public final Vector loadAll() {
        if (!openStore()) {
            return new Vector();
        }
        Vector medicines = new Vector();
        try {
            ByteArrayInputStream bais = null;
            DataInputStream dais = null;
            RecordEnumeration e = store.enumerateRecords(null, null, false);
            while (e.hasNextElement()) {
                // read bytes from store
                int id = e.nextRecordId();
                byte[] data = store.getRecord(id);
                bais = new ByteArrayInputStream(data);
                dais = new DataInputStream(bais);
                Alarm medicine = new Alarm();
                medicine.setId(id);
                medicine.setDiseaseId(dais.readInt());
                medicine.setOtherDisease(dais.readUTF());
                medicine.setPractitionerId(dais.readInt());
                medicine.setOtherPractitioner(dais.readUTF());
                medicine.setName(dais.readUTF());
                medicine.setDosage(dais.readUTF());
                medicine.setState(dais.readChar());
                medicine.setStartDate(new Date(dais.readLong()));
                medicine.setEndDate(new Date(dais.readLong()));
                medicine.setAlarms(dais.readUTF());
                medicine.setNote(dais.readUTF());
                // insert order by end date
                boolean isInserted = false;
                // Insertion sort, latest end date first: the medicine goes before the first
                // element that ends earlier. End dates 5, 9, 7 give [5], then [9, 5], then [9, 7,
                // 5]; equal end dates keep enumeration order.
                for (int i = 0; i < medicines.size(); i++) {
                    Alarm current = (Alarm) medicines.elementAt(i);
                    // order by end date
                    if (medicine.getEndDate().getTime() > current.getEndDate().getTime()) {
                        medicines.insertElementAt(medicine, i);
                        isInserted = true;
                        break;
                    }
                }
                if (!isInserted) {
                    medicines.addElement(medicine);
                }
            }
            e.destroy();
            if (bais != null) {
                bais.close();
                dais.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // After a failure, the medicines read so far are still grouped and returned below.
            closeStore();
        }
        closeStore();
        // The sorted list is split into three groups, each keeping the latest-end-first order. The
        // groups are joined as follows: state not 'N' and not yet ended, then state 'N', then
        // ended.
        Vector futureMeds = new Vector();
        Vector virginMeds = new Vector();
        Vector oldMeds = new Vector();
        Vector sorted = new Vector();
        for (int i = 0; i < medicines.size(); i++) {
            Alarm medicine = (Alarm) medicines.elementAt(i);
            // State 'N' takes precedence over dates: such a medicine goes into this group whatever
            // its end date.
            if (medicine.getState() == 'N') {
                // state 'N'
                virginMeds.addElement(medicine);
            } else // any alarm whose end date has passed is an old one
                if (medicine.getEndDate().getTime() < new Date().getTime()) {
                    // Each test creates a new Date, so the cut-off advances slightly during the
                    // loop; an end date equal to the current millisecond counts as not ended.
                    oldMeds.addElement(medicine);
                } else {
                    // new meds
                    futureMeds.addElement(medicine);
                }
        }
        // first future meds
        for (int i = 0; i < futureMeds.size(); i++) {
            // For example, A (state not 'N', ends tomorrow), B (state 'N') and C (state not 'N',
            // ended last week) come out as A, B, C.
            Alarm medicine = (Alarm) futureMeds.elementAt(i);
            sorted.addElement(medicine);
        }
        // after virgin meds
        for (int i = 0; i < virginMeds.size(); i++) {
            Alarm medicine = (Alarm) virginMeds.elementAt(i);
            sorted.addElement(medicine);
        }
        // old meds, is always sorted by end date
        for (int i = 0; i < oldMeds.size(); i++) {
            Alarm medicine = (Alarm) oldMeds.elementAt(i);
            sorted.addElement(medicine);
        }
        return sorted;
    }

    /**
     * Load all medicines between given dates.
     *
     * @param startDate Start date.
     * @param endDate   End date.
     * @return Vector containing medicines.
     */
    public final Vector loadBetween(final Date startDate, final Date endDate) {
        if (!openStore()) {
            return new Vector();
        }
        Vector medicines = new Vector();
        try {
            ByteArrayInputStream bais = null;
            DataInputStream dais = null;
            // Records are visited in platform order; unlike loadAll, the result is not sorted.
            RecordEnumeration e = store.enumerateRecords(null, null, false);
            while (e.hasNextElement()) {
                // read bytes from store
                int id = e.nextRecordId();
                byte[] data = store.getRecord(id);
                bais = new ByteArrayInputStream(data);
                dais = new DataInputStream(bais);
                Alarm medicine = new Alarm();
                medicine.setId(id);
                medicine.setDiseaseId(dais.readInt());
                medicine.setOtherDisease(dais.readUTF());
                medicine.setPractitionerId(dais.readInt());
                medicine.setOtherPractitioner(dais.readUTF());
                medicine.setName(dais.readUTF());
                medicine.setDosage(dais.readUTF());
                medicine.setState(dais.readChar());
                //  time check
                Date start = new Date(dais.readLong());
                medicine.setStartDate(start);
                Date end = new Date(dais.readLong());
                medicine.setEndDate(end);
                medicine.setAlarms(dais.readUTF());
                medicine.setNote(dais.readUTF());
                // time filter on medicines whose state is not 'N'
                if (medicine.getState() != 'N') {
                    // filter by times
                    if (start.getTime() > endDate.getTime() || end.getTime() < startDate.getTime()) {
                        // Skipped only when the whole start-to-end period falls outside the range,
                        // bounds inclusive. With a range of 10 to 20, periods 21 to 30 and 1 to 9
                        // are skipped, while 5 to 10 and 20 to 25 are kept; a state 'N' medicine
                        // is kept without this test.
                        continue;
                    }
                }
                // add record
                medicines.addElement(medicine);
            }
            e.destroy();
            if (bais != null) {
                bais.close();
                dais.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Records read before a failure are still returned.
            closeStore();
        }
        closeStore();
        return medicines;
    }
}
