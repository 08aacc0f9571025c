package com.telsaren.integra8.mobilesales.v2.AboutTime;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the unix-second dates the tables keep (plan and check times, delivery,
 * remittance, invoice and document dates). Dates show in local time as day/month/year, for
 * example 05/03/2018, with Western digits and year whatever the language setting.
 */
public class ClassifiedTime {

    private static final String DATE_FORMAT = "dd/MM/yyyy";

    /**
     * Seconds of local midnight on the given day, as a date picker reports it: month is
     * zero-based, so (2018, 2, 5) is 5 March 2018.
     */
    public int componentTimeToTimestamp(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, 0, 0, 0);
        return (int) (calendar.getTimeInMillis() / 1000L);
    }

    /**
     * Formats a date held as an int of seconds.
     */
    public String getFormatDateNoTime(int timestamp) {
        return format(timestamp * 1000L);
    }

    /**
     * Formats a date held as a long of seconds; the seconds are scaled to milliseconds through
     * BigDecimal, so no value overflows on the way.
     */
    public String getFormatDateBigDecimal(long timestamp) {
        return format(new BigDecimal(timestamp).multiply(BigDecimal.valueOf(1000L)).longValue());
    }

    private String format(long millis) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(millis));
    }
}
