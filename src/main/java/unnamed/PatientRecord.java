/*
 * Holds one person's profile and turns it into a single line of 17 '|'-separated fields and back.
 * serialize writes the fields in a fixed order, and the String constructor reads them back by
 * position. The date passes through DateFormatter, and gender and height are written as plain
 * values. Every other field goes through escape on the way out and unescape on the way in.
 */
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
    /**
     * Written as a single char with no escaping; the String constructor takes the first character
     * of its field.
     */
    private char gender;
    /**
     * Written with StringBuffer.append(double) and read with Double.parseDouble, e.g. 1.75
     * round-trips as "1.75".
     */
    private double height;
    private String bloodType;
    private String reference;
    private String healthPlan;
    private String phone;
    private String emergencyContact;
    private String organDonor;
    // phones and address
    private String cellPhone;
    private String businessPhone;
    private String homePhone;
    private String address;
    private String stateCode;
    private String physicalActivity;
    private String cityAndState;

    /**
     * Create a empty record.
     */
    public PatientRecord() {
        // Text fields start empty except for the defaults listed below; escape calls
        // field.length(), so every text field must be non-null before serialize runs.
        name = "";
        // timestamp
        date = new Date();
        // Default values for a new record: gender 'X', emergencyContact "Emergency", phone "911",
        // stateCode "0", physicalActivity "Moderated".
        gender = 'X';
        height = 0.0;
        bloodType = "";
        organDonor = "";
        healthPlan = "";
        reference = "";
        emergencyContact = "Emergency";
        phone = "911";
        // phones and address
        cellPhone = "";
        businessPhone = "";
        homePhone = "";
        address = "";
        cityAndState = "";
        stateCode = "0";
        physicalActivity = "Moderated";
    }

    /**
     * De-serialize a store text record.
     *
     * @param source Serialized presentation text.
     */
    public PatientRecord(final String source) {
        // If DateFormatter.split returns fewer than 17 parts, the first missing index throws
        // ArrayIndexOutOfBoundsException.
        String[] data = DateFormatter.split(source, '|');
        name = unescape(data[0]);
        // timestamp
        String strDate = data[1];
        // Starts from the current moment and sets only the day, month and year, so the time of day
        // comes from the moment of parsing, not from the text.
        Calendar c = Calendar.getInstance();
        String[] items = DateFormatter.split(strDate, '/');
        c.set(Calendar.DATE, Integer.parseInt(items[0]));
        // The text holds the month 1-based and Calendar.MONTH is 0-based, so a stored 3 becomes 2.
        c.set(Calendar.MONTH, Integer.parseInt(items[1]) - 1);
        c.set(Calendar.YEAR, Integer.parseInt(items[2]));
        // getTime resolves the fields set above; a lenient Calendar rolls an out-of-range value
        // over, e.g. day 32 of month 1 becomes day 1 of month 2.
        date = c.getTime();
        // An empty gender field throws StringIndexOutOfBoundsException.
        gender = data[2].charAt(0);
        // A non-numeric height throws NumberFormatException; none of these parse errors is caught
        // here.
        height = Double.parseDouble(data[3]);
        bloodType = unescape(data[4]);
        organDonor = unescape(data[5]);
        healthPlan = unescape(data[6]);
        reference = unescape(data[7]);
        emergencyContact = unescape(data[8]);
        phone = unescape(data[9]);
        // phones and address
        cellPhone = unescape(data[10]);
        businessPhone = unescape(data[11]);
        homePhone = unescape(data[12]);
        address = unescape(data[13]);
        cityAndState = unescape(data[14]);
        stateCode = unescape(data[15]);
        // Index 16 is the last field read; anything after it in the text is ignored.
        physicalActivity = unescape(data[16]);
    }

    public final String getEmergencyContact() {
        return emergencyContact;
    }

    public final void setEmergencyContact(final String emergencyContact) {
        this.emergencyContact = emergencyContact;
    }

    public final String getOrganDonor() {
        return organDonor;
    }

    public final void setOrganDonor(final String organDonor) {
        this.organDonor = organDonor;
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

    public final String getHealthPlan() {
        return healthPlan;
    }

    public final void setHealthPlan(final String healthPlan) {
        this.healthPlan = healthPlan;
    }

    public final double getHeight() {
        return height;
    }

    public final void setHeight(final double height) {
        this.height = height;
    }

    public final String getCityAndState() {
        return cityAndState;
    }

    public final void setCityAndState(final String cityAndState) {
        this.cityAndState = cityAndState;
    }

    public final Date getDate() {
        return date;
    }

    public final void setDate(final Date date) {
        this.date = date;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(final String address) {
        this.address = address;
    }

    public final String getCellPhone() {
        return cellPhone;
    }

    public final void setCellPhone(final String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public final String getBusinessPhone() {
        return businessPhone;
    }

    public final void setBusinessPhone(final String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public final String getName() {
        return name;
    }

    public final void setName(final String name) {
        this.name = name;
    }

    public final char getGender() {
        return gender;
    }

    public final void setGender(final char gender) {
        this.gender = gender;
    }

    public final String getBloodType() {
        return bloodType;
    }

    public final void setBloodType(final String bloodType) {
        this.bloodType = bloodType;
    }

    public final String getStateCode() {
        return stateCode;
    }

    // phones and address
    public final String getHomePhone() {
        return homePhone;
    }

    public final void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public final String getPhysicalActivity() {
        return physicalActivity;
    }

    public final void setPhysicalActivity(final String physicalActivity) {
        this.physicalActivity = physicalActivity;
    }

    // Text serialized data
    public final String serialize() {
        // The field order must match the indexes read in the String constructor; the date goes
        // through DateFormatter.formatDate and is expected back as day/month/year.
        return new StringBuffer()
                .append(escape(name)).append("|")
                // timestamp
                .append(DateFormatter.formatDate(date)).append("|")
                .append(gender).append("|")
                .append(height).append("|")
                .append(escape(bloodType)).append("|")
                .append(escape(organDonor)).append("|").append(escape(healthPlan)).append("|")
                .append(escape(reference)).append("|")
                .append(escape(emergencyContact)).append("|")
                .append(escape(phone)).append("|")
                // phones and address
                .append(escape(cellPhone)).append("|").append(escape(businessPhone)).append("|")
                .append(escape(homePhone)).append("|").append(escape(address)).append("|")
                .append(escape(cityAndState)).append("|")
                .append(escape(stateCode)).append("|")
                .append(escape(physicalActivity)).toString();
    }

    /**
     * Doubles a backslash and turns '|' into backslash-p, e.g. a|b\c becomes a\pb\\c, so splitting
     * on '|' cannot cut a field apart.
     */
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
            // Only backslash-p and a doubled backslash are decoded, two characters into one; e.g.
            // a\pb\\c gives a|b\c, while \x or a trailing lone backslash stays as written.
            if (c == '\\' && i + 1 < field.length() && (field.charAt(i + 1) == 'p' || field.charAt(i + 1) == '\\')) {
                // Skips the second character of the pair so that it is not appended on its own.
                i++;
                c = field.charAt(i) == 'p' ? '|' : '\\';
            }
            buffer.append(c);
        }
        return buffer.toString();
    }
}
