/*
 * Stand-in for ExoPlayer v1 (with the vendor's additions) vendor class FrameworkDataSource. No registry serves that
 * library: a media data source that subclasses read through readAt, getSize and close.
 */
package com.google.android.exoplayer.upstream;

public abstract class FrameworkDataSource {
    public FrameworkDataSource() {
    }

    protected abstract int readAtV22(long position, byte[] buffer, int size);

    protected abstract int readAtV23(long position, byte[] buffer, int offset, int size);

    protected abstract long getSize();

    protected abstract void close();
}
