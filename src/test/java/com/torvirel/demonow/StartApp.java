/*
 * Launches the app through Host under native graphics, optionally in store mode, then lets one
 * second of clock pass. It reports the screen in front: a PNG of its window, its class and intent
 * extras, the visible texts and check boxes, each media player's state, position and source, and
 * the latest toast.
 */
package com.torvirel.demonow;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app (not a test: surefire's default includes skip it). Run it with
 * mvn -B test -Dtest=StartApp [-Dstore_mode=1]
 * It writes target/screen.png, a picture of the screen in front, and prints the texts shown.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This comes from -Dstore_mode on the Maven command line and is copied onto the device
        // property the app reads at launch. Without it, the property is left as it is.
        String storeMode = System.getProperty("store_mode");
        if (storeMode != null) {
            ShadowSystemProperties.override("persist.sys.store_mode", storeMode);
        }
        Activity front = Host.launch();
        // One second of clock lets animations and prepared players advance before the picture is
        // taken.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // This is null when every started activity has finished.
        if (front == null) {
            System.out.println("No activity in front.");
            return;
        }
        View decor = front.getWindow().getDecorView();
        // The bitmap is sized from the laid-out decor view, and NATIVE graphics mode makes draw
        // render real pixels into it.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("In front: " + front.getClass().getName() + " (" + front.getIntent().getExtras() + ")");
        System.out.println("Screen: " + png);
        printTexts(decor);
        for (ShadowMediaPlayer player : Host.players) {
            // The private dataSource field of the shadow's DataSource holds the path that was
            // given to the player.
            System.out.println("Player " + player.getState() + " at " + player.getCurrentPositionRaw() + " ms: "
                    + ReflectionHelpers.getField(player.getDataSource(), "dataSource"));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Walks the visible tree depth-first, and a hidden view skips its whole subtree. CheckBox is
     * tested before TextView because it is one, so a box prints as [x] or [ ] without its label.
     * Empty texts print nothing.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof CheckBox) {
            System.out.println("  [" + (((CheckBox) view).isChecked() ? "x" : " ") + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
