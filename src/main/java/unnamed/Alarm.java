package unnamed;

import java.util.Date;

//-------------------------------------------------------------------------
// CLASSE ALARME
//-------------------------------------------------------------------------
public class Alarm
{
  private int id=0;
  /**
   * A new alarm defaults to disease and practitioner id 1, which stand for none, with state 'N'.
   */
  private int diseaseId=1;
  
  private String otherDisease="";
  
  private int practitionerId=1;
  
  private String otherPractitioner="";
  
  private String name="";
  
  private String dosage="";
  
  private char state='N';
   
  private Date startDate = new Date();
  
  /**
   * 20 days in milliseconds is 1,728,000,000, computed in int; it is still below
   * Integer.MAX_VALUE, but a longer span written this way would overflow.
   */
  private Date endDate = new Date(startDate.getTime()+(20*24*60*60*1000)); //20 dias
  
  /**
   * Default text shown while no alarm has been set up; callers can replace it with setAlarms.
   */
  private String alarms="Use the Options Menu to include alarms";
  
  private String note="";
  
  //METODOS GET E SET DA VARIAVEIS DE ALARME
  public final String getNote() {
    return note;
  }
  public final void setNote(String str) {
    note=str;
  }
  public final Date getEndDate() {
    return endDate;
  }
  
  public final void setEndDate(Date date) {
    endDate=date;
  }
  public final Date getStartDate() {
    return startDate;
  }
  
  public final void setStartDate(Date date) {
    startDate=date;
  }
  
  public final String getAlarms() {
    return alarms;
  }
  public final void setAlarms(String str) {
    alarms=str;
  }

  public final int getDiseaseId() {
    return diseaseId;
  }
  public final void setDiseaseId(int i) {
    diseaseId=i;
  }

  public final int getPractitionerId() {
    return practitionerId;
  }
  public final void setPractitionerId(int i) {
    practitionerId=i;
  }

  public final int getId() {
    return id;
  }
  public final void setId(int i) {
    id=i;
  }
  public final String getName() {
    return name;
  }
  public final void setName(String str) {
    name=str;
  }
  public final String getDosage() {
    return dosage;
  }
  public final void setDosage(String str) {
    dosage=str;
  }
  public final String getOtherDisease() {
    return otherDisease;
  }
  public final void setOtherDisease(String str) {
    otherDisease=str;
  }
  public final String getOtherPractitioner() {
    return otherPractitioner;
  }
  public final void setOtherPractitioner(String str) {
    otherPractitioner=str;
  }
  public final char getState() {
    return state;
  }
  public final void setState(char c) {
    state=c;
  }
  
  //-----------------------------------------------------------------------
  //SOBREPONDO O METODO EQUALS
  //-----------------------------------------------------------------------
   
  public boolean equals(Object obj) {
    if (obj==null) {
      return false;
    }
      if (this.getClass()!=obj.getClass()) {
        return false;
      }
      final Alarm other=(Alarm)obj;
      if (this.id!= other.id) {
        return false;
      }
      // A null name equals only another null name.
      if ((this.name==null) ? (other.name!=null) : !this.name.equals(other.name)) {
        return false;
      }
      return true;
  }
    
  
  
  //-----------------------------------------------------------------------
  //SOBREPONDO O METODO HASHCODE
  //-----------------------------------------------------------------------
  public int hashCode() {
    // Built from id and name, the same fields equals uses.
    int hash = 7;
    hash = 23 * hash + this.id;
    hash = 23 * hash + ((this.name != null) ? this.name.hashCode() : 0);
    return hash;
  }
}
