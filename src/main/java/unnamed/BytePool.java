package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps returned byte buffers, up to sizeLimit bytes in all, so that reading answers does not allocate a buffer each time.
 */
public final class BytePool {
    public final List<byte[]> buffers = new ArrayList<>();
    public final int sizeLimit;
    public int currentSize;

    public BytePool(int sizeLimit) {
        this.sizeLimit = sizeLimit;
    }

    public synchronized byte[] getBuf(int len) {
        for (int i = 0; i < buffers.size(); i++) {
            byte[] buf = buffers.get(i);
            if (buf.length >= len) {
                currentSize -= buf.length;
                buffers.remove(i);
                return buf;
            }
        }
        return new byte[len];
    }

    public synchronized void returnBuf(byte[] buf) {
        if (buf == null || buf.length > sizeLimit) {
            return;
        }
        buffers.add(buf);
        currentSize += buf.length;
        while (currentSize > sizeLimit) {
            currentSize -= buffers.remove(0).length;
        }
    }
}
