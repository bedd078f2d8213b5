/*
 * Tests DemoUtil's subtitle helpers under Robolectric: getSubtitleMimeType maps file suffixes to
 * mime types, and scanExternalSubtitle lists the subtitle files beside a video in a temporary
 * folder as file URIs.
 */
package com.google.android.exoplayer.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DemoUtilTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void mapsSubtitleSuffixesWhateverTheirCase() {
        // An upper-case suffix still maps, and a full path works like a bare suffix.
        assertEquals("text/ext/srt", DemoUtil.getSubtitleMimeType("/sdcard/movie.SRT"));
        assertEquals("text/ext/smi", DemoUtil.getSubtitleMimeType(".sami"));
        assertEquals("text/ext/vobsub", DemoUtil.getSubtitleMimeType(".idx"));
        assertNull(DemoUtil.getSubtitleMimeType(".mp4"));
    }

    @Test
    public void findsTheVideosSubtitlesInSuffixOrderAndDropsSubBesideIdx() throws Exception {
        File video = folder.newFile("movie.mp4");
        File srt = folder.newFile("movie.srt");
        File idx = folder.newFile("movie.idx");
        folder.newFile("movie.sub");
        folder.newFile("Movie.ass");
        folder.newFile("other.srt");

        // Expected: idx before srt, no movie.sub since movie.idx exists, and neither Movie.ass nor
        // other.srt.
        assertArrayEquals(new String[] {Uri.fromFile(idx).toString(), Uri.fromFile(srt).toString()},
                DemoUtil.scanExternalSubtitle(Uri.fromFile(video)));
    }

    @Test
    public void aParentThatCannotBeListedGivesNoneAndAVideoWithoutExtensionFindsItsOwn() throws Exception {
        // listFiles gives null for a parent that is no directory, as for one that cannot be read
        File notes = folder.newFile("notes.txt");
        // The parent here is a plain file, so the scan returns an empty array rather than null.
        assertEquals(0, DemoUtil.scanExternalSubtitle(Uri.fromFile(new File(notes, "movie.mp4"))).length);

        File srt = folder.newFile("movie.srt");
        // A video path with no extension, here a file that does not exist, still finds movie.srt
        // beside it.
        assertArrayEquals(new String[] {Uri.fromFile(srt).toString()},
                DemoUtil.scanExternalSubtitle(Uri.fromFile(new File(folder.getRoot(), "movie"))));
    }
}
