/*
 * Stand-in for the update server http://c.updates.example, which can't be had here.
 * It serves, from the files it is given, the version info that GET /Common/GetXmlValue answers
 * and each package file at its PackagePath under a package folder; anything else is 404.
 * Run: java stubs/updateserver/UpdateServer.java <version json> <package folder> [port, 80]
 * with c.updates.example pointed at 127.0.0.1 (a JVM hosts file, -Djdk.net.hosts.file=...).
 */
package updateserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class UpdateServer {
	public static final String VERSION_PATH = "/Common/GetXmlValue";

	public static HttpServer start(int port, File versionInfo, File packageFolder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (VERSION_PATH.equals(path)) {
				send(exchange, versionInfo, "application/json; charset=utf-8");
			} else {
				send(exchange, new File(packageFolder, path), "application/vnd.android.package-archive");
			}
		});
		server.start();
		return server;
	}

	private static void send(HttpExchange exchange, File file, String type) throws IOException {
		if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.getResponseHeaders().set("Content-Type", type);
			exchange.sendResponseHeaders(200, file.length());
			try (OutputStream body = exchange.getResponseBody()) {
				Files.copy(file.toPath(), body);
			}
		}
		exchange.close();
	}

	public static void main(String[] args) throws IOException {
		start(args.length > 2 ? Integer.parseInt(args[2]) : 80, new File(args[0]), new File(args[1]));
	}
}
