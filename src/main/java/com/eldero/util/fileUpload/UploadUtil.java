/*
 * Builds a multipart/form-data body by hand and posts it. Each part is a line of "--" plus the
 * boundary, its headers, a blank line, the content and CRLF, and a line of "--" plus the boundary
 * plus "--" closes the body. Text fields go first, then the files, streamed from disk. The answer
 * is read through HttpUtil.readBody, and I/O errors reach the caller.
 */
package com.eldero.util.fileUpload;

import com.eldero.util.FileUtil;
import com.eldero.util.httpRequest.HttpUtil;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;

/**
 * Uploads files with form fields as one multipart/form-data POST.
 */
public class UploadUtil {

	/**
	 * Posts params as text parts and every non-null file as a part named "file" (with its file
	 * name) to url, through the server setting of HttpUtil. Returns the body (UTF-8) of a 200
	 * answer, or "" for any other status.
	 */
	public static String doPost(File[] files, String url, Map<String, String> params)
			throws IOException {
		// A random boundary is unlikely to appear inside file bytes; each delimiter line is "--"
		// plus this value, so it starts with six dashes.
		String boundary = "----" + UUID.randomUUID().toString();
		String lineEnd = "\r\n";
		HttpURLConnection conn = (HttpURLConnection) new URL(HttpUtil.toServer(url)).openConnection();
		try {
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(60000);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					StringBuilder part = new StringBuilder();
					part.append("--").append(boundary).append(lineEnd);
					part.append("Content-Disposition: form-data; name=\"").append(entry.getKey())
							.append("\"").append(lineEnd);
					part.append("Content-Type: text/plain; charset=UTF-8").append(lineEnd);
					part.append(lineEnd);
					// A null value is sent as an empty part. Example: {"id":"7"} writes the
					// delimiter, the name="id" header, the text/plain header, a blank line, then
					// "7" and CRLF.
					part.append(entry.getValue() == null ? "" : entry.getValue()).append(lineEnd);
					out.write(part.toString().getBytes("UTF-8"));
				}
			}
			if (files != null) {
				for (File file : files) {
					if (file == null) {
						continue;
					}
					// Guessed from the extension: "a.jpg" gives "image/jpeg"; an unknown extension
					// falls back to application/octet-stream.
					String type = URLConnection.guessContentTypeFromName(file.getName());
					if (type == null) {
						type = "application/octet-stream";
					}
					StringBuilder head = new StringBuilder();
					head.append("--").append(boundary).append(lineEnd);
					head.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
							.append(file.getName()).append("\"").append(lineEnd);
					head.append("Content-Type: ").append(type).append(lineEnd);
					head.append(lineEnd);
					out.write(head.toString().getBytes("UTF-8"));
					InputStream in = new FileInputStream(file);
					try {
						FileUtil.copy(in, out);
					} finally {
						in.close();
					}
					// The CRLF after the file bytes separates the content from the next delimiter
					// line.
					out.write(lineEnd.getBytes("UTF-8"));
				}
			}
			// The closing delimiter is written even when there are no parts at all.
			out.write(("--" + boundary + "--" + lineEnd).getBytes("UTF-8"));
			out.flush();
			out.close();
			// The body of a non-200 answer is not read.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return "";
			}
			return HttpUtil.readBody(conn.getInputStream());
		} finally {
			// Runs on every path, including an exception that goes on to the caller.
			conn.disconnect();
		}
	}
}
