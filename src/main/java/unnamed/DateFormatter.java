/*
 * Static helpers with no shared state: two string splitters (split wraps splitToVector), month and
 * state-code lookups that map small ints to names, several date formatters, and a dialer. Each
 * formatter builds a fresh Calendar from Calendar.getInstance(), so fields are read in the default
 * time zone. The formatters zero-pad the day, month, hour and minute to two digits by checking for
 * a one-character string, and the name-based ones call monthName with the zero-based Calendar
 * month plus one.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.midlet.MIDlet;

/**
 * Formats a Date to a string pattern.
 * 
 */
public final class DateFormatter {

	/**
	 * Split the string breaking by char.
	 */
	public static String[] split(String original, char separator) {
		Vector nodes;
		String[] array;

		// The Vector is copied into an array of exactly its size, so the array keeps every piece,
		// empty ones included, in order.
		nodes = splitToVector(original, separator);
		array = new String[nodes.size()];
		nodes.copyInto(array);
		
		return array;
	}

	/**
	 * Returns the short month name: 'Jan', 'Feb', etc.
	 */
	public static String monthName(int month) {
		// Any month outside 1 to 12 falls through the switch and returns this empty string.
		String name = "";

		switch (month) {
		case 1:
			name = "Jan";
			break;
		case 2:
			name = "Feb";
			break;
		case 3:
			name = "Mar";
			break;
		case 4:
			name = "Apr";
			break;
		case 5:
			name = "May";
			break;
		case 6:
			name = "Jun";
			break;
		case 7:
			name = "Jul";
			break;
		case 8:
			name = "Aug";
			break;
		case 9:
			name = "Sep";
			break;
		case 10:
			name = "Oct";
			break;
		case 11:
			name = "Nov";
			break;
		case 12:
			name = "Dec";
			break;
		}

		return name;
	}

	/**
	 * Splits on every occurrence of the separator, keeping empty pieces: "a,,b" gives "a", "",
	 * "b"; "a," gives "a", ""; an empty input gives one empty string. A null text throws at
	 * text.length().
	 */
	public static Vector splitToVector(String text, char separator) {
		Vector vector;
		StringBuffer buffer;

		vector = new Vector();
		buffer = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) == separator) {
				vector.addElement(buffer.toString());
				// A fresh buffer starts the next piece, so characters never carry over between
				// pieces.
				buffer = new StringBuffer();
			} else {
				buffer.append(text.charAt(i));
			}
		}
		// The text after the last separator is always added, which is why the result is never
		// empty.
		vector.addElement(buffer.toString());

		return vector;
	}

	/**
	 * Formats the date.
	 */
	public static String formatDate(Date date) {
		Calendar calendar;
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
		// Calendar.MONTH counts from 0, so the +1 gives the 1 to 12 month that the padding and
		// monthName expect.
		String month = (calendar.get(Calendar.MONTH) + 1) + "";
		if (day.length() == 1) {
			day = "0" + day;
		}
		if (month.length() == 1) {
			month = "0" + month;
		}
		// Only day and month are padded; the year is appended at its natural width, so the fifth
		// day of month index 2 reads "05/03/" followed by the full year.
		String dateFormatted = day + "/" + month + "/"
				+ calendar.get(Calendar.YEAR);
		return dateFormatted;
	}

	/**
	 * Formats the date (without year).
	 */
	public static String formatDayMonth(Date date) {
		Calendar calendar;
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
		if (day.length() == 1) {
			day = "0" + day;
		}
		String month = (calendar.get(Calendar.MONTH) + 1) + "";
		if (month.length() == 1) {
			month = "0" + month;
		}
		String dateFormatted = day + "/" + month;
		return dateFormatted;
	}

	/**
	 * Formats the date (without day).
	 */
	public static String formatMonthYear(Date date) {
		Calendar calendar;
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		int year = calendar.get(Calendar.YEAR);
		// Keeps the last two digits of the year; a remainder of 7 becomes "7" and is then padded
		// to "07", giving for example "Mar/07".
		year = year % 100;		
		String strYear = year + "";
		if(strYear.length() == 1){
			strYear = "0" + strYear;
		}
		
		String dateFormatted = monthName(calendar.get(Calendar.MONTH) + 1)
				+ "/" + strYear;
		return dateFormatted;
	}

	/**
	 * Formats the date and time.
	 */
	public static String formatDateTime(Date date) {
		Calendar calendar;
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
		if (day.length() == 1) {
			day = "0" + day;
		}
		String hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		String minute = calendar.get(Calendar.MINUTE) + "";
		if (minute.length() == 1) {
			minute = "0" + minute;
		}
		// Day, short month name and 24-hour time, with no year, such as "05/Mar 09:04".
		String dateFormatted = day + "/"
				+ monthName(calendar.get(Calendar.MONTH) + 1) + " " + hour
				+ ":" + minute;
		return dateFormatted;
	}

	/**
	 * Formats the date (without year).
	 */
	public static String formatDayMonthName(Date date) {
		Calendar calendar;
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
		if (day.length() == 1) {
			day = "0" + day;
		}
		String dateFormatted = day + "/"
				+ monthName(calendar.get(Calendar.MONTH) + 1);
		return dateFormatted;
	}

	/**
	 * Formats the date and time.
	 */
	public static String formatDateTimeFull(Date date) {
		Calendar calendar;
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		String day = calendar.get(Calendar.DAY_OF_MONTH) + "";
		if (day.length() == 1) {
			day = "0" + day;
		}
		String month = (calendar.get(Calendar.MONTH) + 1) + "";
		if (month.length() == 1) {
			month = "0" + month;
		}
		String hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		String minute = calendar.get(Calendar.MINUTE) + "";
		if (minute.length() == 1) {
			minute = "0" + minute;
		}
		// Numeric date with full year followed by the 24-hour time, such as "05/03/" plus year
		// plus " 09:04".
		String dateFormatted = day + "/" + month + "/"
				+ calendar.get(Calendar.YEAR) + " " + hour + ":" + minute;
		return dateFormatted;
	}

	/**
	 * Formats the time.
	 */
	public static String formatTime(Date date) {
		Calendar calendar;
		calendar = Calendar.getInstance();
		calendar.setTime(date);
		String hour = calendar.get(Calendar.HOUR_OF_DAY) + "";
		if (hour.length() == 1) {
			hour = "0" + hour;
		}
		String minute = calendar.get(Calendar.MINUTE) + "";
		if (minute.length() == 1) {
			minute = "0" + minute;
		}
		String dateFormatted = hour + ":" + minute;
		return dateFormatted;
	}

	/**
	 * Dials a phone number.
	 */
	public static void dial(String number, MIDlet instance) {
		try {
			// Asks the platform to handle a "tel:" URI; if the device cannot, the
			// ConnectionNotFoundException is only printed and the caller gets no signal.
			instance.platformRequest("tel:" + number);
		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the state name.
	 */
	public static String stateName(int state) {
		// Code 0 and any code outside 1 to 27 both return the empty string.
		String name = "";

		switch (state) {
		case 0:
			name = "";
			break;
		case 1:
			name = "Acre";
			break;
		case 2:
			name = "Alagoas";
			break;
		case 3:
			name = "Amapá";
			break;
		case 4:
			name = "Amazonas";
			break;
		case 5:
			name = "Bahia";
			break;
		case 6:
			name = "Ceará";
			break;
		case 7:
			name = "Distrito Federal";
			break;
		case 8:
			name = "Goiás";
			break;
		case 9:
			name = "Espírito Santo";
			break;
		case 10:
			name = "Maranhão";
			break;
		case 11:
			name = "Mato Grosso";
			break;
		case 12:
			name = "Mato Grosso do Sul";
			break;
		case 13:
			name = "Minas Gerais";
			break;
		case 14:
			name = "Pará";
			break;
		case 15:
			name = "Paraiba";
			break;
		case 16:
			name = "Paraná";
			break;
		case 17:
			name = "Pernambuco";
			break;
		case 18:
			name = "Piauí";
			break;
		case 19:
			name = "Rio de Janeiro";
			break;
		case 20:
			name = "Rio Grande do Norte";
			break;
		case 21:
			name = "Rio Grande do Sul";
			break;
		case 22:
			name = "Rondônia";
			break;
		case 23:
			name = "Roraima";
			break;
		case 24:
			name = "São Paulo";
			break;
		case 25:
			name = "Santa Catarina";
			break;
		case 26:
			name = "Sergipe";
			break;
		case 27:
			name = "Tocantins";
			break;
		}

		return name;
	}

}
