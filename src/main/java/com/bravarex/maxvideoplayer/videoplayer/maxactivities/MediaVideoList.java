/*
 * Shows a list of video items received through the "FOLDER_ITEMS" intent extra and lets the user
 * play, inspect, rename or delete each one. onCreate reads the list and setupList binds it to the
 * ListView with a tap listener and a long-press listener. A tap opens VideoPlayActivity with the
 * whole list and the tapped position. A long press opens a popup whose row index selects info,
 * rename or delete. Rename and delete change the shared videoItems list in place and refresh the
 * adapter, so the list and the adapter must stay the same objects.
 */
package com.bravarex.maxvideoplayer.videoplayer.maxactivities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.Toast;

import com.bravarex.maxvideoplayer.videoplayer.R;
import com.bravarex.maxvideoplayer.videoplayer.MediaItem;
import com.bravarex.maxvideoplayer.videoplayer.TimeFormatter;
import com.bravarex.maxvideoplayer.videoplayer.VideoInfo;
import com.bravarex.maxvideoplayer.videoplayer.VideoInfoDialog;
import com.bravarex.maxvideoplayer.videoplayer.VideoListAdapter;

import java.io.File;
import java.util.ArrayList;

public class MediaVideoList extends AppCompatActivity {
    /**
     * Created only in setupList and only for a non-empty list; the rename and delete callbacks
     * refresh the list through it.
     */
    VideoListAdapter adapter;
    ListView listView;
    String folderName;
    /**
     * Holds the first visible row, saved before a rename or delete. setupList restores it only
     * when it is strictly between 0 and the list size.
     */
    int scrollPosition;
    /**
     * The constructor sets an empty list, which onCreate replaces with the list from the intent
     * extra.
     */
    ArrayList<MediaItem> videoItems;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Returning true consumes the long press, so the normal item click does not also fire and open
     * the player.
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            showItemMenu(view, position);
            return true;
        }
    };


    public MediaVideoList() {
        this.folderName = "";
        this.scrollPosition = 0;
        this.videoItems = new ArrayList<MediaItem>();
        // The listener reads the videoItems field when a row is clicked, not when the listener is
        // built, so it sends the list that onCreate loaded.
        this.itemClickListener=new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView adapterView, View view, int position, long id) {
                Intent intent = new Intent(MediaVideoList.this, VideoPlayActivity.class);
                intent.putExtra("ITEM_POSITION", position);
                intent.putExtra("FOLDER_ITEMS", videoItems);
                // Request code 100 is matched in onActivityResult.
                startActivityForResult(intent, 100);
            }
        };
    }

    private void showItemMenu(View view, int position) {
        // The switch below reads the popup rows by index: 0 is info, 1 is rename, 2 is delete.
        final ListPopupWindow popup = new TimeFormatter().createItemMenu(this, view);
        final MediaItem item = this.videoItems.get(position);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int which_item, long id) {
                switch (which_item) {
                    case 0:
                        showVideoInfo(view, item, position);
                        break;
                    case 1:
                        // When permission is missing, checkStoragePermission starts a permission
                        // request and this menu choice does nothing.
                        if (checkStoragePermission()) {
                            showRenameDialog(item, position);
                        }
                        break;
                    case 2:
                        if (checkStoragePermission()) {
                            createDeleteDialog(item, position).show();
                            break;
                        }
                        break;
                    default:
                        break;
                }
                // The popup is dismissed after every choice, including indexes the switch does not
                // handle.
                popup.dismiss();
            }
        });
        popup.show();
    }

    private void showRenameDialog(MediaItem item, int position) {
        final AlertDialog alert;
        final EditText input = new EditText(this);
        // file name without its extension; a name with no dot is taken whole
        final String oldName = item.getFileName().lastIndexOf('.') < 0 ? item.getFileName() : item.getFileName().substring(0, item.getFileName().lastIndexOf('.'));
        alert = new TimeFormatter().createRenameDialog(this, oldName, input);

        // Moves the cursor to the end of whatever text the dialog placed in the field.
        input.setSelection(input.getText().length());
        alert.show();
        // The positive button's listener is set only after show(), when the button
        // exists. Setting it directly means a tap does not close the dialog by itself, so the
        // dialog stays open on an error until closeDialog is set.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                boolean closeDialog = false;
                String newName = input.getText().toString().trim();
                File oldFile = new File(item.getFolderPath(), item.getFileName());
                oldFile.setWritable(true);
                // The old extension is added back by cutting oldName's length off the full name.
                // For example, "clip.final.mp4" leaves ".mp4", so the input "holiday" becomes
                // "holiday.mp4". A name with no dot adds nothing.
                File newFile = new File(item.getFolderPath(), newName + item.getFileName().substring(oldName.length()));
                // The checks run in order. An empty name is rejected first. An unchanged name
                // closes the dialog without touching the disk. Only then are a name clash and the
                // actual rename tried.
                if (newName.isEmpty()) {
                    input.setError("Invalid input");
                } else if (newName.equals(oldName)) {
                    closeDialog = true;
                } else if (newFile.exists()) {
                    input.setError("File name already exists");
                } else if (oldFile.renameTo(newFile)) {
                    closeDialog = true;
                    // Both the file name and the path are updated so later taps, info and delete
                    // use the new file.
                    videoItems.get(position).setFileName(newFile.getName());
                    videoItems.get(position).setPath(newFile.getPath());
                    scrollPosition = listView.getFirstVisiblePosition();
                    // Scan requests go out for both the old and the new path, so the media scanner
                    // can look at the old location and the new one.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(oldFile)));
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
                    adapter.notifyDataSetChanged();
                    Toast.makeText(MediaVideoList.this, "Renamed file to: " + newName, Toast.LENGTH_SHORT).show();
                } else {
                    // Any failure of renameTo is reported to the user as an invalid format.
                    input.setError("Invalid format");
                }
                if (closeDialog) {
                    alert.dismiss();
                }
            }
        });
    }

    private AlertDialog createDeleteDialog(final MediaItem item, final int position) {
        // The Delete and cancel buttons use DialogInterface listeners, so either button closes the
        // dialog on its own, and dismiss is also called explicitly.
        return new AlertDialog.Builder(this).setTitle("Delete").setMessage("Do you want to delete following video?\n " + item.getFileName()).setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                scrollPosition = listView.getFirstVisiblePosition();
                // The delete runs through the content resolver on the external video table and
                // matches the "_data" column to the item's path. The list is changed only when at
                // least one row was deleted.
                if (getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,"_data=?",new String[]{item.getPath()})>0) {
                    // The removal uses the position captured when the popup was opened.
                    videoItems.remove(position);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(MediaVideoList.this, "Deleted: " + item.getFileName(), Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        }).setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).create();
    }

    private void setupList() {
        // An empty list skips the adapter setup entirely.
        if (videoItems.size() > 0) {
            adapter = new VideoListAdapter(MediaVideoList.this, R.layout.mediavideo_listitem, videoItems);
            this.listView.setAdapter(adapter);
            this.listView.setOnItemClickListener(itemClickListener);
            this.listView.setOnItemLongClickListener(itemLongClickListener);
            // Position 0 is skipped because a fresh list already starts at the top.
            if (this.scrollPosition > 0 && this.scrollPosition < this.videoItems.size()) {
                this.listView.setSelection(this.scrollPosition);
                return;
            }
            return;
        }
        // With no videos left there is nothing to show, so the activity reports RESULT_OK and
        // closes.
        setResult(RESULT_OK);
        onBackPressed();
    }

    public void showVideoInfo(View item, MediaItem mediaItem, int position) {
        VideoInfo videoInfo = new VideoInfo();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            // A failure in setDataSource or in the width and height reads lands in the catch
            // below, so the resolution becomes "Unknown".
            mediaMetadataRetriever.setDataSource(mediaItem.getPath());
            videoInfo.setResolution(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH) + " x " + mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // The file was moved or can't be read; the other details still come from the store.
            videoInfo.setResolution("Unknown");
        }
        // Releases the retriever as soon as the width and height have been read or have failed.
        try { mediaMetadataRetriever.release(); } catch (java.io.IOException e) { e.printStackTrace(); }
        videoInfo.setName(mediaItem.getFileName());
        videoInfo.setPath(mediaItem.getPath());
        videoInfo.setDuration(TimeFormatter.formatTime(mediaItem.getDuration()));
        videoInfo.setDate(TimeFormatter.formatTime(mediaItem.getDate()));
        // VideoInfoDialog receives the filled-in VideoInfo together with this activity.
        new VideoInfoDialog(this, videoInfo);
    }

    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    /**
     * Returns whether the write permission is already held. When it is not, it starts the request
     * and returns false, so callers skip their action.
     */
    public boolean checkStoragePermission() {
        // Below API 23 storage permission is granted at install time.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Request code 1 is not checked anywhere else; onRequestPermissionsResult only passes the
        // result to super.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 100 (the player) with RESULT_OK is handled, and the response sends the whole
        // task to the background instead of showing this list again.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            moveTaskToBack(true);
        }
    }

    public void onBackPressed() {
        // finish is called first, then super.onBackPressed runs the default back handling.
        finish();
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediavideo_list);
        setupActionBar();
        // The extra is cast without a check and must hold a non-empty list, because the next line
        // reads item 0.
        videoItems = (ArrayList<MediaItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // The folder name comes from the first item only.
        this.folderName = this.videoItems.get(0).getFolderName();
        this.listView = findViewById(R.id.PhoneVideoList);
        // The list setup needs listView, so it runs after findViewById and may close the activity
        // at once if the list is empty.
        setupList();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar's home button is handled here; every other item goes to super.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    protected void onPause() {
        super.onPause();
    }

    /**
     * The permission result is passed on unchanged; the menu action that asked for it is not
     * retried.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected void onResume() {
        super.onResume();
    }
}
