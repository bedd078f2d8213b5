package com.torvirel.demonow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;


import com.torvirel.demonow.entity.PlayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Does the part Android's host does around the app, which Robolectric leaves out: starts the
 * manifest's launcher activity and each activity started after it, creates the surface of each
 * SurfaceView on screen, and answers media info for every data source (VIDEO_MS long).
 */
public final class Host {
    public static final int VIDEO_MS = 10000;
    private static final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** The media players the app has made, oldest first. */
    public static final List<ShadowMediaPlayer> players = new ArrayList<>();

    public static Activity launch() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(VIDEO_MS, 0));
        // frames come with the clock, so an endless animation doesn't hold up idling
        ShadowChoreographer.setPaused(true);
        players.clear();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Application app = RuntimeEnvironment.getApplication();
        // the user answers yes to the storage permission request
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(main, 0);
        stack.clear();
        // a new process: no playlist built yet
        ReflectionHelpers.setStaticField(PlayList.class, "list", null);
        start(main.setClassName(app, launcher.activityInfo.name));
        return follow();
    }

    /** Starts each activity started since the last call, closes finished ones; returns the one in front (null when none). */
    public static Activity follow() throws Exception {
        settle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            start(next);
        }
        while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
            stack.pop().pause().stop().destroy();
            if (!stack.isEmpty()) {
                stack.peek().restart().resume();
                createSurfaces(stack.peek().get().getWindow().getDecorView());
            }
        }
        settle();
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Lets 300 ms pass on the main thread, frame by frame. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
        }
    }

    /** Starts an activity the way another app does, over the one in front. */
    public static Activity open(Intent intent) throws Exception {
        start(intent);
        return follow();
    }

    /** Puts an empty file at path under <external storage>/obbetia. */
    public static File video(String path) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "obbetia/" + path);
        file.getParentFile().mkdirs();
        file.createNewFile();
        return file;
    }

    private static void start(Intent intent) throws Exception {
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).create();
        if (controller.get().isFinishing()) {
            // finish() in onCreate: Android destroys it without showing it
            controller.destroy();
            if (below != null) {
                below.resume();
            }
            return;
        }
        controller.start().postCreate(null).resume().visible();
        stack.push(controller);
        createSurfaces(controller.get().getWindow().getDecorView());
        if (below != null) {
            below.stop();
        }
    }

    private static void createSurfaces(View view) {
        if (view instanceof SurfaceView) {
            ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) view).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                createSurfaces(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
