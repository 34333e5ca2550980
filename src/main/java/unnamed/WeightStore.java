/*
 * Keeps Measurement objects in the record store "rs_peso"; each record is the date as a long, the
 * amount as a double and the unit in modified UTF-8. saveWeight adds a new record on each
 * successful call, and deleteWeight removes one by id. loadAll returns every measurement newest
 * first, with its record id as the Measurement id. Each call that opens the store closes it before
 * returning.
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

public final class WeightStore {

    private RecordStore store = null;

    private boolean openStore() {
        try {
            // Passing true creates the store on first use.
            store = RecordStore.openRecordStore("rs_peso", true);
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

    public final boolean deleteWeight(final int id) {
        if (!openStore()) {
            return false;
        }
        boolean deleted = false;
        try {
            // An id that is not in the store throws InvalidRecordIDException, and deleteWeight
            // returns false.
            store.deleteRecord(id);
            deleted = true;
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        closeStore();
        return deleted;
    }

    /**
     * Save a measurement on store.
     *
     * @param measurement Weight object.
     */
    public final void saveWeight(final Measurement measurement) {
        // Returns nothing, so a caller cannot tell whether the store opened or the record was
        // added; failures are only printed.
        if (!openStore()) {
            return;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            // Date long, amount double, unit in modified UTF-8: this is the layout that loadAll
            // reads back in the same order.
            dos.writeLong(measurement.getDate().getTime());
            dos.writeDouble(measurement.getAmount());
            dos.writeUTF(measurement.getUnit());
            byte[] data = bos.toByteArray();
            store.addRecord(data, 0, data.length);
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
    }

    /**
     * Load all measurements on store.
     *
     * @return Vector containing measurements.
     */
    public final Vector loadAll() {
        if (!openStore()) {
            return new Vector();
        }
        Vector measurements = new Vector();
        try {
            ByteArrayInputStream bais = null;
            DataInputStream dais = null;
            // Records arrive in platform order and are sorted by the loop below.
            RecordEnumeration e = store.enumerateRecords(null, null, false);
            while (e.hasNextElement()) {
                // read bytes from store
                int id = e.nextRecordId();
                byte[] data = store.getRecord(id);
                bais = new ByteArrayInputStream(data);
                dais = new DataInputStream(bais);
                Measurement measurement = new Measurement();
                // id == index
                measurement.setId(id);
                measurement.setDate(new Date(dais.readLong()));
                measurement.setAmount(dais.readDouble());
                measurement.setUnit(dais.readUTF());
                // insert order by date, ever the most recent first
                boolean isInserted = false;
                // Insertion sort, newest first: a measurement goes before the first element with
                // an earlier date. Dates 2, 7, 4 give [2], then [7, 2], then [7, 4, 2]; equal
                // dates keep enumeration order.
                for (int i = 0; i < measurements.size(); i++) {
                    Measurement current = (Measurement) measurements.elementAt(i);
                    // order by date
                    if (measurement.getDate().getTime() > current.getDate().getTime()) {
                        measurements.insertElementAt(measurement, i);
                        isInserted = true;
                        break;
                    }
                }
                if (!isInserted) {
                    measurements.addElement(measurement);
                }
            }
            e.destroy();
            // bais stays null only when the store has no records.
            if (bais != null) {
                bais.close();
                dais.close();
            }
        } catch (Exception ex) {
            // A short or corrupt record ends the scan; measurements read before it are still
            // returned.
            ex.printStackTrace();
            closeStore();
        }
        closeStore();
        return measurements;
    }
}
