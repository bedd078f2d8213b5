/*
 * Robolectric tests of the TV settings screen, run at a 960x540dp landscape television size. Each
 * test starts the app through Host.launch. Setting the store-mode system property to "1" first
 * (storeMode) makes the app open SettingsActivity; without it, the app hands over to MainActivity.
 * The tests drive the list rows by click or D-pad key. They then check the checkbox state, the
 * saved preferences, the rebuilt PlayList, any toasts and which activity Host.follow reports next.
 */
package com.torvirel.demonow.view.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;

import com.mediatek.twoworlds.tv.MtkTvUtil;
import com.obbetia.demonow.view.main.MainActivity;
import com.torvirel.DemoApplication;
import com.torvirel.demonow.Host;
import com.torvirel.demonow.R;
import com.torvirel.demonow.entity.PlayList;
import com.torvirel.demonow.view.manage.ManageVideoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class SettingsActivityTest {
    /**
     * Path of the system copy of the function video. The playlist holds exactly this entry once
     * only the function row is checked.
     */
    static final String FUNCTION_VIDEO = "/system/obbetia/obbetia_demonow_function.mp4";

    @Test
    public void launchWithoutStoreModeHandsOverToMainActivityWhichPlaysTheBundledFunctionVideo() throws Exception {
        // Sets MtkTvUtil's static instance field to null before launch, so the launch does not
        // start with an instance left by an earlier test in the same process.
        ReflectionHelpers.setStaticField(MtkTvUtil.class, "instance", null);
        Activity front = Host.launch();

        assertTrue(front instanceof MainActivity);
        // With no override the store-mode property reads "0", and MainActivity receives that value
        // as an extra under the same key.
        assertEquals("0", front.getIntent().getStringExtra("persist.sys.store_mode"));
        ShadowMediaPlayer player = Host.players.get(0);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // the system copy is absent here, so the asset plays
        assertNotEquals(DataSource.toDataSource(FUNCTION_VIDEO), player.getDataSource());
        // Sides 0 to 3 all have to report an overscan of 0.
        for (int side = 0; side < 4; side++) {
            assertEquals(0, MtkTvUtil.getInstance().getOverScan(side));
        }
    }

    @Test
    public void sourceRowsToggleAndPersistTheirChoiceAndRebuildThePlaylist() throws Exception {
        File video = Host.video("demo/Beach_4k.mp4");
        SettingsActivity settings = storeMode();
        // Three rows, as the tests below use them: 0 starts playback, 1 toggles the function
        // video, 2 toggles the stored USB videos.
        assertEquals(3, settings.mListView.getChildCount());

        // Both source rows start checked, so one click unchecks the function row. That leaves the
        // Beach_4k file created above as the only playlist entry.
        click(settings, 1);
        assertFalse(checkBox(settings, 1).isChecked());
        assertFalse(DemoApplication.mPreferenceManager.getSettingValue("function_checked"));
        assertEquals(Collections.singletonList(video.getPath()), PlayList.getList());

        click(settings, 2);
        assertFalse(checkBox(settings, 2).isChecked());
        assertFalse(DemoApplication.mPreferenceManager.getSettingValue("store_checked"));
        // With both sources unchecked the playlist is empty.
        assertEquals(0, PlayList.getList().size());

        // Rechecking only the function row rebuilds the list as the single system function video
        // path, with no USB file.
        click(settings, 1);
        assertTrue(DemoApplication.mPreferenceManager.getSettingValue("function_checked"));
        assertEquals(Arrays.asList(FUNCTION_VIDEO), PlayList.getList());
    }

    @Test
    public void playRowToastsWhatIsMissingElseStartsMainActivity() throws Exception {
        SettingsActivity settings = storeMode();
        click(settings, 1);
        click(settings, 2);
        // Both sources are unchecked here, so the play row shows the no_check_string toast.
        click(settings, 0);
        assertEquals(settings.getString(R.string.no_check_string), ShadowToast.getTextOfLatestToast());

        // The store row is checked again but no USB file exists yet. Play then gives
        // no_resource_string and stays on SettingsActivity.
        click(settings, 2);
        click(settings, 0);
        assertEquals(settings.getString(R.string.no_resource_string), ShadowToast.getTextOfLatestToast());
        assertTrue(Host.follow() instanceof SettingsActivity);

        // Once a file exists, play opens MainActivity and its first player loads that file. The
        // function row is still unchecked, so it is the only entry.
        File video = Host.video("demo/a.mp4");
        click(settings, 0);
        assertTrue(Host.follow() instanceof MainActivity);
        assertEquals(DataSource.toDataSource(video.getPath()), Host.players.get(0).getDataSource());
    }

    @Test
    public void rightOnTheUsbRowOpensManageVideoActivity() throws Exception {
        SettingsActivity settings = storeMode();
        // Row 1 has focus here: D-pad right is sent straight to onKeyDown and is expected to open
        // nothing.
        settings.mListView.getChildAt(1).requestFocus();
        settings.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(Host.follow() instanceof SettingsActivity);

        // Only with row 2 focused does the same key open ManageVideoActivity.
        settings.mListView.getChildAt(2).requestFocus();
        settings.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertTrue(Host.follow() instanceof ManageVideoActivity);
    }

    /**
     * The property has to be overridden before Host.launch, because the launch picks
     * SettingsActivity over MainActivity from it.
     */
    private static SettingsActivity storeMode() throws Exception {
        ShadowSystemProperties.override("persist.sys.store_mode", "1");
        return (SettingsActivity) Host.launch();
    }

    /**
     * performClick goes through the row view's click handling, the same way a user selecting the
     * row does.
     */
    private static void click(SettingsActivity settings, int row) {
        settings.mListView.getChildAt(row).performClick();
    }

    /**
     * Each row view holds its own checkbox under the same id, so the lookup runs on the row itself
     * and not on the whole activity.
     */
    private static CheckBox checkBox(SettingsActivity settings, int row) {
        return settings.mListView.getChildAt(row).findViewById(R.id.external_video_checkbox);
    }
}
