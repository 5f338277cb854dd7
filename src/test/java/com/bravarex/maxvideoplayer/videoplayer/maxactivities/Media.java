package com.bravarex.maxvideoplayer.videoplayer.maxactivities;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.widget.ListView;

import com.bravarex.maxvideoplayer.videoplayer.stubs.MediaStoreProvider;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;

/** Test helpers: a media folder served by the MediaStore stand-in, and moving between screens. */
class Media {
    /** Serves root as the MediaStore, as the start does with -Dmedia.dir. */
    static void serve(File root) {
        System.setProperty("media.dir", root.getPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
    }

    /** A file under root whose metadata the host reads as a device decodes it. */
    static File add(File root, String relativePath, int durationMs) throws IOException {
        File file = new File(root, relativePath);
        file.getParentFile().mkdirs();
        file.createNewFile();
        String path = file.getPath();
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 10));
        return file;
    }

    /** The first activity that from started of class cls, or null when it started none. */
    static Intent started(Activity from, Class<? extends Activity> cls) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(cls.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** Opens the activity of class cls that from started, as the system would. */
    static <T extends Activity> T open(Activity from, Class<T> cls) {
        Intent intent = started(from, cls);
        assertNotNull(cls.getSimpleName() + " not started", intent);
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    static MediaFoldersList folders(String mediaType) {
        Intent intent = new Intent().putExtra("MEDIA_TYPE", mediaType);
        return Robolectric.buildActivity(MediaFoldersList.class, intent).setup().get();
    }

    static void clickRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
