/*
 * Persists hospitalization entries, held as DateSelection objects, in the record store
 * rs_internacao. Each record is text, step, unit, comment, month, year and day, written with
 * writeUTF and writeInt in that order and read back the same way. Each public call opens the
 * store, does one operation and closes it, so the rs field only has meaning during a call. The
 * record ID serves as the DateSelection index for updates and deletes, and listing returns entries
 * sorted by year and month, newest first.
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
// CLASSE ISTORE
//-------------------------------------------------------------------------
public final class HospitalizationStore
{
  private RecordStore rs=null;
  
  //-------------------------------------------------------------------------
  // ABRE REGISTRO PARA INTERNACOES
  //-------------------------------------------------------------------------
  private boolean openStore() {
    try {
		rs=RecordStore.openRecordStore("rs_internacao",true);
		return true;
    }catch (RecordStoreFullException rsfe) {
		rsfe.printStackTrace();
    }catch (RecordStoreException rse) {
		rse.printStackTrace();
    }
    return false;
  }
  //-----------------------------------------------------------------------
  // FECHA REGISTRO PARA INTERNACOES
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
  // REMOVE INDICE DO REGISTRO INTERNACOES
  //-----------------------------------------------------------------------

  public final boolean removeRecord(int id) {
	// True only if the record with this id was deleted; a missing id gives false.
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
// MÉTODO CADASTRAR NOVA INTERNACAO
//-----------------------------------------------------------------------
  public final int saveHospitalization(DateSelection inst,boolean isNew) {
    if (!openStore()) {
		return -1;
    }
    int ret=-1;
    try {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		// The write order here must match the read order in listHospitalizations.
		dos.writeUTF(inst.getText());
		dos.writeInt(inst.getStep());
		dos.writeUTF(inst.getUnit());
		dos.writeUTF(inst.getComment());
		dos.writeInt(inst.getMonth());
		dos.writeInt(inst.getYear());
		dos.writeInt(inst.getDay());
		byte[] stream = baos.toByteArray();
		// New entries take the ID addRecord returns; existing ones overwrite the record at their
		// index and return that index. Any failure leaves -1.
		if (isNew==true) {
			ret=rs.addRecord(stream,0,stream.length);
		}else{
			rs.setRecord(inst.getIndex(),stream,0,stream.length);
			ret=inst.getIndex();
		}
		baos.close();
		dos.close();
    } catch( IOException e ) {
		closeStore();
		e.printStackTrace();
    } catch (RecordStoreNotOpenException rsno) {
		closeStore();
		rsno.printStackTrace();
    }catch (RecordStoreFullException rsfe) {
			closeStore();
			rsfe.printStackTrace();
    }catch (RecordStoreException rse) {
			closeStore();
			rse.printStackTrace();
    }
    closeStore();
    return ret;
  }

//------	-----------------------------------------------------------------------
// LISTA DE REGISTRO DE INTERNACOES
//------	-----------------------------------------------------------------------
 public final Vector listHospitalizations() {
    if (!openStore()) {
		return new Vector();
    }
    Vector hospitalizations = new Vector();

    try {
		int id=0;
		ByteArrayInputStream bais=null;
		DataInputStream dis=null;
		RecordEnumeration re=rs.enumerateRecords(null, null, false);
		while (re.hasNextElement()) {
			id=re.nextRecordId();
			byte[] stream=rs.getRecord(id);
			bais=new ByteArrayInputStream(stream);
			dis=new DataInputStream(bais);
			DateSelection inst = new DateSelection();
			inst.setIndex(id);
			inst.setText(dis.readUTF());
			inst.setStep(dis.readInt());
			inst.setUnit(dis.readUTF());
			inst.setComment(dis.readUTF());
			inst.setMonth(dis.readInt());
			inst.setYear(dis.readInt());
			inst.setDay(dis.readInt());
			// Insertion into descending year, then month: the entry goes before the first element
			// with a smaller year, or with the same year and a smaller month; the day is not
			// compared.
			boolean add=false;
			for( int i=0; i<hospitalizations.size(); i++ ) {
				final DateSelection aux=(DateSelection)hospitalizations.elementAt( i );
				// Example: with list [2021/5, 2020/3], a new 2020/7 passes 2021/5, then meets
				// 2020/3 with an equal year and a larger month, giving [2021/5, 2020/7, 2020/3].
				if((inst.getYear()>aux.getYear())) {
					hospitalizations.insertElementAt(inst,i);
					add=true;
					break;
				}else if((inst.getYear()==aux.getYear())) {
					if((inst.getMonth()>aux.getMonth())) {
						hospitalizations.insertElementAt(inst,i);
						add=true;
						break;
					}
				}
			}
			// No earlier position fit, as with an equal year and month or the oldest date so far,
			// so the entry goes last.
			if(!add){
				hospitalizations.addElement(inst);
			}
	}
		re.destroy();
		if(bais!=null) {
			bais.close();
			dis.close();			
			}
    }catch (Exception e) {
		e.printStackTrace();
		closeStore();
    }
    closeStore();
    return hospitalizations;
  }
}
