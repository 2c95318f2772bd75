package com.solletor.BirthdayMovieMaker.Adapter;

import android.app.Activity;

import java.util.ArrayList;

/**
 * Grid of the theme frames; the cells are the same as the sticker grid's.
 */
public class ThemeOverallAdapter extends StickerAdapter {

    /**
     * Takes the frame drawable ids; the list is held as given, not copied.
     */
    public ThemeOverallAdapter(Activity activity, ArrayList<Integer> themes) {
        super(activity, themes);
    }
}
