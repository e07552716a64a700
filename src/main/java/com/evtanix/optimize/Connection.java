package com.evtanix.optimize;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The socket session to the quote and trading server. Every frame on the wire, both ways, is an
 * int length followed by that many bytes (see CommunicationService.encode for requests and
 * WebHeader/ResponseParser for replies). A reader thread hands each reply to the SessionListener.
 * One Connection connects once; status: 2 connecting, 1 connected, 10 closed or failed (13 from the
 * connect timeout).
 */
public class Connection extends BaseSession {

	private Socket socket;
	private DataOutputStream out;

	public Connection(int sessionId, String host, int port, SessionListener listener, StatusListener statusListener) {
		super(sessionId);
		setHost(host);
		setPort(port);
		setListener(listener);
		setStatusListener(statusListener);
	}

	@Override
	public synchronized void connect() {
		if (isConnected() || this.closed) {
			return;
		}
		setSessionStatus(2);
		startTimeout();
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(getHost(), getPort()), 5000);
			s.setTcpNoDelay(true);
			this.socket = s;
			this.out = new DataOutputStream(s.getOutputStream());
			final DataInputStream in = new DataInputStream(s.getInputStream());
			setConnected(true);
			this.timeoutTask.cancel();
			setSessionStatus(1);
			Thread reader = new Thread(() -> readLoop(s, in), "Connection-" + getSessionId());
			reader.setDaemon(true);
			reader.start();
		} catch (IOException e) {
			Logger.debug("Connection", "connect " + getHost() + ":" + getPort() + " failed: " + e);
			close();
		}
	}

	private void readLoop(Socket s, DataInputStream in) {
		try {
			while (true) {
				int len = in.readInt();
				byte[] frame = new byte[len];
				in.readFully(frame);
				this.recvCount++;
				onReceive(frame, true, 0, len);
			}
		} catch (IOException e) {
			if (this.socket == s) {
				close();
			}
		}
	}

	public boolean isConnected() {
		return this.connected && this.socket != null && !this.socket.isClosed();
	}

	/** Writes one request frame; a write failure closes the session (the record stays for resending). */
	public synchronized void send(byte[] packet, int requestType, int requestId, int packageId) {
		if (!isConnected() || packet == null) {
			return;
		}
		try {
			this.out.writeInt(packet.length);
			this.out.write(packet);
			this.out.flush();
			this.sendCount++;
		} catch (IOException e) {
			close();
		}
	}

	@Override
	public void onReceive(byte[] data, boolean flag, int offset, int length) {
		WebHeader header = WebHeader.parse(data, offset, length);
		if (this.listener != null && header != null) {
			this.listener.onData(data, offset, length, header.getPackageId(), getSessionId());
		}
	}

	@Override
	public void setReady(boolean ready) {
		if (!ready) {
			close();
		}
	}

	/** Ends the session for good; a new Connection is made to connect again. */
	public synchronized void close() {
		if (this.closed) {
			return;
		}
		this.closed = true;
		this.connected = false;
		cancelTimers();
		if (this.socket != null) {
			try {
				this.socket.close();
			} catch (IOException e) {
				// already closed
			}
			this.socket = null;
		}
		setSessionStatus(10);
	}
}
