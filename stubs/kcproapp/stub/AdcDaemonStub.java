// Stand-in for the terminal's ADC daemon, a native service on the terminal that listens on
// 127.0.0.1:1986 and reads its analog-to-digital converter (the battery voltage, in mV), which is
// not here. It speaks the line protocol that thread/ADCThread writes and reads:
//   request = "ADCGET::<channel>" and CRLF; reply = one line "<value>,<channel>", of which
//   ADCThread takes the number before the first comma.
// The value is what a test or a run sets with setValue; lines other than ADCGET get no answer.
// Listens on 127.0.0.1. Tests start it in-process with start(1986), the port the app uses fixed;
// a run uses main (port 1986 or args[0], value args[1]).
package kcproapp.stub;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AdcDaemonStub extends LoopbackServer {

	/** The daemon's port on the terminal. */
	public static final int DEFAULT_PORT = 1986;
	private static final String ADC_GET = "ADCGET::";

	private final List<String> received = new ArrayList<String>();
	private volatile int value;

	private AdcDaemonStub(int port) throws IOException {
		super(port, "AdcDaemonStub");
	}

	/** Starts listening on 127.0.0.1:port (0 picks a free port; see getPort). */
	public static AdcDaemonStub start(int port) throws IOException {
		return new AdcDaemonStub(port);
	}

	/** The value the converter reads from now on (mV for the battery). */
	public void setValue(int value) {
		this.value = value;
	}

	/** Every line received so far, oldest first. */
	public List<String> getReceived() {
		synchronized (received) {
			return new ArrayList<String>(received);
		}
	}

	/** Answers each ADCGET line until the client closes the connection. */
	@Override
	void serve(Socket socket) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(),
				StandardCharsets.ISO_8859_1));
		OutputStream out = socket.getOutputStream();
		String line;
		while (running && (line = in.readLine()) != null) {
			synchronized (received) {
				received.add(line);
			}
			if (line.startsWith(ADC_GET)) {
				String channel = line.substring(ADC_GET.length());
				out.write((value + "," + channel + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
			}
		}
	}

	/** Runs the stand-in until killed: port 1986 or args[0], value 3700 mV or args[1]. */
	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
		AdcDaemonStub daemon = start(port);
		daemon.setValue(args.length > 1 ? Integer.parseInt(args[1]) : 3700);
		System.out.println("AdcDaemonStub listening on 127.0.0.1:" + daemon.getPort());
		daemon.acceptThread.join();
	}
}
