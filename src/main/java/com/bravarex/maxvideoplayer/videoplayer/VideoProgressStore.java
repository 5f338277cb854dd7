package com.bravarex.maxvideoplayer.videoplayer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the playback position of each video, keyed by its path, so a video opened again resumes
 * where it stopped.
 */
public class VideoProgressStore {
    private static final String PREFS = "video_progress";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The position saved for path in ms, 0 when none is saved. */
    public static int loadPosition(Context context, String path) {
        return prefs(context).getInt(path, 0);
    }

    public static void savePosition(Context context, MediaItem item) {
        prefs(context).edit().putInt(item.getPath(), item.getPosition()).apply();
    }
}
