/*
 * Stand-in for the vendor's patched jcifs SmbFileInputStream (the served jcifs 1.3.17 has no
 * abortRead()). No SMB share can be had here: it serves the bytes it is given.
 */
package jcifs.smb;

import java.io.ByteArrayInputStream;

public class SmbFileInputStream extends ByteArrayInputStream {

    public SmbFileInputStream(byte[] content) {
        super(content);
    }

    /** Ends the stream: a read in progress and every later read see the end. */
    public synchronized void abortRead() {
        pos = count;
    }
}
