/*
 * Blocking HTTP helpers, plus toServer, which every network path here (requests, uploads,
 * pictures) sends its address through so that SERVER can point them all at another host.
 * getRequest and readBody give UTF-8 text, and encode prepares query values. The timeouts are
 * shared with NetRequestOnThread. SERVER is read from the system property once, when the class
 * loads, so a property set later has no effect, but code can still assign the field.
 */
package com.eldero.util.httpRequest;

import com.eldero.util.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Plain blocking HTTP requests, and the one setting that points every server address at the
 * local portal replacement.
 */
public class HttpUtil {

	/**
	 * scheme://host[:port] that replaces the one of every requested address, e.g.
	 * "http://127.0.0.1:8089". Taken from the system property "portal.server"; null or empty
	 * leaves addresses unchanged.
	 */
	public static String SERVER = System.getProperty("portal.server");

	/**
	 * Package-private so NetRequestOnThread uses the same values, in milliseconds.
	 */
	static final int CONNECT_TIMEOUT = 10000;
	static final int READ_TIMEOUT = 20000;

	/**
	 * Replaces the scheme://host[:port] of url with SERVER, keeping path and query (spaces and
	 * non-ASCII text percent-encoded). Unchanged when SERVER is not set or url has no scheme.
	 */
	public static String toServer(String url) {
		// A local copy, so a change to SERVER in the middle of the call cannot mix two values.
		String server = SERVER;
		if (server == null || "".equals(server) || url == null) {
			return url;
		}
		int schemeEnd = url.indexOf("://");
		if (schemeEnd < 0) {
			return url;
		}
		int hostStart = schemeEnd + 3;
		int hostEnd = url.length();
		for (int i = hostStart; i < url.length(); i++) {
			char c = url.charAt(i);
			if (c == '/' || c == '?' || c == '#') {
				hostEnd = i;
				break;
			}
		}
		// Only one trailing slash is removed.
		if (server.endsWith("/")) {
			server = server.substring(0, server.length() - 1);
		}
		String rest = url.substring(hostEnd);
		if (!rest.startsWith("/")) {
			rest = "/" + rest;
		}
		// Only the path part is encoded; '%' (37) passes unchanged, so text already
		// percent-encoded is not encoded twice.
		return server + ascii(rest);
	}

	/** Percent-encodes (UTF-8) what a request line can't carry raw: spaces and non-ASCII text. */
	private static String ascii(String s) {
		StringBuilder b = new StringBuilder();
		for (byte c : s.getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
			// Java bytes are signed, so UTF-8 bytes of 128 and above are negative and get encoded,
			// as do space, control characters and 127. Example: "é" (C3 A9) becomes "%C3%A9", and
			// "a b" becomes "a%20b".
			if (c > 32 && c < 127) {
				b.append((char) c);
			} else {
				b.append(String.format("%%%02X", c & 0xff));
			}
		}
		return b.toString();
	}

	/**
	 * GET request. Returns the body (UTF-8) of a 200 answer, or "" on any other answer or a
	 * failed connection.
	 */
	public static String getRequest(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(toServer(url)).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			// The body of a non-200 answer is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			return readBody(conn.getInputStream());
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** A value URL-encoded as UTF-8; null gives "". */
	public static String encode(String value) {
		try {
			// Encodes a space as "+", the form style; UTF-8 is always supported, so the catch
			// exists only for the checked exception.
			return URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}

	/** Reads a whole stream as UTF-8 text and closes it. */
	public static String readBody(InputStream in) throws IOException {
		try {
			return new String(FileUtil.readAll(in), "UTF-8");
		} finally {
			// The stream is closed even when reading fails.
			in.close();
		}
	}
}
