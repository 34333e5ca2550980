package unnamed;

import java.util.Date;

/**
 * Reminder value object whose identity is id, name and title only; the other fields do not affect
 * equality or hashing.
 */
public class Reminder {
    private int id;
    private String name = "";
    private String title = "";
    private int level;
    private String note;
    private Date start;
    private Date end;
    private String unit;
    private String label;

    /**
     * Defaults to level 1 and a period starting now.
     */
    public Reminder() {
        this.id = 0;
        this.level = 1;
        this.note = "";
        this.start = new Date();
        // one day after the start
        this.end = new Date(this.start.getTime() + 86400000L);
        this.unit = "";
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

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final String getNote() {
        return this.note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    /**
     * Compares id, name and title, with null names or titles equal only to null; must stay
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

                if (this.title == null) {
                    if (other.title != null) {
                        return false;
                    }
                } else if (!this.title.equals(other.title)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Combines the same three fields as equals, with null contributing 0; for id 1, null name and
     * null title the result is (29*3+1)*29*29 = 74008.
     */
    public int hashCode() {
        int hash = 3;
        hash = 29 * hash + this.id;
        hash = 29 * hash + (this.name != null ? this.name.hashCode() : 0);
        hash = 29 * hash + (this.title != null ? this.title.hashCode() : 0);
        return hash;
    }
}
