package org.ixroza.wetorrent.peer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.BitSet;

import org.ixroza.wetorrent.Torrent;
import org.ixroza.wetorrent.peer.message.Have;
import org.ixroza.wetorrent.peer.message.Message;
import org.ixroza.wetorrent.peer.message.Request;
import org.ixroza.wetorrent.peer.task.StartMessageReceiver;
import org.ixroza.wetorrent.util.thread.ThreadTask;

/**
 * A connection to one peer of a torrent (BitTorrent peer wire protocol): the handshake, then
 * length-prefixed messages. Its thread receiverThread receives: blocks go to the torrent, requests for pieces
 * the disk has are answered.
 */
public class TorrentPeer implements Peer {

    public static final byte[] PROTOCOL = "\u0013BitTorrent protocol".getBytes();

    public final Thread receiverThread;
    private final Torrent torrent;
    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;
    private byte[] peerId = new byte[20];
    private final BitSet pieces = new BitSet();
    private volatile boolean peerChoking = true;
    private volatile boolean closed = false;
    private long downloaded = 0, uploaded = 0;
    private volatile long lastMessage = System.currentTimeMillis();
    public int pending = 0;                      // requests sent and not answered yet

    // handshakeRead: the peer's handshake up to the info hash was read by the listener
    public TorrentPeer(Torrent torrent, Socket socket, boolean handshakeRead) throws IOException {
        this.torrent = torrent;
        this.socket = socket;
        socket.setSoTimeout(120000);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
        if (!handshakeRead)
            sendHandshake();
        byte[] head = new byte[handshakeRead ? 20 : 68];
        in.readFully(head);
        if (!handshakeRead && (!Arrays.equals(Arrays.copyOf(head, 20), PROTOCOL)
                || !Arrays.equals(Arrays.copyOfRange(head, 28, 48), torrent.metafile().infoHash)))
            throw new IOException("handshake does not match the torrent");
        System.arraycopy(head, head.length - 20, peerId, 0, 20);
        if (handshakeRead)
            sendHandshake();
        receiverThread = new Thread(this::receive, "MF TorrentPeer " + socket.getInetAddress());
        receiverThread.setDaemon(true);
    }

    public final void start() {
        byte[] bits = torrent.disk().bitfield();
        for (byte bit : bits)
            if (bit != 0) {
                Message m = new Message((byte) 5);
                m.payload = bits;
                send(m);
                break;
            }
        choke(false);
        interested(true);
        ThreadTask task = new StartMessageReceiver(this);
        try {
            task.execute();
        } catch (Exception ex) {
            task.onException(ex);
        } finally {
            task.onFinished();
        }
    }

    private void sendHandshake() throws IOException {
        synchronized (out) {
            out.write(PROTOCOL);
            out.write(new byte[8]);
            out.write(torrent.metafile().infoHash);
            out.write(torrent.peerId());
            out.flush();
        }
    }

    private void receive() {
        try {
            while (!closed) {
                int len = in.readInt();
                lastMessage = System.currentTimeMillis();
                if (len == 0)
                    continue;                                    // keep-alive
                if (len < 0 || len > 1 + 8 + 128 * 1024)
                    throw new IOException("message too long");
                byte type = in.readByte();
                byte[] payload = new byte[len - 1];
                in.readFully(payload);
                ByteBuffer p = ByteBuffer.wrap(payload);
                switch (type) {
                    case 0: peerChoking = true; torrent.onChoked(this); break;
                    case 1: peerChoking = false; break;
                    case 4: {
                        int index = p.getInt();
                        if (index >= 0 && index < torrent.disk().bitfield().length * 8)
                            synchronized (pieces) { pieces.set(index); }
                        break;
                    }
                    case 5:
                        synchronized (pieces) {
                            for (int i = 0; i < payload.length * 8; i++)
                                if ((payload[i >> 3] & (128 >> (i & 7))) != 0)
                                    pieces.set(i);
                        }
                        break;
                    case 6: {
                        int index = p.getInt(), begin = p.getInt(), length = p.getInt();
                        if (length > 128 * 1024 || !torrent.disk().hasPiece(index))
                            break;
                        byte[] block = torrent.disk().readBlock(index, begin, length);
                        Message piece = new Message((byte) 7);
                        piece.payload = ByteBuffer.allocate(8 + block.length).putInt(index).putInt(begin).put(block).array();
                        send(piece);
                        uploaded += block.length;
                        break;
                    }
                    case 7: {
                        int index = p.getInt(), begin = p.getInt();
                        byte[] block = Arrays.copyOfRange(payload, 8, payload.length);
                        downloaded += block.length;
                        torrent.onBlock(this, index, begin, block);
                        break;
                    }
                    default:
                        break;                                   // interested, not interested, cancel
                }
            }
        } catch (IOException ex) {
            // connection lost or refused
        } finally {
            close();
        }
    }

    // chokes (true) or unchokes the peer
    @Override
    public void choke(boolean state) {
        send(new Message(state ? (byte) 0 : (byte) 1));
    }

    @Override
    public long downloaded() {
        return downloaded;
    }

    @Override
    public long uploaded() {
        return uploaded;
    }

    @Override
    public byte[] peerId() {
        return peerId;
    }

    // closes the connection
    @Override
    public void close() {
        synchronized (this) {
            if (closed)
                return;
            closed = true;
        }
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        torrent.onClosed(this);
    }

    @Override
    public int pendingRequests() {
        return pending;
    }

    @Override
    public long lastMessageTime() {
        return lastMessage;
    }

    // sends a message; a failed send closes the connection
    @Override
    public void send(Message msg) {
        if (closed)
            return;
        byte[] payload = msg.payload() == null ? new byte[0] : msg.payload();
        try {
            synchronized (out) {
                out.writeInt(1 + payload.length);
                out.writeByte(msg.type);
                out.write(payload);
                out.flush();
            }
            if (msg instanceof Request)
                pending++;
        } catch (IOException ex) {
            close();
        }
    }

    // tells the peer whether we are interested
    @Override
    public void interested(boolean state) {
        send(new Message(state ? (byte) 2 : (byte) 3));
    }

    @Override
    public boolean hasPiece(int pieceIndex) {
        synchronized (pieces) {
            return pieces.get(pieceIndex);
        }
    }

    @Override
    public InetAddress address() {
        return socket.getInetAddress();
    }

    @Override
    public int port() {
        return socket.getPort();
    }

    public final boolean isChoking() {
        return peerChoking;
    }

    public final boolean isClosed() {
        return closed;
    }

    public final void have(int pieceIndex) {
        Have have = new Have((byte) 4);
        have.payload = ByteBuffer.allocate(4).putInt(pieceIndex).array();
        send(have);
    }
}
