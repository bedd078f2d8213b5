package com.mediatek.twoworlds.tv;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MtkTvSingletonsTest {
    @Test
    public void getInstanceReturnsOneInstance() {
        assertSame(MtkTvATSCCloseCaption.getInstance(), MtkTvATSCCloseCaption.getInstance());
        assertSame(MtkTvATSCRating.getInstance(), MtkTvATSCRating.getInstance());
        assertSame(MtkTvAVMode.getInstance(), MtkTvAVMode.getInstance());
        assertSame(MtkTvTimeshift.getInstance(), MtkTvTimeshift.getInstance());
        assertSame(MtkTvUpgrade.getInstance(), MtkTvUpgrade.getInstance());
    }
}
