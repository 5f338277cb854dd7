/*
 * Checks folder grouping and hand-off with four files under a temporary root: two in Movies, one
 * in Camera, one audio file in Music. The tests cover the home button's permission gate, row text
 * and order, the extra's item order and fields, and the audio type's own screen.
 */
package com.bravarex.maxvideoplayer.videoplayer.maxactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.ListView;

import com.bravarex.maxvideoplayer.videoplayer.MediaItem;
import com.bravarex.maxvideoplayer.videoplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class FolderListTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    File root;

    @Before
    public void setUp() throws Exception {
        root = temp.getRoot();
        // b is added before a so the a-then-b order asserted later has to come from the query's
        // path sort, not from add order.
        Media.add(root, "Movies/b.mp4", 2000);
        Media.add(root, "Movies/a.mp4", 1000);
        Media.add(root, "Camera/c.mkv", 3000);
        Media.add(root, "Music/song.mp3", 4000);
        Media.serve(root);
    }

    @Test
    public void videoButtonOpensVideoFoldersOnlyWithPermission() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.videoplay).performClick();
        // Without WRITE_EXTERNAL_STORAGE granted, the button starts no folder list.
        assertNull(Media.started(home, MediaFoldersList.class));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        home.findViewById(R.id.videoplay).performClick();
        MediaFoldersList folders = Media.open(home, MediaFoldersList.class);
        assertEquals("video", folders.getIntent().getStringExtra("MEDIA_TYPE"));
        ListView list = folders.findViewById(R.id.folder_list);
        // The Music file is audio, so the video type lists only Camera and Movies.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Camera (1)", list.getAdapter().getItem(0));
        assertEquals("Movies (2)", list.getAdapter().getItem(1));
    }

    @Test
    public void tapOnVideoFolderHandsItsItemsInOrder() {
        MediaFoldersList folders = Media.folders("video");
        // Row 1 is Movies, because Camera sorts first.
        Media.clickRow((ListView) folders.findViewById(R.id.folder_list), 1);
        Intent intent = Media.started(folders, MediaVideoList.class);
        ArrayList<MediaItem> items = (ArrayList<MediaItem>) intent.getSerializableExtra("FOLDER_ITEMS");
        assertEquals(2, items.size());
        assertEquals("a.mp4", items.get(0).getFileName());
        assertEquals("b.mp4", items.get(1).getFileName());
        assertEquals("Movies", items.get(0).getFolderName());
        assertEquals(new File(root, "Movies").getPath(), items.get(0).getFolderPath());
        assertEquals(1000, items.get(0).getDuration());
        assertEquals("a", items.get(0).getTitle());
    }

    @Test
    public void audioTypeListsAudioFolderAndOpensSongList() {
        MediaFoldersList folders = Media.folders("audio");
        ListView list = folders.findViewById(R.id.folder_list);
        // For the audio type, Music is the only folder.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Music (1)", list.getAdapter().getItem(0));
        Media.clickRow(list, 0);
        MediaAudioList songs = Media.open(folders, MediaAudioList.class);
        assertEquals(1, ((ListView) songs.findViewById(R.id.phone_music_list_1)).getAdapter().getCount());
    }
}
