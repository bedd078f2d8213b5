/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) vendor class FrameworkDataSource. No registry serves that
 * library: a media data source that subclasses read through readAt, getSize and close, from a file or a
 * StreamDataSource; the player reads it through readAt as the framework's MediaDataSource does from API 23.
 */
package com.google.android.exoplayer.upstream;

import java.io.InputStream;

public abstract class FrameworkDataSource {

    /** A stream source a subclass reads from: its size, whether it seeks, and fresh streams from its start. */
    public interface StreamDataSource {
        boolean isSeekable();

        long getSize();

        InputStream newInputStream();
    }

    public FrameworkDataSource() {
    }

    public FrameworkDataSource(StreamDataSource streamDataSource) {
    }

    public final int readAt(long position, byte[] buffer, int offset, int size) {
        return readAtV23(position, buffer, offset, size);
    }

    protected abstract int readAtV22(long position, byte[] buffer, int size);

    protected abstract int readAtV23(long position, byte[] buffer, int offset, int size);

    protected abstract long getSize();

    protected abstract void close();
}
