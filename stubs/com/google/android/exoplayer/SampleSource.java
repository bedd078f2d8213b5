/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) interface SampleSource. No registry serves that
 * library: a source reads what it holds on prepare and then lists its tracks.
 */
package com.google.android.exoplayer;

import java.io.IOException;

public interface SampleSource {
    /** Reads the media's layout; a second call does nothing. */
    void prepare() throws IOException;

    int getTrackCount();

    MediaFormat getFormat(int track);
}
