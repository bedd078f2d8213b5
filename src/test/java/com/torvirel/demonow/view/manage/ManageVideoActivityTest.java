/*
 * Drives ManageVideoActivity, opened through Host over the store-mode launch screen. The tests
 * cover listing a local folder, playing a clicked file, copying a USB folder after a confirm
 * dialog, the copy failure toast, deleting, and refreshing on media mount and unmount broadcasts.
 * Tests that copy or delete route the RxJava I/O scheduler to the trampoline, so that work
 * finishes before the next assertion. The helpers inject USB folders into the grid's data, confirm
 * the latest dialog, and read the grid titles.
 */
package com.torvirel.demonow.view.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.obbetia.demonow.view.main.MainActivity;
import com.torvirel.demonow.Host;
import com.torvirel.demonow.R;
import com.torvirel.demonow.entity.PlayList;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class ManageVideoActivityTest {

    @After
    public void tearDown() {
        // Restores the default schedulers after tests that swapped the I/O scheduler, so later
        // tests get the real one.
        RxJavaPlugins.reset();
    }

    @Test
    public void listsTheFirstNonEmptyFolderAndPlaysAClickedFileAlone() throws Exception {
        // An empty folder sits beside the one holding a video, and the grid still shows only the
        // video's entry.
        new File(Environment.getExternalStorageDirectory(), "obbetia/empty").mkdirs();
        File video = Host.video("shop/Beach_4k.mp4");
        ManageVideoActivity manage = open();

        // Beach_4k.mp4 appears under the title Beach. A filled grid shows the delete button and
        // hides the advice text.
        assertEquals(Collections.singletonList("Beach"), titles(manage));
        assertEquals(View.VISIBLE, manage.mDeleteBtn.getVisibility());
        assertEquals(View.INVISIBLE, manage.mAdviseTv.getVisibility());

        manage.mGridView.getChildAt(0).performClick();
        // Clicking a file makes it the entire playlist before MainActivity starts.
        assertEquals(Collections.singletonList(video.getPath()), PlayList.getList());
        // follow starts the MainActivity the click opened, and its first player plays that file.
        assertTrue(Host.follow() instanceof MainActivity);
        assertEquals(DataSource.toDataSource(video.getPath()), Host.players.get(0).getDataSource());
    }

    @Test
    public void aUsbFolderWithVideosIsCopiedAfterConfirmingOneWithoutToasts() throws Exception {
        // The trampoline runs the copy on the calling thread, so its results are in place when the
        // confirm click returns.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // These folders under the cache directory are laid out like a USB drive's app folder, and
        // showUsbFolders hands them to the grid.
        File usb = new File(RuntimeEnvironment.getApplication().getCacheDir(), "usb/obbetia");
        new File(usb, "Notes").mkdirs();
        new File(usb, "Notes/readme.txt").createNewFile();
        new File(usb, "Demo").mkdirs();
        new File(usb, "Demo/Clip.MP4").createNewFile();
        new File(usb, "Demo/readme.txt").createNewFile();
        ManageVideoActivity manage = open();
        // With nothing under external storage, the advice text is shown.
        assertEquals(View.VISIBLE, manage.mAdviseTv.getVisibility());
        showUsbFolders(manage, new File(usb, "Notes"), new File(usb, "Demo"));
        // USB folder titles are upper-cased and keep the order in which they were added.
        assertEquals(Arrays.asList("NOTES", "DEMO"), titles(manage));

        manage.mGridView.getChildAt(0).performClick();
        // A folder holding only a text file gives the no-video toast.
        assertEquals(manage.getString(R.string.no_video_file), ShadowToast.getTextOfLatestToast());

        manage.mGridView.getChildAt(1).performClick();
        // The copy runs only once the save dialog is confirmed, and confirm checks the dialog's
        // message first.
        confirm(R.string.file_save_dialog_message);
        File copied = new File(Environment.getExternalStorageDirectory(), "obbetia/Demo");
        // Only Clip.MP4 arrives: the text file stays behind, and the upper-case extension still
        // counts as a video.
        assertEquals(1, copied.list().length);
        assertTrue(new File(copied, "Clip.MP4").exists());
        // After the copy, the grid lists the copied file by its full name, extension included.
        assertEquals(Collections.singletonList("Clip.MP4"), titles(manage));
    }

    @Test
    public void aCopyThatFailsIsReportedAsFailed() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        File demo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "usb/obbetia/Demo");
        demo.mkdirs();
        // a video whose content cannot be read
        Files.createSymbolicLink(new File(demo, "Clip.mp4").toPath(), new File(demo, "gone").toPath());
        ManageVideoActivity manage = open();
        showUsbFolders(manage, demo);

        manage.mGridView.getChildAt(0).performClick();
        confirm(R.string.file_save_dialog_message);
        assertEquals(manage.getString(R.string.file_save_fail_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteRemovesTheObbetiaFolderAfterConfirming() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        Host.video("shop/a.mp4");
        ManageVideoActivity manage = open();

        // The delete button asks for confirmation with the delete message.
        manage.mDeleteBtn.performClick();
        confirm(R.string.file_delete_dialog_message);
        // The whole app folder is removed, which leaves an empty grid and shows the advice text.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "obbetia").exists());
        assertEquals(0, titles(manage).size());
        assertEquals(View.VISIBLE, manage.mAdviseTv.getVisibility());
    }

    @Test
    public void aMountBroadcastRefreshesTheGrid() throws Exception {
        ManageVideoActivity manage = open();
        // This folder never exists on disk; the grid shows it only because it is added to the data
        // list.
        File usbFolder = new File(RuntimeEnvironment.getApplication().getCacheDir(), "Demo");
        showUsbFolders(manage, usbFolder);

        // An unmount broadcast reloads the list from storage, which holds nothing here, and that
        // drops the added folder.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///storage/usb")));
        Host.settle();
        assertEquals(0, titles(manage).size());
        assertEquals(View.VISIBLE, manage.mAdviseTv.getVisibility());

        // a card with files mounted while the grid shows USB folders
        showUsbFolders(manage, usbFolder);
        // The mount broadcast reloads too, and the local file now replaces the injected USB
        // folder.
        Host.video("shop/Beach_4k.mp4");
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file:///storage/sdcard")));
        Host.settle();
        assertEquals(Collections.singletonList("Beach"), titles(manage));
    }

    /**
     * Store mode shapes the launch screen, and ManageVideoActivity is then started over it.
     */
    private static ManageVideoActivity open() throws Exception {
        ShadowSystemProperties.override("persist.sys.store_mode", "1");
        Host.launch();
        return (ManageVideoActivity) Host.open(new Intent(RuntimeEnvironment.getApplication(), ManageVideoActivity.class));
    }

    /** What the grid shows when the USB drive's obbetia folder holds these folders (the mount listing finds none here). */
    private static void showUsbFolders(ManageVideoActivity manage, File... folders) {
        // Appends to the activity's private data list and notifies the adapter; settle then lets
        // the grid lay out the new items.
        List<File> datas = ReflectionHelpers.getField(manage, "datas");
        Collections.addAll(datas, folders);
        manage.mGridViewAdapter.notifyDataSetChanged();
        Host.settle();
    }

    private static void confirm(int message) {
        // The latest dialog must be the confirmation carrying this message. Pressing its positive
        // button and settling runs the confirmed action.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(RuntimeEnvironment.getApplication().getString(message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.settle();
    }

    /**
     * Reads the title text from each grid item's view holder, in adapter order.
     */
    private static List<String> titles(ManageVideoActivity manage) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < manage.mGridViewAdapter.getItemCount(); i++) {
            View item = manage.mGridView.findViewHolderForAdapterPosition(i).itemView;
            titles.add(((TextView) item.findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }
}
