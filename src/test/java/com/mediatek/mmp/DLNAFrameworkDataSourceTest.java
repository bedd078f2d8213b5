/*
 * Exercises DLNAFrameworkDataSource, CachedSource and DLNAStreamLoadable against in-memory server
 * content, checking every byte read against the generated array. Reads that depend on the loading
 * machinery go through whileClockRuns, which runs them on a worker thread while the test thread
 * keeps advancing the main looper's clock. The server helper hands out a fresh stream on each
 * request and records it in opened, so a test can check afterwards that closing a source ended its
 * stream. Two helpers reach into CachedSource's private lock and handler by reflection to force a
 * chosen interleaving of threads.
 */
package com.mediatek.mmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.FrameworkDataSource.StreamDataSource;
import com.mediatek.dlna.object.ContentInputStream;
import com.mediatek.mmp.util.PcmMediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class DLNAFrameworkDataSourceTest {
    /**
     * Sizes and offsets below are multiples of 1 << 20 = 1048576 bytes.
     */
    private static final int MB = 1 << 20;

    /**
     * Every stream the fake server opened, in order; readsEverywhereThenCloses checks that the
     * first one reads -1 once the source is closed.
     */
    private final List<InputStream> opened = new ArrayList<>();
    /**
     * Passed to each ContentInputStream the server opens; it stays empty unless a test sets it
     * before building its server.
     */
    private String durationFraction = "";

    /** Runs reads on a loading thread, as the player does, while the main looper's clock moves on. */
    static void whileClockRuns(Callable<?> reads) throws Throwable {
        // FutureTask holds the callable's result or exception, so the test thread can poll isDone
        // instead of joining the thread.
        FutureTask<?> task = new FutureTask<>(reads);
        new Thread(task).start();
        // Moves the main looper on in 10 ms steps until the reads finish; the 1 ms sleep gives the
        // worker thread time to run between steps.
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(1);
        }
        try {
            task.get();
        } catch (ExecutionException e) {
            // Unwraps the ExecutionException so that an assertion failing on the worker thread is
            // reported as itself.
            throw e.getCause();
        }
    }

    static byte[] content(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
            // Mixes bits 8 and 16 of the index into each byte, so content shifted by a multiple of
            // 256 usually differs: index 0 gives 0, but index 256 gives 256 ^ 1 = 257, which casts
            // to 1. Since * binds before ^, the last term is (i >> 16) * 7.
            data[i] = (byte) (i ^ (i >> 8) ^ (i >> 16) * 7);
        }
        return data;
    }

    /** A media server's content: fresh streams from its start, seeking as seekType declares. */
    private StreamDataSource server(byte[] data, int seekType, long durationSeconds) {
        return new StreamDataSource() {
            public boolean isSeekable() {
                return true;
            }

            public long getSize() {
                return data.length;
            }

            public InputStream newInputStream() {
                // A negative seekType gives a plain stream with no seek type at all; any other
                // value builds a ContentInputStream with that seek type, the given duration and
                // the test's fraction. Each call starts a new stream at byte 0.
                InputStream in = seekType < 0 ? new ByteArrayInputStream(data)
                        : new ContentInputStream(data, seekType, true, durationSeconds, durationFraction);
                opened.add(in);
                return in;
            }
        };
    }

    private static void assertReads(DLNAFrameworkDataSource source, byte[] data, long position, int size) {
        // Eight spare bytes at the front check that readAt writes at the given offset and not at
        // 0.
        byte[] buffer = new byte[size + 8];
        // Clamps the expectation at the end of the content: a 4096-byte read at data.length - 1000
        // expects 1000 bytes.
        int expected = (int) Math.min(size, data.length - position);
        assertEquals(expected, source.readAt(position, buffer, 8, size));
        assertArrayEquals(Arrays.copyOfRange(data, (int) position, (int) position + expected),
                Arrays.copyOfRange(buffer, 8, 8 + expected));
    }

    private void readsEverywhereThenCloses(int seekType) throws Throwable {
        // one second per byte, so a time-only server lands on any byte asked for
        byte[] data = content(8 * MB);
        // With null for the PCM info, getSize must equal the raw content length.
        DLNAFrameworkDataSource source = new DLNAFrameworkDataSource(server(data, seekType, data.length), null);
        assertEquals(data.length, source.getSize());

        whileClockRuns(() -> {
            // The reads go forward to 2 MB and 7 MB, then back to 1 MB, then across the end, so
            // the source has to move backwards as well as forwards. A read starting exactly at
            // data.length returns -1.
            assertReads(source, data, 0, 4096);
            assertReads(source, data, 2 * MB + 5, 65536);
            assertReads(source, data, 7 * MB + 3, 4096);
            assertReads(source, data, MB + 7, 4096);
            assertReads(source, data, data.length - 1000, 4096);
            assertEquals(-1, source.readAt(data.length, new byte[16], 0, 16));
            source.close();
            return null;
        });
        // Closing the source must also have ended the first stream the server opened.
        assertEquals(-1, opened.get(0).read());
    }

    @Test
    public void byteSeekableServerIsReadAtTheStartMiddleBackwardsAndEnd() throws Throwable {
        // Seek type 3 is the server the test name calls byte-seekable.
        readsEverywhereThenCloses(3);
    }

    @Test
    public void timeSeekOnlyServerIsReadAtTheStartMiddleBackwardsAndEnd() throws Throwable {
        // Seek type 2 is the server the test name calls time-seek-only.
        readsEverywhereThenCloses(2);
    }

    @Test
    public void pcmSourceStartsWithAWavHeaderFromItsPcmMediaInfo() throws Throwable {
        byte[] pcm = content(1000);
        // 2 channels, rate code 6 (44100 Hz), bits code 2 (16 bits), 4-byte blocks
        PcmMediaInfo info = new PcmMediaInfo(1000, new PcmMediaInfo.AudioPcmInfo(2, 6, 2, (short) 4));
        // A seekType of -1 makes the server hand out plain ByteArrayInputStreams.
        DLNAFrameworkDataSource source = new DLNAFrameworkDataSource(server(pcm, -1, 0), info);
        // The 1000 PCM bytes plus a 44-byte WAV header give 1044.
        assertEquals(1044, source.getSize());

        ByteBuffer wav = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size 1036 is 1044 minus the 8 bytes of RIFF tag and size field. The byte rate is
        // 44100 Hz × 2 channels × 2 bytes = 176400, and the data size is 1000. The trailing 4 PCM
        // bytes show that the data follows the header directly.
        wav.put("RIFF".getBytes()).putInt(1036).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 2).putInt(44100).putInt(176400)
                .putShort((short) 4).putShort((short) 16).put("data".getBytes()).putInt(1000)
                .put(pcm, 0, 4);
        byte[] read = new byte[48];
        whileClockRuns(() -> source.readAt(0, read, 0, 48));
        assertArrayEquals(wav.array(), read);
        source.close();
    }

    @Test
    public void cachedSourceServesAReadAgainFromItsCache() throws Throwable {
        byte[] data = content(100_000);
        // The cache starts loading from in and also gets the server, the total length and seek
        // type 3.
        ContentInputStream in = new ContentInputStream(data, 3, true, 10);
        CachedSource cache = new CachedSource(in, server(data, 3, 10), data.length, 3);
        cache.startLoading();
        byte[] read = new byte[4096];
        whileClockRuns(() -> {
            assertEquals(4096, cache.readAt(50_000, read, 4096));
            in.abort(); // the server's stream ends: the same bytes can now only come from the cache
            Arrays.fill(read, (byte) 0);
            return cache.readAt(50_000, read, 4096);
        });
        // The read made after the abort must still give bytes 50 000 to 54 095.
        assertArrayEquals(Arrays.copyOfRange(data, 50_000, 54_096), read);
        cache.quit();
    }

    @Test
    public void durationWithAFractionOfASecondIsReadWithTheSeekType() {
        // the form servers commonly send, "H:MM:SS.fff"; a time-only server, one second per byte
        durationFraction = ".000";
        byte[] data = content(2 * MB);
        DLNAFrameworkDataSource source = new DLNAFrameworkDataSource(server(data, 2, data.length), null);
        byte[] info = new byte[16];
        // The read at data.length - 1 must return 16 bytes, not just the one byte left in the
        // content.
        assertEquals(16, source.readAt(data.length - 1, info, 0, 16));
        // The big-endian int at offset 8 must be the duration in milliseconds: 2 097 152 s × 1000
        // = 2 097 152 000, which still fits in an int.
        assertEquals(data.length * 1000, ByteBuffer.wrap(info, 8, 4).getInt());
        source.close();
    }

    @Test
    public void loadEndsOnAFailedReadBeforeItAndAStreamWithoutASeekTypeIsRead() throws Throwable {
        byte[] data = content(100_000);
        // getseektype throws here, so the loadable has to read the stream without learning its
        // seek type.
        InputStream in = new ContentInputStream(data, 3, true, 10) {
            @Override
            public int getseektype() {
                throw new IllegalStateException("no seek type");
            }
        };
        DLNAStreamLoadable loadable = new DLNAStreamLoadable(in, server(data, 3, 10), data.length, 0);
        byte[] read = new byte[4096];
        whileClockRuns(() -> loadable.readAt(50_000, read, 4096));
        assertArrayEquals(Arrays.copyOfRange(data, 50_000, 54_096), read);
        assertEquals(-1, loadable.readAt(data.length, read, 4096)); // signals before load waits
        // load must return on its own within 2 s. ended is captured before cancelLoad, so
        // cancelling cannot make the assertion pass.
        Thread load = new Thread(() -> {
            try {
                loadable.load();
            } catch (IOException | InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        load.start();
        load.join(2000);
        boolean ended = !load.isAlive();
        loadable.cancelLoad();
        assertTrue(ended);
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the owner's own class, so the name must be declared there
        // and not inherited.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /** Runs seek while the cache thread holds the seek's lock, so the cache thread is done before seek waits. */
    private static void seekDoneBeforeItWaits(CachedSource cache, Runnable seek) throws Exception {
        // These are CachedSource's private lock and handler; the handler runs work on the cache's
        // own thread.
        ReentrantLock lock = field(cache, "mLock");
        Handler handler = field(cache, "mHandler");
        CountDownLatch held = new CountDownLatch(1);
        // Taking the lock on the handler's thread makes the cache thread its owner; the latch
        // tells the test when it holds it.
        handler.post(() -> {
            lock.lock();
            held.countDown();
        });
        held.await();
        Thread caller = new Thread(seek);
        // A daemon thread, so a seek that never returns cannot keep the test JVM alive.
        caller.setDaemon(true);
        caller.start();
        // Waits until the seek is blocked on the lock. Only then is the unlock posted, so the
        // cache thread finishes its work before the seek starts waiting, and the seek must still
        // return within 2 s.
        while (!lock.hasQueuedThread(caller)) {
            Thread.sleep(1);
        }
        // The unlock is posted to the handler because a ReentrantLock can be released only by the
        // thread that holds it.
        handler.post(lock::unlock);
        caller.join(2000);
        assertFalse(caller.isAlive());
    }

    @Test
    public void byteAndTimeSeeksReturnWhenTheCacheThreadIsDoneBeforeTheyWait() throws Exception {
        byte[] data = content(100_000);
        CachedSource cache = new CachedSource(new ContentInputStream(data, 3, true, 10), server(data, 3, 10), data.length, 3);
        try {
            seekDoneBeforeItWaits(cache, () -> cache.byteSeek(5000));
            seekDoneBeforeItWaits(cache, () -> cache.timeSeek(5));
        } finally {
            // quit is in finally, so the cache's thread stops even when an assertion fails.
            cache.quit();
        }
    }

    @Test
    public void readAfterTheCacheQuitReturns() throws Exception {
        byte[] data = content(1000);
        CachedSource cache = new CachedSource(new ContentInputStream(data, 3, true, 10), server(data, 3, 10), data.length, 3);
        // The cache has quit before any read, so readAt must return within 2 s rather than wait
        // for data.
        cache.quit();
        Thread read = new Thread(() -> cache.readAt(0, new byte[16], 16));
        read.setDaemon(true);
        read.start();
        read.join(2000);
        assertFalse(read.isAlive());
    }

    @Test
    public void cacheHoldsTheRightBytesAfterAByteSeekAndAShortSkip() throws Throwable {
        byte[] data = content(6 * MB);
        // a network stream that skips at most 1000 bytes a call, as InputStream.skip may
        Supplier<CachedSource> cache = () -> new CachedSource(new ContentInputStream(data, 3, true, 10) {
            @Override
            public synchronized long skip(long n) throws IOException {
                return super.skip(Math.min(n, 1000));
            }
        }, server(data, 3, 10), data.length, 3);
        CachedSource seeked = cache.get();
        CachedSource farRead = cache.get();
        byte[] read = new byte[4096];
        byte[] far = new byte[4096];
        // The seek goes to 5000, but the read starts at 0, so the cache must give bytes 0 to 4095
        // rather than bytes from the seek target. farRead reaches 5 MB with no seek, through skips
        // of at most 1000 bytes.
        seeked.byteSeek(5000);
        // Adding the two results only runs both reads on the loading thread; their bytes are
        // checked through the arrays.
        whileClockRuns(() -> seeked.readAt(0, read, 4096) + farRead.readAt(5 * MB, far, 4096));
        assertArrayEquals(Arrays.copyOfRange(data, 0, 4096), read);
        assertArrayEquals(Arrays.copyOfRange(data, 5 * MB, 5 * MB + 4096), far);
        seeked.quit();
        farRead.quit();
    }
}
