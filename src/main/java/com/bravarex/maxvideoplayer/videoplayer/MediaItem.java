/*
 * Holds one MediaStore row as MediaFoldersList builds it and carries it between screens, so a
 * whole folder's ArrayList can ride in one Intent extra. Every field except position comes from
 * the seven-argument constructor; position starts at 0 and is set during playback.
 */
package com.bravarex.maxvideoplayer.videoplayer;

import java.io.Serializable;

/**
 * One video or song read from the MediaStore. Lists of these travel between screens as the
 * Serializable extra "FOLDER_ITEMS". Duration and position are in ms; date is as the store gives
 * it.
 */
public class MediaItem implements Serializable {
    /**
     * The store's TITLE column, which song rows show; FolderListTest sees "a" for the file a.mp4.
     */
    private String title;
    private String path;
    private String fileName;
    private String folderName;
    private String folderPath;
    private int duration;
    /**
     * Seconds since 1970 from DATE_ADDED; TimeFormatter.formatTime(long) multiplies by 1000 before
     * formatting.
     */
    private long date;
    /**
     * Playback position in ms; VideoProgressStore saves it under the current path, so changing
     * path through setPath leaves the saved value behind under the old key.
     */
    private int position;

    /**
     * Leaves every string null and every number 0.
     */
    public MediaItem() {
    }

    public MediaItem(String title, String path, String fileName, String folderName, String folderPath, int duration, long date) {
        this.title = title;
        this.path = path;
        this.fileName = fileName;
        this.folderName = folderName;
        this.folderPath = folderPath;
        this.duration = duration;
        this.date = date;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getDate() {
        return date;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
