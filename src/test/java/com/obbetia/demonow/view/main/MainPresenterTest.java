package com.obbetia.demonow.view.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

import obbetia.skyworthlivetv.global.service.QMenuManagerService;
import obbetia.skyworthlivetv.menu.QMenuManager;

@RunWith(RobolectricTestRunner.class)
public class MainPresenterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MainPresenter presenter = new MainPresenter(urls -> { });

    @Test
    public void showQMenuBindsShowsTheItemsThenReusesTheBinderAndHideQMenuHides() {
        // the live-TV app is installed with its quick menu service
        ComponentName qmenu = new ComponentName(MainPresenter.QMENU_PKG_NAME, MainPresenter.QMENU_CLS_NAME);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(qmenu);
        QMenuManagerService service = Robolectric.setupService(QMenuManagerService.class);
        IBinder binder = service.onBind(null);
        shadowOf(app).setComponentNameAndServiceForBindService(qmenu, binder);

        presenter.showQMenu(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(new HashSet<>(Arrays.asList("PictureMode", "SoundMode", "SleepTime", "InputSource", "More")),
                service.items.keySet());
        assertTrue(service.shown);

        service.items.clear();
        presenter.showQMenu(app);
        assertEquals(5, service.items.size());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());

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
}
