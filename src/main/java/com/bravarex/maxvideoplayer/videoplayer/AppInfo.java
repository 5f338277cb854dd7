package com.bravarex.maxvideoplayer.videoplayer;

/**
 * One promoted app from the "app" array of the app list: its id, title, package (bundle) and
 * thumbnail address.
 */
public class AppInfo {
    private int id;
    private String title;
    private String bundle;
    private String thumb;

    public AppInfo(int id, String title, String bundle, String thumb) {
        this.id = id;
        this.title = title;
        this.bundle = bundle;
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getBundle() {
        return bundle;
    }

    public String getThumb() {
        return thumb;
    }
}
