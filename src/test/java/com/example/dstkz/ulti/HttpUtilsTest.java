/*
 * Checks HttpUtils against a loopback server that has only an /echo context. GET and POST must
 * return the body of a 200 answer, and the empty string for an unknown path, which HttpServer
 * answers with 404.
 */
package com.example.dstkz.ulti;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {

	@Test
	public void getAndPostGiveTheBodyOfA200AnswerAndEmptyOtherwise() throws IOException {
		// Port 0 lets the system pick a free port, which is read back from getAddress below.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/echo", exchange -> {  // answers a GET with its query, a POST with its form
			byte[] body = "POST".equals(exchange.getRequestMethod()) ? exchange.getRequestBody().readAllBytes()
					: exchange.getRequestURI().getQuery().getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String base = "http://localhost:" + server.getAddress().getPort();
		Map<String, String> form = new LinkedHashMap<String, String>();
		form.put("user", "张三");
		form.put("id", "7");
		try {
			assertEquals("v=2", HttpUtils.httpGet(base + "/echo?v=2"));
			assertEquals("", HttpUtils.httpGet(base + "/missing"));
			// Expects the fields in insertion order, which LinkedHashMap keeps, and the non-ASCII
			// value percent-encoded as UTF-8: three bytes per character, so two characters give
			// six %XX groups.
			assertEquals("user=%E5%BC%A0%E4%B8%89&id=7", HttpUtils.httpPost(base + "/echo", form));
			assertEquals("", HttpUtils.httpPost(base + "/missing", form));
		} finally {
			server.stop(0);
		}
	}
}
