package com.bravarex.maxvideoplayer.videoplayer.maxactivities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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
    VideoListAdapter adapter;
    ListView listView;
    String folderName;
    int scrollPosition;
    ArrayList<MediaItem> videoItems;
    private AdapterView.OnItemClickListener itemClickListener;

    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
            MediaVideoList.this.showItemMenu(view, position);
            // Returning true consumes the long press, so the normal item click does not fire as
            // well.
            return true;
        }
    };


    public MediaVideoList() {
        this.folderName = "";
        this.scrollPosition = 0;
        this.videoItems = new ArrayList<MediaItem>();
        this.itemClickListener=new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView adapterView, View view, int position, long id) {
                Intent intent = new Intent(MediaVideoList.this, VideoPlayActivity.class);
                intent.putExtra("ITEM_POSITION", position);
                // The player gets the full folder list and the tapped index, so it can move
                // between videos. The list travels as a Serializable extra.
                intent.putExtra("FOLDER_ITEMS", videoItems);
                startActivityForResult(intent, 100);
            }
        };
    }

    private void showItemMenu(View view, int position) {
        // The switch below maps popup rows 0, 1 and 2 to info, rename and delete. Those indices
        // must follow the order of the entries in this menu.
        final ListPopupWindow popup = new TimeFormatter().createItemMenu(this, view);
        final MediaItem item = this.videoItems.get(position);
        final int pos=position;
        final View viewFinal=view;
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int which_item, long id) {
                switch (which_item) {
                    case 0:
                        MediaVideoList.this.showVideoInfo(view, item, pos);
                        break;
                    case 1:
                        // When the permission is missing, the request is only started here. The
                        // user has to pick the action again after granting it.
                        if (MediaVideoList.this.checkStoragePermission()) {
                            MediaVideoList.this.showRenameDialog(item, pos);
                        }
                        break;
                    case 2:
                        if (MediaVideoList.this.checkStoragePermission()) {
                            MediaVideoList.this.createDeleteDialog(item, pos).show();
                            break;
                        }
                        break;
                    default:
                        break;
                }
                popup.dismiss();
            }
        });
        popup.show();
    }

    private void showRenameDialog(MediaItem item, int position) {
        final AlertDialog alert;
        final EditText input = new EditText(this);
        // file name without its extension (46 is '.'); a name with no dot is taken whole
        final String oldName = item.getFileName().lastIndexOf(46) < 0 ? item.getFileName() : item.getFileName().substring(0, item.getFileName().lastIndexOf(46));
        alert = new TimeFormatter().createRenameDialog(this, oldName, input);

        // Puts the cursor after the prefilled name.
        input.setSelection(input.getText().length());
        alert.show();
        final MediaItem mediaItemFinal=item;
        final int posFinal=position;
        // Button -1 is the positive button. Its listener is set only after show(), when the button
        // exists. Setting it directly means a tap does not close the dialog by itself, so the
        // dialog stays open on an error until closeDialog is set.
        alert.getButton(-1).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Boolean closeDialog = false;
                String newName = input.getText().toString().trim();
                File oldFile = new File(mediaItemFinal.getFolderPath(), mediaItemFinal.getFileName());
                oldFile.setWritable(true);
                // The new name keeps the old extension: for "clip.mp4" with oldName "clip" and
                // input "trip", this gives "trip.mp4".
                File newFile = new File(mediaItemFinal.getFolderPath(), newName + mediaItemFinal.getFileName().substring(oldName.length()));
                // Checks run in order: empty input, unchanged name, name already taken, then the
                // rename itself. Only an unchanged name or a successful rename closes the dialog.
                if (newName.isEmpty()) {
                    input.setError("Invalid input");
                } else if (newName.equals(oldName)) {
                    closeDialog = true;
                } else if (newFile.exists()) {
                    input.setError("File name already exists");
                } else if (oldFile.renameTo(newFile)) {
                    closeDialog = true;
                    videoItems.get(posFinal).setFileName(newFile.getName());
                    videoItems.get(posFinal).setPath(newFile.getPath());
                    scrollPosition = listView.getFirstVisiblePosition();
                    // Scanning both paths lets the media store drop the old entry and add the
                    // renamed file.
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(oldFile)));
                    sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(newFile)));
                    adapter.notifyDataSetChanged();
                    Toast.makeText(MediaVideoList.this, "Renamed file to: " + newName, 0).show();
                } else {
                    input.setError("Invalid format");
                }
                if (closeDialog) {
                    alert.dismiss();
                }
            }
        });
    }

    private AlertDialog createDeleteDialog(final MediaItem item, final int position) {
        return new AlertDialog.Builder(this).setTitle("Delete").setMessage("Do you want to delete following video?\n " + item.getFileName()).setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                scrollPosition = listView.getFirstVisiblePosition();
                // The row is deleted through the MediaStore, matched on its "_data" path. The list
                // entry is removed only when at least one row was deleted, and position must still
                // point to this item.
                if (MediaVideoList.this.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,"_data=?",new String[]{item.getPath()})>0) {
                    videoItems.remove(position);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(MediaVideoList.this, "Deleted: " + item.getFileName(), 0).show();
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
        if (videoItems.size() > 0) {
            adapter = new VideoListAdapter(MediaVideoList.this, R.layout.mediavideo_listitem, videoItems);
            this.listView.setAdapter(adapter);
            this.listView.setOnItemClickListener(itemClickListener);
            this.listView.setOnItemLongClickListener(itemLongClickListener);
            // A selection is restored only for a row inside the list. Position 0 is skipped
            // because the list already starts there.
            if (this.scrollPosition > 0 && this.scrollPosition < this.videoItems.size()) {
                this.listView.setSelection(this.scrollPosition);
                return;
            }
            return;
        }
        // With no videos left there is nothing to show, so the activity reports RESULT_OK (-1) and
        // closes.
        setResult(-1);
        onBackPressed();
    }

    public void showVideoInfo(View item, MediaItem mediaItem, int position) {
        VideoInfo videoInfo = new VideoInfo();
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        try {
            mediaMetadataRetriever.setDataSource(mediaItem.getPath());
            // 18 and 19 are the video width and height metadata keys
            videoInfo.setResolution(mediaMetadataRetriever.extractMetadata(18) + " x " + mediaMetadataRetriever.extractMetadata(19));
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
        new VideoInfoDialog(this, videoInfo);
    }

    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    public boolean checkStoragePermission() {
        // Below API 23 storage permission is granted at install time. A result of 0 means
        // PERMISSION_GRANTED.
        if (Build.VERSION.SDK_INT < 23 || checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
        return false;
    }


    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 matches the player started from the item click. When the player returns
        // RESULT_OK, the whole task moves to the background.
        if (requestCode == 100 && resultCode == -1) {
            moveTaskToBack(true);
        }
    }

    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView((int) R.layout.activity_mediavideo_list);
        setupActionBar();
        videoItems = (ArrayList) getIntent().getSerializableExtra("FOLDER_ITEMS");
        // The folder name comes from the first item, so the extra must hold at least one video.
        this.folderName = this.videoItems.get(0).getFolderName();
        this.listView = (ListView) findViewById(R.id.PhoneVideoList);
        setupList();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }

    protected void onPause() {
        super.onPause();
    }

    public void onRequestPermissionsResult(int requestCode, String[] strArr, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, strArr, grantResults);
        // A cancelled request delivers an empty array; it counts as denied (-1).
        int i = grantResults.length > 0 ? grantResults[0] : -1;
    }

    protected void onResume() {
        super.onResume();
    }
}
