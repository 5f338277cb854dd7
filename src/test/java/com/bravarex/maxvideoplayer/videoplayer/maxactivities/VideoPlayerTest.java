/*
 * Robolectric tests of the video player. setUp makes three files v0 to v2 in Movies, each 60000 ms
 * long, and opens the video list; play taps a row and opens the VideoPlayActivity that tap starts.
 * The tests cover resuming from and saving positions through VideoProgressStore, stopping the save
 * loop on leaving, wrapping with forward and rewind, play, pause and the seek bar, lock mode, size
 * modes and orientation, drags for volume, brightness and seeking, and the audio track dialog.
 * drag backdates the player's last seek and adjust times so each gesture is accepted.
 */
package com.bravarex.maxvideoplayer.videoplayer.maxactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.bravarex.maxvideoplayer.videoplayer.MediaItem;
import com.bravarex.maxvideoplayer.videoplayer.R;
import com.bravarex.maxvideoplayer.videoplayer.VideoProgressStore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();
    MediaVideoList videos;
    /**
     * Paths of v0, v1 and v2 in index order, used to check which file the player loaded and to key
     * saved positions.
     */
    File[] files = new File[3];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < 3; i++) {
            files[i] = Media.add(temp.getRoot(), "Movies/v" + i + ".mp4", 60000);
        }
        Media.serve(temp.getRoot());
        MediaFoldersList folders = Media.folders("video");
        Media.clickRow((ListView) folders.findViewById(R.id.folder_list), 0);
        videos = Media.open(folders, MediaVideoList.class);
    }

    private void savePosition(int index, int position) {
        // Only the path is filled in, because positions are stored and later loaded by path.
        MediaItem item = new MediaItem(null, files[index].getPath(), null, null, null, 0, 0);
        item.setPosition(position);
        VideoProgressStore.savePosition(videos, item);
    }

    private VideoPlayActivity play(int position) {
        Media.clickRow((ListView) videos.findViewById(R.id.PhoneVideoList), position);
        return Media.open(videos, VideoPlayActivity.class);
    }

    private ShadowVideoView video(VideoPlayActivity player) {
        return shadowOf(player.videoView);
    }

    /** A drag from (x, y) by (dx, dy), after the one-second guard between drag kinds. */
    private void drag(VideoPlayActivity player, float x, float y, float dx, float dy) {
        // Sets both times 1100 ms in the past, which clears the one-second guard by 100 ms.
        player.lastSeekTime = player.lastAdjustTime = System.currentTimeMillis() - 1100;
        long t = SystemClock.uptimeMillis();
        // A down, one move 50 ms later and an up at 60 ms, all sharing one down time, make a short
        // drag whose whole offset arrives in a single move.
        player.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        player.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        player.onTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void resumesFromSavedPositionAndSavesWhilePlaying() {
        savePosition(1, 4000);
        VideoPlayActivity player = play(1);
        assertEquals(files[1].getPath(), video(player).getVideoPath());
        assertTrue(player.videoView.isPlaying());
        // The saved 4000 ms is applied when playback starts.
        assertEquals(4000, player.videoView.getCurrentPosition());

        player.videoView.seekTo(9000);
        // Advancing the main looper 150 ms lets the player's periodic save run, so 9000 is stored.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(9000, VideoProgressStore.loadPosition(player, files[1].getPath()));
        // Completion resets the stored position to 0.
        video(player).getOnCompletionListener().onCompletion(null);
        assertEquals(0, VideoProgressStore.loadPosition(player, files[1].getPath()));
    }

    @Test
    public void leavingStopsTheProgressLoop() {
        Media.clickRow((ListView) videos.findViewById(R.id.PhoneVideoList), 0);
        // Built through its own controller from the intent the list started, so the test can drive
        // pause, stop and destroy.
        ActivityController<VideoPlayActivity> screen = Robolectric.buildActivity(VideoPlayActivity.class, Media.started(videos, VideoPlayActivity.class)).setup();
        VideoPlayActivity player = screen.get();
        player.onBackPressed();
        // After back and teardown, a seek followed by 150 ms must not be saved, so the stored
        // value stays 0.
        screen.pause().stop().destroy();
        player.videoView.seekTo(9000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(0, VideoProgressStore.loadPosition(player, files[0].getPath()));
    }

    @Test
    public void forwardAndRewindWrapAndResumeEachItem() {
        savePosition(0, 1500);
        VideoPlayActivity player = play(2);
        // Forward from the last item, index 2, wraps to index 0. That item resumes at its saved
        // 1500 ms and plays.
        player.forwardButton.performClick();
        assertEquals(0, player.playlistIndex);
        assertEquals(files[0].getPath(), video(player).getVideoPath());
        assertEquals(1500, player.videoView.getCurrentPosition());
        assertTrue(player.videoView.isPlaying());
        // Rewind from index 0 wraps back to index 2.
        player.rewindButton.performClick();
        assertEquals(2, player.playlistIndex);
        assertEquals(files[2].getPath(), video(player).getVideoPath());
    }

    @Test
    public void pausePlayAndSeekBar() {
        VideoPlayActivity player = play(0);
        player.pauseButton.performClick();
        assertFalse(player.videoView.isPlaying());
        assertEquals(View.VISIBLE, player.playButton.getVisibility());
        player.playButton.performClick();
        assertTrue(player.videoView.isPlaying());
        assertEquals(View.VISIBLE, player.pauseButton.getVisibility());
        // A user change of 30000 sent to the seek bar's listener seeks the video there.
        shadowOf(player.videoSeekBar).getOnSeekBarChangeListener().onProgressChanged(player.videoSeekBar, 30000, true);
        assertEquals(30000, player.videoView.getCurrentPosition());
    }

    @Test
    public void lockHidesAndDisablesControlsUntilOverlayTap() {
        VideoPlayActivity player = play(0);
        player.lockedButton.performClick();
        assertEquals(View.GONE, player.controlsContainer.getVisibility());
        assertEquals(View.VISIBLE, player.lockOverlay.getVisibility());
        assertFalse(player.forwardButton.isEnabled());
        assertFalse(player.videoSeekBar.isEnabled());
        int before = player.videoView.getCurrentPosition();
        // Allows forward seeks on the view, so an unchanged position after the drag comes from the
        // lock alone.
        ReflectionHelpers.setField(player.videoView, "mCanSeekForward", true);
        // Without the lock, this 100 px drag to the right would seek forward, as
        // horizontalDragSeeksBy700ms shows.
        drag(player, 100, 200, 100, 0);
        assertEquals(before, player.videoView.getCurrentPosition());

        player.lockOverlay.performClick();
        assertEquals(View.VISIBLE, player.controlsContainer.getVisibility());
        assertEquals(View.GONE, player.lockOverlay.getVisibility());
        assertTrue(player.forwardButton.isEnabled());
        assertTrue(player.videoSeekBar.isEnabled());
    }

    @Test
    public void sizeModesCycleAndRotateButtonsSetOrientation() {
        VideoPlayActivity player = play(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, player.getRequestedOrientation());
        float density = player.getResources().getDisplayMetrics().density;
        // The size button gives CROP at 400 dp wide. Widths are dp scaled by density, so at
        // density 2 that is 800 px.
        player.sizeScreenButton.performClick();
        assertEquals("CROP", player.screenSizeLabel.getText().toString());
        assertEquals((int) (400 * density), ((RelativeLayout.LayoutParams) player.videoView.getLayoutParams()).width);
        player.sizeScreenBackButton.performClick();
        assertEquals("FIT TO SCREEN", player.screenSizeLabel.getText().toString());
        // Fit to screen uses the full display width in pixels.
        assertEquals(player.getResources().getDisplayMetrics().widthPixels, player.videoView.getLayoutParams().width);
        player.hundredPercentButton.performClick();
        assertEquals("100%", player.screenSizeLabel.getText().toString());
        // The 100% mode uses a fixed 1000 dp width, and the size button stays visible.
        assertEquals((int) (1000 * density), player.videoView.getLayoutParams().width);
        assertEquals(View.VISIBLE, player.sizeScreenButton.getVisibility());

        player.switchToPortraitButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, player.getRequestedOrientation());
    }

    @Test
    public void rightHalfDragUpRaisesVolume() {
        VideoPlayActivity player = play(0);
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int before = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        int width = VideoPlayActivity.getScreenWidth(player);
        // Three quarters of the width is in the right half. An upward drag of 80 px raises the
        // music stream volume.
        drag(player, width * 0.75f, 300, 0, -80);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > before);
    }

    @Test
    public void leftHalfDragChangesBrightness() {
        VideoPlayActivity player = play(0);
        int width = VideoPlayActivity.getScreenWidth(player);
        float height = VideoPlayActivity.getScreenHeight(player);
        // A quarter of the width is in the left half, where an upward drag changes window
        // brightness.
        drag(player, width * 0.25f, 300, 0, -100);
        float brightness = player.getWindow().getAttributes().screenBrightness;
        // Expected brightness is 0.01 plus twice the drag as a fraction of screen height. For a
        // height of 800: 0.01 + 2 × 0.125 = 0.26. The label shows brightness × 100, cut to an int.
        assertEquals(0.01f + 100 / height * 2, brightness, 0.001f);
        assertEquals(String.valueOf((int) (brightness * 100)), player.brightnessText.getText().toString());
    }

    @Test
    public void horizontalDragSeeksBy700ms() {
        VideoPlayActivity player = play(0);
        // Both seek flags are set, so the view accepts seeks in either direction.
        ReflectionHelpers.setField(player.videoView, "mCanSeekForward", true);
        ReflectionHelpers.setField(player.videoView, "mCanSeekBack", true);
        player.videoView.seekTo(5000);
        drag(player, 100, 200, 100, 0);
        // A 100 px drag to the right adds 700 ms, taking 5000 to 5700. The same drag to the left
        // takes it back.
        assertEquals(5700, player.videoView.getCurrentPosition());
        drag(player, 200, 200, -100, 0);
        assertEquals(5000, player.videoView.getCurrentPosition());
    }

    @Test
    public void audioTrackDialogListsTracksAndSelectsOne() {
        VideoPlayActivity player = play(0);
        // Before any player is prepared, asking for tracks shows the no-track toast.
        player.enlistAudioTracks(null);
        assertEquals("No Audio track found", ShadowToast.getTextOfLatestToast());

        final int[] selected = {-1};
        // The subclass reports three tracks, one video and then two audio, and records the index
        // that selectTrack receives.
        MediaPlayer host = new MediaPlayer() {
            @Override
            public TrackInfo[] getTrackInfo() {
                return new TrackInfo[]{track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_VIDEO, "und"),
                        track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "fr"),
                        track(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO, "und")};
            }

            @Override
            public void selectTrack(int index) {
                selected[0] = index;
            }
        };
        // Handing it to the prepared listener makes the activity query this player for tracks.
        video(player).getOnPreparedListener().onPrepared(host);
        player.enlistAudioTracks(player.findViewById(R.id.ic_audio_tracks));
        RadioGroup group = ShadowDialog.getLatestDialog().findViewById(R.id.radio_group);
        // Only the two audio tracks get buttons. "fr" is shown by its language's display name and
        // "und" as a numbered audio track.
        assertEquals(2, group.getChildCount());
        assertEquals("français", ((RadioButton) group.getChildAt(0)).getText().toString());
        assertEquals("Audio track #1", ((RadioButton) group.getChildAt(1)).getText().toString());
        assertTrue(((RadioButton) group.getChildAt(0)).isChecked());
        group.getChildAt(1).performClick();
        // The index passed is 2, the track's place in the full list including the video track, and
        // the click also closes the dialog.
        assertEquals(2, selected[0]);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Builds a TrackInfo through reflection from a track type and a format that holds the
     * language.
     */
    private static MediaPlayer.TrackInfo track(int type, String language) {
        MediaFormat format = new MediaFormat();
        format.setString(MediaFormat.KEY_LANGUAGE, language);
        return ReflectionHelpers.callConstructor(MediaPlayer.TrackInfo.class,
                ClassParameter.from(int.class, type), ClassParameter.from(MediaFormat.class, format));
    }
}
