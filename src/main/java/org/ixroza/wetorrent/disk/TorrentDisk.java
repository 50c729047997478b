package org.ixroza.wetorrent.disk;

import java.io.IOException;

/**
 * Only readBlock and writeBlock declare IOException; the other methods throw no checked exception.
 */
public interface TorrentDisk {

    byte[] bitfield();

    Long completedBytes();

    int pieceLength(int pieceIndex);

    boolean hasPiece(int pieceIndex);

    byte[] readBlock(int pieceIndex, int begin, int blockLength) throws IOException;

    void writeBlock(int pieceIndex, int begin, byte[] data) throws IOException;

    int receivedBytes(int pieceIndex);
    
}
