/*
 * Checks CounterDB's tick-to-text conversions, and that a saved list of stamps loads back clamped
 * and in its order. Robolectric supplies the application context the database needs.
 */
package net.elleria.CamiCounter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CounterDBTest {
    @Test
    public void ticksRoundToHundredthsAndStayInRange() {
        // 3723456 ms is 1 h, 2 min and 3 s plus 456 ms, and 45.6 hundredths rounds to 46.
        assertEquals("01020346", CounterDB.convertTick(3723456));
        assertEquals("01:02:03.46", CounterDB.convertTickDot(3723456));
        // 994 ms is 99.4 hundredths and rounds down, while 995 rounds up to a whole second.
        // Negative ticks read as zero, and ticks past MAX_TIME read as MAX_TIME.
        assertEquals("00000099", CounterDB.convertTick(994));
        assertEquals("00:00:01.00", CounterDB.convertTickDot(995));
        assertEquals("00000000", CounterDB.convertTick(-6));
        assertEquals("00:00:00.00", CounterDB.convertTickDot(-6));
        assertEquals("99595999", CounterDB.convertTick(CounterDB.MAX_TIME));
        assertEquals("99:59:59.99", CounterDB.convertTickDot(CounterDB.MAX_TIME + 1000));
    }

    @Test
    public void gapsDropLeadingZeroUnitsAndAreEmptyForTheFirstOrATinyGap() {
        // A previous tick of -1 gives no gap, and a 4 ms gap rounds to zero hundredths, so it is
        // also empty.
        assertEquals("", CounterDB.convertGapTime(1000, -1));
        assertEquals("", CounterDB.convertGapTime(1004, 1000));
        assertEquals("+ 00.01", CounterDB.convertGapTime(1005, 1000));
        assertEquals("+ 01.23", CounterDB.convertGapTime(2234, 1000));
        assertEquals("+ 01:01.23", CounterDB.convertGapTime(62234, 1000));
        assertEquals("+ 01:00:00.00", CounterDB.convertGapTime(3601000, 1000));
    }

    @Test
    public void savedRecordsAreClampedAndLoadInTheirOrder() {
        ArrayList<Long> saved = new ArrayList<>(Arrays.asList(5L, -3L, CounterDB.MAX_TIME + 1000L));
        for (long i = 3; i < 12; i++) saved.add(i * 100);
        CounterDB db = new CounterDB(RuntimeEnvironment.getApplication());
        // Deleting first keeps rows from an earlier run out of the loaded list.
        db.deleteDB();
        db.openDB();
        db.saveRecord(1, saved);
        db.recycle();

        db = new CounterDB(RuntimeEnvironment.getApplication());
        db.openDB();
        // The list starts with a stray 1, so the equality below shows that loadRecord replaces the
        // list's contents rather than appending to them.
        ArrayList<Long> loaded = new ArrayList<>(Arrays.asList(1L));
        db.loadRecord(1, loaded);
        ArrayList<Long> empty = new ArrayList<>();
        db.loadRecord(2, empty);
        db.recycle();

        // The caller's list is left unchanged; only the stored copy has -3 raised to 0.
        assertEquals(-3L, (long) saved.get(1));
        saved.set(1, 0L);
        saved.set(2, (long) CounterDB.MAX_TIME);
        assertEquals(saved, loaded);
        assertEquals(0, empty.size());
    }
}
