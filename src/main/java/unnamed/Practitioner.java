/*
 * Holds a practitioner's contact and registration details as plain get and set fields, with
 * equality and hashing based on the id alone.
 */
package unnamed;

/**
 * A plain holder. All strings start empty rather than null, the id starts at 0, and the state code
 * starts as "0".
 */
public final class Practitioner {
	private int id = 0;
	private String name = "";
	private String specialties = "";
	private String phone = "";
	private String cellPhone = "";
	private String councilRegister = "";
	private String address = "";
	private String notes = "";
	private String city = "";
	private String stateCode = "0";

	public final int getId() {
		return(this.id);
	}
	public final void setId(int id) {
		this.id = id;
	}
	public final String getPhone() {
		return(this.phone);
	}	
	public final void setPhone(String phone) {
		this.phone = phone;
	}
	public final String getAddress() {
		return(this.address);
	}	
	public final void setAddress(String address) {
		this.address = address;
	}
	public final String getCouncilRegister() {
		return(this.councilRegister);
	}	
	public final void setCouncilRegister(String councilRegister) {
		this.councilRegister = councilRegister;
	}
	public final String getNotes() {
		return(this.notes);
	}	
	public final void setNotes(String notes) {
		this.notes = notes;
	}
	public final String getCellPhone() {
		return(this.cellPhone);
	}	
	public final void setCellPhone(String cellPhone) {
		this.cellPhone = cellPhone;
	}
	public final String getName() {
		return(this.name);
	}	
	public final void setName(String name) {
		this.name = name;
	}		
	public final String getSpecialties() {
		return(this.specialties);
	}	
	public final void setSpecialties(String specialties) {
		this.specialties = specialties;
	}
	public final String getCity() {
		return(this.city);
	}	
	public final void setCity(String city) {
		this.city = city;
	}	
	public final String getStateCode() {
		return(this.stateCode);
	}	
	public final void setStateCode(String stateCode) {
		this.stateCode = stateCode;
	}

	/**
	 * Only the id is compared, so two holders with different names or phones but the same id are
	 * equal; an exact class match is required, so a null or any other type gives false.
	 */
	public final boolean equals(Object obj) {
		if (obj == null) {
			return(false);
		} else if (getClass() != obj.getClass()) {
			return(false);
		}
		Practitioner p = (Practitioner) obj;
		if (this.id != p.id) {
			return(false);
		}
		return(true);
	}

	/**
	 * Hashes the id alone, consistent with equals: 31 * 7 + id, so id 0 gives 217 and id 5 gives
	 * 222.
	 */
	public final int hashCode() {
		int hash = 7;
		hash = 31 * hash + this.id;
		return(hash);
	}	
	
}
