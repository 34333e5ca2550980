/*
 * Keeps agenda entries in the record store "rs_agenda", one record per entry, and rebuilds
 * AgendaEntry objects from those records. Each public operation opens the store, does its work and
 * closes the store again, so the store field holds a handle only for the length of one call. A
 * record is the date as a long, the title in modified UTF-8, the type char, the item id int and
 * the status char, in that order. Every loader reads that same sequence and uses the record id as
 * the entry's record id. The loaders return a Vector sorted earliest first, and an empty Vector
 * when the store cannot be opened.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class AgendaStore {

    /**
     * Holds the handle from the latest openStore call; closeStore closes whatever this field
     * holds.
     */
    private RecordStore store = null;

    /**
     * Creates the store if it does not exist. On failure the exception is only printed and false
     * is returned, so the operation ends with its failure result.
     */
    private boolean openStore() {
        try {
            // Passing true creates the store on first use, so a device with no store yet starts
            // with an empty store instead of a failure.
            store = RecordStore.openRecordStore("rs_agenda", true);
            return true;
        } catch (RecordStoreFullException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Reached on every path of each operation that opened the store, including the catch blocks
     * that have already called it, so a second close on the same handle goes through this method
     * too.
     */
    private void closeStore() {
        try {
            // Any close failure, including RecordStoreNotOpenException for a handle that is
            // already closed, is only printed, so closing never changes a caller's result.
            store.closeRecordStore();
        } catch (RecordStoreNotOpenException ex) {
            ex.printStackTrace();
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
    }

    public final boolean deleteEntry(final int id) {
        if (!openStore()) {
            return false;
        }
        boolean deleted = false;
        try {
            // An id that is not in the store makes deleteRecord throw InvalidRecordIDException, a
            // RecordStoreException, so the method returns false.
            store.deleteRecord(id);
            deleted = true;
        } catch (RecordStoreException ex) {
            ex.printStackTrace();
        }
        closeStore();
        return deleted;
    }

    /**
     * Save a entry on store.
     *
     * @param entry   entry object.
     * @param isNew Not used; the entry is always added.
     * @return True if successfully saved or false on failure.
     */
    public final boolean saveEntry(final AgendaEntry entry, final boolean isNew) {
        if (!openStore()) {
            return false;
        }
        boolean saved = false;
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            DataOutputStream dos = new DataOutputStream(bos);
            // This write order is the record layout; each loader reads the fields back in exactly
            // this sequence, so a change here needs the same change in all three loaders.
            dos.writeLong(entry.getDate().getTime());
            // writeUTF throws UTFDataFormatException when the title's modified UTF-8 form exceeds
            // 65535 bytes; that exception lands in the IOException branch and the save reports
            // false.
            dos.writeUTF(entry.getTitle());
            dos.writeChar(entry.getType());
            dos.writeInt(entry.getItemId());
            dos.writeChar(entry.getStatus());
            byte[] data = bos.toByteArray();
            store.addRecord(data, 0, data.length);
            // Set only after addRecord returns, so any exception above leaves the result false.
            saved = true;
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
        return saved;
    }

    /**
     * Load all entrys on store.
     *
     * @return Vector containing entrys.
     */
    public final Vector loadAll() {
        if (!openStore()) {
            return new Vector();
        }
        Vector entrys = new Vector();
        try {
            ByteArrayInputStream bais = null;
            DataInputStream dais = null;
            // With no filter, comparator or tracking, each record is visited once in an order the
            // platform chooses, which is why the loop sorts the entries itself.
            RecordEnumeration e = store.enumerateRecords(null, null, false);
            while (e.hasNextElement()) {
                // read bytes from store
                int id = e.nextRecordId();
                byte[] data = store.getRecord(id);
                bais = new ByteArrayInputStream(data);
                dais = new DataInputStream(bais);
                AgendaEntry entry = new AgendaEntry();
                entry.setRecordId(id);
                entry.setDate(new Date(dais.readLong()));
                entry.setTitle(dais.readUTF());
                entry.setType(dais.readChar());
                entry.setItemId(dais.readInt());
                entry.setStatus(dais.readChar());
                // insert order by date
                boolean isInserted = false;
                // Insertion sort, earliest first: the entry goes before the first element with a
                // later date. Dates 9, 3, 5 in enumeration order give [9], then [3, 9], then [3,
                // 5, 9].
                for (int i = 0; i < entrys.size(); i++) {
                    AgendaEntry current = (AgendaEntry) entrys.elementAt(i);
                    // order by date
                    if (entry.getDate().getTime() < current.getDate().getTime()) {
                        entrys.insertElementAt(entry, i);
                        isInserted = true;
                        break;
                    }
                }
                // Appended when the list is empty or no element is later, so entries with equal
                // dates keep their enumeration order.
                if (!isInserted) {
                    entrys.addElement(entry);
                }
            }
            e.destroy();
            // bais stays null only when the store had no records; only the last record's streams
            // are still referenced at this point.
            if (bais != null) {
                bais.close();
                dais.close();
            }
        } catch (Exception ex) {
            // A failure, such as EOFException from a record shorter than the layout, ends the
            // scan, and the entries gathered so far are still returned.
            ex.printStackTrace();
            closeStore();
        }
        closeStore();
        return entrys;
    }

    /**
     * Load upcoming entrys on store.
     *
     * @return Vector containing entrys.
     */
    public final Vector loadUpcoming(int days) {
        if (!openStore()) {
            return new Vector();
        }
        Vector entrys = new Vector();
        try {
            ByteArrayInputStream bais = null;
            DataInputStream dais = null;
            RecordEnumeration e = store.enumerateRecords(null, null, false);
            // Taken once, so every entry is compared with the same instant; today is set to
            // midnight of the current day in the default time zone and serves as the lower bound.
            Date now = new Date();
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            while (e.hasNextElement()) {
                // read bytes from store
                int id = e.nextRecordId();
                byte[] data = store.getRecord(id);
                bais = new ByteArrayInputStream(data);
                dais = new DataInputStream(bais);
                AgendaEntry entry = new AgendaEntry();
                entry.setRecordId(id);
                entry.setDate(new Date(dais.readLong()));
                entry.setTitle(dais.readUTF());
                entry.setType(dais.readChar());
                entry.setItemId(dais.readInt());
                entry.setStatus(dais.readChar());
                // date check
                long compare = entry.getDate().getTime() - now.getTime();
                // keep entries up to one week ahead, from today on: today's past entries still ring
                // until confirmed, and daily ones ring every day
                if (compare <= 1000L * 60 * 60 * 24 * 7 /*weekly*/
                        && (entry.getStatus() == 'S' || entry.getDate().getTime() >= today.getTime().getTime())) {
                    // insert order by date
                    boolean isInserted = false;
                    // Reached only by entries that pass the filter. The upper bound is
                    // 1000L*60*60*24*7 = 604,800,000 ms after now, computed as a long. A past
                    // entry gives a negative difference, so only the midnight test or status 'S'
                    // limits it. An entry eight days ahead is dropped, one from yesterday with
                    // status 'N' is dropped, and one from yesterday with status 'S' is kept.
                    for (int i = 0; i < entrys.size(); i++) {
                        AgendaEntry current = (AgendaEntry) entrys.elementAt(i);
                        // order by date
                        if (entry.getDate().getTime() < current.getDate().getTime()) {
                            entrys.insertElementAt(entry, i);
                            isInserted = true;
                            break;
                        }
                    }
                    // As in loadAll, an entry with no later element is appended, so the kept
                    // entries stay earliest first and equal dates keep enumeration order.
                    if (!isInserted) {
                        entrys.addElement(entry);
                    }
                }
            }
            e.destroy();
            if (bais != null) {
                bais.close();
                dais.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            closeStore();
        }
        closeStore();
        return entrys;
    }

    /**
     * Load all entrys of a certain type.
     *
     * @param type Type of agenda entry.
     * @return Vector containing entrys.
     */
    public final Vector loadByType(char type) {
        if (!openStore()) {
            return new Vector();
        }
        Vector entrys = new Vector();
        try {
            ByteArrayInputStream bais = null;
            DataInputStream dais = null;
            // Which records reach the loop is decided by the TypeRecordFilter built from type; the
            // loop does not test the type again.
            TypeRecordFilter trf = new TypeRecordFilter(type);
            RecordEnumeration e = store.enumerateRecords(trf, null, false);
            while (e.hasNextElement()) {
                // read bytes from store
                int id = e.nextRecordId();
                byte[] data = store.getRecord(id);
                bais = new ByteArrayInputStream(data);
                dais = new DataInputStream(bais);
                AgendaEntry entry = new AgendaEntry();
                entry.setRecordId(id);
                entry.setDate(new Date(dais.readLong()));
                entry.setTitle(dais.readUTF());
                entry.setType(dais.readChar());
                entry.setItemId(dais.readInt());
                entry.setStatus(dais.readChar());
                // insert order by date
                boolean isInserted = false;
                for (int i = 0; i < entrys.size(); i++) {
                    AgendaEntry current = (AgendaEntry) entrys.elementAt(i);
                    // order by date
                    if (entry.getDate().getTime() < current.getDate().getTime()) {
                        entrys.insertElementAt(entry, i);
                        isInserted = true;
                        break;
                    }
                }
                if (!isInserted) {
                    entrys.addElement(entry);
                }
            }
            // Sorted and closed in the same way as loadAll; when the filter lets no record
            // through, an empty Vector is returned.
            e.destroy();
            if (bais != null) {
                bais.close();
                dais.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            closeStore();
        }
        closeStore();
        return entrys;
    }
}
