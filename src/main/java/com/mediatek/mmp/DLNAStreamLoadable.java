/*
 * Wraps an input stream (a DLNA content stream, an SMB file stream or any other stream) as a
 * Loader.Loadable whose load() blocks while a CachedSource fetches the data. The constructor picks
 * a seek type and builds the CachedSource, and readAt serves reads from it. A negative read result
 * or cancelLoad wakes the blocked load through a shared lock and condition. A static flag, set
 * through setLoadableFlag, is shared by all instances and passed on to CachedSource. It gates the
 * seek requests made in the constructor and in seekTo.
 */
package com.mediatek.mmp;

import android.util.Log;

import com.google.android.exoplayer.upstream.FrameworkDataSource;
import com.google.android.exoplayer.upstream.Loader;
import com.mediatek.dlna.object.ContentInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import jcifs.smb.SmbFileInputStream;

public class DLNAStreamLoadable implements Loader.Loadable {
    private static final int LOG_TYPE = 64;
    private static final String TAG = "DLNAStreamLoadable";
    private static final int DLNA_SEEK_TYPE_NONSUPPORTED = 0;
    private static final int DLNA_SEEK_TYPE_BYTE_ONLY = 1;
    private static final int DLNA_SEEK_TYPE_TIME_ONLY = 2;
    private static final int DLNA_SEEK_TYPE_BYTE_AND_TIME = 3;
    private static final int DLNA_SEEK_TYPE_UNKNOWN = 13;
    /**
     * Stays at this value for non-ContentInputStream streams, even though CachedSource then
     * receives byte-only, so seekTo sees byte-and-time for them.
     */
    private int mSeekType = DLNA_SEEK_TYPE_BYTE_AND_TIME; // default: byte and time seek
    public static final int Loadable_FLG_BASE = 0x00000000;
    public static final int Loadable_FLG_DMR  = 0x00000001;
    public static final int Loadable_FLG_DMC  = 0x00000002;
    /**
     * Static, so one value applies to every instance; it is only compared with Loadable_FLG_DMR.
     */
    private static int mLoadable_FLG;
    /**
     * Volatile because cancelLoad writes it on one thread while load and isLoadCanceled read it on
     * others.
     */
    private volatile boolean isCanceled;
    /**
     * Holds the last readAt result; load checks it after waking to report a busy server.
     */
    private volatile int loaderResult;
    /**
     * Set under loaderLock when a negative readAt result has signalled load.
     */
    private boolean readFailed;
    private InputStream mInputStream;
    private final FrameworkDataSource.StreamDataSource mDataSource;
    private final Lock loaderLock;
    private final Condition loaderCondition;
    private CachedSource cachedSource;

    public DLNAStreamLoadable(InputStream inputStream, FrameworkDataSource.StreamDataSource streamDataSource,
            long fileSize, long lastPositionUs) {
        loaderLock = new ReentrantLock();
        loaderCondition = loaderLock.newCondition();
        mInputStream = inputStream;
        mDataSource = streamDataSource;
        if (mInputStream instanceof ContentInputStream) {
            try {
                ContentInputStream contentInputStream = (ContentInputStream) inputStream;
                int seekType = contentInputStream.getseektype();
                // The listed values map to their matching constants, and every other value,
                // whether named here or not, becomes nonsupported.
                switch (seekType) {
                    case 8:
                    case DLNA_SEEK_TYPE_NONSUPPORTED:
                    case 4:
                    case 6:
                        mSeekType = DLNA_SEEK_TYPE_NONSUPPORTED;
                        Log.d(TAG, "mSeekType is DLNA_SEEK_TYPE_NONSUPPORTED");
                        break;
                    case DLNA_SEEK_TYPE_BYTE_ONLY:
                        mSeekType = DLNA_SEEK_TYPE_BYTE_ONLY;
                        Log.d(TAG, "mSeekType is DLNA_SEEK_TYPE_BYTE_ONLY");
                        break;
                    case DLNA_SEEK_TYPE_TIME_ONLY:
                        mSeekType = DLNA_SEEK_TYPE_TIME_ONLY;
                        Log.d(TAG, "mSeekType is DLNA_SEEK_TYPE_TIME_ONLY");
                        break;
                    case DLNA_SEEK_TYPE_BYTE_AND_TIME:
                        mSeekType = DLNA_SEEK_TYPE_BYTE_AND_TIME;
                        Log.d(TAG, "mSeekType is DLNA_SEEK_TYPE_BYTE_AND_TIME");
                        break;
                    case DLNA_SEEK_TYPE_UNKNOWN:
                        mSeekType = DLNA_SEEK_TYPE_UNKNOWN;
                        Log.d(TAG, "mSeekType is DLNA_SEEK_TYPE_UNKNOWN");
                        break;
                    default:
                        mSeekType = DLNA_SEEK_TYPE_NONSUPPORTED;
                        Log.d(TAG, "mSeekType is DLNA_SEEK_TYPE_NONSUPPORTED");
                        break;
                }

                Log.d(TAG, "mSeekType = " + mSeekType + ", lastBytePosition = " + lastPositionUs);

                // Built after the mapping so CachedSource receives the mapped seek type rather
                // than the raw one.
                cachedSource = new CachedSource(inputStream, streamDataSource, fileSize,
                        mSeekType);
                // check seek request
                if (lastPositionUs != 0) {
                    // send seek request
                    if (mSeekType == DLNA_SEEK_TYPE_TIME_ONLY) {
                        long seektime = lastPositionUs / 1000000;
                        if (Loadable_FLG_DMR == mLoadable_FLG) {
                            cachedSource.timeSeek(1L);
                            Log.d(TAG, "timeSeek");
                        }
                    } else if (mSeekType == DLNA_SEEK_TYPE_BYTE_ONLY
                            || mSeekType == DLNA_SEEK_TYPE_BYTE_AND_TIME) {
                        if (Loadable_FLG_DMR == mLoadable_FLG) {
                            cachedSource.byteSeek(1L);
                        }
                    }
                }
            } catch (Exception ex) {
                Log.e(TAG, "getmSeekType(): call inputStream.getmSeekType(), exception happened!"
                        + ex.toString());
                // Without a seek type from the stream it is still read, with the default one.
                if (cachedSource == null) {
                    cachedSource = new CachedSource(inputStream, streamDataSource, fileSize, mSeekType);
                }
            }
        } else if (mInputStream instanceof SmbFileInputStream) {
            // SMB files are treated as byte-seekable
            cachedSource = new CachedSource(inputStream, streamDataSource, fileSize, DLNA_SEEK_TYPE_BYTE_ONLY);
        } else {
            Log.e(TAG, "Not expected network type");
            // other streams are treated as byte-seekable too
            cachedSource = new CachedSource(inputStream, streamDataSource, fileSize, DLNA_SEEK_TYPE_BYTE_ONLY);
        }
    }

    public final void cancelLoad() {
        Log.d(TAG, "cancelLoad");
        // Set before taking the lock, so load sees true when it rechecks its loop condition after
        // the signal below.
        isCanceled = true;
        loaderLock.lock();
        cachedSource.quit();
        loaderCondition.signal();
        loaderLock.unlock();
    }

    public final boolean isLoadCanceled() {
        return isCanceled;
    }

    public final void load() throws IOException, InterruptedException {
        Log.d(TAG, "load");
        // Loading starts before the wait, so readAt calls can already fail and set readFailed; the
        // loop condition then skips waiting entirely.
        cachedSource.startLoading();
        try {
            loaderLock.lock();
            // Returns once cancelLoad or a negative readAt result has signalled, also when that was
            // before this wait; an interrupt or other exception is logged and load returns normally.
            while (!isCanceled && !readFailed) {
                loaderCondition.await();
            }
        } catch (Exception ex) {
            Log.e(TAG, "Exception: load(), ex: " + ex.getMessage());
            return;
        } finally {
            loaderLock.unlock();
            // Runs in finally, so it applies even after the catch returns: if the last read
            // equalled STATUS_DMS_BUSY, load ends with an IOException instead of normally.
            if (loaderResult == CachedSource.STATUS_DMS_BUSY) {
                Log.e(TAG, "loaderResult == STATUS_DMS_BUSY.");
                throw new IOException("dms busy");
            }
        }
    }

    /**
     * Synchronized on this so reads do not overlap on cachedSource and loaderResult reflects one
     * call. A negative result also ends load's wait, and the same value is returned either way.
     */
    public int readAt(long position, byte[] buffer, int length) {
        long now = System.currentTimeMillis();
        synchronized (this) {
            loaderResult = cachedSource.readAt(position, buffer, length);
            if (loaderResult < 0) {
                loaderLock.lock();
                readFailed = true;
                loaderCondition.signal();
                loaderLock.unlock();
                return loaderResult;
            }
            return loaderResult;
        }
    }

    public void seekTo(long seekTimeUs) {
        Log.d(TAG, "seekTo(Us): " + seekTimeUs);

        // Only DMR mode goes past this check; any other flag value returns here after logging.
        if (Loadable_FLG_DMR == mLoadable_FLG) {
            Log.d(TAG, "Loadable_FLG_DMR");
        } else {
            Log.d(TAG, "skip seekTo");
            return;
        }

        if (mSeekType == DLNA_SEEK_TYPE_TIME_ONLY) {
            long seekTimeSeq = seekTimeUs / 1000000;
            if (mInputStream instanceof ContentInputStream) {
                // nothing to do for DLNA stream
            } else if (mInputStream instanceof SmbFileInputStream) {
                // nothing to do for SMB file
            }
        } else if (mSeekType == DLNA_SEEK_TYPE_BYTE_ONLY) {
        }
        if (DLNA_SEEK_TYPE_TIME_ONLY != mSeekType &&
                DLNA_SEEK_TYPE_BYTE_ONLY != mSeekType) {
        }

    }

    /**
     * Because the flag is static, it changes the mode for all instances. Constructors read it to
     * decide on an initial seek, so it must be set before construction to affect that.
     */
    public static void setLoadableFlag(int flg) {
        Log.d(TAG, "setLoadableFlag: " + flg);
        mLoadable_FLG = flg;
        if (Loadable_FLG_DMR == mLoadable_FLG) {
            Log.d(TAG, "setLoadableFlag to Loadable_FLG_DMR");
        } else {
            Log.d(TAG, "setLoadableFlag to Loadable_FLG_other");
        }
        // Forwarded so CachedSource uses the same mode as this class.
        CachedSource.setLoadableFlag(mLoadable_FLG);
    }

}
