/*
 * Lays out a horizontal list with equal left and right padding that place an item of the given
 * width in the middle of the parent.
 */
package app.belsavan.barometerandaltimeter.views.extensions;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {
    private int mParentWidth;
    private int mItemWidth;

    public CustomLinearLayoutManager(Context context, int parentWidth, int itemWidth) {
        super(context);
        this.mParentWidth = parentWidth;
        this.mItemWidth = itemWidth;
        setOrientation(LinearLayoutManager.HORIZONTAL);
    }

    @Override
    public int getPaddingLeft() {
        // For example, parent 1080 and item 300 give round(540 - 150) = 390 on each side.
        return Math.round(mParentWidth / 2f - mItemWidth / 2f);
    }

    @Override
    public int getPaddingRight() {
        return getPaddingLeft();
    }
}
