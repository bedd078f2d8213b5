/*
 * Checks that an external subtitle path without an extension does not stop DemoPlayer from
 * preparing: the builder is made for an empty temporary movie.mp4, the listener records each
 * playback state, and the last one after prepare must be 4.
 */
package com.google.android.exoplayer.demo.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DefaultRendererBuilderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void anExternalSubtitleWithoutAnExtensionIsSkipped() throws Exception {
        DefaultRendererBuilder builder = new DefaultRendererBuilder(RuntimeEnvironment.getApplication(),
                Uri.fromFile(folder.newFile("movie.mp4")));
        // The path names no existing file and has no extension.
        builder.addExternalSubtitle(new File(folder.getRoot(), "subtitle").getPath());
        List<Integer> states = new ArrayList<>();
        DemoPlayer player = new DemoPlayer(builder);
        player.addListener(new DemoPlayer.Listener() {
            public void onStateChanged(boolean playWhenReady, int playbackState) {
                states.add(playbackState);
            }

            public void onError(Exception e) {
            }

            public void onVideoSizeChanged(int width, int height, int rotation, float ratio) {
            }

            public void onInfo(int what) {
            }
        });

        player.prepare();
        // Idling runs the work posted to the main looper, so the state callbacks arrive before the
        // assertion; an empty list would make get throw.
        shadowOf(Looper.getMainLooper()).idle();
        // the renderers were built and prepared: the player is ready (state 4)
        assertEquals(4, (int) states.get(states.size() - 1));
    }
}
