/*
 * Stores and reads diseases in the device record store named rs_doenca, each record holding name,
 * category and notes as three writeUTF strings in that order. Every public method opens the store,
 * does its one operation and closes it again, so no handle stays open between calls and the rs
 * field only has meaning inside a call. The record ID that addRecord hands back becomes the
 * Disease recordId, which later updates, loads and deletes use to find the record. Failures are
 * printed and turned into false, -1, null or an empty list rather than thrown.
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

//-------------------------------------------------------------------------
// CLASSE DSTORE
//-------------------------------------------------------------------------
public final class DiseaseStore
{
  /**
   * Set by openStore and used by closeStore and by each operation during a single call.
   */
  private RecordStore rs=null;
  
  //-------------------------------------------------------------------------
  // ABRE REGISTRO DE DOENCAS
  //-------------------------------------------------------------------------
  private boolean openStore() {
    try {
		// Creates the store on first use; if opening fails, false is returned.
		rs = RecordStore.openRecordStore("rs_doenca", true);
		return true;
    } catch (RecordStoreFullException rsfe) {
		rsfe.printStackTrace();
    } catch (RecordStoreException rse) {
		rse.printStackTrace();
    }
    return false;
  }

  //-----------------------------------------------------------------------
  // FECHA REGISTRO DE DOENCAS
  //-----------------------------------------------------------------------
  private void closeStore() {
    try {
		rs.closeRecordStore();
    } catch (RecordStoreNotOpenException rsno) {
		rsno.printStackTrace();
    } catch (RecordStoreException rse) {
		rse.printStackTrace();
    }
  }
  
  //-----------------------------------------------------------------------
  // REMOVE INDICE DO REGISTRO DE DOENCAS
  //-----------------------------------------------------------------------
  public final boolean removeRecord(int id) {
    // Returns true only when deleteRecord succeeds; an unknown id raises a RecordStoreException
    // and gives false.
    if (!openStore()) {
		return false;
    }
    boolean ret=false;
    try {
      rs.deleteRecord(id);
      ret=true;
    } catch (RecordStoreException rse) {
      rse.printStackTrace();
    }
    closeStore();
    return ret;
  }
  
  //-----------------------------------------------------------------------
  // MÉTODO CADASTRAR DOENCA RECEBE CLASSE E INDICE
  //-----------------------------------------------------------------------
  public final int saveDisease(Disease inst,boolean isNew) {
    if (!openStore()) {
		return -1;
    }
    int ret=-1;
    try {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		// Field order here must match the reads in listDiseases and loadDisease.
		dos.writeUTF(inst.getName());
		dos.writeUTF(inst.getCategory());
		dos.writeUTF(inst.getNotes());
		byte[] stream = baos.toByteArray();
		// A new entry gets the ID chosen by addRecord, for example 4 if that is the next one the
		// store hands out; an existing entry overwrites the record at its own recordId and returns
		// that id.
		if (isNew == true)
      	{
			ret=rs.addRecord(stream,0,stream.length);
     	}else{
			rs.setRecord(inst.getRecordId(),stream,0,stream.length);
			ret=inst.getRecordId();
      	}
		baos.close();
		dos.close();
    } catch (IOException e) {
		closeStore();
		e.printStackTrace();
      
    } catch (RecordStoreNotOpenException rsno) {
		closeStore();
		rsno.printStackTrace();
    } catch (RecordStoreFullException rsfe) {
			closeStore();
			rsfe.printStackTrace();
    } catch (RecordStoreException rse) {
			closeStore();
			rse.printStackTrace();
    }
    closeStore();
    return ret;
  }
  
  //-----------------------------------------------------------------------
  //LISTA DE REGISTRO DE DOEN'CAS
  //-----------------------------------------------------------------------
  public final Vector listDiseases() {
    if (!openStore()) {
		return new Vector();
    }
    Vector diseases = new Vector();

    try {
		int id = 0;
		ByteArrayInputStream bais = null;
		DataInputStream dis = null;
		// No filter and no comparator, so records come back in whatever order the enumeration
		// yields, not sorted by name.
		RecordEnumeration re = rs.enumerateRecords(null, null, false);
		while (re.hasNextElement()) {
			id = re.nextRecordId();
			byte[] stream = rs.getRecord(id);
			bais = new ByteArrayInputStream(stream);
			dis = new DataInputStream(bais);
			Disease inst = new Disease();
			inst.setRecordId(id);
			inst.setName(dis.readUTF());
			inst.setCategory(dis.readUTF());
			inst.setNotes(dis.readUTF());
			diseases.addElement(inst);
		}
		re.destroy();
		if(bais!=null){
			bais.close();
			dis.close();
		}
    }catch (Exception e) {
		e.printStackTrace();
		closeStore();
    }
    closeStore();
    return diseases;
  }
  
  //-----------------------------------------------------------------------
  // CARREGA REGISTRO DE DOEN'CAS
  //-----------------------------------------------------------------------
  public final Disease loadDisease(int id) {
    if (!openStore()) {
		return null;
    }
    Disease inst = null;
    try {
		byte[] stream = rs.getRecord(id);
		ByteArrayInputStream bais = new ByteArrayInputStream(stream);
		DataInputStream dis = new DataInputStream(bais);
		// The object is made only after getRecord succeeds, so an unknown id gives null, while a
		// failed read after this point returns a partly filled Disease.
		inst=new Disease();
		inst.setRecordId(id);
		inst.setName(dis.readUTF());
		inst.setCategory(dis.readUTF());
		inst.setNotes(dis.readUTF());
		bais.close();
		dis.close();
    }catch (Exception e) {
		e.printStackTrace();
		closeStore();
    }
    closeStore();
    return inst;
  }
}
