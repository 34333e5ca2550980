/*
 * Pairs an int amount with a text label and converts it to and from the text form amount;label.
 */
package unnamed;

public final class LabeledAmount {
    private int amount;
    private String label;

    public LabeledAmount() {
    }

    /** Parses the "amount;label" form written by serialize(). */
    public LabeledAmount(String serialized) {
        // The first part of the split must parse as an int, or parseInt throws
        // NumberFormatException.
        String[] parts = DateFormatter.split(serialized, ';');
        this.amount = Integer.parseInt(parts[0]);
        this.label = parts[1];
    }

    public final String serialize() {
        // For example, amount 3 with label cups gives "3;cups".
        return this.amount + ";" + this.label;
    }

    public final String getLabel() {
        return this.label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final int getAmount() {
        return this.amount;
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }
}
