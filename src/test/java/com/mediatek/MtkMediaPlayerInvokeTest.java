/*
 * Checks how MtkMediaPlayer turns its calls into numbered requests and reads the replies. A
 * Robolectric shadow of the player records each request parcel by id and answers it with code from
 * its answers map, which a test fills before acting. The test then asserts on the ids sent, on the
 * values read back from a request with sent, and on what the player returns. Some tests post
 * messages straight to the player's event handler to see which requests it sends in response.
 */
package com.mediatek;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import com.mediatek.MtkMediaPlayer.ABRpeatType;
import com.mediatek.MtkMediaPlayer.DivxDrmInfoType;
import com.mediatek.MtkMediaPlayer.PlayerSpeed;
import com.mediatek.mmp.util.DivxChapInfo;
import com.mediatek.mmp.util.DivxDisplayInfo;
import com.mediatek.mmp.util.DivxDrmInfo;
import com.mediatek.mmp.util.DivxLastMemoryFilePosition;
import com.mediatek.mmp.util.DivxPlayListInfo;
import com.mediatek.mmp.util.DivxPositionInfo;
import com.mediatek.mmp.util.DivxTitleInfo;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** MtkMediaPlayer with player type 6 against the native player stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowNativePlayer.class)
public class MtkMediaPlayerInvokeTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MtkMediaPlayer player;
    /**
     * Tests put code in answers by id that reads the request q and writes the reply r; ids lists
     * the ids sent in order, and sent gives the request parcel for an id to read from.
     */
    private ShadowNativePlayer nat;

    @Before
    public void setUp() {
        // Every data source gets a 1000 ms duration and no preparation delay;
        // contentOfTheDefaultPlayerIsSetFromItsDescriptor expects that 1000 from getDuration.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        player = new MtkMediaPlayer(6);
        nat = Shadow.extract(player);
    }

    /**
     * Answers the given request id with a single int.
     */
    private void answerInt(int id, int value) {
        nat.answers.put(id, (q, r) -> r.writeInt(value));
    }

    @Test
    public void localFileGoesOverWithItsDescriptorAndConfiguresThePlayer() throws Exception {
        // Six bytes of content under an upper-case .SSIF extension, so the reply code can check
        // what actually arrives.
        File file = folder.newFile("movie.SSIF");
        Files.write(file.toPath(), "frames".getBytes(StandardCharsets.UTF_8));
        String[] seen = new String[1];
        // Reading six bytes through the descriptor in request 8213 shows the open file itself was
        // sent, not its path.
        nat.answers.put(8213, (q, r) -> {
            try {
                byte[] b = new byte[6];
                new FileInputStream(q.readRawFileDescriptor()).read(b);
                seen[0] = new String(b, StandardCharsets.UTF_8);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        player.setDataSource(file.getPath());

        assertEquals("frames", seen[0]);
        // Exactly two requests go out, in this order, and 8227 carries 1 for this file.
        assertEquals(Arrays.asList(8213, 8227), nat.ids());
        assertEquals(1, nat.sent(8227).readInt());
    }

    @Test
    public void contentOfTheDefaultPlayerIsSetFromItsDescriptor() throws Exception {
        Robolectric.setupContentProvider(FileContentProvider.class, "files");
        // The no-argument constructor is expected to open the content URI through
        // FileContentProvider and prepare synchronously; 1000 is the duration set in setUp.
        MtkMediaPlayer plain = new MtkMediaPlayer();
        plain.setDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("content://files" + folder.newFile("a.mp4").getPath()));
        plain.prepare();
        assertEquals(1000, plain.getDuration());
    }

    @Test
    public void tvHeadersBecomeTheirRequests() throws Exception {
        Map<String, String> headers = new HashMap<>();
        headers.put("X-tv-output-path", "output_video_sub");
        headers.put("X-tv-assign-software-video-decoder", "TRUE");
        headers.put("X-tv-assign-software-audio-decoder", "no");
        headers.put("X-tv-resource-manager-client-priority", "3");
        headers.put("X-tv-with-audio", "true");

        player.setDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(folder.newFile("a.mp4")), headers);

        // Each header becomes its own request: output_video_sub becomes 512, TRUE and true both
        // become 1 whatever their case, no becomes 0, and the priority string 3 becomes the int 3.
        assertEquals(512, nat.sent(4098).readInt());
        assertEquals(1, nat.sent(4096).readInt());
        assertEquals(0, nat.sent(4097).readInt());
        assertEquals(3, nat.sent(4099).readInt());
        assertEquals(1, nat.sent(4100).readInt());
    }

    @Test
    public void playModeGoesOutAndComesBackForEverySpeed() {
        int[] mode = new int[1];
        // 8192 records the mode sent and 8201 returns it, so each speed must survive a round trip
        // through its integer code.
        nat.answers.put(8192, (q, r) -> mode[0] = q.readInt());
        nat.answers.put(8201, (q, r) -> r.writeInt(mode[0]));
        for (PlayerSpeed speed : PlayerSpeed.values()) {
            player.setPlayMode(speed);
            assertEquals(speed, player.getPlayMode());
        }
        // Rewind at 4x goes out as -400000. With 8x as 800000 and 1x as 100000 below, a speed is
        // coded as its factor times 100000, negative when rewinding.
        player.setPlayMode(PlayerSpeed.SPEED_FR_4X);
        assertEquals(-400000, mode[0]);
    }

    @Test
    public void trickSeekStepAndABRepeatAskTheNativePlayer() {
        // The reply is 1 only for 800000, the code for SPEED_FF_8X, so 8x is allowed and 16x
        // refused; 8204 likewise allows seeking only at 100000, normal speed.
        nat.answers.put(8205, (q, r) -> r.writeInt(q.readInt() == 800000 ? 1 : 0));
        nat.answers.put(8204, (q, r) -> r.writeInt(q.readInt() == 100000 ? 1 : 0));
        assertTrue(player.canDoTrick(PlayerSpeed.SPEED_FF_8X));
        assertFalse(player.canDoTrick(PlayerSpeed.SPEED_FF_16X));
        assertTrue(player.canDoSeek(PlayerSpeed.SPEED_1X));
        assertFalse(player.canDoSeek(PlayerSpeed.SPEED_FF_2X));

        answerInt(8199, 1);
        // step sends its count, here -1, and returns true on reply 1.
        assertTrue(player.step(-1));
        assertEquals(-1, nat.sent(8199).readInt());
        answerInt(8199, 0);
        try {
            // A reply of 0 makes step throw IllegalStateException rather than return false.
            player.step(1);
            fail();
        } catch (IllegalStateException expected) {
        }

        answerInt(8195, 1);
        // Five billion exceeds the int range, so the position has to go out as a long.
        assertTrue(player.seekToPosition(5_000_000_000L));
        assertEquals(5_000_000_000L, nat.sent(8195).readLong());

        answerInt(8197, 1);
        assertTrue(player.setABRepeat(ABRpeatType.ABREPEAT_TYPE_B));
        assertEquals(2, nat.sent(8197).readInt());
    }

    /**
     * Writes one track entry in the reply's layout: an int 1, then the type, MIME type and
     * language.
     */
    private static void track(Parcel r, int type, String mime, String language) {
        r.writeInt(1);
        r.writeInt(type);
        r.writeString(mime);
        r.writeString(language);
    }

    @Test
    public void tracksAreParsedFromTheReply() {
        // The reply gives a count of 3, then the tracks. The type 4 entry is followed by three
        // ints, and its first, 1, is read as the track's autoselect flag, as the assertion on
        // tracks[1] shows.
        nat.answers.put(1, (q, r) -> {
            r.writeInt(3);
            track(r, 1, "video/avc", "und");
            track(r, 4, "text/vtt", "deu");
            r.writeInt(1);
            r.writeInt(0);
            r.writeInt(0);
            track(r, 3, "text/3gpp-tt", "ita");
        });
        MtkTrackInfo[] tracks = player.mtkGetTrackInfo();
        assertEquals(3, tracks.length);
        assertEquals(1, tracks[1].getFormat().getInteger(android.media.MediaFormat.KEY_IS_AUTOSELECT));
        assertEquals("ita", tracks[2].getLanguage());

        // The native side reports the source prepared; the platform then lists its tracks.
        Handler events = ReflectionHelpers.getField(player, "mEventHandler");
        // Idling the main looper delivers the message. getTrackInfo then returns the same three
        // tracks as platform TrackInfo, with their type codes unchanged.
        events.obtainMessage(1).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        MediaPlayer.TrackInfo[] info = player.getTrackInfo();
        assertEquals(3, info.length);
        assertEquals(4, info[1].getTrackType());
        assertEquals("ita", info[2].getLanguage());
    }

    @Test
    public void audioTracksAreCountedSelectedAndNamed() {
        nat.answers.put(1, (q, r) -> {
            r.writeInt(5);
            track(r, 1, "video/avc", "und");
            track(r, 2, "audio/ac3-stereo", "eng");
            track(r, 2, "audio/mp4a-latm", "fra");
            track(r, 4, "text/vtt", "deu");
            r.writeInt(0);
            r.writeInt(1);
            r.writeInt(0);
            track(r, 3, "text/3gpp-tt", "ita");
        });
        // Of the five entries, two are type 2 audio and two, types 4 and 3, are subtitles. Codec
        // names come from MIME types, and audio ones are indexed among audio tracks only, so index
        // 2 is past the end and gives null.
        assertEquals(2, player.getAllAudioTrackCount());
        assertEquals(2, player.getAllSubtitleTrackCount());
        assertEquals("video/avc", player.getVideoCodecType());
        assertEquals("audio/ac3-stereo", player.getAudioCodecType(0));
        assertEquals("audio/mp4a-latm", player.getAudioCodecType(1));
        assertNull(player.getAudioCodecType(2));

        answerInt(8193, 1);
        assertTrue(player.setAudioTrack(1));
        assertEquals(1, nat.sent(8193).readInt());
        // 8224 reports the current audio index. Index 1 is the mp4a-latm track, for which
        // checkCurrentAudioStreamIsDolby gives 0; index 0, the ac3 track, gives 1.
        answerInt(8224, 1);
        assertEquals(1, player.getCurrentAudioIndex());
        assertEquals(0, player.checkCurrentAudioStreamIsDolby());
        answerInt(8224, 0);
        assertEquals(1, player.checkCurrentAudioStreamIsDolby());
    }

    @Test
    public void subtitlesTurnOnAndOffAndComeFromFiles() {
        answerInt(8209, 1);
        assertTrue(player.onSubtitleTrack(true, 2));
        // Turning a subtitle on sends 255 ahead of the track index; turning it off sends 0 under
        // the same id.
        Parcel on = nat.sent(8209);
        assertEquals(255, on.readInt());
        assertEquals(2, on.readInt());
        assertTrue(player.offSubtitleTrack());
        assertEquals(0, nat.sent(8209).readInt());

        answerInt(8216, 1);
        assertTrue(player.setSubtitleDataSource("/sdcard/a.srt"));
        assertEquals("/sdcard/a.srt", nat.sent(8216).readString());
        answerInt(8194, 0);
        // A reply of 0 makes setSubtitleDataSourceEx return false; both paths still go out, the
        // .sub file first.
        assertFalse(player.setSubtitleDataSourceEx("/sdcard/b.sub", "/sdcard/b.idx"));
        Parcel ex = nat.sent(8194);
        assertEquals("/sdcard/b.sub", ex.readString());
        assertEquals("/sdcard/b.idx", ex.readString());
    }

    @Test
    public void subtitleAttributesGoOutBehindTheirFlags() {
        SubtitleAttr attr = new SubtitleAttr();
        attr.mTimeOffset = new SubtitleAttr.TimeOffset();
        attr.mTimeOffset.mOffsetValue = -500;
        attr.mDisplayRect = new SubtitleAttr.DisplayRect();
        attr.mDisplayRect.mW = 640;
        attr.mDisplayOffset = new SubtitleAttr.DisplayOffset();
        attr.mDisplayOffset.mY = 7;
        attr.mFontEnc = SubtitleAttr.SbtlFontEnc.SBTL_FONT_ENC_KOI8_R;
        answerInt(8229, 1);

        assertTrue(player.setSubtitleAttr(attr));

        Parcel q = nat.sent(8229);
        // The flag word 0x1c1 is the OR of 0x1, 0x80, 0x40 and 0x100, one per attribute set. Each
        // flag then repeats before its own values: time offset (0, -500), display offset (0, 7),
        // display rect with mW third of four, and KOI8_R's encoding code 21.
        int[] expected = {0x1c1, 1, 0, -500, 0x80, 0, 7, 0x40, 0, 0, 640, 0, 0x100, 21};
        int[] got = new int[expected.length];
        for (int i = 0; i < got.length; i++) {
            got[i] = q.readInt();
        }
        assertArrayEquals(expected, got);
    }

    @Test
    public void bufferRateAndBytePositionAreRead() {
        answerInt(8202, 42);
        nat.answers.put(8207, (q, r) -> r.writeDouble(3072.0));
        answerInt(8206, 123456);
        assertEquals(42, player.getBufferPercent());
        // The 3072.0 reply is divided by 1024 to give 3.0.
        assertEquals(3.0, player.getDownloadRate(), 0);
        assertEquals(123456, player.getCurrentBytePosition());
    }

    @Test
    public void setPlayerRoleSendsTheRole() {
        answerInt(8196, 1);
        assertTrue(player.setPlayerRole(2));
        // The role goes out unchanged, and reply 1 makes setPlayerRole return true.
        assertEquals(2, nat.sent(8196).readInt());
    }

    /**
     * Reads n ints in order from a request parcel.
     */
    private static int[] ints(Parcel p, int n) {
        int[] v = new int[n];
        for (int i = 0; i < n; i++) {
            v[i] = p.readInt();
        }
        return v;
    }

    @Test
    public void divxDrmInfoIsParsedByItsType() {
        // Every type gets the same reply, 1 to 13, so each assertion shows which reply positions a
        // type reads. Basic takes the first three ints as flag, use count and limit; the
        // registration code's thirteenth element is the 13th int; UI help reads the first int;
        // deactivation's ninth element is the ninth int.
        nat.answers.put(12289, (q, r) -> {
            for (int i = 1; i <= 13; i++) {
                r.writeInt(i);
            }
        });
        DivxDrmInfo basic = player.getDivxDRMInfo(DivxDrmInfoType.DIVX_DRM_BASIC, 5);
        // The second argument, 5, is the first int of the request.
        assertEquals(5, nat.sent(12289).readInt());
        assertEquals(1, basic.getDivxFlag());
        assertEquals(2, basic.getDivxUseCount());
        assertEquals(3, basic.getDivxUseLimit());
        assertEquals(13, player.getDivxDRMInfo(DivxDrmInfoType.DIVX_DRM_REGISTRATION, 0).getDivxRegistrationCode()[12]);
        assertEquals(1, player.getDivxDRMInfo(DivxDrmInfoType.DIVX_DRM_UI_HELP, 0).getDivxDrmUIHelpInfo());
        assertEquals(9, player.getDivxDRMInfo(DivxDrmInfoType.DIVX_DRM_DACT, 0).getDivxDrmDeactivation()[8]);
    }

    @Test
    public void divxTitleChapterPlaylistPositionAndDisplayAreReadAndSetBack() {
        nat.answers.put(12290, (q, r) -> {
            r.writeInt(4);
            r.writeInt(1);
        });
        nat.answers.put(12292, (q, r) -> {
            for (int v : new int[] {2, 3, 5, 0}) {
                r.writeInt(v);
            }
        });
        nat.answers.put(12294, (q, r) -> {
            r.writeInt(6);
            r.writeInt(1);
        });
        nat.answers.put(12297, (q, r) -> {
            for (int v : new int[] {2, 3, 5}) {
                r.writeInt(v);
            }
        });
        nat.answers.put(12299, (q, r) -> {
            r.writeInt(1);
            r.writeString("on");
            r.writeInt(0x5398);
            r.writeString("1.2");
        });
        answerInt(12291, 1);

        DivxTitleInfo title = player.getDivxTitleInfo(2);
        assertEquals(2, nat.sent(12290).readInt());
        // Setting the title sends the index asked for, 2, followed by the reply ints 4 and 1.
        // Below, chapter info goes back as its four reply ints, and playlist info as the two
        // arguments followed by the two reply ints.
        assertEquals(1, player.setDivxTitleInfo(title));
        assertArrayEquals(new int[] {2, 4, 1}, ints(nat.sent(12291), 3));

        DivxChapInfo chapter = player.getDivxChapInfo(2, 3, 5);
        assertArrayEquals(new int[] {2, 3, 5}, ints(nat.sent(12292), 3));
        player.setDivxChapInfo(chapter);
        assertArrayEquals(new int[] {2, 3, 5, 0}, ints(nat.sent(12293), 4));

        DivxPlayListInfo playlist = player.getDivxPlayListInfo(2, 3);
        player.setDivxPlayListInfo(playlist);
        assertArrayEquals(new int[] {2, 3, 6, 1}, ints(nat.sent(12295), 4));

        DivxPositionInfo position = player.getDivxPositionInfo();
        // The position reply's third int becomes the chapter index.
        assertEquals(5, position.u4ChapIdx);

        DivxDisplayInfo display = player.getDivxDisplayInfo(1, 2, 3, 4, 5);
        // The five arguments go out in order; the reply alternates int and string into the display
        // fields.
        assertArrayEquals(new int[] {1, 2, 3, 4, 5}, ints(nat.sent(12299), 5));
        assertEquals("on", display.szSubtitleSettings);
        assertEquals(0x5398, display.u4ChipID);
        assertEquals("1.2", display.szSubVersion);
    }

    /** The last-memory position's widths: J a long, I an int. */
    private static final String LAST_MEMORY = "JIIIIIJJJJJJIIJJI";

    @Test
    public void divxLastMemoryPositionIsReadAndSetBack() {
        // Writes each field in the width LAST_MEMORY gives: a long as 2^40 plus its position, an
        // int as its position. A field read with the wrong width or in the wrong order therefore
        // comes out as a different number.
        nat.answers.put(12301, (q, r) -> {
            for (int i = 0; i < LAST_MEMORY.length(); i++) {
                if (LAST_MEMORY.charAt(i) == 'J') {
                    r.writeLong((1L << 40) + i);
                } else {
                    r.writeInt(i);
                }
            }
        });
        DivxLastMemoryFilePosition position = player.getDivxLastMemoryFilePosition();
        // Position 0 is a long, 5 an int, 15 a long and 16 an int, matching their places in
        // LAST_MEMORY.
        assertEquals(1L << 40, position.ui8_clip_id);
        assertEquals(5, position.ui2_sub_idx);
        assertEquals((1L << 40) + 15, position.ui8_frame_position_disp);
        assertEquals(16, position.ui4_timestap);

        player.setDivxLastMemoryFilePosition(position);
        Parcel q = nat.sent(12302);
        // Setting the position back sends 3 first, then every field in the same order and widths.
        assertEquals(3, q.readInt());
        for (int i = 0; i < LAST_MEMORY.length(); i++) {
            assertEquals(LAST_MEMORY.charAt(i) == 'J' ? (1L << 40) + i : i,
                    LAST_MEMORY.charAt(i) == 'J' ? q.readLong() : q.readInt());
        }
    }

    @Test
    public void nativeCookieRequestIsAnsweredThroughTheWebInterface() {
        player.setWebInterface(new MtkMediaPlayer.WebInterface() {
            public void setCookie(String url, String cookie) {
            }

            public String getCookie(String url) {
                // Only the /a URL gets a cookie; the other gets an empty string.
                return url.endsWith("/a") ? "sid=7" : "";
            }

            public String getUserAgent() {
                return null;
            }
        });
        Handler events = ReflectionHelpers.getField(player, "mEventHandler");
        for (String url : new String[] {"http://127.0.0.1/a", "http://127.0.0.1/b"}) {
            Parcel ask = Parcel.obtain();
            ask.writeString(url);
            // Rewinding the parcel lets the handler read the URL from its start.
            ask.setDataPosition(0);
            // Message 3002 carries a cookie request with the URL in its parcel, and each one is
            // answered with a request of its own.
            events.obtainMessage(3002, ask).sendToTarget();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The non-empty cookie goes back as 8219 carrying its value, and the empty one as 8220.
        assertEquals(Arrays.asList(8219, 8220), nat.ids());
        assertEquals("sid=7", nat.sent(8219).readString());
    }

    @Test
    public void customRootCertificateIsSentWhenInUse() throws Exception {
        player.addCustomRootCertificate("-----BEGIN CERTIFICATE-----".getBytes(StandardCharsets.UTF_8));
        player.setDataSource("http://127.0.0.1/live.ts");
        // The certificate is held but not sent while custom root certificates are off.
        assertFalse(nat.ids().contains(8223));

        // reset returns the player to its idle state, so setDataSource can be called again.
        player.reset();
        player.setUseCustomRootCertificates(true);
        player.setDataSource("http://127.0.0.1/live.ts");
        // With the flag on, setting the data source sends the stored certificate as text.
        assertEquals("-----BEGIN CERTIFICATE-----", nat.sent(8223).readString());
    }
}
