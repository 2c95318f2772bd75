/*
 * Builds a birthday slideshow video from the photos picked earlier: the screen previews them one
 * at a time, lets the user set seconds per slide, a colour filter, a theme frame, stickers, the
 * image order and background music, and then writes an MP4. Shared state links the parts: the
 * static MainActivity.image_uris list holds the photo order, musicuri holds the chosen audio path,
 * and the check flags with positionFilter and positionFrame record which edits to apply. The
 * preview runs on a worker thread, steered by flag and count, that posts image changes to the UI
 * thread. Pressing done first runs processing() on the UI thread, which renders every photo to a
 * 640x640 bitmap and saves it. Only after that does the CreateVideo task hand the saved frames,
 * slideSecond and any music to Utils for encoding.
 */
package com.solletor.BirthdayMovieMaker.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.gun0912.tedpicker.ImagePickerActivity;
import com.solletor.BirthdayMovieMaker.Adapter.FilterAdapter;
import com.solletor.BirthdayMovieMaker.Adapter.ImagepositionAdapter;
import com.solletor.BirthdayMovieMaker.Adapter.StickerAdapter;
import com.solletor.BirthdayMovieMaker.Adapter.ThemeOverallAdapter;
import com.solletor.BirthdayMovieMaker.Model.Effects;
import com.solletor.BirthdayMovieMaker.Model.FilterModel;
import com.solletor.BirthdayMovieMaker.R;
import com.solletor.BirthdayMovieMaker.StickerView.StickerView;
import com.solletor.BirthdayMovieMaker.Utility.Utils;
import com.solletor.BirthdayMovieMaker.View.HorizontalListView;
import com.solletor.BirthdayMovieMaker.dynamicgrid.DynamicGridView;
import com.solletor.BirthdayMovieMaker.ringtoneCutter.FileSaveDialog;
import com.solletor.BirthdayMovieMaker.ringtoneCutter.RingEditActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Serves as the click listener for the toolbar buttons, as a drag handler through onTouch and as
 * the listener for the slide-duration radio group, so these three callbacks carry most of the
 * screen's behaviour.
 */
public class VideoEditingActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener,
        RadioGroup.OnCheckedChangeListener {

    /**
     * Request code for the image picker; onActivityResult compares against it to replace the photo
     * list.
     */
    private static final int INTENT_REQUEST_GET_IMAGES = 13;
    /**
     * Absolute path of the chosen audio, or null for a silent video. onActivityResult sets it, and
     * it is cleared on back, on leaving, on removing audio and once a video is created.
     * CreateVideo reads it to choose the music or silent encoder.
     */
    public static String musicuri;
    /**
     * Both MY_REQUEST_CODE and REQUEST_CODE_GALLERY equal 1. The audio picker is started with
     * REQUEST_CODE_GALLERY, and onActivityResult recognises its result by LOAD_AUDIO_GALLARY,
     * which is also 1, so the three values must stay equal.
     */
    private static final int MY_REQUEST_CODE = 1;
    private static final int REQUEST_CODE_GALLERY = 1;
    /**
     * Set to true just before MycreationActivity is opened after a successful render.
     */
    public static boolean set_fragement = false;
    /**
     * Offset between the raw touch point and the dragged view's margins, recorded on ACTION_DOWN
     * so that ACTION_MOVE keeps the grabbed point under the finger.
     */
    private int _xDelta;
    private int _yDelta;
    public ImageView addimage;
    private TextView audiopathtitle;
    private SeekBar audioplayer;
    public ImageView backPreview;
    private LinearLayout bottombar;
    private ImageView btnAddAudio;
    public ImageView btnplay;
    private boolean checkColor;
    /**
     * Set once a filter is tapped in the strip; processing() then re-renders every photo through
     * the effect at positionFilter.
     */
    private boolean checkFilter;
    /**
     * Set once a theme is picked; processing() then draws dThemeList[positionFrame] over every
     * photo.
     */
    private boolean checkTheme;
    /**
     * Set as soon as the sticker dialog opens, even if no sticker is picked; processing() then
     * stamps a snapshot of the whole frame layout over every photo.
     */
    private boolean checksticker;
    public ImageView closedialog;
    private ArrayList<Integer> dThemeList;
    public ImageView done;
    private DynamicGridView dynamicgrid;
    private FilterAdapter filterAdapter;
    ArrayList<FilterModel> filterList;
    /**
     * Duration in milliseconds of the loaded track, captured in startMusic.
     */
    private int finalTime;
    /**
     * True only while processing() handles its first photo, so that photo is saved under index 0
     * as well as index 1.
     */
    private boolean flagforzero;
    GridView gridview;
    private LinearLayout headerBar;
    HorizontalListView hvEffect;
    public ImageView icback;
    public ImageView imagepreview;
    public ImageView img;
    ImageView imgFilter;
    private ImageView imgMusic;
    private ImageView imgPlayAudio;
    private InterstitialAd interstitialAdFB;
    private LinearLayout llImageEdit;
    private LinearLayout llMusicPlayer;
    LinearLayout llSlideImage;
    private LinearLayout llsticker;
    private LinearLayout lltheme;
    /**
     * The sticker now in edit mode. setCurrentEdit keeps at most one sticker in edit mode by
     * switching the old one off before a new one is chosen.
     */
    private StickerView mCurrentView;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    FrameLayout frame;
    LinearLayout llfilter;
    LinearLayout headerBarPreview;
    private LinearLayout musicbar;
    /**
     * The runnable most recently posted by startPlayProgressUpdater, kept so onDestroy can remove
     * it from the handler.
     */
    private Runnable notification;
    /**
     * Stickers in stacking order, last is top; onTop moves an entry to the end and onDeleteClick
     * drops it.
     */
    private ArrayList<View> mViews;
    SweetAlertDialog pDialog;
    /**
     * Index 0 to 18 of the tapped filter. setFilterList and processing() map the same index to the
     * same Effects method.
     */
    private int positionFilter;
    public ImageView frame_f1;
    public ImageView setposition;
    /**
     * Index into dThemeList of the picked theme, read by processing() when checkTheme is set.
     */
    private int positionFrame;
    private SegmentedGroup radioGroup;
    public RadioButton radioButton5;
    private EditText sec;
    public ImageView sticker;
    private StickerAdapter stickerAdapter;
    private int stickerId;
    /**
     * The current preview thread; startTimerThread interrupts and joins it before it starts a new
     * one.
     */
    private Thread t;
    public ImageView timer;
    public ImageView tmpimg;
    StickerView tt;
    public TextView txtFilter;
    private TextView txtDuration;
    public TextView txtMusic;
    public TextView txtposition;
    public TextView txtsticker;
    public TextView txttheme;
    public TextView txttimer;
    private int view_id;
    SeekBar seekAudio2;
    /**
     * Index into MainActivity.image_uris of the photo the preview shows next. The preview thread
     * advances it after each sleep, and the UI thread reads it when the posted runnable runs.
     */
    private int count = 1;
    /**
     * Keeps the preview loop running. The UI thread sets it to true before a start and to false to
     * pause; the worker reads it at the top of each pass and clears it itself after the last
     * photo.
     */
    private boolean flag = true;
    /**
     * Seconds each photo stays on screen, default 2. The preview sleeps slideSecond * 1000 ms, and
     * CreateVideo passes the value to the encoder.
     */
    private int slideSecond = 2;
    /**
     * Counts play-button presses: an odd value means the preview was just started, an even value
     * means it was just paused. The preview thread lowers it by one when it reaches the last
     * photo.
     */
    private int playingv = 0;
    /**
     * Drawable ids offered in the sticker grid, filled once in onCreate.
     */
    private ArrayList<Integer> stickerList = new ArrayList<>();
    private ArrayList<Integer> stickerviewId = new ArrayList<>();
    RelativeLayout seek_music_bar;
    /**
     * Work bitmaps for processing(): original is the decoded or filter-captured photo and
     * original2 its 640x640 copy. theme2 and stickerlay2 are the scaled overlays, and finalImg is
     * what gets saved.
     */
    private Bitmap finalImg = null;
    private Bitmap original = null;
    private Bitmap original2 = null;
    private Bitmap theme = null;
    private Bitmap theme2 = null;
    private Bitmap stickerlay = null;
    private Bitmap stickerlay2 = null;
    /**
     * Request code matched in onActivityResult for the audio pick; it has to equal
     * REQUEST_CODE_GALLERY, which intentMP3 sends.
     */
    private int LOAD_AUDIO_GALLARY = 1;
    private int startTime;
    final Context context = this;
    /**
     * Starts as an unprepared player; startMusic releases it and replaces it with one created for
     * the chosen track.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Created while the activity is built on the main thread, so runnables posted here run on the
     * UI thread, where the progress updates touch views.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The ad object is created before loadAdmobAd because that call uses mInterstitialAdMob.
        // bindview must run before showMedia and the rest because they use the bound views.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_editing);
        mInterstitialAdMob = showAdmobFullAd();
        loadAdmobAd();
        bindview();
        showMedia();
        // The picker's static selection becomes the shared photo list, and the preview thread uses
        // the size of that same selection as its stop bound.
        MainActivity.image_uris = ImagePickerActivity.mSelectedImages;
        // Empties the frame folder before any frame is written, so files from an earlier run can't
        // fall into the new video's image_%d sequence.
        createdirectory();

        mViews = new ArrayList<>();
        // Appends, so it must run only once per activity or the grid would show each sticker
        // twice.
        setArraylistForSticker();
        checkFilter = false;

        // Shows the first photo; the list needs at least one entry here, or get(0) throws.
        imagepreview.setImageURI(MainActivity.image_uris.get(0));
        checkTheme = false;
        checkColor = false;
        checksticker = false;
        checkFilter = false;

        // Tapping the frame background takes the current sticker out of edit mode.
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // A new Facebook interstitial is requested on every resume. Audio trimmed in another
        // screen is picked up here as well, since its file name arrives through
        // FileSaveDialog.nameAudio.
        super.onResume();
        loadFBInterstitialAd();
        selected_mp3_resume();
        System.gc();
    }

    /**
     * Loads a trimmed ringtone named by FileSaveDialog.nameAudio, for example "clip" becomes
     * /sdcard/media/audio/ringtones/clip.mp3. If that file exists, it goes into the player without
     * playing, the preview thread is restarted and the seek bar replaces the play button. If no
     * such file exists, nothing changes.
     */
    private void selected_mp3_resume() {
        String music = String.valueOf(FileSaveDialog.nameAudio);
        // Cleared at once so the same file is not loaded again on the next resume.
        FileSaveDialog.nameAudio = "";
        String dd = "/sdcard/media/audio/ringtones/" + music + ".mp3";
        File f = new File(dd);
        System.out.println("DD=" + f);
        if (f.exists()) {

            try {
                System.out.println("DD=" + dd);
                startMusic(Uri.parse(dd), false);
                // Restarts the preview thread with whatever flag currently holds, so it loops only
                // if flag is true.
                startTimerThread();
                Toast.makeText(VideoEditingActivity.this, "file" + f.toString(), Toast.LENGTH_SHORT).show();
                seek_music_bar.setVisibility(View.VISIBLE);
                btnplay.setVisibility(View.INVISIBLE);
            } catch (Exception e) {
                // On failure the seek bar is hidden and the plain play button comes back.
                seek_music_bar.setVisibility(View.INVISIBLE);
                btnplay.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(), "try again..", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Looks up every view, wires the listeners and hides all option panels except the music bar.
     * Any method that touches these fields needs it to have run first.
     */
    public void bindview() {
        icback = findViewById(R.id.ic_back);
        backPreview = findViewById(R.id.backPreview);
        done = findViewById(R.id.done);
        btnplay = findViewById(R.id.btnvideoplay);
        imagepreview = findViewById(R.id.imagepreview);
        sticker = findViewById(R.id.sticker);
        setposition = findViewById(R.id.setposition);
        setposition.setOnClickListener(this);

        frame = findViewById(R.id.frameLayout3);
        headerBar = findViewById(R.id.headerBar);
        frame_f1 = findViewById(R.id.frame_f1);
        timer = findViewById(R.id.timer);

        txttimer = findViewById(R.id.txttimer);
        txtsticker = findViewById(R.id.txtsticker);
        txttheme = findViewById(R.id.txttheme);


        imgPlayAudio = findViewById(R.id.imgPlayAudio);
        audioplayer = findViewById(R.id.seekAudio);
        audiopathtitle = findViewById(R.id.audiopathtitle);


        llSlideImage = findViewById(R.id.llSlideImage);
        lltheme = findViewById(R.id.lltheme);
        llImageEdit = findViewById(R.id.llImageEdit);
        radioGroup = findViewById(R.id.radioGroup);
        radioButton5 = findViewById(R.id.button5);

        imgFilter = findViewById(R.id.imgfilter);

        hvEffect = findViewById(R.id.hvEffect);
        txtFilter = findViewById(R.id.txtimgfilter);
        tmpimg = findViewById(R.id.tmp);
        addimage = findViewById(R.id.addimage);


        txtMusic = findViewById(R.id.imgMusictxt);
        txtposition = findViewById(R.id.txtposition);
        imgMusic = findViewById(R.id.imgMusic);
        llMusicPlayer = findViewById(R.id.llMusicPlayer);
        musicbar = findViewById(R.id.musicbar);
        seek_music_bar = findViewById(R.id.music_seek_bar);
        headerBarPreview = findViewById(R.id.headerBarPreview);
        bottombar = findViewById(R.id.bottomBar);
        btnAddAudio = findViewById(R.id.btnAddAudio);

        img = findViewById(R.id.img);
        llfilter = findViewById(R.id.llfilter);

        radioGroup.setOnCheckedChangeListener(this);
        imgMusic.setOnClickListener(this);
        frame_f1.setOnClickListener(this);
        timer.setOnClickListener(this);
        sticker.setOnClickListener(this);
        imgFilter.setOnClickListener(this);
        btnAddAudio.setOnClickListener(this);
        addimage.setOnClickListener(this);
        llMusicPlayer.setVisibility(View.GONE);
        llfilter.setVisibility(View.GONE);
        musicbar.setVisibility(View.VISIBLE);
        llImageEdit.setVisibility(View.GONE);
        llSlideImage.setVisibility(View.GONE);
        lltheme.setVisibility(View.GONE);

        // Leaves full-screen preview: the toolbars come back, flag is cleared so the preview
        // thread ends after its current sleep, and the music pauses with the seek bar set to where
        // it stopped.
        backPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                headerBar.setVisibility(View.VISIBLE);

                bottombar.setVisibility(View.VISIBLE);
                headerBarPreview.setVisibility(View.GONE);
                flag = false;
                imgPlayAudio.setImageResource(R.drawable.ic_play);
                audioplayer.setProgress(mediaPlayer.getCurrentPosition());
                mediaPlayer.pause();
            }
        });

        // Plays slideshow and music together, or pauses both. When starting, flag is set to true
        // before startTimerThread because the new thread checks it at once. The progress updater
        // is started after mediaPlayer.start(), since it only keeps scheduling itself while the
        // player is playing.
        imgPlayAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer.isPlaying()) {
                    headerBar.setVisibility(View.VISIBLE);
                    bottombar.setVisibility(View.VISIBLE);
                    headerBarPreview.setVisibility(View.GONE);
                    flag = false;
                    imgPlayAudio.setImageResource(R.drawable.ic_play);
                    audioplayer.setProgress(mediaPlayer.getCurrentPosition());
                    mediaPlayer.pause();
                } else {
                    headerBar.setVisibility(View.INVISIBLE);

                    bottombar.setVisibility(View.INVISIBLE);
                    headerBarPreview.setVisibility(View.VISIBLE);
                    flag = true;
                    startTimerThread();
                    mediaPlayer.start();
                    imgPlayAudio.setImageResource(R.drawable.pause);
                    startPlayProgressUpdater();
                }

            }
        });

        icback.setOnClickListener(this);
        done.setOnClickListener(this);
        btnplay.setOnClickListener(this);
    }

    /**
     * Opens a translucent full-screen grid of stickerList; a tap adds that sticker to the frame
     * and closes the dialog. The toolbar sticker button stays highlighted while the dialog is open
     * and is reset on either way out.
     */
    public void showStickerDialog() {
        final Dialog dial = new Dialog(VideoEditingActivity.this, android.R.style.Theme_Translucent);
        dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dial.setContentView(R.layout.sticker);
        sticker.setImageResource(R.drawable.ic_sticker_pressed);
        checksticker = true;
        txtsticker.setTextColor(getResources().getColor(R.color.colorPrimary));
        dial.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dial.setCanceledOnTouchOutside(true);
        ImageView bback = dial.findViewById(R.id.back_dialog_theme);
        bback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dial.dismiss();
                sticker.setImageResource(R.drawable.ic_sticker_unpressed);
                txtsticker.setTextColor(getResources().getColor(R.color.balck));
            }
        });

        // The adapter is rebuilt on each opening, using the same stickerList, so grid positions
        // map directly to stickerList indexes.
        stickerAdapter = new StickerAdapter(getApplicationContext(), stickerList);
        GridView grid_sticker = dial.findViewById(R.id.grid_More_Apps);
        grid_sticker.setAdapter(stickerAdapter);
        grid_sticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                addStickerView(stickerList.get(position));
                dial.dismiss();
                sticker.setImageResource(R.drawable.ic_sticker_unpressed);
                txtsticker.setTextColor(getResources().getColor(R.color.balck));
            }

        });
        dial.show();

    }

    /**
     * Creates a sticker view sized to the whole frame and shows the given drawable on it. Its
     * delete, edit and top callbacks are registered, then it is added to the frame and to mViews
     * and made the sticker in edit mode.
     */
    private void addStickerView(int id) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setImageResource(id);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Deleting removes the sticker both from the stacking list and from the frame, so
                // neither keeps it.
                mViews.remove(stickerView);
                frame.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Switches edit mode from the old current sticker to the one that was touched.
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            // Moves the sticker to the end of mViews; for [A, B, C], onTop(A) gives [B, C, A], and
            // onTop(C) returns early because C is already last. Only the list order changes here,
            // not the frame's child order.
            @Override
            public void onTop(StickerView stickerView) {
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        // Match-parent size lets the sticker view cover the whole frame, so the sticker can be
        // moved anywhere over the photo.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frame.addView(stickerView, lp);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Clears edit mode on the previous sticker before the new one gets it, so at most one sticker
     * shows edit mode.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Toggles the slide-time panel. All other toolbar icons and labels are reset first. If the
     * panel was hidden it is shown and the other panels hidden; otherwise every panel is hidden,
     * so a second tap closes it.
     */
    public void getSlideTimeLayout() {

        txtFilter.setTextColor(getResources().getColor(R.color.balck));
        txtMusic.setTextColor(getResources().getColor(R.color.balck));
        imgFilter.setImageResource(R.drawable.ic_filter_unpressed);
        imgMusic.setImageResource(R.drawable.ic_music_unpressed);
        frame_f1.setImageResource(R.drawable.ic_theme_unpressed);
        sticker.setImageResource(R.drawable.ic_sticker_unpressed);
        setposition.setImageResource(R.drawable.ic_position_unpressed);
        if (llSlideImage.getVisibility() == View.GONE) {
            txttimer.setTextColor(getResources().getColor(R.color.colorPrimary));
            timer.setImageResource(R.drawable.ic_time_pressed);
            llSlideImage.setVisibility(View.VISIBLE);
            llMusicPlayer.setVisibility(View.GONE);
            llImageEdit.setVisibility(View.GONE);
            lltheme.setVisibility(View.GONE);
            llfilter.setVisibility(View.GONE);
        } else {
            txttimer.setTextColor(getResources().getColor(R.color.balck));
            timer.setImageResource(R.drawable.ic_time_unpressed);
            llSlideImage.setVisibility(View.GONE);
            llMusicPlayer.setVisibility(View.GONE);
            llImageEdit.setVisibility(View.GONE);
            lltheme.setVisibility(View.GONE);
            llfilter.setVisibility(View.GONE);
        }

    }

    /**
     * Toggles the filter strip the same way, but hides only the slide-time and music panels.
     * setFilterList then runs on both opening and closing, rebuilding the list and its adapter
     * each time.
     */
    private void getFilterLayout() {
        txtMusic.setTextColor(getResources().getColor(R.color.balck));
        txttimer.setTextColor(getResources().getColor(R.color.balck));
        imgMusic.setImageResource(R.drawable.ic_music_unpressed);
        timer.setImageResource(R.drawable.ic_time_unpressed);
        frame_f1.setImageResource(R.drawable.ic_theme_unpressed);
        sticker.setImageResource(R.drawable.ic_sticker_unpressed);
        setposition.setImageResource(R.drawable.ic_position_unpressed);
        if (llfilter.getVisibility() == View.GONE) {
            txtFilter.setTextColor(getResources().getColor(R.color.colorPrimary));
            imgFilter.setImageResource(R.drawable.ic_filter_pressed);
            llfilter.setVisibility(View.VISIBLE);
            llSlideImage.setVisibility(View.GONE);
            llMusicPlayer.setVisibility(View.GONE);
        } else {
            txtFilter.setTextColor(getResources().getColor(R.color.balck));
            imgFilter.setImageResource(R.drawable.ic_filter_unpressed);
            llfilter.setVisibility(View.GONE);
            llSlideImage.setVisibility(View.GONE);
            llMusicPlayer.setVisibility(View.GONE);
        }
        setFilterList();

    }

    /**
     * Toggles the music panel. On opening, getMusic decides whether the music bar shows.
     */
    public void getMusicLayout() {
        txtFilter.setTextColor(getResources().getColor(R.color.balck));
        txttimer.setTextColor(getResources().getColor(R.color.balck));
        imgFilter.setImageResource(R.drawable.ic_filter_unpressed);
        timer.setImageResource(R.drawable.ic_time_unpressed);
        frame_f1.setImageResource(R.drawable.ic_theme_unpressed);
        sticker.setImageResource(R.drawable.ic_sticker_unpressed);
        setposition.setImageResource(R.drawable.ic_position_unpressed);

        if (llMusicPlayer.getVisibility() == View.GONE) {

            llMusicPlayer.setVisibility(View.VISIBLE);
            txtMusic.setTextColor(getResources().getColor(R.color.colorPrimary));
            imgMusic.setImageResource(R.drawable.ic_music_pressed);
            llImageEdit.setVisibility(View.GONE);
            llSlideImage.setVisibility(View.GONE);
            lltheme.setVisibility(View.GONE);
            llfilter.setVisibility(View.GONE);
            getMusic();
        } else {
            txtMusic.setTextColor(getResources().getColor(R.color.balck));
            imgMusic.setImageResource(R.drawable.ic_music_unpressed);
            llMusicPlayer.setVisibility(View.GONE);
            llImageEdit.setVisibility(View.GONE);
            llSlideImage.setVisibility(View.GONE);
            lltheme.setVisibility(View.GONE);
            llfilter.setVisibility(View.GONE);

        }
    }

    /**
     * Shows the music bar only when audio has been chosen, that is when musicuri is non-null.
     */
    public void getMusic() {
        if (musicuri != null) {
            musicbar.setVisibility(View.VISIBLE);
        } else {
            musicbar.setVisibility(View.GONE);

        }
    }


    /**
     * Buttons 1 to 4 set slideSecond to 1, 2, 3 or 4 seconds and put radioButton5's label back to
     * its placeholder. Button 5 opens CustomDialogForTime, which sets slideSecond and shows the
     * typed number on that button.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {

            case R.id.button2:
                radioButton5.setText(" ? ");
                slideSecond = 2;
                break;
            case R.id.button1:
                radioButton5.setText(" ? ");
                slideSecond = 1;
                break;
            case R.id.button3:
                radioButton5.setText(" ? ");
                slideSecond = 3;
                break;
            case R.id.button4:
                radioButton5.setText(" ? ");
                slideSecond = 4;
                break;
            case R.id.button5:
                CustomDialogForTime cdd = new CustomDialogForTime(this);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdd.show();
                break;

        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed() finishes the activity first; the shared music path is then cleared
        // so the next screen starts without audio.
        super.onBackPressed();
        musicuri = null;
        // isPlaying throws IllegalStateException on a released player, and btnAddAudio can leave
        // the player released, so the call is wrapped.
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                imgPlayAudio.setImageResource(R.drawable.ic_play);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Drags a view up or down by its top margin; the horizontal offset is recorded but never
     * applied. For a view with topMargin 100 touched at raw Y 400, _yDelta is 300, and moving the
     * finger to 450 sets topMargin to 150. The view must sit in a FrameLayout, or the cast throws.
     * Returning true consumes ACTION_DOWN, which is needed for the later ACTION_MOVE events to
     * arrive.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int X = (int) event.getRawX();
        final int Y = (int) event.getRawY();
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                FrameLayout.LayoutParams lParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                _xDelta = X - lParams.leftMargin;
                _yDelta = Y - lParams.topMargin;
                break;

            case MotionEvent.ACTION_MOVE:
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
                layoutParams.topMargin = Y - _yDelta;
                // A negative bottom margin keeps the bottom edge from limiting how far the view
                // can move down.
                layoutParams.bottomMargin = -50;
                view.setLayoutParams(layoutParams);
                break;
        }
        return true;
    }


    /**
     * Returns a fresh list of 18 theme drawables. A list index is what positionFrame stores and
     * what processing() looks up in dThemeList, so entries may only be reordered if saved
     * positions are no longer in use.
     */
    private ArrayList<Integer> setThemeArray() {

        ArrayList<Integer> themeList = new ArrayList<>();
        themeList.clear();

        themeList.add(R.drawable.bi1);
        themeList.add(R.drawable.bi2);
        themeList.add(R.drawable.bi3);
        themeList.add(R.drawable.bi4);
        themeList.add(R.drawable.bi5);
        themeList.add(R.drawable.bi7);
        themeList.add(R.drawable.bi8);
        themeList.add(R.drawable.bi9);
        themeList.add(R.drawable.bi10);
        themeList.add(R.drawable.bi11);
        themeList.add(R.drawable.bi12);
        themeList.add(R.drawable.bi13);
        themeList.add(R.drawable.bi14);
        themeList.add(R.drawable.bi15);
        themeList.add(R.drawable.bi16);
        themeList.add(R.drawable.bi17);
        themeList.add(R.drawable.bi18);
        themeList.add(R.drawable.bi20);

        return themeList;
    }

    /**
     * Appends the 30 sticker drawables in grid order; the order is the tap position the sticker
     * dialog passes to addStickerView.
     */
    private void setArraylistForSticker() {

        stickerList.add(R.drawable.s1);
        stickerList.add(R.drawable.s2);
        stickerList.add(R.drawable.s3);
        stickerList.add(R.drawable.s4);
        stickerList.add(R.drawable.s5);
        stickerList.add(R.drawable.s6);
        stickerList.add(R.drawable.s7);
        stickerList.add(R.drawable.s8);
        stickerList.add(R.drawable.s9);
        stickerList.add(R.drawable.s10);
        stickerList.add(R.drawable.s11);
        stickerList.add(R.drawable.s29);
        stickerList.add(R.drawable.s30);
        stickerList.add(R.drawable.s12);
        stickerList.add(R.drawable.s13);
        stickerList.add(R.drawable.s14);
        stickerList.add(R.drawable.s15);
        stickerList.add(R.drawable.s16);
        stickerList.add(R.drawable.s17);
        stickerList.add(R.drawable.s18);
        stickerList.add(R.drawable.s19);
        stickerList.add(R.drawable.s20);
        stickerList.add(R.drawable.s21);
        stickerList.add(R.drawable.s22);
        stickerList.add(R.drawable.s23);
        stickerList.add(R.drawable.s24);
        stickerList.add(R.drawable.s25);
        stickerList.add(R.drawable.s26);
        stickerList.add(R.drawable.s27);
        stickerList.add(R.drawable.s28);

    }

    /**
     * Builds a new list of 19 thumbnails each call. Position 0 is the no-filter tile and positions
     * 1 to 18 share one tile, matching the 19 switch cases in setFilterList and processing().
     */
    private void setArraylistForFilter() {
        filterList = new ArrayList<>();
        filterList.add(new FilterModel(R.drawable.ic_panel_none));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
        filterList.add(new FilterModel(R.drawable.flower));
    }

    /**
     * Binds the filter strip. A tap records positionFilter and applies the effect to the preview
     * at once. The index-to-effect mapping skips some numbers, for example position 3 uses
     * applyEffect4 and position 7 uses applyEffect9. processing() repeats this table, so both
     * switches must be changed together.
     */
    private void setFilterList() {
        setArraylistForFilter();
        filterAdapter = new FilterAdapter(this, filterList);
        hvEffect.setAdapter(filterAdapter);

        hvEffect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks that a filter was chosen, so processing() re-renders photos even if
                // position 0, no filter, was tapped.
                checkFilter = true;

                switch (i) {
                    case 0:
                        positionFilter = 0;
                        Effects.applyEffectNone(imagepreview);
                        break;
                    case 1:
                        positionFilter = 1;
                        Effects.applyEffect1(imagepreview);
                        break;
                    case 2:
                        positionFilter = 2;
                        Effects.applyEffect2(imagepreview);
                        break;
                    case 3:
                        positionFilter = 3;
                        Effects.applyEffect4(imagepreview);
                        break;
                    case 4:
                        positionFilter = 4;
                        Effects.applyEffect5(imagepreview);
                        break;
                    case 5:
                        positionFilter = 5;
                        Effects.applyEffect6(imagepreview);
                        break;
                    case 6:
                        positionFilter = 6;
                        Effects.applyEffect7(imagepreview);
                        break;
                    case 7:
                        positionFilter = 7;
                        Effects.applyEffect9(imagepreview);
                        break;
                    case 8:
                        positionFilter = 8;
                        Effects.applyEffect11(imagepreview);
                        break;
                    case 9:
                        positionFilter = 9;
                        Effects.applyEffect12(imagepreview);
                        break;
                    case 10:
                        positionFilter = 10;
                        Effects.applyEffect14(imagepreview);
                        break;
                    case 11:
                        positionFilter = 11;
                        Effects.applyEffect15(imagepreview);
                        break;
                    case 12:
                        positionFilter = 12;
                        Effects.applyEffect16(imagepreview);
                        break;
                    case 13:
                        positionFilter = 13;
                        Effects.applyEffect17(imagepreview);
                        break;
                    case 14:
                        positionFilter = 14;
                        Effects.applyEffect18(imagepreview);
                        break;
                    case 15:
                        positionFilter = 15;
                        Effects.applyEffect19(imagepreview);
                        break;
                    case 16:
                        positionFilter = 16;
                        Effects.applyEffect20(imagepreview);
                        break;
                    case 17:
                        positionFilter = 17;
                        Effects.applyEffect21(imagepreview);
                        break;
                    case 18:
                        positionFilter = 18;
                        Effects.applyEffect22(imagepreview);
                        break;
                }
            }
        });

    }

    /**
     * Sets each photo on the preview in turn, so the last one in the list ends up shown. The
     * preview becomes visible when at least one photo exists, otherwise a toast asks for photos.
     */
    private void showMedia() {
        for (Uri uri : MainActivity.image_uris) {
            imagepreview.setImageURI(uri);
        }
        if (MainActivity.image_uris.size() >= 1) {
            imagepreview.setVisibility(View.VISIBLE);
        } else {
            Toast.makeText(getApplicationContext(), "select multiple image", Toast.LENGTH_LONG).show();
        }
    }

    public void startTimerThread() {
        Log.i("TIMER", "START");
        if (t != null) {
            // Ends the earlier preview thread first, so that one thread alone moves count.
            t.interrupt();
            try {
                // Blocks the UI thread until the old thread exits; the interrupt wakes it from
                // sleep, so the wait is short.
                t.join();
            } catch (InterruptedException e) {
            }
        }

        // Resumes from where the last preview stopped, since the loop stores each shown index in
        // Glob.CountValue and sets it back to 0 after the last photo.
        count = Glob.CountValue;
        t = new Thread() {
            @Override
            public void run() {
                // Setting flag to false ends the loop after the current sleep; an interrupt from
                // the next startTimerThread ends it at once.
                while (flag) {
                    // Views may only be changed on the UI thread, so each image change is posted
                    // there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Log.v("Image Set", "Start");
                            imagepreview.setImageURI(MainActivity.image_uris.get(count));
                            Glob.CountValue = count;

                            // After the last photo is shown, the play icon is reset and playingv
                            // lowered. After one press playingv is 1, it drops to 0 here, so the
                            // next press makes it 1 again, an odd value, and starts a fresh run.
                            if ((count + 1) == ImagePickerActivity.mSelectedImages.size()) {

                                Log.e("in run imageset", "in run imageset");
                                btnplay.setImageResource(R.drawable.ic_play);
                                playingv--;
                            }
                        }
                    });
                    try {
                        Log.w("In TRY METHOD", "TRY");
                        // slideSecond is read on every pass, so a new duration takes effect from
                        // the next slide. Example with 3 photos at 2 s: photo 0 shows and the loop
                        // sleeps, count becomes 1, photo 1 shows and the loop sleeps, count
                        // becomes 2, photo 2 shows with the icon reset, and after a last sleep
                        // count reaches 3 and the loop ends.
                        Thread.sleep(slideSecond * 1000);
                        count++;
                        if (count == ImagePickerActivity.mSelectedImages.size()) {
                            // Reaching the end stops the loop and points the next start back at
                            // the first photo.
                            flag = false;
                            Glob.CountValue = 0;
                        }
                        Log.d("Image Change", "value" + count);
                    } catch (InterruptedException e) {
                        Log.w("In CATCH METHOD", "CATCH");
                        e.printStackTrace();
                        return;
                    }
                }
            }
        };
        t.start();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; every toolbar button and the play, done and back
        // icons land here.
        switch (view.getId()) {
            case R.id.ic_back:
                // The player may already be released, which makes isPlaying throw, hence the
                // guarded pause.
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (Exception e) {

                }
                musicuri = null;
                finish();
                break;
            // Stops the music and clears the audio choice, then reopens the picker with the
            // current list; the result returns under INTENT_REQUEST_GET_IMAGES.
            case R.id.addimage:
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (Exception e) {

                }
                musicuri = null;
                Intent ii = new Intent(this, ImagePickerActivity.class);
                if (MainActivity.image_uris != null) {
                    ii.putParcelableArrayListExtra("image_uris", MainActivity.image_uris);
                }

                startActivityForResult(ii, INTENT_REQUEST_GET_IMAGES);
                break;
            case R.id.done:
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                    }
                } catch (Exception e) {

                }
                // Takes the current sticker out of edit mode before the frame is captured, so it
                // goes into the snapshot in its normal state.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }

                // A progress dialog that can't be cancelled covers the screen until CreateVideo's
                // onPostExecute dismisses it.
                pDialog = new SweetAlertDialog(VideoEditingActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
                pDialog.setTitleText("Creating Video...");
                pDialog.setCancelable(false);
                pDialog.show();

                // processing() must finish writing every frame before the encoder starts, which is
                // why it runs first and synchronously, with the CreateVideo task started
                // afterwards.
                processing();
                new CreateVideo().execute();
                break;
            case R.id.btnvideoplay:
                // Alternates by press count: press 1 makes it odd and starts the preview, press 2
                // makes it even and clears flag, so the thread ends after its current sleep.
                playingv++;

                if (playingv % 2 == 0) {
                    flag = false;
                    btnplay.setImageResource(R.drawable.ic_play);
                } else {
                    flag = true;
                    startTimerThread();
                    btnplay.setImageResource(R.drawable.pause);
                }

                break;
            // Resets the other toolbar buttons and panels, then opens the reorder dialog, which
            // highlights the position button itself.
            case R.id.setposition:

                txtFilter.setTextColor(getResources().getColor(R.color.balck));
                txtMusic.setTextColor(getResources().getColor(R.color.balck));
                txttimer.setTextColor(getResources().getColor(R.color.balck));
                imgFilter.setImageResource(R.drawable.ic_filter_unpressed);
                imgMusic.setImageResource(R.drawable.ic_music_unpressed);
                timer.setImageResource(R.drawable.ic_time_unpressed);
                setposition.setImageResource(R.drawable.ic_position_unpressed);

                llfilter.setVisibility(View.GONE);
                llSlideImage.setVisibility(View.GONE);
                lltheme.setVisibility(View.GONE);
                llfilter.setVisibility(View.GONE);
                llMusicPlayer.setVisibility(View.GONE);

                CustomDialogClass cdt = new CustomDialogClass(this);
                cdt.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdt.show();
                break;
            // Closes the slide-time, filter and music panels before opening the sticker grid.
            case R.id.sticker:

                txtFilter.setTextColor(getResources().getColor(R.color.balck));
                txtMusic.setTextColor(getResources().getColor(R.color.balck));
                txttimer.setTextColor(getResources().getColor(R.color.balck));
                imgFilter.setImageResource(R.drawable.ic_filter_unpressed);
                imgMusic.setImageResource(R.drawable.ic_music_unpressed);
                timer.setImageResource(R.drawable.ic_time_unpressed);
                sticker.setImageResource(R.drawable.ic_sticker_unpressed);

                llSlideImage.setVisibility(View.GONE);
                llfilter.setVisibility(View.GONE);
                llMusicPlayer.setVisibility(View.GONE);
                showStickerDialog();
                break;
            case R.id.timer:
                getSlideTimeLayout();
                break;
            // Resets the other buttons and panels and opens the theme picker, which highlights the
            // theme button itself.
            case R.id.frame_f1:

                txtFilter.setTextColor(getResources().getColor(R.color.balck));
                txtMusic.setTextColor(getResources().getColor(R.color.balck));
                txttimer.setTextColor(getResources().getColor(R.color.balck));
                imgFilter.setImageResource(R.drawable.ic_filter_unpressed);
                imgMusic.setImageResource(R.drawable.ic_music_unpressed);
                timer.setImageResource(R.drawable.ic_time_unpressed);

                llMusicPlayer.setVisibility(View.GONE);
                llfilter.setVisibility(View.GONE);
                llSlideImage.setVisibility(View.GONE);
                CustomDialogforTheme cdd = new CustomDialogforTheme(this);
                cdd.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                cdd.show();
                break;
            case R.id.imgfilter:
                getFilterLayout();
                break;
            case R.id.imgMusic:
                // Sets the shared preview index back to 0; a preview thread that is running
                // carries on counting from there.
                count = 0;
                getMusicLayout();
                // Shows the AdMob interstitial only if one has already loaded; otherwise nothing
                // happens.
                showAdmobInterstitial();
                break;
            // Acts as a toggle. If audio is chosen it is removed: playback pauses, musicuri is
            // cleared, the player is released and the bar shows the add state. Otherwise the audio
            // picker opens, once storage reading is allowed.
            case R.id.btnAddAudio:
                if (musicuri != null) {
                    try {
                        if (mediaPlayer.isPlaying()) {
                            flag = false;
                            imgPlayAudio.setImageResource(R.drawable.ic_play);
                            audioplayer.setProgress(mediaPlayer.getCurrentPosition());
                            mediaPlayer.pause();
                        }
                    } catch (Exception e) {
                    }
                    musicuri = null;

                    try {
                        // Once released, the player can't play again until startMusic creates a
                        // new one.
                        mediaPlayer.release();
                    } catch (Exception e) {
                    }

                    musicbar.setVisibility(View.VISIBLE);
                    seek_music_bar.setVisibility(View.INVISIBLE);
                    btnplay.setVisibility(View.VISIBLE);
                    btnAddAudio.setImageResource(R.drawable.music_plus);
                    audiopathtitle.setText("");

                } else {

                    // Runtime permission checks exist from API 23; on older versions the
                    // permission is granted at install, so the picker opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED) {
                            intentMP3();
                        } else if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // Asks for storage access instead of opening the picker; the picker
                            // opens only on a later press once access is granted.
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    MY_REQUEST_CODE);
                        }
                    } else {
                        intentMP3();
                    }
                }
                break;
        }
    }

    /**
     * Only creates and configures the AdMob interstitial and returns it; it neither loads nor
     * shows it. When the ad is closed, a new one is requested so showAdmobInterstitial has one
     * ready next time.
     */
    private com.google.android.gms.ads.InterstitialAd showAdmobFullAd() {

        com.google.android.gms.ads.InterstitialAd interstitial = new com.google.android.gms.ads.InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.interstitial_full_screen));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });
        return interstitial;
    }

    /**
     * Needs mInterstitialAdMob to be set already, which onCreate does just before calling it.
     */
    private void loadAdmobAd() {

        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial() {
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) mInterstitialAdMob.show();
    }

    /**
     * A dialog for typing a custom slide duration in seconds, opened from radio button 5. It
     * stores its views in the activity's closedialog and sec fields, and its close button both
     * checks the entry and confirms it.
     */
    public class CustomDialogForTime extends Dialog implements android.view.View.OnClickListener {

        public Activity c;
        public Dialog d;

        public CustomDialogForTime(Activity a) {
            super(a);
            this.c = a;
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.layout_dailog_time);
            closedialog = findViewById(R.id.close);
            sec = findViewById(R.id.secedt);
            System.out.println("DD-" + MainActivity.image_uris);
            System.out.println("DD-" + MainActivity.image_uris.size());
            closedialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // An empty entry or zero is refused and the dialog stays open. The entry takes
                    // at most three digits, so Integer.parseInt reads any of them.
                    if (sec.getText().toString().length() == 0 || Integer.parseInt(sec.getText().toString()) == 0) {
                        Toast.makeText(c, "Enter Second..", Toast.LENGTH_SHORT).show();
                    } else {

                        // The new value takes effect on the preview's next sleep and is passed to
                        // the encoder when the video is made.
                        slideSecond = Integer.parseInt(sec.getText().toString());
                        radioButton5.setText("" + slideSecond);
                        dismiss();
                    }
                }
            });
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * A reorder dialog that can't be cancelled, showing the photos in a draggable grid. A long
     * press starts drag mode, and each reported position change swaps the two entries in
     * MainActivity.image_uris. Preview, processing() and the saved frame order all follow the new
     * order. Only its close button dismisses it, resetting the position button.
     */
    public class CustomDialogClass extends Dialog implements View.OnClickListener {

        public Activity c;
        public Dialog d;
        public Button yes, no;

        public CustomDialogClass(Activity a) {
            super(a);
            this.c = a;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.imagelayout);
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
            closedialog = findViewById(R.id.close);
            dynamicgrid = findViewById(R.id.gridviewimages);

            // The adapter is given the shared list itself, so the grid starts in the current photo
            // order.
            dynamicgrid.setAdapter(new ImagepositionAdapter(c, MainActivity.image_uris, 3));
            setposition.setImageResource(R.drawable.ic_position_pressed);
            txtposition.setTextColor(getResources().getColor(R.color.colorPrimary));
            System.out.println("DD-" + MainActivity.image_uris);
            System.out.println("DD-" + MainActivity.image_uris.size());

            dynamicgrid.setOnDragListener(new DynamicGridView.OnDragListener() {

                @Override
                public void onDragStarted(int position) {
                    Log.e("position", "drag started at position " + position);
                }

                @Override
                public void onDragPositionsChanged(int oldPosition, int newPosition) {


                    Log.d("drag position", String.format("drag item position changed from %d to %d", oldPosition, newPosition));

                    // Drag mode ends at the first position change, so each long press moves one
                    // photo one step.
                    if (dynamicgrid.isEditMode()) {
                        dynamicgrid.stopEditMode();
                    }
                    // With [a, b, c], a change from 0 to 1 gives [b, a, c]; this changes the
                    // shared list that every later step reads.
                    Collections.swap(MainActivity.image_uris, oldPosition, newPosition);
                }
            });

            dynamicgrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    dynamicgrid.startEditMode(position);
                    return true;
                }
            });

            dynamicgrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                }
            });

            closedialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setposition.setImageResource(R.drawable.ic_position_unpressed);
                    txtposition.setTextColor(getResources().getColor(R.color.balck));
                    dismiss();
                }
            });

        }

        /**
         * For the close id it resets the position button, finishes the whole activity through c
         * and dismisses itself; other ids are ignored.
         */
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.close:
                    setposition.setImageResource(R.drawable.ic_position_unpressed);
                    txtposition.setTextColor(getResources().getColor(R.color.balck));
                    c.finish();
                    dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A theme picker that can't be cancelled. A tap shows the theme over the preview through img,
     * records positionFrame, sets checkTheme and closes. The back icon closes without changing
     * anything.
     */
    public class CustomDialogforTheme extends Dialog {

        public Activity c;
        public Dialog d;
        public Button yes, no;
        ImageView back_dialog_theme;

        public CustomDialogforTheme(Activity a) {
            super(a);
            this.c = a;
        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.layout_dailog_theme);
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);

            frame_f1.setImageResource(R.drawable.ic_theme_pressed);
            txttheme.setTextColor(getResources().getColor(R.color.colorPrimary));
            back_dialog_theme = findViewById(R.id.back_dialog_theme);
            gridview = findViewById(R.id.grid_More_Apps);

            dThemeList = new ArrayList<>();
            dThemeList.clear();
            // The list is rebuilt from setThemeArray in the same order on each opening, so a
            // stored positionFrame keeps pointing at the same theme.
            dThemeList = setThemeArray();
            ThemeOverallAdapter themeAdapter = new ThemeOverallAdapter(VideoEditingActivity.this, dThemeList);
            gridview.setAdapter(themeAdapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    img.setImageResource(dThemeList.get(position));
                    positionFrame = position;
                    checkTheme = true;
                    dismiss();
                    frame_f1.setImageResource(R.drawable.ic_theme_unpressed);
                    txttheme.setTextColor(getResources().getColor(R.color.balck));
                }
            });

            back_dialog_theme.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    frame_f1.setImageResource(R.drawable.ic_theme_unpressed);
                    txttheme.setTextColor(getResources().getColor(R.color.balck));
                    dismiss();
                }
            });
        }
    }

    /**
     * Renders each photo, in list order, into the frame the encoder reads. Each photo is decoded
     * from its path and squared to 640x640, and if a filter was chosen it is re-rendered through
     * tmpimg. The theme is drawn over it, then the sticker snapshot, and the result is saved. It
     * runs on the UI thread, which its calls on the tmpimg and frame views need. Save indexes for
     * 3 photos: photo 0 under 0 and 1, photo 1 under 2, photo 2 under 3.
     */
    void processing() {
        flagforzero = true;
        int length = MainActivity.image_uris.size();

        for (int i = 0; i < length; i++) {
            Log.i("dd---", "processing: "+String.valueOf(MainActivity.image_uris.get(i)));

            // The URI's string form is used directly as a file path, so each entry must be a plain
            // path for decodeFile to find it.
            File image = new File(String.valueOf(MainActivity.image_uris.get(i)));
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            original = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
            // Scales to a 640x640 square without keeping the aspect ratio; false turns off
            // bilinear filtering.
            original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
            if (checkFilter) {

                // With a filter on, the scaled photo is placed in the hidden tmpimg view, and the
                // Effects method works on that view.
                original = BitmapFactory.decodeFile(image.getAbsolutePath(), bmOptions);
                original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                tmpimg.setImageBitmap(original2);

                switch (positionFilter) {
                    case 0:
                        // The effect acts on the view. Its drawing cache is then read back as a
                        // bitmap and scaled to 640 again, because the cache follows tmpimg's
                        // laid-out size. This switch must match setFilterList's index-to-effect
                        // table.
                        tmpimg = Effects.applyEffectNone(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 1:
                        tmpimg = Effects.applyEffect1(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 2:
                        tmpimg = Effects.applyEffect2(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 3:
                        tmpimg = Effects.applyEffect4(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 4:
                        tmpimg = Effects.applyEffect5(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 5:
                        tmpimg = Effects.applyEffect6(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 6:
                        tmpimg = Effects.applyEffect7(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 7:
                        tmpimg = Effects.applyEffect9(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 8:
                        tmpimg = Effects.applyEffect11(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 9:
                        tmpimg = Effects.applyEffect12(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 10:
                        tmpimg = Effects.applyEffect14(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 11:
                        tmpimg = Effects.applyEffect15(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 12:
                        tmpimg = Effects.applyEffect16(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 13:
                        tmpimg = Effects.applyEffect17(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 14:
                        tmpimg = Effects.applyEffect18(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 15:
                        tmpimg = Effects.applyEffect19(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 16:
                        tmpimg = Effects.applyEffect20(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 17:
                        tmpimg = Effects.applyEffect21(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                    case 18:
                        tmpimg = Effects.applyEffect22(tmpimg);
                        tmpimg.buildDrawingCache();
                        original = tmpimg.getDrawingCache();
                        original2 = Bitmap.createScaledBitmap(original, 640, 640, false);
                        break;
                }
            }

            // Without theme or stickers, the saved frame is the plain or filtered photo.
            finalImg = original2;

            // The theme is decoded and scaled to 640x640 so it lines up pixel for pixel with the
            // photo it covers.
            if (checkTheme) {
                theme = BitmapFactory.decodeResource(context.getResources(), dThemeList.get(positionFrame));
                theme2 = Bitmap.createScaledBitmap(theme, 640, 640, false);
                finalImg = overlay(original2, theme2);
            }

            // A snapshot of the whole frame layout, scaled to 640x640, is taken on every pass and
            // drawn last, so stickers sit above the theme.
            if (checksticker) {
                stickerlay = Utils.getMainFrameBitmap(frame);
                stickerlay2 = Bitmap.createScaledBitmap(stickerlay, 640, 640, false);
                // Layers build up as photo, then theme, then stickers when a theme exists; without
                // one, the stickers go straight onto the photo.
                if (checkTheme) {
                    finalImg = overlay(finalImg, stickerlay2);
                } else {
                    finalImg = overlay(original2, stickerlay2);
                }
            }

            // The first photo is also saved under index 0 before the regular i + 1 save, so the
            // sequence has an entry at 0 as well as at 1.
            if (flagforzero) {
                Utils.SaveImage(finalImg, i);
                flagforzero = false;
            }

            Utils.SaveImage(finalImg, i + 1);
        }
    }

    /**
     * Returns a new bitmap with bmp1's size and config, with bmp1 drawn at the origin and bmp2
     * drawn over it; bmp2's opaque pixels hide bmp1. Both inputs here are 640x640, so they line
     * up.
     */
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }

    /**
     * Creates a fresh Facebook interstitial on each call, replacing the previous one, and starts
     * loading it. The listener leaves every callback empty.
     */
    private void loadFBInterstitialAd() {

        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });
        interstitialAdFB.loadAd();
    }

    /**
     * Shows the Facebook interstitial only once it has loaded; it is called after the user
     * confirms a finished video.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) interstitialAdFB.show();
    }


    /**
     * Opens the media store audio picker under REQUEST_CODE_GALLERY, and pauses any playing track
     * while the user chooses.
     */
    public void intentMP3() {
        Intent galleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(galleryIntent, REQUEST_CODE_GALLERY);
        try {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                imgPlayAudio.setImageResource(R.drawable.ic_play);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Replaces the player with one for the given URI. The seek bar's range is set to the track
     * length, and when start is true playback and progress updates begin. MediaPlayer.create
     * returns null when it can't open the file; the next call then throws, and the catch clears
     * musicuri and shows a toast.
     */
    public void startMusic(Uri playpath, boolean start) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, playpath);
            // txtDuration and seekAudio2 are looked up only here, so the duration text in
            // startPlayProgressUpdater needs startMusic to have run first.
            audioplayer = findViewById(R.id.seekAudio);
            seekAudio2 = findViewById(R.id.seekAudio2);
            audiopathtitle = findViewById(R.id.audiopathtitle);
            txtDuration = findViewById(R.id.txtDuration);

            // The seek bar works in milliseconds: a 185000 ms track gives a maximum of 185000, and
            // progress 45600 means 45.6 s.
            audioplayer.setMax(mediaPlayer.getDuration());
            finalTime = mediaPlayer.getDuration();
            startTime = mediaPlayer.getCurrentPosition();

            btnAddAudio.setImageResource(R.drawable.music_minus);
            imgMusic.setImageResource(R.drawable.ic_music_pressed);
            txtMusic.setTextColor(getResources().getColor(R.color.colorPrimary));

            if (start) {
                mediaPlayer.start();
                startPlayProgressUpdater();
                btnAddAudio.setImageResource(R.drawable.music_plus);
                audiopathtitle.setText("");
            }

            // Seeking goes through seekChange, which moves the player only while it is playing.
            audioplayer.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return seekChange(v);
                }
            });
            // The title is the last path part, so /sdcard/media/audio/ringtones/clip.mp3 shows as
            // clip.mp3.
            audiopathtitle.setText(new File(playpath.toString()).getName());
            musicbar.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
            mediaPlayer.release();
            Toast.makeText(getApplicationContext(), "Music load failed...Try Agian !!", Toast.LENGTH_SHORT).show();
            musicuri = null;
            audiopathtitle.setText("");
            mediaPlayer.stop();
        }
    }

    // Seeks while playing; when not playing the touch is consumed so the bar doesn't move.
    private boolean seekChange(View v) {
        // The touch listener runs before the SeekBar handles the event, so getProgress is the
        // value before this touch; returning false then lets the bar move.
        if (mediaPlayer.isPlaying()) {
            SeekBar sb = (SeekBar) v;
            mediaPlayer.seekTo(sb.getProgress());
            return false;
        }
        return true;
    }

    /**
     * Sets the seek bar to the player position. While the player plays, it posts a runnable 1 s
     * later that calls this method again and updates the elapsed-time label, so the updates repeat
     * once a second. As soon as the player is not playing, nothing more is posted and the chain
     * stops.
     */
    public void startPlayProgressUpdater() {
        try {
            audioplayer.setProgress(mediaPlayer.getCurrentPosition());
        } catch (Exception e) {
        }

        try {

            if (mediaPlayer.isPlaying()) {


                notification = new Runnable() {
                    @Override
                    public void run() {
                        startPlayProgressUpdater();
                        try {
                            startTime = mediaPlayer.getCurrentPosition();
                            // Seconds within the minute: total seconds minus whole minutes in
                            // seconds. At 125000 ms, that is 125 − 120 = 5, shown as "02:05"; at
                            // 70000 ms it is 10, shown as "01:10".
                            long vv = TimeUnit.MILLISECONDS.toSeconds(startTime) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(startTime));
                            if (vv < 10) {
                                txtDuration.setText("" + String.format("0%d:0%d",
                                        TimeUnit.MILLISECONDS.toMinutes(startTime),
                                        vv));
                            } else {
                                txtDuration.setText("" + String.format("0%d:%d",
                                        TimeUnit.MILLISECONDS.toMinutes(startTime),
                                        vv));
                            }

                        } catch (Exception e) {

                        }
                    }


                };

                // Storing the runnable in notification lets onDestroy remove the latest pending
                // update.
                handler.postDelayed(notification, 1000);
            } else {
                mediaPlayer.pause();
            }
        } catch (Exception e) {

        }

    }

    /**
     * Looks up the file path behind a content URI by reading the DATA column of its first row.
     * loadInBackground is called directly, so the query runs on the calling thread. If there are
     * no rows, moveToFirst returns false and getString throws.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {MediaStore.Audio.Media.DATA};
        CursorLoader loader = new CursorLoader(getApplicationContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        cursor.close();
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results returned with RESULT_OK are handled; a cancelled pick leaves everything as
        // it was.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == INTENT_REQUEST_GET_IMAGES) {
                // The picker's returned list replaces the shared one. If none comes back, the
                // field becomes null and the preview is left unchanged.
                MainActivity.image_uris = intent.getParcelableArrayListExtra("image_uris");
                if (MainActivity.image_uris != null) {
                    imagepreview.setImageURI(MainActivity.image_uris.get(0));
                    System.out.println("DD-" + MainActivity.image_uris);
                }
            } else if (requestCode == LOAD_AUDIO_GALLARY) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        imgPlayAudio.setImageResource(R.drawable.ic_play);
                    }
                } catch (Exception e) {

                }

                Log.d("Switch Audio Case", "Start");
                // The picked audio is resolved to a file path and RingEditActivity is opened. When
                // this screen resumes, selected_mp3_resume loads the file named in
                // FileSaveDialog.nameAudio, if it exists.
                Uri music = intent.getData();
                musicuri = getRealPathFromURI(music);
                Log.d("File Audio--" + musicuri, "Select File" + musicuri);
                Log.d("Activity Audio select", "Start");

                Intent intent1 = new Intent(this, RingEditActivity.class);
                startActivity(intent1);

                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.pause();
                        imgPlayAudio.setImageResource(R.drawable.ic_play);
                    }
                } catch (Exception e) {

                }

            }
        }


        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Encodes the saved frames into an MP4 off the UI thread, then reports success and moves on to
     * MycreationActivity.
     */
    private class CreateVideo extends AsyncTask<String, String, String> {

        private int secondAudio;
        boolean check;
        int v;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (musicuri != null) {
                // The audio start offset is taken from the seek bar on the UI thread and cut to
                // whole seconds; progress 45600 ms gives 45.
                secondAudio = (audioplayer.getProgress() / 1000);
            }
            check = true;
        }

        @Override
        protected String doInBackground(String... params) {

            //Image path
            String timeStamp = new SimpleDateFormat("HH_mm_ss_yyyy_MM_dd").format(new Date());
            // The input is a printf-style pattern over the frame folder that the encoder fills
            // with frame indexes; the output name carries a timestamp so each render gets its own
            // file.
            String inputImages = Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.ImageFolder + "/image_%d.jpg";
            Log.i("==dd==", "doInBackground: "+inputImages);
            //outputVideo Path
            String outputVideo = Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.VideoFolder + "/Birthday_video_" + timeStamp + ".mp4";
            System.out.println("DD-" + inputImages);
            Log.e("img", inputImages);
            System.out.println("DD-" + outputVideo);

            // With audio chosen, the music path and start offset go to the music variant;
            // otherwise the silent variant gets only the frames and slideSecond.
            if (musicuri != null) {
                Utils.CreateVideoImageWithMusic(inputImages, slideSecond, secondAudio, musicuri, outputVideo);
            } else {
                Utils.CreateVideoImage(inputImages, slideSecond, outputVideo);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The progress dialog is dismissed once encoding returns, and a success dialog
            // replaces it.
            pDialog.dismiss();
            final SweetAlertDialog pDialognew = new SweetAlertDialog(VideoEditingActivity.this);
            pDialognew.setTitleText("Successfully created.!")
                    .setConfirmText("OK")
                    .changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            pDialognew.show();

            pDialognew.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    // On confirm, the frame folder is deleted and recreated empty so the next
                    // render starts from scratch. MycreationActivity then opens with set_fragement
                    // set, this screen finishes and the Facebook ad is shown if it has loaded.
                    Utils.deleteDirectory(new File(Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.ImageFolder));
                    Utils.createDir(Utils.AppFolder + "/" + Utils.ImageFolder);
                    Intent ii = new Intent(VideoEditingActivity.this, MycreationActivity.class);
                    set_fragement = true;
                    startActivity(ii);
                    finish();
                    pDialognew.dismiss();
                    showFBInterstitial();
                }
            });
            // The audio choice is cleared as soon as the result shows, before the user confirms.
            musicuri = null;
        }
    }

    /**
     * Cancels the progress dialog if the activity is torn down while it is still showing, and
     * stops the preview thread, the progress updates and the player.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        flag = false;
        handler.removeCallbacks(notification);
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (pDialog != null) {
            if (pDialog.isShowing()) {
                pDialog.cancel();
            }
        }
    }

    /**
     * Deletes the frame folder left by any earlier run, then makes sure the app, frame and video
     * folders exist before frames or videos are written.
     */
    private void createdirectory() {
        Utils.deleteDirectory(new File(Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.ImageFolder));
        Utils.createDir(Utils.AppFolder);
        Utils.createDir(Utils.AppFolder + "/" + Utils.ImageFolder);
        Utils.createDir(Utils.AppFolder + "/" + Utils.VideoFolder);
    }

}
