/*
 * Drives MtkMediaPlayer with PLAYER_ID_EXO_PLAYER end to end under Robolectric. It feeds the
 * player a minimal MP4 file written byte by byte, and manifests served from a local HttpServer.
 * Most tests go through prepare, which sets a data source, calls prepareAsync and waits in
 * idleUntil, because preparation finishes off the main thread while listeners run on the main
 * looper. Playback time moves with the main looper's clock, so positions and completions follow
 * idleFor durations.
 */
package com.mediatek;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MtkMediaPlayerExoTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void playsALocalFile() throws Exception {
        // Slot 1 is set by the seek listener and slot 2 by the completion listener; an array lets
        // the lambdas write to them.
        boolean[] events = new boolean[3];
        MtkMediaPlayer player = new MtkMediaPlayer(MtkMediaPlayer.PLAYER_ID_EXO_PLAYER);
        player.setOnSeekCompleteListener(mp -> events[1] = true);
        player.setOnCompletionListener(mp -> events[2] = true);
        prepare(player, Uri.fromFile(movie()));

        // The video trak's mdhd holds 5000 units at timescale 1000, which is the 5000 ms expected;
        // the 4 s audio track does not shorten it.
        assertEquals(5000, player.getDuration());
        player.start();
        assertTrue(player.isPlaying());
        // Playback follows the looper's clock, so 1500 ms of idling moves the position from 0 to
        // exactly 1500.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1500, player.getCurrentPosition());
        player.pause();
        assertFalse(player.isPlaying());

        player.seekTo(4000);
        // Seeking completes asynchronously, so the position is checked only after the listener has
        // fired.
        idleUntil(() -> events[1]);
        assertEquals(4000, player.getCurrentPosition());
        player.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // From 4000, one second of playback reaches the 5000 ms end, and the position stays there
        // after completion.
        idleUntil(() -> events[2]);
        assertEquals(5000, player.getCurrentPosition());
    }

    @Test
    public void bothPlayersPrepareALocalFileGivenByPathWithoutAContext() throws Exception {
        String path = movie().getPath();
        boolean[] prepared = new boolean[2];
        MtkMediaPlayer player = new MtkMediaPlayer(MtkMediaPlayer.PLAYER_ID_EXO_PLAYER);
        player.setOnPreparedListener(mp -> prepared[0] = true);
        player.setDataSource(path);
        player.prepareAsync();
        // A second player class, from the mmp package and built with 8, is expected to prepare
        // from the same bare path.
        com.mediatek.mmp.MtkMediaPlayer mmp = new com.mediatek.mmp.MtkMediaPlayer(8);
        mmp.setOnPreparedListener(mp -> prepared[1] = true);
        mmp.setDataSource(path);
        mmp.prepareAsync();

        MtkMediaPlayer built = new MtkMediaPlayer(6);
        built.setPlayerType(MtkMediaPlayer.PLAYER_ID_EXO_PLAYER); // built for the native path: no Exo event handler
        built.setDataSource(path);
        built.prepareAsync();

        // The player built with type 6 gets no prepared callback here, so its private prepared
        // flag is polled instead.
        idleUntil(() -> prepared[0] && prepared[1] && ReflectionHelpers.<Boolean>getField(built, "prepared"));
        assertEquals(5000, player.getDuration());
        assertEquals(5000, mmp.getDuration());
        Thread thread = ReflectionHelpers.<Looper>getField(built, "myLooper").getThread();
        // join with a 100 ms timeout returns without error even if the thread is still running,
        // which the next line then checks.
        thread.join(100);
        assertTrue(thread.isAlive()); // the player's thread goes on after the prepared report
        built.stop();
    }

    @Test
    public void aTrickCarriedToTheEndCompletesAndOneCarriedToTheStartIsReported() throws Exception {
        List<String> events = new ArrayList<>();
        MtkMediaPlayer player = new MtkMediaPlayer(MtkMediaPlayer.PLAYER_ID_EXO_PLAYER);
        player.setOnSeekCompleteListener(mp -> events.add("seek"));
        player.setOnCompletionListener(mp -> events.add("completion"));
        player.setOnInfoListener((mp, what, extra) -> events.add("info " + what));
        prepare(player, Uri.fromFile(movie()));
        player.start();

        player.seekTo(4000);
        idleUntil(() -> events.contains("seek"));
        events.clear();
        // setPlayMode is expected to return 0. At 4x from 4000, the remaining 1000 ms of media
        // take 250 ms of clock, so 300 ms of idling carries the trick to the end and completion
        // should follow.
        assertEquals(0, player.setPlayMode(MtkMediaPlayer.PlayerSpeed.SPEED_FF_4X));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idleUntil(() -> events.contains("completion"));
        assertEquals(5000, player.getCurrentPosition());

        // The speed goes back to 1x before the seek to 1000, where the rewind then starts.
        player.setPlayMode(MtkMediaPlayer.PlayerSpeed.SPEED_1X);
        player.seekTo(1000);
        idleUntil(() -> events.contains("seek"));
        events.clear();
        // Rewinding at 4x from 1000 reaches 0 within 250 ms; hitting the start is expected to
        // raise info -5100 and, unlike reaching the end, no completion.
        assertEquals(0, player.setPlayMode(MtkMediaPlayer.PlayerSpeed.SPEED_FR_4X));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        idleUntil(() -> events.contains("info -5100"));
        assertEquals(0, player.getCurrentPosition());
        assertFalse(events.contains("completion"));
    }

    @Test
    public void listsAndSelectsTheFilesTracksAndItsExternalSubtitle() throws Exception {
        File movie = movie();
        // The empty .srt file is registered before preparing, so it is listed as an extra
        // timed-text track after the file's own video and audio tracks.
        File subtitle = folder.newFile("movie.srt");
        MtkMediaPlayer player = new MtkMediaPlayer(MtkMediaPlayer.PLAYER_ID_EXO_PLAYER);
        player.setSubtitleDataSource(subtitle.getPath());
        prepare(player, Uri.fromFile(movie));

        MtkTrackInfo[] tracks = player.mtkGetTrackInfo();
        assertEquals(Arrays.asList(MtkTrackInfo.MEDIA_TRACK_TYPE_VIDEO, MtkTrackInfo.MEDIA_TRACK_TYPE_AUDIO,
                MtkTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT), types(tracks));
        assertEquals("text/ext/srt", tracks[2].getFormat().getString(android.media.MediaFormat.KEY_MIME));
        player.selectTrack(2);
        // Selecting and then deselecting index 2 moves the selected timed-text index from 2 back
        // to -1, meaning none.
        assertEquals(2, player.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT));
        player.deselectTrack(2);
        assertEquals(-1, player.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT));
    }

    @Test
    public void streamingContentTypePicksItsBuilder() throws Exception {
        // Port 0 lets the system pick a free loopback port; the real port is read back from
        // getAddress after start.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The DASH manifest's PT10S presentation duration gives 10000 ms, and its two adaptation
        // sets give a video track and an audio track.
        serve(server, "/a", "application/dash+xml", "<MPD mediaPresentationDuration=\"PT10S\"><Period>"
                + "<AdaptationSet mimeType=\"video/mp4\"/><AdaptationSet mimeType=\"audio/mp4\"/></Period></MPD>");
        // The master playlist at /b names a subtitle group and one variant "v", which resolves
        // against /b to /v; that media playlist's two 3.0 s segments give 6000 ms.
        serve(server, "/b", "application/vnd.apple.mpegurl", "#EXTM3U\n#EXT-X-MEDIA:TYPE=SUBTITLES,GROUP-ID=\"s\","
                + "NAME=\"en\",URI=\"s.m3u8\"\n#EXT-X-STREAM-INF:BANDWIDTH=800000,SUBTITLES=\"s\"\nv\n");
        serve(server, "/v", "application/vnd.apple.mpegurl", "#EXTM3U\n#EXTINF:3.0,\na.ts\n#EXTINF:3.0,\nb.ts\n#EXT-X-ENDLIST\n");
        // The manifest's Duration of 20000000 counts in its default 10,000,000 ticks per second,
        // giving 2000 ms, with one track per StreamIndex.
        serve(server, "/c", "application/vnd.ms-sstr+xml", "<SmoothStreamingMedia Duration=\"20000000\">"
                + "<StreamIndex Type=\"video\"/><StreamIndex Type=\"audio\"/><StreamIndex Type=\"text\"/></SmoothStreamingMedia>");
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            Object[][] cases = {
                    {"/a", 10000, Arrays.asList(MtkTrackInfo.MEDIA_TRACK_TYPE_VIDEO, MtkTrackInfo.MEDIA_TRACK_TYPE_AUDIO)},
                    {"/b", 6000, Arrays.asList(MtkTrackInfo.MEDIA_TRACK_TYPE_VIDEO, MtkTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)},
                    {"/c", 2000, Arrays.asList(MtkTrackInfo.MEDIA_TRACK_TYPE_VIDEO, MtkTrackInfo.MEDIA_TRACK_TYPE_AUDIO,
                            MtkTrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)}};
            for (Object[] c : cases) {
                MtkMediaPlayer player = new MtkMediaPlayer(MtkMediaPlayer.PLAYER_ID_EXO_PLAYER);
                prepare(player, Uri.parse(base + c[0]));
                // The path serves as the assertion message, so a failure names its case.
                assertEquals((String) c[0], c[1], player.getDuration());
                assertEquals((String) c[0], c[2], types(player.mtkGetTrackInfo()));
            }
        } finally {
            // stop(0) closes the server without waiting for open exchanges.
            server.stop(0);
        }
    }

    @Test
    public void webInterfaceCookiesReachTheBuildersRequests() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        List<String> sent = new ArrayList<>();
        // The handler records each request's Cookie header and answers with a Set-Cookie of s=2,
        // so both directions of the cookie exchange can be checked.
        server.createContext("/k", exchange -> {
            sent.add(exchange.getRequestHeaders().getFirst("Cookie"));
            exchange.getResponseHeaders().add("Set-Cookie", "s=2");
            serveBody(exchange, "application/dash+xml", "<MPD><Period><AdaptationSet mimeType=\"video/mp4\"/></Period></MPD>");
        });
        server.start();
        List<String> kept = new ArrayList<>();
        try {
            MtkMediaPlayer player = new MtkMediaPlayer(MtkMediaPlayer.PLAYER_ID_EXO_PLAYER);
            // getCookie supplies id=1 for outgoing requests, and setCookie collects every cookie
            // the player hands back.
            player.setWebInterface(new MtkMediaPlayer.WebInterface() {
                public void setCookie(String url, String cookie) {
                    kept.add(cookie);
                }

                public String getCookie(String url) {
                    return "id=1";
                }

                public String getUserAgent() {
                    return "agent";
                }
            });
            prepare(player, Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/k"));
        } finally {
            server.stop(0);
        }
        // The list serves as the message, so a failure shows the Cookie headers that actually
        // arrived.
        assertTrue(sent.toString(), sent.contains("id=1"));
        // Exactly one cookie, s=2, is expected to reach setCookie.
        assertEquals(Arrays.asList("s=2"), kept);
    }

    /**
     * Registers the prepared listener before prepareAsync and returns only once it has fired; the
     * application context lets file and content URIs resolve.
     */
    private void prepare(MtkMediaPlayer player, Uri uri) throws Exception {
        boolean[] prepared = new boolean[1];
        player.setOnPreparedListener(mp -> prepared[0] = true);
        player.setDataSource(RuntimeEnvironment.getApplication(), uri);
        player.prepareAsync();
        idleUntil(() -> prepared[0]);
    }

    /**
     * Polls up to 300 times. Each round sleeps 10 ms so background threads can progress, then runs
     * whatever they posted to the main looper, for about 3 s in all. The final assertion fails the
     * test if the condition never held.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void serve(HttpServer server, String path, String contentType, String body) {
        server.createContext(path, exchange -> serveBody(exchange, contentType, body));
    }

    /**
     * The body length is declared before writing, so the response has a fixed Content-Length;
     * close ends the exchange.
     */
    private static void serveBody(HttpExchange exchange, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * Maps tracks to their type codes in order, so expected lists compare position by position.
     */
    private static List<Integer> types(MtkTrackInfo[] tracks) {
        List<Integer> types = new ArrayList<>();
        for (MtkTrackInfo track : tracks) {
            types.add(track.getTrackType());
        }
        return types;
    }

    /** movie.mp4: a 5 s AVC video track and a 4 s AAC audio track. */
    private File movie() throws Exception {
        // newFile throws if movie.mp4 already exists, so this helper can be called only once per
        // test.
        File movie = folder.newFile("movie.mp4");
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        // The file is an ftyp box with brand isom, followed by a moov box holding the video trak
        // and the audio trak.
        file.write(box("ftyp", "isom".getBytes(StandardCharsets.US_ASCII)));
        file.write(box("moov", trak("vide", "avc1", 5), trak("soun", "mp4a", 4)));
        Files.write(movie.toPath(), file.toByteArray());
        return movie;
    }

    /**
     * mdhd holds version and flags, creation and modification times, timescale 1000, a duration of
     * seconds*1000 and a language word, so 5 s becomes 5000. hdlr holds version and flags, a
     * predefined word, the four-character handler type and three reserved words. stsd holds one
     * sample entry whose box type is the codec code.
     */
    private static byte[] trak(String handler, String codec, int seconds) {
        return box("trak", box("mdia", box("mdhd", ints(0, 0, 0, 1000, seconds * 1000, 0)),
                box("hdlr", ints(0, 0), handler.getBytes(StandardCharsets.US_ASCII), ints(0, 0, 0)),
                box("minf", box("stbl", box("stsd", ints(0, 1), box(codec, ints(0, 0)))))));
    }

    /**
     * Each box is a big-endian 4-byte size that counts its own 8-byte header, then the 4-character
     * type, then the concatenated parts; ftyp with "isom" comes to 8 + 4 = 12 bytes.
     */
    private static byte[] box(String type, byte[]... parts) {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            body.write(part, 0, part.length);
        }
        return ByteBuffer.allocate(8 + body.size()).putInt(8 + body.size())
                .put(type.getBytes(StandardCharsets.US_ASCII)).put(body.toByteArray()).array();
    }

    /**
     * Writes each value as 4 big-endian bytes, ByteBuffer's default order, which is what the box
     * fields use.
     */
    private static byte[] ints(int... values) {
        ByteBuffer buffer = ByteBuffer.allocate(4 * values.length);
        for (int value : values) {
            buffer.putInt(value);
        }
        return buffer.array();
    }
}
