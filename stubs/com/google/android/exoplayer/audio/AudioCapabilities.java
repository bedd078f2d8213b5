/*
 * Stand-in for ExoPlayer v1 class AudioCapabilities. No registry serves that library: it reads
 * the encodings and channel count of the last HDMI audio plug broadcast.
 */
package com.google.android.exoplayer.audio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;

public final class AudioCapabilities {
    private final int[] supportedEncodings;
    private final int maxChannelCount;

    private AudioCapabilities(int[] supportedEncodings, int maxChannelCount) {
        this.supportedEncodings = supportedEncodings;
        this.maxChannelCount = maxChannelCount;
    }

    /** Without a Context or an HDMI plug broadcast the sink plays 16-bit PCM stereo. */
    public static AudioCapabilities getCapabilities(Context context) {
        Intent intent = context == null ? null
                : context.registerReceiver(null, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        if (intent == null || intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0) {
            return new AudioCapabilities(new int[] {AudioFormat.ENCODING_PCM_16BIT}, 2);
        }
        return new AudioCapabilities(intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS),
                intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 0));
    }
}
