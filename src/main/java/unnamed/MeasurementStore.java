/*
 * Persists MeasurementRecord objects in a record store, opening and closing the store on every
 * public call. save writes type, unit, timestamp, value and notes in the order that loadAll reads
 * them back, so the layout must change in both together. loadAll returns every measurement, newest
 * first, with each record id copied into the measurement's id for later updates or deletes.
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

public final class MeasurementStore {
    private RecordStore store = null;

    /**
     * Creates the store if absent; on failure the exception is only printed and false is
     * returned.
     */
    private boolean openStore() {
        try {
            this.store = RecordStore.openRecordStore("rs_medicao", true);
            return true;
        } catch (RecordStoreFullException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

        return false;
    }

    private void closeStore() {
        try {
            this.store.closeRecordStore();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when deleteRecord throws nothing, so an unknown id gives false.
     */
    public final boolean delete(int recordId) {
        if (!this.openStore()) {
            return false;
        }
        boolean deleted = false;

        try {
            store.deleteRecord(recordId);
            deleted = true;
        } catch (RecordStoreException e) {
            e.printStackTrace();
        }

        closeStore();
        return deleted;
    }

    /**
     * Returns the id from addRecord for a new record, or the record's id after an update; returns
     * -1 on any failure. The new id is not written back into the record, so a later update needs
     * it set with setId first.
     */
    public final int save(MeasurementRecord record, boolean isNew) {
        if (!openStore()) {
            return -1;
        }
        int recordId = -1;

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream dataOutput = new DataOutputStream(stream);
            dataOutput.writeInt(record.getType());
            dataOutput.writeUTF(record.getUnit());
            // The timestamp is stored as milliseconds and rebuilt as a Date by loadAll.
            dataOutput.writeLong(record.getMeasuredAt().getTime());
            dataOutput.writeUTF(record.getValue());
            dataOutput.writeUTF(record.getNotes());
            byte[] data = stream.toByteArray();
            if (isNew) {
                recordId = store.addRecord(data, 0, data.length);
            } else {
                // record.getId() must name an existing record, which holds when the record came
                // from loadAll or from a save result.
                store.setRecord(record.getId(), data, 0, data.length);
                recordId = record.getId();
            }

            stream.close();
            dataOutput.close();
        } catch (IOException e) {
            closeStore();
            e.printStackTrace();
        } catch (RecordStoreNotOpenException e) {
            closeStore();
            e.printStackTrace();
        } catch (RecordStoreFullException e) {
            closeStore();
            e.printStackTrace();
        } catch (RecordStoreException e) {
            closeStore();
            e.printStackTrace();
        }

        this.closeStore();
        return recordId;
    }

    public final Vector loadAll() {
        if (!this.openStore()) {
            return new Vector();
        }
        Vector measurements = new Vector();

        try {
            ByteArrayInputStream byteInput = null;
            DataInputStream dataInput = null;
            // Yields every record in no defined order, hence the insertion sort below.
            RecordEnumeration enumeration = this.store.enumerateRecords(null, null, false);

            while (enumeration.hasNextElement()) {
                int recordId = enumeration.nextRecordId();
                byte[] data = this.store.getRecord(recordId);
                byteInput = new ByteArrayInputStream(data);
                dataInput = new DataInputStream(byteInput);
                MeasurementRecord measurement = new MeasurementRecord();
                // Copies the record id into the measurement so that save and delete can address
                // this record.
                measurement.setId(recordId);
                measurement.setType(dataInput.readInt());
                measurement.setUnit(dataInput.readUTF());
                measurement.setMeasuredAt(new Date(dataInput.readLong()));
                measurement.setValue(dataInput.readUTF());
                measurement.setNotes(dataInput.readUTF());
                boolean inserted = false;

                // keep the list ordered newest first
                for (int i = 0; i < measurements.size(); ++i) {
                    MeasurementRecord existing = (MeasurementRecord) measurements.elementAt(i);
                    if (measurement.getMeasuredAt().getTime() > existing.getMeasuredAt().getTime()) {
                        measurements.insertElementAt(measurement, i);
                        inserted = true;
                        break;
                    }
                }

                if (!inserted) {
                    measurements.addElement(measurement);
                }
            }
            enumeration.destroy();

            if (byteInput != null) {
                byteInput.close();
                dataInput.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.closeStore();
        }

        this.closeStore();
        return measurements;
    }
}
