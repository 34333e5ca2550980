/*
 * Holds one visit: the date, the attending Practitioner or a free-text name, temperature, blood
 * pressure and notes, keyed by id. Equality and hashing use id and date, so two visits with the
 * same id on different dates differ.
 */
package unnamed;

import java.util.Date;

//-------------------------------------------------------------------------
// CLASSE VISITA
//-------------------------------------------------------------------------
public class Visit
{
  private int id=0;
  /**
   * Starts as a fresh Practitioner, so getDoctor does not return null unless setDoctor is given
   * null.
   */
  private Practitioner doctor=new Practitioner();
  private String otherPractitioner="";
  private Date date=new Date();
  /**
   * Temperature and blood pressure are kept as text, so units and format are up to the caller.
   */
  private String temperature="";
  private String bloodPressure="";
  private String notes="";
  
  //METODOS GET E SET DAS VARIAVEIS VISITA
  public final int getId() {
    return id;
  }
  public final void setId(int i) {
    id=i;
  }
  public final Date getDate() {
    return date;
  }
  public final void setDate(Date d) {
    date=d;
  }
  public final String getNotes() {
    return notes;
  }
  public final void setNotes(String str) {
    notes=str;
  }
  
  public final String getBloodPressure() {
    return bloodPressure;
  }
  public final void setBloodPressure(String str) {
    bloodPressure=str;
  }
  public final Practitioner getDoctor() {
    return doctor;
  }
  public final void setDoctor(Practitioner p) {
    doctor=p;
  }
  public final String getTemperature() {
    return temperature;
  }
  public final void setTemperature(String str) {
    temperature=str;
  }
  public final String getOtherPractitioner() {
    return otherPractitioner;
  }
  public final void setOtherPractitioner(String str) {
    otherPractitioner=str;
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
    final Visit other=(Visit)obj;
    if (this.id!=other.id) {
      return false;
    }
    // Dates match when they are the same object, both null, or equal in time by Date.equals.
    if (this.date!=other.date && (this.date==null || !this.date.equals(other.date))) {
      return false;
    }
    return true;
  }
  
  //------------------------------------------------------------------------\
  //SOBREPONDO O METODO HASHCODE
  //------------------------------------------------------------------------\
  
  public int hashCode() {
    int hash=7;
    hash=67*hash+this.id;
    // For id 5 and a null date: 67*7+5 = 474, then 67*474+0 = 31758.
    hash=67*hash+((this.date!=null)?this.date.hashCode():0);
    return hash;
  }
}
