package org.ixroza.wetorrent.peer.task;

import org.ixroza.wetorrent.peer.TorrentPeer;
import org.ixroza.wetorrent.util.thread.ThreadTask;

public class StartMessageReceiver implements ThreadTask {

    public final TorrentPeer a;

    public StartMessageReceiver(final TorrentPeer peer) {
        this.a = peer;
    }

    /**
     * On failure the peer's e() is called; the exception itself is not used.
     */
    @Override
    public final void a(final Exception e) {
        a.e();
    }

    @Override
    public final void e() {
    }

    /**
     * Starts the peer's j and returns false every time.
     */
    @Override
    public final boolean g() {
        this.a.j.start();
        return false;
    }
}
