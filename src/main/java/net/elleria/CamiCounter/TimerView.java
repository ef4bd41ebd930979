/*
 * Shows a time as eight digit images: two each for hours, minutes, seconds and fractions. setTime
 * formats a tick with CounterDB.convertTick, and printTime maps the first eight characters of the
 * result, in order, onto the image views. Each character selects a drawable named "digit_" plus
 * its digit value, looked up by name at run time.
 */
package net.elleria.CamiCounter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;

import net.elleria.camilibrary.CLSmartLayout;

public class TimerView extends CLSmartLayout {
    private CLSmartLayout slParent;
    private ImageView ivHour1;
    private ImageView ivHour2;
    private ImageView ivMin1;
    private ImageView ivMin2;
    private ImageView ivSec1;
    private ImageView ivSec2;
    private ImageView ivMili1;
    private ImageView ivMili2;

    public TimerView(Context ctx) {
        super(ctx);
        initView(ctx);
    }

    public TimerView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        initView(ctx);
    }

    private void initView(Context ctx) {
        LayoutInflater inflate = LayoutInflater.from(ctx);
        // Inflating with attach set to true returns the root, so slParent is this view.
        slParent = (CLSmartLayout)inflate.inflate(R.layout.view_timer, this, true);

        ivHour1 = findViewById(R.id.Hour_1);
        ivHour2 = findViewById(R.id.Hour_2);
        ivMin1 = findViewById(R.id.Min_1);
        ivMin2 = findViewById(R.id.Min_2);
        ivSec1 = findViewById(R.id.Sec_1);
        ivSec2 = findViewById(R.id.Sec_2);
        ivMili1 = findViewById(R.id.Mili_1);
        ivMili2 = findViewById(R.id.Mili_2);
    }

    private void setDigitResId(ImageView _iv, int _cNum) {
        // A missing digit view is skipped, so layouts without every digit view still work.
        if(_iv == null) return;
        // Subtracts the code of '0'; for example '7' (0x37) becomes 7 and selects "digit_7".
        int iNum = _cNum - 0x30;

        // getIdentifier returns 0 when no drawable has that name, and setBackgroundResource(0)
        // then clears the background.
        int iResId = getResources().getIdentifier("digit_" + iNum, "drawable", getContext().getPackageName());
        _iv.setBackgroundResource(iResId);
    }

    private void printTime(String _sInput) {
        ImageView[] aryImgView = { ivHour1, ivHour2, ivMin1, ivMin2, ivSec1, ivSec2, ivMili1, ivMili2 };
        for(int i = 0; i < aryImgView.length; i++) {
            // Reads code points at indices 0 to 7, so the input must hold at least eight
            // characters or codePointAt throws.
            setDigitResId(aryImgView[i], _sInput.codePointAt(i));
        }
    }

    public void setTime(int _iTick) {
        printTime(CounterDB.convertTick(_iTick));
    }
}
