/*
 * Lists the audio items passed in the FOLDER_ITEMS extra and opens MP3PlayActivity for the one
 * tapped. onCreate sets up the action bar and reads the list, then populateSongList binds it to
 * the ListView through SongAdapter. The tap passes the position together with the whole list, so
 * the player gets the same order the list shows.
 */
package com.bravarex.maxvideoplayer.videoplayer.maxactivities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bravarex.maxvideoplayer.videoplayer.R;
import com.bravarex.maxvideoplayer.videoplayer.SongAdapter;
import com.bravarex.maxvideoplayer.videoplayer.MediaItem;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

public class MediaAudioList extends AppCompatActivity {
    ListView songList;
    ArrayList<MediaItem> songs = new ArrayList<>();
    SongAdapter adapter;
    String folderName;
    Bundle extras;


    /**
     * The position indexes the same songs list given to the adapter. The list travels as a
     * Serializable extra, so its MediaItem elements must be serializable.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {

            Intent intent = new Intent(getApplicationContext(), MP3PlayActivity.class);
            intent.putExtra("ITEM_POSITION", position);
            intent.putExtra("FOLDER_ITEMS", songs);
            startActivity(intent);
        }
    };


    /**
     * With no items it sets RESULT_OK and goes back instead of showing an empty list; otherwise it
     * attaches the adapter and the click listener.
     */
    private void populateSongList() {
        System.gc();
        if (songs.size() <= 0) {
            setResult(RESULT_OK);
            onBackPressed();
            return;
        }
        adapter = new SongAdapter(this,R.layout.mediamusic_listitem, songs);
        songList.setAdapter(adapter);

        songList.setOnItemClickListener(itemClickListener);
    }


    /**
     * The up arrow enabled here is handled in onOptionsItemSelected, where it acts as Back.
     */
    public void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Audio Songs");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

       super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
       // finish has already been called, and super.onBackPressed also ends this activity.
       super.onBackPressed();
    }

    @Override
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mediaaudio_list);
        setupActionBar();
        MobileAds.initialize(this, getResources().getString(R.string.ai)); // Initialize the Mobile Ads SDK.
        extras = getIntent().getExtras();
        // The cast is unchecked, so the caller must pass an ArrayList of MediaItem. songs.get(0)
        // runs before the empty check in populateSongList, so the list must be non-empty at this
        // point.
        songs = (ArrayList<MediaItem>)getIntent().getSerializableExtra("FOLDER_ITEMS");
        folderName = songs.get(0).getFolderName();
        songList = findViewById(R.id.phone_music_list_1);
        songList.setVisibility(View.VISIBLE);
        populateSongList();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in setupActionBar, and it behaves like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
