package unnamed;

import java.util.Date;

//-------------------------------------------------------------------------
// CLASSE VISITA
//-------------------------------------------------------------------------
public class Visit
{
  private int number=0;
  /**
   * Each Visit starts with its own new Practitioner, so getDoctor never returns null unless it is
   * set to null.
   */
  private Practitioner doctor=new Practitioner();
  private String place="";
  private Date date=new Date();
  private String observations="";
  private String prescription="";
  private String location="";
  
  //METODOS GET E SET DAS VARIAVEIS VISITA
  public final int getNumber() {
    return number;
  }
  public final void setNumber(int i) {
    number=i;
  }
  public final Date getDate() {
    return date;
  }
  public final void setDate(Date d) {
    date=d;
  }
  public final String getLocation() {
    return location;
  }
  public final void setLocation(String str) {
    location=str;
  }
  
  public final String getPrescription() {
    return prescription;
  }
  public final void setPrescription(String str) {
    prescription=str;
  }
  public final Practitioner getDoctor() {
    return doctor;
  }
  public final void setDoctor(Practitioner p) {
    doctor=p;
  }
  public final String getObservations() {
    return observations;
  }
  public final void setObservations(String str) {
    observations=str;
  }
  public final String getPlace() {
    return place;
  }
  public final void setPlace(String str) {
    place=str;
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
    if (this.number!=other.number) {
      return false;
    }
    // The reference test first covers the case where both dates are null or the same object.
    if (this.date!=other.date && (this.date==null || !this.date.equals(other.date))) {
      return false;
    }
    return true;
  }
  
  //------------------------------------------------------------------------\
  //SOBREPONDO O METODO HASHCODE
  //------------------------------------------------------------------------\
  
  public int hashCode() {
    // Uses the same fields as equals, which keeps equal visits in the same hash bucket.
    int hash=7;
    hash=67*hash+this.number;
    hash=67*hash+((this.date!=null)?this.date.hashCode():0);
    return hash;
  }
}
