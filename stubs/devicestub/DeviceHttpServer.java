/*
 * Stand-in for a printer's web server, which can't be had here. It is not the device: it answers every
 * request, whatever its path, with one fixed body (and status), keeps the request line and body of each
 * request, and prints them. Run: java devicestub.DeviceHttpServer <port> <body file> [status]
 */
package devicestub;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpServer;

public final class DeviceHttpServer {
	private final HttpServer server;
	private final List<String> requests = new CopyOnWriteArrayList<>();
	private volatile byte[] body;
	private volatile int status;

	/** Binds to the loopback address; port 0 picks a free one. */
	public DeviceHttpServer(int port, byte[] body, int status) throws IOException {
		this.body = body;
		this.status = status;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String posted = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String line = exchange.getRequestMethod() + " " + exchange.getRequestURI();
			requests.add(line + "\n" + posted);
			System.out.println(line);
			if (!posted.isEmpty())
				System.out.println(posted);
			byte[] answer = this.body;
			exchange.sendResponseHeaders(this.status, answer.length == 0 ? -1 : answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
	}

	/** The machine address to hand to the code, e.g. http://127.0.0.1:8089 */
	public String address() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Each request so far: its method and URI, a newline, then the posted body. */
	public List<String> requests() {
		return requests;
	}

	public void answer(byte[] body, int status) {
		this.body = body;
		this.status = status;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int status = args.length > 2 ? Integer.parseInt(args[2]) : 200;
		DeviceHttpServer stub = new DeviceHttpServer(Integer.parseInt(args[0]), Files.readAllBytes(Paths.get(args[1])), status);
		System.out.println("device stand-in at " + stub.address());
	}
}
