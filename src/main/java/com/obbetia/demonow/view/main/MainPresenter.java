/*
 * Builds the list of video paths for the player and can show a quick menu served by a separate
 * service over binder IPC. setData and setSinglePlayData fill videoUrls and hand that same list
 * object to the view through setMovieURL, and MainActivity also reads videoUrls directly after
 * setData. showQMenu binds to the menu service on first use. Once onServiceConnected stores the
 * binder, later calls show the menu directly. getQMenuMaps picks which entries appear, and
 * getQMenuItem turns flags into a map holding only the enabled keys.
 */
package com.obbetia.demonow.view.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.RemoteException;

import com.torvirel.DemoApplication;
import com.torvirel.demonow.BasePresenter;
import com.torvirel.demonow.BaseView;
import com.torvirel.demonow.util.FileUtils;
import com.torvirel.demonow.util.TVUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obbetia.skyworthlivetv.menu.QMenuManager;

public class MainPresenter implements BasePresenter {
    public static final String QMENU_PKG_NAME = "obbetia.skyworthlivetv";
    public static final String QMENU_CLS_NAME = "obbetia.skyworthlivetv.global.service.QMenuManagerService";
    private static final String TAG = MainPresenter.class.getSimpleName();
    /**
     * Package-private and reused: each fill clears it first, so the view always gets this one list
     * object.
     */
    List<String> videoUrls = new ArrayList<>();
    BaseView mBaseView;
    /**
     * Null until onServiceConnected, and its value decides whether showQMenu binds or calls the
     * service directly.
     */
    private QMenuManager mQMenuManager;

    public MainPresenter(BaseView baseView){
        this.mBaseView = baseView;
    }

    /**
     * The list is always cleared first. Tag "0" gives only the built-in function video. Tag "1"
     * gives SD card files when "store_checked" is on, then the function video when
     * "function_checked" is on. Any other tag hands the view an empty list.
     */
    void setData(String tag) {
        videoUrls.clear();
        if ("0".equals(tag)) {
            videoUrls.add("/system/obbetia/obbetia_demonow_function.mp4");
        } else if ("1".equals(tag)) {
            if (DemoApplication.mPreferenceManager.getSettingValue("store_checked")) {
                // SD card files are added by absolute path, in the order FileUtils returns them.
                for (File file : FileUtils.getSDCardDirFile()) {
                    videoUrls.add(file.getAbsolutePath());
                }
            }
            if (DemoApplication.mPreferenceManager.getSettingValue("function_checked")) {
                // The two checks add the same path if the file exists, or if it is missing while
                // TVUtils.is5658TV() is true, and MediaPlayAdapter then plays the bundled asset
                // instead. Example: both settings on, two SD files and the file present give a
                // list of the two SD files followed by the function video.
                if (FileUtils.isFileExisted("/system/obbetia/obbetia_demonow_function.mp4")) {
                    videoUrls.add("/system/obbetia/obbetia_demonow_function.mp4");
                }
                if (TVUtils.is5658TV() && !FileUtils.isFileExisted("/system/obbetia/obbetia_demonow_function.mp4")) {
                    videoUrls.add("/system/obbetia/obbetia_demonow_function.mp4");
                }
            }
        }
        // The view is called even when the list ends up empty.
        mBaseView.setMovieURL(videoUrls);
    }

    /**
     * Same clear-then-push pattern as setData, for a single file.
     */
    void setSinglePlayData(String path) {
        videoUrls.clear();
        videoUrls.add(path);
        mBaseView.setMovieURL(videoUrls);
    }

    @Override
    public void start() {

    }

    public void showQMenu(Context context) {
        // With a cached binder the menu is shown at once, and an exception of any kind is only
        // printed.
        if (mQMenuManager != null) {
            try {
                Map<String, Boolean> qMenus = getQMenuMaps(0);
                mQMenuManager.ShowQMenuByItem(qMenus);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Binding is attempted only if the package manager resolves the service component;
            // otherwise the call does nothing.
            Intent intent = checkIntentExist(context, QMENU_PKG_NAME, QMENU_CLS_NAME);
            if (intent != null) {
                context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            }
        }
    }
    /**
     * Shows menu variant 0 as soon as the binder arrives, so the first showQMenu call still ends
     * with the menu visible. onServiceDisconnected leaves the cached binder in place.
     */
    private ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mQMenuManager = QMenuManager.Stub.asInterface(iBinder);
            try {
                Map<String, Boolean> qMenus = getQMenuMaps(0);
                mQMenuManager.ShowQMenuByItem(qMenus);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {

        }
    };
    /**
     * Variant 0 shows picture, sound, sleep, input source and more; 1 shows only sleep and input
     * source; 2 adds sound to those. Any other value returns an empty map.
     */
    Map<String, Boolean> getQMenuMaps(int which) {
        Map<String, Boolean> qMenus = new HashMap<>();
        switch (which) {
            case 0:
                qMenus = getQMenuItem(true, true, true, true, true, false, false);
                break;
            case 1:
                qMenus = getQMenuItem(false, false, true, true, false, false, false);
                break;
            case 2:
                qMenus = getQMenuItem(false, true, true, true, false, false, false);
                break;
            default:
                break;
        }
        return qMenus;
    }
    /**
     * Returns the explicit intent only when queryIntentServices finds a matching service, and
     * returns null for a null or empty result.
     */
    private Intent checkIntentExist(Context context, String pkg, String cls) {
        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(pkg, cls));
        List<ResolveInfo> list = pm.queryIntentServices(intent, 0);
        if (list == null || list.size() == 0) return null;
        return intent;
    }
    private Map<String, Boolean> getQMenuItem(boolean bPicture, boolean bSound, boolean bSleep, boolean bInputSource,
                                              boolean bMore, boolean bSourceSetup, boolean bAppLink) {
        // Disabled flags are left out rather than stored as false, so every value in the map is
        // true. Example: (false, true, true, true, false, false, false) gives SoundMode, SleepTime
        // and InputSource.
        Map<String, Boolean> qMenus = new HashMap<>();
        if (bPicture)
            qMenus.put("PictureMode", bPicture);
        if (bSound)
            qMenus.put("SoundMode", bSound);
        if (bSleep)
            qMenus.put("SleepTime", bSleep);
        if (bInputSource)
            qMenus.put("InputSource", bInputSource);
        if (bMore)
            qMenus.put("More", bMore);
        if (bSourceSetup)
            qMenus.put("SourceSetup", bSourceSetup);
        if (bAppLink)
            qMenus.put("AppLink", bAppLink);
        return qMenus;
    }

    /**
     * Acts on the binder passed in, not on the mQMenuManager field.
     */
    public void hideQMenu(QMenuManager qMenuManager) {
        if (qMenuManager != null) {
            try {
                // The menu is hidden before the dialog is dismissed, and a RemoteException from
                // the first call skips the second.
                qMenuManager.ShowQMenu(false);
                qMenuManager.DismissPictureModeUserDialog();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
