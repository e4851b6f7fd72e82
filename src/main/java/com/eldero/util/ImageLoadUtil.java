/*
 * Sets up the Universal Image Loader singleton and wraps showing pictures and clearing its caches.
 * init has to run before loadNetImage or clearImageCache, because the loader refuses use without a
 * configuration. ServerImageDownloader changes the address only when it opens the connection, so
 * memory and disk cache keys stay the caller's address.
 */
package com.eldero.util;

import android.content.Context;
import android.widget.ImageView;

import com.eldero.util.httpRequest.HttpUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Loads network pictures with Universal Image Loader, cached in memory and on disk. Every
 * download goes through the server setting of HttpUtil; the caches stay keyed by the address
 * the caller gave.
 */
public class ImageLoadUtil {

	private static DisplayImageOptions options;

	/**
	 * Sets up the image loader once (Constant.initBasePlatform, from the application's start). The
	 * disk cache lies under Constant.SYSTEM_SDCARDPATH when that is set, so it counts in the cache
	 * size.
	 */
	public static synchronized void init(Context context) {
		// The isInited guard lets init run any number of times; later calls keep the first
		// configuration and options.
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		// The application context is kept so the loader's singleton does not hold an activity.
		Context app = context.getApplicationContext() != null ? context.getApplicationContext()
				: context;
		options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(app)
				.imageDownloader(new ServerImageDownloader(app))
				.defaultDisplayImageOptions(options);
		// When init runs before the paths are set, no diskCache is given and the loader uses its
		// default disk cache.
		if (Constant.SYSTEM_SDCARDPATH != null) {
			File dir = new File(Constant.SYSTEM_SDCARDPATH, "imagecache");
			dir.mkdirs();
			// UnlimitedDiskCache never evicts, so clearImageCache is the only thing here that
			// shrinks the folder.
			builder.diskCache(new UnlimitedDiskCache(dir));
		}
		ImageLoader.getInstance().init(builder.build());
	}

	/**
	 * Shows the picture at url in imageView; listener hears the start, the end (with the bitmap)
	 * and a failure, on the main thread.
	 */
	public static void loadNetImage(String url, ImageView imageView, ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url, imageView, options, listener);
	}

	/** Empties the memory and disk caches of pictures. */
	public static void clearImageCache() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}

	/** Downloader that sends every network address to HttpUtil.toServer first. */
	static class ServerImageDownloader extends BaseImageDownloader {

		ServerImageDownloader(Context context) {
			super(context);
		}

		@Override
		protected HttpURLConnection createConnection(String url, Object extra) throws IOException {
			// Only network schemes reach createConnection, so file, content and asset addresses
			// load unchanged.
			return super.createConnection(HttpUtil.toServer(url), extra);
		}
	}
}
