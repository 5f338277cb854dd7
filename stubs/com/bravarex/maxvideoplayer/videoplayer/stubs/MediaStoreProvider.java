/*
 * Stand-in for the device's MediaStore provider (authority "media"), for runs with no device.
 * It serves one folder, named by the setting "media.dir" (a system property, "media" when unset).
 * Each query answers from a scan of that folder at that moment, as the device's scanner would
 * show it: video and audio files told apart by extension, durations read with
 * MediaMetadataRetriever. The query's projection, selection, arguments and order are applied by
 * SQLite over that scan. A delete removes the matching files and returns their count.
 * The start and the tests register it; the app's manifest does not claim "media".
 */
package com.bravarex.maxvideoplayer.videoplayer.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final List<String> VIDEO = Arrays.asList("mp4", "mkv", "3gp", "webm", "avi", "mov", "m4v");
    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "wav", "ogg", "aac", "flac");

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The files of the kind that uri names ("video" or "audio"), as a table of this moment. */
    private SQLiteDatabase scan(Uri uri) {
        List<String> extensions = uri.getPathSegments().contains("audio") ? AUDIO : VIDEO;
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT,"
                + " _display_name TEXT, duration INTEGER, date_added INTEGER)");
        addFiles(db, new File(System.getProperty("media.dir", "media")), extensions);
        return db;
    }

    private void addFiles(SQLiteDatabase db, File dir, List<String> extensions) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            if (file.isDirectory()) {
                addFiles(db, file, extensions);
            } else if (dot > 0 && extensions.contains(name.substring(dot + 1).toLowerCase())) {
                ContentValues row = new ContentValues();
                row.put("_data", file.getAbsolutePath());
                row.put("title", name.substring(0, dot));
                row.put("_display_name", name);
                row.put("duration", duration(file));
                row.put("date_added", file.lastModified() / 1000);
                db.insert("files", null, row);
            }
        }
    }

    private int duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return ms == null ? 0 : Integer.parseInt(ms);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = scan(uri);
        Cursor cursor = db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
        MatrixCursor result = new MatrixCursor(cursor.getColumnNames());
        while (cursor.moveToNext()) {
            Object[] row = new Object[cursor.getColumnCount()];
            for (int i = 0; i < row.length; i++) {
                row[i] = cursor.getString(i);
            }
            result.addRow(row);
        }
        cursor.close();
        db.close();
        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count = 0;
        Cursor matches = query(uri, new String[]{"_data"}, selection, selectionArgs, null);
        while (matches.moveToNext()) {
            if (new File(matches.getString(0)).delete()) {
                count++;
            }
        }
        matches.close();
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
