/*
 * Checks KeyMapReader against a key map written to a temporary folder: a comment line starting
 * with #, then rows of whitespace-separated columns with leading spaces, tabs and a trailing
 * space. The fourth column, a decimal Android code, maps to the second, read as hex (0x089 gives
 * 0x89). An unknown code gives -1, and a missing file surfaces as FileNotFoundException.
 */
package com.mediatek.twoworlds.tv;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
public class KeyMapReaderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void mapsAndroidCodesToMtkCodes() throws Exception {
        File file = dir.newFile("keymap.txt");
        try (FileWriter w = new FileWriter(file)) {
            w.write("# LINUX_KEY_CODE    MTK_KEY_CODE    LINUX_KEY_NAME    ANDROID_KEY_CODE    ANDROID_KEY_NAME\n"
                    + "0x32    0x089    KEY_MUTE    164    KEYCODE_VOLUME_MUTE \n"
                    + "  0x67\t0x0a3  KEY_UP  19  KEYCODE_DPAD_UP\n");
        }
        KeyMapReader reader = new KeyMapReader(file.getPath());
        assertEquals(0x89, reader.getMTKKeyCode(164));
        assertEquals(0xa3, reader.getMTKKeyCode(19));
        assertEquals(-1, reader.getMTKKeyCode(20));
    }

    @Test(expected = FileNotFoundException.class)
    public void missingFileIsRethrown() throws Exception {
        new KeyMapReader(new File(dir.getRoot(), "none").getPath());
    }
}
