/*
 * Drives MainActivity under Robolectric with the choreographer paused, so display updates and
 * stamps follow only the clock that idle moves. The tests read state the way a user sees it.
 * Digits are decoded from the drawable names of the digit images. Stored stamps are read from
 * CounterDB after a Menu key press makes the screen save. Between them the tests cover counting,
 * undo and reset, the 999 cap, the count ratio, the stopwatch and its stop at the maximum, saving
 * on close and on pause, and the buttons that open other screens.
 */
package net.elleria.CamiCounter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // Frames then come only as the clock is moved, so stamps and the stopwatch read exact times.
        ShadowChoreographer.setPaused(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    private static void idle(long ms) {
        // Moves the looper's fake clock on by ms and runs each main-looper task that falls due
        // along the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The digits that the images under the given ids show, read from their drawables' names. */
    static String digits(View root, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            // Each digit image's background was created from a drawable whose entry name ends in
            // the digit it shows, so the name's last character is that digit.
            int resId = shadowOf(root.findViewById(id).getBackground()).getCreatedFromResId();
            String name = root.getResources().getResourceEntryName(resId);
            sb.append(name.charAt(name.length() - 1));
        }
        return sb.toString();
    }

    private String count(int counterId) {
        // Counters show four digit images, so a count of 7 reads as 0007.
        return digits(activity.findViewById(counterId), R.id.Count_1, R.id.Count_2, R.id.Count_3, R.id.Count_4);
    }

    private String timer() {
        // Eight digits give hours, minutes, seconds and hundredths with no separators, so 1 min
        // 1.234 s reads as 00010123.
        return digits(activity.findViewById(R.id.LayTimer), R.id.Hour_1, R.id.Hour_2, R.id.Min_1, R.id.Min_2,
                R.id.Sec_1, R.id.Sec_2, R.id.Mili_1, R.id.Mili_2);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private boolean key(int action, int code) {
        return activity.dispatchKeyEvent(new KeyEvent(action, code));
    }

    /** Saves through the Menu key, as the app does before the record screen, and reads a counter's stamps. */
    private ArrayList<Long> savedStamps(int no) {
        // The key's return value is ignored here; only the save it triggers matters.
        key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU);
        CounterDB db = new CounterDB(activity.getApplicationContext());
        db.openDB();
        ArrayList<Long> stamps = new ArrayList<>();
        db.loadRecord(no, stamps);
        db.recycle();
        return stamps;
    }

    @Test
    public void startShowsZeroCountersStopwatchButtonsAndBanner() {
        idle(100);
        assertEquals("0000", count(R.id.LayCounter1));
        assertEquals("0000", count(R.id.LayCounter2));
        assertEquals("00000000", timer());
        // The help, record and both Dec buttons show even at zero counts, while every ratio text
        // starts hidden.
        for (int id : new int[] {R.id.LayHelp, R.id.LayRecord, R.id.LayDec1, R.id.LayDec2}) {
            assertEquals(View.VISIBLE, activity.findViewById(id).getVisibility());
        }
        for (int id : new int[] {R.id.TxtRate, R.id.TxtRate1, R.id.TxtRate2}) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
        idle(100);
        FrameLayout holder = activity.findViewById(R.id.adView_Holder);
        // The holder's first child must be the banner view, and it must already have been laid out
        // with a height.
        assertTrue(holder.getChildAt(0) instanceof AdView);
        assertTrue(holder.getChildAt(0).getHeight() > 0);
        // Runs the full pause, resume, stop and destroy sequence with the banner attached.
        controller.pause().resume().pause().stop().destroy();
    }

    @Test
    public void mainCounterTapsStampsResetsRemovesAndFollowsVolumeKeys() {
        click(R.id.LayTimer);
        idle(1234);
        click(R.id.LayCounter1);
        assertEquals("0001", count(R.id.LayCounter1));
        assertEquals(Arrays.asList(1234L), savedStamps(1));

        // Volume keys count too. The down event and the up event are both consumed, yet the pair
        // adds only one count. That count is stamped at 1234 like the tap before it, since the
        // clock has not moved.
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        idle(1000);
        click(R.id.LayCounter1);
        assertEquals("0003", count(R.id.LayCounter1));
        assertEquals(Arrays.asList(1234L, 1234L, 2234L), savedStamps(1));

        // A Dec tap and a Volume Down each remove the newest stamp, taking 1234, 1234, 2234 back
        // to 1234 alone.
        click(R.id.LayDec1);
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals("0001", count(R.id.LayCounter1));
        assertEquals(Arrays.asList(1234L), savedStamps(1));

        // A long click clears the main counter and every stamp stored for it.
        activity.findViewById(R.id.LayCounter1).performLongClick();
        assertEquals("0000", count(R.id.LayCounter1));
        assertEquals(0, savedStamps(1).size());
    }

    @Test
    public void countersStopAt999() {
        // The 1000th tap is ignored: both the count and the stored stamps stop at 999.
        for (int i = 0; i < 1000; i++) click(R.id.LayCounter1);
        assertEquals("0999", count(R.id.LayCounter1));
        assertEquals(999, savedStamps(1).size());
    }

    @Test
    public void subCounterTapsResetsAndRemoves() {
        click(R.id.LayCounter2);
        click(R.id.LayCounter2);
        click(R.id.LayCounter2);
        click(R.id.LayDec2);
        // The sub counter keeps its own stamps under record 2 and leaves the main counter at zero.
        assertEquals("0002", count(R.id.LayCounter2));
        assertEquals(2, savedStamps(2).size());
        assertEquals("0000", count(R.id.LayCounter1));

        activity.findViewById(R.id.LayCounter2).performLongClick();
        assertEquals("0000", count(R.id.LayCounter2));
        assertEquals(0, savedStamps(2).size());
    }

    @Test
    public void ratioShowsWithBothCountsAndHidesOtherwise() {
        for (int i = 0; i < 3; i++) click(R.id.LayCounter1);
        // While the sub counter is zero, the ratios stay hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.TxtRate1).getVisibility());
        click(R.id.LayCounter2);
        click(R.id.LayCounter2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.TxtRate).getVisibility());
        // 3 / 2 gives 1.50, and 2 / 3 is 0.666…, shown rounded to 0.67.
        assertEquals("M / S\n1.50", ((TextView) activity.findViewById(R.id.TxtRate1)).getText().toString());
        assertEquals("S / M\n0.67", ((TextView) activity.findViewById(R.id.TxtRate2)).getText().toString());

        activity.findViewById(R.id.LayCounter1).performLongClick();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.TxtRate2).getVisibility());
    }

    @Test
    public void stopwatchStartsStopsAndResets() {
        click(R.id.LayTimer);
        idle(61234);
        click(R.id.LayTimer);
        // Stopped at 61234 ms, the display shows 00:01:01.23, and it holds while the clock runs on
        // another 5000 ms.
        assertEquals("00010123", timer());
        idle(5000);
        assertEquals("00010123", timer());

        click(R.id.LayTimer);
        idle(1000);
        // Restarting resumes from the stopped time, not from zero: 61234 + 1000 = 62234 ms, shown
        // as 00010223.
        assertEquals("00010223", timer());

        activity.findViewById(R.id.LayTimer).performLongClick();
        idle(1000);
        // After the long click the display is zero, and it is still zero a second later.
        assertEquals("00000000", timer());
    }

    @Test
    public void stopwatchStopsItselfAtTheMaximum() {
        // Closing the setUp screen first puts its own save on close before the preferences written
        // next, not after them.
        controller.pause().stop().destroy();
        SharedPreferences config = RuntimeEnvironment.getApplication().getSharedPreferences("Config", Context.MODE_PRIVATE);
        // Stores a running stopwatch whose Tick makes uptimeMillis() - Tick equal MAX_TIME - 100,
        // so the rebuilt screen reaches the maximum 100 ms after it opens.
        config.edit().putBoolean("RunTime", true)
                .putLong("Tick", SystemClock.uptimeMillis() - CounterDB.MAX_TIME + 100).commit();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        idle(200);
        // 200 ms on, the elapsed time is past the maximum, yet the display shows 99:59:59.99.
        assertEquals("99595999", timer());
        // This call is made only for its Menu-key save. That save stores the stopped state checked
        // below: RunTime false and Tick at least MAX_TIME.
        savedStamps(1);
        assertFalse(config.getBoolean("RunTime", true));
        assertTrue(config.getLong("Tick", 0) >= CounterDB.MAX_TIME);
    }

    @Test
    public void closingOrPausingSavesAndReopeningRestoresWithTheStopwatchRunning() {
        click(R.id.LayTimer);
        idle(2000);
        click(R.id.LayCounter1);
        click(R.id.LayCounter2);
        click(R.id.LayCounter2);
        controller.pause().stop().destroy();

        idle(3000);
        ActivityController<MainActivity> reopened = Robolectric.buildActivity(MainActivity.class).setup();
        activity = reopened.get();
        idle(100);
        assertEquals("0001", count(R.id.LayCounter1));
        assertEquals("0002", count(R.id.LayCounter2));
        // The stopwatch kept running while no screen existed: 2000 ms before closing, 3000 ms
        // closed and 100 ms after reopening make 5100 ms, shown as 00000510.
        assertEquals("00000510", timer());
        assertEquals(Arrays.asList(2000L, 2000L), savedStamps(2));

        // A process killed in the background gets no onDestroy, so the pause alone must save.
        click(R.id.LayCounter1);
        // Only pause runs here, with no stop or destroy, and the next screen must still show the
        // count of 2.
        reopened.pause();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("0002", count(R.id.LayCounter1));
    }

    @Test
    public void helpRecordAndMenuOpenTheirScreens() {
        click(R.id.LayHelp);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), next.getComponent().getClassName());

        click(R.id.LayCounter1);
        click(R.id.LayRecord);
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
        // After tapping Record, Count1 in the Config preferences already holds 1, so the counts
        // are saved as the record screen opens.
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("Config", 0).getInt("Count1", 0));

        // The Menu key is consumed and opens the same record screen.
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(RecordActivity.class.getName(), next.getComponent().getClassName());
    }
}
