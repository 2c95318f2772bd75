package com.gun0912.tedpicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stand-in for the image picker library's activity, which is not served. It lists the jpg and
 * png files under external storage's Pictures and DCIM folders, each with a tick box; pictures
 * passed in the "image_uris" extra come ticked. Done returns the ticked pictures as path Uris in
 * the "image_uris" extra and keeps them in mSelectedImages.
 */
public class ImagePickerActivity extends Activity {
    public static ArrayList<Uri> mSelectedImages = new ArrayList<>();
    private final ArrayList<String> paths = new ArrayList<>();
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        addImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        ArrayList<Uri> given = getIntent().getParcelableArrayListExtra("image_uris");
        if (given != null) {
            for (Uri uri : given) {
                int position = paths.indexOf(uri.toString());
                if (position >= 0) {
                    list.setItemChecked(position, true);
                }
            }
        }
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnPicked();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(done);
        setContentView(layout);
    }

    private void addImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File f : files) {
            String name = f.getName().toLowerCase();
            if (f.isDirectory()) {
                addImages(f);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                paths.add(f.getAbsolutePath());
            }
        }
    }

    private void returnPicked() {
        ArrayList<Uri> picked = new ArrayList<>();
        for (int i = 0; i < paths.size(); i++) {
            if (list.isItemChecked(i)) {
                picked.add(Uri.parse(paths.get(i)));
            }
        }
        if (picked.isEmpty()) {
            Toast.makeText(this, "Select images", Toast.LENGTH_SHORT).show();
            return;
        }
        mSelectedImages = picked;
        setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("image_uris", picked));
        finish();
    }
}
