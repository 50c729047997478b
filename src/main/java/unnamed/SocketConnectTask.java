/*
 * Opens a blocking socket to a peer and stores it on the shared connection, unless cancel ran
 * first. connect checks the flag and creates the socket while holding this object's lock, and
 * onFailure shuts the connection down.
 */
package unnamed;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

// Opens the socket to the peer unless the task was cancelled first.
public final class SocketConnectTask implements BlockingTask {
    /**
     * Volatile, so a cancel from another thread is seen by the next check in connect.
     */
    public volatile boolean cancelled;
    public PeerConnection connection;

    @Override
    public final boolean connect() throws IOException {
        try {
            InetAddress addr = connection.address;
            int port = connection.port;
            Socket socket;
            // cancel does not take this lock, so a cancel that arrives while the socket is opening
            // does not stop that open.
            synchronized (this) {
                if (cancelled) {
                    // This checked exception leaves connect through sneakyThrow, with no wrapping.
                    throw new Exception("Interrupted before connecting");
                }
                socket = new Socket(addr, port);
            }
            // The socket is published only after it has been created.
            connection.socket = socket;
            return false;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onFailure(final Exception err) {
        // Shuts the connection down whatever the error was.
        connection.shutdown();
    }

    @Override
    public final void cancel() {
        cancelled = true;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
