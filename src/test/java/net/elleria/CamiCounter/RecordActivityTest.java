/*
 * Fills both counters in MainActivity and opens RecordActivity from the intent that the Record
 * button starts. It then checks the record screen's two pager pages, its tab strip and bar, its
 * back area and its share action. A row is read as its five texts joined by bars, and the row's
 * stripe is read from its background view's colour. The paused choreographer and idle keep each
 * stamp at an exact millisecond.
 */
package net.elleria.CamiCounter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    private MainActivity main;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private void tap(int id) {
        main.findViewById(id).performClick();
    }

    /** Main: stamps at 1.234 s and 2.234 s; Sub: at 2.234 s and 63.234 s. */
    private void stampBothCounters() {
        tap(R.id.LayTimer);
        idle(1234);
        tap(R.id.LayCounter1);
        idle(1000);
        tap(R.id.LayCounter1);
        tap(R.id.LayCounter2);
        idle(61000);
        tap(R.id.LayCounter2);
    }

    private RecordActivity openRecords() {
        tap(R.id.LayRecord);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Robolectric records the started intent without starting anything, so the record screen
        // is built from that intent by hand.
        RecordActivity record = Robolectric.buildActivity(RecordActivity.class, intent).setup().get();
        idle(100);
        return record;
    }

    private static RecordPagerItem page(RecordActivity record, int index) {
        // Takes the pager's children as the pages, main at index 0 and sub at 1.
        return (RecordPagerItem) ((ViewGroup) record.findViewById(R.id.PagerRecord)).getChildAt(index);
    }

    /** A row's texts, "|" between them. */
    private static String row(RecordPagerItem page, int index) {
        View row = ((ListView) page.findViewById(R.id.ListRecord)).getChildAt(index);
        StringBuilder sb = new StringBuilder();
        // Each row splits the time and the gap at the dot, so 00:00:01.23 arrives as 00:00:01. and
        // 23.
        for (int id : new int[] {R.id.TxtCount, R.id.TxtRecord1, R.id.TxtRecord2, R.id.TxtRecGap1, R.id.TxtRecGap2}) {
            sb.append(((TextView) row.findViewById(id)).getText()).append('|');
        }
        return sb.toString();
    }

    private static int stripe(RecordPagerItem page, int index) {
        View row = ((ListView) page.findViewById(R.id.ListRecord)).getChildAt(index);
        return ((ColorDrawable) row.findViewById(R.id.BgBack).getBackground()).getColor();
    }

    @Test
    public void recordButtonSavesAndListsEachCountersStamps() {
        stampBothCounters();
        RecordActivity record = openRecords();

        RecordPagerItem pageMain = page(record, 0);
        // The first row has no earlier stamp, so both gap texts are empty. The second row shows
        // 2234 - 1234 = 1000 ms as + 01. and 00.
        assertEquals("1|00:00:01.|23|||", row(pageMain, 0));
        assertEquals("2|00:00:02.|23|+ 01.|00|", row(pageMain, 1));
        // Rows alternate: the first row's background is fully transparent and the second is a
        // translucent black with alpha 0x50.
        assertEquals(0x00000000, stripe(pageMain, 0));
        assertEquals(0x50000000, stripe(pageMain, 1));
        assertEquals(View.INVISIBLE, pageMain.findViewById(R.id.LayNoRec).getVisibility());

        RecordPagerItem pageSub = page(record, 1);
        assertEquals("1|00:00:02.|23|||", row(pageSub, 0));
        // 63234 - 2234 = 61000 ms, so the sub gap carries minutes: + 01:01. and 00.
        assertEquals("2|00:01:03.|23|+ 01:01.|00|", row(pageSub, 1));
    }

    @Test
    public void emptyPagesShowTheNoRecordOverlay() {
        RecordActivity record = openRecords();
        for (int i = 0; i < 2; i++) {
            // Each page with no stamps shows its no-record overlay over an empty list.
            assertEquals(View.VISIBLE, page(record, i).findViewById(R.id.LayNoRec).getVisibility());
            assertEquals(0, ((ListView) page(record, i).findViewById(R.id.ListRecord)).getCount());
        }
    }

    /** Robolectric draws no frames, so the pager's scroll is moved on as a frame's draw would. */
    private static void scroll(ViewPager pager) {
        idle(1000);
        // computeScroll needs the scroller's time to have passed, so the clock moves first; the
        // second idle runs main-looper work that falls due after the scroll settles.
        pager.computeScroll();
        idle(100);
    }

    @Test
    public void tabsSwitchPagesDisableTheCurrentTabAndMoveTheBar() {
        RecordActivity record = openRecords();
        ViewPager pager = record.findViewById(R.id.PagerRecord);
        View tabMain = record.findViewById(R.id.BtnMain);
        View tabSub = record.findViewById(R.id.BtnSub);
        View bar = record.findViewById(R.id.BarTap);
        int width = pager.getWidth();
        // At start the main page is current, so its tab is the disabled one. The bar spans the
        // first tab, its width equal to where the sub tab begins.
        assertFalse(tabMain.isEnabled());
        assertTrue(tabSub.isEnabled());
        assertEquals(0, bar.getLeft());
        assertEquals(tabSub.getLeft(), bar.getWidth());

        tabSub.performClick();
        scroll(pager);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabMain.isEnabled());
        assertFalse(tabSub.isEnabled());
        // On the sub page the bar has moved by half the pager's width, onto the sub tab's left
        // edge.
        assertEquals(width / 2, bar.getLeft());
        assertEquals(tabSub.getLeft(), bar.getLeft());

        tabMain.performClick();
        scroll(pager);
        assertEquals(0, pager.getCurrentItem());
        assertFalse(tabMain.isEnabled());
        assertEquals(0, bar.getLeft());
    }

    @Test
    public void backAreaClosesTheScreen() {
        RecordActivity record = openRecords();
        idle(500);
        record.findViewById(R.id.LayBack).performClick();
        assertTrue(record.isFinishing());
    }

    @Test
    public void shareSendsBothListsAsTextThroughAChooserIgnoringQuickRepeats() {
        stampBothCounters();
        RecordActivity record = openRecords();
        View share = record.findViewById(R.id.LayShare);
        share.performClick();

        Intent chooser = shadowOf(record).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's title comes from the share_rec string, and the send intent travels inside
        // it as EXTRA_INTENT.
        assertEquals(record.getString(R.string.share_rec), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The text holds a [Main] block and a [Sub] block, split by a blank line. Each stamp is
        // its count, time and gap, separated by commas, and each block's first stamp ends with an
        // empty gap.
        assertEquals("[Main]\n1,00:00:01.23,\n2,00:00:02.23,+ 01.00\n\n[Sub]\n1,00:00:02.23,\n2,00:01:03.23,+ 01:01.00\n",
                send.getStringExtra(Intent.EXTRA_TEXT));

        // A second tap 499 ms after the first starts nothing, while one at 500 ms starts a new
        // chooser.
        idle(499);
        share.performClick();
        assertNull(shadowOf(record).getNextStartedActivity());
        idle(1);
        share.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(record).getNextStartedActivity().getAction());
    }
}
