/*
 * Fetches a URL with a plain GET and returns the whole response body as UTF-8 text. It throws on
 * any connection failure, timeout or HTTP error status.
 */
package com.EvreTor;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CustomHttpClient {

	// the Java system property "appserver" (e.g. http://127.0.0.1:8080) replaces the scheme and host of every URL
	public static String executeHttpGet(String url) throws Exception {
		String appserver = System.getProperty("appserver", "");
		if (appserver.length() > 0) {
			url = url.replaceFirst("^https?://[^/]+", appserver);
		}
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		// Waits at most 15 seconds to connect and 30 seconds on any single read.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(30000);
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, which ends the loop.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
