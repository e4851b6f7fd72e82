/*
 * Helpers for the local cache and for moving bytes. They read and write UTF-8 text files, save
 * pictures from a stream or a download, measure and delete folders recursively, turn addresses
 * into file names and map content addresses to files. copy and readAll are the shared byte loop
 * that the upload and HTTP code also use. Most methods print an I/O error and carry on, so callers
 * see "" or no file; only savePic with a stream throws. close swallows its own errors so that
 * cleanup in finally never hides the first failure.
 */
package com.eldero.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.eldero.util.httpRequest.HttpUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * File and cache helpers: text files of the article cache, saved pictures, folder size and
 * deletion.
 */
public class FileUtil {

	/**
	 * Reads a whole text file as UTF-8. A missing or unreadable file gives "".
	 */
	public String readTxtFile(String path) {
		File file = new File(path);
		// isFile is false for both a folder and a missing path, and both give "".
		if (!file.isFile()) {
			return "";
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			// A malformed UTF-8 sequence comes out as replacement characters rather than an error.
			return new String(readAll(in), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} finally {
			// In finally, so the stream is closed on both return paths.
			close(in);
		}
	}

	/**
	 * Writes content as UTF-8 to dir/fileName, creating dir when missing and replacing an old
	 * file.
	 */
	public void saveTxtFile(String content, String dir, String fileName) {
		File folder = new File(dir);
		if (!folder.exists()) {
			// The result is not checked; if the folder cannot be made, the FileOutputStream below
			// throws and the error is printed.
			folder.mkdirs();
		}
		OutputStream out = null;
		try {
			// FileOutputStream truncates an existing file, so old content is replaced, not
			// appended to.
			out = new FileOutputStream(new File(folder, fileName));
			// content must not be null: getBytes would throw a NullPointerException, which the
			// IOException catch does not take.
			out.write(content.getBytes("UTF-8"));
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/**
	 * Deletes a file, or a folder with everything in it. A missing path is left alone.
	 */
	public void delFile(String path) {
		if (path == null) {
			return;
		}
		deleteRecursive(new File(path));
	}

	/**
	 * Children go first because File.delete removes only empty folders; listFiles is null for a
	 * plain file, so the same code handles both.
	 */
	private static void deleteRecursive(File file) {
		if (!file.exists()) {
			return;
		}
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		// The result is ignored, so an entry that cannot be deleted leaves its parent folders in
		// place without notice.
		file.delete();
	}

	/**
	 * Size of a folder and everything below it (or of one file), in MB.
	 */
	public static double getDirSize(File file) {
		// Example: 3,145,728 bytes / 1024 / 1024 = 3.0 MB.
		return sizeOf(file) / 1024.0 / 1024.0;
	}

	/**
	 * A missing path counts 0, and so does a folder whose listFiles is null because it cannot be
	 * read.
	 */
	private static long sizeOf(File file) {
		if (!file.exists()) {
			return 0;
		}
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/**
	 * Writes the stream to dir/fileName, creating dir when missing. The stream is closed
	 * afterwards.
	 */
	public static void savePic(InputStream input, String dir, String fileName) throws IOException {
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(folder, fileName));
			copy(input, out);
			out.flush();
		} finally {
			// out is closed before input; both are closed even when copy throws, and the exception
			// still reaches the caller.
			close(out);
			close(input);
		}
	}

	/**
	 * Downloads the picture at url (through the server setting of HttpUtil) and saves it as
	 * dir/fileName. Failures are only printed.
	 */
	public static void savePic(String url, String dir, String fileName) {
		HttpURLConnection conn = null;
		try {
			// toServer can send the request to another host while keeping the path.
			conn = (HttpURLConnection) new URL(HttpUtil.toServer(url)).openConnection();
			conn.setConnectTimeout(6000);
			conn.setReadTimeout(20000);
			// Any other status saves nothing and prints nothing.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				// The stream overload closes the connection's stream; disconnect in finally then
				// releases the connection.
				savePic(conn.getInputStream(), dir, fileName);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Turns an address into a name that can be used as a file name: every character other than
	 * letters, digits, "." and "-" becomes "_".
	 */
	public static String changeUrltoPath(String url) {
		if (url == null) {
			return "";
		}
		return url.replaceAll("[^A-Za-z0-9.\\-]", "_");
	}

	/**
	 * The file behind a file:// or content:// address (the media store's data column), or null
	 * when it cannot be found.
	 */
	public static File changeTheUri2File(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			// The path is used as given, without checking that the file exists.
			return new File(uri.getPath());
		}
		String path = null;
		Cursor cursor = null;
		try {
			// Exceptions from the provider, such as a SecurityException, are caught below and give
			// null.
			cursor = context.getContentResolver().query(uri,
					new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
				// getColumnIndex is -1 when the provider has no such column.
				if (index != -1) {
					path = cursor.getString(index);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return path == null ? null : new File(path);
	}

	/** Copies the rest of in to out; closes neither. */
	public static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int len;
		// read blocks until it gets at least one byte or reaches the end, so the loop stops only
		// at -1.
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
	}

	/** The rest of a stream; does not close it. */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		copy(in, out);
		return out.toByteArray();
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
