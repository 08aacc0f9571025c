/*
 * Holds a date string and reports how many days remain until its month and day come round again,
 * counting from the device's current date and ignoring the stored year. The string is split on
 * dashes, so it needs at least three parts, with a numeric month in the second and a numeric day
 * in the third. Dates later in the current month or early in the next month give a day count;
 * anything else gives -1.
 */
package com.telsaren.integra8.mobilesales.v2.HBD;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class CalDate {
    private String date;
    /**
     * Holds the result of the last getValue call; each call recomputes and overwrites it.
     */
    private int value;
    public CalDate(String date)
    {
        this.date=date;
    }
    // Days from today until the month/day of the stored "yyyy-MM-dd" date,
    // or -1 if it has already passed or lies more than about a month ahead.
    public int getValue()
    {
        // The month, day and year come from the current time in the default time zone, so the
        // result changes with the clock.
        Date d= new Date();
        SimpleDateFormat month= new SimpleDateFormat("MM");
        SimpleDateFormat day= new SimpleDateFormat("dd");
        int currentMonth=Integer.parseInt(month.format(d));
        int currentDay=Integer.parseInt(day.format(d));
        int dMonth;
        String[] parts = date.split("-");
        int Month=Integer.parseInt(parts[1]);
        int Day=Integer.parseInt(parts[2]);
        // December to January is the only year wrap handled: a January date seen in December
        // counts as next month.
        if (currentMonth==12&&Month==1)
        {
            dMonth=1;
        }
        else
        {
            dMonth=Month-currentMonth;
        }
        int dDay=Day-currentDay;
        // Only the current month (dMonth 0) or the following month (dMonth 1) can give a count;
        // earlier months, and months two or more ahead, give -1.
        if (dMonth>=0&&dMonth<=1)
        {
            if (dMonth==0)
            {
                if (dDay>=0)
                {
                    value=dDay;
                }
                else
                {
                    value=-1;
                }
            }
            else
            {
                if (dMonth==1)
                {

                    if (currentMonth==1 || currentMonth==3|| currentMonth==5 || currentMonth==7|| currentMonth==8 || currentMonth==10|| currentMonth==12)
                    {
                        int i=31;
                        // Days left in this month plus the target day. For example, Jan 25 to Feb
                        // 3 gives 31-25+3 = 9, while Jan 2 to Feb 5 gives 34, which is over 30, so
                        // the result is -1.
                        i=i-currentDay+Day;
                        if (i<=30)
                        {
                            value=i;
                        }
                        else
                        {
                            value=-1;
                        }
                    }
                    else
                        if (currentMonth==4 || currentMonth==6 || currentMonth==9 || currentMonth==11)
                        {
                            int i=30;
                            i=i-currentDay+Day;
                            if (i<=30)
                            {
                                value=i;
                            }
                            else
                            {
                                value=-1;
                            }
                        }
                        else
                        {
                            // February is taken as 29 days in a leap year, 28 otherwise.
                            int i=new GregorianCalendar().isLeapYear(Integer.parseInt(new SimpleDateFormat("yyyy").format(d)))?29:28;
                            i=i-currentDay+Day;
                            if (i<=30)
                            {
                                value=i;
                            }
                            else
                            {
                                value=-1;
                            }
                        }
                }
            }
        }
        else
        {
            value=-1;
        }
        return value;
    }
}
