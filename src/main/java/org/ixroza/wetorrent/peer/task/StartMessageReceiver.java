package org.ixroza.wetorrent.peer.task;

import org.ixroza.wetorrent.peer.TorrentPeer;
import org.ixroza.wetorrent.util.thread.ThreadTask;

public class StartMessageReceiver implements ThreadTask {

    public final TorrentPeer peer;

    public StartMessageReceiver(final TorrentPeer peer) {
        this.peer = peer;
    }

    /**
     * On failure the peer's close() is called; the exception itself is not used.
     */
    @Override
    public final void onException(final Exception e) {
        peer.close();
    }

    @Override
    public final void onFinished() {
    }

    /**
     * Starts the peer's receiverThread and returns false every time.
     */
    @Override
    public final boolean execute() {
        this.peer.receiverThread.start();
        return false;
    }
}
