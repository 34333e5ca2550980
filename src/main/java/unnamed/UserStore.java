/*
 * Keeps one patient record and one photo in two separate record stores, rs_usuario and foto_rs.
 * Each store is treated as holding a single record: saving adds it while the store is empty and
 * otherwise overwrites record ID 1, and loading reads ID 1. The patient is stored as the bytes of
 * PatientRecord.serialize() and rebuilt from that text with the PatientRecord string constructor.
 * Every public method opens the store it needs and closes it before returning, and failures become
 * false, null or an empty PatientRecord.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotOpenException;

//-------------------------------------------------------------------------
// CLASSE USTORE
//-------------------------------------------------------------------------
public final class UserStore
{
	/**
	 * Each field is set by its open method and used until the matching close in the same call.
	 */
	private RecordStore userStore=null;
	private RecordStore photoStore=null;

	//-----------------------------------------------------------------------
	private boolean openUserStore() {
	    try {
			userStore = RecordStore.openRecordStore("rs_usuario", true);
			return true;
	    } catch (RecordStoreFullException rsfe) {
			rsfe.printStackTrace();
	    } catch (RecordStoreException rse) {
			rse.printStackTrace();
	    }
	    return false;
	  }
	//-----------------------------------------------------------------------
	private void closeUserStore() {
	    try {
	      userStore.closeRecordStore();
	    } catch (RecordStoreNotOpenException rsno) {
	      rsno.printStackTrace();
	    } catch (RecordStoreException rse) {
	      rse.printStackTrace();
	    }
	}

  //-----------------------------------------------------------------------
  private boolean openPhotoStore() {
    try {
      photoStore = RecordStore.openRecordStore("foto_rs", true);
      return true;
    } catch (RecordStoreFullException rsfe) {
      rsfe.printStackTrace();
    } catch (RecordStoreException rse) {
      rse.printStackTrace();
    }
    return false;
  }
  //-----------------------------------------------------------------------
  private void closePhotoStore() {
    try {
      photoStore.closeRecordStore();
    } catch (RecordStoreNotOpenException rsno) {
      rsno.printStackTrace();
    } catch (RecordStoreException rse) {
      rse.printStackTrace();
    }
  }
  
  //-----------------------------------------------------------------------
  // METODO CADASTRAR NOVO USUARIO
  //-----------------------------------------------------------------------
  public final boolean saveUser(PatientRecord inst) {
    if (!openUserStore()) {
      return false;
    }
    boolean ret=false;
    // String.getBytes with no argument uses the platform default encoding, and loadUser decodes
    // with new String on the same default.
    byte[] array = inst.serialize().getBytes();
    try {
      // The first save adds the record; later saves replace record 1, so one patient is kept.
      if (userStore.getNumRecords()==0) {
        userStore.addRecord(array,0,array.length);
      } else {
        userStore.setRecord(1,array,0,array.length);
      }
      ret=true;
    } catch (RecordStoreNotOpenException rsno) {
      closeUserStore();
      rsno.printStackTrace();
    }
    catch (RecordStoreFullException rsfe) {
      closeUserStore();
      rsfe.printStackTrace();
    } catch (RecordStoreException rse) {
      closeUserStore();
      rse.printStackTrace();
    }
    closeUserStore();
    return ret;
  }

  //-----------------------------------------------------------------------
  // CARREGA NOVO USUARIO
  //-----------------------------------------------------------------------
  
  public final PatientRecord loadUser(){
    if (!openUserStore()) {
      return new PatientRecord();
    }
    PatientRecord inst = new PatientRecord();
    try{
      if(userStore.getNumRecords()> 0){
        // The buffer starts at 5 bytes and grows to the record size only when the record is
        // larger; getRecord returns how many bytes it copied, and only that many become text, so a
        // 3-byte record uses the first 3 of the 5.
        byte[] byteArray =new byte[5];
        if(userStore.getRecordSize(1)>byteArray.length){
          byteArray=new byte[userStore.getRecordSize(1)];
        }
        int i=userStore.getRecord(1,byteArray,0);
        String record=new String(byteArray,0,i);
        inst=new PatientRecord(record);
      }
    } catch (RecordStoreNotOpenException rnoe) {
      closeUserStore();
    } catch (RecordStoreException re) {
      closeUserStore();
    }
    closeUserStore();
    return inst;
  }
  
  //------------------------------------------------------------------------
  // CAPITURA E SALVA DE FOTO
  //-----------------------------------------------------------------------
  public final boolean savePhoto(byte[] bytes){
    if (!openPhotoStore()) {
      return false;
    }
    boolean saved=false;
    try{
      // A null array writes nothing but still reports true.
      if(bytes!=null){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream  dos= new DataOutputStream(baos);
      	dos.write(bytes);
      	dos.flush();
      	byte[] bytearray=baos.toByteArray();
        // Empty store: add the record; otherwise overwrite record 1 with the new photo bytes.
        if(photoStore.getNumRecords()==0){
          photoStore.addRecord(bytearray,0,bytearray.length);
        }else{
          photoStore.setRecord(1,bytearray,0,bytes.length);
        }
        baos.close();
        dos.close();
      }
      saved=true;
    } catch (RecordStoreNotOpenException rnoe) {
      closePhotoStore();
      rnoe.printStackTrace();
    } catch (RecordStoreFullException rfe) {
        closePhotoStore();
        rfe.printStackTrace();
    } catch (RecordStoreException re) {
        closePhotoStore();
        re.printStackTrace();
    } catch (IOException ex) {
        closePhotoStore();
        ex.printStackTrace();
    }
    closePhotoStore();
    return saved;
  }

  //-----------------------------------------------------------------------
  // CARREGA CAPTURA DE FOTO
  //-----------------------------------------------------------------------
  
  public final byte[] loadPhoto(){
    if (!openPhotoStore()) {
      return null;
    }
    try{
      // The whole of record 1 is returned as raw bytes; an empty store or any error gives null.
      if(photoStore.getNumRecords()>0){
        // The array is sized exactly to the record, so getRecord fills it completely.
        byte[] byteArray=new byte[photoStore.getRecordSize(1)];
        photoStore.getRecord(1,byteArray,0);
        ByteArrayInputStream bais = new ByteArrayInputStream(byteArray);
        DataInputStream dis = new DataInputStream(bais);
        dis.read(new byte[photoStore.getRecordSize(1)]);
        bais.close();
      	dis.close();
        closePhotoStore();
        return byteArray;
      }
    } catch (RecordStoreNotOpenException rnoe) {
       closePhotoStore();
    } catch (RecordStoreException re) {
       closePhotoStore();
    } catch (IOException ex) {
        closePhotoStore();
    }
    closePhotoStore();
    return null;
  }

}
