package com.solletor.BirthdayMovieMaker.Adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * List of saved videos with play, share and delete actions; imagegallary holds file paths and is
 * edited in place on delete.
 */
public class VideoGallary_Adapter extends BaseAdapter {
    private static LayoutInflater inflater = null;
    int width;
    ArrayList<String> imagegallary = new ArrayList();
    MediaMetadataRetriever metaRetriever;
    private int imageSize;
    SparseBooleanArray mSparseBooleanArray;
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
        this.imagegallary = dUrl;
        // The inflater is static and is overwritten by each new adapter instance.
        inflater = (LayoutInflater) this.dactivity.getSystemService("layout_inflater");
        this.mSparseBooleanArray = new SparseBooleanArray(this.imagegallary.size());
    }

    public int getCount() {
        return this.imagegallary.size();
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the path, so callers get an Integer.
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A fresh holder is built on every call but is replaced by the tag when the view is
        // recycled.
        ViewHolder holder = new ViewHolder();
        DisplayMetrics metrics = this.dactivity.getResources().getDisplayMetrics();
        this.width = metrics.widthPixels;
        int height = metrics.heightPixels;
        if (vi == null) {
            vi = LayoutInflater.from(this.dactivity).inflate(R.layout.list_videogallary, parent, false);
            // -2 is WRAP_CONTENT: the row takes full screen width and its own height.
            vi.setLayoutParams(new AbsListView.LayoutParams(this.width, -2));
            vi.setPadding(15, 15, 15, 15);
            holder.imgIcon = (ImageView) vi.findViewById(R.id.imgIcon);
            holder.imgplay = (ImageView) vi.findViewById(R.id.imgplay);
            holder.imgDelete = (ImageView) vi.findViewById(R.id.imgDelete);
            holder.imgShare = (ImageView) vi.findViewById(R.id.imgShare);
            holder.txtTitle = (TextView) vi.findViewById(R.id.txtTitle);
            holder.txtDuration = (TextView) vi.findViewById(R.id.txtDuration);
            // This square size is computed but never applied to any view.
            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(this.width / 3, this.width / 3);
            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        holder.txtTitle.setText(new File((String) this.imagegallary.get(position)).getName());
        try {
            // One shared retriever reads metadata synchronously on the UI thread for every bound
            // row.
            this.retriever.setDataSource(this.dactivity, Uri.parse((String) this.imagegallary.get(position)));
            // Key 9 is METADATA_KEY_DURATION in milliseconds. A null or non-numeric value throws
            // and falls through to "unknown".
            long duration = Long.parseLong(this.retriever.extractMetadata(9));
            holder.txtDuration.setText(Utils.milliSecondsToTimer(duration));
        } catch (Exception e) {
            holder.txtDuration.setText("unknown");
        }
        holder.imgShare.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener captures this bind's position, so after a removal it may point at a
                // different entry until the list is rebound.
                VideoGallary_Adapter.this.shareVideo("Diversity", (String) VideoGallary_Adapter.this.imagegallary.get(position));
            }
        });
        holder.imgplay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The play path comes from a fresh directory listing, not imagegallary, so the two
                // must list files in the same order for the right video to play.
                String videoPath = (String) Utils.listAllVideo(Utils.AppFolder + "/" + Utils.VideoFolder).get(position);
                MycreationActivity.clickCheck = true;
                Bundle bundle = new Bundle();
                bundle.putString("key", videoPath);
                String path = (String) Utils.listAllVideo(Utils.AppFolder + "/" + Utils.VideoFolder).get(position);
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(path));
                // A content Uri from the app's FileProvider, with read access granted to the
                // player that is chosen.
                intent.setDataAndType(FileProvider.getUriForFile(VideoGallary_Adapter.this.dactivity,
                        VideoGallary_Adapter.this.dactivity.getPackageName() + ".fileprovider", new File(videoPath)), "video/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                VideoGallary_Adapter.this.dactivity.startActivity(Intent.createChooser(intent, "Play video"));
            }
        });
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                final Dialog dial = new Dialog(VideoGallary_Adapter.this.dactivity, android.R.style.Theme_Translucent);
                // Feature 1 is Window.FEATURE_NO_TITLE and must be requested before
                // setContentView.
                dial.requestWindowFeature(1);
                dial.setContentView(R.layout.dialog);
                dial.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dial.setCanceledOnTouchOutside(true);
                TextView delete_yes = (TextView) dial.findViewById(R.id.delete_yes);
                delete_yes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        File fD = new File((String) VideoGallary_Adapter.this.imagegallary.get(position));
                        if (fD.exists()) {
                            // The list entry is removed even when the file is missing or delete
                            // fails.
                            fD.delete();
                        }
                        VideoGallary_Adapter.this.imagegallary.remove(position);
                        // Broadcasting a scan of the removed path lets the media store drop its
                        // stale entry.
                        VideoGallary_Adapter.this.dactivity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(new File(String.valueOf(fD)))));
                        VideoGallary_Adapter.this.notifyDataSetChanged();
                        // The toast fires only once the last video has been removed.
                        if (VideoGallary_Adapter.this.imagegallary.size() == 0) {
                            Toast.makeText(VideoGallary_Adapter.this.dactivity, "No Video Found..", 1).show();
                        }
                        dial.dismiss();
                    }
                });
                TextView delete_no = (TextView) dial.findViewById(R.id.delete_no);
                delete_no.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        dial.dismiss();
                    }
                });
                dial.show();
            }
        });
        Glide.with(this.dactivity).load((String) this.imagegallary.get(position)).centerCrop().placeholder((int) R.mipmap.ic_launcher).crossFade().into(holder.imgIcon);
        System.gc();
        return vi;
    }

    public void shareVideo(final String title, String path) {
        Activity activity = this.dactivity;
        // Sharing waits for the scan so the stream extra carries a media-store content Uri rather
        // than a raw path.
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
                Intent shareIntent = new Intent("android.intent.action.SEND");
                shareIntent.setType("video/*");
                shareIntent.putExtra("android.intent.extra.TEXT", Glob.app_name + " Created By : " + Glob.app_link);
                shareIntent.putExtra("android.intent.extra.SUBJECT", title);
                shareIntent.putExtra("android.intent.extra.TITLE", title);
                shareIntent.putExtra("android.intent.extra.STREAM", uri);
                // 524288 is FLAG_ACTIVITY_NEW_DOCUMENT, which opens the chooser as a separate task
                // entry.
                shareIntent.addFlags(524288);
                VideoGallary_Adapter.this.dactivity.startActivity(Intent.createChooser(shareIntent, "Share Video"));
            }
        });
    }
}
