/*
 * Tests TVRemoteService: the binder it returns from onBind, its manifest entry, its start-up work
 * and its handling of the system-ready and picture-in-picture broadcasts. checkAnswers runs the
 * same callback, opacity, key-route, UART and ready-flag checks twice, once on the local binder
 * and once through a generated proxy, so both the direct path and the Parcel-marshalled path are
 * covered. Results are read back from TVNativeWrapper, MtkTvConfig and system properties. Private
 * fields are polled or joined by reflection to wait for the service's own threads.
 */
package com.mediatek.twoworlds.tv;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemProperties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TVRemoteServiceTest {
    /**
     * The system property that getTVRemoteServiceReady reports.
     */
    private static final String READY = "sys.mtk.tvremoteservice.ready";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void boundServiceAnswersLocallyAndThroughProxy() throws Exception {
        TVRemoteService service = Robolectric.setupService(TVRemoteService.class);
        final IBinder binder = service.onBind(new Intent(app, TVRemoteService.class));
        ITVRemoteService local = ITVRemoteService.Stub.asInterface(binder);
        // asInterface on the service's own binder returns that same object, so these calls go
        // straight to it.
        assertSame(binder, local);
        checkAnswers(service, local);

        // A caller in another process holds a binder that is not the local object.
        IBinder remote = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                    throws RemoteException {
                return binder.transact(code, data, reply, flags);
            }
        };
        // The Binder subclass never attaches an interface, so asInterface finds no local object
        // and builds the proxy. The proxy marshals each call through Parcels into onTransact,
        // which forwards them to the real binder.
        ITVRemoteService proxy = ITVRemoteService.Stub.asInterface(remote);
        assertFalse(proxy instanceof TVRemoteServiceHandler);
        checkAnswers(service, proxy);
    }

    private void checkAnswers(TVRemoteService service, ITVRemoteService tv) throws Exception {
        MtkTvITVCallback a = new MtkTvITVCallback.Stub() {};
        MtkTvITVCallback b = new MtkTvITVCallback.Stub() {};
        tv.registerCallback(a);
        tv.registerCallback(b);
        tv.registerCallback(b);
        // b was registered twice but counts once, so the count is 2, not 3.
        assertEquals(2, tv.getInstanceCount());
        tv.unregisterCallback(a);
        assertEquals(1, tv.getInstanceCount());
        tv.registerCallback(a);
        // unregisterAll removes both a and b.
        tv.unregisterAll();
        assertEquals(0, tv.getInstanceCount());

        // Opacity and the key-route switch pass through to TVNativeWrapper, where the test reads
        // them back.
        assertTrue(tv.setOpacity(128));
        assertEquals(128, TVNativeWrapper.getOpacity());
        tv.setKeyRouteSwitchFromTVRemoteService(true);
        assertTrue(TVNativeWrapper.getKeyRouteSwitch());
        tv.setKeyRouteSwitchFromTVRemoteService(false);
        assertFalse(TVNativeWrapper.getKeyRouteSwitch());

        // Port 1 is opened with {9600, 8}, and each setting and mode is read back after it is set.
        assertEquals(0, tv.openUARTSerial(1, new int[] {9600, 8}));
        assertArrayEquals(new int[] {9600, 8}, tv.getUARTSerialSetting(1));
        assertEquals(0, tv.setUARTSerialSetting(1, new int[] {115200, 8}));
        assertArrayEquals(new int[] {115200, 8}, tv.getUARTSerialSetting(1));
        assertEquals(0, tv.setUARTSerialOperationMode(1, 2));
        assertEquals(2, tv.getUARTSerialOperationMode(1));
        assertEquals(0, tv.outputUARTSerial(1, new byte[] {1, 2}));
        assertArrayEquals(new byte[] {1, 2}, TVNativeWrapper.getUARTSerialOutput(1));
        assertEquals(0, tv.closeUARTSerial(1));
        // Once port 1 is closed, both output and a second close return -1.
        assertEquals(-1, tv.outputUARTSerial(1, new byte[] {3}));
        assertEquals(-1, tv.closeUARTSerial(1));

        // Set to "0" first so the false result does not depend on earlier state; systemReady then
        // turns the flag on and systemStanby turns it off.
        SystemProperties.set(READY, "0");
        assertFalse(tv.getTVRemoteServiceReady());
        service.systemReady();
        assertTrue(tv.getTVRemoteServiceReady());
        service.systemStanby();
        assertFalse(tv.getTVRemoteServiceReady());
    }

    @Test
    public void manifestDeclaresTheService() {
        Intent intent = new Intent().setClassName(app, TVRemoteService.class.getName());
        // resolveService finds the service only if the app's manifest declares it.
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
    }

    @Test
    public void initRunsOnceAndSystemReadyHandlesPip() throws Exception {
        // Two services are built on purpose; the checks below expect the start-up effects only
        // once, such as a single default callback registration.
        TVRemoteService first = new TVRemoteService(app);
        awaitInit(first);
        TVRemoteService second = new TVRemoteService(app);
        awaitInit(second);
        // After start-up, OSD planes 0 and 1 are off and the mmp-mode config value is 1.
        assertEquals(0, MtkTvUtil.getInstance().getOSDPlaneEnable(0));
        assertEquals(0, MtkTvUtil.getInstance().getOSDPlaneEnable(1));
        assertEquals(1, MtkTvConfig.getInstance().getConfigValue("g_misc__av_cond_mmp_mode"));
        assertEquals(1, TVNativeWrapper.getDefaultCallbackRegistrations());

        SystemProperties.set(READY, "0");
        first.systemReady();
        // systemReady sets the property to "1" and sends the ready broadcast, which is the first
        // broadcast the app recorded.
        assertEquals("1", SystemProperties.get(READY));
        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("mtk.intent.tvremoteservice_ready", sent.getAction());

        MtkTvConfigBase config = new MtkTvConfigBase();
        pip(first, "PIP_ENTERED");
        // PIP_ENTERED sets the PIP config to 1.
        assertEquals(1, config.getPipConfig());
        // Entered again during the close handler's wait: PIP stays open.
        pip(first, "PIP_CLOSED");
        pip(first, "PIP_ENTERED");
        awaitCloseHandler(first);
        assertEquals(1, config.getPipConfig());
        pip(first, "PIP_CLOSED");
        awaitCloseHandler(first);
        // A close with no new entry lets the close handler finish, and the config becomes 2.
        assertEquals(2, config.getPipConfig());
    }

    private void pip(TVRemoteService service, String action) {
        // Idling the main looper runs the registered receiver before the helper returns.
        app.sendBroadcast(new Intent("com.android.systemui.tv.pip." + action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void awaitInit(TVRemoteService service) throws Exception {
        Field done = TVRemoteService.class.getDeclaredField("mInitFinished");
        done.setAccessible(true);
        // Polls the private init flag for up to 500 × 10 ms, about 5 s, then fails if init has not
        // finished.
        for (int i = 0; i < 500 && !done.getBoolean(service); i++) {
            Thread.sleep(10);
        }
        assertTrue(done.getBoolean(service));
    }

    private static void awaitCloseHandler(TVRemoteService service) throws Exception {
        // Joins the thread the service keeps in pipClosedHandleThread, waiting at most 5 s.
        Field handler = TVRemoteService.class.getDeclaredField("pipClosedHandleThread");
        handler.setAccessible(true);
        ((Thread) handler.get(service)).join(5000);
    }
}
