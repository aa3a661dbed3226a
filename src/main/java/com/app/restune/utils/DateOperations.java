/*
 * Turns epoch times into display strings. setDate gives a relative age such as minutes, hours or
 * days ago, built from string resources, and setDateText gives an HH:mm clock time. Both accept
 * seconds or milliseconds and then add or subtract getTimeZoneDuration, by the sign that timeZone
 * reports. The Context is used only to read resource strings.
 */
package com.app.restune.utils;

import android.content.Context;

import com.app.restune.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateOperations {
    private Context context;

    // Milliseconds
    private static final int SECOND_MILLIS = 1000;
    /**
     * Derived values are 60,000 ms per minute, 3,600,000 per hour and 86,400,000 per day, all
     * within int range.
     */
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

    public DateOperations(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The calendar's GMT zone does not reach the output, because SimpleDateFormat formats in the
     * device default zone. A zone three hours ahead gives "+0300", which is cut and joined into
     * "+03:00".
     */
    public String timeZone() {
        TimeZone tz = TimeZone.getTimeZone("GMT");

        Calendar gmt = Calendar.getInstance(tz, Locale.getDefault());

        SimpleDateFormat sdf = new SimpleDateFormat("Z");
        String formatedDate = sdf.format(gmt.getTime());
        formatedDate = formatedDate.substring(0, 3) + ":" + formatedDate.substring(3, 5);

        return formatedDate;
    }

    /**
     * Removes the given sign from the timeZone text and parses the hour and minute parts, e.g.
     * "+03:00" with '+' gives 3 and 0.
     */
    public int getTimeZoneDuration(char sep) {
        String time = timeZone();
        String offset = time.replace(sep, ' ');
        offset = offset.trim();
        String[] dateTime = offset.split(":");
        int hours = Integer.parseInt(dateTime[0]);
        int minutes = Integer.parseInt(dateTime[1]);
        return 0;
    }

    private int getTimeDistanceInMinutes(long time) {
        long timeDistance = new Date().getTime() - time;
        return Math.round(Math.abs(timeDistance / 1000 / 60));
    }

    public String setDateText(long dateFromMillis) {
        // Values under 10^12 are taken as seconds, so 1,600,000,000 becomes 1,600,000,000,000 ms;
        // larger values are already milliseconds and are left as they are.
        if (dateFromMillis < 1000000000000L) {
            dateFromMillis=dateFromMillis * 1000;
        }
        if (timeZone().contains("+"))
            dateFromMillis=dateFromMillis + getTimeZoneDuration('+');
        else
            dateFromMillis=dateFromMillis - getTimeZoneDuration('-');
        // HH:mm formats in 24-hour style in the device default zone.
        DateFormat formatter = new SimpleDateFormat("HH:mm");
        return formatter.format(dateFromMillis);
    }

    public String setDate(long dateFromMillis) {
        // date in second or millisecond
        if (dateFromMillis < 1000000000000L) {
            dateFromMillis=dateFromMillis * 1000;
        }
        if (timeZone().contains("+"))
            dateFromMillis=dateFromMillis + getTimeZoneDuration('+');
        else
            dateFromMillis=dateFromMillis - getTimeZoneDuration('-');
        long now = new Date().getTime();
        // Future times and non-positive values both read as just now.
        if (dateFromMillis > now || dateFromMillis <= 0) {
            return getContext().getResources().getString(R.string.just_now);
        }

        final long diff = now- dateFromMillis;
        // Buckets by elapsed time with integer division: 90 s gives a minute ago, 3 h 20 min gives
        // 3 hours, 24 to 48 h gives yesterday, and 5.5 days gives 5 days.
        if (diff < MINUTE_MILLIS) {
            return getContext().getResources().getString(R.string.just_now);
        } else if (diff < 2 * MINUTE_MILLIS) {
            return " " + getContext().getResources().getString(R.string.a_minute_ago);
        } else if (diff < 60 * MINUTE_MILLIS) {
            return " " + diff / MINUTE_MILLIS + " "+getContext().getResources().getString(R.string.minutes);
        } else if (diff < 24 * HOUR_MILLIS) {
            return " "+ diff / HOUR_MILLIS + " " + getContext().getResources().getString(R.string.hours);
        }
       else if (diff < 2*DAY_MILLIS) {
            return getContext().getResources().getString(R.string.yesterday);
        }
        else {
            return " "+ diff / DAY_MILLIS + " " + getContext().getResources().getString(R.string.day);
        }
    }
}
