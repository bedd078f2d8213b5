/*
 * Maps subtitle file suffixes to MIME type strings and finds subtitle files that sit in the same
 * directory as a video file. scanExternalSubtitle walks SUBTITLE_SUPPORT against the video's
 * directory listing and keeps files whose base name equals the video's. getSubtitleMimeType can
 * then label each returned path by its suffix.
 */
package com.google.android.exoplayer.demo;

import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;

public class DemoUtil {

    private static final String TAG = "DemoUtil";
    
    /**
     * Suffixes are lowercase and include their dot, and they are matched against lowercased file
     * names. .idx comes before .sub, so the scan has already seen any matching .idx when it
     * reaches .sub.
     */
    public static final String[] SUBTITLE_SUPPORT = { ".ass", ".idx", ".sami", ".smi", ".srt", ".ssa", ".sub",
            ".sup", ".ttml", ".txt", ".webvtt" };

    private DemoUtil() {}

    public static String getSubtitleMimeType(String path) {
        // Lowercasing makes the check case-insensitive: "Movie.SRT" becomes "movie.srt" and yields
        // "text/ext/srt". A name that matches no branch returns null.
        path = path.toLowerCase();
        String subtitleMimeType = null;
        if (path.endsWith(".smi") || path.endsWith(".sami")) {
            subtitleMimeType = "text/ext/smi";
        } else if (path.endsWith(".srt")) {
            subtitleMimeType = "text/ext/srt";
        } else if (path.endsWith(".ssa") || path.endsWith(".ass")) {
            subtitleMimeType = "text/ext/ssa";
        } else if (path.endsWith(".sub")) {
            subtitleMimeType = "text/ext/sub";
        } else if (path.endsWith(".sup")) {
            subtitleMimeType = "text/ext/pgs";
        } else if (path.endsWith(".ttml")) {
            subtitleMimeType = "application/ttml+xml";
        } else if (path.endsWith(".txt")) {
            subtitleMimeType = "text/ext/txt";
        } else if (path.endsWith(".webvtt")) {
            subtitleMimeType = "text/vtt";
        } else if (path.endsWith(".idx")) {
            subtitleMimeType = "text/ext/vobsub";
        }
        return subtitleMimeType;
    }

    // 扫描与视频文件同名的外挂字幕文件；若存在 .idx，则跳过对应的 .sub
    public static String[] scanExternalSubtitle(Uri uri) {

        String uriPath = uri.getPath();
        Log.d(TAG, "[scanExternalSubtitle] Uri path = " + uriPath);
        File movieFile = new File(uriPath);
        File movieFileParent = movieFile.getParentFile();
        String movieFileName = movieFile.getName();
        // A video file name without a dot is its own base name.
        String movieFileNameNoEx = movieFileName.lastIndexOf(".") < 0 ? movieFileName
                : movieFileName.substring(0, movieFileName.lastIndexOf("."));
        ArrayList<String> mSupportedSubFileList = new ArrayList<String>();

        // listFiles gives null when the parent does not exist or cannot be read.
        File[] files = movieFileParent.listFiles();
        if (files != null) {
            Log.d(TAG, "[scanExternalSubtitle] Parent file exists: " + movieFileParent);
            // Only a matching .idx sets this, and it stays true for the rest of the scan, so later
            // .sub matches are skipped.
            boolean isExistIdx = false;
            for (String suffix : SUBTITLE_SUPPORT) {
                // The listing is walked once per suffix, so results come out grouped in
                // SUBTITLE_SUPPORT order.
                for (File subtitle : files) {
                    if (subtitle.isFile() && subtitle.getName().toLowerCase().endsWith(suffix)
                            && subtitle.getName().substring(0, subtitle.getName().lastIndexOf(".")).equals(movieFileNameNoEx)) {
                        Log.d(TAG, "[scanExternalSubtitle] subtitleFile = " + subtitle + " suffix = " + suffix);
                        if (".idx".equals(suffix)) {
                            isExistIdx = true;
                        }
                        if (isExistIdx == true && ".sub".equals(suffix)) {
                            continue;
                        } else {
                            // Each match is stored as a file-scheme URI string, not as a bare
                            // path.
                            mSupportedSubFileList.add(Uri.fromFile(subtitle).toString());
                        }
                    }
                }
            }
        }

        // Returns an empty array when the parent directory cannot be listed or nothing matches.
        return mSupportedSubFileList.toArray(new String[mSupportedSubFileList.size()]);
    }

}
