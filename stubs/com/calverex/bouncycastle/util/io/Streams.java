// Stand-in for BouncyCastle's org.bouncycastle.util.io.Streams as the vendor repackages it
// (com.calverex.bouncycastle), which no registry serves: the one member the code calls.
package com.calverex.bouncycastle.util.io;

import java.io.IOException;
import java.io.InputStream;

public final class Streams {
    private Streams() {
    }

    /** Reads until len bytes are read or the stream ends; the count read. */
    public static int readFully(InputStream in, byte[] buf, int off, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = in.read(buf, off + total, len - total);
            if (n < 0) {
                break;
            }
            total += n;
        }
        return total;
    }
}
