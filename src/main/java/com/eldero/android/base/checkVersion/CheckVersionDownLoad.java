/*
 * Downloads an update package in an AsyncTask while a custom notification shows its progress, then
 * opens the installer if the file checks out. onPreExecute posts the notification. doInBackground
 * streams the HTTP body into a fixed file under Constant.APP_UPDATEPATH, while a Timer publishes
 * the byte count every two seconds. onProgressUpdate redraws the bar and percentage text.
 * onPostExecute removes the notification and launches the install view only if the archive has
 * this app's package name and the same signatures; otherwise it deletes the file.
 */
package com.eldero.android.base.checkVersion;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.RemoteViews;

import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 异步下载新版本
 */
public class CheckVersionDownLoad extends AsyncTask<Void, Integer, String> {

	private Notification notification;
	private NotificationManager notificationManager;
	/**
	 * Formats the percentage text; onPreExecute limits it to two fraction digits.
	 */
	private NumberFormat numberFormat = NumberFormat.getInstance();

	/**
	 * Set from the connection's content length, which is -1 when the server sends none; stays 0
	 * until doInBackground runs.
	 */
	private int fileSize;
	/**
	 * Bytes written so far; the loop updates it and the timer thread reads it.
	 */
	private int curSize;
	private Timer timer;
	private String fileUri;
	/**
	 * Fixed name, so each download replaces the file at the same path.
	 */
	private String apkName = "weidoor_product.apk";
	private Context context;
	private String downloadUrl;

	public CheckVersionDownLoad(Context context, String downloadUrl) {
		this.context = context;
		// Stored after passing through HttpUtil.toServer; both the length probe and the GET
		// request use this value.
		this.downloadUrl = HttpUtil.toServer(downloadUrl);
	}

	@Override
	protected void onPreExecute() {
		// The tap intent points at the same path that doInBackground writes, with the
		// package-archive MIME type.
		Intent intent = new Intent("android.intent.action.VIEW");
		fileUri = "file://" + Constant.APP_UPDATEPATH + apkName;
		intent.setDataAndType(Uri.parse(fileUri),
				"application/vnd.android.package-archive");
		PendingIntent pendIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		// 创建一个Notification
		notification = new Notification(R.drawable.check_version_download,
				"正在下载", System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击后自动清除通知
		// 自定义通知栏布局
		RemoteViews rv = new RemoteViews(context.getPackageName(),
				R.layout.check_version_notify);
		notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// fileSize is still 0 here, so the bar starts with a maximum of 0 until the first progress
		// update supplies the real length.
		rv.setProgressBar(R.id.notify_pb, fileSize, 0, false);
		rv.setImageViewResource(R.id.notify_image, R.drawable.ic_launchers);
		rv.setTextViewText(R.id.notify_tv, "已下载：0%");
		notification.contentView = rv;
		notification.contentView.setOnClickPendingIntent(R.id.update_layout,
				pendIntent);
		notification.contentIntent = pendIntent;

		notificationManager.notify(NOTIFICATION_ID, notification);
		numberFormat.setMaximumFractionDigits(2);
	}

	// id: 标识符
	private final int NOTIFICATION_ID = 1;

	@Override
	protected String doInBackground(Void... params) {
		try {
			URL url = new URL(downloadUrl);
			// This connection only supplies the content length; the body comes from the separate
			// HttpGet below, so the server is contacted twice.
			URLConnection conn = url.openConnection();
			conn.setConnectTimeout(4000);// 设置超时时间
			fileSize = conn.getContentLength();
			timer = new Timer();
			File newVerfile = new File(Constant.APP_UPDATEPATH, apkName);
			// An earlier package is removed first, so a failed download leaves no file to install.
			newVerfile.delete();
			// Fires on the timer's own thread after 2000 ms and then every 2000 ms. The curSize <=
			// fileSize check skips publishing once the count passes the reported length, or always
			// when the length is -1. Example: 250000 of 1000000 bytes publishes 250000.
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (curSize <= fileSize) {
						publishProgress(curSize);
					}
				}
			}, 2000, 2000);
			// 实例化HttpGet
			HttpGet httpGet = new HttpGet(downloadUrl);
			// 通过HttpClient的excute方法，将HttpGet传入，这里会返回一个HttpResponse
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpGet);
			// 获取服务器返回过来的状态码，200表示请求成功 ,404，500等表示请求失败
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 取得返回的数据,使用InputStream
				InputStream is = httpResponse.getEntity().getContent();
				FileOutputStream fos = new FileOutputStream(newVerfile);

				// 将输入流写到指定的文件中
				byte[] buffer = new byte[8912];
				// Reads until read returns -1; each chunk of up to 8912 bytes is written and added
				// to curSize.
				while (true) {
					int n = is.read(buffer);
					if (n == -1)
						break;
					fos.write(buffer, 0, n);
					curSize = curSize + n;
				}
				// curSize is set to the reported length at the end, whatever the actual byte count
				// was.
				curSize = fileSize;
				timer.cancel();
				fos.close();
				is.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Stops the progress timer after a non-200 status or an exception too.
			if (timer != null) {
				timer.cancel();
			}
		}
		// Returned after success, a non-200 status or an exception alike; onPostExecute relies on
		// the signature check to reject a missing or broken file.
		return "downover";
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		// 更新通知栏中的下载进度
		notification.contentView.setProgressBar(R.id.notify_pb, fileSize,
				progress[0], false);
		// Example: 250000 of 1000000 bytes gives 0.25 × 100, shown as "25"; 1 of 3 gives "33.33"
		// because of the two-digit limit.
		String result = numberFormat.format(((double) progress[0] / fileSize) * 100);
		notification.contentView.setTextViewText(R.id.notify_tv, "已下载：" + result
				+ "%");
		notificationManager.notify(NOTIFICATION_ID, notification);
	}

	@Override
	protected void onPostExecute(String result) {
		if ("downover".equals(result)) {
			// Shown at once: a published update would arrive after the cancel below.
			onProgressUpdate(fileSize);
			NotificationManager nManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			nManager.cancel(NOTIFICATION_ID);
			File apkFile = new File(Constant.APP_UPDATEPATH, apkName);
			// The install view opens only if the check passes; otherwise the downloaded file is
			// removed and nothing is launched.
			if (!isSignedAsThisApp(apkFile.getAbsolutePath())) {
				apkFile.delete();
				return;
			}
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setDataAndType(Uri.parse(fileUri),
					"application/vnd.android.package-archive");
			context.startActivity(i);
		}
	}

	// 校验安装包的包名与签名是否与当前应用一致
	private boolean isSignedAsThisApp(String apkPath) {
		// getPackageArchiveInfo returns null for a missing or unparsable file, which counts as a
		// failed check.
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkPath,
					PackageManager.GET_SIGNATURES);
			PackageInfo installedInfo = pm.getPackageInfo(
					context.getPackageName(), PackageManager.GET_SIGNATURES);
			if (archiveInfo == null || installedInfo == null) {
				return false;
			}
			if (!context.getPackageName().equals(archiveInfo.packageName)) {
				return false;
			}
			Signature[] archiveSigs = archiveInfo.signatures;
			Signature[] installedSigs = installedInfo.signatures;
			if (archiveSigs == null || archiveSigs.length == 0
					|| installedSigs == null || installedSigs.length == 0) {
				return false;
			}
			// Arrays.equals needs the same number of signatures, in the same order, each equal;
			// any exception above also yields false.
			return Arrays.equals(archiveSigs, installedSigs);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
