/*
 * Exercises the slide editor under Robolectric, after TestApp has written red, green and blue
 * pictures and opened the editor with picker rows 0, 1 and 2 ticked. Each test clicks or touches
 * editor views, then checks the preview's colour, its colour filter, dialogs, toasts, the static
 * MainActivity.image_uris list or the intents the editor started. The preview colour comes from
 * TestApp.shown, which rounds each channel to 0 or 255 so JPEG noise can't change a result. The
 * teardown stops the editor's slideshow thread so that it can't post a frame into the next test.
 */
package com.solletor.BirthdayMovieMaker;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.solletor.BirthdayMovieMaker.TestApp.BLUE;
import static com.solletor.BirthdayMovieMaker.TestApp.GREEN;
import static com.solletor.BirthdayMovieMaker.TestApp.RED;
import static com.solletor.BirthdayMovieMaker.TestApp.click;
import static com.solletor.BirthdayMovieMaker.TestApp.idle;
import static com.solletor.BirthdayMovieMaker.TestApp.shown;
import static com.solletor.BirthdayMovieMaker.TestApp.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solletor.BirthdayMovieMaker.Utility.Utils;
import com.solletor.BirthdayMovieMaker.View.HorizontalListView;
import com.solletor.BirthdayMovieMaker.activity.MainActivity;
import com.solletor.BirthdayMovieMaker.activity.VideoEditingActivity;
import com.solletor.BirthdayMovieMaker.dynamicgrid.DynamicGridView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Native graphics make bitmaps hold real pixels, which shown(), the colour-filter checks and the
 * sticker frame bitmaps read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    /**
     * Reassigned by a test that restarts the editor, so the teardown stops the editor that is live
     * at the end.
     */
    private VideoEditingActivity editor;
    private ImageView preview;

    @Before
    public void openEditor() throws Exception {
        // Resets the shared static state and writes the pictures before the picker lists them; the
        // tests expect the preview to start on red, so row 0 is taken to be the red picture.
        TestApp.pictures(RED, GREEN, BLUE);
        editor = TestApp.openEditor(0, 1, 2);
        preview = editor.findViewById(R.id.imagepreview);
    }

    @After
    public void stopSlideshow() throws Exception {
        // Clears the editor's private flag field and joins its thread t; it returns at once if
        // setup never built an editor.
        TestApp.stopSlideshow(editor);
    }

    @Test
    public void playShowsOneImagePerSlideTimeAndPauseStops() throws Exception {
        // After this click the first slide, red, is expected to be in the preview before play
        // starts.
        click(editor, R.id.button1);
        assertEquals(RED, shown(preview));
        click(editor, R.id.btnvideoplay);
        // Polls at most 60 times at 50 ms, about 3 s, and runs the main looper between sleeps so
        // frames posted by the slideshow thread are drawn; it stops early once green shows.
        for (int i = 0; i < 60 && shown(preview) != GREEN; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(GREEN, shown(preview));
        // A second press is expected to pause: after 1.5 s with the looper run, the preview must
        // still show green and not move on to blue.
        click(editor, R.id.btnvideoplay);
        Thread.sleep(1500);
        idle();
        assertEquals(GREEN, shown(preview));
    }

    @Test
    public void playPressedAgainWithinASlideTimeRunsOneSlideshowOnly() throws Exception {
        click(editor, R.id.button1);
        click(editor, R.id.btnvideoplay);
        click(editor, R.id.btnvideoplay);
        click(editor, R.id.btnvideoplay);
        // Waits until the preview has left red, then gives any further slideshow 300 ms to step
        // once more; the test expects green, so only one slideshow may be advancing.
        for (int i = 0; i < 60 && shown(preview) == RED; i++) {
            Thread.sleep(50);
            idle();
        }
        Thread.sleep(300);
        idle();
        assertEquals(GREEN, shown(preview));
    }

    @Test
    public void customSlideTimeRefusesAnEmptyEntryAndShowsTheValue() {
        // With the seconds field left empty, close must show the toast and leave the dialog open;
        // with 5 entered it closes and button5 shows "5".
        click(editor, R.id.button5);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.close).performClick();
        assertEquals("Enter Second..", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.secedt)).setText("5");
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
        TextView button5 = editor.findViewById(R.id.button5);
        assertEquals("5", button5.getText().toString());
        // A click on button3 is expected to reset button5's label to " ? ".
        click(editor, R.id.button3);
        assertEquals(" ? ", button5.getText().toString());
    }

    /**
     * Returns "none" for no filter, otherwise the 20 values of the colour matrix as text, so two
     * views compare equal exactly when their matrices match; any filter that isn't a
     * ColorMatrixColorFilter makes the cast throw.
     */
    private static String look(ImageView view) {
        ColorFilter filter = view.getColorFilter();
        if (filter == null) {
            return "none";
        }
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) filter).getColorMatrix(matrix);
        return Arrays.toString(matrix.getArray());
    }

    @Test
    public void filterStripShowsEachEffectAndATapAppliesIt() {
        click(editor, R.id.imgfilter);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llfilter).getVisibility());
        // The list's first child is taken as the row that holds the effect cells.
        ViewGroup cells = (ViewGroup) ((HorizontalListView) editor.findViewById(R.id.hvEffect)).getChildAt(0);
        assertEquals(19, cells.getChildCount());
        Set<String> looks = new HashSet<>();
        for (int i = 0; i < 19; i++) {
            looks.add(look(cells.getChildAt(i).findViewById(R.id.img_theme)));
        }
        // Nineteen looks in a set of size 19 proves that no two cells share a matrix, and that at
        // most one cell has no filter.
        assertEquals(19, looks.size());
        View cell = cells.getChildAt(3);
        // A tap made from raw touch events on cell 3 must put that cell's matrix on the preview.
        touch(cell, ACTION_DOWN, 5, 5);
        touch(cell, ACTION_UP, 5, 5);
        assertEquals(look(cell.findViewById(R.id.img_theme)), look(preview));
        // Cell 0 is expected to be the plain effect: clicking it removes the preview's filter.
        cells.getChildAt(0).performClick();
        assertNull(preview.getColorFilter());
    }

    @Test
    public void themeGridLaysTheFrameOverThePreviewAndBackCloses() {
        // The theme dialog lists 18 frames; clicking position 2 must close it and load
        // R.drawable.bi3 into the frame image over the preview.
        click(editor, R.id.frame_f1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.grid_More_Apps);
        assertEquals(18, grid.getAdapter().getCount());
        grid.performItemClick(null, 2, 2);
        assertFalse(dialog.isShowing());
        ImageView frame = editor.findViewById(R.id.img);
        assertEquals(R.drawable.bi3, shadowOf(frame.getDrawable()).getCreatedFromResId());
        click(editor, R.id.frame_f1);
        dialog = ShadowDialog.getLatestDialog();
        // Opens the dialog a second time to check that its back view alone closes it.
        dialog.findViewById(R.id.back_dialog_theme).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Opens the sticker dialog, checks its 30 choices, picks one and runs the looper so the
     * sticker view is added to the frame.
     */
    private void addSticker(int position) {
        click(editor, R.id.sticker);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.grid_More_Apps);
        assertEquals(30, grid.getAdapter().getCount());
        grid.performItemClick(null, position, position);
        idle();
    }

    /** Stickers are 128 px squares, added at the frame's centre. */
    @Test
    public void stickersMoveComeToTopDeleteAndLeaveEditOnATapOnTheFrame() {
        // Both stickers start at the centre and the second one is on top, so first is child 0.
        FrameLayout frame = editor.findViewById(R.id.frameLayout3);
        addSticker(0);
        addSticker(1);
        View first = frame.getChildAt(0);
        int cx = frame.getWidth() / 2;
        int cy = frame.getHeight() / 2;
        // The alpha byte of cy - 140 is 0, since a 128 px sticker centred at cy spans cy - 64 to
        // cy + 64.
        assertEquals(0, Utils.getMainFrameBitmap(frame).getPixel(cx, cy - 140) >>> 24);
        // The press at the centre grabs the top sticker; moved up 100 it spans cy - 164 to cy -
        // 36, so cy - 140 becomes opaque (alpha 255) while the corner (5, 5) stays clear.
        touch(frame, ACTION_DOWN, cx, cy);
        touch(frame, ACTION_MOVE, cx, cy - 100);
        touch(frame, ACTION_UP, cx, cy - 100);
        assertEquals(255, Utils.getMainFrameBitmap(frame).getPixel(cx, cy - 140) >>> 24);
        assertEquals(0, Utils.getMainFrameBitmap(frame).getPixel(5, 5) >>> 24);

        // cy + 40 now lies only inside the first sticker, so this tap brings it to the top and
        // makes it child 1.
        touch(frame, ACTION_DOWN, cx, cy + 40);
        touch(frame, ACTION_UP, cx, cy + 40);
        // A tap on the first sticker's lower-left corner; the order is checked only after it, so
        // this tap must leave the first sticker on top.
        touch(frame, ACTION_DOWN, cx - 64, cy + 64);
        touch(frame, ACTION_UP, cx - 64, cy + 64);
        assertSame(first, frame.getChildAt(1));

        // A tap on empty frame at (5, 5) leaves edit mode, so the next tap on the first sticker's
        // top-left corner must not delete anything.
        touch(frame, ACTION_DOWN, 5, 5);
        touch(frame, ACTION_UP, 5, 5);
        // That corner lies on the left edge of both stickers; the first is on top, so it takes the
        // touch.
        touch(frame, ACTION_DOWN, cx - 64, cy - 64);
        touch(frame, ACTION_UP, cx - 64, cy - 64);
        assertEquals(2, frame.getChildCount());
        // With the first sticker selected again, a press on its top-left corner alone removes it
        // and detaches it from the window.
        touch(frame, ACTION_DOWN, cx - 64, cy - 64);
        assertEquals(1, frame.getChildCount());
        assertFalse(first.isAttachedToWindow());
    }

    @Test
    public void dragInThePositionGridSwapsTheSlides() {
        // A copy of the static list, since image_uris is reordered in place.
        List<Uri> before = Arrays.asList(MainActivity.image_uris.toArray(new Uri[0]));
        // Long-presses slide 0 and drops it on slide 2; the order must become 2, 1, 0 in the list
        // and in the grid's adapter.
        Dialog dialog = TestApp.dragSlide(editor, 0, 2);
        DynamicGridView grid = dialog.findViewById(R.id.gridviewimages);
        assertEquals(Arrays.asList(before.get(2), before.get(1), before.get(0)), MainActivity.image_uris);
        assertEquals(before.get(2), grid.getAdapter().getItem(0));
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void addImagesReplacesThemWithThePickersResult() {
        // The picker is started with the three chosen uris; a tap on row 0 then leaves two, with
        // green first, so the tap is taken to untick the red picture.
        click(editor, R.id.addimage);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(3, request.intent.getParcelableArrayListExtra("image_uris").size());
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, TestApp.pick(request.intent, 0));
        assertEquals(2, MainActivity.image_uris.size());
        assertEquals(GREEN, shown(preview));
    }

    @Test
    public void backButtonAndBackKeyClearTheMusicAndCloseTheEditor() {
        // A static field, set here so the test can see that closing the editor clears it.
        VideoEditingActivity.musicuri = "/track.mp3";
        click(editor, R.id.ic_back);
        assertTrue(editor.isFinishing());
        assertNull(VideoEditingActivity.musicuri);
        // A second editor for the back-key path; it is stored in the field so the teardown stops
        // this one.
        editor = TestApp.start(VideoEditingActivity.class, new Intent(editor, VideoEditingActivity.class));
        VideoEditingActivity.musicuri = "/track.mp3";
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertNull(VideoEditingActivity.musicuri);
    }

    @Test
    public void musicTabOpensItsBarWithTheAdStandInsShowingNothing() {
        // The music tab must show its player bar without starting any other activity.
        click(editor, R.id.imgMusic);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.llMusicPlayer).getVisibility());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
