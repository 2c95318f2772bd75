/*
 * Supplies a grid with one image cell per drawable id in the list it is given. getItem hands back
 * that id boxed as an Integer, and getItemId is just the position.
 */
package com.solletor.BirthdayMovieMaker.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solletor.BirthdayMovieMaker.R;

import java.util.ArrayList;

/**
 * Grid of drawables, one cell per id in the list; getItem returns the id.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<Integer> ids;

    public StickerAdapter(Context context, ArrayList<Integer> ids) {
        this.context = context;
        this.ids = ids;
    }

    public int getCount() {
        return ids.size();
    }

    public Object getItem(int position) {
        return ids.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled cell is offered. A reused cell still shows its old
        // picture, so the image is set below on every call.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.theme_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.img_theme)).setImageResource(ids.get(position));
        return convertView;
    }
}
