/*
 * Holds one measurement: an amount with its unit and the date it was taken, keyed by id. Two
 * measurements are equal when id and date match, whatever their amount or unit.
 */
package unnamed;

import java.util.Date;

//-------------------------------------------------------------------------
// CLASSE MEDICAO
//-------------------------------------------------------------------------
public final class Measurement 
{
	private int id = 0;
	/**
	 * Defaults to the moment the object is created.
	 */
	private Date date = new Date();
	private double amount=0.0;
	private String unit="";
	
	//METODOS GET E SET DAS VARIAVEIS MEDICOES
	public final int getId() {
		return id;
	}
	public final void setId(int i) {
		id = i;
	}
	public final String getUnit() {
		return unit;
	}
	public final void setUnit(String str) {
		unit = str;
	}
	public final Date getDate() {
		return date;
	}
	public final void setDate(Date d) {
		date = d;
	}
	public final double getAmount() {
		return amount;
	}
	public final void setAmount(double d) {
		amount = d;
	}
	
	//-----------------------------------------------------------------------
	//SOBREPONDO O METODO EQUALS
	//----------------------------------------------------------------------
	public final boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		final Measurement other = (Measurement) obj;
		if (this.id != other.id) {
			return false;
		}
		// Two null dates, or the same Date object, count as a match; otherwise Date.equals
		// compares the time values.
		if (this.date != other.date && (this.date == null || !this.date.equals(other.date))) {
			return false;
		}
		return true;
	}

	//-----------------------------------------------------------------------
	//SOBREPONDO O METODO HASHCODE
	//-----------------------------------------------------------------------
	public final int hashCode() {
		// Uses id and date, the fields equals compares.
		int hash = 7;
		// For id 2 and a null date: 59*7+2 = 415, then 59*415+0 = 24485.
		hash = 59 * hash + this.id;
		hash = 59 * hash + ((this.date != null) ? this.date.hashCode() : 0);
		return hash;
	}
}
