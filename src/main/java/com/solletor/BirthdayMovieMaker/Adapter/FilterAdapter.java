/*
 * Builds the cells of a filter picker from a list of FilterModel items. getView inflates a
 * theme_item cell and passes its img_theme image view to one Effects method, chosen by the cell's
 * position. getCount and getItem read the list given to the constructor, which the adapter keeps
 * by reference rather than copying, so the cell count follows that list's current size.
 */
package com.solletor.BirthdayMovieMaker.Adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solletor.BirthdayMovieMaker.Model.Effects;
import com.solletor.BirthdayMovieMaker.Model.FilterModel;
import com.solletor.BirthdayMovieMaker.R;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter {
    Context context;
    ArrayList<FilterModel> frames;
    private LayoutInflater inflater;
    private ViewHolder viewholder;

    public class ViewHolder {
        ImageView img_gallery;

        public ViewHolder() {
        }
    }

    public FilterAdapter(Context c, ArrayList<FilterModel> frame) {
        this.context = c;
        this.frames = frame;
        // Obtained once here and reused for every new cell inflated in getView.
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.frames.size();
    }

    public Object getItem(int position) {
        return this.frames.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, e.g. the third cell has id 2.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is inflated only when no recycled one is given. It is inflated without a
        // parent, so no parent layout params are applied to its root.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.theme_item, null);
        }
        ImageView img_editing = convertView.findViewById(R.id.img_theme);
        BitmapFactory.decodeResource(this.context.getResources(), this.frames.get(position).getThumbId());
        // Position picks the effect, and the Effects method numbers do not follow the positions.
        // Positions 0 to 2 map to none, 1 and 2, then the numbers skip, so position 3 uses
        // applyEffect4 and position 7 uses applyEffect9. A position above 18 matches no branch,
        // and its image gets no effect call.
        if (position == 0) {
            img_editing = Effects.applyEffectNone(img_editing);
        }
        if (position == 1) {
            img_editing = Effects.applyEffect1(img_editing);
        }
        if (position == 2) {
            img_editing = Effects.applyEffect2(img_editing);
        }
        if (position == 3) {
            img_editing = Effects.applyEffect4(img_editing);
        }
        if (position == 4) {
            img_editing = Effects.applyEffect5(img_editing);
        }
        if (position == 5) {
            img_editing = Effects.applyEffect6(img_editing);
        }
        if (position == 6) {
            img_editing = Effects.applyEffect7(img_editing);
        }
        if (position == 7) {
            img_editing = Effects.applyEffect9(img_editing);
        }
        if (position == 8) {
            img_editing = Effects.applyEffect11(img_editing);
        }
        if (position == 9) {
            img_editing = Effects.applyEffect12(img_editing);
        }
        if (position == 10) {
            img_editing = Effects.applyEffect14(img_editing);
        }
        if (position == 11) {
            img_editing = Effects.applyEffect15(img_editing);
        }
        if (position == 12) {
            img_editing = Effects.applyEffect16(img_editing);
        }
        if (position == 13) {
            img_editing = Effects.applyEffect17(img_editing);
        }
        if (position == 14) {
            img_editing = Effects.applyEffect18(img_editing);
        }
        if (position == 15) {
            img_editing = Effects.applyEffect19(img_editing);
        }
        if (position == 16) {
            img_editing = Effects.applyEffect20(img_editing);
        }
        if (position == 17) {
            img_editing = Effects.applyEffect21(img_editing);
        }
        if (position == 18) {
            Effects.applyEffect22(img_editing);
        }
        return convertView;
    }
}
