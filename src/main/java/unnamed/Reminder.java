package unnamed;

import java.util.Date;

/**
 * Reminder value object whose identity is id, name and laboratory only; the other fields do not
 * affect equality or hashing.
 */
public class Reminder {
    private int id;
    private String name = "";
    private String laboratory = "";
    private int diseaseId;
    private String otherDisease;
    private Date start;
    private Date end;
    private String result;
    private String label;

    /**
     * Defaults to diseaseId 1 and a period starting now.
     */
    public Reminder() {
        this.id = 0;
        this.diseaseId = 1;
        this.otherDisease = "";
        this.start = new Date();
        // one day after the start
        this.end = new Date(this.start.getTime() + 86400000L);
        this.result = "";
        this.label = "";
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final Date getStart() {
        return this.start;
    }

    public final void setStart(Date start) {
        this.start = start;
    }

    public final Date getEnd() {
        return this.end;
    }

    public final void setEnd(Date end) {
        this.end = end;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getLaboratory() {
        return this.laboratory;
    }

    public final void setLaboratory(String laboratory) {
        this.laboratory = laboratory;
    }

    public final String getResult() {
        return this.result;
    }

    public final void setResult(String result) {
        this.result = result;
    }

    public final int getDiseaseId() {
        return this.diseaseId;
    }

    public final void setDiseaseId(int diseaseId) {
        this.diseaseId = diseaseId;
    }

    public final String getOtherDisease() {
        return this.otherDisease;
    }

    public final void setOtherDisease(String otherDisease) {
        this.otherDisease = otherDisease;
    }

    /**
     * Compares id, name and laboratory, with null names or laboratories equal only to null; must stay
     * consistent with hashCode.
     */
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            Reminder other = (Reminder) obj;
            if (this.id != other.id) {
                return false;
            } else {
                if (this.name == null) {
                    if (other.name != null) {
                        return false;
                    }
                } else if (!this.name.equals(other.name)) {
                    return false;
                }

                if (this.laboratory == null) {
                    if (other.laboratory != null) {
                        return false;
                    }
                } else if (!this.laboratory.equals(other.laboratory)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Combines the same three fields as equals, with null contributing 0; for id 1, null name and
     * null laboratory the result is (29*3+1)*29*29 = 74008.
     */
    public int hashCode() {
        int hash = 3;
        hash = 29 * hash + this.id;
        hash = 29 * hash + (this.name != null ? this.name.hashCode() : 0);
        hash = 29 * hash + (this.laboratory != null ? this.laboratory.hashCode() : 0);
        return hash;
    }
}
