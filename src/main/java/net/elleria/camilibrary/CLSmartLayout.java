package net.elleria.camilibrary;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A layout whose children are placed by frames in units, the screen being UNIT_WIDTH units wide
 * whatever its pixels, so a screen keeps its proportions everywhere. A frame is "left,top,width,
 * height" (app:layout_frame) from the layout's own corner; a child with no frame is laid out as in
 * a FrameLayout.
 */
public class CLSmartLayout extends FrameLayout {
    /**
     * Every frame value is in 720ths of the screen's width.
     */
    public static final int UNIT_WIDTH = 720;

    public CLSmartLayout(Context context) {
        super(context);
    }

    public CLSmartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Pixels per unit come from the screen's width, not the layout's. On a 1080-pixel-wide
        // screen the scale is 1.5, so a frame width of 200 units becomes 300 px.
        float fScale = (float)getResources().getDisplayMetrics().widthPixels / UNIT_WIDTH;
        // Frames are turned into pixels before every measure, so a frame changed through setFrame
        // takes effect on the next layout.
        for (int i = 0; i < getChildCount(); i++) {
            ViewGroup.LayoutParams lp = getChildAt(i).getLayoutParams();
            if (lp instanceof LayoutParams) ((LayoutParams)lp).toPixels(fScale);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Children inflated inside this layout get these params, so their app:layout_frame is read.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // A child added in code without params fills the layout and has no frame.
        return new LayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams lp) {
        return new LayoutParams(lp);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams lp) {
        // Any other params are replaced through generateLayoutParams(ViewGroup.LayoutParams),
        // which keeps their size but gives no frame.
        return lp instanceof LayoutParams;
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        private String[] arFrame = null;     // left, top, width, height in units

        public LayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CLSmartLayout_Layout);
            String strFrame = ta.getString(R.styleable.CLSmartLayout_Layout_layout_frame);
            ta.recycle();
            if (strFrame != null) {
                arFrame = new String[4];
                // A frame with fewer than four parts leaves the rest as "", which toInt reads as
                // 0.
                for (int i = 0; i < 4; i++) arFrame[i] = CLString.token(strFrame, ",", i);
            }
        }

        public LayoutParams(ViewGroup.LayoutParams lp) {
            super(lp);
        }

        /**
         * A child may leave out its size, as a framed one does: it then fills the layout.
         */
        @Override
        protected void setBaseAttributes(TypedArray ta, int nWidthAttr, int nHeightAttr) {
            // Falls back to MATCH_PARENT where layout_width or layout_height is absent, instead of
            // failing.
            width = ta.getLayoutDimension(nWidthAttr, MATCH_PARENT);
            height = ta.getLayoutDimension(nHeightAttr, MATCH_PARENT);
        }

        /**
         * Sets one value of the frame: 0 left, 1 top, 2 width, 3 height, in units.
         */
        public void setFrame(int nIndex, String strValue) {
            // Only for a child inflated with a frame. Without one, arFrame is null.
            arFrame[nIndex] = strValue;
        }

        /**
         * Puts the frame in force on the view, which is laid out again.
         */
        public void applyToView(View view) {
            // Setting the params again requests a layout, and onMeasure then converts the changed
            // frame.
            view.setLayoutParams(this);
        }

        private void toPixels(float fScale) {
            if (arFrame == null) return;
            // Top-left gravity, so the margins place the child from the layout's corner whatever
            // gravity it was given.
            gravity = Gravity.TOP | Gravity.LEFT;
            // Each value is rounded on its own, so one frame's left plus width can differ by a
            // pixel from the next frame's left.
            leftMargin = Math.round(CLString.toInt(arFrame[0]) * fScale);
            topMargin = Math.round(CLString.toInt(arFrame[1]) * fScale);
            width = Math.round(CLString.toInt(arFrame[2]) * fScale);
            height = Math.round(CLString.toInt(arFrame[3]) * fScale);
        }
    }
}
