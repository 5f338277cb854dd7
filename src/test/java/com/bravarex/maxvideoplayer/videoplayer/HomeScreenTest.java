package com.bravarex.maxvideoplayer.videoplayer;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.bravarex.maxvideoplayer.videoplayer.maxactivities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void homeScreenShowsVideoAndAudioButtons() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, home.findViewById(R.id.videoplay).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.audioplay).getVisibility());
    }
}
