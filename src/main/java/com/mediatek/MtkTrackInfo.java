/*
 * Holds one media track's type code and MediaFormat, and exposes them with extra stream fields
 * through getters. An instance is built from a Parcel, from a MediaPlayer.TrackInfo, from an
 * ExoPlayer MediaFormat, or from a type and format given directly. The parcel path reads fields in
 * a fixed order and adds type-specific extras. getLanguage falls back to "und", and toString turns
 * the type code into a label.
 */
package com.mediatek;

import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class MtkTrackInfo {

    private static final String TAG = "MtkTrackInfo";

    /**
     * These subtitle codes reuse the numbers 0 to 9, which overlap the media track codes below, so
     * an int only has meaning next to the set it is compared with.
     */
    public static final int SUBTITLE_TRACK_TYPE_UNKNOWN = 0;
    public static final int SUBTITLE_TRACK_TYPE_TTML = 1;
    public static final int SUBTITLE_TRACK_TYPE_DIVX = 2;
    public static final int SUBTITLE_TRACK_TYPE_TEXT_ASS = 3;
    public static final int SUBTITLE_TRACK_TYPE_TEXT_SRT = 4;
    public static final int SUBTITLE_TRACK_TYPE_RLE = 5;
    public static final int SUBTITLE_TRACK_TYPE_CC = 6;
    public static final int SUBTITLE_TRACK_TYPE_DVB = 7;
    public static final int SUBTITLE_TRACK_TYPE_TELTEXT = 8;
    public static final int SUBTITLE_TRACK_TYPE_SAMI = 9;

    /**
     * Codes 0 to 5 match the MediaPlayer.TrackInfo track types, which is why the TrackInfo
     * constructor can copy getTrackType() unchanged; 6 is an extra code for external subtitles.
     */
    public static final int MEDIA_TRACK_TYPE_UNKNOWN = 0;
    public static final int MEDIA_TRACK_TYPE_VIDEO = 1;
    public static final int MEDIA_TRACK_TYPE_AUDIO = 2;
    public static final int MEDIA_TRACK_TYPE_TIMEDTEXT = 3;
    public static final int MEDIA_TRACK_TYPE_SUBTITLE = 4;
    public static final int MEDIA_TRACK_TYPE_METADATA = 5;
    public static final int MEDIA_TRACK_TYPE_EXT_SUBTITLE = 6;

    String url = null;
    int SbtlMimeType = 0;

    /**
     * Nothing in this class assigns these fields after they start at 0, so the getters return 0,
     * and the two impaired getters return false, until a positive value is stored.
     */
    int mComponentTag = 0;
    int mVidPid = 0;
    int mAudPid = 0;
    int mSubPid = 0;
    int mAudEncoding = 0;
    int mVidEncoding = 0;
    int mVisualImpaired = 0;
    int mHeardImpaired = 0;

    final int mTrackType;
    final MediaFormat mFormat;

    /**
     * The reads must follow the writer's order: track type int, mime string, language string, then
     * the extras for that type.
     */
    MtkTrackInfo(Parcel in) {
        mTrackType = in.readInt();
        // Only mime type and language are carried in the parcel
        mFormat = MediaFormat.createSubtitleFormat(in.readString(), in.readString());

        // Timed text reads nothing more, external subtitles read one URL string, subtitles read
        // three ints, and any other type stops after the language.
        if (mTrackType == MEDIA_TRACK_TYPE_TIMEDTEXT) {
            Log.d(TAG, "mTrackType == MEDIA_TRACK_TYPE_TIMEDTEXT");
        } else if (mTrackType == MtkTrackInfo.MEDIA_TRACK_TYPE_EXT_SUBTITLE) {
            url = in.readString();
        } else if (mTrackType == MEDIA_TRACK_TYPE_SUBTITLE) {
            // For example, a parcel holding 4, "text/vtt", "en", 1, 0, 0 gives a subtitle track
            // that is auto-selected, not default and not forced.
            mFormat.setInteger(MediaFormat.KEY_IS_AUTOSELECT, in.readInt());
            mFormat.setInteger(MediaFormat.KEY_IS_DEFAULT, in.readInt());
            mFormat.setInteger(MediaFormat.KEY_IS_FORCED_SUBTITLE, in.readInt());
        }
    }

    /**
     * Gets the track type.
     *
     * @return TrackType which indicates if the track is video, audio, timed
     *         text.
     */
    public int getTrackType() {
        return mTrackType;
    }

    public int getComponentTag() {
        return mComponentTag;
    }

    public int getVidPid() {
        return mVidPid;
    }

    public int getAudPid() {
        return mAudPid;
    }

    public boolean getVisualImpaired() {
        return mVisualImpaired > 0;
    }

    public boolean getheardImpaired() {
        return mHeardImpaired > 0;
    }

    public int getVidEncoding() {
        return mVidEncoding;
    }

    public int getAudEncoding() {
        return mAudEncoding;
    }

    public int getSubPid() {
        return mSubPid;
    }

    /**
     * Gets the language code of the track.
     *
     * @return a language code in either way of ISO-639-1 or ISO-639-2. When the
     *         language is unknown or could not be determined, ISO-639-2
     *         language code, "und", is returned.
     */
    public String getLanguage() {
        // Returns "und" when there is no format or no language key in it, so callers never receive
        // null.
        String language;
        if (mFormat == null) {
            Log.d(TAG, "mFormat is null");
            language = null;
        } else {
            language = mFormat.getString(MediaFormat.KEY_LANGUAGE);
        }
        Log.d(TAG, "language" + language);
        return language == null ? "und" : language;
    }

    /**
     * Gets the {@link MediaFormat} of the track. If the format is unknown or
     * could not be determined, null is returned.
     */
    public MediaFormat getFormat() {
        return mFormat;
    }

    public String getUrl() {
        return url;
    }

    public int getSbtlMimeType() {
        return SbtlMimeType;
    }

    public MtkTrackInfo(int trackType, MediaFormat format) {
        mTrackType = trackType;
        mFormat = format;
    }

    /**
     * A null info gives MEDIA_TRACK_TYPE_UNKNOWN and a null format instead of failing.
     */
    public MtkTrackInfo(MediaPlayer.TrackInfo info) {
        if (info != null) {
            mTrackType = info.getTrackType();
            mFormat = info.getFormat();
        } else {
            mTrackType = MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_UNKNOWN;
            mFormat = null;
        }
    }

    /**
     * A null format sets the type to -1, which differs from MEDIA_TRACK_TYPE_UNKNOWN (0), though
     * toString prints both as UNKNOWN.
     */
    public MtkTrackInfo(com.google.android.exoplayer.MediaFormat in) {
        if (in != null) {
            mTrackType = convertMimeTypeToTrackType(in.mimeType);
            mFormat = in.getFrameworkMediaFormatV16();
        } else {
            mTrackType = -1;
            mFormat = null;
        }
    }

    /**
     * Compares case-sensitive prefixes in order: "audio/mp4a-latm" gives 2 (audio), while
     * "application/x-subrip" or a null mime gives 0, since no prefix matches.
     */
    private int convertMimeTypeToTrackType(String mimeType) {
        if (mimeType != null) {
            if (mimeType.startsWith("video")) {
                return MEDIA_TRACK_TYPE_VIDEO;
            } else if (mimeType.startsWith("audio")) {
                return MEDIA_TRACK_TYPE_AUDIO;
            } else if (mimeType.startsWith("text")) {
                return MEDIA_TRACK_TYPE_TIMEDTEXT;
            } else if (mimeType.startsWith("extsubtitle")) { // External subtitle
                return MEDIA_TRACK_TYPE_EXT_SUBTITLE;
            }
        }
        return MEDIA_TRACK_TYPE_UNKNOWN;
    }


    /**
     * Rebuilds instances through the Parcel constructor, so the parcel must be laid out in the
     * same order that constructor reads.
     */
    static final Parcelable.Creator<MtkTrackInfo> CREATOR = new Parcelable.Creator<MtkTrackInfo>() {
        @Override
        public MtkTrackInfo createFromParcel(Parcel in) {
            return new MtkTrackInfo(in);
        }

        @Override
        public MtkTrackInfo[] newArray(int size) {
            return new MtkTrackInfo[size];
        }
    };

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder(128);
        out.append(getClass().getName());
        out.append('{');
        // Type 5 (metadata) has no case here, so it prints as UNKNOWN, as do -1 and any other
        // unlisted code.
        switch (mTrackType) {
            case MtkTrackInfo.MEDIA_TRACK_TYPE_VIDEO:
                out.append("VIDEO");
                break;
            case MtkTrackInfo.MEDIA_TRACK_TYPE_AUDIO:
                out.append("AUDIO");
                break;
            case MtkTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT:
                out.append("TIMEDTEXT");
                break;
            case MtkTrackInfo.MEDIA_TRACK_TYPE_SUBTITLE:
                out.append("SUBTITLE");
                break;
            case MtkTrackInfo.MEDIA_TRACK_TYPE_EXT_SUBTITLE:
                out.append("EXTSUBTITLE");
                break;
            default:
                out.append("UNKNOWN");
                break;
        }
        // A null format is appended as the text "null".
        out.append(", " + mFormat);
        out.append("}");
        return out.toString();
    }
};
