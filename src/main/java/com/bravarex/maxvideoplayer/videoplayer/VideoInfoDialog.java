/*
 * Builds and shows the dialog inside the constructor, so a caller only needs to construct it and
 * keeps no reference.
 */
package com.bravarex.maxvideoplayer.videoplayer;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows the details of one video as soon as it is created.
 */
public class VideoInfoDialog {
    public VideoInfoDialog(Context context, VideoInfo info) {
        // One line per field, always in this order; the OK button's null listener means a tap only
        // dismisses.
        new AlertDialog.Builder(context)
                .setTitle("Info")
                .setMessage("Name: " + info.getName()
                        + "\nPath: " + info.getPath()
                        + "\nResolution: " + info.getResolution()
                        + "\nDuration: " + info.getDuration()
                        + "\nDate: " + info.getDate())
                .setPositiveButton("OK", null)
                .show();
    }
}
