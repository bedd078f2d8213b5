package com.torvirel.demonow.util;

import static org.junit.Assert.assertEquals;

import com.mediatek.twoworlds.tv.MtkTvConfigBase;
import com.torvirel.demonow.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-television")
public class TVUtilsTest {

    @Test
    public void resumingAScreenAsksTheChipToClosePip() throws Exception {
        MtkTvConfigBase chip = new MtkTvConfigBase();
        chip.setPipConfig(1);
        ShadowSystemProperties.override("persist.sys.store_mode", "1");
        Host.launch();
        assertEquals(2, chip.getPipConfig());
    }
}
