/*
 * ArrayAdapter that hands each row's view creation and recycling to the row's
 * RecordBaseItem.loadView. clearListBaseItem calls detachedView on every item and is invoked when
 * the owning pager page leaves the window.
 */
package net.elleria.CamiCounter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

public class RecordListAdapter extends ArrayAdapter<RecordBaseItem> {

    public RecordListAdapter(Context context, List<RecordBaseItem> objects) {
        // Resource id 0 is passed because getView is overridden, so the base class's layout
        // resource is not used for rows.
        super(context, 0, objects);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        Object obj = getItem(position);
        if(obj instanceof RecordBaseItem) {
            return 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is forwarded so the item can reuse a recycled row instead of inflating one.
        return getItem(position).loadView(getContext(), position, convertView);
    }

    public void clearListBaseItem() {
        for(int i = 0; i < getCount(); i++) {
            RecordBaseItem item = getItem(i);
            item.detachedView();
        }
    }
}
