/*
 * Shows two recorded tick lists from CounterDB, record sets 1 and 2, as two swipeable pages with
 * tab buttons and a sliding bar under the tabs, and shares both as plain text. onCreate must run
 * loadRecord before the pager adapter is set, because the adapter pulls arItems1 or arItems2
 * through onPagerListener whenever it builds a page. Page scrolls move the bar and page selection
 * toggles the tab buttons. onDestroy empties both lists and detaches the adapter.
 */
package net.elleria.CamiCounter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.elleria.camilibrary.CLActivity;
import net.elleria.camilibrary.CLBgView;
import net.elleria.camilibrary.CLSmartLayout;

public class RecordActivity extends CLActivity {
    private CLSmartLayout slBack;
    private CLSmartLayout slShare;

    private CLBgView bvBtnMain;
    private CLBgView bvBtnSub;
    private View vBarTap;
    private ViewPager vpPager;

    private OnSmartClickListener onBack = new OnSmartClickListener() {
        @Override
        public void onSmartClick(View v) {
            onBackPressed();
        }
    };

    private OnSmartClickListener onShare = new OnSmartClickListener() {
        @Override
        public void onSmartClick(View v) {
            // Builds a "[Main]" section and then a "[Sub]" section, one "count,record,gap" line
            // per item, from the same lists the pages display.
            String sLog = "[Main]\n";
            for(int i = 0; i < arItems1.size(); i++) {
                RecordBaseItem item = arItems1.get(i);
                sLog += item.sCnt + "," + item.sRec + "," + item.sGap + "\n";
            }
            sLog += "\n[Sub]\n";
            for(int i = 0; i < arItems2.size(); i++) {
                RecordBaseItem item = arItems2.get(i);
                sLog += item.sCnt + "," + item.sRec + "," + item.sGap + "\n";
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, sLog);

            // The chooser lets the user pick the receiving app and is titled from the share_rec
            // string.
            Intent chooser = Intent.createChooser(intent, getString(R.string.share_rec));
            startActivity(chooser);
        }
    };

    private ViewPager.OnPageChangeListener onPageChange = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // position is the page at the left edge and positionOffset the fraction scrolled
            // towards the next page, so the bar follows a drag continuously.
            setBarTapPosition(position, positionOffset);
        }
        @Override
        public void onPageSelected(int position) {
            // The tab for the page already shown is disabled, so only the other tab stays
            // clickable; page 0 is Main and page 1 is Sub.
            bvBtnMain.setEnabled(position != 0);
            bvBtnSub.setEnabled(position != 1);
        }
        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private RecordPagerAdapter.IRecordPagerAdapterListener onPagerListener = new RecordPagerAdapter.IRecordPagerAdapterListener() {
        @Override
        public ArrayList<RecordBaseItem> onPagerListItemArray(int _iPage) {
            // Any page index other than 0 receives arItems2.
            return (_iPage == 0)? arItems1: arItems2;
        }
    };

    private View.OnClickListener onBtnTab = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any clicked view other than bvBtnMain selects page 1.
            vpPager.setCurrentItem((v == bvBtnMain)? 0: 1);
        }
    };

    private ArrayList<RecordBaseItem> arItems1;
    private ArrayList<RecordBaseItem> arItems2;

    // region Activity
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);

        slBack = findViewById(R.id.LayBack);
        slBack.setOnClickListener(onBack);
        slShare = findViewById(R.id.LayShare);
        slShare.setOnClickListener(onShare);

        // Loading Record.
        loadRecord();

        bvBtnMain = findViewById(R.id.BtnMain);
        bvBtnSub = findViewById(R.id.BtnSub);
        bvBtnMain.setOnClickListener(onBtnTab);
        bvBtnSub.setOnClickListener(onBtnTab);
        vBarTap = findViewById(R.id.BarTap);

        vpPager = findViewById(R.id.PagerRecord);
        vpPager.setAdapter(new RecordPagerAdapter(getBaseContext(), 2, onPagerListener));
        vpPager.addOnPageChangeListener(onPageChange);
        // Called by hand so the tab buttons and the bar start in the page 0 state, without waiting
        // for a page change event.
        onPageChange.onPageSelected(0);
        setBarTapPosition(0, 0.0f);
    }

    @Override
    protected void onDestroy() {
        // Both lists are emptied before the adapter is removed, and super.onDestroy runs last.
        arItems1.clear();
        arItems2.clear();
        vpPager.setAdapter(null);
        super.onDestroy();
    }
    // endregion

    //region Private Methods
    private void setBarTapPosition(int _iPage, float _fOff) {
        // Bar width is 720 layout units, each tab takes half of it.
        int iPos = (int)(_fOff * CLSmartLayout.UNIT_WIDTH / 2.0f) + (_iPage * CLSmartLayout.UNIT_WIDTH / 2);
        // iPos is _fOff times half of UNIT_WIDTH plus _iPage times half of UNIT_WIDTH. Page 0 at
        // offset 0.5 gives UNIT_WIDTH/4, and page 1 at offset 0 gives UNIT_WIDTH/2. The position
        // is passed to setFrame as text and then applied to the bar view.
        CLSmartLayout.LayoutParams layParam = (CLSmartLayout.LayoutParams)vBarTap.getLayoutParams();
        layParam.setFrame(0, iPos + "");
        layParam.applyToView(vBarTap);
    }

    /**
     * Turns each stored tick into a row holding a 1-based count, the tick formatted by
     * convertTickDot, and the gap to the previous tick.
     */
    private void loadRecord() {
        ArrayList<Long> alTickMain = new ArrayList<Long>();
        ArrayList<Long> alTickSub = new ArrayList<Long>();

        CounterDB cDB = new CounterDB(getApplicationContext());
        cDB.openDB();
        cDB.loadRecord(1, alTickMain);
        cDB.loadRecord(2, alTickSub);
        // The database is recycled as soon as both tick lists are read; nothing later in this
        // class queries it.
        cDB.recycle();

        arItems1 = new ArrayList<RecordBaseItem>();
        arItems2 = new ArrayList<RecordBaseItem>();

        for(int i = 0; i < alTickMain.size(); i++) {
            // The first row has no predecessor, so -1 is passed as its previous tick.
            int iPrevTick = (i > 0)? alTickMain.get(i - 1).intValue(): -1;
            String sRecGap = CounterDB.convertGapTime(alTickMain.get(i).intValue(), iPrevTick);
            RecordBaseItem item = new RecordBaseItem("" + (i + 1)
                    , CounterDB.convertTickDot(alTickMain.get(i).intValue())
                    , sRecGap);
            arItems1.add(item);
        }

        for(int i = 0; i < alTickSub.size(); i++) {
            int iPrevTick = (i > 0)? alTickSub.get(i - 1).intValue(): -1;
            String sRecGap = CounterDB.convertGapTime(alTickSub.get(i).intValue(), iPrevTick);
            RecordBaseItem item = new RecordBaseItem("" + (i + 1)
                    , CounterDB.convertTickDot(alTickSub.get(i).intValue())
                    , sRecGap);
            arItems2.add(item);
        }

        // The raw tick lists are local and are not needed once the rows are built.
        alTickMain.clear();
        alTickSub.clear();
    }
    //endregion
}
