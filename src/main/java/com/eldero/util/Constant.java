/*
 * Holds the values the whole app shares: the Bundle key and the failure markers that the request
 * code puts into its answers, and the cache folder paths. The paths stay null until
 * initBasePlatform runs, so it must run before any of them is read. It chooses the external cache
 * folder when storage is mounted and the app gets one, and the internal cache folder otherwise. It
 * then creates the five subfolders and starts the image loader, which reads SYSTEM_SDCARDPATH to
 * place its disk cache, so the paths have to be set first.
 */
package com.eldero.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Values shared by the whole app: the keys and markers that NetRequestOnThread hands to its
 * listeners, and the cache folders that initBasePlatform sets up.
 */
public class Constant {

	/** Bundle key under which a request's body (or a failure marker) reaches the listener. */
	public static final String JSON_BACK = "json_back";
	/** Failure marker: the server could not be reached. */
	public static final String BAD_NetWork = "bad_network";
	/** Failure marker: the server answered with a status other than 200. */
	public static final String SERVER_ERROR = "server_error";

	public static String PACKAGENAME = "com.eldero.android";
	public static Context context;

	/** Root of the app's cache, without a trailing "/". */
	public static String SYSTEM_SDCARDPATH;
	/** Splash pictures, without a trailing "/". */
	public static String SYSTEM_SPLASHPATH;
	/** Article and page cache, without a trailing "/". */
	public static String SYSTEM_ARTICLEPATH;
	/** Saved pictures, ends with "/". */
	public static String SYSTEM_INFOPICPATH;
	/** Downloads, ends with "/". */
	public static String SYSTEM_DOWNLOADPATH;
	/** Downloaded update packages, ends with "/". */
	public static String APP_UPDATEPATH;

	/**
	 * Keeps the application context and builds the cache folders under the external cache
	 * folder (the internal one when no card is mounted), in a folder named after packageName.
	 * The image loader is set up here too, so its memory cache can be read from the start.
	 */
	public static void initBasePlatform(String packageName, Context ctx) {
		// Falls back to ctx when getApplicationContext gives null, so context is never left null
		// for a non-null ctx; the application context is kept so a static field does not hold an
		// activity.
		context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
		PACKAGENAME = packageName;
		File base = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// getExternalCacheDir can still return null while storage is mounted; the null check
			// below then moves to internal storage.
			base = context.getExternalCacheDir();
		}
		if (base == null) {
			base = context.getCacheDir();
		}
		// Example: base "/x/cache" and packageName "com.eldero.android" give root
		// "/x/cache/com.eldero.android", and the splash path becomes
		// "/x/cache/com.eldero.android/splash".
		File root = new File(base, packageName);
		SYSTEM_SDCARDPATH = root.getAbsolutePath();
		SYSTEM_SPLASHPATH = SYSTEM_SDCARDPATH + "/splash";
		SYSTEM_ARTICLEPATH = SYSTEM_SDCARDPATH + "/article";
		// The last three paths end with "/", so callers append a file name to them directly; the
		// splash and article paths need their own "/".
		SYSTEM_INFOPICPATH = SYSTEM_SDCARDPATH + "/infopic/";
		SYSTEM_DOWNLOADPATH = SYSTEM_SDCARDPATH + "/download/";
		APP_UPDATEPATH = SYSTEM_SDCARDPATH + "/update/";
		String[] dirs = { SYSTEM_SPLASHPATH, SYSTEM_ARTICLEPATH, SYSTEM_INFOPICPATH,
				SYSTEM_DOWNLOADPATH, APP_UPDATEPATH };
		for (String dir : dirs) {
			// mkdirs also creates the root and returns false for a folder that already exists; the
			// result is ignored, so a folder that cannot be made only shows up when something is
			// written into it.
			new File(dir).mkdirs();
		}
		// Must stay after the paths are set, because init reads SYSTEM_SDCARDPATH; init returns at
		// once when the loader is already set up, so a second call here moves the paths but not
		// the picture disk cache.
		ImageLoadUtil.init(context);
	}
}
