/*
 * Draws a rounded outline that a listener can recolour. Each drawable-state change and each size
 * change is passed to the listener, which may call setStrokeColor to repaint. With no listener
 * set, the outline keeps its starting half-transparent grey.
 */
package net.elleria.camilibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A rounded outline. Its listener hears when its drawable state (pressed with its parent) or its
 * size changes, and sets the outline's colour.
 */
public class CLRoundView extends View {
    /**
     * Either callback may fire before the view is drawn, so a listener can set the colour before
     * the first onDraw.
     */
    public interface ICLRoundViewListener {
        void onDrawableStateChanged(CLRoundView clrView);
        void onSizeChanged(CLRoundView clrView, int w, int h);
    }

    private ICLRoundViewListener listener = null;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public CLRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 2 dp, scaled by the display density, so a density of 2 gives a 4 px line.
        mPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0x80808080);
    }

    public void setListener(ICLRoundViewListener clrListener) {
        listener = clrListener;
    }

    public void setStrokeColor(int nColor) {
        mPaint.setColor(nColor);
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (listener != null) listener.onDrawableStateChanged(this);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) listener.onSizeChanged(this, w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so the rect is inset by half the stroke; a 4 px line
        // then sits 2 px in and is not clipped at the view's edges. The 8 dp corner radius is
        // recomputed on every draw.
        float fHalf = mPaint.getStrokeWidth() / 2;
        float fRadius = 8 * getResources().getDisplayMetrics().density;
        mRect.set(fHalf, fHalf, getWidth() - fHalf, getHeight() - fHalf);
        canvas.drawRoundRect(mRect, fRadius, fRadius, mPaint);
    }
}
