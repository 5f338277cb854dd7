/*
 * Robolectric tests of the video list screen. setUp puts two files in a Movies folder, opens the
 * folders screen, taps its first row and opens the MediaVideoList that tap starts, so each test
 * begins on a list showing a.mp4 then b.mp4. rowName reads a row's name label, and menu drives the
 * long-press menu and returns the dialog it leaves. The tests check the rows and the intent sent
 * to the player, the info text, the rename rules and their effect on disk, the permission request
 * path, and deletion.
 */
package com.bravarex.maxvideoplayer.videoplayer.maxactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    /**
     * The Movies folder under the temporary root, kept so tests can check files on disk after
     * renames and deletes.
     */
    File movies;
    MediaVideoList videos;
    ListView list;

    @Before
    public void setUp() throws Exception {
        File root = temp.getRoot();
        // 61000 is the duration for a.mp4, which the tests expect shown as 01:01: 61 s is one
        // minute and one second.
        Media.add(root, "Movies/a.mp4", 61000);
        Media.add(root, "Movies/b.mp4", 2000);
        Media.serve(root);
        movies = new File(root, "Movies");
        // Granted before the screens open, so rename goes to its dialog;
        // renameWithoutPermissionAsksAndSurvivesCancelledRequest revokes it to reach the request
        // path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MediaFoldersList folders = Media.folders("video");
        // Both files sit in Movies, so tapping row 0 opens the list that holds them.
        Media.clickRow((ListView) folders.findViewById(R.id.folder_list), 0);
        videos = Media.open(folders, MediaVideoList.class);
        list = videos.findViewById(R.id.PhoneVideoList);
    }

    /**
     * Asks the adapter for a new view of the row, so the name follows the adapter's current data
     * even if the ListView has not laid out its children.
     */
    private String rowName(int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.item_name)).getText().toString();
    }

    /** Long-presses the row and picks menu row 0 Info, 1 Rename or 2 Delete. */
    private AlertDialog menu(int position, int menuRow) {
        // Calls the long-click listener directly, with a row view from the adapter and the
        // position passed as both position and id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
        // Picks the popup menu entry by index, not by label.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(menuRow);
        // Idles before reading the dialog, so any work posted by the menu pick has run.
        Media.idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void rowsShowFileNameAndDurationAndTapOpensPlayer() {
        assertEquals("a.mp4", rowName(0));
        assertEquals("01:01", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_duration)).getText().toString());
        Media.clickRow(list, 1);
        Intent intent = Media.started(videos, VideoPlayActivity.class);
        // The tapped row's index and the whole folder list, two items here, go to the player as
        // extras.
        assertEquals(1, intent.getIntExtra("ITEM_POSITION", -1));
        assertEquals(2, ((java.util.List<?>) intent.getSerializableExtra("FOLDER_ITEMS")).size());
    }

    @Test
    public void infoShowsNamePathResolutionDurationAndDate() {
        String message = shadowOf(menu(0, 0)).getMessage().toString();
        assertTrue(message, message.contains("Name: a.mp4"));
        assertTrue(message, message.contains("Path: " + new File(movies, "a.mp4").getPath()));
        assertTrue(message, message.contains("Resolution: 640 x 360"));
        assertTrue(message, message.contains("Duration: 01:01"));
        // Dividing by 1000 and multiplying back drops the milliseconds, so the expected text
        // matches a date kept in whole seconds: 1234567 ms becomes 1234 s, then 1234000 ms.
        long seconds = new File(movies, "a.mp4").lastModified() / 1000;
        assertTrue(message, message.endsWith("\nDate: " + DateFormat.getDateTimeInstance().format(new Date(seconds * 1000))));
    }

    @Test
    public void renameRefusesEmptyAndTakenNamesThenRenamesOnDisk() {
        AlertDialog dialog = menu(0, 1);
        EditText input = (EditText) shadowOf(dialog).getView();
        // The field starts with the name without its extension.
        assertEquals("a", input.getText().toString());

        input.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // An empty name keeps the dialog open and sets an error on the field.
        assertEquals("Invalid input", input.getError());
        assertTrue(dialog.isShowing());

        // "b" plus the kept .mp4 extension matches the existing b.mp4, so it is refused.
        input.setText("b");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("File name already exists", input.getError());
        assertTrue(dialog.isShowing());

        // A free name closes the dialog, moves the file on disk and updates row 0 in place.
        input.setText("trip");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(new File(movies, "trip.mp4").exists());
        assertFalse(new File(movies, "a.mp4").exists());
        assertEquals("trip.mp4", rowName(0));
    }

    @Test
    public void renameKeepsFolderPartsAndTakesNamesWithoutDot() throws Exception {
        // The folder is named clip, like one file's base name, and the second file has no
        // extension.
        File folder = temp.newFolder("clip");
        ArrayList<MediaItem> items = new ArrayList<>();
        for (String name : new String[]{"clip.mp4", "clip"}) {
            new File(folder, name).createNewFile();
            items.add(new MediaItem(name, new File(folder, name).getPath(), name, "clip", folder.getPath(), 1000, 0));
        }
        // Launched directly with a FOLDER_ITEMS extra, so the list shows exactly these two items.
        videos = Robolectric.buildActivity(MediaVideoList.class, new Intent().putExtra("FOLDER_ITEMS", items)).setup().get();
        list = videos.findViewById(R.id.PhoneVideoList);
        AlertDialog dialog = menu(0, 1);
        ((EditText) shadowOf(dialog).getView()).setText("trip");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the file part changes: the path stays in the clip folder and keeps .mp4, even
        // though the folder shares the old name.
        assertEquals(new File(folder, "trip.mp4").getPath(), videos.videoItems.get(0).getPath());

        dialog = menu(1, 1);
        EditText input = (EditText) shadowOf(dialog).getView();
        // A name with no dot is offered whole, and the rename adds no extension.
        assertEquals("clip", input.getText().toString());
        input.setText("movie");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(new File(folder, "movie").exists());
        assertEquals(new File(folder, "movie").getPath(), videos.videoItems.get(1).getPath());
    }

    @Test
    public void unreadableFileStillShowsInfo() {
        // Makes the metadata read for a.mp4 throw, as it would for a file that cannot be parsed.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(new File(movies, "a.mp4").getPath()), new IllegalArgumentException());
        String message = shadowOf(menu(0, 0)).getMessage().toString();
        assertTrue(message, message.contains("Name: a.mp4"));
        // The info dialog still opens, with the resolution reported as Unknown.
        assertTrue(message, message.contains("Resolution: Unknown"));
    }

    @Test
    public void renameWithoutPermissionAsksAndSurvivesCancelledRequest() {
        // With write permission revoked, the rename choice asks for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        menu(0, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(videos).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // Empty result arrays model a cancelled request. The list must come through it unchanged.
        videos.onRequestPermissionsResult(request.requestCode, new String[0], new int[0]);
        assertEquals("a.mp4", rowName(0));
    }

    @Test
    public void deleteRemovesFileAndRow() {
        // Menu row 2 is Delete, and its positive button confirms it.
        menu(0, 2).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so work queued by the delete has run before the checks.
        Media.idle();
        assertFalse(new File(movies, "a.mp4").exists());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("b.mp4", rowName(0));
        assertEquals("Deleted: a.mp4", ShadowToast.getTextOfLatestToast());
    }
}
