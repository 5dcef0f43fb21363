// Stand-in for the licence server behind MainActivity's ExpirationChecker
// (http://server.example/geoagenda/checkExpiration.php). It always refuses: every request gets 0.
// It listens on this machine, and start() points this JVM's HTTP proxy at it (http.proxyHost,
// http.proxyPort), so the URL in the code stays as it is.
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public class CheckExpirationServer {

	public static HttpServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/geoagenda/checkExpiration.php", exchange -> {
			exchange.getRequestBody().readAllBytes();
			byte[] refused = "0".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, refused.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(refused);
			}
		});
		server.start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
		return server;
	}
}
