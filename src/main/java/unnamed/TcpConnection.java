/*
 * Connection reporting the TCP/IP port name that pauses and resumes through the shared lock
 * object. waitForData blocks until wakeUp notifies the lock. An interrupt ends the wait and
 * restores the thread's interrupt flag. An attached reader is closed at once.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;

public final class TcpConnection extends AbstractSearchHelper {

	public final WorkerThread2 lock = new WorkerThread2(this);

	public TcpConnection(RemoteCommandHandler s) {
		super(s);
	}

	@Override
	public final void onReaderAttached(BufferedReader b) {
			try {
					b.close();

			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	@Override
	public final void wakeUp() {
		synchronized (lock) {
			lock.notify();
		}
	}

	@Override
	public final String getPortName() {
		return "TCP/IP";
	}

	@Override
	public final void waitForData() {
		synchronized (lock) {
			try {
				lock.wait();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

}
