/*
 * Binds each saved video path to a row with its file name, its duration read through a shared
 * MediaMetadataRetriever, and a Glide thumbnail, then wires the row's share, play and delete
 * buttons for that position. Share goes through shareVideo, which waits for a media scan to get a
 * Uri. Play opens the file in a chooser through a FileProvider Uri. Delete asks in a dialog, then
 * removes the file and its list entry and refreshes the list. The click handlers are set again on
 * every bind, so a recycled row acts on the position it now shows.
 */
package com.solletor.BirthdayMovieMaker.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.solletor.BirthdayMovieMaker.R;
import com.solletor.BirthdayMovieMaker.Utility.Utils;
import com.solletor.BirthdayMovieMaker.activity.Glob;
import com.solletor.BirthdayMovieMaker.activity.MycreationActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * List of saved videos with play, share and delete actions; videoPaths holds file paths and is
 * edited in place on delete.
 */
public class VideoGallary_Adapter extends BaseAdapter {
    private static LayoutInflater inflater = null;
    int width;
    ArrayList<String> videoPaths = new ArrayList();
    MediaMetadataRetriever metaRetriever;
    private int imageSize;
    SparseBooleanArray mSparseBooleanArray;
    /**
     * One retriever serves every row; each bind points it at a new data source before reading the
     * duration.
     */
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    View vi;
    private Activity dactivity;

    static class ViewHolder {
        ImageView imgDelete;
        ImageView imgIcon;
        ImageView imgShare;
        ImageView imgplay;
        TextView txtDuration;
        TextView txtTitle;

        ViewHolder() {
        }
    }

    public VideoGallary_Adapter(Activity dAct, ArrayList<String> dUrl) {
        this.dactivity = dAct;
        this.videoPaths = dUrl;
        inflater = (LayoutInflater) this.dactivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mSparseBooleanArray = new SparseBooleanArray(this.videoPaths.size());
    }

    public int getCount() {
        return this.videoPaths.size();
    }

    public Object getItem(int position) {
        // Returns the position itself, boxed, not the video path stored at it.
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder = new ViewHolder();
        DisplayMetrics metrics = this.dactivity.getResources().getDisplayMetrics();
        // Screen width is read on every bind, not only for new rows.
        this.width = metrics.widthPixels;
        if (vi == null) {
            vi = LayoutInflater.from(this.dactivity).inflate(R.layout.list_videogallary, parent, false);
            // The row takes full screen width and its own height.
            vi.setLayoutParams(new AbsListView.LayoutParams(this.width, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Padding is in raw pixels, 15 on each side.
            vi.setPadding(15, 15, 15, 15);
            holder.imgIcon = vi.findViewById(R.id.imgIcon);
            holder.imgplay = vi.findViewById(R.id.imgplay);
            holder.imgDelete = vi.findViewById(R.id.imgDelete);
            holder.imgShare = vi.findViewById(R.id.imgShare);
            holder.txtTitle = vi.findViewById(R.id.txtTitle);
            holder.txtDuration = vi.findViewById(R.id.txtDuration);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        // The title is the last path segment, e.g. a path ending in /videos/clip.mp4 shows
        // clip.mp4.
        holder.txtTitle.setText(new File(this.videoPaths.get(position)).getName());
        try {
            // The plain path is passed as a Uri. If the retriever cannot open it, that exception
            // also lands in the catch and the row shows unknown.
            this.retriever.setDataSource(this.dactivity, Uri.parse(this.videoPaths.get(position)));
            // The duration is in milliseconds. A null or non-numeric value throws and falls
            // through to "unknown".
            long duration = Long.parseLong(this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            holder.txtDuration.setText(Utils.milliSecondsToTimer(duration));
        } catch (Exception e) {
            holder.txtDuration.setText("unknown");
        }
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The fixed text goes to shareVideo as both the share subject and the title.
                VideoGallary_Adapter.this.shareVideo("Diversity", VideoGallary_Adapter.this.videoPaths.get(position));
            }
        });
        holder.imgplay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The play path comes from a fresh directory listing, not videoPaths, so the two
                // must list files in the same order for the right video to play.
                String videoPath = Utils.listAllVideo(Utils.AppFolder + "/" + Utils.VideoFolder).get(position);
                // Sets a static flag on MycreationActivity before leaving for the player.
                MycreationActivity.clickCheck = true;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // A content Uri from the app's FileProvider, with read access granted to the
                // player that is chosen.
                intent.setDataAndType(FileProvider.getUriForFile(VideoGallary_Adapter.this.dactivity,
                        VideoGallary_Adapter.this.dactivity.getPackageName() + ".fileprovider", new File(videoPath)), "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                VideoGallary_Adapter.this.dactivity.startActivity(Intent.createChooser(intent, "Play video"));
            }
        });
        // Opens a translucent dialog with no title; touching outside it closes it without
        // deleting.
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final Dialog dial = new Dialog(VideoGallary_Adapter.this.dactivity, android.R.style.Theme_Translucent);
                dial.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dial.setContentView(R.layout.dialog);
                dial.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dial.setCanceledOnTouchOutside(true);
                TextView delete_yes = dial.findViewById(R.id.delete_yes);
                delete_yes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // The File is built before the list entry is removed, so it still names
                        // the deleted video for the scan broadcast below.
                        File fD = new File(VideoGallary_Adapter.this.videoPaths.get(position));
                        if (fD.exists()) {
                            fD.delete();
                        }
                        // Removal shifts later entries down by one, e.g. deleting position 2 of 5
                        // leaves 4 entries, and the old position 3 becomes 2.
                        VideoGallary_Adapter.this.videoPaths.remove(position);
                        // Asks the media scanner to rescan the file's Uri so the system media
                        // index reflects the deletion.
                        VideoGallary_Adapter.this.dactivity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(fD)));
                        // Redraws the list with one row fewer; rows bound after this get listeners
                        // for their new positions.
                        VideoGallary_Adapter.this.notifyDataSetChanged();
                        // When the last video is gone a toast reports the empty list; the dialog
                        // is closed either way.
                        if (VideoGallary_Adapter.this.videoPaths.size() == 0) {
                            Toast.makeText(VideoGallary_Adapter.this.dactivity, "No Video Found..", Toast.LENGTH_LONG).show();
                        }
                        dial.dismiss();
                    }
                });
                TextView delete_no = dial.findViewById(R.id.delete_no);
                delete_no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dial.dismiss();
                    }
                });
                dial.show();
            }
        });
        // Glide builds the thumbnail from the video file path, center-cropped, with the launcher
        // icon shown until it loads.
        Glide.with(this.dactivity).load(this.videoPaths.get(position)).centerCrop().placeholder(R.mipmap.ic_launcher).crossFade().into(holder.imgIcon);
        System.gc();
        return vi;
    }

    public void shareVideo(final String title, String path) {
        // The file is scanned first so the callback receives a media Uri for it. The share intent
        // is built only inside that callback, after the scan ends.
        MediaScannerConnection.scanFile(this.dactivity, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("video/*");
                // The body text joins the app name and link from Glob around a fixed label.
                shareIntent.putExtra(Intent.EXTRA_TEXT, Glob.app_name + " Created By : " + Glob.app_link);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, title);
                shareIntent.putExtra(Intent.EXTRA_TITLE, title);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                // Opens the chooser as a separate task entry.
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                VideoGallary_Adapter.this.dactivity.startActivity(Intent.createChooser(shareIntent, "Share Video"));
            }
        });
    }
}
