/*
 * The start button opens the picker for a result. When the picker returns OK, its chosen image
 * uris are stored in a public static list before the editor opens. The other button opens the
 * saved-videos screen.
 */
package com.solletor.BirthdayMovieMaker.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.gun0912.tedpicker.ImagePickerActivity;
import com.solletor.BirthdayMovieMaker.R;

import java.util.ArrayList;

/**
 * The launcher: opens the image picker and, when pictures come back, the editor; or opens the
 * saved videos.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Matched in onActivityResult so that only the picker's answer is acted on.
     */
    private static final int INTENT_REQUEST_GET_IMAGES = 13;
    /**
     * Static, so it outlives this activity and other screens can read it without an intent extra.
     */
    public static ArrayList<Uri> image_uris = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnMyCreation).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStart:
                startActivityForResult(new Intent(this, ImagePickerActivity.class), INTENT_REQUEST_GET_IMAGES);
                break;
            case R.id.btnMyCreation:
                startActivity(new Intent(this, MycreationActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled pick, or an answer to another request, leaves both the list and the screen
        // as they are.
        if (requestCode == INTENT_REQUEST_GET_IMAGES && resultCode == Activity.RESULT_OK) {
            image_uris = intent.getParcelableArrayListExtra("image_uris");
            startActivity(new Intent(this, VideoEditingActivity.class));
        }
    }
}
