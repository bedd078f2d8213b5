/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) class TrackRenderer. No registry serves that
 * library: a renderer prepares its sources and plays the tracks whose format it handles.
 */
package com.google.android.exoplayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class TrackRenderer {
    private final SampleSource[] sources;

    protected TrackRenderer(SampleSource... sources) {
        this.sources = sources;
    }

    /** Prepares the sources and lists the formats of the tracks this renderer plays, source by source. */
    public List<MediaFormat> prepare() throws IOException {
        List<MediaFormat> formats = new ArrayList<MediaFormat>();
        for (SampleSource source : sources) {
            source.prepare();
            for (int track = 0; track < source.getTrackCount(); track++) {
                if (handlesTrack(source.getFormat(track))) {
                    formats.add(source.getFormat(track));
                }
            }
        }
        return formats;
    }

    protected boolean handlesTrack(MediaFormat format) {
        return false;
    }
}
