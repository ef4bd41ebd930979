/*
 * Pager page that inflates item_record_pager into itself, exposes its ListView, and toggles a
 * no-record layout. When the page leaves the window, it asks its RecordListAdapter to detach every
 * item.
 */
package net.elleria.CamiCounter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import net.elleria.camilibrary.CLSmartLayout;

public class RecordPagerItem extends RelativeLayout {
    private RelativeLayout rlMain;
    private ListView lvList;
    private CLSmartLayout slNoRec;

    public RecordPagerItem(Context _ctx) {
        super(_ctx);
        initView(_ctx);
    }

    public RecordPagerItem(Context _ctx, AttributeSet attributeSet) {
        super(_ctx, attributeSet);
        initView(_ctx);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A RecordListAdapter must already be set on the list before the page is detached, because
        // the result is cast and used without a null check.
        RecordListAdapter recAdpt = (RecordListAdapter) lvList.getAdapter();
        recAdpt.clearListBaseItem();
        super.onDetachedFromWindow();
    }

    private void initView(Context _ctx) {
        // View.inflate with a root returns that root, so rlMain is this view itself.
        rlMain = (RelativeLayout)View.inflate(_ctx, R.layout.item_record_pager, this);
        lvList = findViewById(R.id.ListRecord);
        slNoRec = findViewById(R.id.LayNoRec);
    }

    public ListView getListView() { return lvList; }

    public void showNoRecord(boolean _show) {
        // INVISIBLE keeps the no-record layout's space in the page while hiding it.
        slNoRec.setVisibility(_show ? View.VISIBLE : View.INVISIBLE);
    }
}
