/*
 * Stand-in for the app's update server (update.example in KxxUpdateManager): a small HTTP file
 * server that serves the files of one folder by request path, as GET /app/mobile/x.xml gives
 * FOLDER/app/mobile/x.xml. It also answers requests made to it as a proxy, with the whole URL in
 * the request line, so the JVM's http.proxyHost and http.proxyPort can point the app's fixed URL
 * at it. Start: java stubs/UpdateServer.java FOLDER [PORT] (port 0 takes a free one); it prints
 * the port it listens on, on this machine's loopback address only.
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class UpdateServer {

	public static void main(String[] args) throws Exception {
		Path root = Paths.get(args[0]).toAbsolutePath().normalize();
		int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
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
		System.out.println("UpdateServer serving " + root + " on port " + server.getAddress().getPort());
	}
}
