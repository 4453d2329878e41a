/*
 * Turns timestamp strings in "yyyy-MM-dd HH:mm:ss" form into display text or Date objects. Every
 * method parses with a new SimpleDateFormat in the default time zone and locale. It then either
 * reformats the result with another pattern or picks relative wording from the seconds elapsed
 * until now. Errors are caught, printed and turned into "" or null, so no method throws.
 * formatDate and formatMonthDayTime are fixed-pattern shortcuts over formatDateWithPattern.
 */
package unnamed;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtils {


    /**
     * Input must be in "yyyy-MM-dd HH:mm:ss" form. Null or empty input, a parse failure or a bad
     * pattern all return "" and never throw.
     */
    public static String formatDateWithPattern(String formatStr, String pattern) {
        String dateStr;

        if (TextUtils.isEmpty(formatStr)) {
            dateStr = "";
        }
        else {
            try {
                // A new formatter is made on each call because SimpleDateFormat is not
                // thread-safe. This keeps concurrent calls independent.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // SimpleDateFormat.parse reads from the start of the text and may stop before its
                // end, so trailing characters after a valid timestamp are ignored.
                Date date = formatter.parse(formatStr);

                // A null pattern throws NullPointerException here, and the catch also turns that
                // into "".
                SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                dateStr = sdf.format(date);

            } catch (Exception e) {
                e.printStackTrace();
                dateStr = "";
            }
        }

        return dateStr;
    }

    /**
     * Returns null for empty or unparsable input, so callers must check for null before use.
     */
    public static Date parseDate(String formatStr) {
        Date date = null;

        if (!TextUtils.isEmpty(formatStr)) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                // SimpleDateFormat parses leniently by default, so out-of-range fields such as
                // month 13 roll over into the next year instead of failing.
                date = formatter.parse(formatStr);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return date;
    }

    public static String formatDate(String formatStr) {
        // Keeps only the date part of the timestamp and drops the time.
        return formatDateWithPattern(formatStr, "yyyy-MM-dd");
    }

    public static String formatMonthDayTime(String formatStr) {
        // Drops the year and the seconds, keeping month, day, hours and minutes.
        return formatDateWithPattern(formatStr, "MM-dd HH:mm");
    }

    /**
     * Elapsed whole seconds choose the text. For example, 59 s gives "刚刚", 150 s gives "2分钟前" and
     * 7200 s gives "2小时前". From one day on, the result is mostly "MM-dd HH:mm".
     */
    public static String formatSmartTime(String formatStr) {
        String dateStr;

        if (TextUtils.isEmpty(formatStr)) {
            dateStr = "";
        }
        else {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = formatter.parse(formatStr);
                // Both times are truncated to whole seconds before subtracting, so the result
                // ignores milliseconds.
                int createTime = (int) (date.getTime() / 1000);
                int currentTime = (int) (System.currentTimeMillis() / 1000);
                // The value is positive when the timestamp is in the past. A future timestamp
                // gives a negative value, which still falls into the first branch below.
                int elapsedSeconds = currentTime - createTime;

                if (elapsedSeconds < 3600) {// 一个小时内
                    // Integer division truncates toward zero, so anything from -59 to 59 seconds
                    // gives 0.
                    int minute = elapsedSeconds / 60;
                    if (minute == 0) {
                        dateStr = "刚刚";
                    }
                    else {
                        dateStr = minute + "分钟前";
                    }
                }
                else if (elapsedSeconds < 86400) {
                    // This truncates, so 3600 to 7199 seconds all give "1小时前".
                    int hour = elapsedSeconds / 3600;
                    dateStr = hour + "小时前";
                }
                else if (elapsedSeconds <= 172800) {
                    int day = elapsedSeconds / 86400;
                    if (day > 1 && day <= 2) {
                        dateStr = "昨天";
                    }
                    else {
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                        dateStr = sdf.format(date);
                    }
                }
                else {
                    // Anything over 172800 seconds (two days) is shown as month, day and time,
                    // with no year.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
                    dateStr = sdf.format(date);
                }
            } catch (Exception e) {
                e.printStackTrace();
                dateStr = "";
            }
        }

        return dateStr;
    }

    /**
     * Same thresholds as formatSmartTime up to a day. Then 100000 s gives "1天前", and from 259200 s
     * (three days) on the result switches to "yyyy-MM-dd".
     */
    public static String formatSmartDate(String formatStr) {
        String dateStr;

        if (TextUtils.isEmpty(formatStr)) {
            dateStr = "";
        }
        else {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = formatter.parse(formatStr);
                // Uses the same whole-second arithmetic as formatSmartTime.
                int createTime = (int) (date.getTime() / 1000);
                int currentTime = (int) (System.currentTimeMillis() / 1000);
                int elapsedSeconds = currentTime - createTime;

                if (elapsedSeconds < 3600) {// 一个小时内
                    int minute = elapsedSeconds / 60;
                    if (minute == 0) {
                        dateStr = "刚刚";
                    }
                    else {
                        dateStr = minute + "分钟前";
                    }
                }
                else if (elapsedSeconds < 86400) {
                    int hour = elapsedSeconds / 3600;
                    dateStr = hour + "小时前";
                }
                else if (elapsedSeconds < 259200) {
                    // Here day is always 1 or 2, since the elapsed time is between 86400 and
                    // 259199 seconds.
                    int day = elapsedSeconds / 86400;
                    dateStr = day + "天前";
                }
                else {
                    // Three days or more shows the full date with the year, unlike
                    // formatSmartTime.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    dateStr = sdf.format(date);
                }
            } catch (Exception e) {
                e.printStackTrace();
                dateStr = "";
            }
        }

        return dateStr;
    }

}
