/*
 * Holds one disease entry keyed by recordId, its ID in the disease record store. Equality and
 * hashing rest on that id alone, so two entries with different names but the same recordId are
 * equal.
 */
package unnamed;

//-------------------------------------------------------------------------
// CLASSE DOENCA
//-------------------------------------------------------------------------
public final class Disease
{
  /**
   * name and category start null, unlike notes, so they need values before the entry is written
   * with writeUTF, which cannot take null.
   */
  private String name;
  private int recordId;
  private String category;
  private String notes="";
  
  //METODOS GET E SET DAS VARIAVEIS DOENCAS
  public final String getName() {
    return name;

  }
  public final void setName(String str) {
    name=str;
  }
  public final int getRecordId() {
    return recordId;
  }
  public final void setRecordId(int i) {
    recordId=i;
  }
  public final String getCategory() {
    return category;
  }
  public final void setCategory(String str) {
    category=str;
  }
  public final String getNotes() {
    return notes;
  }
  public final void setNotes(String str) {
    notes=str;
  }
  
  //-----------------------------------------------------------------------
  //SOBREPONDO O METODO EQUALS
  //-----------------------------------------------------------------------
  public final boolean equals(Object obj) {
    if (obj==null) {
      return false;
    }
    if (this.getClass()!=obj.getClass()) {
      return false;
    }
    final Disease other=(Disease)obj;
    // Only the id is compared; name, category and notes are ignored.
    if (this.recordId!=other.recordId) {
      return false;
    }
    return true;
  }

  //-----------------------------------------------------------------------
  //SOBREPONDO O METODO HASHCODE
  //-----------------------------------------------------------------------
  public final int hashCode() {
    int hash = 7;
    // With recordId 3 this gives 37*7+3 = 262.
    hash = 37 * hash + this.recordId;
    return hash;
 }
}
