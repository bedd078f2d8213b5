/*
 * Drives MainActivity end to end through Host, which launches the manifest's launcher activity,
 * starts whatever a click or intent opens, and records every media player the app creates in
 * Host.players. Preferences and system properties are written before the launch that reads them.
 * The tests cover playlist playback with wrap-around, a tagged launch whose activity closes at
 * once, the play and pause keys with their popup, finishing on other keys with or without a
 * broadcast, the error toasts, and the process exit on a source change.
 */
package com.obbetia.demonow.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.torvirel.DemoApplication;
import com.torvirel.demonow.Host;
import com.torvirel.demonow.R;
import com.torvirel.demonow.entity.PlayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.security.Permission;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class MainActivityTest {

    @Test
    public void loopsThePlaylistNextOnCompletionThenWraps() throws Exception {
        // The loop below expects the list to wrap after its second entry, so these two empty files
        // are its whole content.
        Host.video("demo/a.mp4");
        Host.video("demo/b.mp4");
        DemoApplication.mPreferenceManager.writeDemoNowPreference("function_checked", false);
        // the settings play row plays PlayList's list (a home-mode launch plays the function video only)
        ShadowSystemProperties.override("persist.sys.store_mode", "1");
        ((ViewGroup) Host.launch().findViewById(R.id.listview)).getChildAt(0).performClick();
        // Starts the MainActivity that the row click opened and returns it once playback has
        // begun.
        Host.follow();
        List<String> list = PlayList.getList();
        // One player serves the whole list: every file is set on this same shadow, and no new
        // player is created per file.
        ShadowMediaPlayer player = Host.players.get(0);

        // The indexes are 0, 1, 0. Each pass checks the file now playing, then advances the clock
        // by VIDEO_MS, the length Host reports for every source. That lets the video complete and
        // the next one start, so after index 1 playback returns to index 0.
        for (int i : new int[] {0, 1, 0}) {
            assertEquals(DataSource.toDataSource(list.get(i)), player.getDataSource());
            assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Host.VIDEO_MS));
        }
    }

    @Test
    public void aTaggedLaunchPlaysThePresenterListAndClosesWhenItIsEmpty() throws Exception {
        DemoApplication.mPreferenceManager.writeDemoNowPreference("function_checked", false);
        DemoApplication.mPreferenceManager.writeDemoNowPreference("store_checked", false);
        // at home, with both rows off, the tag "0" launch plays the built-in video
        Activity home = Host.launch();
        // The plain launch ends with MainActivity in front, already playing on the first player.
        assertTrue(home instanceof MainActivity);
        assertEquals(ShadowMediaPlayer.State.STARTED, Host.players.get(0).getState());

        // PlayList holds the function video, but tag "1" finds neither it nor a USB file
        DemoApplication.mPreferenceManager.writeDemoNowPreference("function_checked", true);
        // Rebuilds PlayList's static list from the new preference; Host.launch had reset it to
        // null.
        PlayList.setupPlayList();
        Application app = RuntimeEnvironment.getApplication();
        // assertSame holds because the tagged MainActivity finishes in onCreate. Host.start then
        // destroys it without showing it and resumes the activity below, so follow returns the
        // first MainActivity.
        assertSame(home, Host.open(new Intent(app, MainActivity.class).putExtra("persist.sys.store_mode", "1")));
        // The home activity was paused and resumed around that start, and its player must be
        // playing again.
        assertEquals(ShadowMediaPlayer.State.STARTED, Host.players.get(0).getState());
    }

    @Test
    public void playPauseKeysPauseWithThePauseIconAndResume() throws Exception {
        MainActivity main = (MainActivity) Host.launch();
        ShadowMediaPlayer player = Host.players.get(0);

        // key calls onKeyDown directly, bypassing view dispatch, then lets 300 ms run.
        key(main, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
        // The pause icon is the latest PopupWindow the app has shown; the same instance is checked
        // again after playback resumes.
        PopupWindow pauseIcon = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pauseIcon.isShowing());

        key(main, KeyEvent.KEYCODE_MEDIA_PLAY);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // PLAY resumes playback and hides the popup, but it leaves the activity open.
        assertFalse(pauseIcon.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void anotherKeyFinishesAndTellsOnlyOceanusTv() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = (MainActivity) Host.launch();
        // With no from_app extra, BACK finishes the activity and sends no broadcast.
        key(main, KeyEvent.KEYCODE_BACK);
        assertTrue(main.isFinishing());
        assertTrue(shadowOf(app).getBroadcastIntents().isEmpty());

        // A second launch that carries a from_app extra. This time DPAD_CENTER finishes it and
        // also sends the finish action.
        main = (MainActivity) Host.open(new Intent(app, MainActivity.class).putExtra("from_app", "OceanusTv"));
        key(main, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(main.isFinishing());
        // Index 0 must be this broadcast, since the first half proved the list was still empty.
        assertEquals(MainActivity.SKY_ACTION_DEMO_NOW_FINISH, shadowOf(app).getBroadcastIntents().get(0).getAction());
    }

    @Test
    public void anErrorCodeFinishesWithItsToast() throws Exception {
        MainActivity main = (MainActivity) Host.launch();
        // Each error code gives its own toast: -5002 gives video_file_notsupport and -5003 gives
        // video_file_corrupt, and both finish the activity.
        Host.players.get(0).invokeErrorListener(-5002, 0);
        assertTrue(main.isFinishing());
        assertEquals(main.getString(R.string.video_file_notsupport), ShadowToast.getTextOfLatestToast());

        // A fresh launch clears Host.players, so index 0 is the new activity's player.
        main = (MainActivity) Host.launch();
        Host.players.get(0).invokeErrorListener(-5003, 0);
        assertTrue(main.isFinishing());
        assertEquals(main.getString(R.string.video_file_corrupt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVideoThatCannotBeOpenedFinishesWithTheNotSupportedToast() throws Exception {
        File video = Host.video("demo/a.mp4");
        // Makes setDataSource throw for this path, so opening the only list entry fails before any
        // playback.
        ShadowMediaPlayer.addException(DataSource.toDataSource(video.getPath()), new IOException("unreadable"));
        DemoApplication.mPreferenceManager.writeDemoNowPreference("function_checked", false);
        ShadowSystemProperties.override("persist.sys.store_mode", "1");
        ((ViewGroup) Host.launch().findViewById(R.id.listview)).getChildAt(0).performClick();
        // The failing MainActivity finishes and follow pops it, leaving the launched screen in
        // front.
        assertFalse(Host.follow() instanceof MainActivity);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.video_file_notsupport),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSourceChangeEndsTheProcess() throws Exception {
        Host.launch();
        // checkExit throws instead of letting System.exit stop the test JVM, and the message
        // carries the status so the catch can check that it was 0.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            // The empty checkPermission allows every other check, including the one made by
            // setSecurityManager(null) in the finally block.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            // The receiver runs while the main looper idles inside Host.settle, so its exit call
            // reaches this try block as the SecurityException.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(MainActivity.SOURCE_CHANGE_ACTION));
            Host.settle();
            // Reached only if the broadcast never calls System.exit.
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Removes the manager so that later tests and the JVM itself can exit normally.
            System.setSecurityManager(null);
        }
    }

    /**
     * Sends a key-down straight to onKeyDown, then lets 300 ms pass so that popups and player
     * state settle.
     */
    private static void key(MainActivity main, int keyCode) {
        main.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        Host.settle();
    }
}
