package com.solletor.BirthdayMovieMaker.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Adapter for {@link DynamicGridView}. It keeps its own copy of the items, so reordering
 * the grid never touches the caller's list.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Object> items;

    public BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
        this.context = context;
        // A copy: later changes to the caller's list are not seen here.
        this.items = new ArrayList<Object>(items);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public Context getContext() {
        return context;
    }

    /** Swaps the items at the two positions and refreshes the grid. */
    public void reorderItems(int from, int to) {
        // A swap: the dragged item lands at `to` and the item there goes to `from`. Each step of a
        // drag is one such swap.
        Collections.swap(items, from, to);
        notifyDataSetChanged();
    }
}
