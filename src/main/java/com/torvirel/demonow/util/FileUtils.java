/*
 * Gathers static file helpers for media kept in an obbetia folder, both on a USB drive located by
 * parsing the mount command and on the device's external storage. getUsbDevicePath feeds the USB
 * listings, while getDirFile and VideoFilter pick plain or video files out of a folder.
 * copyUsbFileToSdCard and deleteSdCardFile run copyUsbFileToTV or deleteFileFromTV on an RxJava io
 * thread. Each shows a non-cancelable progress dialog and reports one Boolean through
 * FileOperateCallback on the main thread. The class holds no mutable fields, so the file system is
 * the only shared state.
 */
package com.torvirel.demonow.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.torvirel.demonow.R;
import com.torvirel.demonow.data.Constant;
import com.torvirel.demonow.view.manage.FileOperateCallback;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FileUtils {

    private static final String TAG = "FileUtils";
    /**
     * Appended to both the USB mount root and the external storage root, so /storage/1234-ABCD
     * becomes /storage/1234-ABCD/obbetia.
     */
    public static final String externalPath = File.separator + "obbetia";

    public static boolean isFileExisted(String path) {
        File file = new File(path);
        if (file.exists()) return true;
        else {
            return false;
        }
    }

    /**
     * A path that exists as a regular file returns false, so createDirec then tries mkdir on it,
     * which fails and returns false.
     */
    public static boolean isDireExisted(String path) {
        File file = new File(path);
        if (file.exists() && file.isDirectory()) return true;
        else {
            return false;
        }
    }

    /**
     * mkdir creates only the last path segment, so a missing parent makes this return false; an
     * already existing directory counts as success.
     */
    static boolean createDirec(String path) {
        File file = new File(path);
        if (!isDireExisted(path)) {
            return file.mkdir();
        }
        return true;
    }

    /**
     * Converts usable bytes to mebibytes as a double, e.g. 5368709120 / 1048576 = 5120.0.
     */
    static double getSDAvailableSize() {
        File path = Environment.getExternalStorageDirectory();
        Log.d(TAG, "getSDAvailableSize: " + path);
        long availBlocks = path.getUsableSpace();
        path.getTotalSpace();
        Log.d(TAG, "getSDAvailableSize: " + availBlocks);
        return availBlocks / (1024 * 1024.0);
    }

    /**
     * Copies in 1024-byte chunks and truncates any existing target. Returns true only once the
     * loop reaches end of stream, and false after any open, read or write exception; finally
     * closes both streams either way.
     */
    static boolean copyFile(String from, String to) {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            fileInputStream = new FileInputStream(from);
            fileOutputStream = new FileOutputStream(to);
            byte[] buffer = new byte[1024];
            int len;
            // read blocks until at least one byte arrives or returns -1 at end of stream, so > 0
            // ends the loop only at the end of the file.
            while ((len = fileInputStream.read(buffer)) > 0) {
                fileOutputStream.write(buffer, 0, len);
            }
            Log.i(TAG, "copyFile: copy file " + to + " succeed.");
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Lists the visible subdirectories of the USB obbetia folder, sorted by name; the list is
     * empty when the folder is missing.
     */
    public static List<File> getUSBObbeTiaDirDirs() {
        List<File> list = new ArrayList<>();
        // When getUsbDevicePath returns null, concatenation yields the relative path
        // "null/obbetia", which is checked like any other path.
        String usbPath = getUsbDevicePath() + externalPath;
        if (isDireExisted(usbPath)) {
            File usbFile = new File(usbPath);
            File[] files = usbFile.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory() && !file.isHidden()) {
                        Log.d(TAG, "getUSBObbeTiaDirDirs: " + file.getName());
                        list.add(file);
                    }
                }
            }
        }

        // String.compareTo orders by UTF-16 code, so uppercase names come first, e.g. "Zoo" sorts
        // before "apple".
        Collections.sort(list, (a, b) -> a.getName().compareTo(b.getName()));
        return list;
    }

    /**
     * Returns null, not an empty list, when file is missing or not a directory. Otherwise it
     * returns the visible non-directory children, skipping names that start with the literal text
     * [.], since startsWith does no pattern matching.
     */
    public static List<File> getDirFile(File file) {
        List<File> list = new ArrayList<>();
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File child : files) {
                    if (!child.isDirectory() && !child.isHidden() && !child.getName().startsWith("[.]")) {
                        Log.d(TAG, "getDirFile: " + child.getName());
                        list.add(child);
                    }
                }
            }
        } else {
            return null;
        }
        return list;
    }

    /**
     * Walks the visible subdirectories of the external obbetia folder in listFiles order and
     * returns only the files of the first one that has any; a missing root yields an empty list.
     */
    public static List<File> getSDCardDirFile() {
        String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + externalPath;
        List<File> list = new ArrayList<>();
        Log.d("PlayList", "getSDCardDirFile: " + isDireExisted(sdCardPath));
        if (isDireExisted(sdCardPath)) {
            File sdCardFile = new File(sdCardPath);
            File[] files = sdCardFile.listFiles();
            if (files != null) {
                for (File dir : files) {
                    if (dir.isDirectory() && !dir.isHidden()) {
                        List<File> dirFiles = getDirFile(dir);
                        // dir was just seen as a directory, so getDirFile returns a list here, and
                        // break keeps later folders out of the result.
                        if (dirFiles.size() > 0) {
                            list.addAll(dirFiles);
                            break;
                        }
                    }
                }
            }
        }
        return list;
    }

    public static boolean isFunctionVideoExits() {
        File file = new File("/system/obbetia/obbetia_demonow_function.mp4");
        return file.exists();
    }

    /**
     * Returns the /storage path for the first mount line that contains /mnt/media_rw/, or null
     * when no line matches or reading fails.
     */
    public static String getUsbDevicePath() {
        String path = null;
        String line;
        BufferedReader bufferedReader;
        String tempString;
        try {
            Process proc = Runtime.getRuntime().exec("mount");
            InputStream is = proc.getInputStream();
            InputStreamReader isr = new InputStreamReader(is, "utf-8");
            bufferedReader = new BufferedReader(isr);
            String ms = "/mnt/media_rw/";
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains(ms)) {
                    int start = line.indexOf(ms);
                    // The volume name runs from just after the prefix to the next space, e.g. "...
                    // /mnt/media_rw/1234-ABCD vfat ..." gives /storage/1234-ABCD. If no space
                    // follows, indexOf returns -1, substring throws and the catch leaves path
                    // null.
                    int end = line.indexOf(" ", start + ms.length());
                    tempString = line.substring(start + ms.length(), end);
                    path = "/storage/" + tempString;
                    break;
                }
            }
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return path;
    }

    /**
     * Copies only matching files directly inside usbFile, not subfolders, into a folder of the
     * same name under the external storage root + externalPath. Returns false for null or when
     * any copy failed.
     */
    public static boolean copyUsbFileToTV(File usbFile) {
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + externalPath;
        if (usbFile == null) {
            return false;
        }
        // The filter sees only names, so a directory with a video-like name also passes and is
        // dropped by the check below.
        File[] files = usbFile.listFiles(new VideoFilter());
        // listFiles returns null when usbFile is not a directory or cannot be read, and that
        // counts as nothing to copy and so as success.
        if (files == null) {
            return true;
        }
        boolean copied = true;
        for (File child : files) {
            if (!child.isDirectory() && !child.isHidden() && !child.getName().startsWith("[.]")) {
                String sourcePath = child.getAbsolutePath();
                // The target folder reuses the source folder's last path segment, e.g.
                // /storage/1234-ABCD/obbetia/demo/a.mp4 lands in the external root under
                // obbetia/demo/a.mp4.
                String[] path = child.getParent().split("/");
                String tvPath = sdPath + "/" + path[path.length - 1];
                Log.d(TAG, "copyUsbFileToTV from: " + sourcePath + "/n to:" + tvPath + "***size: "+files.length);
                File tf = new File(tvPath);
                if (!tf.exists()) {
                    tf.mkdirs();
                }
                // &= still runs every remaining copy after a failure, but once false the result
                // stays false.
                copied &= copyFile(sourcePath, tvPath + "/" + child.getName());
            }
        }
        return copied;
    }

    /**
     * True when usbFile lists at least one entry with a video suffix, directories included; false
     * for null, no match or a non-directory.
     */
    public static boolean isVideoExist(File usbFile) {
        if (usbFile == null) {
            return false;
        }
        File[] files = usbFile.listFiles(new VideoFilter());
        if (files == null || files.length == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Deletes children before their directory because File.delete fails on a non-empty directory.
     * Returns false when the path is left behind; a missing path counts as done.
     */
    private static boolean deleteFileFromTV(String path) {
        File file = new File(path);
        if (!file.exists()) {//判断是否待删除目录是否存在
            return true;
        }
        if (file.isDirectory()) {
            File[] content = file.listFiles();//取出文件列表
            if (content != null) {
                for (File value : content) {
                    deleteFileFromTV(value.getPath());
                }
            }
            // A child left behind keeps the directory, so this reports it too.
            return file.delete();
        } else {
            if (file.exists()) {
                return file.delete();
            }
        }
        return true;
    }

    /**
     * subscribe runs onStart at once on the calling thread, so callback.start and the dialog come
     * before the copy starts on the io scheduler. The caller therefore has to be on a thread that
     * can show a dialog.
     */
    public static void copyUsbFileToSdCard(Context context, FileOperateCallback callback, File usbFile) {
        ProgressDialog pd = new ProgressDialog(context,R.style.Theme_AppCompat_Light_Dialog_Alert);
        // Non-cancelable, so the dialog stays up until onComplete or onError dismisses it.
        pd.setCancelable(false);
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // Exactly one Boolean is emitted and then completion, so onNext runs once with the
            // copy result and onComplete then closes the dialog.
            emitter.onNext(copyUsbFileToTV(usbFile));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean copied) {
                Log.i(TAG, "onNext: " + copied);
                if (copied) {
                    callback.onSuccess();
                } else {
                    callback.onFailed();
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                Log.i(TAG, "onStart: ");
                callback.start();
                pd.setMessage(context.getString(R.string.file_copy_message));
                pd.show();
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError: " + e.getMessage());
                pd.dismiss();
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "onComplete: ");
                pd.dismiss();
            }
        });
    }

    /**
     * Removes the whole external root + externalPath tree; callback.onFailed is reached when
     * deleteFileFromTV could not remove it.
     */
    public static void deleteSdCardFile(Context context, FileOperateCallback callback) {
        ProgressDialog pd = new ProgressDialog(context,R.style.Theme_AppCompat_Light_Dialog_Alert);
        pd.setCancelable(false);
        Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            // Removes the obbetia folder itself along with its contents; a folder that is already
            // missing reports success.
            emitter.onNext(deleteFileFromTV(Environment.getExternalStorageDirectory().getAbsolutePath() + externalPath));
            emitter.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<Boolean>() {
            @Override
            public void onNext(Boolean deleted) {
                Log.i(TAG, "onNext: ");
                if (deleted) {
                    callback.onSuccess();
                } else {
                    callback.onFailed();
                }
            }

            @Override
            protected void onStart() {
                super.onStart();
                Log.i(TAG, "onStart: ");
                callback.start();
                pd.setMessage(context.getString(R.string.file_delete_message));
                pd.show();
            }

            @Override
            public void onError(Throwable e) {
                // As in the copy flow, an error only dismisses the dialog and leaves the callback
                // without a result.
                Log.i(TAG, "onError: " + e.getMessage());
                pd.dismiss();
            }

            @Override
            public void onComplete() {
                Log.i(TAG, "onComplete: ");
                pd.dismiss();
            }
        });
    }

    /**
     * Accepts names ending in any entry of Constant.videoSuffix; the dir argument plays no part.
     */
    public static class VideoFilter implements FilenameFilter {


        @Override
        public boolean accept(File dir, String name) {
            return isVideo(name);
        }

        public boolean isVideo(String name) {
            for (String suffix : Constant.videoSuffix) {
                // Only the name is lowercased, so a listed suffix matches case-insensitively only
                // when it is written in lower case, e.g. CLIP.MP4 matches .mp4.
                if (name.toLowerCase().endsWith(suffix)) {
                    return true;
                }
            }
            return false;
        }
    }
}
