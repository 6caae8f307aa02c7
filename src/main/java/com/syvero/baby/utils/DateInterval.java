package com.syvero.baby.utils;

import java.util.Calendar;
import java.util.Date;

/**
 * Whole years, months and days elapsed from one date to a later one, counted by calendar date
 * (time of day ignored). Whole months are added to from first; the days are what remains,
 * so 2024-01-31 to 2024-03-01 is 1 month 1 day.
 */
public class DateInterval {
    private Date from, to;
    public int year, month, day;

    public DateInterval(Date from, Date to) {
        this.from = from;
        this.to = to;
    }

    public void calcInterval() {
        Calendar start = dayOf(from);
        Calendar end = dayOf(to);
        int months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12
                + end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        if (end.get(Calendar.DAY_OF_MONTH) < start.get(Calendar.DAY_OF_MONTH)) {
            months--;
        }
        // add() clamps to the month's last day, e.g. Jan 31 + 1 month is Feb 29 in 2024.
        start.add(Calendar.MONTH, months);
        int days = 0;
        while (start.before(end)) {
            start.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        year = months / 12;
        month = months % 12;
        day = days;
    }

    private static Calendar dayOf(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
