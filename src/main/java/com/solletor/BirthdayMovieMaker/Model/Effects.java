/*
 * Gives an ImageView one colour look by building a ColorMatrix and setting it as the view's colour
 * filter, or by clearing the filter for none. The private helpers build the shared saturation,
 * axis-rotation and per-channel scale matrices, and apply sets the filter, so each call replaces
 * the earlier filter rather than adding to it.
 */
package com.solletor.BirthdayMovieMaker.Model;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/**
 * The filter looks: each applyEffect sets its own colour filter on the view and returns the view.
 * The numbering has gaps; FilterAdapter and the editor map strip positions to these names.
 */
public class Effects {

    public static ImageView applyEffectNone(ImageView view) {
        view.clearColorFilter();
        return view;
    }

    /**
     * Saturation 0 turns every pixel into the grey of matching luminance.
     */
    public static ImageView applyEffect1(ImageView view) {
        return saturation(view, 0f);
    }

    /** Sepia: grey, then warmed. */
    public static ImageView applyEffect2(ImageView view) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(0f);
        // postConcat runs the warm scale after the greying, so a grey of 200 comes out as 200,
        // 190, 164.
        m.postConcat(scaleMatrix(1f, 0.95f, 0.82f));
        return apply(view, m);
    }

    /** Negative. */
    public static ImageView applyEffect4(ImageView view) {
        // Each colour channel becomes 255 minus itself, so 30 turns into 225, and alpha is kept.
        return apply(view, new ColorMatrix(new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0}));
    }

    public static ImageView applyEffect5(ImageView view) {
        // A saturation above 1 pushes colours away from grey, while the 0.4 in the next look pulls
        // them toward it.
        return saturation(view, 2f);
    }

    public static ImageView applyEffect6(ImageView view) {
        return saturation(view, 0.4f);
    }

    /** Warm. */
    public static ImageView applyEffect7(ImageView view) {
        return apply(view, scaleMatrix(1.2f, 1f, 0.8f));
    }

    /** Cool. */
    public static ImageView applyEffect9(ImageView view) {
        return apply(view, scaleMatrix(0.8f, 1f, 1.2f));
    }

    /** Brighter by 40 on each channel. */
    public static ImageView applyEffect11(ImageView view) {
        // The offset is added after the channel is scaled, and the filter clamps the result to
        // 0..255, so 230 comes out as 255 rather than 270.
        return apply(view, new ColorMatrix(new float[]{
                1, 0, 0, 0, 40,
                0, 1, 0, 0, 40,
                0, 0, 1, 0, 40,
                0, 0, 0, 1, 0}));
    }

    public static ImageView applyEffect12(ImageView view) {
        // Scales every colour channel to 60 percent, which darkens the picture evenly: 200 becomes
        // 120.
        return apply(view, scaleMatrix(0.6f, 0.6f, 0.6f));
    }

    /** Contrast 1.5 about mid grey. */
    public static ImageView applyEffect14(ImageView view) {
        // The offset of -64 keeps 128 fixed, since 128 times 1.5 minus 64 is 128. Meanwhile 200
        // goes to 236, and 40 goes to -4, which is clamped to 0.
        return apply(view, new ColorMatrix(new float[]{
                1.5f, 0, 0, 0, -64,
                0, 1.5f, 0, 0, -64,
                0, 0, 1.5f, 0, -64,
                0, 0, 0, 1, 0}));
    }

    public static ImageView applyEffect15(ImageView view) {
        return rotate(view, 0);
    }

    public static ImageView applyEffect16(ImageView view) {
        return rotate(view, 1);
    }

    public static ImageView applyEffect17(ImageView view) {
        return rotate(view, 2);
    }

    public static ImageView applyEffect18(ImageView view) {
        // Looks 18 to 20 keep one channel and halve the other two, which tints the picture toward
        // red, green or blue in turn.
        return apply(view, scaleMatrix(1f, 0.5f, 0.5f));
    }

    public static ImageView applyEffect19(ImageView view) {
        return apply(view, scaleMatrix(0.5f, 1f, 0.5f));
    }

    public static ImageView applyEffect20(ImageView view) {
        return apply(view, scaleMatrix(0.5f, 0.5f, 1f));
    }

    /** Red and blue swapped. */
    public static ImageView applyEffect21(ImageView view) {
        return apply(view, new ColorMatrix(new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0}));
    }

    /** Faded and warm. */
    public static ImageView applyEffect22(ImageView view) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(0.5f);
        m.postConcat(scaleMatrix(1.1f, 1f, 0.8f));
        return apply(view, m);
    }

    private static ImageView saturation(ImageView view, float saturation) {
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(saturation);
        return apply(view, m);
    }

    /** Turns the colours 90 degrees about the red (0), green (1) or blue (2) axis. */
    private static ImageView rotate(ImageView view, int axis) {
        ColorMatrix m = new ColorMatrix();
        m.setRotate(axis, 90f);
        return apply(view, m);
    }

    private static ColorMatrix scaleMatrix(float red, float green, float blue) {
        ColorMatrix m = new ColorMatrix();
        m.setScale(red, green, blue, 1f);
        return m;
    }

    private static ImageView apply(ImageView view, ColorMatrix m) {
        // A new filter object is built on each call, and setColorFilter replaces whatever filter
        // the view had.
        view.setColorFilter(new ColorMatrixColorFilter(m));
        return view;
    }
}
