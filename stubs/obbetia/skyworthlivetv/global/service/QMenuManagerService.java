/*
 * Stand-in for the quick menu service of the live-TV app (package obbetia.skyworthlivetv), a host
 * app that can't be had here. It draws nothing: it keeps the items it is asked to show, whether the
 * menu is shown, and whether the picture-mode dialog was dismissed.
 */
package obbetia.skyworthlivetv.global.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

import obbetia.skyworthlivetv.menu.QMenuManager;

public class QMenuManagerService extends Service {
    public Map<String, Boolean> items = new HashMap<>();
    public boolean shown;
    public boolean pictureModeDialogDismissed;

    private final QMenuManager.Stub mBinder = new QMenuManager.Stub() {
        @Override
        public void DismissPictureModeUserDialog() {
            pictureModeDialogDismissed = true;
        }

        @Override
        public boolean IsQMenuShown() {
            return shown;
        }

        @Override
        public void ShowQMenu(boolean show) {
            shown = show;
        }

        @Override
        public void ShowQMenuByItem(Map map) {
            items = new HashMap<>(map);
            shown = true;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
