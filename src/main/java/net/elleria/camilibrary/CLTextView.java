/*
 * A TextView subclass that adds no behaviour; both constructors only pass their arguments through
 * to TextView.
 */
package net.elleria.camilibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of the library's layouts.
 */
public class CLTextView extends TextView {
    public CLTextView(Context context) {
        super(context);
    }

    public CLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
