/*
 * Deletes the app's cached files on a background thread and tells a Handler when it is done.
 * ClearCache is an inner AsyncTask that uses the outer object's FileUtil and handler:
 * doInBackground removes five Constant paths and the image cache, then onPostExecute posts what
 * 789.
 */
package com.eldero.android.application.model.blf;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.eldero.util.Constant;
import com.eldero.util.FileUtil;
import com.eldero.util.ImageLoadUtil;

public class SettingBlf {

	private Handler handler;
	FileUtil fileUtil = new FileUtil();

	public SettingBlf() {
	}

	public SettingBlf(Handler h) {
		this.handler = h;
	}

	/**
	 * 清空缓存
	 */
	public class ClearCache extends AsyncTask<String, Integer, String> {

		@Override
		protected String doInBackground(String... params) {
			fileUtil.delFile(Constant.SYSTEM_SPLASHPATH);
			fileUtil.delFile(Constant.SYSTEM_INFOPICPATH);
			fileUtil.delFile(Constant.SYSTEM_DOWNLOADPATH);
			
			fileUtil.delFile(Constant.SYSTEM_ARTICLEPATH);
			fileUtil.delFile(Constant.APP_UPDATEPATH);
			ImageLoadUtil.clearImageCache();
			return "success";
		}

		@Override
		protected void onPostExecute(String result) {
			if ("success".equals(result)) {
				Message message = new Message();
				message.what = 789;
				// The handler is set only by the one-argument constructor, so the task needs an
				// instance built that way.
				handler.sendMessage(message);
			}
			super.onPostExecute(result);
		}
	}
}
