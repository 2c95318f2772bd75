/*
 * Tests the My creation list of made videos: two short test-pattern videos that ffmpeg writes into
 * the app's video folder, opened through the launcher's My creation button. Rows are checked for
 * title and m:ss length, and the play, share and delete buttons for the intents, dialogs, files
 * and toasts they lead to. Robolectric decodes nothing, so each video's length is registered with
 * ShadowMediaMetadataRetriever, and AnsweringScanner replaces MediaScannerConnection.scanFile so a
 * scan is answered at once with a fixed content Uri.
 */
package com.solletor.BirthdayMovieMaker;

import static com.solletor.BirthdayMovieMaker.TestApp.click;
import static com.solletor.BirthdayMovieMaker.TestApp.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solletor.BirthdayMovieMaker.Utility.Utils;
import com.solletor.BirthdayMovieMaker.activity.MainActivity;
import com.solletor.BirthdayMovieMaker.activity.MycreationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;

/**
 * Installs AnsweringScanner for every test in this class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MycreationTest.AnsweringScanner.class)
public class MycreationTest {
    /**
     * The Uri the scanner answers with; share must send exactly this one.
     */
    private static final Uri SCANNED = Uri.parse("content://media/external/video/media/7");

    /** Stands for the device's media scanner, which answers a scan with the file's content Uri. */
    @Implements(MediaScannerConnection.class)
    public static class AnsweringScanner {
        /**
         * The first path of the latest scan.
         */
        static String scanned;

        /**
         * Uses only paths[0] and calls back synchronously on the calling thread, so the share
         * completes inside press(); a null callback would throw NullPointerException.
         */
        @Implementation
        protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                       MediaScannerConnection.OnScanCompletedListener callback) {
            scanned = paths[0];
            callback.onScanCompleted(paths[0], SCANNED);
        }
    }

    private MycreationActivity mycreation;
    private ListView list;
    /**
     * Full paths, where index i is the video shown in row i.
     */
    private final String[] videos = new String[2];

    /** Two videos of 2 s and 3 s in the video folder; My creation opened from the launcher. */
    @Before
    public void openWithTwoVideos() throws Exception {
        // With no colours this only resets storage and the app's static state.
        TestApp.pictures();
        Utils.createDir(Utils.AppFolder + "/" + Utils.VideoFolder);
        for (int i = 0; i < 2; i++) {
            videos[i] = Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.VideoFolder + "/Birthday_video_" + i + ".mp4";
            // Durations 2 + i give 2 s and 3 s, at 64x64 and 5 frames per second.
            TestApp.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "testsrc=duration=" + (2 + i) + ":size=64x64:rate=5",
                    "-pix_fmt", "yuv420p", videos[i]);
            // The device's decoder, which the list asks for each video's length.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(videos[i])),
                    MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(Math.round(TestApp.seconds(videos[i]) * 1000)));
        }
        // Started without an intent; the activity that My creation starts is then built from its
        // intent.
        MainActivity main = TestApp.start(MainActivity.class, null);
        click(main, R.id.btnMyCreation);
        mycreation = TestApp.start(MycreationActivity.class, shadowOf(main).getNextStartedActivity());
        list = mycreation.findViewById(R.id.listVideo);
    }

    /**
     * Rows are read from the list's laid-out children, so row equals child index.
     */
    private String text(int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private void press(int row, int id) {
        list.getChildAt(row).findViewById(id).performClick();
        idle();
    }

    @Test
    public void listsEachVideoWithItsNameAndDuration() {
        assertEquals(2, list.getChildCount());
        assertEquals("Birthday_video_0.mp4", text(0, R.id.txtTitle));
        // A 2 s video shows as 0:02 and a 3 s one as 0:03.
        assertEquals("0:02", text(0, R.id.txtDuration));
        assertEquals("Birthday_video_1.mp4", text(1, R.id.txtTitle));
        assertEquals("0:03", text(1, R.id.txtDuration));
    }

    @Test
    public void playOpensAChooserThatCanReadThatVideo() throws Exception {
        // The chooser wraps a view intent whose content Uri must be readable through the resolver:
        // its bytes equal the length of videos[1].
        press(1, R.id.imgplay);
        Intent chooser = shadowOf(mycreation).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("content", view.getData().getScheme());
        assertTrue((chooser.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = mycreation.getContentResolver().openInputStream(view.getData())) {
            assertEquals(new File(videos[1]).length(), in.readAllBytes().length);
        }
        assertEquals("video/*", view.getType());
        assertTrue(MycreationActivity.clickCheck);
    }

    @Test
    public void shareScansTheFileThenSendsItsContentUri() {
        // Share must scan the video's path first and then send the Uri that the scan returned.
        press(0, R.id.imgShare);
        assertEquals(videos[0], AnsweringScanner.scanned);
        Intent send = shadowOf(mycreation).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(SCANNED, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksRemovesTheFileAndRowAndSaysWhenNoneIsLeft() {
        // "No" closes the dialog and keeps the file; "yes" deletes the file and its row.
        press(0, R.id.imgDelete);
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.delete_no).performClick();
        assertFalse(ask.isShowing());
        assertTrue(new File(videos[0]).exists());
        press(0, R.id.imgDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        idle();
        assertFalse(new File(videos[0]).exists());
        assertEquals(1, list.getChildCount());
        // No toast while one video is left; deleting the last one shows "No Video Found..".
        assertNull(ShadowToast.getTextOfLatestToast());
        press(0, R.id.imgDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_yes).performClick();
        idle();
        assertFalse(new File(videos[1]).exists());
        assertEquals(0, list.getChildCount());
        assertEquals("No Video Found..", ShadowToast.getTextOfLatestToast());
    }
}
