/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class SingleSampleSource. No registry serves that
 * library: one track of the format it is given, read later from the uri through the data source.
 */
package com.google.android.exoplayer;

import android.net.Uri;
import com.google.android.exoplayer.upstream.DataSource;

public class SingleSampleSource implements SampleSource {
    private final Uri uri;
    private final DataSource dataSource;
    private final MediaFormat format;

    public SingleSampleSource(Uri uri, DataSource dataSource, MediaFormat format) {
        this.uri = uri;
        this.dataSource = dataSource;
        this.format = format;
    }

    @Override
    public void prepare() {
    }

    @Override
    public int getTrackCount() {
        return 1;
    }

    @Override
    public MediaFormat getFormat(int track) {
        return format;
    }
}
