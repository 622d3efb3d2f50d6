/*
 * Stand-in for the Wear widget library, which is not served: a RecyclerView that, with edge items
 * centering on, pads its top and bottom so that its first and last rows can sit at its vertical
 * centre.
 */
package android.support.wear.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class WearableRecyclerView extends RecyclerView {
    private boolean mEdgeItemsCenteringEnabled;

    public WearableRecyclerView(Context context) {
        this(context, null);
    }

    public WearableRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WearableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isEdgeItemsCenteringEnabled() {
        return mEdgeItemsCenteringEnabled;
    }

    public void setEdgeItemsCenteringEnabled(boolean isEnabled) {
        mEdgeItemsCenteringEnabled = isEnabled;
        setClipToPadding(!isEnabled);
        if (!isEnabled) {
            setPadding(getPaddingLeft(), 0, getPaddingRight(), 0);
        }
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mEdgeItemsCenteringEnabled && getChildCount() > 0) {
            // Rows are as high as the first one shown: half the rest of the height goes above
            // the first row and below the last.
            View row = getChildAt(0);
            int edge = (getHeight() - row.getHeight()) / 2;
            if (edge != getPaddingTop() || edge != getPaddingBottom()) {
                setPadding(getPaddingLeft(), edge, getPaddingRight(), edge);
            }
        }
    }
}
