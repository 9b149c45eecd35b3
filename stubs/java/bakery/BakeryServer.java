/*
 * Replacement for the "Internet Bakery" upload server, on this machine. The JVM reaches it as its
 * HTTP proxy (http.proxyHost and http.proxyPort), so the app's own addresses stay as they are.
 * POST /upload stores the body as cakes/N.png under the server's folder and answers the address
 * at which it serves it back; GET answers the file at the request's path under that folder, which
 * also serves the friends' pictures put there.
 */
package bakery;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

public class BakeryServer {

	private final HttpServer mServer;
	private final File mFolder;
	private final AtomicInteger mUploads = new AtomicInteger();

	/** Listens on the loopback address at port (0: any free one), serving folder. */
	public BakeryServer(File folder, int port) throws IOException {
		mFolder = folder;
		mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	public int getPort() {
		return mServer.getAddress().getPort();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try (InputStream in = exchange.getRequestBody()) {
			if ("POST".equals(exchange.getRequestMethod()) && "/upload".equals(path)) {
				String name = "cakes/" + mUploads.incrementAndGet() + ".png";
				File file = new File(mFolder, name);
				file.getParentFile().mkdirs();
				Files.copy(in, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
				answer(exchange, 200, ("http://" + exchange.getRequestHeaders().getFirst("Host") + "/" + name + "\n").getBytes(StandardCharsets.UTF_8));
				return;
			}
			File file = new File(mFolder, path);
			if ("GET".equals(exchange.getRequestMethod()) && !path.contains("..") && file.isFile()) {
				answer(exchange, 200, Files.readAllBytes(file.toPath()));
			} else {
				answer(exchange, 404, "Not found\n".getBytes(StandardCharsets.UTF_8));
			}
		}
	}

	private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
