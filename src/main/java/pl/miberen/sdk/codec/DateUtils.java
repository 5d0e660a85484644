/*
 * Shifts a date by calendar days in the default time zone, and counts whole 86,400,000 ms days
 * between two dates, truncating toward zero (36 hours gives 1; an earlier value2 gives a negative
 * count).
 */
package pl.miberen.sdk.codec;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtils {

    public static Date addDays(Date date, int days) {
        Calendar cal = new GregorianCalendar();
        cal.setTime(date);
        cal.add(Calendar.DAY_OF_MONTH, days);
        return cal.getTime();
    }

    public static int daysBetween(Date value1, Date value2) {
        long difference = value2.getTime() - value1.getTime();
        return (int) (difference / (1000L * 60 * 60 * 24));
    }
}
