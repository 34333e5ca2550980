/*
 * Holds one agenda record: a store record id, a date, a title, a one-character type, an item id
 * and a one-character status. AgendaStore writes every field except the record id when saving, and
 * sets all of them, record id included, when loading. toString joins all six fields with '|',
 * while equals and hashCode look only at the record id and the date.
 */
package unnamed;

import java.util.Date;

public final class AgendaEntry {

    /**
     * Stays 0 until AgendaStore loads the entry and sets it to the store's record id.
     */
    private int recordId = 0;
    /**
     * Starts as the creation instant; setDate and getDate pass this same Date object, so changing
     * that object afterwards changes the entry.
     */
    private Date date = new Date();
    private String title = "";
    private char type = ' ';
    private int itemId = 0;
    /**
     * Defaults to 'N'; AgendaStore.loadUpcoming keeps entries dated before today only when the
     * status is 'S'.
     */
    private char status = 'N';

    public final Date getDate() {
        return date;
    }

    public final void setDate(final Date date) {
        this.date = date;
    }

    public final int getRecordId() {
        return recordId;
    }

    public final void setRecordId(final int recordId) {
        this.recordId = recordId;
    }

    public final String getTitle() {
        return title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final char getType() {
        return type;
    }

    public final void setType(final char type) {
        this.type = type;
    }

    public final int getItemId() {
        return itemId;
    }

    public final void setItemId(final int itemId) {
        this.itemId = itemId;
    }

    public final char getStatus() {
        return status;
    }

    /**
     * Status field.
     *
     * @param status status character.
     */
    public final void setStatus(final char status) {
        this.status = status;
    }

    public final String toString() {
        return new StringBuffer()
                .append(recordId).append("|")
                .append(DateFormatter.formatDateTimeFull(date)).append("|")
                .append(title).append("|")
                .append(type).append("|")
                .append(itemId).append("|")
                .append(status).toString();
    }

    /**
     * Equality uses recordId and date only; title, type, itemId and status are ignored.
     */
    public final boolean equals(final Object obj) {
        // handy instance of null
        if (obj == null) {
            return false;
        }
        // different objects
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AgendaEntry other = (AgendaEntry) obj;
        // different id
        if (this.recordId != other.recordId) {
            return false;
        }
        // different dates
        if ((this.date != other.date) && ((this.date == null) || (!this.date.equals(other.date)))) {
            return false;
        }
        // Reached when both dates are the same object, both null included, or Date.equals finds
        // the same millisecond value.
        return true;
    }

    public final int hashCode() {
        int hash = 5;
        // Uses the same two fields as equals, so equal entries hash alike; e.g. recordId 3 with a
        // null date gives 53*5+3 = 268, then 53*268+0 = 14204.
        hash = 53 * hash + this.recordId;
        hash = 53 * hash + ((this.date != null) ? this.date.hashCode() : 0);
        return hash;
    }
}
