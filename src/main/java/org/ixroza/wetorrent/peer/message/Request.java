package org.ixroza.wetorrent.peer.message;

import java.nio.ByteBuffer;

/**
 * Request for a block of a piece (message type 6): piece index s, offset t in the piece, length u.
 */
public class Request extends Message {

    public final int s;
    public final int t;
    public final int u;

    public Request(int index, int begin, int length) {
        super((byte) 6);
        this.s = index;
        this.t = begin;
        this.u = length;
        this.r = ByteBuffer.allocate(12).putInt(index).putInt(begin).putInt(length).array();
    }
}
