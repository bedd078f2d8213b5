package com.torvirel.demonow.data;

public class Constant {

    /**
     * Lower-case file suffixes FileUtils.VideoFilter takes for videos.
     */
    public static final String[] videoSuffix = {".mp4", ".mkv", ".avi", ".ts", ".mov", ".wmv", ".flv",
            ".3gp", ".mpg", ".mpeg", ".m4v", ".webm", ".rmvb", ".vob", ".m2ts"};
}
