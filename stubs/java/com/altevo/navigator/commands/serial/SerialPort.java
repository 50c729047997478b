package com.altevo.navigator.commands.serial;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in for the external serial port device (the native tty driver is not available here). It
 * reads the commands from a file or pipe and writes the replies to the same file or to another one:
 * the device path is the file given, or the system property navigator.serial.device when set; the
 * replies go to navigator.serial.output when set. Like a tty, a read at the end of the data waits
 * for more until the port is closed.
 */
public class SerialPort {
	public final FileInputStream inputStream;
	public final FileOutputStream outputStream;
	public volatile boolean closed;

	public SerialPort(File device) throws IOException {
		File in = new File(System.getProperty("navigator.serial.device", device.getPath()));
		File out = new File(System.getProperty("navigator.serial.output", in.getPath()));
		if (!in.canRead() || (out.exists() && !out.canWrite())) {
			throw new SecurityException("no access to " + in);
		}
		inputStream = new DeviceInputStream(in);
		outputStream = new FileOutputStream(out, true);
	}

	public final void jniClose() {
		closed = true;
		try {
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			outputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Waits at the end of the data, as a device does, until the port is closed. */
	public class DeviceInputStream extends FileInputStream {
		public DeviceInputStream(File file) throws FileNotFoundException {
			super(file);
		}

		@Override
		public int read(byte[] b, int off, int len) throws IOException {
			while (true) {
				int n = closed ? -1 : super.read(b, off, len);
				if (n >= 0 || closed) {
					return n;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return -1;
				}
			}
		}
	}
}
