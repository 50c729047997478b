/*
 * Feeds commands from the navigator's serial port into the CommandParser machinery. The
 * constructor takes the port streams from the application singleton, and ReadThread hands both of
 * them to processStream a single time. awaitReply and close form a handshake on the ReadThread
 * monitor: awaitReply blocks until close sets replyReady, then clears it. stop only raises a flag
 * that run checks before it starts.
 */
package com.altevo.navigator.commands.serial;

import com.altevo.navigator.NavigatorApplication;
import com.altevo.navigator.commands.CmdHandler;
import com.altevo.navigator.commands.CommandParser;
import com.altevo.utils.log.LogCore;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidParameterException;

public class SerialReader extends CommandParser {

	public boolean connected;

	public final ReadThread readThread;
	public FileInputStream input;
	public FileOutputStream output;
	private boolean replyReady;

	@Override
	public final void awaitReply() {
		synchronized (readThread) {
			try {
				while (!replyReady)
					readThread.wait();
				// Clears the signal so the next awaitReply blocks until close is called again; on
				// interrupt the flag stays set and the interrupt status is restored.
				replyReady = false;
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public final void close () {
		synchronized (readThread) {
			replyReady = true;
			readThread.notify();
		}
	}

	public final void stop() {
		if (readThread != null)
			readThread.stopRequested = true;
	}

	/**
	 * Leaves the reader and the serial streams open.
	 */
	@SuppressWarnings("unused")
	@Override
	public final void finishReading (final BufferedReader reader) {
	}

	@Override
	public final String getCommandName () {
		return "Serial port";
	}

	public SerialReader(final CmdHandler app) {
		super(app);

		readThread = new ReadThread();

		SerialPort port;
		final NavigatorApplication navigatorApp = NavigatorApplication.instance;
		try {
			port = navigatorApp.getSerialPort();
			input = port.inputStream;
			output = port.outputStream;
			// Reached only if getSerialPort succeeds; on any caught exception input and output
			// stay null and connected stays false.
			connected = true;
		} catch (final SecurityException e) {
			LogCore.defaultLogger.info("Serial port reader: security error");
		} catch (final IOException e) {
			LogCore.defaultLogger.info("Serial port reader: unknown error");
		} catch (final InvalidParameterException e) {
			LogCore.defaultLogger.info("Serial port reader: config error");
		}
	}

	public class ReadThread extends Thread {
		
		public volatile boolean stopRequested = false;
		
		@SuppressWarnings("synthetic-access")
		@Override
		public final void run() {
			LogCore.defaultLogger.info("Serial port reader: running");
			// The flag is checked once, before processing begins.
			if(!stopRequested)
				processStream(input, output);
			LogCore.defaultLogger.info("Serial port reader: finished");
		}
	}

}
