package com.meltavia.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the game server, on 127.0.0.1: /version answers the newest versionCode, /takeNum
 * hands out increasing numbers.
 */
public class GameServer {
	private final HttpServer server;
	private final AtomicInteger lastNum = new AtomicInteger();

	public GameServer(int port, int versionCode) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/version", e -> answer(e, String.valueOf(versionCode)));
		server.createContext("/takeNum", e -> answer(e, String.valueOf(lastNum.incrementAndGet())));
		server.start();
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public void stop() {
		server.stop(0);
	}
}
