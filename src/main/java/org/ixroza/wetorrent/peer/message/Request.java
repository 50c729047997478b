package org.ixroza.wetorrent.peer.message;

import java.nio.ByteBuffer;

/**
 * Request for a block of a piece (message type 6): piece index, offset begin in the piece, length.
 */
public class Request extends Message {

    public final int index;
    public final int begin;
    public final int length;

    public Request(int index, int begin, int length) {
        super((byte) 6);
        this.index = index;
        this.begin = begin;
        this.length = length;
        this.payload = ByteBuffer.allocate(12).putInt(index).putInt(begin).putInt(length).array();
    }
}
