package unnamed;

/**
 * A plain holder. All strings start empty rather than null, the id starts at 0, and the priority
 * starts as "0".
 */
public final class Practitioner {
	private int id = 0;
	private String name = "";
	private String location = "";
	private String title = "";
	private String time = "";
	private String doctor = "";
	private String patient = "";
	private String notes = "";
	private String status = "";
	private String priority = "0";

	public final int getId() {
		return(this.id);
	}
	public final void setId(int id) {
		this.id = id;
	}
	public final String getTitle() {
		return(this.title);
	}	
	public final void setTitle(String title) {
		this.title = title;
	}
	public final String getPatient() {
		return(this.patient);
	}	
	public final void setPatient(String patient) {
		this.patient = patient;
	}
	public final String getDoctor() {
		return(this.doctor);
	}	
	public final void setDoctor(String doctor) {
		this.doctor = doctor;
	}
	public final String getNotes() {
		return(this.notes);
	}	
	public final void setNotes(String notes) {
		this.notes = notes;
	}
	public final String getTime() {
		return(this.time);
	}	
	public final void setTime(String time) {
		this.time = time;
	}
	public final String getName() {
		return(this.name);
	}	
	public final void setName(String name) {
		this.name = name;
	}		
	public final String getLocation() {
		return(this.location);
	}	
	public final void setLocation(String location) {
		this.location = location;
	}
	public final String getStatus() {
		return(this.status);
	}	
	public final void setStatus(String status) {
		this.status = status;
	}	
	public final String getPriority() {
		return(this.priority);
	}	
	public final void setPriority(String priority) {
		this.priority = priority;
	}

	/**
	 * Identity is the id alone, so two objects with different fields but the same id are equal.
	 * Two fresh objects, both with id 0, are equal too.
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
	 * Uses only the id, matching equals. Id 5 gives 7 * 31 + 5 = 222.
	 */
	public final int hashCode() {
		int hash = 7;
		hash = 31 * hash + this.id;
		return(hash);
	}	
	
}
