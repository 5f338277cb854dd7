/*
 * Plays a list of audio files handed over in the launching intent, using one shared MediaPlayer
 * and an index into the list. onCreate prepares the chosen item. When preparation finishes, the
 * code performs a click on the play button, whose handler starts playback and schedules
 * progressUpdater. progressUpdater then reposts itself every 100 ms to move the seek bar and
 * elapsed time. playTrack switches tracks for the forward and rewind buttons and for completion,
 * wrapping at both ends of the list. A Facebook banner and interstitial are requested, with AdMob
 * versions loaded only when the Facebook ones report an error, and the interstitial is shown on
 * leaving through onBackPressed.
 */
package com.bravarex.maxvideoplayer.videoplayer.maxactivities;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bravarex.maxvideoplayer.videoplayer.MediaItem;
import com.bravarex.maxvideoplayer.videoplayer.R;
import com.bravarex.maxvideoplayer.videoplayer.TimeFormatter;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.ArrayList;

public class MP3PlayActivity extends AppCompatActivity {

    ImageView playButton;
    ImageView pauseButton;
    ImageView forwardButton;
    ImageView rewindButton;
    TextView durationText;
    TextView titleText;
    TextView elapsedText;
    SeekBar seekBar;

    /**
     * Facebook interstitial loaded in onCreate; onBackPressed shows it when loaded, else tries
     * fallbackAd.
     */
    public InterstitialAd interstitialAd;
    /**
     * Stays null until the Facebook interstitial reports an error, so onBackPressed checks it
     * before use.
     */
    public com.google.android.gms.ads.InterstitialAd fallbackAd;

    MediaPlayer mediaPlayer;
    /**
     * Replaced in onCreate by the FOLDER_ITEMS extra; every index step wraps within its size.
     */
    ArrayList<MediaItem> playlist = new ArrayList<MediaItem>();

    /**
     * Starts from the ITEM_POSITION extra and is moved only by forward, rewind and completion,
     * always within 0..size-1.
     */
    int currentIndex;
    MediaItem currentItem;

    private com.google.android.gms.ads.AdView adMobBanner;
    private AdView bannerAd;
    private LinearLayout adContainer;

    private void configurePaint() {
        Paint paint = new Paint();
        paint.setStrokeWidth(3f);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 222, 92, 143));
    }

    /**
     * Loads and starts playlist[whichTrack]; callers keep the index in 0..size-1. Forward and
     * rewind are disabled by their click handlers and re-enabled once this track is prepared, or
     * at once when its file can't be opened, so taps can't pile up during preparation.
     */
    public void playTrack(int whichTrack) {
        currentItem = playlist.get(whichTrack);
        titleText.setText(currentItem.getTitle());
        durationText.setText(TimeFormatter.formatDuration(currentItem.getDuration()));
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentItem.getPath());
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    // Each prepared track starts 100 ms in rather than at zero.
                    mediaPlayer.seekTo(100);
                    seekBar.setEnabled(true);
                    seekBar.setMax(currentItem.getDuration());
                    pauseButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.INVISIBLE);
                    configurePaint();
                    // Goes through the play button's handler so the seek bar, button swap, start
                    // and progress loop stay in one place.
                    playButton.performClick();
                    forwardButton.setEnabled(true);
                    rewindButton.setEnabled(true);
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            forwardButton.setEnabled(false);
                            // Completion wraps like the forward button: with three tracks,
                            // finishing index 2 starts index 0.
                            if (currentIndex + 1 == playlist.size()) {
                                currentIndex = 0;
                                playTrack(currentIndex);
                            } else {
                                currentIndex = currentIndex + 1;
                                playTrack(currentIndex);
                            }
                        }
                    });
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            forwardButton.setEnabled(true);
            rewindButton.setEnabled(true);
        }
        // Resets the bar from the player straight after the track switch and restarts the progress
        // loop.
        position = mediaPlayer.getCurrentPosition();
        seekBar.setProgress((int) position);
        handler.postDelayed(progressUpdater, 100);
    }

    /**
     * Created on the main thread, so posted runnables run there and can touch the views.
     */
    private Handler handler = new Handler();
    //updating seekBar

    public double position = 0;

    /**
     * Writes the player's position into the shared position field, the seek bar and elapsedText,
     * then reposts itself.
     */
    private Runnable progressUpdater = new Runnable() {
        @SuppressLint("NewApi")
        public void run() {
            try {
                position = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) position);
                long millis = (long) (position);
                // Splits milliseconds into parts: 3,725,000 ms gives 1 hour, 2 minutes, 5 seconds
                // and "01:02:05"; 65,000 ms gives "01:05" because the hour part is zero.
                millis = millis % (1000 * 60 * 60);
                long minutes = millis / (1000 * 60);
                millis = millis % (1000 * 60);
                long seconds = millis / 1000;
                int hours = (int) position / (1000 * 60 * 60);
                String selectedTime;
                if (hours > 0) {
                    selectedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);

                } else selectedTime = String.format("%02d:%02d", minutes, seconds);

                elapsedText.setText(selectedTime);

                // The repost is inside the try, so an exception (e.g. after onBackPressed nulls
                // mediaPlayer) ends the loop.
                handler.postDelayed(this, 100); // 100 milliseconds

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    };

    @SuppressLint("RestrictedApi")
    public void setupActionBar() {
        // Use the Support Actionbar from AppCompat to provide a similar UI for any Android version:
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("Audio Player");
        // Place a back button in the ActionBar:
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
    }

    /**
     * Routes the ActionBar back arrow through onBackPressed, so ads and player teardown follow the
     * same path as the back key.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
//noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
        super.onBackPressed();

        // The AdMob fallback is tried only when the Facebook interstitial exists but has not
        // loaded.
        if (interstitialAd != null) {

            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            } else {
                if (fallbackAd != null) {

                    if (fallbackAd.isLoaded()) {
                        fallbackAd.show();
                    }
                }
            }
        }

        // Only a playing player is stopped and released here; a paused one is released in
        // onDestroy.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mp3play);
        setupActionBar();


        playButton = findViewById(R.id.playy);
        pauseButton = findViewById(R.id.pausee);
        elapsedText = findViewById(R.id.starttime);
        titleText = findViewById(R.id.songtitle);
        durationText = findViewById(R.id.final_timing);
        seekBar = findViewById(R.id.music_seek);
        forwardButton = findViewById(R.id.forward_btn);
        rewindButton = findViewById(R.id.rewind_btn);
        adMobBanner = findViewById(R.id.bannerad);
        adContainer = findViewById(R.id.fabbancontainer);

        seekBar.setEnabled(false);
        pauseButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.seekTo(100);
        // The list is read as a serialized ArrayList; ITEM_POSITION defaults to 0, the first item.
        playlist = (ArrayList<MediaItem>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        currentIndex = getIntent().getIntExtra("ITEM_POSITION", 0);
        currentItem = playlist.get(currentIndex);
        durationText.setText(TimeFormatter.formatDuration(currentItem.getDuration()));

        MobileAds.initialize(this, getResources()
                .getString(R.string.ai));

        // Facebook banner first: on load it is placed in adContainer and the AdMob banner hidden;
        // on error the AdMob banner is requested and shown instead, hiding adContainer.
        bannerAd = new AdView(this, getResources().getString(R.string.fbba),
                AdSize.BANNER_HEIGHT_90);
        bannerAd.loadAd();
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adMobBanner.loadAd(adRequest);
                adMobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        adMobBanner.setVisibility(View.VISIBLE);
                        adContainer.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Clearing the container before addView keeps a second load from adding the same
                // banner view while it still has a parent.
                adContainer.removeAllViews();
                adContainer.setVisibility(View.VISIBLE);
                adMobBanner.setVisibility(View.GONE);
                adContainer.addView(bannerAd);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitialAd = new InterstitialAd(this,
                getResources().getString(R.string.fbin));
        // Load a new interstitial ad
        interstitialAd.loadAd();

        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // The AdMob interstitial is built and requested only after the Facebook one fails,
                // using the ii ad unit.
                fallbackAd = new com.google.android.gms.ads.InterstitialAd(MP3PlayActivity.this);
                fallbackAd.setAdUnitId(getResources()
                        .getString(R.string.ii));
                AdRequest
                        adRequest =
                        new AdRequest.Builder()
                                .build();
                fallbackAd.loadAd(adRequest);
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });


        playButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                seekBar.setEnabled(true);
                // The bar's range is the item's stored duration, so progress is in milliseconds of
                // that track.
                seekBar.setMax(currentItem.getDuration());
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);
                mediaPlayer.start();
                position = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) position);
                // Every tap schedules the progress loop 100 ms later.
                handler.postDelayed(progressUpdater, 100);
            }
        });
        // Pausing leaves the progress loop running; it keeps reading the paused position.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pauseButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);
                mediaPlayer.pause();
            }
        });
        forwardButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                forwardButton.setEnabled(false);
                // With three tracks, forward from index 2 goes to index 0; the button is
                // re-enabled by playTrack.
                if (currentIndex + 1 == playlist.size()) {
                    currentIndex = 0;
                    playTrack(currentIndex);
                } else {
                    currentIndex += 1;
                    playTrack(currentIndex);
                }

            }
        });
        rewindButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rewindButton.setEnabled(false);
                // With three tracks, rewind from index 0 goes to index 2.
                if (currentIndex == 0)
                    currentIndex = playlist.size() - 1;
                else currentIndex -= 1;
                playTrack(currentIndex);

            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last position the user dragged to; programmatic setProgress calls do not change it,
            // so onStopTrackingTouch seeks only to a dragged value.
            int lastProgress = 0;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mediaPlayer != null) {
                    if (fromUser) {
                        lastProgress = progress;
                    }
                }
                // Same split as progressUpdater, so the label follows the thumb while dragging.
                long millis = (long) (progress);
                millis = millis % (1000 * 60 * 60);
                long minutes = millis / (1000 * 60);
                millis = millis % (1000 * 60);
                long seconds = millis / 1000;
                // Hours come from the full progress, since millis was reduced modulo one hour
                // above.
                millis = progress;
                int hours = (int) millis / (1000 * 60 * 60);
                String selectedTime;
                if (hours > 0) {
                    selectedTime = String.format("%02d:%02d:%02d", hours, minutes, seconds);

                } else selectedTime = String.format("%02d:%02d", minutes, seconds);

                elapsedText.setText(selectedTime);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the loop and playback during a drag so progressUpdater does not move the
                // thumb under the finger.
                handler.removeCallbacks(progressUpdater);
                mediaPlayer.pause();
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
                handler.postDelayed(progressUpdater, 100);
                // Resumes, unless playback was paused before the drag (the pause button is then
                // hidden), and jumps to the dragged position; the loop restarts 100 ms later.
                if (pauseButton.getVisibility() == View.VISIBLE) {
                    mediaPlayer.start();
                }
                mediaPlayer.seekTo(lastProgress);
            }
        });

        // Prepares the intent's item; when ready it starts 100 ms in, auto-plays through the play
        // button and sets completion to advance with wrapping, as playTrack does.
        try {
            mediaPlayer.setDataSource(currentItem.getPath());
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.seekTo(100);
                    configurePaint();
                    playButton.performClick();
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            forwardButton.setEnabled(false);
                            if (currentIndex + 1 == playlist.size()) {
                                currentIndex = 0;
                                playTrack(currentIndex);
                            } else {
                                currentIndex += 1;
                                playTrack(currentIndex);
                            }
                        }
                    });
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the player unless onBackPressed already released and nulled it.
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
        }
        if (adMobBanner != null) {
            adMobBanner.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the title from the current item whenever the activity comes to the foreground.
        titleText.setText(currentItem.getTitle());
    }
}
