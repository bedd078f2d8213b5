/*
 * Runs SkyMediaPlayer over Robolectric's media player shadow. newPlayer installs a media info
 * provider that records every data source the underlying platform player receives and reports each
 * as 1000 ms long. That lets the tests check both the path passed down and the prepare, play,
 * pause and completion cycle.
 */
package com.torvirel.demonow.mediaplayer.mtk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SkyMediaPlayerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * JUnit makes a new instance for each test, so this list starts empty and index 0 is the first
     * source set.
     */
    private final List<DataSource> handedToPlatform = new ArrayList<>();

    private SkyMediaPlayer newPlayer() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> {
            handedToPlatform.add(ds);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
        return new SkyMediaPlayer();
    }

    @Test
    public void playsAFileToItsEndWithNoPlayerTypeSet() throws Exception {
        SkyMediaPlayer player = newPlayer();
        // One-element arrays let the listener lambdas set flags that the test reads afterwards.
        boolean[] prepared = new boolean[1];
        boolean[] completed = new boolean[1];
        player.setOnPreparedListener(mp -> prepared[0] = true);
        player.setOnCompletionListener(mp -> completed[0] = true);

        player.setDataSource("/sdcard/demo/video.mp4");
        player.prepareAsync();
        // prepareAsync reports through the main looper, so the prepared flag is set only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(prepared[0]);
        assertEquals(DataSource.toDataSource("/sdcard/demo/video.mp4"), handedToPlatform.get(0));

        player.start();
        assertTrue(player.isPlaying());
        player.pause();
        assertFalse(player.isPlaying());
        player.start();
        // 1100 ms runs past the 1000 ms length, so the completion listener fires.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(completed[0]);
    }

    @Test
    public void cmpbPlayerTypeHandsThePlatformThePrefixedPath() throws Exception {
        File video = folder.newFile("video.mp4");
        SkyMediaPlayer player = newPlayer();

        // Type 6 is set before setDataSource and changes the path handed down; the first test
        // shows that with no type set, the path passes unchanged.
        player.setType(6);
        player.setDataSource(video.getPath());

        assertEquals(DataSource.toDataSource("https://mtk://player_type=6" + video.getPath()), handedToPlatform.get(0));
    }
}
