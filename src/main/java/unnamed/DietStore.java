/*
 * Persists Treatment objects in an MIDP record store, one record per treatment, written as a fixed
 * sequence of DataOutputStream fields. Every public method opens the store, does its work and
 * closes it again, so the store field holds an open handle only during a call. save writes the
 * fields in the exact order that loadSorted and loadBetween read them back, so any change to the
 * layout must be made in all three places. loadSorted returns every treatment, grouped and sorted
 * by expiry; loadBetween returns the treatments whose period overlaps a date range.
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

public final class DietStore {
    /**
     * Assigned by openStore on each call and used by the public methods until closeStore.
     */
    private RecordStore store = null;

    /**
     * Passing true creates the store if it is absent. A failure is printed and reported as false,
     * and each caller then returns its own failure value.
     */
    private boolean openStore() {
        try {
            this.store = RecordStore.openRecordStore("rs_dieta", true);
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

        this.closeStore();
        return deleted;
    }

    /**
     * Returns the id assigned by addRecord when isNew is true, otherwise the treatment's index
     * after setRecord. It returns -1 when the store cannot be opened or the write fails. Every
     * getter used here must return non-null, because writeUTF and getTime throw
     * NullPointerException on null, and that exception is not among those caught.
     */
    public final int save(Treatment record, boolean isNew) {
        if (!this.openStore()) {
            return -1;
        }
        int recordId = -1;

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream dataOutput = new DataOutputStream(stream);
            dataOutput.writeUTF(record.getName());
            dataOutput.writeInt(record.getPractitionerId());
            dataOutput.writeUTF(record.getOtherPractitioner());
            // writeChar writes two bytes, which loadSorted and loadBetween read back with
            // readChar.
            dataOutput.writeChar(record.getStatus());
            dataOutput.writeLong(record.getCreatedDate().getTime());
            dataOutput.writeLong(record.getExpiryDate().getTime());
            dataOutput.writeUTF(record.getSchedules());
            dataOutput.writeUTF(record.getQuantity());
            dataOutput.writeUTF(record.getCalories());
            dataOutput.writeUTF(record.getLabel());
            byte[] data = stream.toByteArray();
            if (isNew) {
                recordId = store.addRecord(data, 0, data.length);
            } else {
                // Replaces the record whose id is the treatment's index, so that index must come
                // from an earlier save or load.
                store.setRecord(record.getIndex(), data, 0, data.length);
                recordId = record.getIndex();
            }

            stream.close();
            dataOutput.close();
        } catch (IOException e) {
            this.closeStore();
            e.printStackTrace();
        } catch (RecordStoreNotOpenException e) {
            this.closeStore();
            e.printStackTrace();
        } catch (RecordStoreFullException e) {
            this.closeStore();
            e.printStackTrace();
        } catch (RecordStoreException e) {
            this.closeStore();
            e.printStackTrace();
        }

        this.closeStore();
        return recordId;
    }

    /**
     * A failure to open the store gives an empty Vector rather than null.
     */
    public final Vector loadSorted() {
        if (!this.openStore()) {
            return new Vector();
        }
        Vector treatments = new Vector();

        try {
            ByteArrayInputStream byteInput = null;
            DataInputStream dataInput = null;
            // With no filter and no comparator, the enumeration yields every record in no defined
            // order, which is why the insertion sort below is needed.
            RecordEnumeration enumeration = this.store.enumerateRecords(null, null, false);

            while (enumeration.hasNextElement()) {
                int recordId = enumeration.nextRecordId();
                byte[] data = this.store.getRecord(recordId);
                byteInput = new ByteArrayInputStream(data);
                dataInput = new DataInputStream(byteInput);
                Treatment treatment = new Treatment();
                // Storing the record id as the index lets a later save with isNew false overwrite
                // this same record.
                treatment.setIndex(recordId);
                treatment.setName(dataInput.readUTF());
                treatment.setPractitionerId(dataInput.readInt());
                treatment.setOtherPractitioner(dataInput.readUTF());
                treatment.setStatus(dataInput.readChar());
                treatment.setCreatedDate(new Date(dataInput.readLong()));
                treatment.setExpiryDate(new Date(dataInput.readLong()));
                treatment.setSchedules(dataInput.readUTF());
                treatment.setQuantity(dataInput.readUTF());
                treatment.setCalories(dataInput.readUTF());
                treatment.setLabel(dataInput.readUTF());
                boolean inserted = false;

                // keep the list ordered by latest expiry first
                for (int i = 0; i < treatments.size(); ++i) {
                    Treatment existing = (Treatment) treatments.elementAt(i);
                    if (treatment.getExpiryDate().getTime() > existing.getExpiryDate().getTime()) {
                        treatments.insertElementAt(treatment, i);
                        inserted = true;
                        break;
                    }
                }

                if (!inserted) {
                    treatments.addElement(treatment);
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
        Vector active = new Vector();
        Vector statusN = new Vector();
        Vector expired = new Vector();

        for (int i = 0; i < treatments.size(); ++i) {
            Treatment treatment = (Treatment) treatments.elementAt(i);
            // Status 'N' is checked before expiry, so a treatment with status 'N' lands in the
            // middle group even if it has expired.
            if (treatment.getStatus() == 'N') {
                statusN.addElement(treatment);
            } else if (treatment.getExpiryDate().getTime() < (new Date()).getTime()) {
                expired.addElement(treatment);
            } else {
                active.addElement(treatment);
            }
        }

        // active ones first, then those with status 'N', then expired ones
        Vector result = new Vector();

        for (int i = 0; i < active.size(); ++i) {
            result.addElement(active.elementAt(i));
        }

        for (int i = 0; i < statusN.size(); ++i) {
            result.addElement(statusN.elementAt(i));
        }

        for (int i = 0; i < expired.size(); ++i) {
            result.addElement(expired.elementAt(i));
        }

        return result;
    }

    /**
     * Returns matches in enumeration order, unsorted. Both from and to must be non-null, since
     * getTime is called on them.
     */
    public final Vector loadBetween(Date from, Date to) {
        if (!this.openStore()) {
            return new Vector();
        }
        Vector treatments = new Vector();

        try {
            ByteArrayInputStream byteInput = null;
            DataInputStream dataInput = null;
            RecordEnumeration enumeration = this.store.enumerateRecords(null, null, false);

            while (enumeration.hasNextElement()) {
                int recordId = enumeration.nextRecordId();
                byte[] data = this.store.getRecord(recordId);
                byteInput = new ByteArrayInputStream(data);
                dataInput = new DataInputStream(byteInput);
                Treatment treatment = new Treatment();
                treatment.setIndex(recordId);
                treatment.setName(dataInput.readUTF());
                treatment.setPractitionerId(dataInput.readInt());
                treatment.setOtherPractitioner(dataInput.readUTF());
                treatment.setStatus(dataInput.readChar());
                Date createdDate = new Date(dataInput.readLong());
                treatment.setCreatedDate(createdDate);
                Date expiryDate = new Date(dataInput.readLong());
                treatment.setExpiryDate(expiryDate);
                treatment.setSchedules(dataInput.readUTF());
                treatment.setQuantity(dataInput.readUTF());
                treatment.setCalories(dataInput.readUTF());
                treatment.setLabel(dataInput.readUTF());
                // keep those whose period overlaps the requested range
                if (createdDate.getTime() <= to.getTime() && expiryDate.getTime() >= from.getTime()) {
                    treatments.addElement(treatment);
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
        return treatments;
    }
}
