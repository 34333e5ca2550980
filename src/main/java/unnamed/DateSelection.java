/*
 * Holds one selection as an index, a text, a step, a unit, a comment and a day-month-year date,
 * which starts on the first day of the current month and year. Equality and hashing use only the
 * index and the text, so two selections with different dates, steps or units still compare equal
 * when those two match.
 */
package unnamed;

import java.util.Calendar;

public final class DateSelection {
    private int index;
    private String text;
    private int step;
    private String unit;
    private String comment;
    /**
     * Month is stored 1-based (1 is January, 12 is December). setMonth does not check the range.
     */
    private int month;
    private int year;
    /**
     * Starts at 1. setDay does not check it against the length of the month.
     */
    private int day;

    /**
     * Reads one Calendar instance, so the month and year come from the same moment. The strings
     * start empty rather than null, and step starts at 1.
     */
    public DateSelection() {
        Calendar calendar = Calendar.getInstance();
        this.index = 0;
        this.text = "";
        this.step = 1;
        this.unit = "";
        this.comment = "";
        // Calendar.MONTH counts from 0, so 1 is added to store January as 1.
        this.month = calendar.get(Calendar.MONTH) + 1;
        this.year = calendar.get(Calendar.YEAR);
        this.day = 1;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final int getYear() {
        return this.year;
    }

    public final void setYear(int year) {
        this.year = year;
    }

    public final int getStep() {
        return this.step;
    }

    public final void setStep(int step) {
        this.step = step;
    }

    public final int getIndex() {
        return this.index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final String getComment() {
        return this.comment;
    }

    public final void setComment(String comment) {
        this.comment = comment;
    }

    public final String getUnit() {
        return this.unit;
    }

    public final void setUnit(String unit) {
        this.unit = unit;
    }

    public final int getMonth() {
        return this.month;
    }

    public final void setMonth(int month) {
        this.month = month;
    }

    public final int getDay() {
        return this.day;
    }

    public final void setDay(int day) {
        this.day = day;
    }

    /**
     * Only index and text are compared; a null text equals only another null text. Comparing exact
     * classes means an object of any other class is never equal.
     */
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        } else {
            DateSelection other = (DateSelection) obj;
            if (this.index != other.index) {
                return false;
            } else {
                if (this.text == null) {
                    if (other.text != null) {
                        return false;
                    }
                } else if (!this.text.equals(other.text)) {
                    return false;
                }

                return true;
            }
        }
    }

    /**
     * Built from the same two fields as equals, so equal selections hash alike. For example, index
     * 2 with a null text gives 61*7+2 = 429, then 61*429+0 = 26169.
     */
    public final int hashCode() {
        int hash = 7;
        hash = 61 * hash + this.index;
        hash = 61 * hash + (this.text != null ? this.text.hashCode() : 0);
        return hash;
    }
}
