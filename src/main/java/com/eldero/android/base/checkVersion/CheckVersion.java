/*
 * Asks the server whether a newer app build exists and reacts in the UI. The update URL is fetched
 * through NetRequestOnThread, and the listener parses the reply JSON. The hasnew value then picks
 * one of three outcomes: nothing (or a toast), an optional update dialog, or a mandatory one.
 * Reply fields go into a string map, which the dialogs read for their message and download link.
 * Confirming either dialog hands the link to CheckVersionDownLoad. A caller-supplied progress
 * dialog is dismissed on both success and failure.
 */
package com.eldero.android.base.checkVersion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.Toast;

import com.eldero.android.base.platform.activity.BaseActivity;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import java.lang.reflect.Field;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 检测版本号
 */
public class CheckVersion {

	/**
	 * Created eagerly; with the private constructor, getInstance is the only way to reach it.
	 */
	private static CheckVersion checkVersion = new CheckVersion();
	/**
	 * Request code handed to the network helper; the listener gets it back as requestCode but
	 * never reads it.
	 */
	private static int REQUESTFLAG = 0;

	private CheckVersion() {

	}

	public static CheckVersion getInstance() {
		return checkVersion;
	}

	/**
	 * from only matters when there is no new version: "about" shows a toast, any other value stays
	 * silent. pDialog may be null.
	 */
	public void requestNewVersion(final String from,final Activity context,final ProgressDialog pDialog) {
		String requestUrl = BaseRequestUrl.getInstance().getUpdateUrl();
		System.out.println("-------检查是否有新版本-------->" + requestUrl);
		// 异步网络请求
		NetRequestOnThread.getRequestOnThread(requestUrl, REQUESTFLAG,
				new NetRequestListener() {

					@Override
					public void onSuccess(Bundle values, int requestCode) {
						if (pDialog != null) {
							pDialog.dismiss();
						}
						String json_back = values.getString(Constant.JSON_BACK);
						// 升级弹窗提示信息列表
						HashMap<String, String> hashMap = new HashMap<String, String>();
						try {
							JSONObject reply = new JSONObject(json_back);
							// A reply without hasnew, or with a value other than "0", "1" or "2",
							// ends with no toast and no dialog.
							if (!reply.isNull("hasnew")) {
								String hasnew = reply.getString("hasnew");
								if ("0".equals(hasnew)) {
									// 无新版
									if ("about".equals(from)) {
										Toast.makeText(context,
												R.string.check_version_mostnew_app,
												Toast.LENGTH_SHORT).show();
									}
								} else if ("1".equals(hasnew)) {
									// 有新版
									if (!reply.isNull("updatemsg")) {
										JSONObject newVersionJson = reply
												.getJSONObject("updatemsg");
										if (!newVersionJson.isNull("newversion")) {
											hashMap.put("newversion",
													newVersionJson
															.getString("newversion"));
										}
										if (!newVersionJson.isNull("prompt")) {
											hashMap.put("prompt", newVersionJson
													.getString("prompt"));
										}
									}
									// The dialogs only read prompt and downloadurl. A missing
									// prompt gives a dialog without a message, and a missing
									// downloadurl passes null to the download task; newversion and
									// html are collected but not read here.
									if (!reply.isNull("downloadurl")) {
										hashMap
												.put("downloadurl",
														reply.getString("downloadurl"));
									}
									if (!reply.isNull("html")) {
										hashMap.put("html", reply.getString("html"));
									}
									// 提示用户
									promptUser(context,hashMap);
								} else if ("2".equals(hasnew)) {
									// 必须升级
									if (!reply.isNull("updatemsg")) {
										JSONObject newVersionJson = reply
												.getJSONObject("updatemsg");
										if (!newVersionJson.isNull("newversion")) {
											hashMap.put("newversion",
													newVersionJson
															.getString("newversion"));
										}
										if (!newVersionJson.isNull("prompt")) {
											hashMap.put("prompt", newVersionJson
													.getString("prompt"));
										}
									}
									if (!reply.isNull("downloadurl")) {
										hashMap
												.put("downloadurl",
														reply.getString("downloadurl"));
									}
									if (!reply.isNull("html")) {
										hashMap.put("html", reply.getString("html"));
									}
									// 必须升级
									promptmust_User(context,hashMap);
								}
							}

						} catch (Exception e) {
							// JSON problems, such as updatemsg not being an object, end up here
							// and are only printed, so the user sees nothing.
							e.printStackTrace();
						}
					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						if (pDialog != null) {
							pDialog.dismiss();
						}
						String json_back = values.getString(Constant.JSON_BACK);
						// 服务器异常
						if (Constant.SERVER_ERROR.equals(json_back)) {
							Toast.makeText(context,
									R.string.server_error, Toast.LENGTH_SHORT).show();
						}
						// 网络错误
						else if (Constant.BAD_NetWork.equals(json_back)) {
							Toast.makeText(context, 
									R.string.bad_net, Toast.LENGTH_SHORT).show();
						}
					}

				});

	}

	// 弹窗提示用户
	private void promptUser(final Context context,final HashMap<String, String> hashMap) {
		// This dialog is built on BaseActivity.context; the context parameter is used only for the
		// download. Cancel simply closes it.
		new AlertDialog.Builder(BaseActivity.context).setTitle(
				R.string.check_version_prompt_update).setMessage(
				hashMap.get("prompt")).setPositiveButton(
				R.string.check_version_btn_sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						updateApp(context,hashMap.get("downloadurl"));
					}
				})
				.setNegativeButton(R.string.check_version_btn_cancle, null)
				.show().setCanceledOnTouchOutside(false);
	}

	// 弹窗提示用户（必须更新）
	private void promptmust_User(final Context context,final HashMap<String, String> hashMap) {
		// Mandatory variant: there is no cancel button, and touching outside does not dismiss it.
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(
				R.string.check_version_prompt_update).setMessage(
				hashMap.get("prompt")).setPositiveButton(
				R.string.check_version_btn_sure, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// 执行下载
						updateApp(context,hashMap.get("downloadurl"));
					}
				}).show();
		dialog.setCanceledOnTouchOutside(false);
		try {
			// Reflection sets the superclass's private mShowing field to false, so the dialog
			// believes it is already hidden. The dismiss that follows a button click then does
			// nothing, and the dialog stays up. If the field lookup fails, the exception is
			// printed and the dialog closes normally on click.
			Field field = dialog.getClass().getSuperclass()
					.getDeclaredField("mShowing");
			field.setAccessible(true);
			// 将mShowing变量设为false，使点击按钮后对话框不关闭
			field.set(dialog, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each confirmation creates and executes a new download task.
	 */
	private void updateApp(final Context context,final String downloadUrl){
		CheckVersionDownLoad downLoadNewApp = new CheckVersionDownLoad(context,downloadUrl);
		downLoadNewApp.execute();
	}
}
