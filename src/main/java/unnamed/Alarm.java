package unnamed;

import java.util.Date;

//-------------------------------------------------------------------------
// CLASSE ALARME
//-------------------------------------------------------------------------
public class Alarm
{
  private int priority=0;
  /**
   * A new alarm defaults to one lead minute and one repeat, with state 'N'.
   */
  private int leadMinutes=1;
  
  private String soundName="";
  
  private int repeatCount=1;
  
  private String ringtone="";
  
  private String message="";
  
  private String tag="";
  
  private char state='N';
   
  private Date startDate = new Date();
  
  /**
   * 20 days in milliseconds is 1,728,000,000, computed in int; it is still below
   * Integer.MAX_VALUE, but a longer span written this way would overflow.
   */
  private Date endDate = new Date(startDate.getTime()+(20*24*60*60*1000)); //20 dias
  
  /**
   * Default text shown while no alarm has been set up; callers can replace it with setHint.
   */
  private String hint="Use the Options Menu to include alarms";
  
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
  
  public final String getHint() {
    return hint;
  }
  public final void setHint(String str) {
    hint=str;
  }

  public final int getLeadMinutes() {
    return leadMinutes;
  }
  public final void setLeadMinutes(int i) {
    leadMinutes=i;
  }

  public final int getRepeatCount() {
    return repeatCount;
  }
  public final void setRepeatCount(int i) {
    repeatCount=i;
  }

  public final int getPriority() {
    return priority;
  }
  public final void setPriority(int i) {
    priority=i;
  }
  public final String getMessage() {
    return message;
  }
  public final void setMessage(String str) {
    message=str;
  }
  public final String getTag() {
    return tag;
  }
  public final void setTag(String str) {
    tag=str;
  }
  public final String getSoundName() {
    return soundName;
  }
  public final void setSoundName(String str) {
    soundName=str;
  }
  public final String getRingtone() {
    return ringtone;
  }
  public final void setRingtone(String str) {
    ringtone=str;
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
      if (this.priority!= other.priority) {
        return false;
      }
      // A null message equals only another null message.
      if ((this.message==null) ? (other.message!=null) : !this.message.equals(other.message)) {
        return false;
      }
      return true;
  }
    
  
  
  //-----------------------------------------------------------------------
  //SOBREPONDO O METODO HASHCODE
  //-----------------------------------------------------------------------
  public int hashCode() {
    // Built from priority and message, the same fields equals uses.
    int hash = 7;
    hash = 23 * hash + this.priority;
    hash = 23 * hash + ((this.message != null) ? this.message.hashCode() : 0);
    return hash;
  }
}
