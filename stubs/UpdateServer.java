/*
 * Stand-in for the app's update server (update.example in KxxUpdateManager): a small HTTPS file
 * server that serves the files of one folder by request path, as GET /app/mobile/x.xml gives
 * FOLDER/app/mobile/x.xml. It is reached as a proxy: each CONNECT request made to its port is
 * tunnelled to the HTTPS server, so the JVM's https.proxyHost and https.proxyPort can point the
 * app's fixed URL at it. Its certificate is the key of the keystore that javax.net.ssl.keyStore
 * names. Start: java -Djavax.net.ssl.keyStore=KEYSTORE -Djavax.net.ssl.keyStorePassword=PASSWORD
 * stubs/UpdateServer.java FOLDER [PORT] (port 0 takes a free one); it prints the port it listens
 * on, on this machine's loopback address only.
 */
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.net.ssl.SSLContext;

public class UpdateServer {

	public static void main(String[] args) throws Exception {
		Path root = Paths.get(args[0]).toAbsolutePath().normalize();
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			if (file.startsWith(root) && Files.isRegularFile(file)) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		System.out.println("UpdateServer serving " + root + " on port " + proxy.getLocalPort());
		while (true) {
			Socket client = proxy.accept();
			new Thread(() -> tunnel(client, server.getAddress())).start();
		}
	}

	/** Answers a CONNECT request, then passes bytes both ways between the client and the HTTPS server. */
	private static void tunnel(Socket client, InetSocketAddress https) {
		try (client; Socket upstream = new Socket(https.getAddress(), https.getPort())) {
			InputStream in = client.getInputStream();
			OutputStream out = client.getOutputStream();
			String line = readLine(in);
			if (!line.startsWith("CONNECT ")) {
				out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				return;
			}
			while (!line.isEmpty()) {
				line = readLine(in);
			}
			out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			Thread back = new Thread(() -> {
				try {
					upstream.getInputStream().transferTo(out);
					client.shutdownOutput();
				} catch (IOException e) {
					// the other side closed
				}
			});
			back.start();
			in.transferTo(upstream.getOutputStream());
			upstream.shutdownOutput();
			back.join();
		} catch (Exception e) {
			// the client went away
		}
	}

	/** One line of the request head, without its line end; "" at the end of the stream. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) {
			if (b != '\r') {
				line.write(b);
			}
		}
		return line.toString(StandardCharsets.US_ASCII);
	}
}
