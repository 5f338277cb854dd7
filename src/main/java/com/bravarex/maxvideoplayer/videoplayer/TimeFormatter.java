package com.bravarex.maxvideoplayer.videoplayer;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats durations and dates for the lists, players and video info, and builds the video
 * list's item menu and rename dialog.
 */
public class TimeFormatter {

    /** A duration in ms as "mm:ss", or "hh:mm:ss" from one hour on. */
    public static String formatTime(int millis) {
        long hours = millis / (1000 * 60 * 60);
        long minutes = (millis / (1000 * 60)) % 60;
        long seconds = (millis / 1000) % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** A date as the MediaStore gives it (seconds since 1970), in the locale's date and time. */
    public static String formatTime(long seconds) {
        return DateFormat.getDateTimeInstance().format(new Date(seconds * 1000));
    }

    /** A song's duration in ms, written as formatTime writes it. */
    public static String formatDuration(int millis) {
        return formatTime(millis);
    }

    /** The long-press menu of a video row: rows 0, 1, 2 are Info, Rename and Delete. */
    public ListPopupWindow createItemMenu(Context context, View anchor) {
        ListPopupWindow popup = new ListPopupWindow(context);
        popup.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                new String[]{"Info", "Rename", "Delete"}));
        popup.setAnchorView(anchor);
        popup.setModal(true);
        return popup;
    }

    /**
     * A dialog holding input, prefilled with oldName. Its positive button (-1) has no listener of
     * its own: the caller sets one after show(), so the dialog stays open on a refused name.
     */
    public AlertDialog createRenameDialog(Context context, String oldName, EditText input) {
        input.setText(oldName);
        return new AlertDialog.Builder(context)
                .setTitle("Rename")
                .setView(input)
                .setPositiveButton("Rename", null)
                .setNegativeButton("Cancel", null)
                .create();
    }
}
