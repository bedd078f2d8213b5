package com.mediatek;

import android.content.Context;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcel;
import android.util.Log;
import com.mediatek.mmp.util.DivxLastMemoryFilePosition;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MtkMediaPlayer extends MediaPlayer {
    // Platform type.
    private int mPlayerType = -1;
    private boolean USE_EXO_PLAYER = false;

    public DivxLastMemoryFilePosition getDivxLastMemoryFilePosition() {
        // Returns null when USE_EXO_PLAYER is set or the player type is neither 6 nor 7, so
        // callers must handle null.
        if (USE_EXO_PLAYER) {
            return null;
        }

        // The invoke calls below are sent only for player types 6 and 7. Every other type takes
        // the early return.
        if (mPlayerType == 6 ||
            mPlayerType == 7) {
        } else {
            return null;
        }

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();

        long ui8_clip_id                  = 0;
        int  ui4_title_idx                = 0;
        int  ui4_playlist_idx             = 0;
        int  ui4_chap_idx                 = 0;
        int  ui2_aud_idx                  = 0;
        int  ui2_sub_idx                  = 0;
        long ui8_aud_pts_info             = 0;
        long ui8_aud_frame_position       = 0;
        long ui8_i_pts_info               = 0;
        long ui8_pts_info                 = 0;
        long ui8_i_frame_position         = 0;
        long ui8_frame_position           = 0;
        int  i4_temporal_reference        = 0;
        int  ui2_decoding_order           = 0;
        long ui8_stc                      = 0;
        long ui8_frame_position_disp      = 0;
        int  ui4_timestap                 = 0;
        try {
            // The interface token has to come before the invoke id in the request parcel.
            request.writeInterfaceToken("android.media.IMediaPlayer");
            // Invoke id: get last memory position
            request.writeInt(12301);
            invoke(request, reply);

            // Fields are read in exactly the order and widths the player writes them, and
            // setDivxLastMemoryFilePosition writes the same sequence back. Reordering one read, or
            // reading an int as a long, shifts every later value.
            ui8_clip_id = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_clip_id =" + ui8_clip_id);

            ui4_title_idx = reply.readInt();
            Log.d("MtkMediaPlayer","ui4_title_idx =" + ui4_title_idx);

            ui4_playlist_idx = reply.readInt();
            Log.d("MtkMediaPlayer","ui4_playlist_idx =" + ui4_playlist_idx);

            ui4_chap_idx = reply.readInt();
            Log.d("MtkMediaPlayer","ui4_chap_idx =" + ui4_chap_idx);

            ui2_aud_idx = reply.readInt();
            Log.d("MtkMediaPlayer","ui2_aud_idx =" + ui2_aud_idx);

            ui2_sub_idx = reply.readInt();
            Log.d("MtkMediaPlayer","ui2_aud_idx =" + ui2_aud_idx);

            ui8_aud_pts_info = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_aud_pts_info =" + ui8_aud_pts_info);

            ui8_aud_frame_position = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_aud_frame_position =" + ui8_aud_frame_position);

            ui8_i_pts_info = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_i_pts_info =" + ui8_i_pts_info);

            ui8_pts_info = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_pts_info =" + ui8_pts_info);

            ui8_i_frame_position = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_i_frame_position =" + ui8_i_frame_position);

            ui8_frame_position = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_frame_position =" + ui8_frame_position);

            i4_temporal_reference = reply.readInt();
            Log.d("MtkMediaPlayer","i4_temporal_reference =" + i4_temporal_reference);

            ui2_decoding_order = reply.readInt();
            Log.d("MtkMediaPlayer","ui2_decoding_order =" + ui2_decoding_order);

            ui8_stc = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_stc =" + ui8_stc);

            ui8_frame_position_disp = reply.readLong();
            Log.d("MtkMediaPlayer","ui8_frame_position_disp =" + ui8_frame_position_disp);

            ui4_timestap = reply.readInt();
            Log.d("MtkMediaPlayer","ui4_timestap =" + ui4_timestap);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Obtained parcels go back to the pool on every path, including after an exception.
            request.recycle();
            reply.recycle();
        }
        // The object is built even when invoke or a read threw. Fields not yet read stay 0, so on
        // failure this returns an all-zero or partly filled position, not null.
        DivxLastMemoryFilePosition mLastMemoryFilePosition = new DivxLastMemoryFilePosition(
                ui8_clip_id,
                ui4_title_idx,
                ui4_playlist_idx,
                ui4_chap_idx,
                ui2_aud_idx,
                ui2_sub_idx,
                ui8_aud_pts_info,
                ui8_aud_frame_position,
                ui8_i_pts_info,
                ui8_pts_info,
                ui8_i_frame_position,
                ui8_frame_position,
                i4_temporal_reference,
                ui2_decoding_order,
                ui8_stc,
                ui8_frame_position_disp,
                ui4_timestap
                );
        return mLastMemoryFilePosition;
    }

    public int setDivxLastMemoryFilePosition(DivxLastMemoryFilePosition position) {
        if (USE_EXO_PLAYER) {
            // Returns -1 under USE_EXO_PLAYER and 0 for other player types.
            return -1;
        }
        if (mPlayerType == 6 ||
            mPlayerType == 7) {
        } else {
            return 0;
        }

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken("android.media.IMediaPlayer");
            // Invoke id: set memory position
            request.writeInt(12302);
            // Divx multi-file flag
            request.writeInt(3);
            // The field order and widths mirror the reads in getDivxLastMemoryFilePosition, after
            // the invoke id and the flag 3.
            request.writeLong(position.ui8_clip_id);
            request.writeInt(position.ui4_title_idx);
            request.writeInt(position.ui4_playlist_idx);
            request.writeInt(position.ui4_chap_idx);
            request.writeInt(position.ui2_aud_idx);
            request.writeInt(position.ui2_sub_idx);
            request.writeLong(position.ui8_aud_pts_info);
            request.writeLong(position.ui8_aud_frame_position);
            request.writeLong(position.ui8_i_pts_info);
            request.writeLong(position.ui8_pts_info);
            request.writeLong(position.ui8_i_frame_position);
            request.writeLong(position.ui8_frame_position);
            request.writeInt(position.i4_temporal_reference);
            request.writeInt(position.ui2_decoding_order);
            request.writeLong(position.ui8_stc);
            request.writeLong(position.ui8_frame_position_disp);
            request.writeInt(position.ui4_timestap);
            invoke(request, reply);

            return reply.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The finally block also runs after the return inside the try. The reply is read
            // before it is recycled.
            request.recycle();
            reply.recycle();
        }
        // This is reached only when building or sending the request, or reading the reply, threw.
        // Callers get the same 0 as the early return for other player types.
        return 0;
    }

    public int setDivxFilePosition(int flag, int position) {
        if (USE_EXO_PLAYER) {
            return -1;
        }
        if (mPlayerType == 6 ||
            mPlayerType == 7) {
        } else {
            return 0;
        }

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken("android.media.IMediaPlayer");
            // Invoke id: set memory position
            request.writeInt(12302);
            request.writeInt(flag);
            // This uses the same invoke id as the full restore, but only a flag and one value
            // follow. The int position is widened, so it goes out as an 8-byte long.
            request.writeLong(position);
            invoke(request, reply);

            return reply.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return 0;
    }

    /**
     * Runs getprop in a child process, reads only the first output line, and parses it as a
     * decimal int. For example "42" gives 42 and "true" gives -1. It returns -1 when exec fails,
     * the line is null or empty, or parsing fails, so a property whose value really is -1 looks
     * the same.
     */
    public static int getProperty(String propName) {
        String getPropCmd = "getprop " + propName;
        Process p = null;
        String line = null;
        try {
            p = Runtime.getRuntime().exec(getPropCmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            line = reader.readLine();
            Log.w("MtkMediaPlayer", "line =" + line);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }

        Log.w("MtkMediaPlayer", propName + "line =" + line);
        if ((line != null) && (line.length() > 0)) {
            try {
                int prop = Integer.valueOf(line);
                return prop;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Runtime.exec splits the command on whitespace and runs no shell. propName must therefore
     * hold the property name and its value as separate words, and the same string is then passed
     * to getprop.
     */
    public static int setProperty(String propName) {
        String setPropCmd = "setprop " + propName;
        Process p = null;
        String line = null;
        try {
            p = Runtime.getRuntime().exec(setPropCmd);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }

        String readPropCmd = "getprop " + propName;
        try {
            p = Runtime.getRuntime().exec(readPropCmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
            line = reader.readLine();
            Log.w("MtkMediaPlayer", "line =" + line);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (p != null) {
                p.destroy();
            }
        }

        Log.w("MtkMediaPlayer", propName + line);
        // The result is the value read back, not a success code. It is -1 when the read-back fails
        // or is not numeric.
        if ((line != null) && (line.length() > 0)) {
            try {
                int prop = Integer.valueOf(line);
                return prop;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Returns the number of audio tracks.
     *
     * @throws IllegalStateException if it is called in an invalid state.
     */
    public int getAllAudioTrackCount() throws IllegalStateException {

        Log.d("MtkMediaPlayer", "getAllAudioTrackCount");
        // A null or empty track list gives 0.
        MtkTrackInfo tracks[] = mtkGetTrackInfo();

        int count = 0;
        if (tracks != null && (tracks.length > 0)) {
            for (MtkTrackInfo track : tracks) {
                // 2: audio track
                if (track.getTrackType() == 2) {
                    ++count;
                }
            }
        }
        return count;
    }

    public int getAllSubtitleTrackCount() throws IllegalStateException {

        Log.d("MtkMediaPlayer", "getAllSubtitleTrackCount");
        MtkTrackInfo tracks[] = mtkGetTrackInfo();

        int count = 0;
        if (tracks != null && (tracks.length > 0)) {
            for (MtkTrackInfo track : tracks) {
                int type = track.getTrackType();
                Log.d("MtkMediaPlayer", "getTrackType" + type);
                // 4: subtitle track, 3: timed text track
                if (type == 4 ||
                    type == 3) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Returns an string of audio track codec type for the MODE_PLAYBACK.
     *
     * @return String of audio track codec type.If no audio exist, return null.
     * @throws IllegalStateException if it is called in an invalid state.
     */
    public String getAudioCodecType(int index) throws IllegalStateException {

        Log.d("MtkMediaPlayer", "getAudioCodecType");
        MtkTrackInfo tracks[] = mtkGetTrackInfo();

        int count = 0;
        // count advances only past audio tracks, so index 0 returns the first track of any type. A
        // negative index, or one not below the track count, returns null.
        if (tracks != null && (tracks.length > 0) && (index < tracks.length)) {
            for (MtkTrackInfo track : tracks) {
                if(index == count) {
                    String mimetype = track.getFormat().getString(MediaFormat.KEY_MIME);
                    Log.i("MtkMediaPlayer", "mimetype=" + mimetype);
                    return mimetype;
                } else if (track.getTrackType() == 2) {
                    ++count;
                }
            }
        }

        return null;
    }

    /**
     * Returns an string of video track codec type for the MODE_PLAYBACK.
     *
     * @return String of video track codec type.If no video exist, return null.
     * @throws IllegalStateException if it is called in an invalid state.
     */
    public String getVideoCodecType() throws IllegalStateException {

        Log.d("MtkMediaPlayer", "getVideoCodecType");
        MtkTrackInfo tracks[] = mtkGetTrackInfo();

        if (tracks != null && (tracks.length > 0)) {
            for (MtkTrackInfo track : tracks) {
                // 1: video track
                if (track.getTrackType() == 1) {
                    // Only the first video track is looked at.
                    String mimetype = track.getFormat().getString(MediaFormat.KEY_MIME);
                    Log.i("MtkMediaPlayer", "mimetype=" + mimetype);
                    return mimetype;
                }
            }
        }

        return null;
    }

    public int checkCurrentVideoStreamIsDolby() throws IllegalStateException {

        Log.d("MtkMediaPlayer", "checkCurrentVideoStreamIsDolby");
        MtkTrackInfo tracks[] = mtkGetTrackInfo();

        if (tracks != null && (tracks.length > 0)) {
            for (MtkTrackInfo track : tracks) {
                // Only the first video track is checked. The break ends the search whether or not
                // it matched, and a missing mime type gives 0.
                if (track.getTrackType() == 1) {
                    String mimetype = track.getFormat().getString(MediaFormat.KEY_MIME);
                    Log.i("MtkMediaPlayer", "mimetype=" + mimetype);
                    if (mimetype == null) {
                    } else if (mimetype.equalsIgnoreCase("video/dobly-vision.h264")
                        || mimetype.equalsIgnoreCase("video/dobly-vision.h265")) {
                            return 1;
                        }
                    break;
                }
            }
        }

        return 0;
    }

    public int checkCurrentAudioStreamIsDolby() throws IllegalStateException {

        Log.d("MtkMediaPlayer", "checkCurrentAudioStreamIsDolby");
        // The current audio index is matched against tracks with the same counting as
        // getAudioCodecType.
        int current_audio_index = getCurrentAudioIndex();
        MtkTrackInfo tracks[] = mtkGetTrackInfo();

        int count = 0;
        if (tracks != null && (tracks.length > 0) && (current_audio_index < tracks.length)) {
            for (MtkTrackInfo track : tracks) {
                // Return codes, matched case-insensitively: 1 for AC3 variants, 2 for E-AC3
                // variants, 3 for DTS, 4 for DTS-HD, 5 for DTS Express. Everything else, including
                // a missing mime type, gives 0.
                if(current_audio_index == count) {
                    String mimetype = track.getFormat().getString(MediaFormat.KEY_MIME);
                    Log.i("MtkMediaPlayer", "mimetype=" + mimetype);
                    if (mimetype == null) {
                        break;
                    } else if (mimetype.equalsIgnoreCase("audio/ac3-mono")
                        || mimetype.equalsIgnoreCase("audio/ac3-stereo")
                        || mimetype.equalsIgnoreCase("audio/ac3-dualmono")
                        || mimetype.equalsIgnoreCase("audio/ac3-surround")) {
                            return 1;
                        } else if (mimetype.equalsIgnoreCase("audio/eac3-mono")
                            || mimetype.equalsIgnoreCase("audio/eac3-stereo")
                            || mimetype.equalsIgnoreCase("audio/eac3-dualmono")
                            || mimetype.equalsIgnoreCase("audio/eac3-surround")) {
                                return 2;
                            } else if (mimetype.equalsIgnoreCase("audio/x-dts")) {
                                return 3;
                            } else if (mimetype.equalsIgnoreCase("audio/vnd.dts.hd")) {
                                return 4;
                            } else if (mimetype.equalsIgnoreCase("audio/vnd.dts.express")) {
                                return 5;
                            }
                }
                if (track.getTrackType() == 2) {
                    ++count;
                }
            }
        }

        return 0;
    }

    public int getSubtitleTrackCount() {
        if (USE_EXO_PLAYER) {
            return 0;
        }
        if (mPlayerType == 6 ||
            mPlayerType == 7) {
        } else {
            return 0;
        }

        Parcel request = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            request.writeInterfaceToken("android.media.IMediaPlayer");
            // Invoke id: get subtitle track count
            request.writeInt(8231);
            // Returns the first int in the reply. It is 0 for other player types, under
            // USE_EXO_PLAYER, or when the call fails.
            invoke(request, reply);
            return reply.readInt();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            request.recycle();
            reply.recycle();
        }
        return 0;
    }

    @Override
    public void addTimedTextSource(String path, String mimeType)
            throws IOException, IllegalArgumentException, IllegalStateException {
        Log.d("MtkMediaPlayer", "addTimedTextSource API1 called. path=" + path + "; mimeType=" + mimeType);
        if (USE_EXO_PLAYER) {
            return;
        }
        // Other player types go to the framework implementation. For 6 and 7, mimeType is ignored
        // and only the path reaches setSubtitleDataSource. Under USE_EXO_PLAYER the call does
        // nothing.
        if (mPlayerType != 6 &&
            mPlayerType != 7) {
            super.addTimedTextSource(path, mimeType);
        } else {
            setSubtitleDataSource(path);
        }
    }

    @Override
    public void addTimedTextSource(Context context, Uri uri, String mimeType)
            throws IOException, IllegalArgumentException, IllegalStateException {
        // uri.toString() here throws NullPointerException for a null uri before any branch runs.
        Log.d("MtkMediaPlayer", "addTimedTextSource API2 called. uri=" + uri.toString() + "; mimeType="
                + mimeType);

        if (USE_EXO_PLAYER) {
            return;
        }
        if (mPlayerType != 6 &&
            mPlayerType != 7) {
            super.addTimedTextSource(context, uri, mimeType);
        } else {
            // Only the URI's path component is passed on; context and mimeType are not used.
            setSubtitleDataSource(uri.getPath());
        }
    }
}
