/*
 * Checks start-up: the launch intent opens MainActivity, whose drawn screen is saved as a PNG, and
 * picking two of three pictures opens the editor on the first pick with the app's folders made.
 */
package com.solletor.BirthdayMovieMaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import com.solletor.BirthdayMovieMaker.Utility.Utils;
import com.solletor.BirthdayMovieMaker.activity.MainActivity;
import com.solletor.BirthdayMovieMaker.activity.VideoEditingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Native graphics give the drawn screen and the preview real pixels.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /** The README's start command: the launcher's screen, drawn to target/launcher.png. */
    @Test
    public void launcherShowsItsScreen() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // Resolved through the package manager, so the manifest must make MainActivity the
        // launcher.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        TestApp.idle();
        View root = main.getWindow().getDecorView();
        // Setup and idle have laid the decor view out; a zero width or height would make
        // createBitmap throw.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        // The path is relative to the working directory, and a missing target folder makes the
        // stream throw FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void pickingOpensTheEditorWithTheFirstPicture() throws Exception {
        File[] pictures = TestApp.pictures(TestApp.RED, TestApp.GREEN, TestApp.BLUE);
        // Rows 1 and 2 are the green and blue pictures, so green's path comes first in image_uris
        // and in the preview.
        VideoEditingActivity editor = TestApp.openEditor(1, 2);
        assertEquals(2, MainActivity.image_uris.size());
        assertEquals(Uri.parse(pictures[1].getPath()), MainActivity.image_uris.get(0));
        assertEquals(TestApp.GREEN, TestApp.shown(editor.findViewById(R.id.imagepreview)));
        // The video and image folders must exist under RootPath once the editor opens.
        assertTrue(new File(Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.VideoFolder).isDirectory());
        assertTrue(new File(Utils.RootPath + "/" + Utils.AppFolder + "/" + Utils.ImageFolder).isDirectory());
    }
}
