package org.ixroza.wetorrent.peer;

import java.net.InetAddress;

import org.ixroza.wetorrent.peer.message.Message;

/**
 * Declares no checked exceptions; h is the only method taking a Message.
 */
public interface Peer {

    void a(boolean state);

    long b();

    long c();

    byte[] d();

    void e();

    int f();

    long g();

    void h(Message msg);

    void i(boolean state);

    boolean j(int pieceIndex);

    InetAddress k();

    int l();

}
