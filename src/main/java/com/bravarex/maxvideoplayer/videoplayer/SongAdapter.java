package com.bravarex.maxvideoplayer.videoplayer;

import android.content.Context;

import java.util.ArrayList;

/**
 * Rows of the song list: each song's title and duration.
 */
public class SongAdapter extends VideoListAdapter {
    public SongAdapter(Context context, int resource, ArrayList<MediaItem> songs) {
        super(context, resource, songs);
    }

    @Override
    protected String nameOf(MediaItem song) {
        return song.getTitle();
    }
}
