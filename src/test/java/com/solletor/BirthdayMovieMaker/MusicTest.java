/*
 * Tests the music path: a track picked from the media store through the editor, a clip cut from it
 * in the ringtone cutter, its playback next to the preview, and the audio stream that ffprobe
 * finds in the made video. The machine's ffmpeg writes real audio files, and their lengths are
 * registered with ShadowMediaPlayer because Robolectric's media player decodes nothing. The editor
 * is held through its ActivityController so tests can pause, resume and recreate it after the
 * static VideoEditingActivity.musicuri changes, then expect the editor to show the clip. Each test
 * ends by stopping the slideshow thread and deleting clip.mp3.
 */
package com.solletor.BirthdayMovieMaker;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static com.solletor.BirthdayMovieMaker.TestApp.BLUE;
import static com.solletor.BirthdayMovieMaker.TestApp.GREEN;
import static com.solletor.BirthdayMovieMaker.TestApp.RED;
import static com.solletor.BirthdayMovieMaker.TestApp.click;
import static com.solletor.BirthdayMovieMaker.TestApp.idle;
import static com.solletor.BirthdayMovieMaker.TestApp.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solletor.BirthdayMovieMaker.Utility.Utils;
import com.solletor.BirthdayMovieMaker.activity.VideoEditingActivity;
import com.solletor.BirthdayMovieMaker.ringtoneCutter.FileSaveDialog;
import com.solletor.BirthdayMovieMaker.ringtoneCutter.RingEditActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    /**
     * The cutter is expected to save clips here, and musicuri is compared with this path verbatim.
     */
    private static final String RINGTONES = "/sdcard/media/audio/ringtones/";
    /**
     * Kept for pause, resume and recreate; editor is reassigned after a recreate.
     */
    private ActivityController<VideoEditingActivity> controller;
    private VideoEditingActivity editor;

    /** Stands for the device's media store: any audio row it is asked for is the test's track. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * Set before the provider is registered; every query row returns it.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        /**
         * Ignores the uri and selection and answers one row; the row has one value, so the
         * projection must name one column, as MatrixCursor rejects a row whose length differs from
         * its column count.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * Every uri is reported as MP3 audio.
         */
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void openEditor() throws Exception {
        // Also clears musicuri and FileSaveDialog.nameAudio before the editor opens.
        TestApp.pictures(RED, GREEN, BLUE);
        controller = TestApp.openEditorController(0, 1, 2);
        editor = controller.get();
    }

    @After
    public void cleanUp() throws Exception {
        // File.delete returns false without error when no clip was made.
        TestApp.stopSlideshow(editor);
        new File(RINGTONES + "clip.mp3").delete();
    }

    /** The device's decoder: a player of the source reports the length that ffprobe reads. */
    private static void decodable(String source, String path) throws Exception {
        // The source must match the string the app hands to the player: the file Uri for the
        // picked track, the plain path for a clip. The length is ffprobe's seconds times 1000, so
        // 3.0 s gives 3000 ms, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source),
                new ShadowMediaPlayer.MediaInfo((int) (TestApp.seconds(path) * 1000), 0));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Music tab, add music: the permission is asked, granted, and a 10 s track is picked. */
    private RingEditActivity pickTrack() throws Exception {
        // A 10 s sine of 440 Hz in the public Music folder.
        File track = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "track.mp3");
        track.getParentFile().mkdirs();
        TestApp.run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=frequency=440:duration=10", track.getPath());
        MediaStoreStandIn.path = track.getPath();
        decodable(Uri.fromFile(track).toString(), track.getPath());
        // Queries to the media store authority now reach MediaStoreStandIn, so the picked row
        // resolves to the track's path.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        click(editor, R.id.imgMusic);
        click(editor, R.id.btnAddAudio);
        // The first press only requests READ_EXTERNAL_STORAGE; once it is granted, the second
        // press starts the ACTION_PICK.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(editor).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        click(editor, R.id.btnAddAudio);
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // Row id 1 is arbitrary, as the provider ignores the uri.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "1")));
        assertEquals(track.getPath(), VideoEditingActivity.musicuri);
        // The editor is expected to hand the track to RingEditActivity; that started intent opens
        // the cutter.
        return TestApp.start(RingEditActivity.class, shadowOf(editor).getNextStartedActivity());
    }

    private String madeVideo() throws Exception {
        // Makes the video through VideoTest.done and returns the first entry of the app's video
        // folder.
        VideoTest.done(editor);
        return Utils.listAllVideo(Utils.AppFolder + "/" + Utils.VideoFolder).get(0);
    }

    @Test
    public void aClipCutFromTheTrackPlaysWithThePreviewAndGoesIntoTheVideo() throws Exception {
        RingEditActivity cutter = pickTrack();
        assertEquals("track.mp3", text(cutter, R.id.txtTrack));
        // The 10 s track is shown as 0:10.
        assertEquals("Length 0:10", text(cutter, R.id.txtLength));
        ((SeekBar) cutter.findViewById(R.id.seekStart)).setProgress(2000);
        ((SeekBar) cutter.findViewById(R.id.seekEnd)).setProgress(5000);
        // Start 2000 ms and end 5000 ms give a 3 s clip, checked below to within 0.1 s.
        click(cutter, R.id.btnSave);
        Dialog name = ShadowDialog.getLatestDialog();
        ((EditText) name.findViewById(R.id.filename)).setText("clip");
        // Saving under the name "clip" must close the cutter and set musicuri to the ringtones
        // path.
        name.findViewById(R.id.save).performClick();
        assertTrue(cutter.isFinishing());
        assertEquals(RINGTONES + "clip.mp3", VideoEditingActivity.musicuri);
        assertEquals(3.0, TestApp.seconds(RINGTONES + "clip.mp3"), 0.1);

        decodable(RINGTONES + "clip.mp3", RINGTONES + "clip.mp3");
        // The clip's length is registered under its plain path before the editor resumes and reads
        // musicuri.
        controller.pause().resume();
        idle();
        assertEquals("clip.mp3", text(editor, R.id.audiopathtitle));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.music_seek_bar).getVisibility());
        SeekBar seek = editor.findViewById(R.id.seekAudio);
        // The seek bar's maximum is the clip length in ms, 3000, within 100.
        assertEquals(3000, seek.getMax(), 100);
        click(editor, R.id.imgPlayAudio);
        // mediaPlayer and flag are private fields, read by reflection.
        MediaPlayer player = TestApp.field(editor, "mediaPlayer");
        assertTrue(player.isPlaying());
        assertTrue((Boolean) TestApp.field(editor, "flag"));
        // A press at three quarters of the bar gives about 2250 of 3000, above 1500, and the
        // player must seek to the same position within 100 ms.
        touch(seek, ACTION_DOWN, seek.getWidth() * 0.75f, seek.getHeight() / 2f);
        touch(seek, ACTION_MOVE, seek.getWidth() * 0.75f, seek.getHeight() / 2f);
        assertTrue(seek.getProgress() > 1500);
        assertEquals(seek.getProgress(), player.getCurrentPosition(), 100);

        String video = madeVideo();
        // ffprobe lists one codec type per line, so the video must hold one video and one audio
        // stream, about 8 s long.
        assertEquals("video\naudio", TestApp.streams(video));
        assertEquals(8.0, TestApp.seconds(video), 0.2);
    }

    @Test
    public void leavingTheCutterWithoutSavingLeavesNoMusicAndASilentVideo() throws Exception {
        // Backing out of the cutter must leave no music, and the video made afterwards has only a
        // video stream.
        pickTrack().onBackPressed();
        assertNull(VideoEditingActivity.musicuri);
        controller.pause().resume();
        assertEquals("video", TestApp.streams(madeVideo()));
    }

    /** A clip as the cutter leaves it, picked up when the editor comes back, then played. */
    private MediaPlayer playReturnedClip() throws Exception {
        // -y lets ffmpeg overwrite a clip left by an earlier run.
        new File(RINGTONES).mkdirs();
        TestApp.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "sine=duration=3", RINGTONES + "clip.mp3");
        // Sets the statics to what a save in the cutter leaves, then resumes the editor so it
        // picks the clip up.
        FileSaveDialog.nameAudio = "clip";
        VideoEditingActivity.musicuri = RINGTONES + "clip.mp3";
        decodable(RINGTONES + "clip.mp3", RINGTONES + "clip.mp3");
        controller.pause().resume();
        idle();
        click(editor, R.id.imgPlayAudio);
        return TestApp.field(editor, "mediaPlayer");
    }

    @Test
    public void theAddMusicButtonRemovesTheClipAgain() throws Exception {
        playReturnedClip();
        // With a clip chosen, the add button removes it: no title, the seek bar hidden, the play
        // button visible and the plus icon back.
        click(editor, R.id.btnAddAudio);
        assertNull(VideoEditingActivity.musicuri);
        assertEquals("", text(editor, R.id.audiopathtitle));
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.music_seek_bar).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btnvideoplay).getVisibility());
        ImageView add = editor.findViewById(R.id.btnAddAudio);
        assertEquals(R.drawable.music_plus, shadowOf(add.getDrawable()).getCreatedFromResId());
    }

    /** As after a turn of the device: a new editor, with the clip still chosen. */
    private void recreateWithClip() throws Exception {
        playReturnedClip();
        // The statics survive recreate, so the new editor must still hold the clip; it is stored
        // so the teardown stops it.
        editor = controller.recreate().get();
        idle();
    }

    @Test
    public void aRecreatedEditorPutsTheClipIntoTheVideo() throws Exception {
        recreateWithClip();
        assertEquals("video\naudio", TestApp.streams(madeVideo()));
    }

    @Test
    public void aRecreatedEditorRemovesTheClip() throws Exception {
        recreateWithClip();
        click(editor, R.id.btnAddAudio);
        assertNull(VideoEditingActivity.musicuri);
    }

    @Test
    public void theBackKeyPausesTheMusic() throws Exception {
        // The back key must pause the playing clip and clear musicuri.
        MediaPlayer player = playReturnedClip();
        assertTrue(player.isPlaying());
        editor.onBackPressed();
        assertFalse(player.isPlaying());
        assertNull(VideoEditingActivity.musicuri);
    }
}
