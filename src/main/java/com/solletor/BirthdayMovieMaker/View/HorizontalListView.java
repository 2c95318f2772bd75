/*
 * Lays out every adapter cell at once in a single horizontal row inside the scroll view, with no
 * recycling. A tap on a cell becomes an item click that carries the cell's position and id.
 */
package com.solletor.BirthdayMovieMaker.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * The filter strip: a horizontally scrolling row with one cell per adapter item; a tap on a cell
 * reaches the item click listener with the cell's position.
 */
public class HorizontalListView extends HorizontalScrollView {
    private final LinearLayout row;
    private AdapterView.OnItemClickListener listener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(final ListAdapter adapter) {
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // A null convertView makes the adapter build a fresh cell for each position. Calling
            // setAdapter again clears the row and rebuilds every cell.
            View cell = adapter.getView(position, null, row);
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is read at tap time, so it may be set before or after the
                    // adapter. The AdapterView argument is passed as null.
                    if (listener != null) {
                        listener.onItemClick(null, view, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(cell);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }
}
