package com.stone.register;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

/**
 * Stand-in for the company's registration server, over HTTPS on this machine's port 7079 at /appreg.ashx, with
 * the key of -Djavax.net.ssl.keyStore (the build makes target/register.p12). It keeps the form that each device
 * (its mei and mac) sent, and answers "200" for a new device, "201" for a known one.
 * Started by the run command and the tests, or alone: java -Djavax.net.ssl.keyStore=target/register.p12
 * -Djavax.net.ssl.keyStorePassword=changeit -cp target/classes com.stone.register.RegisterServer
 */
public class RegisterServer {
	public static final Map<String, Map<String, String>> devices = new ConcurrentHashMap<String, Map<String, String>>();

	public static void main(String[] args) throws Exception {
		start();
	}

	public static HttpServer start() throws Exception {
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 7079), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		server.createContext("/appreg.ashx", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : body.split("&")) {
				String[] kv = pair.split("=", 2);
				form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : null);
			}
			boolean known = devices.putIfAbsent(form.get("mei") + "/" + form.get("mac"), form) != null;
			byte[] answer = (known ? "201" : "200").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		return server;
	}
}
