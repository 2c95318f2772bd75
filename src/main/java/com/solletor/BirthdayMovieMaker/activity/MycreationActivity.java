/*
 * Lists the .mp4 files from the app's video folder under external storage, sorted by name, in a
 * list whose rows are built by the gallery adapter.
 */
package com.solletor.BirthdayMovieMaker.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.Toast;

import com.solletor.BirthdayMovieMaker.Adapter.VideoGallary_Adapter;
import com.solletor.BirthdayMovieMaker.R;
import com.solletor.BirthdayMovieMaker.Utility.Utils;

import java.util.ArrayList;

/**
 * The saved videos, with play, share and delete on each row.
 */
public class MycreationActivity extends AppCompatActivity {

    // Set when a video is opened for playing.
    public static boolean clickCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycreation);
        ArrayList<String> videos = Utils.listAllVideo(Utils.AppFolder + "/" + Utils.VideoFolder);
        // An empty or missing folder gives an empty list. The adapter is still set, so the screen
        // shows an empty list under the message.
        if (videos.isEmpty()) {
            Toast.makeText(this, "No Video Found..", Toast.LENGTH_LONG).show();
        }
        ListView listVideo = findViewById(R.id.listVideo);
        listVideo.setAdapter(new VideoGallary_Adapter(this, videos));
    }
}
