/*
 * Presents a sequential network stream (a DLNA ContentInputStream, an SMB stream or any other
 * stream from StreamDataSource) to the media framework as a random-access source. Framework reads
 * come in through readAtV22 or readAtV23. Each is first checked against the volatile
 * currentStatus, which tryDisconnect, tryResume and seekTo set. A read at the last byte position
 * is answered with a duration record; any other read goes to a DLNAStreamLoadable that a Loader
 * runs and that is created lazily by the first read, seek or resume. For PCM audio, a synthesized
 * 44-byte WAV header is placed in front of the stream and all offsets are shifted by it. When
 * loading completes, the next read reopens the stream and restarts the loadable.
 */
package com.mediatek.mmp;

import android.os.Looper;
import android.util.Log;

import com.google.android.exoplayer.upstream.FrameworkDataSource;
import com.google.android.exoplayer.upstream.Loader;
import com.google.android.exoplayer.util.Assertions;
import com.google.android.exoplayer.util.MtkDebugLogUtil;
import com.mediatek.dlna.object.ContentInputStream;
import com.mediatek.mmp.util.PcmMediaInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import jcifs.smb.SmbFileInputStream;

public class DLNAFrameworkDataSource extends FrameworkDataSource implements Loader.Callback {
    private static final String TAG = "DLNAFrameworkDataSource";
    /**
     * Category passed to MtkDebugLogUtil.log for the per-read traces.
     */
    private static final int LOG_TYPE = 64;
    /**
     * Factory for the stream; a fresh stream is opened from it each time the current one is
     * reopened, rewound or rebuilt after close.
     */
    private final StreamDataSource mDataSource;
    private final boolean isPcmAudio;
    private final PcmMediaInfo pcmMediaInfo;
    /**
     * Background reader that serves readAtInternal; created lazily and set to null only when
     * closeInternal cancels an active load.
     */
    private DLNAStreamLoadable loadable;
    /**
     * Runs the loadable; closeInternal sets it to null, and readAtInternal, seekTo and tryResume
     * create a new one on demand.
     */
    private Loader loader;
    /**
     * Looper of the constructing thread, handed to every startLoading call so that the Loader
     * callbacks below are delivered on it.
     */
    private final Looper myLooper;
    /**
     * Size reported to the framework; for PCM it includes the 44-byte header. Position mFileSize -
     * 1 doubles as the marker for a duration query.
     */
    private long mFileSize = 0;
    /**
     * Whole seconds parsed from the DLNA duration string; stays 0 for non-DLNA streams or when the
     * server gives no duration.
     */
    private int mDuration = 0;
    /**
     * Decides what tryDisconnect does: streams that support stalling are kept open, the others are
     * closed.
     */
    private boolean isStallingSupport;
    private boolean isDlna;
    private InputStream mInputStream;
    private long fileSizeMax = Integer.MAX_VALUE;
    /**
     * Set by onLoadCompleted; the next readAtInternal reopens the stream, restarts loading and
     * clears it.
     */
    private boolean isCompleted;
    /**
     * Starts as byte-and-time (3); only the DLNA branch of the constructor changes it, so SMB and
     * other streams keep 3.
     */
    private int mSeekType = 3;
    /**
     * Start position for the next DLNAStreamLoadable that gets created; each creation site resets
     * it to 0 except the one in seekTo.
     */
    private volatile long lastPositionUs;
    private byte[] wavHeaderForPcm;
    /**
     * Written by seekTo, tryResume and tryDisconnect and read inside synchronized blocks by the
     * readAt entry points; volatile so writes from another thread are seen.
     */
    private volatile int currentStatus;
    private static final int SOURCE_STATUS_NORMAL = 0; //error-free and with resource
    private static final int SOURCE_STATUS_DISCONNECTED = -1; // disconnected but with source
    private static final int WAV_HEADER_SIZE = 44;
    /**
     * Seek capability codes as returned by ContentInputStream.getseektype; the constructor maps
     * them onto these values.
     */
    private static final int DLNA_SEEK_TYPE_UNKNOWN = 13;
    private static final int DLNA_SEEK_TYPE_NONSUPPORTED = 0;
    private static final int DLNA_SEEK_TYPE_BYTE_ONLY = 1;
    private static final int DLNA_SEEK_TYPE_TIME_ONLY = 2;
    private static final int DLNA_SEEK_TYPE_BYTE_AND_TIME = 3;
    /**
     * Whence values for byteSeekStream; any other value takes its seek-to-end branch.
     */
    private static final int SEEK_BEGIN = 1;
    private static final int SEEK_CUR = 2;
    /**
     * 256 KiB. It is the chunk size for skipStream, and forward seeks shorter than four times this
     * (1 MiB) skip on the open stream instead of reopening it.
     */
    private static final int STREAM_BUF_SIZE = 262144;
    private byte[] mStreamReadBuffer = null;
    private int mStreamReadBufferSize = STREAM_BUF_SIZE;
    /**
     * Byte position of mInputStream as tracked by byteSeekStream; it advances by what skip
     * actually reports.
     */
    private long mStreamCurPos = 0;
    /**
     * Held around direct stream reads and seeks in readStream and readAtInternal_normal; being
     * reentrant, readStream can take it again inside readAtInternal_normal.
     */
    private final Lock loaderLock = new ReentrantLock();
    private final Condition loaderCondition = loaderLock.newCondition();
    /**
     * The PCM header is built before the size is worked out. The Loader is created here but not
     * started, and the first stream is opened and probed to learn duration, seek type and stalling
     * support.
     */
    public DLNAFrameworkDataSource(StreamDataSource dataSource, PcmMediaInfo mediaInfo) {
        super(dataSource);
        mDataSource = dataSource;
        isCompleted = false;
        pcmMediaInfo = mediaInfo;
        isPcmAudio = mediaInfo != null ? true : false;
        currentStatus = SOURCE_STATUS_NORMAL;
        Log.i(TAG, "isPcmAudio = " + isPcmAudio);

        if (isPcmAudio) {
            genWavHeaderForPcmAudio(mediaInfo);
        }

        // For PCM the header is counted into the size: a 1000-byte stream is reported as 1044
        // bytes.
        this.mFileSize = isPcmAudio ? (dataSource.getSize() + WAV_HEADER_SIZE) : dataSource.getSize();
        Log.i(TAG, "fileSize = " + mFileSize);
        if (0 == mFileSize) {
            mFileSize = fileSizeMax;
            Log.i(TAG, "fileSize Change to MAX: " + mFileSize);
        }

        loader = new Loader("Loader: Input Stream");
        // Looper.myLooper() returns null if the constructing thread has no looper.
        myLooper = Looper.myLooper();
        mInputStream = dataSource.newInputStream();

        if (mInputStream instanceof ContentInputStream) {
            try {
                Log.i(TAG, "");
                isDlna = true;
                // Read first, so it keeps its value even if the duration parsing below throws.
                isStallingSupport = ((ContentInputStream) (mInputStream)).getstallingsupport();
                Log.i(TAG, "isStallingSupport = " + isStallingSupport);
                ContentInputStream.MediaInfo info = new ContentInputStream.
                        MediaInfo(Objects.requireNonNull((ContentInputStream) mInputStream));
                if (info.getDuration() != null) {
                    // Expects at least three colon-separated fields. For example "1:02:03" gives
                    // 1*3600 + 2*60 + 3 = 3723 seconds.
                    String[] sSpec = info.getDuration().split(":");
                    Log.i(TAG, "getDuration(string mode) = " + info.getDuration());
                    // Servers send the seconds with a fraction ("0:01:30.500"), which whole seconds drop.
                    mDuration = Integer.parseInt(sSpec[0]) * 60 * 60 + Integer.parseInt(sSpec[1]) * 60
                            + Integer.parseInt(sSpec[2].split("\\.")[0]);
                    Log.i(TAG, "duration(s) = " + mDuration);
                } else {
                    mDuration = 0;
                    Log.w(TAG, "getDuration(string mode) return null, duration = 0");
                }

                // Codes 8 and 12, and any unlisted code, are treated as non-seekable; only 1, 2, 3
                // and 13 keep a seek capability.
                switch (((ContentInputStream) (mInputStream)).getseektype()) {
                    case DLNA_SEEK_TYPE_NONSUPPORTED:
                    case 8:
                    case 12:
                        mSeekType = DLNA_SEEK_TYPE_NONSUPPORTED;
                        Log.d(TAG, "seekType is DLNA_SEEK_TYPE_NONSUPPORTED");
                        break;
                    case DLNA_SEEK_TYPE_BYTE_ONLY:
                        mSeekType = DLNA_SEEK_TYPE_BYTE_ONLY;
                        Log.d(TAG, "seekType is DLNA_SEEK_TYPE_BYTE_ONLY");
                        break;
                    case DLNA_SEEK_TYPE_TIME_ONLY:
                        mSeekType = DLNA_SEEK_TYPE_TIME_ONLY;
                        Log.d(TAG, "seekType is DLNA_SEEK_TYPE_TIME_ONLY");
                        break;
                    case DLNA_SEEK_TYPE_BYTE_AND_TIME:
                        mSeekType = DLNA_SEEK_TYPE_BYTE_AND_TIME;
                        Log.d(TAG, "seekType is DLNA_SEEK_TYPE_BYTE_AND_TIME");
                        break;
                    case DLNA_SEEK_TYPE_UNKNOWN:
                        mSeekType = DLNA_SEEK_TYPE_UNKNOWN;
                        Log.d(TAG, "seekType is DLNA_SEEK_TYPE_UNKNOWN");
                        break;
                    default:
                        mSeekType = DLNA_SEEK_TYPE_NONSUPPORTED;
                        Log.d(TAG, "seekType is DLNA_SEEK_TYPE_NONSUPPORTED");
                        break;
                }
                Log.d(TAG, "seekType = " + mSeekType);
            } catch (Exception ex) {
                Log.e(TAG, "getSeekType(): call mInputStream.getstallingsupport(), exception happened!" + ex.toString());
            }
        } else if (mInputStream instanceof SmbFileInputStream) {
            Log.i(TAG, "it is Samba case");
            // Non-DLNA streams are assumed to survive a stall, so tryDisconnect never closes them;
            // their duration stays 0.
            isStallingSupport = true;
            isDlna = false;
        } else {
            Log.i(TAG, "it is default case");
            isStallingSupport = true;
            isDlna = false;
        }
    }

    /**
     * Read entry for the older framework signature, which fills buffer from index 0. While
     * disconnected it returns -1 without touching the stream.
     */
    protected int readAtV22(long offset, byte[] buffer, int size) {
        synchronized (this) {
            if (currentStatus == SOURCE_STATUS_DISCONNECTED) {
                MtkDebugLogUtil.log(TAG, "readAtV22, return -1, currentStatus = " + currentStatus, LOG_TYPE);
                return -1;
            }
        }

        // A read at the last byte position with room for 16 bytes is treated as a duration query,
        // not a data read. DLNA gets 8 zero bytes followed by the duration in milliseconds (90 s
        // gives 90000); other streams get 0 bytes.
        if (offset == (mFileSize - 1) && size >= 16) {// play duration info
            Log.d(TAG, "offset == fileSize - 1 && size >= 16, get duration");
            if (isDlna) {
                System.arraycopy(convLongToByteArray(0), 0, buffer, 0, 8);
                System.arraycopy(convLongToByteArray(mDuration * 1000), 0, buffer, 8, 8);
                return 16;
            } else {
                return 0;
            }
        } else {
            return readAtInternal(offset, buffer, size);
        }
    }

    /**
     * Entry for the newer signature, which adds a destination offset into buffer; the disconnect
     * check and the duration query behave as in readAtV22.
     */
    protected int readAtV23(long position, byte[] buffer, int offset, int size) {
        synchronized (this) {
            if (currentStatus == SOURCE_STATUS_DISCONNECTED) {
                MtkDebugLogUtil.log(TAG, "readAtV23, return -1, currentStatus = " + currentStatus, LOG_TYPE);
                return -1;
            }
        }

        if (position == (mFileSize - 1) && size >= 16) {// play duration info
            Log.d(TAG, "position == fileSize - 1 && size >= 16, get duration");
            if (isDlna) {
                // When a DLNA server can byte-seek but gave no duration, the answer is 0 bytes
                // rather than a record holding a zero duration.
                if (mDuration == 0 && (mSeekType == DLNA_SEEK_TYPE_BYTE_ONLY || mSeekType == DLNA_SEEK_TYPE_BYTE_AND_TIME)) {
                    return 0;
                }
                System.arraycopy(convLongToByteArray(0), 0, buffer, 0, 8);
                System.arraycopy(convLongToByteArray(mDuration * 1000), 0, buffer, 8, 8);
                return 16;
            } else {
                return 0;
            }
        } else {
            // readAtInternal always writes from index 0, so the data lands in a scratch array, and
            // only the ret bytes actually read are copied to buffer at offset.
            byte[] bufferTemp = new byte[size];
            MtkDebugLogUtil.log(TAG, "readAtV23, position=" + position + ", offset=" + offset + ", size=" + size, LOG_TYPE);
            int ret = readAtInternal(position, bufferTemp, size);
            if (ret > 0) {
                System.arraycopy(bufferTemp, 0, buffer, offset, ret);
            }
            return ret;
        }
    }

    /**
     * Packs the low 32 bits big-endian into bytes 0-3 and the high 32 bits big-endian into bytes
     * 4-7. For example 90000 (0x15F90) becomes 00 01 5F 90 00 00 00 00.
     */
    private byte[] convLongToByteArray(long value) {
        byte[] b = new byte[8];

        b[3] = (byte) (value & 0xff);
        value >>= 8;
        b[2] = (byte) (value & 0xff);
        value >>= 8;
        b[1] = (byte) (value & 0xff);
        value >>= 8;
        b[0] = (byte) (value & 0xff);
        value >>= 8;

        b[7] = (byte) (value & 0xff);
        value >>= 8;
        b[6] = (byte) (value & 0xff);
        value >>= 8;
        b[5] = (byte) (value & 0xff);
        value >>= 8;
        b[4] = (byte) (value & 0xff);

        return b;
    }

    /**
     * Maps a byte offset linearly onto the duration, in mDuration units (seconds). For example
     * offset 522 of 1044 bytes with a 90 s duration gives 45.
     */
    private long convertOffsetToTimeUs(long offset) {
        return (offset * mDuration) / mFileSize;
    }

    /**
     * Moves mInputStream to a new byte position, either by skipping forward or by closing,
     * reopening and skipping from 0, because the stream cannot rewind. It returns the resulting
     * mStreamCurPos, or 0 if there is no data source or stream.
     */
    private long byteSeekStream(int whence, long offset) {
        Log.i(TAG, "byteSeekStream Enter ");
        if (mDataSource == null || mInputStream == null) {
            Log.e(TAG, "seekStream(): mDataSource==null");
            return 0;
        }
        if (whence == SEEK_CUR) {
            Log.i(TAG, "whence == SEEK_CUR ");
            if (offset == 0) {
                Log.i(TAG, "offset == 0 ");
                return 0;
            }
            // A backward move reopens the stream and skips from the start to the target. For
            // example, position 5000 with offset -2000 reopens and skips 3000; a target before 0
            // is clamped to 0.
            if (offset < 0)// seek backward
            {
                Log.i(TAG, "offset < 0 ");
                try {
                    mStreamCurPos += offset;

                    if (mStreamCurPos < 0) {
                        mStreamCurPos = 0;
                    }
                    if (mInputStream != null) {
                        Log.i(TAG, "seekStream(): 1 call this.mInputStream.close()");
                        mInputStream.close();
                    }
                    mInputStream = mDataSource.newInputStream();
                    try {
                        // skip may move fewer bytes than asked, so the position becomes what skip
                        // returns, not the requested target.
                        mStreamCurPos = mInputStream.skip(mStreamCurPos);
                    } catch (Exception ex) {
                        Log.i(TAG, "seekStream(): Exception 1");
                        mStreamCurPos += skipStream(offset);
                    }
                    Log.i(TAG, "return mStreamCurPos 2 " + mStreamCurPos);
                    return mStreamCurPos;
                } catch (IOException ex) {
                    Log.i(TAG, "seekStream(): Exception 2");
                    Log.i(TAG, "return mStreamCurPos 3 " + mStreamCurPos);
                    return mStreamCurPos;
                }
            } else //seek forward
            {
                Log.i(TAG, "offset > 0");
                try {
                    // Forward relative move: the position grows by the count skip actually
                    // reports.
                    mStreamCurPos += mInputStream.skip(offset);
                } catch (Exception ex) {
                    Log.i(TAG, "seekStream(): Exception 3");
                    mStreamCurPos += skipStream(offset);
                }
                Log.i(TAG, "return mStreamCurPos 4 " + mStreamCurPos);
                return mStreamCurPos;
            }
        } else if (whence == SEEK_BEGIN) {
            if (mStreamCurPos == offset) {
                return mStreamCurPos;
            }
            // For a short forward gap the open stream is kept. For example, position 0 to offset
            // 500000 (under 1048576) skips in place, while offset 2000000 or any backward target
            // takes the reopen path.
            if ((offset > mStreamCurPos) && ((offset - mStreamCurPos) < STREAM_BUF_SIZE * 4)) {
                if (mInputStream == null) {
                    mInputStream = mDataSource.newInputStream();
                }

                try {
                    mStreamCurPos += mInputStream.skip(offset - mStreamCurPos);
                } catch (Exception ex) {
                    Log.i(TAG, "seekStream(): Exception " + "skip");
                    mStreamCurPos += skipStream(offset);
                }
                Log.i(TAG, "return mStreamCurPos 6" + mStreamCurPos);
                return mStreamCurPos;
            } else {
                try {
                    // Reset before reopening, so if reopening or skipping throws, the reported
                    // position is 0.
                    mStreamCurPos = 0;
                    if (mInputStream != null) {
                        Log.i(TAG, "seekStream(): 2 call this.mInputStream.close()");
                        mInputStream.close();
                    }
                    mInputStream = mDataSource.newInputStream();
                    try {
                        mStreamCurPos += mInputStream.skip(offset);
                    } catch (Exception ex) {
                        Log.i(TAG, "seekStream(): Exception 4");
                        mStreamCurPos += skipStream(offset);
                    }
                    Log.i(TAG, "return mStreamCurPos 7 " + mStreamCurPos);
                    return mStreamCurPos;
                } catch (Exception ex) {
                    Log.i(TAG, "seekStream(): Exception 5");
                    Log.i(TAG, "return mStreamCurPos 8 " + mStreamCurPos);
                    return mStreamCurPos;
                }
            }
        } else {
            Log.i(TAG, "whence else, suppose not here");
            // Only a negative offset with a known size is handled here. The target is taken as
            // mFileSize whatever the offset, and is reached by skipping in place when it lies less
            // than 1 MiB ahead, otherwise by reopening.
            if ((mFileSize > 0) && (offset < 0))// still support whence==SEEK_END
            {
                if (mInputStream == null) {
                    mInputStream = mDataSource.newInputStream();
                }
                long pos = mFileSize; //suppose totalMediaLength == FileSize
                Log.i(TAG, "seekStream(): else pos = " + pos);

                if ((pos >= mStreamCurPos && (pos - mStreamCurPos) < STREAM_BUF_SIZE * 4)) {
                    try {
                        mStreamCurPos += mInputStream.skip(pos - mStreamCurPos);
                    } catch (Exception ex) {
                        mStreamCurPos += skipStream(pos - mStreamCurPos);
                        Log.i(TAG, "seekStream Exception 6");
                    }
                    Log.i(TAG, "return mStreamCurPos 9 " + mStreamCurPos);
                    return mStreamCurPos;
                } else {
                    if (mInputStream == null) {
                        try {
                            Log.i(TAG, "seekStream(): 3 call this.mInputStream.close()");
                            mInputStream.close();
                        } catch (IOException e) {
                            Log.i(TAG, "seekStream():IOException()");
                        }
                    }
                    mInputStream = mDataSource.newInputStream();
                    mStreamCurPos = 0;
                    if (pos > 0) {
                        try {
                            mStreamCurPos = mInputStream.skip(pos);
                        } catch (Exception ex)
                        {
                            mStreamCurPos = skipStream(pos);
                            Log.i(TAG, "seekStream(): Exception 7");
                        }
                    }
                    Log.i(TAG, "return mStreamCurPos 10" + mStreamCurPos);
                    return mStreamCurPos;//dirty code for ASFX(encounter when whence=Seek_END), suppose not here
                }
            } else {
                Log.i(TAG, "return mStreamCurPos 11" + mStreamCurPos);
                return mStreamCurPos;
            }
        }
    }

    /**
     * Advances the stream by reading and discarding size bytes in chunks of mStreamReadBufferSize,
     * with a new buffer allocated for each chunk. For example, 600000 reads 262144, 262144 and
     * then 75712. It returns the count of the last read, or the first non-positive result from
     * readStream.
     */
    private long skipStream(long size) {
        if (mDataSource == null || mInputStream == null) {
            Log.e(TAG, "skipStream(): mDataSource==null");
            return 0;
        }
        if (size == 0) {
            return 0;
        }
        if (mInputStream == null) {
            mInputStream = mDataSource.newInputStream();
        }
        long ret = 0;
        int retInt = 0;
        if (size > mStreamReadBufferSize) {
            do {
                retInt = 0;
                if (mStreamReadBuffer == null) {
                    mStreamReadBuffer = new byte[mStreamReadBufferSize];
                }
                ret = readStream(mStreamReadBuffer, mStreamReadBufferSize);
                mStreamReadBuffer = null;
                if (ret <= 0) {
                    mStreamReadBuffer = null;
                    return ret;
                }
                size -= ret;
            }
            while (size > mStreamReadBufferSize);

            if (mStreamReadBuffer == null) {
                mStreamReadBuffer = new byte[(int) size];
            }
            ret = readStream(mStreamReadBuffer, (int) size);
            mStreamReadBuffer = null;

            if (ret < 0) {
                retInt = -1;
            } else if (ret == 0) {
                retInt = 0;
            } else {
                retInt = 1;
            }
        } else {
            if (mStreamReadBuffer == null) {
                mStreamReadBuffer = new byte[(int) size];
            }
            ret = readStream(mStreamReadBuffer, (int) size);
            mStreamReadBuffer = null;
        }

        mStreamReadBuffer = null;
        return ret;
    }

    /**
     * Fills buffer from index 0 with up to size bytes, under loaderLock. It stops early and
     * returns the partial count when a read yields 0 or less, and returns -2 on IOException, so
     * the result can be less than size.
     */
    private int readStream(byte[] buffer, int size) {
        int result = 0;
        int ret = 0;
        Log.i(TAG, "read Enter size=" + size);
        loaderLock.lock();
        if (mDataSource == null || mInputStream == null) {
            Log.e(TAG, "xutong readStream(): mDataSource==null");
            return 0;
        } else {
            if (mInputStream == null) {
                Log.e(TAG, "xutong mInputStream == null");
                mInputStream = mDataSource.newInputStream();
            }

            try {
                int loopcount = 0;
                do {
                    if (mDataSource == null || mInputStream == null) {
                        Log.e(TAG, "xutong readStream(): mDataSource==null happen.");
                        return 0;
                    }

                    // Each call continues at the index where the previous one stopped, so the
                    // partial reads end up contiguous in buffer.
                    ret = mInputStream.read(buffer, result, size - result);
                    Log.i(TAG, "xutong mInputStream.read ret:" + ret);
                    if (ret <= 0) {
                        Log.i(TAG, "xutong read(" + size + "): ret<=0, result=" + result);
                        Log.i(TAG, "xutong Read Leave 1");
                        return result;
                    }
                    result += ret;
                    Log.i(TAG, "xutong result:" + result);
                    if (result == size) {
                        Log.i(TAG, "xutong result == size break");
                        break;
                    }
                    Log.i(TAG, "xutong loopcount " + loopcount);
                    // loopcount is 0, 1 and then 2 after the first, second and third reads, so at
                    // most three read calls are made per readStream even if size is not reached.
                    if (loopcount >= 2) {
                        Log.i(TAG, "xutong loopcount >=5 break");
                        break;
                    }

                    loopcount++;
                }
                while (result < size);
                Log.i(TAG, "xutong result:" + result);

            } catch (IOException e) {
                Log.e(TAG, "xutong read(" + size + "): Exception Happen result = " + -2);
                Log.i(TAG, "xutong Read Leave 2");
                return -2;//IOException
            }
        }
        loaderLock.unlock();
        return result;
    }

    /**
     * Reads straight from mInputStream without the loadable, after placing the stream according to
     * the seek type. Time-only servers get a timeskip to the interpolated time. Byte-seek servers
     * get a relative skip of position bytes from the current stream position. Non-seekable and
     * unknown types read from wherever the stream currently is.
     */
    private int readAtInternal_normal(long position, byte[] buffer, int size) {
        synchronized (this) {
            if (DLNA_SEEK_TYPE_TIME_ONLY == mSeekType) { /*time seek case*/
                Log.e(TAG, "DLNA_SEEK_TYPE_TIME_ONLY timeskip");
                loaderLock.lock();
                long timeS = convertOffsetToTimeUs(position);
                // Negative times, which arise only from a negative position, skip the timeskip and
                // read from the current position.
                if (timeS >= 0) {
                    try {
                        ((ContentInputStream) mInputStream).timeskip(timeS, 0);
                        Log.d(TAG, "skipInputStream timeskip to: " + timeS);
                    } catch (Exception ex) {
                        Log.e(TAG, "timeskip(): exception happened! ex:" + ex.toString());
                    }
                }
                loaderLock.unlock();
            } else if (DLNA_SEEK_TYPE_BYTE_AND_TIME == mSeekType || DLNA_SEEK_TYPE_BYTE_ONLY == mSeekType) {
                loaderLock.lock();
                byteSeekStream(SEEK_CUR, position);
                loaderLock.unlock();
            }
            return readStream(buffer, size);
        }
    }

    /**
     * Creates the stream, the Loader and the loadable if any is missing, and serves the read from
     * the loadable. Offsets at or beyond mFileSize return -1.
     */
    private int readAtInternal(long offset, byte[] buffer, int size) {
        if (mInputStream == null) {
            mInputStream = mDataSource.newInputStream();
            Assertions.checkArgument(mInputStream != null, "newInputStream fail!");
        }
        if (loader == null) {
            loader = new Loader("Loader: Input Stream");
        }
        // The first read starts background loading at lastPositionUs and consumes it, so later
        // re-creations start at 0 unless tryResume sets it again.
        if (loadable == null) {
            loadable = new DLNAStreamLoadable(mInputStream, mDataSource, mFileSize, lastPositionUs);
            lastPositionUs = 0;
            loader.startLoading(myLooper, loadable, this);
        }
        if (offset >= mFileSize) {
            Log.i(TAG, "offset:" + offset);
            Log.i(TAG, "fileSize:" + mFileSize);
            Log.i(TAG, "offset >= mFileSize return 001");
            return -1;
        }
        // After completion the old stream is closed and a new one is opened; a new loadable at
        // lastPositionUs is started on it, so reads past completion still get data.
        if (isCompleted) {
            if (mInputStream != null) {
                try {
                    mInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mInputStream = mDataSource.newInputStream();
            if (loadable != null) {
                loadable = new DLNAStreamLoadable(mInputStream, mDataSource, mFileSize, lastPositionUs);
                lastPositionUs = 0;
            }

            loader.startLoading(myLooper, loadable, this);
            isCompleted = false;
        }
        // Bytes 0-43 come from the synthesized header; stream offset o >= 44 maps to o - 44 in the
        // PCM data.
        if (isPcmAudio) {
            if (offset >= WAV_HEADER_SIZE) {
                return loadable.readAt(offset - WAV_HEADER_SIZE, buffer, size);
            } else if (size <= WAV_HEADER_SIZE - offset) {
                System.arraycopy(wavHeaderForPcm, (int) offset, buffer, 0, size);
                return size;
            } else {
                // A read that straddles the header, for example offset 40 and size 100, returns 4
                // header bytes followed by up to 96 PCM bytes from data position 0. A negative PCM
                // result is returned as is, without the header bytes.
                int offSet = (int) offset;
                int headBytes = WAV_HEADER_SIZE - offSet;
                int pcmBytes = size - headBytes;
                byte[] data = new byte[pcmBytes];
                int pcmSize = 0;

                pcmSize = loadable.readAt(0, data, pcmBytes);
                if (pcmSize < 0) {
                    return pcmSize;
                } else {
                    System.arraycopy(wavHeaderForPcm, offSet, buffer, 0, headBytes);
                    System.arraycopy(data, 0, buffer, headBytes, pcmSize);
                    return headBytes + pcmSize;
                }
            }
        } else {
            return loadable.readAt(offset, buffer, size);
        }
    }

    /**
     * Applies the same zero-to-maximum substitution as the constructor before reporting the size.
     */
    @Override
    protected long getSize() {
        Log.i(TAG, "call getSize(), size = " + mFileSize);
        if (0 == mFileSize) {
            mFileSize = fileSizeMax;
            Log.i(TAG, "fileSize Change to MAX: " + mFileSize);
        }
        return mFileSize;
    }

    @Override
    protected void close() {
        Log.i(TAG, "close");
        closeInternal();
    }

    /**
     * Cancels an active load and drops its loadable; an idle loadable is kept. The stream is set
     * to null only if close succeeds. readAtInternal, seekTo and tryResume rebuild whatever is
     * null.
     */
    private void closeInternal() {
        if (loader != null && loader.isLoading()) {
            if (loadable != null) {
                loader.cancelLoading();
                loadable = null;
            }
        }
        // Dropped whether or not it is loading: its worker thread ends once the loader is collected.
        loader = null;
        if (mInputStream != null) {
            try {
                mInputStream.close();
                mInputStream = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    protected void pauseInternal() {
        if (loader != null && loader.isLoading()) {
            if (loadable != null) {
            }
        }
    }

    protected void resumeInternal() {
        if (loader != null && loader.isLoading()) {
            if (loadable != null) {
            }
        }
    }

    @Override
    public void onLoadCanceled(Loader.Loadable loadable) {
        Log.i(TAG, "onLoadCanceled");

    }

    /**
     * Delivered on myLooper; only sets the flag, and the restart happens in the next
     * readAtInternal.
     */
    @Override
    public void onLoadCompleted(Loader.Loadable loadable) {
        Log.i(TAG, "onLoadCompleted");
        isCompleted = true;
    }

    @Override
    public void onLoadError(Loader.Loadable loadable, IOException exception) {

    }

    /**
     * Makes sure the stream, the Loader and the loadable exist (a new loadable starts at
     * positionUs), marks the source normal again so reads resume, and passes the position to the
     * loadable.
     */
    public void seekTo(long positionUs) {
        Log.i(TAG, "seekTo: " + positionUs + "");
        if (mInputStream == null) {
            mInputStream = mDataSource.newInputStream();
            Assertions.checkArgument(mInputStream != null, "newInputStream fail!");
        }
        if (loader == null) {
            loader = new Loader("Loader: Input Stream");
        }
        if (loadable == null) {
            loadable = new DLNAStreamLoadable(mInputStream, mDataSource, mFileSize, positionUs);
            loader.startLoading(myLooper, loadable, this);
        }

        currentStatus = SOURCE_STATUS_NORMAL;
        loadable.seekTo(positionUs);
    }

    /**
     * A stream that supports stalling is kept open and currentStatus is not changed. Otherwise the
     * source is marked disconnected and closed, so reads return -1 until seekTo or tryResume.
     */
    public void tryDisconnect() {
        Log.i(TAG, "begin call tryDisconnect");

        if (isStallingSupport) {
            pauseInternal();
        } else {
            currentStatus = SOURCE_STATUS_DISCONNECTED;

            closeInternal();
        }
        Log.i(TAG, "end call tryDisconnect, currentStatus = " + currentStatus);
    }

    /**
     * Records positionUs as the start for the next loadable. If none exists, one is created and
     * started here at that position and the field is reset; otherwise the value waits for a later
     * re-creation in readAtInternal. Reads are then re-enabled.
     */
    public void tryResume(long positionUs) {
        Log.i(TAG, "call tryResume, positionUs = " + positionUs);
        lastPositionUs = positionUs;
        if (mInputStream == null) {
            mInputStream = mDataSource.newInputStream();
            Assertions.checkArgument(mInputStream != null, "newInputStream fail!");
        } else {
            resumeInternal();
        }
        if (loader == null) {
            loader = new Loader("Loader: Input Stream");
        }
        if (loadable == null) {
            loadable = new DLNAStreamLoadable(mInputStream, mDataSource, mFileSize, lastPositionUs);
            lastPositionUs = 0;
            loader.startLoading(myLooper, loadable, this);
        }

        currentStatus = SOURCE_STATUS_NORMAL;
    }

    /**
     * Fills the 44-byte canonical RIFF/WAVE PCM header: RIFF id and size, WAVE, a 16-byte fmt
     * chunk (format 1, channels, sample rate, byte rate, block align, bits per sample), then the
     * data id and size. Sample rate and bits are decoded from the codes in AudioPcmInfo.
     */
    private void genWavHeaderForPcmAudio(PcmMediaInfo pcmInfo) {
        wavHeaderForPcm = new byte[WAV_HEADER_SIZE];

        PcmMediaInfo.AudioPcmInfo pcmData = pcmInfo.getAudioPcmInfo();

        //write RIFF
        System.arraycopy("RIFF".getBytes(), 0, wavHeaderForPcm, 0, 4);
        //write wav size
        int wavSize = (int) pcmInfo.size + 36;
        // The RIFF size counts everything after its own 8-byte id and size field, so 1000 data
        // bytes give 1036.
        System.arraycopy(intToByte(wavSize), 0, wavHeaderForPcm, 4, 4);
        //write "WAVE"
        System.arraycopy("WAVE".getBytes(), 0, wavHeaderForPcm, 8, 4);
        //write "fmt "
        System.arraycopy("fmt ".getBytes(), 0, wavHeaderForPcm, 12, 4);

        System.arraycopy(intToByte(16), 0, wavHeaderForPcm, 16, 4);

        System.arraycopy(shortToByte((short) 1), 0, wavHeaderForPcm, 20, 2);

        int channel = pcmData.channelNumber;
        // Channel count is written as a single low byte followed by a zero.
        System.arraycopy(new byte[]{(byte) channel, 0}, 0, wavHeaderForPcm, 22, 2);

        int sampleRate = pcmData.sampleRate;
        sampleRate = convertSampleRateToValue(sampleRate);
        System.arraycopy(intToByte(sampleRate), 0, wavHeaderForPcm, 24, 4);

        int bytePerSample = pcmData.bitsPerSample;
        bytePerSample = convertBitsPerSampleToValue(bytePerSample);

        // Byte rate = rate * channels * bits / 8. For example 48000 Hz, 2 channels and 16 bits
        // give 192000.
        int bytePerSec = ((sampleRate * channel) * bytePerSample) / 8;
        System.arraycopy(intToByte(bytePerSec), 0, wavHeaderForPcm, 28, 4);

        // Block align is copied from the media info as is, not derived from channels and bits.
        short blockAlign = pcmData.blockAlign;
        System.arraycopy(shortToByte(blockAlign), 0, wavHeaderForPcm, 32, 2);
        // Bits-per-sample field, filled with the bit count decoded above (8, 16, 20 or 24).
        System.arraycopy(shortToByte((short) bytePerSample), 0, wavHeaderForPcm, 34, 2);

        System.arraycopy("data".getBytes(), 0, wavHeaderForPcm, 36, 4);
        // Data chunk size is the PCM byte count from the media info, narrowed to int.
        System.arraycopy(intToByte((int) pcmInfo.size), 0, wavHeaderForPcm, 40, 4);
    }

    /**
     * Maps rate codes 1-11 to Hz, for example 6 to 44100; any other code is logged and becomes
     * 48000.
     */
    private int convertSampleRateToValue(int sampleRate) {
        switch (sampleRate) {
            case 1:
                sampleRate = 8000;
                break;
            case 2:
                sampleRate = 16000;
                break;
            case 3:
                sampleRate = 32000;
                break;
            case 4:
                sampleRate = 11025;
                break;
            case 5:
                sampleRate = 22050;
                break;
            case 6:
                sampleRate = 44100;
                break;
            case 7:
                sampleRate = 12000;
                break;
            case 8:
                sampleRate = 24000;
                break;
            case 9:
                sampleRate = 48000;
                break;
            case 10:
                sampleRate = 96000;
                break;
            case 11:
                sampleRate = 192000;
                break;
            default:
                Log.e(TAG, "SampleRate is error! sampleRate = " + sampleRate);
                sampleRate = 48000;
                break;
        }
        return sampleRate;
    }

    /**
     * Maps codes 1-4 to 8, 16, 20 or 24 bits; any other code is logged and becomes 16.
     */
    private int convertBitsPerSampleToValue(int bitsPerSample) {
        switch (bitsPerSample) {
            case 1:
                bitsPerSample = 8;
                break;
            case 2:
                bitsPerSample = 16;
                break;
            case 3:
                bitsPerSample = 20;
                break;
            case 4:
                bitsPerSample = 24;
                break;
            default:
                Log.e(TAG, "bitsPerSample is error! bitsPerSample = " + bitsPerSample);
                bitsPerSample = 16;
                break;
        }
        return bitsPerSample;
    }

    // Little-endian byte order, low byte first.
    private byte[] intToByte(int value) {
        // For example 1036 (0x40C) becomes 0C 04 00 00.
        byte[] bytes = new byte[4];
        bytes[0] = (byte) (0xff & value);
        bytes[1] = (byte) ((0xff00 & value) >> 8);
        bytes[2] = (byte) ((0xff0000 & value) >> 16);
        bytes[3] = (byte) ((0xff000000 & value) >> 24);
        return bytes;
    }

    /**
     * Little-endian like intToByte; for example 1 becomes 01 00.
     */
    private byte[] shortToByte(short value) {
        byte[] bytes = new byte[2];
        bytes[0] = (byte) (0xff & value);
        bytes[1] = (byte) ((0xff00 & value) >> 8);
        return bytes;
    }
}
