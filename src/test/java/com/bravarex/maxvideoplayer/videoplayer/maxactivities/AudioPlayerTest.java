/*
 * Drives the song list and MP3PlayActivity under Robolectric through the Media helpers, with three
 * songs in one Music folder. Each test opens the folder, taps a song, and checks the player's
 * index, title, play state, buttons and elapsed text. Looper idling stands in for time passing, so
 * completion and progress updates happen on demand.
 */
package com.bravarex.maxvideoplayer.videoplayer.maxactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravarex.maxvideoplayer.videoplayer.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    MediaAudioList songs;

    @Before
    public void setUp() throws Exception {
        // a lasts 5 s so endOfSongPlaysNext can idle past its end; b lasts 2 h so its row and
        // elapsed text show hours.
        Media.add(temp.getRoot(), "Music/a.mp3", 5000);
        Media.add(temp.getRoot(), "Music/b.mp3", 7200000);
        Media.add(temp.getRoot(), "Music/c.mp3", 3000);
        Media.serve(temp.getRoot());
        // Music is the only audio folder, so it is row 0.
        MediaFoldersList folders = Media.folders("audio");
        Media.clickRow((ListView) folders.findViewById(R.id.folder_list), 0);
        songs = Media.open(folders, MediaAudioList.class);
    }

    private MP3PlayActivity play(int position) {
        Media.clickRow((ListView) songs.findViewById(R.id.phone_music_list_1), position);
        MP3PlayActivity player = Media.open(songs, MP3PlayActivity.class);
        // Lets the player's posted start and progress work run before any assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return player;
    }

    @Test
    public void listRowsAndTapPlaysChosenSong() {
        ListView list = songs.findViewById(R.id.phone_music_list_1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("b", ((TextView) row.findViewById(R.id.item_name)).getText().toString());
        // 7200000 ms is 2 h 0 min 0 s, which formatTime writes with hours as "02:00:00".
        assertEquals("02:00:00", ((TextView) row.findViewById(R.id.item_duration)).getText().toString());
        MP3PlayActivity player = play(1);
        assertEquals(1, player.currentIndex);
        assertEquals("b", player.titleText.getText().toString());
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals("Audio Player", player.getSupportActionBar().getTitle());
    }

    @Test
    public void pausePlayAndWrapAround() {
        // Starting at the last index, 2, lets forward wrap round to 0 and rewind from 0 wrap back
        // to 2.
        MP3PlayActivity player = play(2);
        player.pauseButton.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.playButton.getVisibility());
        assertEquals(View.INVISIBLE, player.pauseButton.getVisibility());
        player.playButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.pauseButton.getVisibility());

        player.forwardButton.performClick();
        assertEquals(0, player.currentIndex);
        assertEquals("a", player.titleText.getText().toString());
        player.rewindButton.performClick();
        assertEquals(2, player.currentIndex);
        assertEquals("c", player.titleText.getText().toString());
    }

    @Test
    public void endOfSongPlaysNext() {
        MP3PlayActivity player = play(0);
        // 5100 ms passes a's 5000 ms duration, so completion fires and index 1 (b) is loaded; the
        // next 50 ms lets it start playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(1, player.currentIndex);
        assertEquals("b", player.titleText.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        assertTrue(player.mediaPlayer.isPlaying());
    }

    @Test
    public void dragSeeksKeepsPauseAndElapsedTimeShowsHoursPastAnHour() {
        MP3PlayActivity player = play(1);
        SeekBar.OnSeekBarChangeListener drag = shadowOf(player.seekBar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(player.seekBar);
        // 3725000 ms is 1 h 2 min 5 s, so the text after the seek is "01:02:05".
        drag.onProgressChanged(player.seekBar, 3725000, true);
        drag.onStopTrackingTouch(player.seekBar);
        // Gives the progress updates time to write the elapsed text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertTrue(player.mediaPlayer.getCurrentPosition() >= 3725000);
        assertEquals("01:02:05", player.elapsedText.getText().toString());
        // Pausing first checks that a drag seeks without resuming playback.
        player.pauseButton.performClick();
        drag.onStartTrackingTouch(player.seekBar);
        drag.onProgressChanged(player.seekBar, 125000, true);
        drag.onStopTrackingTouch(player.seekBar);
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.playButton.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        // 125000 ms is 2 min 5 s; under an hour, formatTime drops the hours field.
        assertEquals("02:05", player.elapsedText.getText().toString());
    }

    @Test
    public void adFallbacksLoadAndBackReleasesPlayer() {
        MP3PlayActivity player = play(0);
        assertNotNull(player.fallbackAd);
        // A back press must release the player and null its field before finishing.
        player.onBackPressed();
        assertNull(player.mediaPlayer);
        assertTrue(player.isFinishing());
    }
}
