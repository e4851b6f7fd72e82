/*
 * Manages splash picture files in Constant.SYSTEM_SPLASHPATH. getsplashImages lists them only when
 * the directory holds exactly three, while downloadImages runs an AsyncTask that fetches the
 * splash JSON and compares its flag with the stored one. When the task downloads, it saves each
 * picture as splash0.jpg, splash1.jpg and so on, then on success messages the caller's handler
 * with code 123 and deletes stale files. The al_splash list filled by getsplashImages and the
 * count field written in doInBackground are both read later by deleteOther.
 */
package com.eldero.android.base.splash.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.config.sql.FlagsData;
import com.eldero.util.Constant;
import com.eldero.util.FileUtil;
import com.eldero.util.httpRequest.HttpUtil;
import com.eldero.util.httpRequest.NetStateUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

/**
 * 闪屏图片服务
 */
public class SplashService {

	private Context context;
	int booksites;
	public static String constantsJson;
	public static int windowWidth;
	private ArrayList<String> al_splash = new ArrayList<String>();
	private int count;
	private String json = "";

	public SplashService(Context context) {
		this.context = context;
	}

	/**
	 * 判断是否存在三个图片资源
	 * 
	 * @return
	 */
	public ArrayList<String> getsplashImages() {
		// If the directory is missing it is created and the list is returned without new entries.
		File file = new File(Constant.SYSTEM_SPLASHPATH);
		if (!file.exists()) {
			file.mkdirs();
		} else {
			String[] tempList = file.list();
			// Only exactly three files count; for example, two files add nothing, so the caller
			// falls back to bundled pictures.
			if (tempList != null && tempList.length == 3) {
				for (int i = 0; i < tempList.length; i++) {

					// Paths are appended to the field, so each call on the same service adds to
					// the same list.
					al_splash.add(Constant.SYSTEM_SPLASHPATH + "/"
							+ tempList[i]);
				}
			}
		}

		return al_splash;
	}

	/**
	 * 下载新的图片资源
	 * 
	 * @param handler
	 * @param sharedPreferences
	 */

	public void downloadImages(Handler handler,
			SharedPreferences sharedPreferences) {
		new OfflineDownLoad(handler, sharedPreferences).execute();
	}

	/**
	 * 下载闪屏广告任务
	 * 
	 */
	public class OfflineDownLoad extends AsyncTask<String, Integer, String> {
		private Handler handler;// 发送信息
		private SharedPreferences sharedPreferences; // Flags本地偏好设置

		public OfflineDownLoad(Handler handler,
				SharedPreferences sharedPreference) {
			this.handler = handler;
			this.sharedPreferences = sharedPreference;
		}

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			String requestString = "";
			// count is reset to 0 first so the new files are named from splash0 upward.
			sharedPreferences.edit().putInt("count", 0).commit();
			count = sharedPreferences.getInt("count", 0);

			File file = new File(Constant.SYSTEM_SPLASHPATH);
			String[] oldfilenames = file.list();
			FlagsData flagsData = new FlagsData(context);
			String sid = flagsData.queryFlags("1", "5");
			requestString = BaseRequestUrl.getInstance().getUrlSplash(sid);
			// Without a network, json keeps its earlier value ("" on a new service), which parses
			// to an empty list and makes the task return null.
			if (NetStateUtil.NetworkIsAvailable(Constant.context)) {
				json = HttpUtil.getRequest(requestString);

			}
			ArrayList<SplashEntity> imgList = new ArrayList<SplashEntity>();
			ParserSplash jsonParser = new ParserSplash(context);
			imgList = jsonParser.parserSplash(json);

			// 比较json内的flag是否和数据库的一致
			if (imgList != null && imgList.size() != 0) {
				// A matching flag for row ("1", "5") plus three existing files means nothing is
				// downloaded and no message is sent.
				if (flagsData.isSame("1", "5", ParserSplash.newFlag)
						&& oldfilenames != null && oldfilenames.length == 3) {
					return null;
				}
				try {
					// i and count advance together after each save; three pictures give
					// splash0.jpg to splash2.jpg and count 3.
					for (int i = 0; i < imgList.size();) {
						URL url = new URL(HttpUtil.toServer(imgList.get(i).getInfoImg()));
						HttpURLConnection con = (HttpURLConnection) url
								.openConnection();
						// 设置请求超时为6秒
						con.setConnectTimeout(6 * 1000);
						InputStream inputStream = con.getInputStream();
						FileUtil.savePic(inputStream,
								Constant.SYSTEM_SPLASHPATH, "splash" + count
										+ ".jpg");// 保存到本地
						if (i < imgList.size()) {
							i = i + 1;
							count = count + 1;
						}
					}
					// The stored count tells deleteOther how many splashN.jpg names were just
					// rewritten.
					sharedPreferences.edit().putInt("count", count).commit();

				} catch (ClientProtocolException e) {
					e.printStackTrace();
					return "false";
				} catch (IOException e) {
					e.printStackTrace();
					return "false";
				}
				return "success";
			}

			return null;

		}

		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			// onPostExecute runs on the main thread, so the handler gets the message there before
			// stale files are removed.
			if ("success".equals(result)) {
				Message msg = new Message();
				msg.what = 123;
				handler.sendMessage(msg);
				deleteOther();// 下载完后删除多余的闪屏图片
			}
			super.onPostExecute(result);
		}

		/**
		 * 替换后删除多余的闪屏图片
		 */
		private void deleteOther() {
			System.out.println("delete begin");

			// The default 2 applies only when no count was stored.
			count = sharedPreferences.getInt("count", 2);

			if (al_splash != null && al_splash.size() > 0) {
				int ii = al_splash.size();
				// Deletes the paths collected by earlier getsplashImages calls on this service,
				// last to first, except splash0 to splash(count - 1), which the new list rewrote.
				for (int i = ii; i > 0; i--) {
					File oldfile = new File(al_splash.get(i - 1));
					boolean rewritten = false;
					for (int k = 0; k < count; k++) {
						rewritten |= oldfile.getName().equals("splash" + k + ".jpg");
					}
					if (oldfile.exists() && !rewritten) {
						oldfile.delete();// 删除多余文件
					}
				}
			}
		}
	}

}
