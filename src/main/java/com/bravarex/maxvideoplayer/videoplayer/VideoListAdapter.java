package com.bravarex.maxvideoplayer.videoplayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the video list: each video's file name and its duration.
 */
public class VideoListAdapter extends ArrayAdapter<MediaItem> {
    private final int resource;

    public VideoListAdapter(Context context, int resource, ArrayList<MediaItem> videos) {
        super(context, resource, videos);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(resource, parent, false);
        MediaItem video = getItem(position);
        ((TextView) row.findViewById(R.id.item_name)).setText(nameOf(video));
        ((TextView) row.findViewById(R.id.item_duration)).setText(TimeFormatter.formatTime(video.getDuration()));
        return row;
    }

    /** The text of a row: the file name, which a rename changes. */
    protected String nameOf(MediaItem video) {
        return video.getFileName();
    }
}
