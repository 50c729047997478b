package org.ixroza.wetorrent.peer;

import java.net.InetAddress;

import org.ixroza.wetorrent.peer.message.Message;

/**
 * Declares no checked exceptions; send is the only method taking a Message.
 */
public interface Peer {

    void choke(boolean state);

    long downloaded();

    long uploaded();

    byte[] peerId();

    void close();

    int pendingRequests();

    long lastMessageTime();

    void send(Message msg);

    void interested(boolean state);

    boolean hasPiece(int pieceIndex);

    InetAddress address();

    int port();

}
