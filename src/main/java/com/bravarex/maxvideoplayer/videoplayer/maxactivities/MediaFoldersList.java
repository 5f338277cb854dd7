/*
 * Reads every media file of the chosen type from the MediaStore, groups the files by parent
 * folder, and shows one row per folder with its item count. The folders list and the adapter rows
 * share the same order, so a tapped row's position indexes straight into the matching item list.
 * That list goes to the next screen as a Serializable extra.
 */
package com.bravarex.maxvideoplayer.videoplayer.maxactivities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.bravarex.maxvideoplayer.videoplayer.MediaItem;
import com.bravarex.maxvideoplayer.videoplayer.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Lists the folders that hold media of MEDIA_TYPE ("video" or "audio"), read from the MediaStore,
 * one row per folder. A tap opens MediaVideoList or MediaAudioList with that folder's items as
 * FOLDER_ITEMS. The store is read again each time the screen comes to the front, so renames and
 * deletes made in a list show.
 */
public class MediaFoldersList extends AppCompatActivity {
    /**
     * loadFolders reads these columns by index 0 to 4, so reordering this array changes what lands
     * in each MediaItem field.
     */
    private static final String[] PROJECTION = {
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DURATION,
            MediaStore.MediaColumns.DATE_ADDED
    };

    ListView folderList;
    String mediaType;
    /**
     * Replaced on each reload; the click listener reads the field at tap time, so it always uses
     * the latest grouping.
     */
    List<ArrayList<MediaItem>> folders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_folders_list);
        // When the extra is absent this is null, and anything other than "audio" is treated as
        // video.
        mediaType = getIntent().getStringExtra("MEDIA_TYPE");
        folderList = (ListView) findViewById(R.id.folder_list);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Class<?> next = "audio".equals(mediaType) ? MediaAudioList.class : MediaVideoList.class;
                Intent intent = new Intent(MediaFoldersList.this, next);
                // MediaItem is Serializable, so the folder's ArrayList travels whole under
                // putExtra(String, Serializable).
                intent.putExtra("FOLDER_ITEMS", folders.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first show too, since onResume follows onCreate.
        loadFolders();
    }

    private void loadFolders() {
        Uri uri = "audio".equals(mediaType) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        LinkedHashMap<String, ArrayList<MediaItem>> byFolder = new LinkedHashMap<>();
        // Sorting by full path puts each folder's items in path order, and folders in order of
        // their first path: Camera/c.mkv comes before Movies/a.mp4, which comes before
        // Movies/b.mp4.
        Cursor cursor = getContentResolver().query(uri, PROJECTION, null, null,
                MediaStore.MediaColumns.DATA);
        // A null cursor leaves byFolder empty, so the list shows no rows.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                File file = new File(cursor.getString(0));
                File folder = file.getParentFile();
                MediaItem item = new MediaItem(cursor.getString(1), file.getPath(), cursor.getString(2),
                        folder.getName(), folder.getPath(), cursor.getInt(3), cursor.getLong(4));
                // LinkedHashMap keeps first-seen order, which here follows the path sort.
                if (!byFolder.containsKey(folder.getPath())) {
                    byFolder.put(folder.getPath(), new ArrayList<MediaItem>());
                }
                byFolder.get(folder.getPath()).add(item);
            }
            cursor.close();
        }
        folders = new ArrayList<>(byFolder.values());
        List<String> rows = new ArrayList<>();
        for (ArrayList<MediaItem> items : folders) {
            // No list is empty, because one is only created just before its first item is added. A
            // folder named Movies holding two files reads "Movies (2)".
            rows.add(items.get(0).getFolderName() + " (" + items.size() + ")");
        }
        folderList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
