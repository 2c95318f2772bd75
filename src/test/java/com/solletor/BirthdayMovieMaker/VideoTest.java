/*
 * Runs the video editor end to end under Robolectric with native graphics, so bitmaps hold real
 * pixels. The first test makes three solid-colour pictures, opens them in the editor, reorders the
 * slides and adds a filter, a theme frame and a sticker. It then presses Done and checks the
 * rendered JPEG frames, the single MP4 and the hand-off to the creations list. A second test
 * checks the timer text format.
 */
package com.solletor.BirthdayMovieMaker;

import static com.solletor.BirthdayMovieMaker.TestApp.BLUE;
import static com.solletor.BirthdayMovieMaker.TestApp.GREEN;
import static com.solletor.BirthdayMovieMaker.TestApp.RED;
import static com.solletor.BirthdayMovieMaker.TestApp.click;
import static com.solletor.BirthdayMovieMaker.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.solletor.BirthdayMovieMaker.Utility.Utils;
import com.solletor.BirthdayMovieMaker.activity.MycreationActivity;
import com.solletor.BirthdayMovieMaker.activity.VideoEditingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import cn.pedant.SweetAlert.SweetAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTest {
    private VideoEditingActivity editor;

    @After
    public void stopSlideshow() throws Exception {
        TestApp.stopSlideshow(editor);
    }

    /** Presses Done and returns the success dialog once the video is made. */
    static SweetAlertDialog done(VideoEditingActivity editor) throws Exception {
        click(editor, R.id.done);
        // The instanceof check runs first so the cast only sees a SweetAlertDialog, and a
        // SweetAlertDialog of any other alert type keeps the wait going.
        TestApp.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == SweetAlertDialog.SUCCESS_TYPE);
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the tab button, which opens a dialog, then clicks the grid item at position in that
     * newest dialog, passing the position as the id too; idle runs queued main-looper work so the
     * choice is applied before the next step.
     */
    private static void pickInDialog(VideoEditingActivity editor, int tab, int position) {
        click(editor, tab);
        ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid_More_Apps)).performItemClick(null, position, position);
        idle();
    }

    /**
     * Compares the blue, green and red bytes (shifts 0, 8, 16) separately, each within 24, and
     * ignores alpha; e.g. yellow 0xFFFFFF00 against 0xFFF0F010 passes, as the differences are 16,
     * 15 and 15.
     */
    private static void assertColour(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(expected >> shift & 0xFF, actual >> shift & 0xFF, 24);
        }
    }

    @Test
    public void doneRendersEachSlideWithItsLayersInOrderAndEncodesThem() throws Exception {
        TestApp.pictures(RED, GREEN, BLUE);
        editor = TestApp.openEditor(0, 1, 2);
        TestApp.dragSlide(editor, 0, 2).dismiss();
        click(editor, R.id.imgfilter);
        ViewGroup strip = editor.findViewById(R.id.hvEffect);
        ((ViewGroup) strip.getChildAt(0)).getChildAt(3).performClick();
        pickInDialog(editor, R.id.frame_f1, 2);
        pickInDialog(editor, R.id.sticker, 0);
        SweetAlertDialog success = done(editor);

        String frames = Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.ImageFolder + "/image_";
        Bitmap theme = BitmapFactory.decodeResource(editor.getResources(), R.drawable.bi3);
        Bitmap sticker = BitmapFactory.decodeResource(editor.getResources(), R.drawable.s1);
        // Negatives of the slide colours: blue gives yellow, green magenta, red cyan. Four frames
        // come from three slides, with the first slide filling two, so after the drag the slides
        // are expected to run blue, green, red.
        int[] negated = {Color.YELLOW, Color.YELLOW, Color.MAGENTA, Color.CYAN};
        for (int n = 0; n < 4; n++) {
            Bitmap frame = BitmapFactory.decodeFile(frames + n + ".jpg");
            assertEquals(640, frame.getWidth());
            assertColour(negated[n], frame.getPixel(150, 150));
            // The theme pixel at (5,160) is expected at twice its coordinates in the 640-wide
            // frame, and the sticker's (64,64) at (320,320).
            assertColour(theme.getPixel(5, 160), frame.getPixel(10, 320));
            assertColour(sticker.getPixel(64, 64), frame.getPixel(320, 320));
        }
        ArrayList<String> videos = Utils.listAllVideo(Utils.AppFolder + "/" + Utils.VideoFolder);
        assertEquals(1, videos.size());
        assertTrue(videos.get(0).matches(".*/Birthday_video_[0-9_]+\\.mp4"));
        // The MP4 must last 8 seconds within 0.2, and its only expected stream is video, so no
        // audio track.
        assertEquals(8.0, TestApp.seconds(videos.get(0)), 0.2);
        assertEquals("video", TestApp.streams(videos.get(0)));

        // Confirming the success dialog must finish the editor. The test then starts the next
        // activity from the intent that Robolectric recorded, and that list must show the one
        // video.
        success.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        idle();
        assertTrue(editor.isFinishing());
        MycreationActivity mycreation = TestApp.start(MycreationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, ((ListView) mycreation.findViewById(R.id.listVideo)).getCount());
    }

    @Test
    public void timerShowsMinutesAndSecondsAndHoursFromAnHourOn() {
        // 999 ms truncates to 0:00, seconds always take two digits, and an hour field appears only
        // from 3600000 ms on, so 3601000 gives 1:00:01.
        assertEquals("0:00", Utils.milliSecondsToTimer(999));
        assertEquals("1:05", Utils.milliSecondsToTimer(65000));
        assertEquals("59:59", Utils.milliSecondsToTimer(3599000));
        assertEquals("1:00:01", Utils.milliSecondsToTimer(3601000));
    }
}
