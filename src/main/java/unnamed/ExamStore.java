/*
 * Persists Reminder records in a record store that every public method opens on entry and closes
 * before returning, so no connection is held between calls. saveExam encodes a fixed sequence of
 * fields with DataOutputStream and both load methods decode that same sequence, so the write and
 * read orders must change together. The record id assigned by the store becomes the Reminder's id
 * on load, and saveExam uses that id to overwrite an existing record. Failures are printed and
 * reported as false, -1 or an empty Vector rather than thrown.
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

public final class ExamStore {

	private RecordStore store = null;

	private boolean open() {
		try {
			// The true flag creates the store on first use, so open only fails on store errors,
			// not on absence.
			this.store = RecordStore.openRecordStore("rs_exame", true);
			return true;
		} catch (RecordStoreFullException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		return false;
	}

	private void close() {
		try {
			store.closeRecordStore();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	public final boolean deleteExam(int id) {
		if (!open()) {
			return false;
		}
		boolean deleted = false;
		try {
			// An unknown id raises an InvalidRecordIDException, a RecordStoreException subclass,
			// so the method then returns false.
			store.deleteRecord(id);
			deleted = true;
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
		close(); // fecha o banco de dados
		return (deleted);
	}

	/**
	 * With newExam true a record is appended and its new id returned; otherwise the record at
	 * exam.getId() is overwritten and that id returned. -1 means the store did not open or writing
	 * failed before an id was set.
	 */
	public final int saveExam(Reminder exam, boolean newExam) {
		if (!open()) {
			return -1;
		}
		int id = -1;
		try {
			ByteArrayOutputStream barrStream = new ByteArrayOutputStream();
			DataOutputStream dataStream = new DataOutputStream(barrStream);
			// Field order here is the record layout: name, laboratory, diseaseId, otherDisease,
			// start, end, result, label. writeUTF throws NullPointerException on a null string,
			// which none of the catches handle, so every string getter must return non-null.
			dataStream.writeUTF(exam.getName());
			dataStream.writeUTF(exam.getLaboratory());
			dataStream.writeInt(exam.getDiseaseId());
			dataStream.writeUTF(exam.getOtherDisease());
			dataStream.writeLong(exam.getStart().getTime());
			dataStream.writeLong(exam.getEnd().getTime());
			dataStream.writeUTF(exam.getResult());
			dataStream.writeUTF(exam.getLabel());
			byte[] examData = barrStream.toByteArray();
			if (newExam) {
				id = store.addRecord(examData, 0, examData.length);
			} else {
				store.setRecord(exam.getId(), examData, 0, examData.length);
				id = exam.getId();
			}
			barrStream.close();
			dataStream.close();
		} catch (IOException e) {
			close();
			e.printStackTrace();
		} catch (RecordStoreNotOpenException e) {
			close();
			e.printStackTrace();
		} catch (RecordStoreFullException e) {
			close();
			e.printStackTrace();
		} catch (RecordStoreException e) {
			close();
			e.printStackTrace();
		}
		close(); // fecha o banco de dados
		return (id);
	}

	public final Vector loadAllExams() {
		// Abre o record store
		if (!open()) {
			return new Vector();
		}

		Vector exams = new Vector();

		try {

			ByteArrayInputStream byteArrayInput = null;
			DataInputStream dataInput = null;
			byte[] data;

			RecordEnumeration records;
			// No filter and no comparator, so every record is visited and the order is whatever
			// the store yields.
			records = store.enumerateRecords(null, null, false);

			while (records.hasNextElement()) {
				int index = records.nextRecordId();
				data = store.getRecord(index);
				byteArrayInput = new ByteArrayInputStream(data);
				dataInput = new DataInputStream(byteArrayInput);

				Reminder exam = new Reminder();
				// The store's record id, not anything stored in the bytes, is the exam's id.
				exam.setId(index);
				exam.setName(dataInput.readUTF());
				exam.setLaboratory(dataInput.readUTF());
				exam.setDiseaseId(dataInput.readInt());
				exam.setOtherDisease(dataInput.readUTF());
				exam.setStart(new Date(dataInput.readLong()));
				exam.setEnd(new Date(dataInput.readLong()));
				exam.setResult(dataInput.readUTF());
				exam.setLabel(dataInput.readUTF());
				
				exams.addElement(exam);
			}
			records.destroy();

			if (byteArrayInput != null) {
				byteArrayInput.close();
				dataInput.close();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			close();
		}

		close();
		return (exams);
	}
	
	/**
	 * Loads the exams whose start date lies between the given dates.
	 * 
	 * @param timestampStart
	 *            the earliest start date.
	 * @param timestampEnd
	 *            the latest start date.
	 * @return the matching exams.
	 */
	public final Vector loadExamsBetween(Date timestampStart, Date timestampEnd) {
		// Abre o record store
		if (!open()) {
			return new Vector();
		}

		Vector exams = new Vector();

		try {

			ByteArrayInputStream byteArrayInput = null;
			DataInputStream dataInput = null;
			byte[] data;

			RecordEnumeration records;
			records = store.enumerateRecords(null, null, false);

			while (records.hasNextElement()) {
				int index = records.nextRecordId();
				data = store.getRecord(index);
				byteArrayInput = new ByteArrayInputStream(data);
				dataInput = new DataInputStream(byteArrayInput);

				Reminder exam = new Reminder();
				exam.setId(index);
				exam.setName(dataInput.readUTF());
				exam.setLaboratory(dataInput.readUTF());
				exam.setDiseaseId(dataInput.readInt());
				exam.setOtherDisease(dataInput.readUTF());
				Date startDate = new Date(dataInput.readLong());
				exam.setStart(startDate);
				exam.setEnd(new Date(dataInput.readLong()));
				exam.setResult(dataInput.readUTF());
				exam.setLabel(dataInput.readUTF());
				
				// Only the start date is tested, and both bounds are inclusive; the end date plays
				// no part in the match. Every record is still fully decoded before the test.
				if(startDate.getTime() >= timestampStart.getTime()
						&& startDate.getTime() <= timestampEnd.getTime()){
					exams.addElement(exam);
				}
			}
			records.destroy();

			if (byteArrayInput != null) {
				byteArrayInput.close();
				dataInput.close();
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			close();
		}

		close();
		return (exams);
	}
	
}
