/*
 * Holds one treatment: its name, the practitioner by id or as free text, a status character, a
 * validity period, and text fields for schedules, quantity, calories and label. Equality and
 * hashing use index and name together.
 */
package unnamed;

import java.util.Date;

//-------------------------------------------------------------------------
// CLASSE TRATAMENTO
//-------------------------------------------------------------------------
public class Treatment
{
  private int index=0;
  private String name="";
  private int practitionerId=1;
  private String otherPractitioner="";
  private char status='N';
  private Date createdDate=new Date();
  /**
   * Runs 20 days past createdDate: 20*24*60*60*1000 = 1,728,000,000 ms, which still fits in an int
   * before it is added to the long time.
   */
  private Date expiryDate=new Date(createdDate.getTime()+(20*24*60*60*1000)); //20 dias
  /**
   * schedules, quantity and calories are kept as free text, not numbers.
   */
  private String schedules="";
  private String quantity="";
  private String calories="";
  private String label="";
  
  ////METODOS GET E SET DAS VARIAVEIS TRATAMENTO
  public final String getLabel() {
    return label;
  }
  public final void setLabel(String str) {
    label=str;
  }

  public final Date getExpiryDate() {
    return expiryDate;
  }
  public final void setExpiryDate(Date d) {
    expiryDate=d;
  }

  public final Date getCreatedDate() {
    return createdDate;
  }
  public final void setCreatedDate(Date d) {
    createdDate=d;
  }
  
  public final String getSchedules() {
    return schedules;
  }
  public final void setSchedules(String str) {
    schedules=str;
  }
  
  public final int getIndex() {
    return index;
  }
  public final void setIndex(int i) {
    index=i;
  }
  public final String getName() {
    return name;
  }
  public final void setName(String str) {
    name=str;
  }
  public final String getQuantity() {
    return quantity;
  }
  public final void setQuantity(String str) {
    quantity=str;
  }
  public final int getPractitionerId() {
    return practitionerId;
  }
  public final void setPractitionerId(int i) {
    practitionerId=i;
  }
  public final char getStatus() {
    return status;
  }
  public final void setStatus(char c) {
    status=c;
  }
  public final String getOtherPractitioner() {
    return otherPractitioner;
  }
  public final void setOtherPractitioner(String str) {
    otherPractitioner=str;
  }
  public final String getCalories() {
    return calories;
  }
  public final void setCalories(String str) {
    calories=str;
  }
  
  //SOBREPONDO O METODO EQUALS
  public boolean equals(Object obj) {
    if (obj==null) {
      return false;
    }
    if (this.getClass()!=obj.getClass()) {
      return false;
    }
    final Treatment other=(Treatment)obj;
    // Entries with different indexes are never equal, even when their names match.
    if (this.index!=other.index) {
      return false;
    }
    // Names match when both are null or equal by String.equals; a null name never equals a
    // non-null one.
    if ((this.name==null)?(other.name!=null):!this.name.equals(other.name)) {
      return false;
    }
    return true;
  }
  
  //SOBREPONDO O METODO HASHCODE
  public int hashCode() {
    int hash=7;
    // For index 1 and a null name: 23*7+1 = 162, then 23*162+0 = 3726.
    hash=23*hash+this.index;
    hash=23*hash+((this.name!=null)?this.name.hashCode():0);
    return hash;
  }
}
