/*
 * Keeps a single string setting as record 1 of a record store that each public method opens on
 * entry and closes before returning. saveParameter writes it and loadParameter reads it back, both
 * through the platform default character encoding.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

public final class SettingsStore {

	private RecordStore store = null;

	private boolean open() {
		try {
			this.store = RecordStore.openRecordStore("rs_parametros", true);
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

	public final int getRecordCount() {
		if (!open()) {
			return 0;
		}
		int records = 0;
		try {
			records = store.getNumRecords();
		} catch (RecordStoreNotOpenException e) {
			e.printStackTrace();
		}
		close();
		return records;
	}

	public final boolean saveParameter(String parameter) {
		if (!open()) { // abre o banco de dados
			return false;
		}
		boolean inserted = false; // variavel de controle do metodo
		byte[] data = parameter.getBytes(); // transforma a string em vetor de
											// bytes
		try {
			// An empty store gets the record appended, which becomes id 1 in a fresh store;
			// otherwise record 1 is overwritten in place.
			if (this.store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			inserted = true;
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
		return (inserted);
	}

	public final String loadParameter() {
		if (!open()) {
			return "";
		}
		String recordString = "";
		try {
			if (store.getNumRecords() > 0) {
				// A 5-byte buffer is grown to the record size when needed, and the length
				// getRecord returns limits the String, so unused bytes never appear.
				byte[] recData = new byte[5];
				if (store.getRecordSize(1) > recData.length) {
					recData = new byte[store.getRecordSize(1)];
				}
				int len = store.getRecord(1, recData, 0);
				recordString = new String(recData, 0, len);
			}
		} catch (RecordStoreNotOpenException e) {
			// Store errors leave the result as the empty string, the same value returned when
			// nothing is stored yet.
			close();
		} catch (RecordStoreException e) {
			close();
		}
		close();
		return (recordString);
	}
}
