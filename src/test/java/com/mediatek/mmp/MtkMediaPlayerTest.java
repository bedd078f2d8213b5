/*
 * Drives MtkMediaPlayer under Robolectric by playing the native side: jni calls its private
 * methods by reflection, and post feeds it events through postEventFromNative. The tests cover
 * four things: events reaching the listeners in order; the stream calls readStream, seekStream,
 * seekStreamEx, skipStream and timeSeekStream, which pull a data source through mStreamReadBuffer;
 * the opening and closing of a DLNA source's stream; and preparation with player type 8 from a
 * file or a DLNA stream. Streams come from the DataSource that source builds, and the expected
 * bytes from DLNAFrameworkDataSourceTest.content.
 */
package com.mediatek.mmp;

import static com.mediatek.mmp.DLNAFrameworkDataSourceTest.content;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.mediatek.dlna.object.ContentInputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

/**
 * The native library runs as Robolectric's no-op natives (instrumentedPackages in
 * robolectric.properties); the tests call back as JNI does.
 */
@RunWith(RobolectricTestRunner.class)
public class MtkMediaPlayerTest {

    /**
     * Fully qualified because com.mediatek.MtkMediaPlayer is a different class from the
     * com.mediatek.mmp.MtkMediaPlayer under test.
     */
    private static final com.mediatek.MtkMediaPlayer.DataSourceType DLNA =
            com.mediatek.MtkMediaPlayer.DataSourceType.SOURCE_TYPE_DLNA;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void onTheTv() {
        // Sets system property mtk.inside to "1" before every test.
        ShadowSystemProperties.override("mtk.inside", "1");
    }

    private static Object jni(MtkMediaPlayer mp, String name, Object... args) throws Exception {
        // Methods are matched by name and parameter count only, not by parameter types. For static
        // methods the receiver is ignored, which is why post passes null.
        for (Method m : MtkMediaPlayer.class.getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(mp, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static Object field(MtkMediaPlayer mp, String name) throws Exception {
        Field f = MtkMediaPlayer.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(mp);
    }

    private static void post(MtkMediaPlayer mp, int what, int arg1, int arg2) throws Exception {
        // The player is passed inside a WeakReference; the last argument is the event's object,
        // null here.
        jni(null, "postEventFromNative", new WeakReference<>(mp), what, arg1, arg2, null);
    }

    @Test
    public void nativePlayerPlaysAFileAndPassesTheNativeEventsToItsListeners() throws Exception {
        MtkMediaPlayer mp = new MtkMediaPlayer(6);
        Field context = MtkMediaPlayer.class.getDeclaredField("mNativeContext");
        context.setAccessible(true);
        context.setLong(mp, 1L); // what native_setup keeps there; events are dropped while it is 0
        List<String> events = new ArrayList<>();
        mp.setOnPreparedListener(p -> events.add("prepared"));
        mp.setOnVideoSizeChangedListener((p, w, h) -> events.add(w + "x" + h));
        mp.setOnInfoListener((p, what, extra) -> events.add("info " + what));
        // add returns true, so the negation returns false and reports the error as not handled.
        mp.setOnErrorListener((p, what, extra) -> !events.add("error " + what));
        mp.setOnCompletionListener(p -> events.add("completion"));

        mp.setDataSource("/sdcard/demo/video.mp4");
        mp.prepareAsync();
        post(mp, MtkMediaPlayer.MEDIA_PREPARED, 0, 0);
        mp.start();
        post(mp, MtkMediaPlayer.MEDIA_SET_VIDEO_SIZE, 1920, 1080);
        post(mp, MtkMediaPlayer.MEDIA_INFO, 3, 0);
        post(mp, MtkMediaPlayer.MEDIA_ERROR, -5002, 0); // not handled: completion follows
        // Runs the queued events so that the listeners see them in posting order.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("prepared", "1920x1080", "info 3", "error -5002", "completion"), events);

        // After release, a posted completion must no longer reach the listener, so the count stays
        // at 5.
        mp.release();
        post(mp, MtkMediaPlayer.MEDIA_PLAYBACK_COMPLETE, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5, events.size());
    }

    private static void assertPulls(MtkMediaPlayer mp, byte[] data, long position, int size) throws Exception {
        // Clamped at the content's end: 1000 bytes asked for at data.length - 500 expect 500.
        int expected = (int) Math.min(size, data.length - position);
        // readStream returns the byte count and leaves the bytes in the player's mStreamReadBuffer
        // field.
        assertEquals(expected, jni(mp, "readStream", size));
        assertArrayEquals(Arrays.copyOfRange(data, (int) position, (int) position + expected),
                Arrays.copyOf((byte[]) field(mp, "mStreamReadBuffer"), expected));
    }

    private static MtkMediaPlayer.DataSource source(long size, com.mediatek.MtkMediaPlayer.DataSourceType type,
            Supplier<InputStream> streams) {
        // A seekable DataSource of the given size and type whose streams come from the supplier,
        // so a test can swap in streams with its own skip or close.
        return new MtkMediaPlayer.DataSource() {
            public long getSourceSize() {
                return size;
            }

            public com.mediatek.MtkMediaPlayer.DataSourceType getSourceType() {
                return type;
            }

            public boolean isSeekable() {
                return true;
            }

            public InputStream newInputStream() {
                return streams.get();
            }
        };
    }

    private static MtkMediaPlayer.DataSource dlna(byte[] data, long durationSeconds) {
        // A server with seek type 3 and the given duration in seconds.
        return source(data.length, DLNA, () -> new ContentInputStream(data, 3, true, durationSeconds));
    }

    @Test
    public void nativeSidePullsADlnaStreamThroughReadSeekAndSkip() throws Exception {
        byte[] data = content(600_000);
        MtkMediaPlayer mp = new MtkMediaPlayer(6);
        mp.setDataSource(dlna(data, 3723), RuntimeEnvironment.getApplication());
        assertEquals(3723000, mp.getDuration()); // the server's 1:02:03
        // The player reports the stream's seek type, 3.
        assertEquals(3, jni(mp, "getSeekType"));

        assertPulls(mp, data, 0, 1000);
        assertEquals(5000L, jni(mp, "seekStream", 1, 5000L)); // from the start, forward
        assertPulls(mp, data, 5000, 1000);
        // The 1000-byte read from 5000 left the position at 6000, so -2000 lands on 4000.
        assertEquals(4000L, jni(mp, "seekStream", 2, -2000L)); // from here, back
        assertPulls(mp, data, 4000, 1000);
        assertEquals(2000L, jni(mp, "seekStream", 1, 2000L)); // from the start, back
        assertPulls(mp, data, 2000, 1000);
        // After the read from 2000 the position is 3000, and skipping 300 000 lands at 303 000.
        assertEquals(300_000L, jni(mp, "skipStream", 300_000L)); // over two reads
        assertPulls(mp, data, 303_000, 1000);
        // 600 000 - 500 = 599 500, so the pull below gets only 500 bytes.
        assertEquals(data.length - 500L, jni(mp, "seekStream", 3, -500L)); // from the end
        assertPulls(mp, data, data.length - 500, 1000);
        // At the end, readStream returns 0 rather than -1.
        assertEquals(0, jni(mp, "readStream", 1000));
        mp.release();
    }

    @Test
    public void seeksReachTheTargetWhenTheStreamCannotSkipThere() throws Exception {
        byte[] data = content(600_000);
        int[] skipLimit = {0}; // the local streams' skip throws while 0, else skips at most this
        MtkMediaPlayer mp = new MtkMediaPlayer(6);
        mp.setDataSource(source(data.length, com.mediatek.MtkMediaPlayer.DataSourceType.SOURCE_TYPE_LOCAL,
                () -> new FilterInputStream(new ByteArrayInputStream(data)) {
                    @Override
                    public long skip(long n) throws IOException {
                        if (skipLimit[0] == 0) {
                            throw new IOException("no skip");
                        }
                        return super.skip(Math.min(n, skipLimit[0]));
                    }
                }), RuntimeEnvironment.getApplication());
        assertPulls(mp, data, 0, 1000);
        // The stream's skip throws here, yet each seek must still land on the position asked for.
        assertEquals(5000L, jni(mp, "seekStream", 1, 5000L));
        assertPulls(mp, data, 5000, 1000);
        // From 6000, the position after the read at 5000, back 2000 to 4000.
        assertEquals(4000L, jni(mp, "seekStream", 2, -2000L));
        assertPulls(mp, data, 4000, 1000);
        // seekStreamEx moves from 5000, the position after the read at 4000, back 2000 to 3000.
        assertEquals(3000L, jni(mp, "seekStreamEx", 2, -2000L));
        assertEquals(2000L, jni(mp, "seekStreamEx", 1, 2000L));
        // Forward from 2000 to 8000 while skip still throws.
        assertEquals(8000L, jni(mp, "seekStreamEx", 1, 8000L));
        assertPulls(mp, data, 8000, 1000);
        assertEquals(0L, jni(mp, "timeSeekStream", 10L, 5000L)); // no time seek: to the byte
        assertPulls(mp, data, 5000, 1000);
        // From here, skip works but moves at most 4096 bytes per call.
        skipLimit[0] = 4096;
        assertEquals(4096L, jni(mp, "seekStream", 1, 5000L)); // where the stream is
        // The pull confirms that the returned 4096, not the requested 5000, is where reading
        // resumes.
        assertPulls(mp, data, 4096, 1000);

        mp.setDataSource(source(data.length, DLNA, () -> new ContentInputStream(data, 2, true, 10)),
                RuntimeEnvironment.getApplication()); // a time-only server: skip does not go back
        assertEquals(5000L, jni(mp, "seekStream", 1, 5000L));
        // From 5000 back to 2000 on the time-only stream.
        assertEquals(2000L, jni(mp, "seekStream", 1, 2000L));
        assertPulls(mp, data, 2000, 1000);
        mp.release();
    }

    @Test
    public void dlnaSourceKeepsOneStreamOpenReadsAFractionalDurationAndNeedsAStream() throws Exception {
        byte[] data = content(1000);
        // Counts open streams: newInputStream adds one and the overridden close removes one.
        int[] open = {0};
        MtkMediaPlayer mp = new MtkMediaPlayer(6);
        mp.setDataSource(source(data.length, DLNA, () -> {
            open[0]++;
            // Duration 3723 s with the fraction ".500"; getDuration still gives 3723000, so the
            // fraction adds nothing.
            return new ContentInputStream(data, 3, true, 3723, ".500") {
                @Override
                public void close() {
                    open[0]--;
                }
            };
        }), RuntimeEnvironment.getApplication());
        // setDataSource has opened exactly one stream and kept it open.
        assertEquals(1, open[0]);
        assertEquals(3723000, mp.getDuration());
        mp.release();
        // Release closed the one open stream.
        assertEquals(0, open[0]);

        // A source whose newInputStream returns null makes setDataSource throw IOException.
        assertThrows(IOException.class, () -> new MtkMediaPlayer(6).setDataSource(
                source(0, DLNA, () -> null), RuntimeEnvironment.getApplication()));
    }

    private static byte[] box(String type, byte[]... parts) {
        // Builds an MP4 box: a 4-byte big-endian size that counts the 8-byte header, the
        // 4-character type, then the parts in order. box("avc1") is just the 8-byte header with
        // size 8.
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.write(part, 0, part.length);
        }
        return ByteBuffer.allocate(8 + body.size()).putInt(8 + body.size()).put(type.getBytes())
                .put(body.toByteArray()).array();
    }

    @Test
    public void exoPlayerPreparesALocalFileAndADlnaStreamThroughDemoPlayer() throws Exception {
        // an MP4 whose one track is 3 s of AVC video
        byte[] mp4 = box("moov", box("trak", box("mdia",
                box("mdhd", new byte[12], ByteBuffer.allocate(8).putInt(1000).putInt(3000).array()),
                box("hdlr", new byte[8], "vide".getBytes()),
                box("minf", box("stbl", box("stsd", new byte[] {0, 0, 0, 0, 0, 0, 0, 1}, box("avc1")))))));
        // In the box above, mdhd holds 12 zero bytes, then timescale 1000 and duration 3000, so
        // 3000 / 1000 = 3 s. hdlr has 8 zero bytes before the handler type. stsd's 8 bytes are its
        // version, flags and an entry count of 1.
        File movie = folder.newFile("movie.mp4");
        Files.write(movie.toPath(), mp4);

        // Source 0 is the file on a player built with 8. Source 1 is the same bytes as a DLNA
        // stream with a 4 s server duration. Source 2 is the file on a player built with 6 and
        // switched to 8.
        for (int source = 0; source < 3; source++) {
            MtkMediaPlayer mp = new MtkMediaPlayer(source < 2 ? 8 : 6);
            mp.setPlayerType(8); // the third was built for the native path: no Exo event handler
            boolean[] prepared = new boolean[1];
            mp.setOnPreparedListener(p -> prepared[0] = true);
            if (source != 1) {
                mp.setDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(movie));
            } else {
                mp.setDataSource(dlna(mp4, 4), RuntimeEnvironment.getApplication());
            }
            mp.prepareAsync();
            // Waits up to 500 rounds, each a 10 ms sleep plus 10 ms of looper time. For source 2,
            // the private prepared flag also ends the wait.
            for (int i = 0; i < 500 && !prepared[0] && !(source == 2 && (boolean) field(mp, "prepared")); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            assertTrue(prepared[0] || (boolean) field(mp, "prepared"));
            if (source == 2) { // the player's thread goes on after the prepared report
                Thread thread = ((Looper) field(mp, "myLooper")).getThread();
                thread.join(100);
                assertTrue(thread.isAlive());
            }
            assertEquals(source == 1 ? 4000 : 3000, mp.getDuration()); // a DLNA server's duration comes first
            mp.stop();
            mp.release();
        }
    }
}
