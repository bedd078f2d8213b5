package com.mediatek.mmp.util;

/**
 * Describes a raw PCM source: its size in bytes and its sample format. The sample rate and bits
 * per sample are codes (sampleRate 1..11 for 8000..192000 Hz, bitsPerSample 1..4 for 8, 16, 20
 * and 24 bits), which DLNAFrameworkDataSource turns into values for the WAV header it builds.
 */
public class PcmMediaInfo {
    public long size;
    private final AudioPcmInfo audioPcmInfo;

    public PcmMediaInfo(long size, AudioPcmInfo audioPcmInfo) {
        this.size = size;
        this.audioPcmInfo = audioPcmInfo;
    }

    public AudioPcmInfo getAudioPcmInfo() {
        return audioPcmInfo;
    }

    public static class AudioPcmInfo {
        public int channelNumber;
        public int sampleRate;
        public int bitsPerSample;
        public short blockAlign;

        public AudioPcmInfo(int channelNumber, int sampleRate, int bitsPerSample, short blockAlign) {
            this.channelNumber = channelNumber;
            this.sampleRate = sampleRate;
            this.bitsPerSample = bitsPerSample;
            this.blockAlign = blockAlign;
        }
    }
}
