/*
 * Stores a password string as the bytes from String.getBytes() in the record store "rs_senha". It
 * adds a record while the store is empty and overwrites record id 1 afterwards. The store is
 * opened and closed within the single call, and success is returned as a boolean.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class PasswordStore {

    private RecordStore store = null;

    private void closeStore() {
        try {
            store.closeRecordStore();
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    public final boolean savePassword(final String password) {
        try {
            store = RecordStore.openRecordStore("rs_senha", true);
        } catch (RecordStoreFullException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        boolean saved = false;
        // getBytes uses the platform's default character encoding.
        byte[] data = password.getBytes();
        try {
            // the password is kept in the first record
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                // Record ids in a new store start at 1, so this is the record that the first save
                // added.
                store.setRecord(1, data, 0, data.length);
            }
            saved = true;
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
        return saved;
    }
}
