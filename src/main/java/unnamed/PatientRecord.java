package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Personal record that is serialized to and from '|'-separated text. In each text field a '\'
 * is written as "\\" and a '|' as "\p", so no field holds the separator.
 */
public final class PatientRecord {

    private String name;
    private Date date;
    private char priority;
    private double amount;
    private String notes;
    private String reference;
    private String place;
    private String phone;
    private String kind;
    private String doctor;
    // address
    private String zip;
    private String city;
    private String street;
    private String state;
    private String code;
    private String moderation;
    private String country;

    /**
     * Create a empty record.
     */
    public PatientRecord() {
        name = "";
        // timestamp
        date = new Date();
        // Default values for a new record: priority 'X', kind "Emergency", phone "911", code "0",
        // moderation "Moderated".
        priority = 'X';
        amount = 0.0;
        notes = "";
        doctor = "";
        place = "";
        reference = "";
        kind = "Emergency";
        phone = "911";
        // full address
        zip = "";
        city = "";
        street = "";
        state = "";
        country = "";
        code = "0";
        moderation = "Moderated";
    }

    /**
     * De-serialize a store text record.
     *
     * @param source Serialized presentation text.
     */
    public PatientRecord(final String source) {
        // Needs at least 17 fields (indexes 0-16); fewer throws ArrayIndexOutOfBoundsException.
        String[] data = DateFormatter.split(source, '|');
        name = unescape(data[0]);
        // timestamp
        String strDate = data[1];
        // The calendar starts from the current time, and only day, month and year are set, so the
        // time of day comes from the moment of parsing.
        Calendar c = Calendar.getInstance();
        // The date text is expected as day/month/year, for example "25/12/2020"; Calendar months
        // are 0-based, so 12 becomes 11.
        String[] items = DateFormatter.split(strDate, '/');
        c.set(Calendar.DATE, Integer.parseInt(items[0]));
        c.set(Calendar.MONTH, Integer.parseInt(items[1]) - 1);
        c.set(Calendar.YEAR, Integer.parseInt(items[2]));
        date = c.getTime();
        // An empty priority field throws StringIndexOutOfBoundsException.
        priority = data[2].charAt(0);
        amount = Double.parseDouble(data[3]);
        notes = unescape(data[4]);
        doctor = unescape(data[5]);
        place = unescape(data[6]);
        reference = unescape(data[7]);
        kind = unescape(data[8]);
        phone = unescape(data[9]);
        // full address
        zip = unescape(data[10]);
        city = unescape(data[11]);
        street = unescape(data[12]);
        state = unescape(data[13]);
        country = unescape(data[14]);
        code = unescape(data[15]);
        moderation = unescape(data[16]);
    }

    public final String getKind() {
        return kind;
    }

    public final void setKind(final String kind) {
        this.kind = kind;
    }

    public final String getDoctor() {
        return doctor;
    }

    public final void setDoctor(final String doctor) {
        this.doctor = doctor;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(final String phone) {
        this.phone = phone;
    }

    public final String getReference() {
        return reference;
    }

    public final void setReference(final String reference) {
        this.reference = reference;
    }

    public final String getPlace() {
        return place;
    }

    public final void setPlace(final String place) {
        this.place = place;
    }

    public final double getAmount() {
        return amount;
    }

    public final void setAmount(final double amount) {
        this.amount = amount;
    }

    public final String getCountry() {
        return country;
    }

    public final void setCountry(final String country) {
        this.country = country;
    }

    public final Date getDate() {
        return date;
    }

    public final void setDate(final Date date) {
        this.date = date;
    }

    public final String getState() {
        return state;
    }

    public final void setState(final String state) {
        this.state = state;
    }

    public final String getZip() {
        return zip;
    }

    public final void setZip(final String zip) {
        this.zip = zip;
    }

    public final String getCity() {
        return city;
    }

    public final void setCity(final String city) {
        this.city = city;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final char getPriority() {
        return priority;
    }

    public final void setPriority(final char priority) {
        this.priority = priority;
    }

    public final String getNotes() {
        return notes;
    }

    public final void setNotes(final String notes) {
        this.notes = notes;
    }

    public final String getCode() {
        return code;
    }

    // full address
    public final String getStreet() {
        return street;
    }

    public final void setStreet(String street) {
        this.street = street;
    }

    public final String getModeration() {
        return moderation;
    }

    public final void setModeration(final String moderation) {
        this.moderation = moderation;
    }

    // Text serialized data
    public final String serialize() {
        // The field order must match the indexes read in the String constructor; the date goes
        // through DateFormatter.formatDate and is expected back as day/month/year.
        return new StringBuffer()
                .append(escape(name)).append("|")
                // timestamp
                .append(DateFormatter.formatDate(date)).append("|")
                .append(priority).append("|")
                .append(amount).append("|")
                .append(escape(notes)).append("|")
                .append(escape(doctor)).append("|").append(escape(place)).append("|")
                .append(escape(reference)).append("|")
                .append(escape(kind)).append("|")
                .append(escape(phone)).append("|")
                // full address
                .append(escape(zip)).append("|").append(escape(city)).append("|")
                .append(escape(street)).append("|").append(escape(state)).append("|")
                .append(escape(country)).append("|")
                .append(escape(code)).append("|")
                .append(escape(moderation)).toString();
    }

    private static String escape(final String field) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < field.length(); i++) {
            char c = field.charAt(i);
            if (c == '\\' || c == '|') {
                buffer.append('\\').append(c == '|' ? 'p' : '\\');
            } else {
                buffer.append(c);
            }
        }
        return buffer.toString();
    }

    /**
     * Reverses escape. Any other character after a '\' is kept with it, as a record written
     * before the escaping may hold one.
     */
    private static String unescape(final String field) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < field.length(); i++) {
            char c = field.charAt(i);
            if (c == '\\' && i + 1 < field.length() && (field.charAt(i + 1) == 'p' || field.charAt(i + 1) == '\\')) {
                i++;
                c = field.charAt(i) == 'p' ? '|' : '\\';
            }
            buffer.append(c);
        }
        return buffer.toString();
    }
}
