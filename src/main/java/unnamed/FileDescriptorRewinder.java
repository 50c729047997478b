package unnamed;

import android.os.ParcelFileDescriptor;

/** Gives back a file descriptor positioned at its start, so its data can be read again. */
public interface FileDescriptorRewinder {
    ParcelFileDescriptor rewindAndGet();
}
