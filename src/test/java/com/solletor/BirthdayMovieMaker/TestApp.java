package com.solletor.BirthdayMovieMaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.gun0912.tedpicker.ImagePickerActivity;
import com.solletor.BirthdayMovieMaker.Utility.Utils;
import com.solletor.BirthdayMovieMaker.activity.Glob;
import com.solletor.BirthdayMovieMaker.activity.MainActivity;
import com.solletor.BirthdayMovieMaker.activity.VideoEditingActivity;
import com.solletor.BirthdayMovieMaker.ringtoneCutter.FileSaveDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Drives the app as a user would, from the launcher, with pictures on the device's storage. */
public final class TestApp {
    /**
     * Fully opaque colours, alpha FF.
     */
    public static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF;

    /** Fresh storage and app state, and one solid-colour picture per colour in Pictures. */
    public static File[] pictures(int... colours) throws Exception {
        // Static state survives between tests in one JVM, so every field a test may change is
        // reset here.
        Utils.RootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        Glob.CountValue = 0;
        VideoEditingActivity.musicuri = null;
        FileSaveDialog.nameAudio = "";
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File[] files = new File[colours.length];
        for (int i = 0; i < colours.length; i++) {
            // 320 × 240 JPEGs at quality 95; JPEG is lossy, which is why shown() rounds each
            // channel.
            Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colours[i]);
            files[i] = new File(dir, "pic" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(files[i])) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
        }
        return files;
    }

    public static void idle() {
        // Runs the main-looper tasks due now; delayed tasks wait for the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Ticks the given rows in the picker that the intent opens, presses Done, returns its result. */
    public static Intent pick(Intent pickIntent, int... rows) {
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, pickIntent).setup().get();
        // The picker's content holds the list at child 0 and the Done button at child 1.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) layout.getChildAt(0);
        for (int row : rows) {
            list.performItemClick(null, row, row);
        }
        layout.getChildAt(1).performClick();
        return shadowOf(picker).getResultIntent();
    }

    /** The launcher, its picker with the given rows ticked, and the editor that then opens. */
    public static VideoEditingActivity openEditor(int... rows) {
        return openEditorController(rows).get();
    }

    public static ActivityController<VideoEditingActivity> openEditorController(int... rows) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.btnStart).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        // startActivityForResult also lands in the plain started queue; taking it here leaves the
        // editor as the next started activity.
        shadowOf(main).getNextStartedActivity();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, pick(request.intent, rows));
        ActivityController<VideoEditingActivity> editor =
                Robolectric.buildActivity(VideoEditingActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        return editor;
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Opens the editor's position dialog, long-presses one cell and drags it onto another. */
    public static Dialog dragSlide(VideoEditingActivity editor, int from, int to) {
        click(editor, R.id.setposition);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(R.id.gridviewimages);
        View cell = grid.getChildAt(from);
        View target = grid.getChildAt(to);
        // Coordinates are grid-relative, 5 px inside each cell.
        touch(grid, MotionEvent.ACTION_DOWN, cell.getLeft() + 5, cell.getTop() + 5);
        // One second on the looper clock lets the long press fire, which starts the drag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(grid, MotionEvent.ACTION_MOVE, target.getLeft() + 5, target.getTop() + 5);
        touch(grid, MotionEvent.ACTION_UP, target.getLeft() + 5, target.getTop() + 5);
        return dialog;
    }

    /** Ends the editor's slideshow thread, so that it can't post into a later test. */
    public static void stopSlideshow(VideoEditingActivity editor) throws Exception {
        if (editor == null) {
            return;
        }
        // A false flag ends the thread's loop; join waits for it, then idle delivers what it
        // posted last.
        Field flag = VideoEditingActivity.class.getDeclaredField("flag");
        flag.setAccessible(true);
        flag.set(editor, false);
        Thread thread = field(editor, "t");
        if (thread != null) {
            thread.join();
        }
        idle();
    }

    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) throws Exception {
        // Looks only at the object's own class, not superclasses; an absent name throws
        // NoSuchFieldException.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Runs the main looper until the condition holds, for at most a minute. */
    public static void waitFor(BooleanSupplier condition) throws Exception {
        // 600 × 100 ms = 60 s; when time runs out it returns without failing, so the caller must
        // assert the condition.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    /** Runs a command of the machine's (ffmpeg, ffprobe) and returns what it printed. */
    public static String run(String... command) throws Exception {
        // stderr is merged into stdout, and all output is read before waiting, so a full pipe
        // cannot block the process.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes()).trim();
        process.waitFor();
        return out;
    }

    /** The media file's length in seconds and its stream types, as ffprobe reads them. */
    public static double seconds(String path) throws Exception {
        // The format's duration prints as one number; anything else printed makes parseDouble
        // throw.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path));
    }

    public static String streams(String path) throws Exception {
        // One codec type per line, in stream order, e.g. "video\naudio".
        return run("ffprobe", "-v", "error", "-show_entries", "stream=codec_type", "-of", "csv=p=0", path);
    }

    /** The colour the image view shows at its top-left, each channel rounded to 0 or 255. */
    public static int shown(ImageView view) {
        // Requires a BitmapDrawable; (10, 10) avoids the edge. With a threshold of 127, a JPEG red
        // such as FE, 01, 00 reads back as FF0000.
        int pixel = ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(10, 10);
        return Color.rgb(Color.red(pixel) > 127 ? 255 : 0, Color.green(pixel) > 127 ? 255 : 0,
                Color.blue(pixel) > 127 ? 255 : 0);
    }

    public static void touch(View view, int action, float x, float y) {
        // Down and event time 0 and no meta state; the view sees local coordinates.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        idle();
    }
}
