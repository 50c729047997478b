package org.ixroza.wetorrent.peer;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.ixroza.wetorrent.Torrent;

/**
 * Accepts connections from peers and hands each to the running torrent its handshake names.
 */
public class IncomingPeerListener extends Thread {

    private final ServerSocket server;
    private final Map<String, Torrent> torrents = new ConcurrentHashMap<>();

    public IncomingPeerListener() {
        super("MF IncomingPeerListener");
        setDaemon(true);
        ServerSocket s = null;
        try {
            s = new ServerSocket(0);
        } catch (IOException ignored) {
        }
        server = s;
    }

    // the port peers reach us at, 0 if none could be opened
    public final int port() {
        return server == null ? 0 : server.getLocalPort();
    }

    public final void addTorrent(Torrent torrent) {
        torrents.put(Arrays.toString(torrent.metafile().infoHash), torrent);
    }

    public final void removeTorrent(Torrent torrent) {
        torrents.remove(Arrays.toString(torrent.metafile().infoHash));
    }

    @Override
    public void run() {
        if (server == null)
            return;
        while (!isInterrupted() && !server.isClosed()) {
            try {
                Socket socket = server.accept();
                new Thread(() -> accept(socket), "MF IncomingPeerListener::accept").start();
            } catch (IOException ex) {
                break;
            }
        }
    }

    private void accept(Socket socket) {
        try {
            socket.setSoTimeout(10000);
            byte[] head = new byte[48];
            new DataInputStream(socket.getInputStream()).readFully(head);
            Torrent torrent = torrents.get(Arrays.toString(Arrays.copyOfRange(head, 28, 48)));
            if (torrent == null || !Arrays.equals(Arrays.copyOf(head, 20), TorrentPeer.PROTOCOL))
                throw new IOException("no such torrent");
            torrent.addPeer(new TorrentPeer(torrent, socket, true));
        } catch (IOException ex) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
        if (server != null)
            try {
                server.close();
            } catch (IOException ignored) {
            }
    }
}
