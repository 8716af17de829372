package com.calnelio.fanyi.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Measured as tall as all its rows, so the enclosing scrolling parent, not the grid, does the
 * scrolling.
 */
public class GridviewCustom extends GridView {

    public GridviewCustom(Context context) {
        super(context);
    }

    public GridviewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the grid take its full height so it can sit inside a scrolling parent
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right two bits because a measure spec keeps its mode in the top two
        // bits.
        super.onMeasure(widthMeasureSpec, measureSpec);
    }
}
