/*
 * Runs a TCP server on port 4242 that passes each accepted client's streams to processStream, one
 * client at a time on ServerThread. awaitReply and close use the same handshake on the
 * ServerThread monitor: awaitReply waits until close sets replied and then clears it. stop only
 * raises a flag that the accept loop checks between clients.
 */
package com.altevo.navigator.commands.tcpip;

import com.altevo.navigator.commands.CmdHandler;
import com.altevo.navigator.commands.CommandParser;
import com.altevo.utils.log.LogCore;

import java.io.BufferedReader;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class TCPIPServer extends CommandParser {

	public final ServerThread serverThread;

	private boolean replied = false;

	@Override
	public final void awaitReply() {
		synchronized (serverThread) {
			try {
				while (!replied)
					serverThread.wait();
				replied = false;
			} catch (final InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	@Override
	public final void close () {
		synchronized (serverThread) {
			replied = true;
			serverThread.notify();
		}
	}

	public final void stop() {
		if (serverThread != null)
			serverThread.stopRequested = true;
	}

	public TCPIPServer(final CmdHandler app) {
		super(app);
		serverThread = new ServerThread();
	}

	@Override
	public final void finishReading (final BufferedReader reader) {
		try {
			// Closing the reader closes the socket's input stream, and with it the client socket.
			reader.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String getCommandName () {
		return "TCP/IP";
	}

	public class ServerThread extends Thread {

		public volatile boolean stopRequested = false;

		public ServerThread() {
			setName("MF TCPIP thread");
		}

		@SuppressWarnings("synthetic-access")
		@Override
		public final void run() {
			ServerSocket serverSocket;

			LogCore.defaultLogger.info("TCP/IP server thread starting");
			
			try {
				serverSocket = new ServerSocket(4242);
			} catch (final IOException e) {
				// Ends the thread without entering the loop, for example when the port is already
				// bound.
				LogCore.defaultLogger.info("TCP/IP server thread failed to start");
				e.printStackTrace();
				return;
			}
			
			// The flag is read only between clients, so a thread blocked in accept stays there
			// until the next connection arrives.
			while(!stopRequested) {
				try {
					final Socket clientSocket = serverSocket.accept();

					processStream(clientSocket.getInputStream(), clientSocket.getOutputStream());
				} catch (final IOException e) {
					// A failed accept or stream is printed and the loop moves on to the next
					// client.
					e.printStackTrace();
				}
			}

			try {
				serverSocket.close();
			} catch (final IOException e) {
				e.printStackTrace();
			}
			
			LogCore.defaultLogger.info("TCP/IP server thread finished");		

		}
	}

}
