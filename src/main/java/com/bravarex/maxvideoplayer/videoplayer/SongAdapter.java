package com.bravarex.maxvideoplayer.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the song list: each song's title and duration.
 */
public class SongAdapter extends ArrayAdapter<MediaItem> {
    private final int resource;

    public SongAdapter(Context context, int resource, ArrayList<MediaItem> songs) {
        super(context, resource, songs);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        MediaItem song = getItem(position);
        ((TextView) row.findViewById(R.id.song_title)).setText(song.getTitle());
        ((TextView) row.findViewById(R.id.song_duration)).setText(TimeFormatter.formatDuration(song.getDuration()));
        return row;
    }
}
