package net.elleria.camilibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * A clickable text on a background whose colour shows its state: a disabled view (such as the
 * current tab) is lit, a pressed one is light and an enabled one is dark.
 */
public class CLBgView extends CLTextView {
    public CLBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setGravity(Gravity.CENTER);
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Checked after super so the colour follows the new state. Enabled is tested first, so a
        // disabled view stays lit even while pressed.
        if (!isEnabled()) setBackgroundColor(0xFF2E7DBA);
        else if (isPressed()) setBackgroundColor(0xFF707070);
        else setBackgroundColor(0xFF383838);
    }
}
