/*
 * Loads the track into a MediaPlayer and sets both seek bars to span its length in milliseconds.
 * It previews the span by seeking to the start and posting a delayed pause. On save it asks for a
 * name and runs FFmpeg to cut the span out. State is shared through VideoEditingActivity.musicuri,
 * which is read at open and on save, and through FileSaveDialog.nameAudio.
 */
package com.solletor.BirthdayMovieMaker.ringtoneCutter;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.arthenica.mobileffmpeg.FFmpeg;
import com.solletor.BirthdayMovieMaker.R;
import com.solletor.BirthdayMovieMaker.Utility.Utils;
import com.solletor.BirthdayMovieMaker.activity.VideoEditingActivity;

import java.io.File;
import java.util.Locale;

/**
 * Cuts a clip out of the track at VideoEditingActivity.musicuri: the two seek bars set its start
 * and end, play lets the span be heard, and save writes it under the name that FileSaveDialog
 * asks for to /sdcard/media/audio/ringtones/NAME.mp3, where the editor picks it up. musicuri then
 * points at the clip; leaving without saving clears it.
 */
public class RingEditActivity extends AppCompatActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private static final String RINGTONE_FOLDER = "/sdcard/media/audio/ringtones/";
    private MediaPlayer player;
    private SeekBar seekStart;
    private SeekBar seekEnd;
    private TextView txtStart;
    private TextView txtEnd;
    private Button btnPlay;
    private final Handler handler = new Handler();
    /**
     * Pauses without seeking, so the next Play seeks back to the start again.
     */
    private final Runnable stopAtEnd = new Runnable() {
        @Override
        public void run() {
            player.pause();
            btnPlay.setText("Play");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ring_edit);
        File track = new File(VideoEditingActivity.musicuri);
        player = MediaPlayer.create(this, Uri.fromFile(track));
        // MediaPlayer.create returns null when the file can't be prepared. The track is then
        // dropped and the screen closes before any view is wired.
        if (player == null) {
            Toast.makeText(this, "Music load failed...", Toast.LENGTH_SHORT).show();
            VideoEditingActivity.musicuri = null;
            finish();
            return;
        }
        int duration = player.getDuration();
        ((TextView) findViewById(R.id.txtTrack)).setText(track.getName());
        ((TextView) findViewById(R.id.txtLength)).setText("Length " + Utils.milliSecondsToTimer(duration));
        txtStart = findViewById(R.id.txtStart);
        txtEnd = findViewById(R.id.txtEnd);
        seekStart = findViewById(R.id.seekStart);
        seekEnd = findViewById(R.id.seekEnd);
        // The bars count milliseconds and start at 0 and at the full length, so the whole track is
        // chosen at first.
        seekStart.setMax(duration);
        seekEnd.setMax(duration);
        seekEnd.setProgress(duration);
        seekStart.setOnSeekBarChangeListener(this);
        seekEnd.setOnSeekBarChangeListener(this);
        btnPlay = findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(this);
        findViewById(R.id.btnSave).setOnClickListener(this);
        showTimes();
    }

    private void showTimes() {
        txtStart.setText("Start " + Utils.milliSecondsToTimer(seekStart.getProgress()));
        txtEnd.setText("End " + Utils.milliSecondsToTimer(seekEnd.getProgress()));
    }

    @Override
    public void onClick(View view) {
        int start = seekStart.getProgress();
        int end = seekEnd.getProgress();
        switch (view.getId()) {
            case R.id.btnPlay:
                // Clears any pending pause first, so an earlier timer can't cut a new playback
                // short.
                handler.removeCallbacks(stopAtEnd);
                if (player.isPlaying()) {
                    stopAtEnd.run();
                } else {
                    player.seekTo(start);
                    player.start();
                    btnPlay.setText("Pause");
                    // Stops after the span's length: a start of 5000 and an end of 12000 give a
                    // pause after 7000 ms. If the end is not after the start, the pause runs at
                    // once.
                    handler.postDelayed(stopAtEnd, end - start);
                }
                break;
            case R.id.btnSave:
                if (end <= start) {
                    Toast.makeText(this, "The end must come after the start", Toast.LENGTH_SHORT).show();
                    break;
                }
                // Strips only the last extension: "song.mp3" gives "song", and the dialog then
                // offers "song_clip".
                String name = new File(VideoEditingActivity.musicuri).getName().replaceFirst("\\.[^.]*$", "");
                new FileSaveDialog(this, name + "_clip", new Runnable() {
                    @Override
                    public void run() {
                        saveClip(FileSaveDialog.nameAudio);
                    }
                }).show();
                break;
        }
    }

    private void saveClip(String name) {
        new File(RINGTONE_FOLDER).mkdirs();
        File clip = new File(RINGTONE_FOLDER + name + ".mp3");
        int start = seekStart.getProgress();
        int end = seekEnd.getProgress();
        // Putting -ss before -i seeks the input, -t keeps the span's length, and -vn drops any
        // picture stream. A start of 5000 and an end of 12000 pass "5.000" and "7.000".
        int rc = FFmpeg.execute(new String[]{"-y", "-ss", seconds(start), "-t", seconds(end - start),
                "-i", VideoEditingActivity.musicuri, "-vn", "-c:a", "libmp3lame", clip.getPath()});
        // On failure the partial file is deleted, musicuri is left pointing at the full track, and
        // the screen stays open.
        if (rc != 0) {
            clip.delete();
            Toast.makeText(this, "Saving failed", Toast.LENGTH_SHORT).show();
            return;
        }
        VideoEditingActivity.musicuri = clip.getPath();
        finish();
    }

    private static String seconds(int milliseconds) {
        // Locale.US keeps a dot as the decimal separator whatever the device locale, so 1500 ms
        // becomes "1.500".
        return String.format(Locale.US, "%.3f", milliseconds / 1000f);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Refreshes both labels whichever bar moved. The bars are not kept in order here, which is
        // why save checks that the end comes after the start.
        showTimes();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onBackPressed() {
        VideoEditingActivity.musicuri = null;
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending pause so it can't reach the player after release.
        handler.removeCallbacks(stopAtEnd);
        if (player != null) {
            player.release();
        }
    }
}
