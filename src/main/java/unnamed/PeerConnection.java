package unnamed;

import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

public final class PeerConnection {
	// socket stuff
	public Socket socket;
	public final InetAddress address;
	public final int port;
	// stream reader/writer threads
	public final TaskThread readerThread;
	public final TaskThread writerThread;

	// state
	public ConnectionManager manager;
	public long bytesReceived;
	// general
	public byte[] infoHash;
	public byte[] bitfield;
	// status
	public boolean unchoked = true, outputEnabled = true, interested = false;

	// requests that haven't been responded to yet
	public final LinkedList pendingRequests = new LinkedList();

	// queues and defaults
	public final MessageQueue messageQueue;
	public final WriterLoop writeHandler;

	public PeerConnection(byte[] infoHash, InetAddress address, int port, ConnectionManager manager) {
		super();
		this.manager = manager;
		this.infoHash = infoHash;
		ByteUtils.checkBytes(infoHash);
		this.port = port;
		this.address = address;

		bitfield = new byte[manager.session.pieceStore.getBitfield().length];

		/* Establish socket connection */

		readerThread = new TaskThread();
		SocketConnectTask socketConnectTask = new SocketConnectTask();
		socketConnectTask.done = false;
		socketConnectTask.connection = this;
		readerThread.addTask(socketConnectTask);
		final HandshakeTask handler = new HandshakeTask();
		handler.socketHandler = null;
		handler.connection = this;
		readerThread.addTask(handler);
		readerThread.addTask(new StreamWriterTask(this, (byte) 0));

		writerThread = new TaskThread();
		// initialize stream writer for writer thread
		writeHandler = new WriterLoop(this);
		writerThread.addTask(writeHandler);

		readerThread.addTask(new StreamWriterTask(this, (byte) 1));

		// initialize queue
		messageQueue = new MessageQueue(this);
		readerThread.addTask(messageQueue);
	}

	public PeerConnection(Socket clientSocket, IncomingHandler socketHandler) {
		super();

		// unlike outgoing connections peer connection already has a socket
		this.socket = clientSocket;
		this.port = clientSocket.getPort();
		this.address = clientSocket.getInetAddress();

		readerThread = new TaskThread();
		final HandshakeTask handler = new HandshakeTask();
		handler.connection = this;
		handler.socketHandler = socketHandler;
		readerThread.addTask(handler);
		readerThread.addTask(new StreamWriterTask(this, (byte) 0));

		writerThread = new TaskThread();
		// initialize stream writer for writer thread
		writeHandler = new WriterLoop(this);
		writerThread.addTask(writeHandler);
		readerThread.addTask(new StreamWriterTask(this, (byte) 1));
		// initialize queue
		messageQueue = new MessageQueue(this);
		readerThread.addTask(messageQueue);
	}

	// interrupt both threads and tell the manager
	public final void shutdown() {
		readerThread.interrupt();
		writerThread.interrupt();
		ConnectionManager manager = this.manager;
		if (manager != null) { // null for incoming connections
			manager.removeConnection(this);
		}
	}

	public final void updateBitfield(final byte[] bitfield) {
		synchronized (this) {
			this.bitfield = bitfield;
		}

		boolean interested = false;
		// see if peer has a piece I want
		DownloadSession session = manager.session;
		for (int i = 0; i < session.metainfo.pieceHashes.size(); i++) {
			// if peer has a piece i want, we're interested
			if (this.hasPiece(i)) {
				// that I haven't downloaded yet
				if (!session.pieceStore.isComplete(i)) {
					interested = true;
					break;
				}
			}
		}
		if (interested) {
			setInterested(true);
		}
	}

	public final void sendMessage(TypedEntry message) {
		synchronized (this) {
			// queue the message for write
			synchronized (messageQueue) {
				messageQueue.messages.add(message);
				messageQueue.notify();
			}
			// special cases
			switch (message.type) {
			case 6: {
				// remember the request until it is answered or cancelled
				pendingRequests.add((TimestampedTriple) message);
			}
				break;
			case 8: {
				CancelMessage cancelMessage = (CancelMessage) message;
				// check that triple is removed
				for (Iterator i = pendingRequests.iterator(); i.hasNext();) {
					TimestampedTriple triple = (TimestampedTriple) i.next();
					if (triple.first == cancelMessage.index
							&& triple.second == cancelMessage.begin) {
						pendingRequests.remove(triple);
						break;
					}
				}
			}
				break;
			}
		}
	}

	// drop queued piece messages that match the given block
	public final void cancelPiece(int index, int begin, int length) {
		synchronized (messageQueue) {
			LinkedList toRemove = new LinkedList();
			for (TypedEntry message : (LinkedList<TypedEntry>) messageQueue.messages) {
				if (message.type == 7) {
					PieceMessage pieceMessage = (PieceMessage) message;
					if (pieceMessage.index == index && pieceMessage.begin == begin
							&& pieceMessage.length == length) {
						toRemove.add(message);
					}
				}
			}
			messageQueue.messages.removeAll(toRemove);
		}
	}

	public final void register() {
		ServiceHelper service = manager.session.chokeState;
		synchronized (service) {
			((HashSet) service.peers).add(this);
			// maximum 16 slots for upload
			if (((HashMap) service.unchokedPeers).size() < 16) {
				// unchoke
				setUnchoking(false);
				// remember when this peer was unchoked
				((HashMap) service.unchokedPeers).put(this, System.currentTimeMillis());
			}
		}
	}

	public final void unregister() {
		ServiceHelper service = manager.session.chokeState;
		synchronized (service) {
			setUnchoking(true);
			// remove from transmitting peers
			((HashMap) service.unchokedPeers).remove(this);
			((HashSet) service.peers).remove(this);
		}
	}

	public final void enableOutput() {
		outputEnabled = true;
		DownloadSession session = manager.session;
		// only waits for the choke state lock
		synchronized (session.chokeState) {
		}
		session.scheduler.update(this);
	}

	public final void stopOutput() {
		outputEnabled = false;

		// purge piece messages
		synchronized (messageQueue) {
			LinkedList toRemove = new LinkedList();
			TypedEntry message;
			for (Iterator i = messageQueue.messages.iterator(); i.hasNext();) {
				message = (TypedEntry) i.next();
				if (message.type == 7)
					toRemove.add(message);
			}
			messageQueue.messages.removeAll(toRemove);
		}

		DownloadSession session = manager.session;
		session.scheduler.update(this);
		// only waits for the choke state lock
		synchronized (session.chokeState) {
		}
		session.onPeerActivity(this);
	}

	public final void setUnchoking(boolean unchoking) {
		if (!unchoked && unchoking) {
			sendMessage(new TypedEntry((byte) 0));
		}
		else if (unchoked && !unchoking) {
			sendMessage(new TypedEntry((byte) 1));
		}
		unchoked = unchoking;
	}

	public final void setInterested(boolean interested) {
		if (!this.interested && interested) {
			sendMessage(new TypedEntry((byte) 2));
		}
		else if (this.interested && !interested) {
			sendMessage(new TypedEntry((byte) 3));
		}
		this.interested = interested;
	}

	public final void onPieceData(int index, int begin, byte[] messageBytes) {
		bytesReceived += messageBytes.length;

		// purge triple from pending request list, ignore data that wasn't requested
		synchronized (this) {
			boolean found = false;
			for (Iterator i = pendingRequests.iterator(); i.hasNext();) {
				TimestampedTriple pendingRequest = (TimestampedTriple) i.next();
				if (pendingRequest.first == index && pendingRequest.second == begin
						&& pendingRequest.third == messageBytes.length) {
					pendingRequests.remove(pendingRequest);
					found = true;
					break;
				}
			}
			if (!found) {
				return;
			}
		}

		final DownloadSession session = manager.session;
		try {
			PieceStore pieceStore = session.pieceStore;
			synchronized (pieceStore) {
				Piece piece = (Piece) ((ArrayList) pieceStore.pieces).get(index);
				if (piece.received() != piece.length) {
					piece.write(begin, messageBytes);
				}
			}
			session.scheduler.onBlockReceived(index, begin, messageBytes, this);
		}
		catch (Exception e) {
			e.printStackTrace(System.err);
		}
		// finished!
		if (session.pieceStore.isComplete(index)) {
			final ConnectionManager m_connectionManager = session.connectionManager;
			final TypedEntry haveMessage = new HaveMessage((byte) 4);
			haveMessage.payload = ByteUtils.intToBytes(index);
			// broadcast i have this message
			synchronized (m_connectionManager) {
				for (PeerConnection peerConnection : (LinkedList<PeerConnection>) m_connectionManager.connections) {
					// don't send about pieces they already have
					if (!peerConnection.hasPiece(index)) {
						peerConnection.sendMessage(haveMessage);
					}
				}
			}
		}

		session.onPeerActivity(this);
	}

	public final synchronized boolean hasPiece(int index) {
		return (bitfield[index >> 3] & (128 >> (index & 7))) > 0;
	}
}
