/*
 * Checks CLDate built from parts, strings or packed longs: its text and number forms, comparisons,
 * differences, calendar arithmetic, zone shifts and the isOverYears anniversary rule. A few tests
 * depend on the current date. The default zone is saved and put back because one test changes it.
 */
package net.elleria.camilibrary;

import org.junit.After;
import org.junit.Test;

import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CLDateTest {
    /**
     * JUnit creates a new instance for each test, so this captures the zone in force before that
     * test runs.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void datesFromPartsFormatAndGiveText() {
        // Months count from 1, as the 02 in the text shows. A leap day is used, so the month's
        // last day reads 29.
        CLDate date = new CLDate(2024, 2, 29, 13, 5, 9);
        assertEquals("2024-02-29 13:05:09", date.toString());
        assertEquals("2024/02/29", date.format("yyyy/MM/dd"));
        assertEquals(20240229L, date.getLongDate());
        assertEquals(20240229130509L, date.getLongDateTime());
        assertEquals("2024-02-29 13:05:09", date.getTextOfDateTime());
        assertEquals("2024-02-29", date.getTextOfDate());
        assertEquals("13:05:09", date.getTextOfTime());
        // That leap day fell on a Thursday, which java.util.Calendar numbers 5.
        assertEquals(5, date.WeekDay);
        assertEquals(29, date.getLastDayOfMonth());
        assertEquals("2024-02-29 00:00:00", new CLDate(2024, 2, 29).toString());
    }

    @Test
    public void datesFromStringsReadDateAndTime() {
        assertEquals("2023-12-31 23:59:58", new CLDate("2023-12-31 23:59:58").toString());
        assertEquals("2023-12-31 00:00:00", new CLDate("2023-12-31").toString());
        // An empty string yields the current moment rather than an empty date, unlike the zero
        // long below.
        CLDate empty = new CLDate("");
        assertTrue(empty.isToday());
        assertFalse(empty.toString().isEmpty());
    }

    @Test
    public void datesFromLongsReadFourteenOrEightDigitsAndZeroIsNull() {
        // Fourteen digits read as yyyyMMddHHmmss, and eight digits read as yyyyMMdd at midnight.
        assertEquals("2024-01-05 12:34:56", new CLDate(20240105123456L).toString());
        assertEquals("2024-01-05 00:00:00", new CLDate(20240105L).toString());
        // 0L builds a null date: its text is empty, both long forms are 0, and its clone is also
        // empty.
        CLDate none = new CLDate(0L);
        assertEquals("", none.toString());
        assertEquals("", none.format("yyyy"));
        assertEquals(0L, none.getLongDate());
        assertEquals(0L, none.getLongDateTime());
        assertEquals("", none.clone().toString());
    }

    @Test
    public void samenessAndComparison() {
        CLDate date = new CLDate(2024, 5, 6, 7, 8, 9);
        // The same-minute check ignores seconds: 7:08:09 matches 7:08:59, but not 7:09:09.
        assertTrue(date.isSameDateTimeMin(new CLDate(2024, 5, 6, 7, 8, 59)));
        assertFalse(date.isSameDateTimeMin(new CLDate(2024, 5, 6, 7, 9, 9)));
        assertTrue(date.isSameDay(new CLDate(2024, 5, 6)));
        assertFalse(date.isSameDay(new CLDate(2024, 5, 7)));
        assertTrue(date.isSameMonth(new CLDate(2024, 5, 31)));
        assertFalse(date.isSameMonth(new CLDate(2023, 5, 6)));
        assertTrue(date.isSameYear(new CLDate(2024, 12, 31)));
        // Null never counts as the same, and compare ranks any date above null by returning 1.
        assertFalse(date.isSameYear(null));
        assertTrue(date.compare(new CLDate(2024, 5, 6, 7, 8, 10)) < 0);
        assertEquals(0, date.compare(new CLDate(date)));
        // A date given without a time is midnight, so the 07:08:09 date compares greater.
        assertTrue(date.compare(new CLDate(2024, 5, 6)) > 0);
        assertEquals(1, date.compare(null));
        assertTrue(new CLDate().isToday());
    }

    @Test
    public void differencesTruncateTowardZero() {
        CLDate date = new CLDate(2024, 3, 10, 12, 0, 0);
        CLDate earlier = new CLDate(2024, 3, 8, 12, 30, 15);
        // The gap is 1 day 23 h 29 min 45 s. Whole days truncate to 1 (or -1 the other way round),
        // hours to 47, minutes to 2849 and seconds to 170985. differenceDaysCount instead counts
        // calendar days, 10 - 8 = 2.
        assertEquals(1, date.differenceDays(earlier));
        assertEquals(-1, earlier.differenceDays(date));
        assertEquals(2, date.differenceDaysCount(earlier));
        assertEquals(47, date.differenceHours(earlier));
        assertEquals(47 * 60 + 29, date.differenceMinutes(earlier));
        assertEquals((47 * 60 + 29) * 60 + 45, date.differenceSeconds(earlier));
        // A null date gives a difference of 0.
        assertEquals(0, date.differenceDays(null));
        assertEquals(0, new CLDate().differenceDaysToday());
    }

    @Test
    public void transfersAddYearsMonthsDaysAndHours() {
        CLDate date = new CLDate(2024, 2, 29, 23, 0, 0);
        // A day that the target month lacks is clamped to that month's last day. So a leap day
        // plus a year gives the 28th, and the 31st less a month lands on the 29th.
        date.transferYears(1);
        assertEquals("2025-02-28 23:00:00", date.toString());
        date = new CLDate(2024, 3, 31);
        date.transferMonths(-1);
        assertEquals("2024-02-29 00:00:00", date.toString());
        date = new CLDate(2024, 12, 31, 23, 0, 0);
        date.transferDays(1);
        assertEquals("2025-01-01 23:00:00", date.toString());
        // The three-argument form adds days, hours and minutes: 23:00 + 1:30 gives 00:30 on the
        // next day.
        date.transferDays(0, 1, 30);
        assertEquals("2025-01-02 00:30:00", date.toString());
    }

    @Test
    public void utcAndGmtTransfersUndoTheZoneOffset() {
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+09:00"));
        CLDate date = new CLDate(2024, 1, 1, 5, 0, 0);
        date.transferUtc();
        // At GMT+9, transferUtc subtracts nine hours, so 05:00 becomes 20:00 on the day before,
        // and transferGmt adds them back.
        assertEquals("2023-12-31 20:00:00", date.toString());
        date.transferGmt();
        assertEquals("2024-01-01 05:00:00", date.toString());

        TimeZone.setDefault(TimeZone.getTimeZone("GMT-05:30"));
        date = new CLDate(2024, 1, 1, 5, 0, 0);
        date.transferUtc();
        // At GMT-5:30 the shift runs the other way: 05:00 + 5:30 = 10:30.
        assertEquals("2024-01-01 10:30:00", date.toString());
        date.transferGmt();
        assertEquals("2024-01-01 05:00:00", date.toString());
    }

    @Test
    public void overYearsCountsFromTheAnniversary() {
        CLDate past = new CLDate();
        past.transferYears(-3);
        past.transferDays(-1);
        // Three years and a day ago is past its third anniversary but not a fourth, and 0 years
        // gives false.
        assertTrue(past.isOverYears(3));
        assertFalse(past.isOverYears(4));
        assertFalse(past.isOverYears(0));

        CLDate notYet = new CLDate();
        notYet.transferYears(-3);
        notYet.transferDays(1);
        // A date a day short of its third anniversary is not yet over 3 years, and a future date
        // is not over 1.
        assertFalse(notYet.isOverYears(3));

        CLDate future = new CLDate();
        future.transferDays(1);
        assertFalse(future.isOverYears(1));
    }
}
