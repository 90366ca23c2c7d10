// Stand-in for the company's data server (port 9658 in the app, named there as 203.0.113.10),
// which is not reachable from here. It speaks the app's framing as protocol/DataPackage and the
// threads SendServerThread and UpdateTimeThread write and read it:
//   request = 4 ASCII bytes of length (padded with NUL or spaces), '|', then <length> bytes;
//   the client keeps the socket open for the reply, so the length field, not EOF, ends a request.
// Replies:
//   time request (body starts "83|", e.g. "14  |83|900001|0000"): 26 bytes
//     "21  |83|0000|" + MMddHHmmyyyy + "|", the time at bytes 13..24 (DecodeData.getUpdateTime);
//   upload (heartbeat "15  |11111111110000|", code table getUpdateCoderecodePackage(n)): one byte,
//     '7' when whole and well formed (length matches what follows, body ends in '|', entries of
//     15 bytes end in '|'), '8' otherwise (ConnectionUtil's success and failure heads).
// Listens on 127.0.0.1. Tests start it in-process with start(port) (0 picks a free port) and set
// the system property kcproapp.server.host to 127.0.0.1; a run uses main (port 9658 or args[0]).
package kcproapp.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DataServerStub extends LoopbackServer {

	/** The app's server port. */
	public static final int DEFAULT_PORT = 9658;
	/** Reply head of an accepted upload. */
	private static final byte UPLOAD_SUCCESS = '7';
	/** Reply head of a rejected upload. */
	private static final byte UPLOAD_FAILURE = '8';

	private static final int HEAD_LENGTH = 4;
	private static final int ENTRY_LENGTH = 15;
	/** How long a connection may stay silent before a request starts. */
	private static final int IDLE_TIMEOUT = 10000;
	/** How long the rest of a started request may take to arrive. */
	private static final int PART_TIMEOUT = 1000;
	/** Quiet time after a request that shows nothing more follows it. */
	private static final int GRACE_TIMEOUT = 50;

	private final List<byte[]> received = new ArrayList<byte[]>();
	private volatile boolean verbose;

	private DataServerStub(int port) throws IOException {
		super(port, "DataServerStub");
	}

	/** Starts listening on 127.0.0.1:port (0 picks a free port; see getPort). */
	public static DataServerStub start(int port) throws IOException {
		return new DataServerStub(port);
	}

	/** Every request received so far, whole or not, oldest first, as text (ISO-8859-1, so NUL padding stays as '\0'). */
	public List<String> getReceivedStrings() {
		List<String> list = new ArrayList<String>();
		synchronized (received) {
			for (byte[] b : received) {
				list.add(new String(b, StandardCharsets.ISO_8859_1));
			}
		}
		return list;
	}

	/** Prints each request and reply to System.out (main turns it on). */
	public void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}

	/** Answers requests on one connection until the client closes it or stays silent. */
	@Override
	void serve(Socket socket) throws IOException {
		InputStream in = socket.getInputStream();
		OutputStream out = socket.getOutputStream();
		while (running) {
			byte[] request = readRequest(socket, in);
			if (request == null) {
				break;
			}
			synchronized (received) {
				received.add(request);
			}
			byte[] reply = answer(request);
			if (verbose) {
				System.out.println("DataServerStub: got ["
						+ show(request) + "] answered [" + show(reply) + "]");
			}
			out.write(reply);
			out.flush();
		}
	}

	/**
	 * Reads one request: the head, then as many bytes as it announces. Whatever arrives when the
	 * head is not a number, or arrives late, short or beyond the announced length, is returned as
	 * is and judged malformed by answer. Null when the connection ends before a request starts.
	 */
	private byte[] readRequest(Socket socket, InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] chunk = new byte[4096];
		socket.setSoTimeout(IDLE_TIMEOUT);
		int first;
		try {
			first = in.read();
		} catch (SocketTimeoutException e) {
			return null;
		}
		if (first < 0) {
			return null;
		}
		buf.write(first);

		// head
		socket.setSoTimeout(PART_TIMEOUT);
		if (!readUpTo(in, buf, HEAD_LENGTH, chunk)) {
			return buf.toByteArray();
		}
		int length = parseLength(buf.toByteArray());
		if (length < 0) {
			drain(socket, in, buf, chunk);
			return buf.toByteArray();
		}
		// '|' and the announced bytes
		if (!readUpTo(in, buf, HEAD_LENGTH + 1 + length, chunk)) {
			return buf.toByteArray();
		}
		// anything following at once means the length field was short
		drain(socket, in, buf, chunk);
		return buf.toByteArray();
	}

	/** Reads until buf holds total bytes; false on EOF or timeout first. */
	private boolean readUpTo(InputStream in, ByteArrayOutputStream buf, int total, byte[] chunk)
			throws IOException {
		while (buf.size() < total) {
			int n;
			try {
				n = in.read(chunk, 0, Math.min(chunk.length, total - buf.size()));
			} catch (SocketTimeoutException e) {
				return false;
			}
			if (n < 0) {
				return false;
			}
			buf.write(chunk, 0, n);
		}
		return true;
	}

	/** Takes whatever else arrives until the line goes quiet or ends. */
	private void drain(Socket socket, InputStream in, ByteArrayOutputStream buf, byte[] chunk)
			throws IOException {
		socket.setSoTimeout(GRACE_TIMEOUT);
		while (true) {
			int n;
			try {
				n = in.read(chunk);
			} catch (SocketTimeoutException e) {
				return;
			}
			if (n < 0) {
				return;
			}
			buf.write(chunk, 0, n);
		}
	}

	/** The head's number (NUL or space padded), or -1 when it is not one. */
	private static int parseLength(byte[] request) {
		if (request.length < HEAD_LENGTH) {
			return -1;
		}
		String head = new String(request, 0, HEAD_LENGTH, StandardCharsets.ISO_8859_1)
				.replace('\0', ' ').trim();
		if (head.length() == 0) {
			return -1;
		}
		for (int i = 0; i < head.length(); i++) {
			if (!Character.isDigit(head.charAt(i))) {
				return -1;
			}
		}
		return Integer.parseInt(head);
	}

	private byte[] answer(byte[] request) {
		boolean framed = isFramed(request);
		String body = framed ? new String(request, HEAD_LENGTH + 1,
				request.length - HEAD_LENGTH - 1, StandardCharsets.ISO_8859_1) : "";
		if (framed && body.startsWith("83|")) {
			return timeReply();
		}
		boolean ok = framed && isUploadBody(body);
		return new byte[] { ok ? UPLOAD_SUCCESS : UPLOAD_FAILURE };
	}

	/** Head, '|', and exactly the announced number of bytes after it. */
	private static boolean isFramed(byte[] request) {
		int length = parseLength(request);
		return length > 0 && request.length == HEAD_LENGTH + 1 + length
				&& request[HEAD_LENGTH] == '|';
	}

	/** Ends in '|'; a body of whole 15-byte entries has each one end in '|'. */
	private static boolean isUploadBody(String body) {
		if (!body.endsWith("|")) {
			return false;
		}
		if (body.length() % ENTRY_LENGTH == 0) {
			for (int end = ENTRY_LENGTH; end <= body.length(); end += ENTRY_LENGTH) {
				if (body.charAt(end - 1) != '|') {
					return false;
				}
			}
		}
		return true;
	}

	/** "21  |83|0000|" + MMddHHmmyyyy + "|": 26 bytes, the time at 13..24. */
	private byte[] timeReply() {
		Date now = new Date();
		String time = new SimpleDateFormat("MMddHHmmyyyy", Locale.US).format(now);
		return ("21  |83|0000|" + time + "|").getBytes(StandardCharsets.ISO_8859_1);
	}

	private static String show(byte[] b) {
		return new String(b, StandardCharsets.ISO_8859_1).replace("\0", "\\0");
	}

	/** Runs the stand-in until killed: port 9658, or the first argument. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		DataServerStub server = start(port);
		server.setVerbose(true);
		System.out.println("DataServerStub listening on 127.0.0.1:" + server.getPort());
		server.acceptThread.join();
	}
}
