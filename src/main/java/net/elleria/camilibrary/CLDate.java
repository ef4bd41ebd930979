/*
 * Wraps a java.util.Calendar and mirrors its fields into public Year, Month (1-based), Day,
 * WeekDay, Hour, Minute and Second ints. Every constructor and every shift method ends in
 * setDateComponent, which refreshes those ints from the calendar and zeroes milliseconds.
 * Comparisons and differences use either the mirrored ints or the calendar's epoch millis. An
 * instance built from the long value 0 is flagged empty, and only toString, format and the getLong
 * methods check that flag.
 */
package net.elleria.camilibrary;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

public class CLDate {
    /**
     * Owned calendar that all shifts mutate in place; the Calendar constructor shares the caller's
     * object instead of copying it.
     */
    private Calendar mCal;

    public int Year;
    public int Month;
    public int Day;
    public int WeekDay;
    public int Hour;
    public int Minute;
    public int Second;

    public static final int TRANSFER_UTC = 0;
    public static final int TRANSFER_GMT = 1;

    /**
     * Set only by the long constructor when it receives 0; the fields then stay at their defaults
     * of 0 because setDateComponent is skipped.
     */
    private boolean isNull = false;

    public CLDate() {
        mCal = Calendar.getInstance();

        setDateComponent();
    }
    public CLDate(int year, int month, int day) {
        mCal = Calendar.getInstance();
        // Month arrives 1-based and Calendar months are 0-based, hence the minus one; Calendar is
        // lenient by default, so month 13 rolls into January of the next year.
        mCal.set(year, month - 1, day, 0, 0, 0);
        setDateComponent();
    }
    public CLDate(int year, int month, int day, int hour, int minute, int second) {
        mCal = Calendar.getInstance();
        mCal.set(year, month - 1, day, hour, minute, second);
        setDateComponent();
    }
    /**
     * Expects the layout toString produces, a date part and a time part separated by a space, with
     * the date split on dashes and the time on colons. Null or empty text leaves the current time.
     */
    public CLDate(String strDateTime) {
        mCal = Calendar.getInstance();
        if (strDateTime == null || strDateTime.isEmpty()) {
            setDateComponent();
            return;
        }

        String strDate = CLString.token(strDateTime, " ", 0);
        String strTime = CLString.token(strDateTime, " ", 1);

        mCal.set(Calendar.YEAR, CLString.toInt(CLString.token(strDate, "-", 0)));
        mCal.set(Calendar.MONTH, CLString.toInt(CLString.token(strDate, "-", 1)) - 1);
        mCal.set(Calendar.DAY_OF_MONTH, CLString.toInt(CLString.token(strDate, "-", 2)));
        mCal.set(Calendar.HOUR_OF_DAY, CLString.toInt(CLString.token(strTime, ":", 0)));
        mCal.set(Calendar.MINUTE, CLString.toInt(CLString.token(strTime, ":", 1)));
        mCal.set(Calendar.SECOND, CLString.toInt(CLString.token(strTime, ":", 2)));

        setDateComponent();
    }

    public CLDate(long longDateTime) {
        isNull = false;
        mCal = Calendar.getInstance();
        String strDateTime = "";
        if (longDateTime == 0) {
            isNull = true;
            return;
        }
        // Values below 100000000 are treated as yyyyMMdd and zero-padded to 8 digits (12345
        // becomes 00012345); larger ones are padded to 14 digits as yyyyMMddHHmmss, the form
        // getLongDateTime returns.
        if (longDateTime < 100000000) {
            strDateTime = String.format("%08d", longDateTime);
        }
        else {
            strDateTime = String.format("%014d", longDateTime);
        }

        mCal.set(Calendar.YEAR, CLString.toInt(CLString.mid(strDateTime, 0, 4)));
        mCal.set(Calendar.MONTH, CLString.toInt(CLString.mid(strDateTime, 4, 2)) - 1);
        mCal.set(Calendar.DAY_OF_MONTH, CLString.toInt(CLString.mid(strDateTime, 6, 2)));

        mCal.set(Calendar.HOUR_OF_DAY, CLString.toInt(CLString.mid(strDateTime, 8, 2)));
        mCal.set(Calendar.MINUTE, CLString.toInt(CLString.mid(strDateTime, 10, 2)));
        mCal.set(Calendar.SECOND, CLString.toInt(CLString.mid(strDateTime, 12, 2)));
        setDateComponent();
    }

    public CLDate(Calendar cal) {
        mCal = cal;
        setDateComponent();
    }

    public CLDate(CLDate obj) {
        mCal = (Calendar) obj.getDate().clone();
        setDateComponent();
    }

    /**
     * Must run after every change to mCal, or the public fields go stale. WeekDay keeps Calendar's
     * numbering, where Sunday is 1. Zeroing milliseconds makes compare and the difference methods
     * ignore sub-second parts.
     */
    private void setDateComponent() {
        Year = mCal.get(Calendar.YEAR);
        Month = mCal.get(Calendar.MONTH) + 1;
        Day = mCal.get(Calendar.DAY_OF_MONTH);

        WeekDay = mCal.get(Calendar.DAY_OF_WEEK);

        Hour = mCal.get(Calendar.HOUR_OF_DAY);
        Minute = mCal.get(Calendar.MINUTE);
        Second = mCal.get(Calendar.SECOND);

        mCal.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Returns the live calendar, not a copy; changes made through it do not refresh the public
     * fields until a method here calls setDateComponent.
     */
    public Calendar getDate() {
        return mCal;
    }

    @Override
    public CLDate clone() {
        // The calendar is cloned so the copy can be shifted independently, and the empty flag is
        // carried over by hand because the Calendar constructor never sets it.
        CLDate clDate = new CLDate((Calendar) mCal.clone());
        clDate.isNull = this.isNull;
        return clDate;
    }

    @Override
    public String toString() {
        if (isNull) return "";
        return format("yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Reads hour digits at offsets 4-5 and minute digits at 7-8 of the zone's short name,
     * expecting the form GMT+hh:mm. For "GMT+09:00" that gives 9 and 0, and the time shifts back
     * nine hours; a "GMT-" zone shifts forward instead.
     */
    public void transferUtc() {
        TimeZone tz = TimeZone.getDefault();
        String strTZ = tz.getDisplayName(false, TimeZone.SHORT);
        int nHour = CLString.toInt(CLString.mid(strTZ, 4, 2));
        int nMin = CLString.toInt(CLString.mid(strTZ, 7, 2));
        if (strTZ.contains("GMT-"))
            transferDays(0, nHour, nMin);
        else
            transferDays(0, -nHour, -nMin);

    }

    /**
     * Same parsing as transferUtc with the opposite sign: a "GMT+09:00" zone moves the time
     * forward nine hours.
     */
    public void transferGmt() {
        TimeZone tz = TimeZone.getDefault();
        String strTZ = tz.getDisplayName(false, TimeZone.SHORT);
        int nHour = CLString.toInt(CLString.mid(strTZ, 4, 2));
        int nMin = CLString.toInt(CLString.mid(strTZ, 7, 2));
        if (strTZ.contains("GMT+"))
            transferDays(0, nHour, nMin);
        else
            transferDays(0, -nHour, -nMin);
    }

    public String format(String strFormat) {
        if (isNull) return "";
        // A new formatter per call, built with the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
        return sdf.format(mCal.getTime());
    }

    public long getLongDate() {
        if (isNull) return 0;
        // Inverse of the 8-digit long constructor, so the two round-trip.
        return Long.parseLong(format("yyyyMMdd"));
    }
    public long getLongDateTime() {
        if (isNull) return 0;
        return Long.parseLong(format("yyyyMMddHHmmss"));
    }

    public String getTextOfDateTime() {
        return String.format("%04d-%02d-%02d %02d:%02d:%02d",
                Year, Month, Day, Hour, Minute, Second);
    }

    public String getTextOfDate() {
        return String.format("%04d-%02d-%02d",
                Year, Month, Day);
    }

    public String getTextOfTime() {
        return String.format("%02d:%02d:%02d",
                Hour, Minute, Second);
    }

    /**
     * Compares only the mirrored year, month and day against a fresh current-time instance.
     */
    public boolean isToday() {
        return isSameDay(new CLDate());
    }
    public boolean isSameYear(CLDate clDate) {
        if (clDate == null) {
            return false;
        }
        if (Year != clDate.Year) {
            return false;
        }
        return true;
    }
    public boolean isSameMonth(CLDate clDate) {
        if (clDate == null) {
            return false;
        }
        if (Year != clDate.Year) {
            return false;
        }
        if ((Month != clDate.Month)) {
            return false;
        }
        return true;
    }
    public boolean isSameDay(CLDate clDate) {
        if (clDate == null) {
            return false;
        }
        if (Year != clDate.Year) {
            return false;
        }
        if ((Month != clDate.Month)) {
            return false;
        }
        if (Day != clDate.Day) {
            return false;
        }
        return true;
    }

    public boolean isSameDateTimeMin(CLDate clDate) {
        if (clDate == null) {
            return false;
        }
        if (Year != clDate.Year) {
            return false;
        }
        if ((Month != clDate.Month)) {
            return false;
        }
        if (Day != clDate.Day) {
            return false;
        }
        if (Hour != clDate.Hour) {
            return false;
        }
        if (Minute != clDate.Minute) {
            return false;
        }
        return true;
    }

    /**
     * 月末日を取得する
     */
    public int getLastDayOfMonth() {
        return mCal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 日付を比較する
     */
    public int compare(CLDate cl2) {
        // A null argument counts as earlier, so this instance compares as greater; otherwise the
        // sign follows Date.compareTo on the epoch times.
        if (cl2 == null) {
            return 1;
        }
        return mCal.getTime().compareTo(cl2.getDate().getTime());
    }

    /**
     * 年加算
     */
    public void transferYears(int nYears) {
        mCal.add(Calendar.YEAR, nYears);
        setDateComponent();
    }
    /**
     * 月加算
     */
    public void transferMonths(int nMonths) {
        mCal.add(Calendar.MONTH, nMonths);
        setDateComponent();
    }
    /**
     * 日加算
     */
    public void transferDays(int nDays) {
        mCal.add(Calendar.DAY_OF_MONTH, nDays);
        setDateComponent();
    }
    /**
     * 日と時・分　変更
     */
    public void transferDays(int nDays, int nHour, int nMin) {
        // Applied in order days, hours, minutes, each normalising overflow: 10:50 plus 20 minutes
        // becomes 11:10.
        mCal.add(Calendar.DAY_OF_MONTH, nDays);
        mCal.add(Calendar.HOUR_OF_DAY, nHour);
        mCal.add(Calendar.MINUTE, nMin);
        setDateComponent();
    }

    /**
     * 引数と日付の差分（日数）を取得する
     * 　　クラスの日付を基準に加算する
     */
    public int differenceDaysCount(CLDate clDate) {
        if (clDate == null) {
            return 0;
        }
        // Rebuilding both sides at midnight drops the time of day, so this at 23:00 and the
        // argument at 01:00 the next day gives -1, while differenceDays gives 0 because -2 hours
        // truncates toward zero.
        CLDate clDate1 = new CLDate(clDate.Year, clDate.Month, clDate.Day);
        CLDate clDate2 = new CLDate(this.Year, this.Month, this.Day);

        long lMillis1 = clDate1.getDate().getTimeInMillis();
        long lMillis2 = clDate2.getDate().getTimeInMillis();

        return (int)((lMillis2 - lMillis1) / (1000 * 60 * 60 * 24));
    }

    /**
     * 引数と日付の差分（日数）を取得する
     */
    public int differenceDays(CLDate clDate) {
        if (clDate == null) {
            return 0;
        }
        // Result is this minus the argument, divided as long and then cast to int, so partial days
        // are dropped toward zero.
        return (int)((this.getDate().getTimeInMillis() - clDate.getDate().getTimeInMillis()) / (1000 * 60 * 60 * 24));
    }

    /**
     * 引数と日付の差分（時間）を取得する
     */
    public int differenceHours(CLDate clDate) {
        if (clDate == null) {
            return 0;
        }
        return (int)((this.getDate().getTimeInMillis() - clDate.getDate().getTimeInMillis()) / (1000 * 60 * 60));
    }

    /**
     * 引数と日付の差分（分）を取得する
     */
    public int differenceMinutes(CLDate clDate) {
        if (clDate == null) {
            return 0;
        }
        return (int)((this.getDate().getTimeInMillis() - clDate.getDate().getTimeInMillis()) / (1000 * 60));
    }

    /**
     * 引数と日付の差分（秒）を取得する
     */
    public int differenceSeconds(CLDate clDate) {
        if (clDate == null) {
            return 0;
        }
        return (int)((this.getDate().getTimeInMillis() - clDate.getDate().getTimeInMillis()) / 1000);
    }

    /**
     *　当日とクラスの日付の差分（日数）を取得する
     */
    public int differenceDaysToday() {
        // Positive when this instance lies after the current moment, since the current time is the
        // argument.
        return differenceDays(new CLDate());
    }

    public int differenceHoursToday() {
        return differenceHours(new CLDate());
    }

    public int differenceMinutesToday() {
        return differenceMinutes(new CLDate());
    }

    public int differenceSecondsToday() {
        return differenceSeconds(new CLDate());
    }

    /**
     * クラスの日付から当日が指定した年以上（ｎ年を超えた）かの判定
     */
    public boolean isOverYears(int nYears) {
        // Zero or negative year counts never match, and a date at or after now is never over.
        if (nYears <= 0) return false;

        CLDate clToday = new CLDate();
        if (this.compare(clToday) >= 0) {
            // クラスの日付が未来の場合
            return false;
        }

        int nDiffYears = clToday.Year - this.Year;
        if (nDiffYears > nYears) {
            // 年数差分が指定年より大きい
            return true;
        }
        else if (nDiffYears == nYears) {
            // 同じ年後にクラスの年数を加算してクラスの日付が過去の場合
            if (clToday.compare(new CLDate(clToday.Year, this.Month, this.Day)) >= 0) {
                return true;
            }
        }
        return false;
    }
}
