/*
 * Plays a list of videos handed over in the launching intent, one at a time, in a full-screen
 * VideoView. It adds touch gestures for seeking, brightness and volume, a lock mode, playlist
 * stepping, three resize modes, a choice of audio track, and positions that persist through
 * VideoProgressStore. onCreate runs bindViews to read the intent and bind the views, then requests
 * an interstitial ad, then setupListeners to wire every control, and finally clicks
 * centerPlayButton, which starts playback and the progressUpdater loop. Touches reach
 * gestureListener through onTouchEvent. Several delayed runnables (hideControlsTask,
 * scrollStopTask, progressUpdater) share the view fields and the timestamps lastSeekTime and
 * lastAdjustTime, which must be set before the first scroll.
 */
package com.bravarex.maxvideoplayer.videoplayer.maxactivities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bravarex.maxvideoplayer.videoplayer.R;
import com.bravarex.maxvideoplayer.videoplayer.VideoProgressStore;
import com.bravarex.maxvideoplayer.videoplayer.TimeFormatter;
import com.bravarex.maxvideoplayer.videoplayer.MediaItem;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoPlayActivity extends Activity {
    /**
     * Set to 1 after the first playback start. Because it is static it stays at 1 for later
     * instances in the same process, so the extra setMax in the play click runs once per process.
     */
    public static int initialized;
    static int uiState;           // 0 = normal, 1 = fullscreen
    /**
     * Main-thread handler that drives the progressUpdater loop; onDestroy removes that loop from
     * it.
     */
    private Handler uiHandler = new Handler();
    boolean resumeAfterSeek = false;


    /**
     * Set by onPause and read by onResume, so playback restarts only if it was running when the
     * activity paused.
     */
    boolean wasPlayingOnPause = false;
    /**
     * Timestamps in milliseconds that give a one-second lockout between horizontal seeking and
     * vertical brightness or volume drags. onScroll unboxes them, so onCreate must set them before
     * any touch arrives.
     */
    Long lastSeekTime = null;
    Long lastAdjustTime = null;
    LinearLayout lockLayout;
    boolean locked = false;
    Handler handler;
    /**
     * Gates fastSeek. The lock button clears it and so does a playlist step, while loadVideo sets
     * it back to !locked.
     */
    boolean controlsEnabled = true;
    /**
     * Chooses which orientation button the show-controls paths reveal: the landscape switch while
     * true, the portrait switch while false.
     */
    boolean  portraitMode = true;
    private AudioManager audioManager;
    View controlsContainer;
    TextView leftTimeView;
    TextView titleView;
    View headerView;
    SeekBar rightPressBar;
    SeekBar leftPressBar;
    MediaPlayer mediaPlayer;
    ImageView pauseButton;
    ImageView playButton;
    View musicControlsView;
    ImageView forwardButton;
    ImageView rewindButton;
    MediaItem currentVideo;
    ImageButton centerPlayButton;
    VideoView videoView;
    TextView currentPositionView;
    ImageButton switchToPortraitButton;
    ImageButton switchToLandscapeButton;
    SeekBar videoSeekBar;
    RelativeLayout lockOverlay;
    ImageView lockedButton;
    Bundle extras;
    Context context;
    public InterstitialAd facebookInterstitial;
    public com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    /**
     * Position in ms captured by onPause; -1 until the first pause, and onResume acts only when it
     * is above 0.
     */
    int pausedPosition = -1;

    /**
     * Stream maximum for STREAM_MUSIC, refreshed by updateMaxVolume on every scroll event and used
     * both to scale volume drags and to turn the slider value into a percentage.
     */
    private int maxVolume;
    TextView volumeText;
    TextView brightnessText;
    /**
     * Index into the MediaPlayer track array, not into audioTrackLabels; -1 when the prepared
     * media has no audio tracks.
     */
    int selectedTrack;
    /**
     * Parallel to trackIndices: the label at position i describes the player track whose index is
     * trackIndices.get(i).
     */
    List<String> audioTrackLabels;
    List<Integer> trackIndices;
    private Window window;
    int playlistIndex;

    ImageView sizeScreenButton;
    ImageView sizeScreenBackButton;
    TextView screenSizeLabel;
    ImageView hundredPercentButton;
    TextView scrollPositionView;
    int seekTarget;
    private SeekBar volumeSeekBar;
    private SeekBar brightnessSeekBar;
    /**
     * -1 means the next brightness drag must capture its starting level; onTouchEvent resets it on
     * every finger-up so each drag is measured from where it began.
     */
    private float initialBrightness = -1;
    private Activity activity;
    private int originalBrightness;
    /**
     * Same -1 sentinel scheme as initialBrightness, for the music stream volume at the start of a
     * drag.
     */
    private int initialVolume = -1;
    private ContentResolver contentResolver ;
    /**
     * Width in pixels of the default display; onScroll uses it to decide whether a vertical drag
     * began in the left or the right half.
     */
    public static int getScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }
    /**
     * Requires the intent to carry a serializable ArrayList of MediaItem under FOLDER_ITEMS;
     * ITEM_POSITION defaults to 0 and must index into that list. After binding, it sets the
     * resting state: sliders, lock overlay and seek bar hidden, controls visible, resize cycle at
     * its first button.
     */
    private void bindViews() {
        headerView = findViewById(R.id.video_header);
        titleView = findViewById(R.id.video_title);
        context = this;
        activity = this;
        extras = getIntent().getExtras();
        playlist = (ArrayList<MediaItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        playlistIndex = getIntent().getIntExtra("ITEM_POSITION", 0);
        currentVideo = playlist.get(playlistIndex);

        scrollPositionView = findViewById(R.id.scroll_position);

        currentPositionView = findViewById(R.id.current_position);

        leftTimeView = findViewById(R.id.left_time);
        // Shows the item's total duration as stored, not a remaining time; loadVideo refreshes it
        // on each playlist step.
        leftTimeView.setText(TimeFormatter.formatTime(currentVideo.getDuration()));

        videoView = findViewById(R.id.videoView);
        centerPlayButton = findViewById(R.id.play_button);

        leftPressBar = findViewById(R.id.left_press);
        rightPressBar = findViewById(R.id.right_press);

        switchToPortraitButton = findViewById(R.id.switch_to_portrait);
        switchToLandscapeButton = findViewById(R.id.switch_to_landscape);

        volumeText = findViewById(R.id.textvolume);
        brightnessText = findViewById(R.id.textbrightness);

        pauseButton = findViewById(R.id.pause_btn);
        playButton = findViewById(R.id.play_btn);
        playButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);

        musicControlsView = findViewById(R.id.music_controls);
        musicControlsView.setVisibility(View.GONE);

        forwardButton = findViewById(R.id.forward_btn);

        rewindButton = findViewById(R.id.rewind_btn);

        videoSeekBar = findViewById(R.id.video_seekbar);

        lockOverlay = findViewById(R.id.lock);
        lockedButton = findViewById(R.id.locked);

        lockLayout = findViewById(R.id.laylock);


        // Same id as musicControlsView, so both fields refer to one view and hiding either one
        // hides the other.
        controlsContainer = findViewById(R.id.music_controls);
        videoView.setVideoPath(currentVideo.getPath());

        // Before the video is prepared getDuration gives -1, which must not replace the item's
        // duration from the store.
        int duration = videoView.getDuration();
        if (duration > 0) currentVideo.setDuration(duration);
        titleView.setText(currentVideo.getTitle());

        brightnessSeekBar = findViewById(R.id.brightness_seekbar);
        volumeSeekBar = findViewById(R.id.volume_seekbar);

        contentResolver = getContentResolver();


        brightnessSeekBar.setVisibility(View.GONE);
        volumeSeekBar.setVisibility(View.GONE);
        volumeText.setVisibility(View.GONE);
        brightnessText.setVisibility(View.GONE);


        // Starts in portrait state; setupListeners later clicks the landscape button, which flips
        // portraitMode to false and requests landscape.
        switchToLandscapeButton.setVisibility(View.VISIBLE);
        switchToPortraitButton.setVisibility(View.GONE);
        portraitMode = true;


        lockOverlay.setVisibility(View.GONE);
        videoSeekBar.setVisibility(View.GONE);

        // Makes the hardware volume keys change the music stream that the volume slider also
        // drives.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);


        sizeScreenButton = findViewById(R.id.size_screen);
        sizeScreenBackButton = findViewById(R.id.size_screenback);
        screenSizeLabel = findViewById(R.id.screen_sizes);

        // The resize cycle goes CROP button, then FIT button, then 100% button, then back to CROP;
        // only one of the three is visible at a time.
        sizeScreenButton.setVisibility(View.VISIBLE);
        screenSizeLabel.setVisibility(View.GONE);
        sizeScreenBackButton.setVisibility(View.GONE);

        hundredPercentButton = findViewById(R.id.hundred_screensize);
        hundredPercentButton.setVisibility(View.GONE);

    }


    /**
     * Hides the controls, header and orientation buttons, then marks the window full screen. The
     * final removeCallbacks drops any other pending post of this task, so an older timer from a
     * previous tap cannot fire again later.
     */
    private Runnable hideControlsTask = new Runnable() {

        @Override
        public void run() {
            if (controlsContainer.getVisibility() == View.VISIBLE) {
                controlsContainer.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
                switchToLandscapeButton.setVisibility(View.GONE);
                switchToPortraitButton.setVisibility(View.GONE);

            }
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            uiState = 1;
            controlsContainer.removeCallbacks(hideControlsTask);
        }
    };

    /**
     * Polling task that ends a scrub. fastSeek posts it at once, and it re-posts itself each
     * second until a full second has passed since lastSeekTime. Example: last seek at t=5000 ms,
     * run at 5300 ms fails the test and re-posts; the run at 6300 ms passes, unmutes audio and
     * hides the time overlay.
     */
    private Runnable scrollStopTask = new Runnable()
    {
        @Override
        public void run()
        {
            //if we did not scroll 1 sec after this runnable posted.
            if(System.currentTimeMillis() >= (lastSeekTime + 1000))
            {
                Log.e("Scroll", "Stopped");
                audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                scrollPositionView.setVisibility(View.GONE);
                // Controls are hidden again only while playing, so a paused user keeps the play
                // button on screen after scrubbing.
                if(videoView.isPlaying()) {

                    controlsContainer.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                    switchToLandscapeButton.setVisibility(View.GONE);
                    switchToPortraitButton.setVisibility(View.GONE);
                }
                videoView.removeCallbacks(scrollStopTask);
            }
            else
            {
                videoView.postDelayed(scrollStopTask, 1000);
            }
        }
    };

    /**
     * Height in pixels of the default display; onScroll divides vertical drag distances by it to
     * get a fraction of the screen.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Switches currentVideo to the playlist entry at position and sets its path, then restores the
     * saved position from VideoProgressStore. Clearing seekToSavedDone lets the next start seek
     * there once. Position must be a valid index; callers wrap it first.
     */
    private void loadVideo(int position) {
        currentVideo = playlist.get(position);
        volumeSeekBar.setEnabled(false);
        brightnessSeekBar.setEnabled(false);
        // Gesture seeking comes back only if the screen is not locked, undoing the false set by
        // the forward and rewind buttons.
        controlsEnabled = !locked;
        videoView.stopPlayback();
        videoView.setVideoPath(currentVideo.getPath());
        int savedPos = VideoProgressStore.loadPosition(this, currentVideo.getPath());
        currentVideo.setPosition(savedPos);
        titleView.setText(currentVideo.getTitle());
        videoView.seekTo(100);
        currentPositionView.setText("00:00");
        leftTimeView.setText(TimeFormatter.formatTime(currentVideo.getDuration()));
        scrollPositionView.setText(TimeFormatter.formatTime(currentVideo.getDuration()));
        seekToSavedDone = false;
    }

    /**
     * Makes the jump to a saved position happen once per loaded item; loadVideo clears it, and the
     * play paths set it after seeking.
     */
    boolean seekToSavedDone = false;

    /**
     * Masks out the FLAG_FULLSCREEN bit of the window attributes and compares it to the flag, so
     * other flags set at the same time do not affect the result.
     */
    boolean isFullScreen () {
        return (getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN;
    }
    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        @SuppressLint("NewApi")
        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public boolean onDoubleTap(MotionEvent e) {
            if (videoView.isPlaying()) {

                    controlsContainer.setVisibility(View.GONE);
                    headerView.setVisibility(View.GONE);
                    switchToLandscapeButton.setVisibility(View.GONE);
                    switchToPortraitButton.setVisibility(View.GONE);

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    uiState = 1;


            }
            return true;
        }
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float deltaX = e1.getRawX() - e2.getRawX();
            float deltaY = e1.getRawY() - e2.getRawY();

            Long newTime = System.currentTimeMillis();

            updateMaxVolume();


            // The larger axis wins. A horizontal drag needs more than 20 px and a second since the
            // last brightness or volume change; a vertical drag needs more than 60 px and a second
            // since the last seek, so a diagonal drag cannot do both.
            if (Math.abs(deltaX) > Math.abs(deltaY)) {
                if ((Math.abs(deltaX) > 20) && newTime >= (lastAdjustTime + 1000)) {

                    lastSeekTime = newTime;
                    // Each qualifying scroll event moves 700 ms, and a drag fires many events, so
                    // a longer drag seeks further.
                    fastSeek(deltaX < 0);
                }
            } else {
                if ((Math.abs(deltaY) > 60) && newTime >= (lastSeekTime + 1000)) {
                    // The left half controls brightness (mode 1) and the right half volume (mode
                    // 2). A start exactly at the middle x matches neither and is ignored. Example:
                    // a 2000 px tall screen and a 400 px upward drag pass 0.2.
                    if (e1.getX() < getScreenWidth(context) * 0.5) {
                        lastAdjustTime = newTime;
                        seekByGesture(deltaY / getScreenHeight(context), 1);
                    } else if (e1.getX() > getScreenWidth(context) * 0.5) {
                        lastAdjustTime = newTime;
                        seekByGesture(deltaY / getScreenHeight(context), 2);
                    }
                }
            }
            return true;

        }





        // Cancels any pending hide, then toggles the controls when not locked and schedules a hide
        // in 5 s. While locked, only the cancel happens, and the lock overlay handles unlocking.
        // When already full screen only uiState changes; the window flags stay as they are.
        @Override public boolean onSingleTapConfirmed(MotionEvent e)
        {
            controlsContainer.removeCallbacks(hideControlsTask);
            if (!locked) {

                if (controlsContainer.getVisibility() == View.GONE) {
                    controlsContainer.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);

                    if (portraitMode) {
                        switchToLandscapeButton.setVisibility(View.VISIBLE);
                    } else {
                        switchToPortraitButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    controlsContainer.setVisibility(View.GONE);

                    headerView.setVisibility(View.GONE);
                    switchToLandscapeButton.setVisibility(View.GONE);

                    switchToPortraitButton.setVisibility(View.GONE);
                }
                controlsContainer.postDelayed(hideControlsTask, 5000);

                if (isFullScreen()) {
                    uiState = 0;

                } else {
                    //full screen
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    uiState = 1;

                }

            }

            return super.onSingleTapConfirmed(e);
        }








    };

    /**
     * Captures the stream volume on the first call of a drag, then adds maxVolume times delta,
     * truncated and clamped to 0..maxVolume. Example: max 15, start 5, delta 0.4 gives 5 + 6 = 11.
     * The value reaches the stream through setProgress, whose listener calls setStreamVolume and
     * updates the label.
     */
    private void adjustVolume (float delta) {
        volumeSeekBar.setVisibility(View.VISIBLE);
        volumeText.setVisibility(View.VISIBLE);

        if (initialVolume == -1 ) {
            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            if (initialVolume < 0.01f )
                initialVolume = 0; }
        int newVolume =  initialVolume + (int)(maxVolume * delta);
        if(newVolume > maxVolume)
            newVolume = maxVolume;
        else if(newVolume <  0.01f)  newVolume = 0;

        volumeSeekBar.setProgress(newVolume);
    }


    /**
     * Works on this window's brightness override (0 to 1), not the system setting. A start at or
     * below 0.01, including the -1 that means no override, is raised to 0.01. Example: start 0.5,
     * delta 0.4 gives 0.9, shown as 90; results are clamped to 0.01..1.0.
     */
    private void adjustBrightness (float delta) {
        if (initialBrightness == -1) {
            initialBrightness = activity.getWindow().getAttributes().screenBrightness;
            if (initialBrightness <= 0.01f )
                initialBrightness = 0.01f;
        }
        brightnessSeekBar.setVisibility(View.VISIBLE);
        brightnessText.setVisibility(View.VISIBLE);
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = initialBrightness + (delta);
        if (lp.screenBrightness >= 1.0f) lp.screenBrightness = 1.0f;
        else if (lp.screenBrightness <= 0.01f) lp.screenBrightness = 0.01f;
        activity.getWindow().setAttributes(lp);
        float brightnessPercent = lp.screenBrightness * 100;
        brightnessSeekBar.setProgress((int) brightnessPercent);
        brightnessText.setText(String.valueOf((int)brightnessPercent));
    }

    /**
     * Fed from onTouchEvent with every activity touch event; callbacks go to gestureListener.
     */
    GestureDetector gestureDetector = new GestureDetector(gestureListener) ;

    /**
     * Doubling the delta means a drag over half the screen height spans the whole range. Example:
     * 0.5 of the height becomes 1.0, which moves brightness from 0 to full. Any mode other than 1
     * adjusts volume.
     */
    public void seekByGesture(float delta, int mode)
    {
        if (mode ==1){
        adjustBrightness(delta*2);
        } else{
            adjustVolume(delta*2);
        }
    }

    /**
     * Runs only when VideoView allows seeking in the requested direction and controlsEnabled is
     * true. It shows the controls, mutes for the scrub, shows the time overlay, restarts
     * scrollStopTask, and seeks 700 ms from the current position. Example: at 10000 ms, forward
     * seeks to 10700.
     */
    public void fastSeek (boolean forward) {

        if (((forward) && (videoView.canSeekForward())) || ((!forward) && (videoView.canSeekBackward()))) {

            if (controlsEnabled) {
                if (controlsContainer.getVisibility() == View.GONE) {
                    controlsContainer.setVisibility(View.VISIBLE);
                    headerView.setVisibility(View.VISIBLE);

                    if (portraitMode) {
                        switchToLandscapeButton.setVisibility(View.VISIBLE);
                    } else {
                        switchToPortraitButton.setVisibility(View.VISIBLE);
                    }
                }




                // Audio stays muted for the whole scrub and is unmuted only by scrollStopTask. It is
                // muted once, when the scrub starts and the time overlay is still hidden, because
                // older platforms count each mute call and scrollStopTask unmutes only once.
                if (scrollPositionView.getVisibility() == View.GONE) {
                    audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }


                // Removing before posting keeps a single scrollStopTask chain alive however many
                // scroll events arrive.
                videoView.removeCallbacks(scrollStopTask);
                if(scrollPositionView.getVisibility() == View.GONE) {
                    scrollPositionView.setVisibility(View.VISIBLE);
                }
                videoView.post(scrollStopTask);



                if (forward) {
                    Log.i("ViewGestureListener", "Forwarding");

                    seekTarget = videoView.getCurrentPosition() + 700;
                    videoView.seekTo(seekTarget);
                } else {
                    Log.i("ViewGestureListener", "Rewinding");

                    seekTarget = videoView.getCurrentPosition() - 700;
                    videoView.seekTo(seekTarget);
                }

            }
        }
    }

    /**
     * Runs every 100 ms. It first removes any other queued copy, so several posts from play clicks
     * do not multiply the loop. While the position is above 0 it syncs the seek bar and saves the
     * position to VideoProgressStore on every tick.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        @SuppressLint("NewApi")
        public void run() {

            uiHandler.removeCallbacks(progressUpdater);

            currentPositionMs = videoView.getCurrentPosition();

            if(videoView.getCurrentPosition() > 0)
            {
                videoSeekBar.setMax(videoView.getDuration());
                videoSeekBar.setProgress(videoView.getCurrentPosition());

                // Saving on each tick means the next launch can resume near where playback
                // stopped, even without onPause running.
                currentVideo.setPosition(videoView.getCurrentPosition());
                VideoProgressStore.savePosition(VideoPlayActivity.this,currentVideo);
            }


            double MS_PER_MINUTE = 60000;
            double MS_PER_HOUR = 60 * MS_PER_MINUTE;

            // Example: 3725000 ms gives hour 1, minutes (3725000 mod 3600000) / 60000 = 2, seconds
            // (3725000 mod 60000) / 1000 = 5, shown as 01:02:05. Below one hour the hours field is
            // dropped, giving mm:ss.
            double min = (currentPositionMs %  MS_PER_HOUR) / MS_PER_MINUTE;
            double sec = (currentPositionMs % MS_PER_MINUTE) / 1000;
            double hour = ( currentPositionMs / MS_PER_HOUR);

            String timeFormat = (int)hour > 0 ? "%02d:%02d:%02d" : "%02d:%02d";

            String currentTime = (int)hour > 0 ? String.format(timeFormat, (int)hour, (int)min, (int)sec) : String.format(timeFormat, (int)min, (int)sec);
            currentPositionView.setText(currentTime);
            scrollPositionView.setText(currentTime);

            uiHandler.postDelayed(this, 100);
        }
    };

    /**
     * Order matters here. The timestamps are set before any touch, the layout before bindViews,
     * and audioManager before setupListeners reads stream volumes. The AdMob interstitial loads
     * first, and only if it fails does the Facebook interstitial load; onBackPressed shows
     * whichever is ready. The closing performClick starts playback without a tap.
     */
    @Override
    @SuppressLint("NewApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Placeholder only; bindViews replaces it with the selected playlist entry.
        currentVideo = new MediaItem();
        lastSeekTime = lastAdjustTime = System.currentTimeMillis();
        setContentView(R.layout.activity_video_play);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        bindViews();
        MobileAds.initialize(this, getResources().getString(R.string.ai));
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(getResources().getString(R.string.ii));
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest request = builder.build();
        adMobInterstitial.loadAd(request);
        adMobInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                facebookInterstitial = new InterstitialAd(VideoPlayActivity.this, getResources().getString(R.string.fbin));
                facebookInterstitial.loadAd();
            }
        });

        // Uses the item chosen by bindViews, so the play click that follows can jump to its saved
        // position.
        int savedPos = VideoProgressStore.loadPosition(this, currentVideo.getPath());
        currentVideo.setPosition(savedPos);

        setupListeners();
        centerPlayButton.performClick();
    }

    /**
     * Wires every control and listener, forces landscape, sets the slider ranges, and reads the
     * system brightness. It must run after bindViews because it uses the bound views and the
     * playlist.
     */
    private void setupListeners() {

        getWindowManager().getDefaultDisplay();

        // First auto-hide 3 s after opening.
        controlsContainer.postDelayed(hideControlsTask, 3000);

        // Locks the screen: gesture seeking and the buttons are disabled, all controls are hidden,
        // and lockOverlay is shown as the only way back.
        lockedButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                controlsEnabled = false;
                locked = true;
                controlsContainer.setVisibility(View.GONE);
                headerView.setVisibility(View.GONE);
                switchToLandscapeButton.setVisibility(View.GONE);
                switchToPortraitButton.setVisibility(View.GONE);

                lockOverlay.setVisibility(View.VISIBLE);
                lockLayout.setEnabled(false);
                sizeScreenBackButton.setEnabled(false);
                hundredPercentButton.setEnabled(false);
                screenSizeLabel.setEnabled(false);
                leftPressBar.setEnabled(false);
                rightPressBar.setEnabled(false);
                volumeSeekBar.setEnabled(false);
                brightnessSeekBar.setEnabled(false);
                videoSeekBar.setEnabled(false);
                rewindButton.setEnabled(false);
                playButton.setEnabled(false);
                forwardButton.setEnabled(false);
                lockedButton.setTag("a");

                controlsContainer.setEnabled(false);



            }


        });

        // 100% mode: width is 1000 dp converted to pixels (density 2 gives 2000 px) with 150 px
        // side margins, and the height is left as it was. The label hides after 2 s and the CROP
        // button becomes the next step.
        hundredPercentButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                screenSizeLabel.setVisibility(View.VISIBLE);
                screenSizeLabel.setText("100%");
                screenSizeLabel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screenSizeLabel.setVisibility(View.GONE);
                    }
                }, 2000);
                sizeScreenBackButton.setVisibility(View.GONE);
                hundredPercentButton.setVisibility(View.GONE);
                sizeScreenButton.setVisibility(View.VISIBLE);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                params.width =  (int) (1000 * displayMetrics.density);
                params.leftMargin = (150);
                params.rightMargin = (150);
                params.topMargin = (0);
                params.bottomMargin = (0);
                videoView.setLayoutParams(params);




            }

        });

        // Fit mode: the view takes the full display size in pixels with no margins; the 100%
        // button is the next step.
        sizeScreenBackButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                screenSizeLabel.setVisibility(View.VISIBLE);
                screenSizeLabel.setText("FIT TO SCREEN");
                screenSizeLabel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screenSizeLabel.setVisibility(View.GONE);
                    }
                }, 2000);
                sizeScreenBackButton.setVisibility(View.GONE);
                sizeScreenButton.setVisibility(View.GONE);
                hundredPercentButton.setVisibility(View.VISIBLE);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                params.width =  displayMetrics.widthPixels;
                params.height =  displayMetrics.heightPixels;
                params.leftMargin = (0);
                params.rightMargin = (0);
                params.topMargin = (0);
                params.bottomMargin = (0);
                videoView.setLayoutParams(params);




            }

        });


        // Crop mode: a 400 by 300 dp box (density 3 gives 1200 by 900 px) with 150 px margins on
        // every side; the FIT button is the next step.
        sizeScreenButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                screenSizeLabel.setVisibility(View.VISIBLE);
                screenSizeLabel.setText("CROP");
                screenSizeLabel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        screenSizeLabel.setVisibility(View.GONE);
                    }
                }, 2000);
                sizeScreenBackButton.setVisibility(View.VISIBLE);
                sizeScreenButton.setVisibility(View.GONE);
                hundredPercentButton.setVisibility(View.GONE);

                DisplayMetrics displayMetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
                params.width =  (int) (400 * displayMetrics.density);
                params.height = (int) (300 * displayMetrics.density);
                params.leftMargin = (150);
                params.rightMargin = (150);
                params.topMargin = (150);
                params.bottomMargin = (150);
                videoView.setLayoutParams(params);




            }

        });


        // Unlock: re-enables gesture seeking and the buttons, shows all controls, and picks the
        // play or pause button from the current playing state. No auto-hide is scheduled here, so
        // the controls stay until the next tap or gesture.
        lockOverlay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                controlsEnabled = true;
                lockLayout.setEnabled(true);
                lockOverlay.setVisibility(View.GONE);
                leftPressBar.setEnabled(true);
                rightPressBar.setEnabled(true);
                volumeSeekBar.setEnabled(true);
                brightnessSeekBar.setEnabled(true);
                controlsContainer.setEnabled(true);
                videoSeekBar.setEnabled(true);
                rewindButton.setEnabled(true);
                playButton.setEnabled(true);
                forwardButton.setEnabled(true);
                locked = false;
                lockOverlay.setTag("b");
                videoSeekBar.setVisibility(View.VISIBLE);
                rewindButton.setVisibility(View.VISIBLE);
                forwardButton.setVisibility(View.VISIBLE);
               controlsContainer.setVisibility(View.VISIBLE);
                headerView.setVisibility(View.VISIBLE);

                if(portraitMode) {
                    switchToLandscapeButton.setVisibility(View.VISIBLE);
                } else {
                    switchToPortraitButton.setVisibility(View.VISIBLE);
                }
                if (videoView.isPlaying()) {
                    pauseButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.INVISIBLE);
                    } else {
                    pauseButton.setVisibility(View.GONE);
                    playButton.setVisibility(View.VISIBLE);
                    }
                }

        });

        // Cancelling the pending hide keeps the controls on screen for as long as playback is
        // paused.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                musicControlsView.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
                controlsContainer.removeCallbacks(hideControlsTask);

                videoView.pause();
            }

        });

        // Starts playback and hides the controls after 1 s.
        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                centerPlayButton.setVisibility(View.GONE);
                controlsContainer.postDelayed(hideControlsTask, 1000);


                uiState = 1;
                videoView.start();
            }

        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // loadVideo sets controlsEnabled back to true unless the screen is locked, so this
                // only blocks gesture seeking while the switch is in progress.
                controlsEnabled = false;

                // Wraps past the last entry. Example: 5 items at index 4 go to index 0.
                if (playlistIndex + 1 == playlist.size()) {
                    playlistIndex = 0;
                } else {
                    playlistIndex = playlistIndex + 1;
                }


                playCurrent();
            }
        });

        rewindButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                controlsEnabled = false;
                // Wraps before the first entry: from index 0 it goes to the last one, size minus
                // 1.
                if (playlistIndex == 0) {
                    playlistIndex = playlist.size()-1;
                } else {
                    playlistIndex = playlistIndex - 1;
                }

                playCurrent();
            }
        });


        // Only seeks on user drags. progressUpdater calls setProgress every 100 ms with fromUser
        // false, which must not seek back into the video.
        videoSeekBar.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener() {
            int lastProgress = 0;
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                if ((videoView != null) && fromUser) {
                    lastProgress = progress;
                    videoView.seekTo(lastProgress);

                }
            }
        });

        // Stores position 0 so a finished video starts from the beginning next time. After the
        // last entry the activity finishes; otherwise the forward button's handler loads and plays
        // the next item.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion (MediaPlayer mp) {
                currentVideo.setPosition(0);
                VideoProgressStore.savePosition(VideoPlayActivity.this,currentVideo);
                if (playlistIndex+1 == playlist.size()) {
                    finish();
                } else {
                    forwardButton.performClick();

                }
            }
        });

        handler = new Handler();

        // Keeps the display awake while the video view is shown.
        videoView.setKeepScreenOn(true);

        // Both orientation buttons swap their own visibility and set portraitMode, which the
        // show-controls paths read.
        switchToPortraitButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                switchToLandscapeButton.setVisibility(View.VISIBLE);

                portraitMode = true;
                switchToPortraitButton.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            }

        });

        switchToLandscapeButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                switchToLandscapeButton.setVisibility(View.GONE);

                portraitMode = false;
                switchToPortraitButton.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

            }

        });

        // Opens the player in sensor landscape, with portraitMode false and the portrait button
        // shown.
        switchToLandscapeButton.performClick();
        window = getWindow();

        brightnessSeekBar.setMax(100);
        rightPressBar.setMax(100);
        // The slider range equals the stream's steps, and it starts at the current volume. This is
        // set before the listener is attached, so it does not call setStreamVolume.
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        volumeSeekBar.setOnSeekBarChangeListener (new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                // Converts the step to a percent with integer division. Example: step 7 of max 15
                // gives 700 / 15 = 46.
                int currentVolume = progress > 0 ? (progress * 100)/maxVolume : progress;
                volumeText.setText(String.valueOf(currentVolume));
            }
        });
        volumeSeekBar.setKeyProgressIncrement(1);
        brightnessSeekBar.setKeyProgressIncrement(1);

        // If the setting cannot be read, originalBrightness stays 0 and only a log entry is
        // written.
        try{
            originalBrightness = Settings.System.getInt(contentResolver, Settings.System.SCREEN_BRIGHTNESS);
        }catch (Settings.SettingNotFoundException e) {
            Log.e("Error", "Cannot access system brightness");
            e.printStackTrace();
        }


        videoView.requestFocus();
        // An empty click listener makes the container clickable, so touches on the controls are
        // consumed there and do not reach onTouchEvent's gestures.
        controlsContainer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            }
        });


        // When playing, stops playback. Otherwise it enters full screen, starts the video, applies
        // a START_FROM position from the intent if present (else the saved position once), and
        // starts the progress loop 10 ms later.
        centerPlayButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (videoView.isPlaying()) {
                    videoView.stopPlayback();
                    videoView.setZOrderOnTop(true);
                } else {

                    videoSeekBar.setMax(currentVideo.getDuration());


                    centerPlayButton.setVisibility(View.GONE);

                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    uiState = 1;
                    playButton.setVisibility(View.INVISIBLE);
                    pauseButton.setVisibility(View.VISIBLE);
                    videoSeekBar.setVisibility(View.VISIBLE);
                    videoView.setZOrderOnTop(false);
                    videoView.start();

                    if (getIntent().hasExtra("START_FROM")) {

                        videoView.seekTo(extras.getInt("START_FROM"));
                        // Removing the extra makes later play clicks fall back to the saved
                        // position instead of jumping to START_FROM again.
                        getIntent().removeExtra("START_FROM");
                    } else {
                        if (currentVideo.getPosition() > 0 && !seekToSavedDone) {

                            videoView.seekTo(currentVideo.getPosition());
                            seekToSavedDone = true;
                        }
                    }

                    currentPositionMs = videoView.getCurrentPosition();
                    videoSeekBar.setProgress((int)currentPositionMs);
                    uiHandler.postDelayed(progressUpdater, 10);


                    musicControlsView.setVisibility(View.VISIBLE);


                    if(initialized == 0 ) {
                        videoSeekBar.setMax(currentVideo.getDuration());
                        initialized =1;
                    }

                }
            }

        });





        // Builds the audio track list for API 16 and above and selects the first audio track by
        // default. Example: tracks [video, audio "en", audio "und"] give labels ["English", "Audio
        // track #1"] and indices [1, 2].
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mp) {
                videoView.setBackgroundColor(Color.TRANSPARENT);


                audioTrackLabels = new ArrayList<>();
                trackIndices = new ArrayList<>();
                selectedTrack = -1;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    findViewById(R.id.ic_audio_tracks).setVisibility(View.VISIBLE);
                    MediaPlayer.TrackInfo[] trackInfos = mp.getTrackInfo();
                    int trackUnknownCount = 0;  // indexCount to use for Track name if no language is found

                    for (int i = 0; i < trackInfos.length; i++) {
                        if (trackInfos[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                            String language = trackInfos[i].getLanguage();
                            String trackLabel;
                            if (language.equals("und") || language.isEmpty()) {
                                trackUnknownCount++;
                                trackLabel = "Audio track #" + trackUnknownCount;
                            } else {
                                Locale locale = new Locale(language);
                                // Names the language in that language itself, such as français for
                                // fr.
                                trackLabel = locale.getDisplayLanguage(locale);
                            }
                            audioTrackLabels.add(trackLabel);
                            trackIndices.add(i);
                            Log.d("AudioTrack", i + " : " + trackLabel);
                        }
                    }
                    if (!trackIndices.isEmpty())
                        selectedTrack = trackIndices.get(0);

                    // Kept for enlistAudioTracks, which calls selectTrack on it; it is only set on
                    // API 16 and above.
                    mediaPlayer = mp;
                }

            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Ends the 100 ms progress loop, which would otherwise keep re-posting itself.
        uiHandler.removeCallbacks(progressUpdater);
        super.onDestroy();
    }

    /**
     * Stops playback, shows the AdMob interstitial if loaded, else the Facebook one if loaded, and
     * then finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(videoView != null && videoView.isPlaying()) {
            videoView.stopPlayback();
        }
        if (adMobInterstitial != null) {
            if (adMobInterstitial.isLoaded()) {
                adMobInterstitial.show();
            } else {
                if (facebookInterstitial != null && facebookInterstitial.isAdLoaded()) {
                    facebookInterstitial.show();
                }
            }
        }
        finish();
    }

    /**
     * Seeks back to the position captured by onPause when it is above 0, and restarts only if
     * playback was running then. enlistAudioTracks also calls this directly when its dialog
     * closes.
     */
    @Override public void onResume()
    {
        super.onResume();

        Log.d("VideoView", "onResume called");

        if (pausedPosition > 0)
        {
            videoView.seekTo(pausedPosition);

            if (wasPlayingOnPause)
                videoView.start();
        }
    }

    @Override public void onPause()
    {
        Log.d("VideoView", "onPause called");

        super.onPause();

        // Captured before pausing, so the position and playing state match what the user saw.
        pausedPosition = videoView.getCurrentPosition();
        wasPlayingOnPause = videoView.isPlaying();

        if (wasPlayingOnPause)
            videoView.pause();
    }

    /**
     * On finger-up it resets both drag baselines so the next drag captures fresh levels, and it
     * hides the volume and brightness sliders and labels after 500 ms. Every event then goes to
     * the gesture detector, and true is returned so the gesture stream continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            initialVolume = -1;
            initialBrightness = -1;
            volumeSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    volumeSeekBar.setVisibility(View.GONE);
                }
            }, 500);
            volumeText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    volumeText.setVisibility(View.GONE);
                }
            }, 500);
            brightnessSeekBar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    brightnessSeekBar.setVisibility(View.GONE);
                }
            }, 500);
            brightnessText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    brightnessText.setVisibility(View.GONE);
                }
            }, 500);

        }
        gestureDetector.onTouchEvent(event);
        return true;

    }

    /**
     * Plays the entry at playlistIndex: loadVideo sets the path and saved position, the saved
     * position is applied once before start, the progress loop starts after 100 ms, and the
     * controls hide after 3 s. playlistIndex must already be a valid index.
     */
    public void playCurrent() {
        videoView.stopPlayback();
        loadVideo(playlistIndex);
        videoSeekBar.setMax(currentVideo.getDuration());
        centerPlayButton.setVisibility(View.GONE);
        playButton.setVisibility(View.INVISIBLE);
        pauseButton.setVisibility(View.VISIBLE);
        videoSeekBar.setVisibility(View.VISIBLE);
        videoView.setZOrderOnTop(false);
        if (currentVideo.getPosition() > 0 && !seekToSavedDone) {

            videoView.seekTo(currentVideo.getPosition());
            seekToSavedDone = true;
        }
        videoView.start();
        currentPositionMs = videoView.getCurrentPosition();
        videoSeekBar.setProgress((int)currentPositionMs);
        uiHandler.postDelayed(progressUpdater, 100);
        musicControlsView.setVisibility(View.VISIBLE);
        controlsContainer.postDelayed(hideControlsTask, 3000);
    }

    /**
     * Last position read by progressUpdater or a play path, in ms.
     */
    public double currentPositionMs = 0;
    /**
     * Replaced in bindViews by the list from the intent.
     */
    ArrayList<MediaItem> playlist = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Reloads the music stream's maximum so maxVolume matches the current audio output.
     */
    public void updateMaxVolume() {
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * Goes through onBackPressed so the back arrow takes the same ad-then-finish path as the back
     * key.
     */
    public void backArrowListener(View view) {
        onBackPressed();
    }

    /**
     * Shows a radio list of the audio tracks found in onPrepared, with the current track checked.
     * Calling onPause directly pauses playback and records the position, and the dismiss listener
     * calls onResume to seek back and resume. Choosing an entry selects that player track and
     * closes the dialog.
     */
    public void enlistAudioTracks(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (audioTrackLabels == null || audioTrackLabels.size() <= 0) {
                Toast.makeText(this, "No Audio track found", Toast.LENGTH_SHORT).show();
            } else {
                final Dialog dialog = new Dialog(this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.multivoice_list);

                onPause();

                final RadioGroup radioGroup = dialog.findViewById(R.id.radio_group);
                for (int i = 0; i < audioTrackLabels.size(); i++) {

                    RadioButton newRadioButton = new RadioButton(this);
                    newRadioButton.setText(audioTrackLabels.get(i));
                    newRadioButton.setTextColor(getResources().getColor(R.color.white));
                    // Compares player track indices, so the check mark follows selectedTrack, not
                    // the list position.
                    if (trackIndices.get(i) == selectedTrack) {
                        newRadioButton.setChecked(true);
                        newRadioButton.setButtonDrawable(R.drawable.ic_radio_button_checked);
                    } else {
                        newRadioButton.setButtonDrawable(R.drawable.ic_radio_button_unchecked);
                    }
                    radioGroup.addView(newRadioButton);
                }
                radioGroup.setOnCheckedChangeListener(
                        new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                RadioButton radioButton = radioGroup.findViewById(checkedId);
                                // Buttons were added in the same order as audioTrackLabels, so the
                                // child index equals the list position used to look up
                                // trackIndices.
                                int selectedIndex = radioGroup.indexOfChild(radioButton);

                                selectedTrack = trackIndices.get(selectedIndex);

                                radioButton.setButtonDrawable(R.drawable.ic_radio_button_checked);

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                                    mediaPlayer.selectTrack(selectedTrack);

                                dialog.dismiss();
                            }
                        }
                );
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        onResume();
                    }
                });
                dialog.show();

            }
        } else {
            Toast.makeText(this, "No Audio track found", Toast.LENGTH_SHORT).show();
        }
    }


}
