/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class NonBlockingFrameworkSampleSource. No registry serves that
 * library: it keeps the data source it reads from.
 */
package com.google.android.exoplayer.nbfss;

import android.content.Context;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.FrameworkDataSource;

public class NonBlockingFrameworkSampleSource implements SampleSource {
    private final Context context;
    private final FrameworkDataSource dataSource;

    public NonBlockingFrameworkSampleSource(Context context, FrameworkDataSource dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }
}
