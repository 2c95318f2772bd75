/*
 * Shows a title-less dialog with an editable name prefilled from the caller. Save trims the text
 * and refuses it if empty; otherwise it stores the name in a static field, closes the dialog and
 * calls back.
 */
package com.solletor.BirthdayMovieMaker.ringtoneCutter;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.solletor.BirthdayMovieMaker.R;

/**
 * Asks for the clip's name. Save keeps it in nameAudio, where the editor finds it on its return,
 * and runs onSave.
 */
public class FileSaveDialog extends Dialog {

    public static String nameAudio = "";

    public FileSaveDialog(final Context context, String defaultName, final Runnable onSave) {
        super(context);
        // Must come before setContentView, since a window feature can't be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.file_save);
        final EditText filename = findViewById(R.id.filename);
        filename.setText(defaultName);
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = filename.getText().toString().trim();
                if (name.length() == 0) {
                    Toast.makeText(context, "Enter a name..", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored before the callback runs, because onSave reads the name from this field.
                // For example, "  party " arrives as "party".
                nameAudio = name;
                dismiss();
                onSave.run();
            }
        });
    }
}
