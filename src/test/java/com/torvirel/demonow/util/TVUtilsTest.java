/*
 * Checks two chip-related behaviours. The first is that a store-mode launch makes the app change
 * the picture-in-picture config from 1 to 2. The second is that the OLED and local-dimming checks
 * answer from the panel ID held in the static white-balance buffer.
 */
package com.torvirel.demonow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mediatek.twoworlds.tv.MtkTvConfigBase;
import com.torvirel.demonow.Host;
import com.torvirel.demonow.factory.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TVUtilsTest {

    @Test
    public void resumingAScreenAsksTheChipToClosePip() throws Exception {
        MtkTvConfigBase chip = new MtkTvConfigBase();
        chip.setPipConfig(1);
        ShadowSystemProperties.override("persist.sys.store_mode", "1");
        Host.launch();
        // The value was set to 1 beforehand, so reading 2 shows that the app wrote it during the
        // launch.
        assertEquals(2, chip.getPipConfig());
    }

    @Test
    public void panelChecksAnswerFromTheWhiteBalanceImagesPanelSlot() {
        whiteBalancePanel("7607-E55000-0100");
        assertTrue(TVUtils.isSupportedOLED());
        assertFalse(TVUtils.isSupportedLOCALDIMMING());

        whiteBalancePanel("7618-T5500L-Y760");
        assertFalse(TVUtils.isSupportedOLED());
        assertTrue(TVUtils.isSupportedLOCALDIMMING());
    }

    /** The image as read from WhiteBalance.bin: the panel ID in its zero-padded 32-byte slot. */
    private static void whiteBalancePanel(String panelId) {
        // A new array is all zeros, so the bytes after the ID stay as zero padding.
        byte[] image = new byte[Utils.White_Balance_Total_Bytes];
        byte[] id = panelId.getBytes(StandardCharsets.US_ASCII);
        // The ASCII bytes land at offset Utils.PanelID, one byte per character, so each
        // 16-character ID fills 16 bytes of the slot.
        System.arraycopy(id, 0, image, Utils.PanelID, id.length);
        // TVUtils reads this static field, so each call replaces the panel seen by every later
        // check.
        ReflectionHelpers.setStaticField(Utils.class, "WhiteBalanceData", image);
    }
}
