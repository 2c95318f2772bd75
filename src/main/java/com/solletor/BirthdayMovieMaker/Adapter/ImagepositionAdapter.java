/*
 * Shows a grid of image Uris through the dynamic grid base adapter. Each cell is a square one
 * third of the screen wide, and Glide fills it from the item's string form. The width is read from
 * the display when a cell is first inflated, then shared by the holder and the Glide call.
 */
package com.solletor.BirthdayMovieMaker.Adapter;

import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solletor.BirthdayMovieMaker.R;
import com.solletor.BirthdayMovieMaker.dynamicgrid.BaseDynamicGridAdapter;

import java.util.ArrayList;

public class ImagepositionAdapter extends BaseDynamicGridAdapter {
    private Context mContext;
    public ArrayList<Uri> frames = new ArrayList();
    /**
     * Screen width in pixels. getView sets it before any ViewHolder is built, since the holder
     * constructor divides it by 3.
     */
    private int width;

    private class ViewHolder {
        private ImageView image;
        private TextView titleText;

        private ViewHolder(View view) {
            this.image = view.findViewById(R.id.image);
            this.image.setLayoutParams(new RelativeLayout.LayoutParams(ImagepositionAdapter.this.width / 3, ImagepositionAdapter.this.width / 3));
        }
    }

    public ImagepositionAdapter(Context c, ArrayList<Uri> frame, int columnCount) {
        super(c, frame, columnCount);
        this.mContext = c;
        this.frames = frame;
    }

    public View getView(int Position, View convertView, ViewGroup viewGroup) {
        View rowView = convertView;
        ViewHolder cellHolder;
        if (rowView == null) {
            DisplayMetrics metrics = this.mContext.getResources().getDisplayMetrics();
            this.width = metrics.widthPixels;
            rowView = LayoutInflater.from(getContext()).inflate(R.layout.image, null);
            cellHolder = new ViewHolder(rowView);
            rowView.setTag(cellHolder);
        } else {
            cellHolder = (ViewHolder) rowView.getTag();
        }
        // Decodes at the same square size as the view and center-crops, e.g. a screen 1080 px wide
        // gives 360 by 360. The launcher icon shows until the load ends.
        Glide.with(this.mContext).load(getItem(Position).toString()).override(this.width / 3, this.width / 3).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(cellHolder.image);
        return rowView;
    }
}
