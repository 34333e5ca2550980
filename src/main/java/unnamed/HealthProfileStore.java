/*
 * Stores Practitioner records in their own record store, using the same pattern of opening and
 * closing the store on every call. save writes nine strings in the fixed order that loadAll and
 * loadRecord read back, so all three must change together. loadAll returns every practitioner
 * ordered by name, loadRecord reads one by id, and getCount reports the number of stored records.
 * Record ids serve as practitioner ids, so an update overwrites the record that was loaded.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class HealthProfileStore {
    private RecordStore store = null;

    /**
     * Passing true creates the store if it is absent. Failures are printed and reported as false.
     */
    private boolean openStore() {
        try {
            store = RecordStore.openRecordStore("rs_prof_saude", true);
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
            store.closeRecordStore();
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
     * Returns 0 both when the store cannot be opened and when it is empty. getNumRecords counts
     * the records present, not the highest id, so ids may exceed the count after deletions.
     */
    public final int getCount() {
        if (!openStore()) {
            return 0;
        }
        int count = 0;

        try {
            count = this.store.getNumRecords();
        } catch (RecordStoreNotOpenException e) {
            e.printStackTrace();
        }

        this.closeStore();
        return count;
    }

    /**
     * Returns only success or failure. The id assigned by addRecord is discarded, so a new
     * Practitioner keeps whatever id it had before. Every getter must return non-null, since
     * writeUTF throws NullPointerException on null.
     */
    public final boolean save(Practitioner record, boolean isNew) {
        if (!this.openStore()) {
            return false;
        }
        boolean saved = false;

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            DataOutputStream dataOutput = new DataOutputStream(stream);
            dataOutput.writeUTF(record.getName());
            dataOutput.writeUTF(record.getSpecialties());
            dataOutput.writeUTF(record.getPhone());
            dataOutput.writeUTF(record.getCellPhone());
            dataOutput.writeUTF(record.getCouncilRegister());
            dataOutput.writeUTF(record.getAddress());
            dataOutput.writeUTF(record.getCity());
            dataOutput.writeUTF(record.getStateCode());
            dataOutput.writeUTF(record.getNotes());
            byte[] data = stream.toByteArray();
            if (isNew) {
                this.store.addRecord(data, 0, data.length);
            } else {
                // The id must belong to an existing record, which holds when the practitioner came
                // from loadAll or loadRecord.
                this.store.setRecord(record.getId(), data, 0, data.length);
            }

            // Reached only after addRecord or setRecord returned, so true means the data was
            // written.
            saved = true;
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
        return saved;
    }

    public final Vector loadAll() {
        if (!this.openStore()) {
            return new Vector();
        }
        Vector practitioners = new Vector();

        try {
            ByteArrayInputStream byteInput = null;
            DataInputStream dataInput = null;
            // Yields every record in no defined order, hence the sort below.
            RecordEnumeration enumeration = this.store.enumerateRecords(null, null, false);

            while (enumeration.hasNextElement()) {
                int recordId = enumeration.nextRecordId();
                byte[] data = this.store.getRecord(recordId);
                byteInput = new ByteArrayInputStream(data);
                dataInput = new DataInputStream(byteInput);
                Practitioner practitioner = new Practitioner();
                // The record id becomes the practitioner id, which save uses when isNew is false.
                practitioner.setId(recordId);
                practitioner.setName(dataInput.readUTF());
                practitioner.setSpecialties(dataInput.readUTF());
                practitioner.setPhone(dataInput.readUTF());
                practitioner.setCellPhone(dataInput.readUTF());
                practitioner.setCouncilRegister(dataInput.readUTF());
                practitioner.setAddress(dataInput.readUTF());
                practitioner.setCity(dataInput.readUTF());
                practitioner.setStateCode(dataInput.readUTF());
                practitioner.setNotes(dataInput.readUTF());
                boolean inserted = false;

                // keep the list ordered by name
                for (int i = 0; i < practitioners.size(); ++i) {
                    Practitioner existing = (Practitioner) practitioners.elementAt(i);
                    if (practitioner.getName().compareTo(existing.getName()) < 0) {
                        practitioners.insertElementAt(practitioner, i);
                        inserted = true;
                        break;
                    }
                }

                if (!inserted) {
                    practitioners.addElement(practitioner);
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
        return practitioners;
    }

    /**
     * Returns null if the store cannot be opened or getRecord fails. If a read fails after
     * construction, the partly filled Practitioner is returned.
     */
    public final Practitioner loadRecord(int recordId) {
        if (!this.openStore()) {
            return null;
        }
        Practitioner practitioner = null;

        try {
            byte[] data = this.store.getRecord(recordId);
            ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
            DataInputStream dataInput = new DataInputStream(byteInput);
            practitioner = new Practitioner();
            practitioner.setId(recordId);
            practitioner.setName(dataInput.readUTF());
            practitioner.setSpecialties(dataInput.readUTF());
            practitioner.setPhone(dataInput.readUTF());
            practitioner.setCellPhone(dataInput.readUTF());
            practitioner.setCouncilRegister(dataInput.readUTF());
            practitioner.setAddress(dataInput.readUTF());
            practitioner.setCity(dataInput.readUTF());
            practitioner.setStateCode(dataInput.readUTF());
            practitioner.setNotes(dataInput.readUTF());
            byteInput.close();
            dataInput.close();
        } catch (Exception e) {
            e.printStackTrace();
            this.closeStore();
        }

        this.closeStore();
        return practitioner;
    }
}
