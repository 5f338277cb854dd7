/*
 * Holds five values that VideoInfoDialog joins into its message. Every field stays null until its
 * setter runs, and string concatenation prints a null field as the text "null".
 */
package com.bravarex.maxvideoplayer.videoplayer;

/**
 * The details of one video shown by VideoInfoDialog, each already formatted as text.
 */
public class VideoInfo {
    private String name;
    private String path;
    private String resolution;
    /**
     * Held as ready-made text rather than ms, so the dialog does no formatting of its own.
     */
    private String duration;
    private String date;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
