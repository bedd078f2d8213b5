package com.mediatek.mmp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.android.exoplayer.upstream.FrameworkDataSource.StreamDataSource;
import com.mediatek.dlna.object.ContentInputStream;
import com.mediatek.mmp.util.PcmMediaInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class DLNAFrameworkDataSourceTest {
    private static final int MB = 1 << 20;

    private final List<InputStream> opened = new ArrayList<>();

    /** Runs reads on a loading thread, as the player does, while the main looper's clock moves on. */
    static void whileClockRuns(Callable<?> reads) throws Throwable {
        FutureTask<?> task = new FutureTask<>(reads);
        new Thread(task).start();
        while (!task.isDone()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(1);
        }
        try {
            task.get();
        } catch (ExecutionException e) {
            throw e.getCause();
        }
    }

    static byte[] content(int size) {
        byte[] data = new byte[size];
        for (int i = 0; i < size; i++) {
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
                InputStream in = seekType < 0 ? new ByteArrayInputStream(data)
                        : new ContentInputStream(data, seekType, true, durationSeconds);
                opened.add(in);
                return in;
            }
        };
    }

    private static void assertReads(DLNAFrameworkDataSource source, byte[] data, long position, int size) {
        byte[] buffer = new byte[size + 8];
        int expected = (int) Math.min(size, data.length - position);
        assertEquals(expected, source.readAt(position, buffer, 8, size));
        assertArrayEquals(Arrays.copyOfRange(data, (int) position, (int) position + expected),
                Arrays.copyOfRange(buffer, 8, 8 + expected));
    }

    private void readsEverywhereThenCloses(int seekType) throws Throwable {
        // one second per byte, so a time-only server lands on any byte asked for
        byte[] data = content(8 * MB);
        DLNAFrameworkDataSource source = new DLNAFrameworkDataSource(server(data, seekType, data.length), null);
        assertEquals(data.length, source.getSize());

        whileClockRuns(() -> {
            assertReads(source, data, 0, 4096);
            assertReads(source, data, 2 * MB + 5, 65536);
            assertReads(source, data, 7 * MB + 3, 4096);
            assertReads(source, data, MB + 7, 4096);
            assertReads(source, data, data.length - 1000, 4096);
            assertEquals(-1, source.readAt(data.length, new byte[16], 0, 16));
            source.close();
            return null;
        });
        assertEquals(-1, opened.get(0).read());
    }

    @Test
    public void byteSeekableServerIsReadAtTheStartMiddleBackwardsAndEnd() throws Throwable {
        readsEverywhereThenCloses(3);
    }

    @Test
    public void timeSeekOnlyServerIsReadAtTheStartMiddleBackwardsAndEnd() throws Throwable {
        readsEverywhereThenCloses(2);
    }

    @Test
    public void pcmSourceStartsWithAWavHeaderFromItsPcmMediaInfo() throws Throwable {
        byte[] pcm = content(1000);
        // 2 channels, rate code 6 (44100 Hz), bits code 2 (16 bits), 4-byte blocks
        PcmMediaInfo info = new PcmMediaInfo(1000, new PcmMediaInfo.AudioPcmInfo(2, 6, 2, (short) 4));
        DLNAFrameworkDataSource source = new DLNAFrameworkDataSource(server(pcm, -1, 0), info);
        assertEquals(1044, source.getSize());

        ByteBuffer wav = ByteBuffer.allocate(48).order(ByteOrder.LITTLE_ENDIAN);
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
        assertArrayEquals(Arrays.copyOfRange(data, 50_000, 54_096), read);
        cache.quit();
    }
}
