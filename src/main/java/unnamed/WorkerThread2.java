/*
 * Runs one of three jobs, chosen by the constructor that was called. Kind 2 serves TCP/IP
 * connections on port 4242, kind 0 periodically sends alternating boolean values to a hub's
 * listeners, and kind 1 runs a serial reader once. stopped is volatile so that a write from
 * another thread reaches run. The server loop checks it only between connections, while accept
 * blocks.
 */
package unnamed;

import com.altevo.navigator.commands.serial.SerialReader;
import com.altevo.navigator.commands.tcpip.TCPIPServer;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

public final class WorkerThread2 extends Thread {

    public final byte kind;

    public final Object target;

    public volatile boolean stopped = false;

    public WorkerThread2(TCPIPServer iface) {
        kind = 2;
        target = iface;
        setName("MF TCPIP thread");
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        // Toggled by the animator after each round, so the first notification carries false.
        boolean status = false;
        switch (kind) {
            case 2:
                ServerSocket server;
                FileLogger.LOGGER.dump("TCP/IP server thread starting");
                try {
                    server = new ServerSocket(4242);
                } catch (IOException e) {
                    FileLogger.LOGGER.dump("TCP/IP server thread failed to start");
                    e.printStackTrace();
                    return;
                }
                try {
                    while (!stopped) {
                        try {
                            // Each connection is processed to completion on this thread before the
                            // next accept, so clients are served one at a time.
                            Socket socket = server.accept();
                            ((TCPIPServer) target).processStream(socket.getInputStream(), socket.getOutputStream());
                        } catch (IOException e) {
                            // An I/O error on one connection is logged and the loop continues with
                            // the next.
                            e.printStackTrace();
                        }
                    }
                } finally {
                    // The finally block closes the server socket even if processStream throws an
                    // unchecked exception.
                    try {
                        server.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                FileLogger.LOGGER.dump("TCP/IP server thread finished");
                break;
            case 0:
                FileLogger.LOGGER.dump("Animator thread starting");
                while (!stopped) {
                    try {
                        // Exceptions from sleep, including interruption, are only logged, so the
                        // loop ends only through stopped. With intervalMs at 500, listeners
                        // receive false at about 500 ms, true at about 1000 ms, and so on.
                        Thread.sleep(((RouteListenerHub) target).intervalMs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Notifying listeners and flipping status both happen under the hub's lock.
                    synchronized (((RouteListenerHub) target).lock) {
                        for (BooleanListener listener : (Vector<BooleanListener>) ((RouteListenerHub) target).listeners) {
                            listener.onChanged(status);
                        }
                        status = !status;
                    }
                }
                FileLogger.LOGGER.dump("Animator thread finished");
                break;
            default:
                FileLogger.LOGGER.dump("Serial port reader: running");
                // stopped is checked once, before a single processStream call, and is not checked
                // again while it runs.
                if (!stopped) {
                    ((SerialReader) target).processStream(((SerialReader) target).input, ((SerialReader) target).output);
                }
                FileLogger.LOGGER.dump("Serial port reader: finished");
                break;
        }
    }

    public WorkerThread2(RouteListenerHub hub) {
        kind = 0;
        target = hub;
        setName("MF Animator Timer");
    }

    /**
     * This variant sets no thread name, unlike the other two.
     */
    public WorkerThread2(SerialReader connection) {
        kind = 1;
        target = connection;
    }
}
