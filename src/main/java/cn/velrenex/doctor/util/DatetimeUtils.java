/*
 * Turns a millisecond timestamp into a short label relative to the current clock. Times from
 * yesterday and today get a Chinese day word, other dates in the current year show month and day,
 * and other years show the full date. isYesterday shifts the given Calendar forward a day,
 * compares it with now through isSameDay, then shifts it back.
 */
package cn.velrenex.doctor.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 格式化时间戳的工具类
 */

public class DatetimeUtils {


    /**
     * 转为友好的时间显示（昨天、今天或日期）
     */
    public static String getTimeString(long timeValue) {
        String timeString;
        Date now = new Date(timeValue);
        Calendar c = Calendar.getInstance();
        c.setTime(now);
        // setTimeInMillis repeats setTime with the same value; c now holds the timestamp in the
        // default time zone.
        c.setTimeInMillis(timeValue);
        Calendar nowC = Calendar.getInstance();
        // Yesterday is checked first because it can fall in the previous month or year, which the
        // branches below would treat as an ordinary date.
        if (isYesterday(c, nowC)) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            timeString = "昨天 " + sdf.format(now);
        } else if (c.get(Calendar.YEAR) == nowC.get(Calendar.YEAR)) {
            if (c.get(Calendar.MONTH) == nowC.get(Calendar.MONTH)) {
                if (c.get(Calendar.DAY_OF_MONTH) == nowC.get(Calendar.DAY_OF_MONTH)) {
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
                    timeString = "今天 " + sdf.format(now);
                } else {
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                    timeString = sdf.format(now);
                }
            } else {
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                timeString = sdf.format(now);
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            timeString = sdf.format(now);
        }
        return timeString;
    }


    private static boolean isYesterday(Calendar calendar, Calendar today) {
        boolean result = false;
        // tomorrow is the caller's Calendar, not a copy, so the day added here is undone below.
        // Calendar rolls over months and years, e.g. Dec 31 plus one day is Jan 1.
        Calendar tomorrow = calendar;
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        if (isSameDay(tomorrow, today))
            result = true;
        tomorrow.add(Calendar.DAY_OF_MONTH, -1);
        return result;
    }

    private static boolean isSameDay(Calendar calendar, Calendar today) {
        boolean result = false;
        if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            if (calendar.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
                if (calendar.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)) {
                    result = true;
                }
            }
        }
        return result;
    }


}
