/*
 * Holds one measurement: its record store id, a type code, a unit, a timestamp, a value and notes
 * kept as text. It defaults to type 1, empty strings and the time of construction. Equality and
 * hashing depend only on the id, so records with the same id compare equal whatever their
 * contents.
 */
package unnamed;

import java.util.Date;

public final class MeasurementRecord {
    /**
     * Record store id; it stays 0 until it is set from a save or load result.
     */
    private int id;
    private int type;
    private String unit;
    private Date measuredAt;
    private String value;
    private String notes;

    public MeasurementRecord() {
        this.id = 0;
        this.type = 1;
        this.unit = "";
        // Captured at construction, so an unset timestamp is the moment the object was created.
        this.measuredAt = new Date();
        this.value = "";
        this.notes = "";
    }

    public final Date getMeasuredAt() {
        return this.measuredAt;
    }

    public final void setMeasuredAt(Date measuredAt) {
        this.measuredAt = measuredAt;
    }

    public final int getType() {
        return this.type;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getValue() {
        return this.value;
    }

    public final void setValue(String value) {
        this.value = value;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

    public final String getNotes() {
        return this.notes;
    }

    public final void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Only the id is compared, so two records that are still at id 0 are equal even with different
     * values.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            MeasurementRecord other = (MeasurementRecord) obj;
            return this.id == other.id;
        }
    }

    /**
     * Uses only the id, matching equals. For example, id 5 gives 79*7+5 = 558.
     */
    public final int hashCode() {
        int hash = 7;
        hash = 79 * hash + this.id;
        return hash;
    }
}
