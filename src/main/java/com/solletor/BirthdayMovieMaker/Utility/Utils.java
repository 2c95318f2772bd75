package com.solletor.BirthdayMovieMaker.Utility;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;

import com.arthenica.mobileffmpeg.FFmpeg;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Folders under external storage, the frame files, and the FFmpeg commands that make the video.
 */
public class Utils {
    /**
     * Resolved once, when the class loads; every path here is built on it.
     */
    public static String RootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static String AppFolder = "BirthdayMovieMaker";
    public static String ImageFolder = "Frames";
    public static String VideoFolder = "Videos";

    /** Makes the folder, given relative to RootPath, with its parents. */
    public static boolean createDir(String path) {
        File dir = new File(RootPath + "/" + path);
        // A folder that already exists counts as success.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteDirectory(File dir) {
        // listFiles is null for a missing or unreadable folder; then only the folder itself is
        // tried.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectory(f);
                } else {
                    // Single failed deletes are not reported. dir.delete() then fails if anything
                    // is left, and its result is returned.
                    f.delete();
                }
            }
        }
        return dir.delete();
    }

    /** Writes the frame as image_N.jpg in the frame folder. */
    public static void SaveImage(Bitmap bitmap, int n) {
        // A file with the same number is overwritten.
        File file = new File(RootPath + "/" + AppFolder + "/" + ImageFolder, "image_" + n + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Draws the view into a bitmap of its size; what the view leaves empty stays transparent. */
    public static Bitmap getMainFrameBitmap(View view) {
        // The view must be laid out: a width or height of 0 makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Formats a length as m:ss, or h:mm:ss from one hour on. */
    public static String milliSecondsToTimer(long milliseconds) {
        // E.g. 3,725,000 ms is 1 h, 2 min and 5 s, giving 1:02:05. 65,000 ms gives 1:05.
        long hours = milliseconds / 3600000;
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        if (hours > 0) {
            return String.format("%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format("%d:%02d", minutes, seconds);
    }

    /** The full paths of the .mp4 files in the folder (relative to RootPath), sorted by name. */
    public static ArrayList<String> listAllVideo(String path) {
        ArrayList<String> videos = new ArrayList<>();
        File[] files = new File(RootPath + "/" + path).listFiles();
        if (files != null) {
            // Files sort by path as text, so video_10 comes before video_2.
            Arrays.sort(files);
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(".mp4")) {
                    videos.add(f.getAbsolutePath());
                }
            }
        }
        return videos;
    }

    /** Encodes the numbered frames, one every `second` seconds, into an MP4; returns FFmpeg's code. */
    public static int CreateVideoImage(String inputImages, int second, String outputVideo) {
        // -framerate 1/second shows each picture for `second` seconds. -r 25 writes 25 fps output,
        // yuv420p is the pixel format common players expect, and -y overwrites the output.
        return FFmpeg.execute(new String[]{"-y", "-framerate", "1/" + second, "-i", inputImages,
                "-r", "25", "-pix_fmt", "yuv420p", outputVideo});
    }

    /**
     * As CreateVideoImage, with the music from audioSecond seconds on; the audio is padded with
     * silence or cut, so the video ends with the pictures.
     */
    public static int CreateVideoImageWithMusic(String inputImages, int second, int audioSecond, String musicPath, String outputVideo) {
        // -map takes video only from the pictures and audio only from the music. apad with
        // -shortest lets the pictures set the length, and -ss before the second -i seeks in the
        // music only.
        return FFmpeg.execute(new String[]{"-y", "-framerate", "1/" + second, "-i", inputImages,
                "-ss", String.valueOf(audioSecond), "-i", musicPath, "-map", "0:v", "-map", "1:a",
                "-af", "apad", "-shortest", "-r", "25", "-pix_fmt", "yuv420p", "-c:a", "aac", outputVideo});
    }
}
