package org.ixroza.wetorrent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.ixroza.wetorrent.disk.PlainFileSystemTorrentDisk;
import org.ixroza.wetorrent.disk.TorrentDisk;
import org.ixroza.wetorrent.peer.IncomingPeerListener;
import org.ixroza.wetorrent.peer.TorrentPeer;
import org.ixroza.wetorrent.pieceChooser.RequestExtended;

/**
 * One torrent being downloaded: its thread asks the tracker for peers and connects to them; requestBlocks(),
 * called by the downloader's loop, asks the unchoking peers for the blocks still missing.
 */
public class Torrent extends Thread {

    private static final int MAX_PENDING = 8;            // requests in flight for each peer
    private static final long REQUEST_TIMEOUT = 30000L;  // a block not sent in this time is asked again

    public final Metafile metafile;
    public final TorrentDisk disk;
    private final IncomingPeerListener listener;
    private final byte[] peerId = new byte[20];
    private final List<TorrentPeer> peers = new ArrayList<>();
    private final List<String> known = new ArrayList<>();
    private final LinkedList<RequestExtended> requests = new LinkedList<>();
    private volatile boolean stopped = false;

    public Torrent(Metafile metafile, TorrentDisk disk, IncomingPeerListener listener) {
        super("MF Torrent");
        setDaemon(true);
        this.metafile = metafile;
        this.disk = disk;
        this.listener = listener;
        byte[] prefix = "-WT0100-".getBytes(StandardCharsets.US_ASCII);
        new SecureRandom().nextBytes(peerId);
        System.arraycopy(prefix, 0, peerId, 0, prefix.length);
    }

    public final Metafile metafile() {
        return metafile;
    }

    public final TorrentDisk disk() {
        return disk;
    }

    public final byte[] peerId() {
        return peerId;
    }

    // starts: registers with the listener, then asks the tracker for peers
    public final void startDownload() {
        if (listener != null)
            listener.addTorrent(this);
        start();
    }

    // stops downloading: tells the tracker and closes the connections
    public final void stopDownload() {
        stopped = true;
        new Thread(() -> announce("stopped"), "MF Torrent::stopped").start();
        closePeers();
    }

    @Override
    public void interrupt() {
        stopped = true;
        super.interrupt();
        if (listener != null)
            listener.removeTorrent(this);
        closePeers();
        if (disk instanceof PlainFileSystemTorrentDisk)
            ((PlainFileSystemTorrentDisk) disk).close();
    }

    @Override
    public void run() {
        String event = "started";
        while (!stopped && !isInterrupted()) {
            int interval = 30;
            List<InetSocketAddress> found = announce(event);
            if (found != null) {
                event = null;
                for (InetSocketAddress address : found)
                    connect(address);
                interval = Math.max(5, lastInterval);
            }
            try {
                Thread.sleep(interval * 1000L);
            } catch (InterruptedException ex) {
                break;
            }
        }
    }

    // one step of the download: asks each unchoking peer for missing blocks
    public final void requestBlocks() {
        if (!(disk instanceof PlainFileSystemTorrentDisk))
            return;
        PlainFileSystemTorrentDisk plainDisk = (PlainFileSystemTorrentDisk) this.disk;
        List<TorrentPeer> ready = new ArrayList<>();
        synchronized (peers) {
            for (TorrentPeer peer : peers)
                if (!peer.isClosed() && !peer.isChoking())
                    ready.add(peer);
        }
        long now = System.currentTimeMillis();
        synchronized (requests) {
            for (Iterator<RequestExtended> it = requests.iterator(); it.hasNext(); ) {
                RequestExtended r = it.next();
                if (now - r.requestTime > REQUEST_TIMEOUT || plainDisk.hasBlock(r.index, r.begin)) {
                    it.remove();
                    for (Object o : r.peers)
                        ((TorrentPeer) o).pending--;
                }
            }
            for (TorrentPeer peer : ready) {
                for (int piece = 0; piece < plainDisk.pieceCount() && peer.pending < MAX_PENDING; piece++) {
                    if (plainDisk.hasPiece(piece) || !peer.hasPiece(piece))
                        continue;
                    int length = plainDisk.pieceLength(piece);
                    for (int begin = 0; begin < length && peer.pending < MAX_PENDING; begin += PlainFileSystemTorrentDisk.BLOCK) {
                        if (plainDisk.hasBlock(piece, begin) || requested(piece, begin))
                            continue;
                        RequestExtended r = new RequestExtended(piece, begin, Math.min(PlainFileSystemTorrentDisk.BLOCK, length - begin));
                        r.requestTime = now;
                        r.peers = new LinkedList();
                        r.peers.add(peer);
                        requests.add(r);
                        peer.send(r);
                    }
                }
            }
        }
    }

    public final void addPeer(TorrentPeer peer) {
        synchronized (peers) {
            if (stopped) {
                peer.close();
                return;
            }
            peers.add(peer);
        }
        peer.start();
    }

    public final void onBlock(TorrentPeer peer, int index, int begin, byte[] block) throws IOException {
        boolean had = disk.hasPiece(index);
        synchronized (requests) {
            for (Iterator<RequestExtended> it = requests.iterator(); it.hasNext(); ) {
                RequestExtended r = it.next();
                if (r.index == index && r.begin == begin) {
                    it.remove();
                    for (Object o : r.peers)
                        ((TorrentPeer) o).pending--;
                }
            }
        }
        disk.writeBlock(index, begin, block);
        if (!had && disk.hasPiece(index))
            synchronized (peers) {
                for (TorrentPeer p : peers)
                    if (!p.hasPiece(index))
                        p.have(index);
            }
    }

    public final void onChoked(TorrentPeer peer) {
        synchronized (requests) {
            requests.removeIf(r -> r.peers.contains(peer));
            peer.pending = 0;
        }
    }

    public final void onClosed(TorrentPeer peer) {
        onChoked(peer);
        synchronized (peers) {
            peers.remove(peer);
            known.remove(peer.address() + ":" + peer.port());
        }
    }

    private boolean requested(int piece, int begin) {
        for (RequestExtended r : requests)
            if (r.index == piece && r.begin == begin)
                return true;
        return false;
    }

    private void connect(InetSocketAddress address) {
        String key = address.getAddress() + ":" + address.getPort();
        synchronized (peers) {
            if (stopped || known.contains(key) || (listener != null && address.getPort() == listener.port()
                    && address.getAddress().isLoopbackAddress()))
                return;
            known.add(key);
        }
        new Thread(() -> {
            Socket socket = new Socket();
            try {
                socket.connect(address, 5000);
                addPeer(new TorrentPeer(this, socket, false));
            } catch (IOException ex) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                synchronized (peers) {
                    known.remove(key);
                }
            }
        }, "MF Torrent::connect").start();
    }

    private void closePeers() {
        List<TorrentPeer> all;
        synchronized (peers) {
            all = new ArrayList<>(peers);
        }
        for (TorrentPeer peer : all)
            peer.close();
    }

    private volatile int lastInterval = 30;

    // asks the tracker for peers; null if it can't be reached or refuses
    private List<InetSocketAddress> announce(String event) {
        try {
            long done = disk.completedBytes();
            String query = "info_hash=" + escape(metafile.infoHash) + "&peer_id=" + escape(peerId)
                    + "&port=" + (listener == null ? 0 : listener.port())
                    + "&uploaded=0&downloaded=" + done + "&left=" + (metafile.totalLength - done) + "&compact=1"
                    + (event == null ? "" : "&event=" + event);
            URLConnection conn = new URL(metafile.announce + (metafile.announce.contains("?") ? "&" : "?") + query).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0 && body.size() < 1 << 20)
                    body.write(buf, 0, n);
            }
            Object answer = new Metafile.Decoder(body.toByteArray()).value();
            if (!(answer instanceof Map) || ((Map<?, ?>) answer).containsKey("failure reason"))
                return null;
            Map<?, ?> map = (Map<?, ?>) answer;
            if (map.get("interval") instanceof Long)
                lastInterval = (int) Math.min(3600, (Long) map.get("interval"));
            List<InetSocketAddress> result = new ArrayList<>();
            Object list = map.get("peers");
            if (list instanceof byte[]) {
                byte[] compact = (byte[]) list;
                for (int i = 0; i + 6 <= compact.length; i += 6) {
                    byte[] ip = {compact[i], compact[i + 1], compact[i + 2], compact[i + 3]};
                    int port = ((compact[i + 4] & 0xff) << 8) | (compact[i + 5] & 0xff);
                    result.add(new InetSocketAddress(InetAddress.getByAddress(ip), port));
                }
            } else if (list instanceof List)
                for (Object o : (List<?>) list)
                    if (o instanceof Map && ((Map<?, ?>) o).get("ip") instanceof byte[] && ((Map<?, ?>) o).get("port") instanceof Long) {
                        String ip = new String((byte[]) ((Map<?, ?>) o).get("ip"), StandardCharsets.US_ASCII);
                        result.add(new InetSocketAddress(InetAddress.getByName(ip), ((Long) ((Map<?, ?>) o).get("port")).intValue()));
                    }
            return result;
        } catch (IOException | RuntimeException ex) {
            return null;
        }
    }

    private static String escape(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            char c = (char) (b & 0xff);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '-' || c == '_' || c == '.' || c == '~')
                sb.append(c);
            else
                sb.append('%').append(String.format("%02X", b & 0xff));
        }
        return sb.toString();
    }
}
