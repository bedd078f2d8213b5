/*
 * Checks which sources MainActivity hands its media adapter for each kind of launch, and how
 * MainPresenter binds the quick menu. played reads the adapter's videoSources by reflection, so
 * the assertions see the exact playback order. The quick-menu tests register the service component
 * with the shadow package manager and route bindService to a binder from a test service instance,
 * so showQMenu can find, bind and drive it.
 */
package com.obbetia.demonow.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.ViewGroup;

import com.torvirel.demonow.Host;
import com.torvirel.demonow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import obbetia.skyworthlivetv.global.service.QMenuManagerService;
import obbetia.skyworthlivetv.menu.QMenuManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class MainPresenterTest {
    /**
     * This is the path the app lists for its function video, and the expected lists compare
     * against it verbatim.
     */
    static final String FUNCTION_VIDEO = "/system/obbetia/obbetia_demonow_function.mp4";
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The callback is a no-op because only the quick-menu methods are exercised on this instance.
     */
    private final MainPresenter presenter = new MainPresenter(urls -> { });

    @Test
    public void homeModeLaunchPlaysOnlyTheFunctionVideo() throws Exception {
        Host.video("demo/a.mp4");
        // The file under external storage is ignored, because a home-mode launch lists the
        // function video alone.
        assertEquals(Collections.singletonList(FUNCTION_VIDEO), played(Host.launch()));
    }

    @Test
    public void tagOneGivesTheStoredChoicesAfterTheSettingsRowsWereToggled() throws Exception {
        Host.video("demo/a.mp4");
        ShadowSystemProperties.override("persist.sys.store_mode", "1");
        // the store row off, the function row on; a 5658 TV lists the function video without the file
        ((ViewGroup) Host.launch().findViewById(R.id.listview)).getChildAt(2).performClick();
        // This is overridden after the click, so it affects only the tagged launch below.
        ShadowSystemProperties.override("ro.product.board", "globe");

        Activity main = Host.open(new Intent(app, MainActivity.class).putExtra("persist.sys.store_mode", "1"));
        // The row click stored the choices, and the tagged launch reads them back.
        assertEquals(Collections.singletonList(FUNCTION_VIDEO), played(main));
    }

    @Test
    public void aSettingsRowLaunchStillPlaysPlayListsList() throws Exception {
        File video = Host.video("demo/a.mp4");
        ShadowSystemProperties.override("persist.sys.store_mode", "1");
        ((ViewGroup) Host.launch().findViewById(R.id.listview)).getChildAt(0).performClick();

        // The USB file comes first, then the function video.
        assertEquals(Arrays.asList(video.getPath(), FUNCTION_VIDEO), played(Host.follow()));
    }

    @Test
    public void showQMenuBindsShowsTheItemsThenReusesTheBinderAndHideQMenuHides() {
        // the live-TV app is installed with its quick menu service
        ComponentName qmenu = new ComponentName(MainPresenter.QMENU_PKG_NAME, MainPresenter.QMENU_CLS_NAME);
        // Registering the component lets bindService resolve the quick-menu service; without it,
        // as in the last test, nothing binds.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(qmenu);
        QMenuManagerService service = Robolectric.setupService(QMenuManagerService.class);
        IBinder binder = service.onBind(null);
        // bindService for this component then connects with the binder that the service instance
        // returned.
        shadowOf(app).setComponentNameAndServiceForBindService(qmenu, binder);

        presenter.showQMenu(app);
        // The connection callback is posted to the main looper, so the items appear only after
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new HashSet<>(Arrays.asList("PictureMode", "SoundMode", "SleepTime", "InputSource", "More")),
                service.items.keySet());
        assertTrue(service.shown);

        service.items.clear();
        // There is no idle this time. The items refill at once because the presenter reuses the
        // binder it already holds, and the shadow still counts one bound connection.
        presenter.showQMenu(app);
        assertEquals(5, service.items.size());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

        // hideQMenu takes the interface directly; it hides the menu and dismisses the picture-mode
        // dialog.
        presenter.hideQMenu(QMenuManager.Stub.asInterface(binder));
        assertFalse(service.shown);
        assertTrue(service.pictureModeDialogDismissed);
    }

    @Test
    public void showQMenuDoesNothingWithoutTheQMenuService() {
        presenter.showQMenu(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    /**
     * Reads mediaPlayAdapter.videoSources by reflection, since the activity exposes neither.
     */
    private static List<String> played(Activity main) {
        return ReflectionHelpers.getField(ReflectionHelpers.getField(main, "mediaPlayAdapter"), "videoSources");
    }
}
