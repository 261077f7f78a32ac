package com.dorvitia.tool;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Requests to the game server at the serverUrl setting.
 */
public class HttpUtil {
	private static HttpUtil instance;
	/** 服务器已发号 */
	public volatile boolean hasTakeNum;
	/** 服务器发放的号 */
	public volatile String num;

	public static HttpUtil getInstance() {
		if (instance == null)
			instance = new HttpUtil();
		return instance;
	}

	/** GET path on the game server; the answer's body. Call it off the main thread. */
	public static String get(String path) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(MessageUtil.getInstance().getServerUrl() + path)
				.openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(5000);
		try (InputStream in = conn.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		} finally {
			conn.disconnect();
		}
	}

	/** 取号 */
	public void takeNum() {
		new Thread() {
			public void run() {
				try {
					num = get("/takeNum");
					hasTakeNum = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}
