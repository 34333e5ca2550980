/*
 * Stores Visit objects in a MIDP record store, one record per visit. Each record holds, in this
 * order, the doctor id, the other practitioner, the date in milliseconds, the temperature, the
 * blood pressure and the notes. Every public method opens the store, works on it and closes it
 * again. Reading rebuilds each Visit field by field and loads its doctor through
 * HealthProfileStore.loadRecord. listAll returns visits newest first with future ones ahead of
 * past ones, while findBetween returns visits in a date range, oldest first.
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

public final class ConsultaStore {
/**
 * Reassigned by openStore at the start of each public method and closed through closeStore before
 * that method returns.
 */
private RecordStore store = null;
/**
 * The true flag creates the store on first use; any RecordStoreException makes this return false,
 * and callers then return -1, false or an empty Vector.
 */
private boolean openStore() {
try {
store = RecordStore.openRecordStore("rs_consulta", true);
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
 * deleteRecord throws a RecordStoreException for an unknown id, so the result is false in that
 * case as well as when the store cannot be opened.
 */
public final boolean delete(int recordId) {
    
    if (!openStore()) {
        return false;
    }
    boolean ok = false;
    try {        
          store.deleteRecord(recordId);
          ok = true;
    } catch (RecordStoreException e) {
          e.printStackTrace();            
    }
    
    closeStore();
  
    return ok;
    
}
/**
 * Returns the id of the added or overwritten record, or -1 on failure; when newRecord is false,
 * visit.getId() must already be a record id in this store.
 */
public final int save(Visit visit, boolean newRecord) {
if (!openStore()) {
return -1;
}
int id = -1;

try {
ByteArrayOutputStream bos =
new ByteArrayOutputStream();
DataOutputStream dos =
new DataOutputStream(bos);

// This write order is the record format, and listAll and findBetween read the fields back in
// exactly this order, so all three must change together.
dos.writeInt(visit.getDoctor().getId());
dos.writeUTF(visit.getOtherPractitioner());
dos.writeLong(visit.getDate().getTime());
dos.writeUTF(visit.getTemperature());
dos.writeUTF(visit.getBloodPressure());
dos.writeUTF(visit.getNotes());

byte[] entry = bos.toByteArray();
if (newRecord == true) {
id = store.addRecord(entry, 0, entry.length);
} else {
store.setRecord(visit.getId(), entry, 0, entry.length);
id = visit.getId();
}

bos.close();
dos.close();
} catch (IOException ioe) {
closeStore();
ioe.printStackTrace();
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
closeStore();
return id;
}
public final Vector listAll() {
if (!openStore()) {
return new Vector();
}
Vector newestFirst = new Vector();
try {
ByteArrayInputStream bis = null;
DataInputStream dis = null;

RecordEnumeration re =
store.enumerateRecords(null, null, false);
while (re.hasNextElement()) {
int id = re.nextRecordId();
byte[] entry = store.getRecord(id);
bis = new ByteArrayInputStream(entry);
dis = new DataInputStream(bis);

Visit visit = new Visit();
visit.setId(id);
visit.setDoctor(
new HealthProfileStore()
.loadRecord(dis.readInt()));
visit.setOtherPractitioner(dis.readUTF());
visit.setDate(new Date(dis.readLong()));
visit.setTemperature(dis.readUTF());
visit.setBloodPressure(dis.readUTF());
visit.setNotes(dis.readUTF());
// ordenar: mais recentes primeiro
boolean inserted = false;
// Insertion keeps the list newest first: a visit goes before the first element with an earlier
// time, and ties go after. For times 5, 9, 7 the list becomes [5], then [9,5], then [9,7,5].
for (int i = 0; i < newestFirst.size(); i++) {
Visit v = (Visit)newestFirst.elementAt(i);
if (visit.getDate().getTime() >
v.getDate().getTime()) {
newestFirst.insertElementAt(visit, i);
inserted = true;
break;
}
}
if (inserted == false)
newestFirst.addElement(visit);
}
// Frees the enumeration before the store is closed.
re.destroy();
if (bis != null) {
bis.close();
dis.close();
}
} catch (Exception e) {
e.printStackTrace();
closeStore();
}
closeStore();

// deixar consultas futuras primeiro:
Vector futuras = new Vector();
Vector passadas = new Vector();
Date currentDate = new Date();
// A visit dated exactly now is not less than the current time, so it counts as future; both lists
// keep the newest-first order.
for (int i = 0; i < newestFirst.size(); i++) {
Visit v = (Visit)newestFirst.elementAt(i);
if (v.getDate().getTime() <
currentDate.getTime())
passadas.addElement(v);
else
futuras.addElement(v);
}
Vector visits = new Vector();
for (int i = 0; i < futuras.size(); i++) {
visits.addElement(
futuras.elementAt(i));
}
for (int i = 0; i < passadas.size(); i++) {
visits.addElement(
passadas.elementAt(i));
}
return visits;
}
/**
 * Both bounds are inclusive, so a visit dated exactly startDate or endDate is kept.
 */
public final Vector findBetween(Date startDate, Date endDate) {
if (!openStore()) {
return new Vector();
}
Vector visits = new Vector();
try {
ByteArrayInputStream bis = null;
DataInputStream dis = null;

RecordEnumeration re =
store.enumerateRecords(null, null, false);
while (re.hasNextElement()) {
int id = re.nextRecordId();
byte[] entry = store.getRecord(id);
bis = new ByteArrayInputStream(entry);
dis = new DataInputStream(bis);

Visit visit = new Visit();
visit.setId(id);
visit.setDoctor(
new HealthProfileStore().loadRecord(dis.readInt()));
visit.setOtherPractitioner(dis.readUTF());
Date date = new Date(dis.readLong());
visit.setDate(date);
visit.setTemperature(dis.readUTF());
visit.setBloodPressure(dis.readUTF());
visit.setNotes(dis.readUTF());
// Each record is fully decoded, including the doctor lookup, before this range test runs.
if (date.getTime() >= startDate.getTime() &&
date.getTime() <= endDate.getTime()) {
boolean inserted = false;
// The list is built oldest first here: a visit goes before the first later one. For times 7, 3, 5
// the list becomes [7], then [3,7], then [3,5,7].
for (int i = 0; i < visits.size(); i++) {
Visit v = (Visit)visits.elementAt(i);
if (visit.getDate().getTime() <
v.getDate().getTime()) {
visits.insertElementAt(visit, i);
inserted = true;
break;
}
}
if (inserted == false)
visits.addElement(visit);
}
}
re.destroy();
if (bis != null) {
bis.close();
dis.close();
}
} catch (Exception e) {
e.printStackTrace();
closeStore();
}
closeStore();
return visits;
}
}
