/*
 * Holds one record row's count, record and gap strings and builds or refills that row's list view.
 * It uses a view holder stored in the view's tag, so recycled rows skip the findViewById lookups.
 */
package net.elleria.CamiCounter;

import android.content.Context;
import android.view.View;

import net.elleria.camilibrary.CLString;
import net.elleria.camilibrary.CLTextView;

public class RecordBaseItem {
    public String sCnt;
    public String sRec;
    public String sGap;

    public RecordBaseItem(String _sCnt, String _sRec, String _sGap) {
        sCnt = _sCnt;
        sRec = _sRec;
        sGap = _sGap;
    }

    /**
     * Reassigned on every loadView to the holder of the view just bound, so it refers to the last
     * bound view, which recycling may also hand to other items.
     */
    public ViewHolder mHolder;

    private static class ViewHolder {
        View vBgBack;
        CLTextView tvCount;
        CLTextView tvRecord1;
        CLTextView tvRecord2;
        CLTextView tvRecGap1;
        CLTextView tvRecGap2;
    }

    public View loadView(Context _ctx, int _iPos, View _vInput) {
        View vRet = _vInput;
        // A view is inflated and its holder built only when the list supplies no recycled view;
        // otherwise the holder is read back from the tag.
        if(vRet == null) {
            vRet = View.inflate(_ctx, R.layout.item_record, null);

            mHolder = new ViewHolder();
            mHolder.vBgBack = vRet.findViewById(R.id.BgBack);
            mHolder.tvCount = vRet.findViewById(R.id.TxtCount);
            mHolder.tvRecord1 = vRet.findViewById(R.id.TxtRecord1);
            mHolder.tvRecord2 = vRet.findViewById(R.id.TxtRecord2);
            mHolder.tvRecGap1 = vRet.findViewById(R.id.TxtRecGap1);
            mHolder.tvRecGap2 = vRet.findViewById(R.id.TxtRecGap2);
            vRet.setTag(mHolder);
        } else {
            mHolder = (ViewHolder)vRet.getTag();
        }
        // Odd positions get a translucent black background, which stripes the rows.
        mHolder.vBgBack.setBackgroundColor((_iPos % 2 == 1)? 0x50000000: 0x00000000);
        mHolder.tvCount.setText(sCnt);
        // The record and gap strings are each split across two text views with CLString.cutRight
        // and CLString.right, using a length of 2.
        mHolder.tvRecord1.setText(CLString.cutRight(sRec, 2));
        mHolder.tvRecord2.setText(CLString.right(sRec, 2));
        mHolder.tvRecGap1.setText(CLString.cutRight(sGap, 2));
        mHolder.tvRecGap2.setText(CLString.right(sGap, 2));
        return vRet;
    }

    // Nothing to release.
    public void detachedView() {
    }
}
