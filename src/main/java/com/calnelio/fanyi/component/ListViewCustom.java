package com.calnelio.fanyi.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Measured as tall as all its items, so the enclosing scrolling parent, not the list, does the
 * scrolling.
 */
public class ListViewCustom extends ListView {

    public ListViewCustom(Context context) {
        super(context);
    }

    public ListViewCustom(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the list take its full height so it can sit inside a scrolling parent
        int measureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The size is shifted right two bits because a measure spec keeps its mode in the top two
        // bits.
        super.onMeasure(widthMeasureSpec, measureSpec);
    }

}
