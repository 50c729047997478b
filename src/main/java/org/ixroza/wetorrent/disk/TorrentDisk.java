package org.ixroza.wetorrent.disk;

import java.io.IOException;

/**
 * Only e and f declare IOException; the other methods throw no checked exception.
 */
public interface TorrentDisk {

    byte[] a();

    Long b();

    int c(int pieceIndex);

    boolean d(int pieceIndex);

    byte[] e(int pieceIndex, int begin, int blockLength) throws IOException;

    void f(int pieceIndex, int begin, byte[] data) throws IOException;

    int g(int pieceIndex);
    
}
