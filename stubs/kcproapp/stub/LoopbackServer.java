// Part of the stand-ins for the terminal's and the company's servers (DataServerStub,
// AdcDaemonStub): a TCP listener on 127.0.0.1 that serves each connection on its own thread.
package kcproapp.stub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.Set;

abstract class LoopbackServer {
	private final ServerSocket serverSocket;
	final Thread acceptThread;
	private final Set<Socket> clients = new HashSet<Socket>();
	volatile boolean running = true;

	LoopbackServer(int port, String name) throws IOException {
		serverSocket = new ServerSocket();
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
		acceptThread = new Thread(new Runnable() {
			@Override
			public void run() {
				acceptLoop(name);
			}
		}, name + "-accept");
		acceptThread.setDaemon(true);
		acceptThread.start();
	}

	/** Answers one connection until the client closes it; the socket is closed afterwards. */
	abstract void serve(Socket socket) throws IOException;

	/** The port it listens on. */
	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Stops listening and closes open connections. */
	public void stop() {
		running = false;
		try {
			serverSocket.close();
		} catch (IOException e) {
			// closing anyway
		}
		synchronized (clients) {
			for (Socket s : clients) {
				closeQuietly(s);
			}
			clients.clear();
		}
		try {
			acceptThread.join(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private void acceptLoop(String name) {
		while (running) {
			final Socket socket;
			try {
				socket = serverSocket.accept();
			} catch (IOException e) {
				break;
			}
			synchronized (clients) {
				if (!running) {
					closeQuietly(socket);
					break;
				}
				clients.add(socket);
			}
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						serve(socket);
					} catch (IOException e) {
						// the client went away
					} finally {
						synchronized (clients) {
							clients.remove(socket);
						}
						closeQuietly(socket);
					}
				}
			}, name + "-client");
			t.setDaemon(true);
			t.start();
		}
	}

	private static void closeQuietly(Socket socket) {
		try {
			socket.close();
		} catch (IOException e) {
			// closing anyway
		}
	}
}
