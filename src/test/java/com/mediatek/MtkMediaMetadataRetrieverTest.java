/*
 * Checks MtkMediaMetadataRetriever under Robolectric by registering metadata and frames with
 * ShadowMediaMetadataRetriever under a data-source key, then reading them back through the
 * retriever. The tests show which key each way of setting the source produces: a plain path stays
 * as it is, player types 6 and 7 get a prefixed string, and a content URI goes through a
 * registered provider's descriptor.
 */
package com.mediatek;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.media.MediaMetadataRetriever.METADATA_KEY_TITLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MtkMediaMetadataRetrieverTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void givesTheMetadataAndFramesOfItsSource() {
        Bitmap frame = Bitmap.createBitmap(3, 5, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.RED);
        // The shadow keys its canned values by the exact data-source string, so these lookups hit
        // only if the retriever passes the path on unchanged.
        ShadowMediaMetadataRetriever.addMetadata("/sdcard/v.mp4", METADATA_KEY_DURATION, "1000");
        ShadowMediaMetadataRetriever.addFrame("/sdcard/v.mp4", 500, frame);

        MtkMediaMetadataRetriever retriever = new MtkMediaMetadataRetriever();
        retriever.setDataSource("/sdcard/v.mp4");

        assertEquals("1000", retriever.extractMetadata(METADATA_KEY_DURATION));
        assertTrue(frame.sameAs(retriever.getFrameAtTime(500)));
        // The two-argument form is expected to reject the option value 4 with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> retriever.getFrameAtTime(500, 4));
    }

    @Test
    public void cmpbAndStreamPlayerTypesPrefixThePath() {
        for (int type : new int[] {6, 7}) {
            // The title is registered only under the prefixed string, so it is found only if
            // setPlayerType makes setDataSource add the prefix itself.
            String prefixed = "https://mtk://player_type=" + type + "/sdcard/v.mp4";
            ShadowMediaMetadataRetriever.addMetadata(prefixed, METADATA_KEY_TITLE, "title " + type);

            MtkMediaMetadataRetriever retriever = new MtkMediaMetadataRetriever();
            retriever.setPlayerType(type);
            retriever.setDataSource("/sdcard/v.mp4");

            assertEquals("title " + type, retriever.extractMetadata(METADATA_KEY_TITLE));
        }
    }

    @Test
    public void contentOfTheDefaultPlayerIsReadFromItsDescriptor() throws Exception {
        Robolectric.setupContentProvider(FileContentProvider.class, "files");
        // Every descriptor the shadow sees maps to the key "opened", so the title resolves only if
        // the retriever hands over the descriptor that FileContentProvider opened, rather than the
        // URI text.
        DataSource.setFileDescriptorTransform((fd, offset) -> "opened");
        ShadowMediaMetadataRetriever.addMetadata("opened", METADATA_KEY_TITLE, "content");

        MtkMediaMetadataRetriever retriever = new MtkMediaMetadataRetriever();
        retriever.setDataSource(RuntimeEnvironment.getApplication(),
                Uri.parse("content://files" + folder.newFile("v.mp4").getPath()), null);

        assertEquals("content", retriever.extractMetadata(METADATA_KEY_TITLE));
    }
}
