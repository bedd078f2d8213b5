/*
 * Plays a looping list of demo videos full screen and closes itself on most remote keys, on stop,
 * on a playback error, or when a source-change broadcast arrives. onCreate picks the list, either
 * the default playlist or one built by MainPresenter for the store-mode tag, then hands it to
 * MediaPlayAdapter and calls play. Real playback starts later, once the adapter's surface exists
 * and its player is prepared. The adapter reports play and pause back through
 * OnPlayStatusChangeListener, and this activity answers by hiding or showing a centred pause icon.
 * When the from_app extra names the expected caller, leaving by key or by error first broadcasts
 * the finish action.
 */
package com.obbetia.demonow.view.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.torvirel.demonow.BaseView;
import com.torvirel.demonow.R;
import com.torvirel.demonow.entity.PlayList;
import com.torvirel.demonow.util.TVUtils;
import com.torvirel.demonow.view.BaseActivity;

import java.util.List;

public class MainActivity extends BaseActivity implements OnPlayStatusChangeListener, BaseView<MainPresenter> {

    /**
     * Listened for by SourceChangeReceiver together with SOURCE_CHANGE_ACTION, and either one ends
     * the process.
     */
    public static final String SKY_ACTION_SOURCE_CHANGE_FAIL = "obbetia.intent.action.SOURCE_CHANGE_FAIL";
    /**
     * Sent only while isFromTV is true, from onKeyDown and from the adapter's error handling.
     */
    public static final String SKY_ACTION_DEMO_NOW_FINISH = "obbetia.intent.action.DEMO_NOW_FINISH";
    public static final String SOURCE_CHANGE_ACTION = "obbetia.intent.action.SOURCE_CHANGE";
    private static final String TAG = MainActivity.class.getSimpleName();
    private SourceChangeReceiver receiver;
    private MediaPlayAdapter mediaPlayAdapter;
    private PopupWindow videoPauseWindow;
    /**
     * Set in onCreate from the from_app extra and cleared in onStop, so no finish broadcast goes
     * out once the activity has been stopped.
     */
    private boolean isFromTV = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView surface = findViewById(R.id.surface);
        registerReceiver();
        mediaPlayAdapter = new MediaPlayAdapter(this, surface);
        Intent intent = getIntent();
        List<String> videos = PlayList.getList();
        // A launch carrying the store-mode tag plays the presenter's list for that tag instead.
        if (intent.hasExtra("persist.sys.store_mode")) {
            MainPresenter presenter = new MainPresenter(this);
            presenter.setData(intent.getStringExtra("persist.sys.store_mode"));
            // setData has already pushed this same list into the adapter through setMovieURL, and
            // the setDataSource call below copies it again.
            videos = presenter.videoUrls;
        }
        if (videos.size() == 0) {
            finish();
        }
        isFromTV = TextUtils.equals(intent.getStringExtra("from_app"), "OceanusTv");
        TVUtils.exitPIP(this);
        mediaPlayAdapter.setDataSource(videos);
        mediaPlayAdapter.setStatusChangeListener(this);
        // The player is not prepared yet, so this call only requests audio focus, and the
        // adapter's prepared callback starts the video after surfaceCreated.
        mediaPlayAdapter.play();
    }

    @Override
    protected int getResourcesId() {
        return R.layout.activity_media_play;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the three media keys control playback, and any other key ends the demo.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
            mediaPlayAdapter.pauseOrPlay();
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            mediaPlayAdapter.pause();
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            mediaPlayAdapter.play();
        } else {
            // The isFinishing check stops a second key press from broadcasting and releasing again
            // while the activity is already closing.
            if (!isFinishing()) {
                sendBroadcastToOceanusTV();
                finish();
                mediaPlayAdapter.release();
            }
        }
        // The key is still passed to the default handler after it is handled here.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag here keeps a later key or error path from sending the finish broadcast
        // after the activity has left the foreground.
        isFromTV = false;
        // The demo does not stay alive in the background, because being stopped closes it.
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the pause popup, then releases the player and its audio focus, then
        // unregisters the receiver before the base class tears down.
        dismissPauseWindow();
        mediaPlayAdapter.release();
        unRegisterReceiver();
        super.onDestroy();
    }

    @Override
    public void setMovieURL(List<String> moviePaths) {
        mediaPlayAdapter.setDataSource(moviePaths);
    }

    @Override
    public void onPlay() {
        dismissPauseWindow();
    }

    @Override
    public void onPaused() {
        showPauseStatus();
    }

    /**
     * 显示视频暂停状态
     */
    private void showPauseStatus() {
        // Each pause builds a new popup and replaces the stored reference, which
        // dismissPauseWindow closes on the next play.
        ImageView iv = new ImageView(this);
        iv.setImageDrawable(getDrawable(R.drawable.ic_video_play_status_icon));
        videoPauseWindow = new PopupWindow(this);
        videoPauseWindow.setContentView(iv);
        videoPauseWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        videoPauseWindow.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The popup is not focusable, so remote keys still reach onKeyDown while the icon is
        // shown.
        videoPauseWindow.setFocusable(false);
        videoPauseWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        videoPauseWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void dismissPauseWindow() {
        // The field is null until the first pause.
        if (videoPauseWindow != null) {
            videoPauseWindow.dismiss();
        }
    }

    /**
     * A matching broadcast ends the whole process with System.exit instead of finishing the
     * activity, so onDestroy cleanup does not run on this path.
     */
    public class SourceChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: " + intent.getAction());
            System.exit(0);
        }
    }

    private void registerReceiver() {
        if (receiver == null) {
            receiver = new SourceChangeReceiver();
        }
        IntentFilter f = new IntentFilter();
        f.addAction(SOURCE_CHANGE_ACTION);
        f.addAction(SKY_ACTION_SOURCE_CHANGE_FAIL);
        // Registered in onCreate and paired with unRegisterReceiver in onDestroy.
        registerReceiver(receiver, f);
    }

    private void unRegisterReceiver() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }

    }
    public void sendBroadcastToOceanusTV() {
        if (isFromTV) {
            Intent intent = new Intent();
            intent.setAction(SKY_ACTION_DEMO_NOW_FINISH);
            Log.d(TAG, "sendBroadcastToOceanusTV: ");
            sendBroadcast(intent);
        }
    }
}
