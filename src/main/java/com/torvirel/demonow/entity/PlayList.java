/*
 * Builds and caches one shared list of video file paths to play. The list comes either from two
 * stored boolean settings, which pick USB storage files and a built-in system video, or from a
 * single URI passed in by the caller.
 */
package com.torvirel.demonow.entity;

import android.util.Log;

import com.torvirel.DemoApplication;
import com.torvirel.demonow.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PlayList {
    /**
     * Shared cache that stays null until first built; every setupPlayList call replaces it.
     */
    private static ArrayList<String> list = null;
    /**
     * Builds the list lazily on the first call only, so later calls return the same instance.
     */
    public static ArrayList<String> getList() {
        if (list == null) {
            list = setupPlayList();
        }
        return list;
    }

    /**
     * USB files are added first, then the system video if that setting is on; with both settings
     * off the result is empty, not null.
     */
    public static ArrayList<String> setupPlayList() {
        list = new ArrayList<String>();
        boolean isSystemDemo = DemoApplication.mPreferenceManager.getSettingValue("function_checked");
        boolean isUsbDemo = DemoApplication.mPreferenceManager.getSettingValue("store_checked");
        if (isUsbDemo) {
            List<File> filelist = FileUtils.getSDCardDirFile();
            Log.d("PlayList","setupPlayList size: "+filelist.size());
            for (int i = 0; i < filelist.size(); i++) {
                Log.d("PlayList","setupPlayList: "+filelist.get(i).getPath());
                list.add(filelist.get(i).getPath());
            }
        }
        if(isSystemDemo) {
            list.add("/system/obbetia/obbetia_demonow_function.mp4");
        };
        Log.d("PlayList","setupPlayList: "+list.size());
        return list;
    }

    /**
     * Discards any earlier list and caches a new one holding only the given URI.
     */
    public static ArrayList<String> setupPlayList(String uri) {
        list = new ArrayList<String>();
        list.add(uri);
        Log.d("PlayList","setupPlayList: "+list.size());
        return list;
    }

}
