/*
 * Serves random-access reads of a network media stream from two in-memory page caches filled by
 * one background handler thread. The first cache follows the reader from the start of the file,
 * while the second is anchored near the end of the file, so reads near the tail land in a separate
 * region. readAt copies straight from a cache when the bytes are there; otherwise it posts a
 * request to the cache thread and blocks on mCondition until onReadCache answers. The cache thread
 * runs a self-rescheduling fetch loop that reads 32768-byte pages, pauses at a high-water mark and
 * frees pages the reader has passed, and it also carries out byte and time seeks that block their
 * callers the same way. startLoading must be called to begin fetching, and quit ends the thread
 * and wakes blocked callers.
 */
package com.mediatek.mmp;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.google.android.exoplayer.upstream.FrameworkDataSource;
import com.google.android.exoplayer.util.PriorityHandlerThread;
import com.mediatek.dlna.object.ContentInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import jcifs.smb.SmbFileInputStream;

public class CachedSource implements Handler.Callback {
    /**
     * Marks PageCache.asyncReadResult as holding no answer; readAt resets it to this after taking
     * a result.
     */
    private static final int DEFAULT_DISABLE_VALUE = -1000;
    /**
     * A region that reaches this many bytes (10 MiB) stops fetching and is flagged full in
     * onFetch.
     */
    private static final int DEFAULT_HIGHWATER_THRESHOLDBYTES = 10485760;
    /**
     * restartPrefetcherIfNecessary resumes a full region only when fewer than this many unread
     * bytes remain past lastAccessPosition.
     */
    private static final int DEFAULT_LOWWATER_THRESHOLDBYTES = 2097152;
    /**
     * Bytes asked of the stream per fetch, and the capacity of each Page buffer.
     */
    private static final int DEFAULT_PAGE_SIZE = 32768;
    /**
     * Seek capabilities passed in as seekType; UNKNOWN and NONSUPPORTED disable every byte skip,
     * and TIME_ONLY makes skipInputStream turn byte offsets into times.
     */
    private static final int DLNA_SEEK_TYPE_BYTE_AND_TIME = 3;
    private static final int DLNA_SEEK_TYPE_BYTE_ONLY = 1;
    private static final int DLNA_SEEK_TYPE_NONSUPPORTED = 0;
    private static final int DLNA_SEEK_TYPE_TIME_ONLY = 2;
    private static final int DLNA_SEEK_TYPE_UNKNOWN = 13;
    /**
     * Message codes handled on the cache thread by handleMessage.
     */
    private static final int MSG_CACHE_BYTE_SEEK = 4;
    private static final int MSG_CACHE_TIME_SEEK = 3;
    private static final int MSG_FETCH_MORE = 1;
    private static final int MSG_READ_CACHE = 2;
    /**
     * finalStatus holds OK or one of the negative codes, which readAt can also return in place of
     * a byte count; the TRY_AGAIN values only tell onReadCache to repost a request.
     */
    public static final int STATUS_BASE = 0;
    public static final int STATUS_DMS_BUSY = -2;
    public static final int STATUS_END_OF_STREAM = -1;
    public static final int STATUS_OK = 1;
    public static final int STATUS_READ_EXCEPTION = -3;
    public static final int STATUS_TRY_AGAIN = 2;
    public static final int STATUS_TRY_AGAIN_AFTER_SEEK_INTERNAL = 3;
    private static final String TAG = "CachedSource";

    private InputStream mInputStream;
    /**
     * Set by quit; handleMessage and the blocking loops in readAt, byteSeek and timeSeek test it
     * so they stop once shutdown begins.
     */
    private volatile boolean mIsQuiting;
    private volatile boolean mIsStarted;
    /**
     * True while readAt waits for the answer to its posted request.
     */
    private volatile boolean mLoading;
    /**
     * Whether a MSG_FETCH_MORE is taken to be queued, so readCacheInternal starts the loop only
     * when it is not already running.
     */
    private boolean mfetchLooping = false;
    private boolean mUseFirstPart = true;
    private boolean mInReadAt = false;
    /**
     * Read from a ContentInputStream in the constructor; with seekType NONSUPPORTED and no
     * stalling support, onFetch frees passed pages without the low-water check.
     */
    private boolean mIsStallingSupport = false;
    /**
     * True from posting a byte or time seek until the cache thread has done it. Cleared under mLock.
     */
    private boolean mSeekPending = false;
    private final int mSeekType;
    private static int mLoadable_FLG = 0;

    /**
     * One condition on mLock shared by read answers, seek completion and quit; each waiter
     * re-tests its own flag, since a signal may have been meant for another waiter.
     */
    private final Condition mCondition;
    private final long mFileSize;
    private final HandlerThread mCacheThread;
    private final Handler mHandler;
    /**
     * Region starting at the file start, or wherever seekCacheInternal re-anchors it.
     */
    private volatile PageCache globalPageCache;
    /**
     * Tail region; it stays unanchored at offset 0 until a read past mFileSize -
     * mMaxBufferSizeForPart2 anchors it through seekCacheInternal.
     */
    private volatile PageCache globalPageCache2;
    /**
     * Offset of the pending read or end of the last served one; onFetch uses it to pick the region
     * to fill.
     */
    private volatile long readAtLastAccessPosition;
    /**
     * Byte position the stream is taken to be at; fetchInternal and skipInputStream compare it
     * with the wanted position to decide how far to skip.
     */
    private long inputStreamLastReadAtByteOffset;
    /**
     * Seek targets handed from byteSeek and timeSeek to the cache thread through handleMessage.
     */
    private long mInputStreamNeedSeekByteOffset;
    private long mInputStreamNeedSeekTimeS;
    /**
     * Length of the file tail served by the second region.
     */
    private final long mMaxBufferSizeForPart2;

    /**
     * Read lock held while readAt copies; write lock while the cache thread adds or frees pages,
     * so a copy never sees a half-changed page list.
     */
    private final ReadWriteLock mPageCacheLock;
    private final FrameworkDataSource.StreamDataSource mDataSource;

    private final Lock mLock;

    /**
     * Starts the cache thread at once but queues no fetch; startLoading does that.
     */
    public CachedSource(InputStream closeableIS, FrameworkDataSource.StreamDataSource streamDataSource, long size, int seekType) {
        this.mInputStream = closeableIS;
        this.mDataSource = streamDataSource;
        this.mFileSize = size;
        this.mSeekType = seekType;
        this.mLock = new ReentrantLock();
        this.mCondition = this.mLock.newCondition();
        this.mIsStarted = false;
        this.mIsQuiting = false;
        this.globalPageCache = new PageCache(DEFAULT_PAGE_SIZE);
        this.globalPageCache2 = new PageCache(DEFAULT_PAGE_SIZE);
        this.readAtLastAccessPosition = 0L;
        this.inputStreamLastReadAtByteOffset = 0L;
        this.mInputStreamNeedSeekByteOffset = 0L;
        this.mInputStreamNeedSeekTimeS = 0L;
        // The tail is 1% of the file but at least 5242880 bytes: a 1,000,000,000-byte file gives
        // 10,000,000, a 100,000,000-byte file gives 5,242,880.
        long onePercent = this.mFileSize / 100;
        long minTailSize = 5242880;
        this.mMaxBufferSizeForPart2 = onePercent > minTailSize ? onePercent : minTailSize;
        this.mCacheThread = new PriorityHandlerThread(getClass().getSimpleName() + ":Handler", -16);
        this.mPageCacheLock = new ReentrantReadWriteLock();
        Log.d(TAG, "create CachedSource thread");
        this.mCacheThread.start();
        // The Handler is bound to the cache thread's looper, so handleMessage and everything it
        // calls run there one message at a time.
        this.mHandler = new Handler(this.mCacheThread.getLooper(), this);
        // If the query throws, mIsStallingSupport stays false.
        if (this.mInputStream instanceof ContentInputStream) {
            try {
                this.mIsStallingSupport = ((ContentInputStream) this.mInputStream).getstallingsupport();
                Log.d(TAG, "mIsStallingSupport = " + this.mIsStallingSupport);
            } catch (Exception e) {
                Log.e(TAG, "getmSeekType(): call inputStream.getstallingsupport(), exception happened!" + e.toString());
            }
        }
    }

    /**
     * Repeated calls do nothing; the first queues the first MSG_FETCH_MORE, and onFetch reposts it
     * from then on.
     */
    public void startLoading() {
        if (this.mIsStarted) {
            return;
        }
        this.mIsStarted = true;
        Log.d(TAG, "startLoading");
        this.mHandler.sendEmptyMessage(MSG_FETCH_MORE);
        this.mfetchLooping = true;
    }

    public void quit() {
        if (this.mCacheThread == null) {
            return;
        }
        Log.d(TAG, "quit");
        this.mIsQuiting = true;
        // Fetching is stopped under this object's monitor, as in the seek methods, and abort is
        // called on the two stream types that offer it.
        this.mLock.lock();
        if (this.mInputStream != null) {
            try {
                synchronized (this) {
                    this.mHandler.removeMessages(MSG_FETCH_MORE);
                    this.mfetchLooping = false;
                }
                if (this.mInputStream instanceof ContentInputStream) {
                    ((ContentInputStream) this.mInputStream).abort();
                } else if (this.mInputStream instanceof SmbFileInputStream) {
                    ((SmbFileInputStream) this.mInputStream).abortRead();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Clearing mLoading and signalling releases a readAt or seek caller blocked on mCondition;
        // both of their loops also test mIsQuiting.
        this.mLoading = false;
        this.mCondition.signal();
        this.mLock.unlock();
        // Page buffers are dropped after the lock is released; quitting the looper then discards
        // messages still queued.
        this.globalPageCache.deletePage();
        this.globalPageCache2.deletePage();
        this.mCacheThread.quit();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FETCH_MORE:
                Log.d(TAG, "MSG_FETCH_MORE");
                if (this.mIsQuiting) {
                    Log.d(TAG, "issue handle");
                    return true;
                }
                onFetch();
                return true;
            case MSG_READ_CACHE:
                ReadRequest req = (ReadRequest) msg.obj;
                try {
                    // Pointing readAtLastAccessPosition at the requested offset makes the next
                    // onFetch fill the region the reader is waiting on.
                    this.readAtLastAccessPosition = req.offset;
                    onReadCache(req);
                    return true;
                } catch (IOException e) {
                    Log.e(TAG, "onReadCache, catch IOException, e: " + e.getMessage());
                    return true;
                }
            case MSG_CACHE_TIME_SEEK:
                // Both seeks read their targets from fields set by byteSeek and timeSeek just
                // before posting.
                timeSeekInternal(this.mInputStreamNeedSeekTimeS);
                return true;
            case MSG_CACHE_BYTE_SEEK:
                byteSeekInternal(this.mInputStreamNeedSeekByteOffset);
                return true;
            default:
                Log.e(TAG, "unknown message type (" + msg.what + ")");
                return false;
        }
    }

    /**
     * Returns a byte count, -1 when offset is at or past the file size or the region's server is
     * busy, or a status code handed back by the cache thread.
     */
    public int readAt(long offset, byte[] data, int size) {
        PageCache pageCache;
        synchronized (this) {
            // Region choice and the fast copies run inside this object's monitor, which also
            // guards the fetch-message changes made by the seek methods and quit.
            boolean isFirstPart = isFirstPartOfStream(offset);
            if (isFirstPart) {
                pageCache = this.globalPageCache;
            } else {
                pageCache = this.globalPageCache2;
            }
            this.mPageCacheLock.readLock().lock();
            Log.d(TAG, "VIP readAt, isFirstPart(" + isFirstPart + ") offset " + offset + ", size " + size
                    + ", fileSize = " + this.mFileSize + ", (offset1 " + this.globalPageCache.cachedOffset + ", size1 = "
                    + this.globalPageCache.totalSize + ", offset2 = " + this.globalPageCache2.cachedOffset + ", size2 = "
                    + this.globalPageCache2.totalSize + ")");
            if (offset >= this.mFileSize) {
                this.mPageCacheLock.readLock().unlock();
                Log.d(TAG, "offset >= fileSize return -1");
                return -1;
            }
            // Example: region at 0 holding 65536 bytes; offset 1000 with size 4096 ends at 5096,
            // inside the region, so the bytes are copied directly and size is returned.
            if (offset >= pageCache.cachedOffset) {
                long endOffset = size + offset;
                if (endOffset <= pageCache.cachedOffset + pageCache.totalSize) {
                    pageCache.copy((int) (offset - pageCache.cachedOffset), data, size);
                    pageCache.lastAccessPosition = endOffset;
                    this.readAtLastAccessPosition = pageCache.lastAccessPosition;
                    this.mPageCacheLock.readLock().unlock();
                    return size;
                }
            }
            // After the region hit end of stream, a short tail is returned as it is; a result of
            // zero or less means the offset lies at or past the cached end.
            if (offset >= pageCache.cachedOffset && pageCache.finalStatus == STATUS_END_OF_STREAM) {
                int cache_offset = (int) (offset - pageCache.cachedOffset);
                int remainSize = pageCache.totalSize - cache_offset;
                Log.d(TAG, "readAt, EOS, remainSize = " + remainSize);
                if (remainSize > 0) {
                    pageCache.copy(cache_offset, data, remainSize);
                    pageCache.lastAccessPosition = offset + remainSize;
                    this.readAtLastAccessPosition = pageCache.lastAccessPosition;
                }
                this.mPageCacheLock.readLock().unlock();
                return remainSize;
            }
            this.mPageCacheLock.readLock().unlock();
            // A busy server is reported at once instead of queuing a request.
            if (pageCache.finalStatus == STATUS_DMS_BUSY) {
                Log.d(TAG, "finalStatus == STATUS_DMS_BUSY return -1");
                return -1;
            }
        }
        // The request carries the region chosen above, so the answer lands in that region's
        // asyncReadResult.
        ReadRequest req = new ReadRequest();
        req.offset = offset;
        req.data = data;
        req.size = size;
        req.pageCache = pageCache;
        req.loading = true;
        req.lock = new Object();
        Log.d(TAG, "cache is not enough, send read msg");
        this.mHandler.obtainMessage(MSG_READ_CACHE, req).sendToTarget();
        this.mLoading = true;
        // Block until the cache thread has served the request (or quit() cancels it, also when it
        // did so before mLoading was set)
        while (this.mLoading && !this.mIsQuiting) {
            try {
                this.mLock.lock();
                // The cache thread may have answered before this thread took the lock; its signal
                // is then gone, so wait only while the request is still open.
                if (req.loading && this.mLoading) {
                    this.mCondition.await();
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "readAt, catch InterruptedException, e:" + e.getMessage());
            } finally {
                // The request's own flag is copied into mLoading under req.lock, the monitor
                // onReadCache clears it under, so the loop ends once the answer is in.
                synchronized (req.lock) {
                    if (this.mLoading) {
                        this.mLoading = req.loading;
                    }
                }
                this.mLock.unlock();
            }
        }
        // This holds what onReadCache stored, a byte count or a negative status; it is reset so a
        // later waiter on this region does not read a stale answer.
        int result = pageCache.asyncReadResult;
        Log.d(TAG, "read success, size = " + result);
        pageCache.asyncReadResult = DEFAULT_DISABLE_VALUE;
        // Only a positive count moves the access positions that onFetch and
        // restartPrefetcherIfNecessary rely on.
        if (result > 0) {
            pageCache.lastAccessPosition = offset + result;
            this.readAtLastAccessPosition = pageCache.lastAccessPosition;
        }
        return result;
    }

    /**
     * Moves the underlying stream to a byte offset on the cache thread and blocks until that is
     * done; the page caches are left as they are.
     */
    public void byteSeek(long offsetByte) {
        if (DLNA_SEEK_TYPE_UNKNOWN == this.mSeekType || this.mSeekType == DLNA_SEEK_TYPE_NONSUPPORTED) {
            Log.e(TAG, "mSeekType not support skip");
            return;
        }
        synchronized (this) {
            // Pending fetches are dropped first so no queued fetch runs ahead of the skip.
            this.mHandler.removeMessages(MSG_FETCH_MORE);
            this.mfetchLooping = false;
            this.mInputStreamNeedSeekByteOffset = offsetByte;
            this.mSeekPending = true;
            Log.d(TAG, "Send message MSG_CACHE_BYTE_SEEK");
            this.mHandler.obtainMessage(MSG_CACHE_BYTE_SEEK, 0, 0).sendToTarget();
        }
        try {
            try {
                this.mLock.lock();
                // Released by the signal in byteSeekInternal after the stream was skipped, or by
                // quit(). The seek may be done before this thread takes the lock, so the wait
                // rests on mSeekPending.
                while (this.mSeekPending && !this.mIsQuiting) {
                    this.mCondition.await();
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "timeSeek, catch InterruptedException, e:" + e.getMessage());
            }
        } finally {
            this.mLock.unlock();
        }
    }

    /**
     * handleMessage passes mInputStreamNeedSeekByteOffset, the same field this method reads.
     */
    private void byteSeekInternal(long offsetByte) {
        skipInputStream(this.mInputStreamNeedSeekByteOffset);
        // Recording the new position lets the next fetchInternal compare it with the region's end
        // and skip again if they differ.
        this.inputStreamLastReadAtByteOffset = this.mInputStreamNeedSeekByteOffset;
        this.mLock.lock();
        this.mSeekPending = false;
        this.mCondition.signal();
        this.mLock.unlock();
        // The fetch loop that byteSeek stopped is restarted after the waiter is released.
        this.mHandler.sendEmptyMessageDelayed(MSG_FETCH_MORE, 0L);
        this.mfetchLooping = true;
    }

    /**
     * Same hand-off as byteSeek for a position in seconds; BYTE_ONLY streams are refused as well.
     */
    public void timeSeek(long timeS) {
        if (DLNA_SEEK_TYPE_UNKNOWN == this.mSeekType || this.mSeekType == DLNA_SEEK_TYPE_NONSUPPORTED || DLNA_SEEK_TYPE_BYTE_ONLY == this.mSeekType) {
            Log.e(TAG, "mSeekType not support timeSeek");
            return;
        }
        synchronized (this) {
            this.mHandler.removeMessages(MSG_FETCH_MORE);
            this.mfetchLooping = false;
            this.mInputStreamNeedSeekTimeS = timeS;
            this.mSeekPending = true;
            Log.d(TAG, "Send message MSG_CACHE_TIME_SEEK");
            this.mHandler.obtainMessage(MSG_CACHE_TIME_SEEK, 0, 0).sendToTarget();
        }
        try {
            try {
                this.mLock.lock();
                while (this.mSeekPending && !this.mIsQuiting) {
                    this.mCondition.await();
                }
            } catch (InterruptedException e) {
                Log.e(TAG, "timeSeek, catch InterruptedException, e:" + e.getMessage());
            }
        } finally {
            this.mLock.unlock();
        }
    }

    /**
     * A failing timeskip is only logged; the waiter is released and fetching resumes either way.
     */
    private void timeSeekInternal(long timeS) {
        try {
            ((ContentInputStream) this.mInputStream).timeskip(timeS, 0L);
            Log.d(TAG, "timeSeekInternal timeskip() to:  " + timeS);
        } catch (Exception ex) {
            Log.e(TAG, "timeskip(): exception happened! ex:" + ex.toString());
        }
        this.mLock.lock();
        this.mSeekPending = false;
        this.mCondition.signal();
        this.mLock.unlock();
        this.mfetchLooping = true;
        this.mHandler.sendEmptyMessageDelayed(MSG_FETCH_MORE, 0L);
    }

    /**
     * One step of the fetch loop: reads at most one page into the region holding
     * readAtLastAccessPosition, then decides whether and when to run again.
     */
    private void onFetch() {
        PageCache pageCache;
        boolean isFirstPart = isFirstPartOfStream(this.readAtLastAccessPosition);
        if (isFirstPart) {
            pageCache = this.globalPageCache;
        } else {
            pageCache = this.globalPageCache2;
        }
        // While the status is not OK, every pass clears fetching, so no page is read into this
        // region; seekCacheInternal is what sets the status back to OK.
        if (pageCache.finalStatus != STATUS_OK) {
            Log.d(TAG, "isFirstPart:" + isFirstPart);
            Log.d(TAG, "onFetch finalStatus:" + pageCache.finalStatus);
            pageCache.fetching = false;
        }
        if (pageCache.fetching) {
            fetchInternal(pageCache, this.readAtLastAccessPosition);
            // The region stops fetching until restartPrefetcherIfNecessary frees pages already read.
            if (pageCache.totalSize >= DEFAULT_HIGHWATER_THRESHOLDBYTES) {
                pageCache.isCacheFull = true;
                Log.d(TAG, "isFirstPart(" + isFirstPart + ") cache full, done prefetching for now");
                pageCache.fetching = false;
            }
        } else if (pageCache.isCacheFull) {
            // A full region goes to restartPrefetcherIfNecessary; the last argument skips its
            // checks for streams that can neither seek nor stall, freeing passed pages on each
            // pass.
            restartPrefetcherIfNecessary(pageCache, isFirstPart, !this.mIsStallingSupport && this.mSeekType == DLNA_SEEK_TYPE_NONSUPPORTED);
        }
        // An active region is polled again at once, an idle one every 100 ms.
        int delay = pageCache.fetching ? 0 : 100;
        boolean cancelFetchLoop = true;
        // The loop stops after a busy or read-error status, or when the first region has reached
        // end of stream; otherwise it reposts itself.
        if (pageCache.finalStatus == STATUS_DMS_BUSY || pageCache.finalStatus == STATUS_READ_EXCEPTION) {
            Log.d(TAG, "break pageCache.finalStatus" + pageCache.finalStatus);
        } else if (this.globalPageCache.finalStatus == STATUS_END_OF_STREAM) {
            Log.d(TAG, "globalPageCache.finalStatus" + this.globalPageCache.finalStatus);
        } else {
            try {
                Log.d(TAG, " sendEmptyMessage(MSG_FETCH_MORE) 006");
                this.mHandler.sendEmptyMessageDelayed(MSG_FETCH_MORE, delay);
                this.mfetchLooping = true;
            } catch (IllegalStateException e) {
            }
            cancelFetchLoop = false;
        }
        if (cancelFetchLoop) {
            this.mfetchLooping = false;
            Log.d(TAG, "isFirstPart:" + isFirstPart + "finalStatus: " + pageCache.finalStatus + " cancel fetch loop!");
        }
    }

    /**
     * Appends one page read from the stream to the region, first skipping the stream to where the
     * region's data ends.
     */
    private void fetchInternal(PageCache pageCache, long last_readAt_offset) {
        isFirstPartOfStream(this.readAtLastAccessPosition);
        Page page = pageCache.acquirePage();
        System.currentTimeMillis();
        // An empty region starts at cachedOffset; a filled one continues at cachedOffset +
        // totalSize. Example: a region at 1,000,000 holding 65536 bytes needs the stream at
        // 1,065,536, and any other recorded position triggers skipInputStream.
        if (pageCache.totalSize == 0) {
            if (pageCache.cachedOffset != this.inputStreamLastReadAtByteOffset) {
                Log.d(TAG, "skipInputStream seek stream: new cache");
                skipInputStream(pageCache.cachedOffset);
                this.inputStreamLastReadAtByteOffset = pageCache.cachedOffset;
                Log.d(TAG, "inputStreamLastReadAtByteOffset = " + this.inputStreamLastReadAtByteOffset);
            }
        } else if (pageCache.cachedOffset + pageCache.totalSize != this.inputStreamLastReadAtByteOffset) {
            Log.d(TAG, "test skipInputStream seek stream: default");
            skipInputStream(pageCache.cachedOffset + pageCache.totalSize);
            this.inputStreamLastReadAtByteOffset = pageCache.cachedOffset + pageCache.totalSize;
        }
        try {
            int size = this.mInputStream.read(page.data, 0, DEFAULT_PAGE_SIZE);
            // -1 is end of stream and -2 is taken as the server being busy; in both cases the page
            // goes back to the free list and finalStatus stops further fetching.
            if (size == -1) {
                pageCache.finalStatus = STATUS_END_OF_STREAM;
                Log.d(TAG, "pageCache.finalStatus = STATUS_END_OF_STREAM");
                pageCache.releasePage(page);
            } else if (size == -2) {
                pageCache.finalStatus = STATUS_DMS_BUSY;
                pageCache.releasePage(page);
            } else {
                // A successful read sets the status back to OK.
                pageCache.finalStatus = STATUS_OK;
                page.size = size;
                // readAt copies under the read lock, so the page and the size it adds appear together.
                this.mPageCacheLock.writeLock().lock();
                pageCache.appendPage(page);
                this.mPageCacheLock.writeLock().unlock();
                this.inputStreamLastReadAtByteOffset = pageCache.cachedOffset + pageCache.totalSize;
                Log.d(TAG, "005 inputStreamLastReadAtByteOffset = " + this.inputStreamLastReadAtByteOffset);
            }
        } catch (IOException e) {
            Log.e(TAG, "inputStream.read, catch IOException: " + e.getMessage());
            pageCache.releasePage(page);
            pageCache.finalStatus = STATUS_READ_EXCEPTION;
            Log.e(TAG, "pageCache.finalStatus = STATUS_READ_EXCEPTION");
        }
    }

    /**
     * Answers a posted ReadRequest or reposts it: 50 ms later while data is still arriving, 10 ms
     * later after a re-anchor.
     */
    private void onReadCache(ReadRequest req) throws IOException {
        int ret = readCacheInternal(req);
        if (ret == STATUS_TRY_AGAIN || ret == STATUS_TRY_AGAIN_AFTER_SEEK_INTERNAL) {
            this.mHandler.sendMessageDelayed(this.mHandler.obtainMessage(MSG_READ_CACHE, req), ret == STATUS_TRY_AGAIN ? 50 : 10);
            return;
        }
        // The result is stored before req.loading is cleared, so readAt sees it once its wait
        // ends.
        req.pageCache.asyncReadResult = ret;
        // Clearing req.loading under mLock, then signalling, pairs with readAt's check-then-await
        // under the same lock, so the wake-up is not lost.
        this.mLock.lock();
        synchronized (req.lock) {
            req.loading = false;
        }
        this.mCondition.signal();
        this.mLock.unlock();
    }

    /**
     * Returns a byte count, a negative status, or one of the TRY_AGAIN codes that make onReadCache
     * retry.
     */
    private int readCacheInternal(ReadRequest req) throws IOException {
        long last_readAt_offset = req.offset;
        byte[] data = req.data;
        int size = req.size;
        PageCache pageCache = req.pageCache;
        // A busy or failed region answers with its status at once, and readAt returns it.
        if (pageCache.finalStatus == STATUS_DMS_BUSY || pageCache.finalStatus == STATUS_READ_EXCEPTION) {
            Log.d(TAG, "001 server retuen error pageCache.finalStatus" + pageCache.finalStatus);
            return pageCache.finalStatus;
        }
        // A full region is first freed up to the requested offset, with the low-water checks still
        // applied.
        if (pageCache.isCacheFull) {
            Log.d(TAG, "readCacheInternal restart suppose not here!!!");
            pageCache.lastAccessPosition = last_readAt_offset;
            restartPrefetcherIfNecessary(pageCache, isFirstPartOfStream(last_readAt_offset), false);
        }
        boolean bNeed_re_seek = false;
        // A re-anchor happens when the request starts before the region or ends 983040 bytes or
        // more past the cached end. Example: region at 0 holding 100,000 bytes; a 4096-byte read
        // at 1,000,000 ends at 1,004,096, below 1,083,040, so it waits for fetching, while one at
        // 2,000,000 re-anchors.
        if (last_readAt_offset < pageCache.cachedOffset || size + last_readAt_offset >= pageCache.cachedOffset + pageCache.totalSize + 983040) {
            bNeed_re_seek = true;
        }
        if (bNeed_re_seek) {
            seekCacheInternal(last_readAt_offset, pageCache);
            Log.d(TAG, "return STATUS_TRY_AGAIN_AFTER_SEEK_INTERNAL");
            // This status makes onReadCache retry the same request after 10 ms, once the fetch loop has
            // begun filling the re-anchored region.
            return STATUS_TRY_AGAIN_AFTER_SEEK_INTERNAL;
        }
        int cache_offset = (int) (last_readAt_offset - pageCache.cachedOffset);
        // Busy and error returned earlier, so here the status is end of stream: the cached part of
        // the request is returned, 0 bytes when the offset equals the cached end, and the status
        // itself when the offset is beyond it.
        if (pageCache.finalStatus != STATUS_OK) {
            Log.d(TAG, "pageCache.finalStatus != STATUS_OK 001" + pageCache.finalStatus);
            if (cache_offset > pageCache.totalSize) {
                Log.d(TAG, "pageCache.finalStatus:" + pageCache.finalStatus);
                return pageCache.finalStatus;
            }
            int remainSize = pageCache.totalSize - cache_offset;
            if (remainSize > size) {
                remainSize = size;
            }
            pageCache.copy(cache_offset, data, remainSize);
            return remainSize;
        } else if (last_readAt_offset + size <= pageCache.cachedOffset + pageCache.totalSize) {
            Log.d(TAG, "cache enough pageCache.copy(delta, data, size)");
            pageCache.copy(cache_offset, data, size);
            return size;
        } else {
            Log.d(TAG, "deferring readCache, data is not enough");
            // Data is still missing: the fetch loop is started if it is not running, and the
            // request is retried in 50 ms.
            if (!this.mfetchLooping) {
                Log.d(TAG, "sendEmptyMessage(MSG_FETCH_MORE) 010");
                this.mHandler.sendEmptyMessage(MSG_FETCH_MORE);
                this.mfetchLooping = true;
            }
            return STATUS_TRY_AGAIN;
        }
    }

    /**
     * Re-anchors a region at offset when offset lies outside it, discarding its pages; an offset
     * inside it or exactly at its end only updates lastAccessPosition. The tail region is first
     * anchored this way, starting with offset 0 and no data.
     */
    private void seekCacheInternal(long offset, PageCache pageCache) throws IOException {
        pageCache.lastAccessPosition = offset;
        if (offset >= pageCache.cachedOffset && offset <= pageCache.cachedOffset + pageCache.totalSize) {
            Log.d(TAG, "cache matched, needn't seek ");
            return;
        }
        Log.d(TAG, "seekCacheInternal seek cache. offset:" + offset);
        // Pointing readAtLastAccessPosition here makes onFetch fill this region next.
        this.readAtLastAccessPosition = offset;
        pageCache.cachedOffset = offset;
        int old_totalSize = pageCache.totalSize;
        this.mPageCacheLock.writeLock().lock();
        // Releasing old_totalSize bytes frees every page, since totalSize is the sum of the active
        // page sizes, leaving totalSize at 0.
        Log.d(TAG, "seekCacheInternal, release: " + pageCache.releaseFromStart(old_totalSize));
        // A region at end of stream had stopped the fetch loop, so it is restarted here.
        if (pageCache.finalStatus == STATUS_END_OF_STREAM) {
            Log.d(TAG, "finalStatus is STATUS_END_OF_STREAM, refetch after seek!");
            this.mHandler.sendEmptyMessageDelayed(MSG_FETCH_MORE, 0L);
            this.mfetchLooping = true;
        }
        pageCache.finalStatus = STATUS_OK;
        pageCache.fetching = true;
        pageCache.isCacheFull = false;
        this.mPageCacheLock.writeLock().unlock();
    }

    /**
     * Frees the pages lying wholly before lastAccessPosition and turns fetching back on. Unless
     * is_Forward, it returns early while the region is still fetching, has a non-OK status, or
     * keeps at least LOWWATER unread bytes.
     */
    private void restartPrefetcherIfNecessary(PageCache pageCache, boolean isFirstPart, boolean is_Forward) {
        if (!is_Forward) {
            if (pageCache.fetching || pageCache.finalStatus != STATUS_OK) {
                Log.d(TAG, "restart return. finalStatus" + pageCache.finalStatus);
                return;
            }
            long kMinBytesRemaining = DEFAULT_LOWWATER_THRESHOLDBYTES;
            if (kMinBytesRemaining <= (pageCache.cachedOffset + pageCache.totalSize) - pageCache.lastAccessPosition) {
                Log.d(TAG, "return,Still have more than 2 M data, cache is enough");
                return;
            }
        }
        // Example: region at 0 with full 32768-byte pages and lastAccessPosition 9,000,000: 274
        // whole pages (8,978,432 bytes) are freed and cachedOffset becomes 8,978,432, while the
        // partly read page stays.
        int old_totalSize = (int) (pageCache.lastAccessPosition - pageCache.cachedOffset);
        this.mPageCacheLock.writeLock().lock();
        int released = pageCache.releaseFromStart(old_totalSize);
        pageCache.cachedOffset += released;
        Log.d(TAG, "isFirstPart(" + isFirstPart + "), restarting prefetcher, totalSize = " + pageCache.totalSize);
        pageCache.fetching = true;
        pageCache.isCacheFull = false;
        this.mPageCacheLock.writeLock().unlock();
    }

    /**
     * Moves the stream to an absolute byte position by comparing it with
     * inputStreamLastReadAtByteOffset; callers update that field themselves afterward.
     */
    private void skipInputStream(long skipToPosition) {
        if (DLNA_SEEK_TYPE_UNKNOWN == this.mSeekType || this.mSeekType == DLNA_SEEK_TYPE_NONSUPPORTED) {
            Log.e(TAG, "mSeekType not support skip");
            return;
        }
        // TIME_ONLY streams cannot skip bytes, so the position is turned into a time by
        // convertOffsetToTimeUs and passed to timeskip; a negative time skips nothing.
        if (DLNA_SEEK_TYPE_TIME_ONLY == this.mSeekType) {
            Log.e(TAG, "TIME_ONLY timeskip");
            long toTimeUs = convertOffsetToTimeUs(skipToPosition);
            if (toTimeUs >= 0) {
                try {
                    ((ContentInputStream) this.mInputStream).timeskip(toTimeUs, 0L);
                    Log.d(TAG, "skipInputStream timeskip to: " + toTimeUs);
                } catch (Exception ex) {
                    Log.e(TAG, "timeskip(): exception happened! ex:" + ex.toString());
                }
            }
        } else {
            boolean isFirstPart = isFirstPartOfStream(this.readAtLastAccessPosition);
            if (this.inputStreamLastReadAtByteOffset == skipToPosition) {
                Log.d(TAG, "001 inputStreamLastReadAtByteOffset == offset " + this.inputStreamLastReadAtByteOffset);
            } else if (this.inputStreamLastReadAtByteOffset < skipToPosition) {
                keepStreamAndSkipStream(skipToPosition - this.inputStreamLastReadAtByteOffset);
            } else {
                Log.d(TAG, "seek backward ");
                // Backward: an SMB stream is reopened and skipped from its start, a
                // ContentInputStream gets the negative difference passed to skip, and other stream
                // types are left where they are.
                if (this.mInputStream instanceof SmbFileInputStream) {
                    reopenStreamAndSkipStream(skipToPosition);
                } else if (this.mInputStream instanceof ContentInputStream) {
                    long unusedOffsetOfData = 0;
                    if (isFirstPart) {
                        if (this.globalPageCache2.cachedOffset != 0) {
                            unusedOffsetOfData = this.globalPageCache2.totalSize;
                        }
                    } else {
                        Log.d(TAG, "seek backward reopenStream");
                    }
                    long unusedPositionInStream = this.inputStreamLastReadAtByteOffset - unusedOffsetOfData;
                    keepStreamAndSkipStream(skipToPosition - this.inputStreamLastReadAtByteOffset);
                }
            }
        }
    }

    /**
     * Replaces mInputStream with a new one from the data source and skips it forward by
     * skipToPosition bytes; a failing close or skip is only logged.
     */
    private void reopenStreamAndSkipStream(long skipToPosition) {
        if (DLNA_SEEK_TYPE_UNKNOWN == this.mSeekType || this.mSeekType == DLNA_SEEK_TYPE_NONSUPPORTED) {
            Log.e(TAG, "reopenStreamAndSkipStream mSeekType not support skip");
            return;
        }
        try {
            this.mInputStream.close();
            Log.d(TAG, "inputStream.close 898");
        } catch (IOException e) {
            Log.d(TAG, "inputStream.close IOException e 003");
        }
        this.mInputStream = this.mDataSource.newInputStream();
        Log.d(TAG, "newInputStream 902");
        try {
            this.mInputStream.skip(skipToPosition);
        } catch (IOException e2) {
            Log.d(TAG, "IOException e 004");
        }
    }

    /**
     * Skips relative to the current position; the loop ends when the count is used up or skip
     * returns 0 or less.
     */
    private void keepStreamAndSkipStream(long skipByteOffsets) {
        if (DLNA_SEEK_TYPE_UNKNOWN == this.mSeekType || this.mSeekType == DLNA_SEEK_TYPE_NONSUPPORTED) {
            Log.e(TAG, "keepStreamAndSkipStream mSeekType not support skip");
            return;
        }
        try {
            // A stream may skip fewer bytes than asked, so a forward skip goes on to the full count.
            long skipped;
            do {
                skipped = this.mInputStream.skip(skipByteOffsets);
                skipByteOffsets -= skipped;
            } while (skipByteOffsets > 0 && skipped > 0);
        } catch (IOException e) {
            Log.d(TAG, "IOException e 001");
        }
    }

    /**
     * Maps a byte offset to a time in proportion to file size. The "H:M:S" duration is parsed into
     * seconds, a fraction of a second ("H:M:S.fff") dropped. Example: "01:30:00" with
     * 1,000,000,000 bytes maps offset 500,000,000 to 2700.
     */
    private long convertOffsetToTimeUs(long skipOffset) {
        int durationS = 0;
        long filesize = 0;
        if (this.mInputStream instanceof ContentInputStream) {
            try {
                ContentInputStream.MediaInfo info = new ContentInputStream.MediaInfo(Objects.requireNonNull((ContentInputStream) this.mInputStream));
                if (info.getDuration() != null) {
                    String[] timeString = info.getDuration().split(":");
                    durationS = (Integer.parseInt(timeString[0]) * 3600) + (Integer.parseInt(timeString[1]) * 60) + Integer.parseInt(timeString[2].split("\\.")[0]);
                } else {
                    Log.w(TAG, "getDuration(string mode) return null, duration = 0");
                }
                filesize = this.mDataSource.getSize();
            } catch (Exception ex) {
                Log.e(TAG, "getmSeekType(): call inputStream.getstallingsupport(), exception happened!" + ex.toString());
            }
        }
        // Multiplying before dividing keeps the fraction from truncating to zero.
        return (durationS * skipOffset) / filesize;
    }

    /**
     * Inverse of convertOffsetToTimeUs: a time in seconds is scaled by filesize over duration.
     * Example: 2700 s of a "01:30:00", 1,000,000,000-byte item gives 500,000,000.
     */
    private long convertTimeusToOffset(long timeS) {
        long durationS = 0;
        long filesize = 0;
        if (this.mInputStream instanceof ContentInputStream) {
            try {
                ContentInputStream.MediaInfo info = new ContentInputStream.MediaInfo(Objects.requireNonNull((ContentInputStream) this.mInputStream));
                if (info.getDuration() != null) {
                    String[] timeString = info.getDuration().split(":");
                    durationS = Integer.parseInt(timeString[0]) * 3600;
                    durationS += Integer.parseInt(timeString[1]) * 60;
                    durationS += Integer.parseInt(timeString[2].split("\\.")[0]);
                } else {
                    Log.w(TAG, "getDuration(string mode) return null, duration = 0");
                }
                filesize = this.mDataSource.getSize();
            } catch (Exception ex) {
                Log.e(TAG, "getmSeekType(): call inputStream.getstallingsupport(), exception happened!" + ex.toString());
            }
        }
        Log.d(TAG, "timeS:" + timeS);
        return (timeS * filesize) / durationS;
    }

    /**
     * Chooses the region for an offset: true means globalPageCache, false means globalPageCache2.
     */
    private boolean isFirstPartOfStream(long offset) {
        // Without seeking only the first region is used, and the second is marked end of stream on
        // every call.
        if (this.mSeekType == DLNA_SEEK_TYPE_NONSUPPORTED || this.mSeekType == DLNA_SEEK_TYPE_UNKNOWN) {
            this.globalPageCache2.finalStatus = STATUS_END_OF_STREAM;
            return true;
        } else if (this.globalPageCache2.cachedOffset > 0 && offset >= this.globalPageCache2.cachedOffset) {
            return false;
        } else {
            // If the first region already reaches the file end, every offset stays with it.
            if (this.globalPageCache.cachedOffset + this.globalPageCache.totalSize == this.mFileSize) {
                return true;
            }
            // An unanchored tail region takes offsets inside the last mMaxBufferSizeForPart2 bytes
            // when the file is larger than that. Example: 1,000,000,000 bytes with a
            // 10,000,000-byte tail sends offset 995,000,000 to the second region.
            if (this.globalPageCache2.cachedOffset == 0 && this.mFileSize > this.mMaxBufferSizeForPart2 && offset > this.mFileSize - this.mMaxBufferSizeForPart2) {
                return false;
            }
            return true;
        }
    }

    /**
     * Stores a static flag shared by all instances; here it is only logged, 1 one way and any
     * other value another.
     */
    public static void setLoadableFlag(int loadable_flg) {
        Log.d(TAG, "setLoadableFlag: " + loadable_flg);
        mLoadable_FLG = loadable_flg;
        if (1 == mLoadable_FLG) {
            Log.d(TAG, "setLoadableFlag to Loadable_FLG_DMR");
        } else {
            Log.d(TAG, "setLoadableFlag to Loadable_FLG_other");
        }
    }

    /**
     * One contiguous cached byte range: activePages hold the bytes from cachedOffset onward in
     * order, totalSize is the sum of their sizes, and freePages keep spent buffers for reuse.
     * Page-list changes that readAt can see are made under CachedSource's mPageCacheLock write
     * lock.
     */
    static class PageCache {
        private int pageSize;
        private int totalSize;
        private volatile List<Page> activePages;
        public volatile long cachedOffset;
        /**
         * True while the fetch loop should add pages to this region.
         */
        public volatile boolean fetching;
        private volatile List<Page> freePages;
        /**
         * Set when the region reached the high-water mark; onFetch then tries
         * restartPrefetcherIfNecessary instead of fetching.
         */
        public volatile boolean isCacheFull;
        /**
         * End of the last read served from this region; restartPrefetcherIfNecessary frees pages
         * before it.
         */
        public volatile long lastAccessPosition;
        /**
         * Slot the cache thread writes a read answer into for the blocked readAt.
         */
        public volatile int asyncReadResult = CachedSource.DEFAULT_DISABLE_VALUE;
        /**
         * Status of the last stream read for this region.
         */
        public volatile int finalStatus = STATUS_OK;

        public PageCache(int pageSize) {
            this.pageSize = pageSize;
            this.totalSize = 0;
            this.activePages = new ArrayList<>();
            this.freePages = new ArrayList<>();
            this.cachedOffset = 0L;
            this.lastAccessPosition = 0L;
            this.fetching = true;
            this.isCacheFull = false;
        }

        /**
         * Reuses a freed buffer when one exists, else allocates one of pageSize bytes.
         */
        public Page acquirePage() {
            if (!this.freePages.isEmpty()) {
                return this.freePages.remove(0);
            }
            Page page = new Page();
            page.data = new byte[this.pageSize];
            page.size = 0;
            return page;
        }

        public void appendPage(Page page) {
            this.totalSize += page.size;
            this.activePages.add(page);
        }

        public void releasePage(Page page) {
            page.size = 0;
            this.freePages.add(page);
        }

        /**
         * Drops every buffer's array so the memory can be collected; the pages stay in their
         * lists.
         */
        public void deletePage() {
            for (int i = 0; i < this.activePages.size(); i++) {
                this.activePages.get(i).data = null;
            }
            for (int i = 0; i < this.freePages.size(); i++) {
                this.freePages.get(i).data = null;
            }
        }

        /**
         * Copies size bytes that start from_offset bytes into the region into data from index 0,
         * walking the pages to find the first one, then continuing across following pages; returns
         * the bytes copied, fewer than size when the pages run out. Example with full 32768-byte
         * pages: from_offset 40000 and size 30000 land in page 1 at 7232, copy 25536 bytes there
         * and 4464 from page 2.
         */
        public int copy(int from_offset, byte[] data, int size) {
            if (size == 0 || this.activePages.isEmpty()) {
                return 0;
            }
            Page page = this.activePages.get(0);
            long index = 0;
            int usedPageIndex = 0;
            int pageIndex = 0;
            while (true) {
                if (pageIndex >= this.activePages.size()) {
                    break;
                }
                page = this.activePages.get(pageIndex);
                // An offset equal to a page's end selects that page with nothing left in it, and
                // the copy continues from the next page.
                if (from_offset <= page.size + index) {
                    usedPageIndex = pageIndex;
                    break;
                }
                index += page.size;
                usedPageIndex = pageIndex;
                pageIndex++;
            }
            int offset = (int) (from_offset - index);
            if (page.size - offset >= size) {
                System.arraycopy(page.data, offset, data, 0, size);
                return size;
            }
            int pos = page.size - offset;
            System.arraycopy(page.data, offset, data, 0, pos);
            int remaining = size - pos;
            int i = usedPageIndex + 1;
            while (true) {
                if (i < this.activePages.size()) {
                    Page nextPage = this.activePages.get(i);
                    if (nextPage.size >= remaining) {
                        System.arraycopy(nextPage.data, 0, data, pos, remaining);
                        return pos + remaining;
                    }
                    System.arraycopy(nextPage.data, 0, data, pos, nextPage.size);
                    pos += nextPage.size;
                    remaining -= nextPage.size;
                    i++;
                } else {
                    return pos;
                }
            }
        }

        /**
         * Frees whole pages from the front while bytes covers them, stopping at the first page
         * larger than what is left; returns the bytes freed and lowers totalSize by that, leaving
         * cachedOffset to the caller. Example: 50000 bytes over 32768-byte pages frees one page,
         * 32768.
         */
        private int releaseFromStart(int bytes) {
            int released = 0;
            while (bytes > 0 && !this.activePages.isEmpty()) {
                Page page = this.activePages.get(0);
                if (bytes >= page.size) {
                    this.activePages.remove(0);
                    bytes -= page.size;
                    released += page.size;
                    releasePage(page);
                } else {
                    this.totalSize -= released;
                    return released;
                }
            }
            this.totalSize -= released;
            return released;
        }
    }

    /**
     * A buffer of pageSize bytes, of which the first size are valid.
     */
    static class Page {
        public byte[] data;
        public int size;

        Page() {
        }
    }

    /**
     * A read handed from readAt to the cache thread; loading is cleared under lock once the answer
     * is in pageCache.asyncReadResult.
     */
    private class ReadRequest {
        public byte[] data;
        public boolean loading;
        public Object lock;
        public long offset;
        public PageCache pageCache;
        public int size;

        private ReadRequest() {
        }
    }
}
