package com.solletor.BirthdayMovieMaker.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The filter strip: a horizontally scrolling adapter view whose taps reach its item click
 * listener. The framework's Gallery does all of that.
 */
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
