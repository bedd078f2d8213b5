/*
 * Calls the default uncaught-exception handler directly, as the runtime would for a crashing
 * thread. It then expects exactly one file in the crash folder, and that file must hold the
 * exception's class and message.
 */
package com.torvirel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.torvirel.demonow.exception.SdcardConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DemoApplicationTest {

    @Test
    public void uncaughtExceptionIsWrittenToTheCrashFolder() throws Exception {
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));

        File[] logs = SdcardConfig.getInstance().getCrashDir().listFiles();
        assertEquals(1, logs.length);
        assertTrue(new String(Files.readAllBytes(logs[0].toPath())).contains("IllegalStateException: boom"));
    }
}
