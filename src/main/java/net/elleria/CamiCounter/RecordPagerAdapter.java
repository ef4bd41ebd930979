/*
 * PagerAdapter with a fixed page count. Each page is a new RecordPagerItem whose list is filled
 * from the array the listener supplies for that position. The page view itself is the key object,
 * so isViewFromObject compares views and destroyItem just removes that view.
 */
package net.elleria.CamiCounter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class RecordPagerAdapter extends PagerAdapter {
    private Context context;
    private int pageCount;

    // Listener.

    public interface IRecordPagerAdapterListener {
        ArrayList<RecordBaseItem> onPagerListItemArray(int _iPage);
    }
    /**
     * Must be set to a non-null listener, because instantiateItem calls it for every page it
     * builds.
     */
    private IRecordPagerAdapterListener listener = null;

    public RecordPagerAdapter(Context context, int _iPageCount, IRecordPagerAdapterListener _listener) {
        this.context = context;
        this.pageCount = _iPageCount;
        this.listener = _listener;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RecordPagerItem pItem = new RecordPagerItem(context);
        // The page view is added to the container before its list is filled.
        container.addView(pItem);
        // The list adapter wraps the listener's list itself, so the rows show exactly what that
        // list holds.
        ArrayList<RecordBaseItem> arItems = listener.onPagerListItemArray(position);
        pItem.getListView().setAdapter(new RecordListAdapter(context, arItems));
        // An empty list shows the no-record layout in place of rows.
        pItem.showNoRecord(arItems.isEmpty());
        return pItem;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
