/*
 * Fetches fact categories, public and personal fact lists and single fact details over HTTP, and
 * posts new submissions with attached files. Each outcome is sent as a Message to the handler
 * given to the constructor. Each request method starts a background request through
 * NetRequestOnThread with its own request code and matches that code in the callback. Results are
 * parsed into the shared fields sortList, revelationList or factentity before being sent as
 * message.obj. The class also fills RadioGroups with category buttons whose view ids are the
 * numeric category ids.
 */
package com.eldero.android.base.fact.model;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.eldero.android.base.classifyList.model.ClassifyEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.fileUpload.UploadUtil;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:事实分类列表接口 类名称:FactService
 */
public class FactService {

	/**
	 * Results go to this handler. message.what is 123 for the category list and 456 for a fact
	 * list, detail or accepted submission. It is 111 for an empty detail or a rejected submission,
	 * and 0 for a failed request, a detail that is not JSON or an unknown result.
	 */
	private Handler handler;
	private Activity activity;
	private ArrayList<FactSortsEntity> sortList;
	private ArrayList<FactEntity> revelationList;
	private FactEntity factentity;
	public static String commentNum;

	/**
	 * Set from BaseConfig each time a submission runs.
	 */
	private String strUrl = "";

	public FactService(Activity activity, Handler handler) {
		super();
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Shared by every generated category button: white when checked and gray otherwise, matching
	 * the starting colours set in both init methods.
	 */
	CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			if (isChecked == true)
				buttonView.setTextColor(Color.WHITE);
			else
				buttonView.setTextColor(Color.GRAY);
		}
	};

	/**
	 * 
	 * 方法名称: initRadioGroup 参数: @param radioGroup 参数: @param activity
	 * 参数: @param ShowList 返回类型: void
	 */
	public void initRadioGroup(final RadioGroup radioGroup, Activity activity,
			ArrayList<FactSortsEntity> ShowList) {
		// Child 0 is a fixed button kept as the template. Everything after it is removed, so a
		// repeat call replaces the categories instead of appending them.
		if (radioGroup.getChildCount() > 1) {
			radioGroup.removeViews(1, radioGroup.getChildCount() - 1);
		}
		RadioButton baseRadioBtn = (RadioButton) radioGroup.getChildAt(0);
		baseRadioBtn.setPadding(8, 0, 8, 0);
		baseRadioBtn.setTextSize(18);

		for (int i = 0; i < ShowList.size(); i++) {
			RadioButton radioButton = new RadioButton(activity);
			if (i == 0) {

				// The first generated button starts checked and white.
				radioButton.setChecked(true);
				radioButton.setTextColor(Color.WHITE);
			} else {
				radioButton.setTextColor(Color.GRAY);
			}
			radioButton.setText(ShowList.get(i).getClassname());
			radioButton.setOnCheckedChangeListener(listener);
			radioButton.setPadding(8, 0, 8, 0);
			radioButton.setTextSize(18);
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(R.drawable.facts_res_back);
			// The category id becomes the view id, so classid must parse as an int. Otherwise
			// NumberFormatException is thrown and no later buttons are added. The tag keeps the
			// same id as a string.
			radioButton.setId(Integer.parseInt(ShowList.get(i).getClassid()));
			radioButton.setTag(ShowList.get(i).getClassid() + "");
			// Copies the template's layout params so the generated buttons are sized like it.
			radioButton.setLayoutParams(baseRadioBtn.getLayoutParams());
			radioGroup.addView(radioButton);
		}
	}

	public void initRadioGroupNew(final RadioGroup radioGroup,
			Activity activity, ArrayList<ClassifyEntity> ShowList) {
		// Same steps as initRadioGroup for ClassifyEntity items, with centred 16sp text, no
		// padding and a different background.
		if (radioGroup.getChildCount() > 1) {
			radioGroup.removeViews(1, radioGroup.getChildCount() - 1);
		}
		RadioButton baseRadioBtn = (RadioButton) radioGroup.getChildAt(0);
		baseRadioBtn.setTextSize(16);

		for (int i = 0; i < ShowList.size(); i++) {
			RadioButton radioButton = new RadioButton(activity);
			radioButton.setGravity(Gravity.CENTER);
			if (i == 0) {

				radioButton.setChecked(true);
				radioButton.setTextColor(Color.WHITE);
			} else {
				radioButton.setTextColor(Color.GRAY);
			}
			radioButton.setText(ShowList.get(i).getResourceName());
			radioButton.setOnCheckedChangeListener(listener);
			radioButton.setTextSize(16);
			radioButton.setButtonDrawable(android.R.color.transparent);
			radioButton.setBackgroundResource(R.drawable.classifys_res_back);
			// resourceId must parse as an int, for the same reason as classid in initRadioGroup.
			radioButton.setId(Integer.parseInt(ShowList.get(i).getResourceId()));
			radioButton.setTag(ShowList.get(i).getResourceId() + "");
			radioButton.setLayoutParams(baseRadioBtn.getLayoutParams());
			radioGroup.addView(radioButton);
		}
	}

	/**
	 * 
	 * 方法描述: 方法名称: GetSOrtList 返回类型: void
	 */
	public void GetSOrtList() {

		String url = BaseRequestUrl.getInstance().getFactClassfy();

		// Request code 111 is passed back to onSuccess and matched in the switch; any other code
		// is ignored.
		NetRequestOnThread.getRequestOnThread(url, 111,
				new NetRequestListener() {

					@Override
					public void onSuccess(Bundle values, int requestCode) {
						String jsonback = values.getString(Constant.JSON_BACK);
						switch (requestCode) {

						case 111:
							Type type = new TypeToken<ArrayList<FactSortsEntity>>() {
							}.getType();

							Gson gson = new Gson();
							// A null body keeps the previous sortList, which is still null before
							// the first successful parse, so message 123 can carry null.
							if (jsonback != null) {
								sortList = gson.fromJson(jsonback, type);
							}
							Message message = new Message();
							message.what = 123;
							message.obj = sortList;
							handler.sendMessage(message);
							break;

						default:
							break;
						}

					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					}
				});

	}

	/**
	 * 
	 * 方法描述:公开事实 方法名称: GetPublicFactList 参数: @param pageSize 参数: @param maxid 参数: @param
	 * classid 返回类型: void
	 */
	public void GetPublicFactList(String pageSize, int maxid, String classid) {
		String url = BaseRequestUrl.getInstance().getPublicFact(pageSize,
				maxid, classid);
		// 123 here is a request code and has no link to the handler's message code 123.
		NetRequestOnThread.getRequestOnThread(url, 123,
				new NetRequestListener() {
					@Override
					public void onSuccess(Bundle values, int requestCode) {
						String jsonback = values.getString(Constant.JSON_BACK);
						switch (requestCode) {
						case 123:
							FactParserJson factParser = new FactParserJson(
									activity);
							// parserPublicFact catches its own exceptions, so a malformed body
							// still arrives as 456 with an empty or partial list.
							revelationList = factParser
									.parserPublicFact(jsonback);
							Message message = new Message();
							message.what = 456;
							message.obj = revelationList;
							handler.sendMessage(message);
							break;

						default:
							break;
						}

					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * 
	 * 方法描述:我的爆料 方法名称: GetMySelfFactList 参数: @param pageSize 参数: @param maxid
	 * 参数: @param loginid 返回类型: void
	 */
	public void GetMySelfFactList(String pageSize, int maxid, String loginid) {
		String url = BaseRequestUrl.getInstance().getMySelfFact(pageSize,
				maxid, loginid);
		NetRequestOnThread.getRequestOnThread(url, 234,
				new NetRequestListener() {
					@Override
					public void onSuccess(Bundle values, int requestCode) {
						String jsonback = values.getString(Constant.JSON_BACK);
						switch (requestCode) {
						case 234:
							FactParserJson factParser = new FactParserJson(
									activity);
							// Same parser and same message code as the public list, so the handler
							// receives both kinds of list as 456.
							revelationList = factParser
									.parserPublicFact(jsonback);
							Message message = new Message();
							message.what = 456;
							message.obj = revelationList;
							handler.sendMessage(message);
							break;

						default:
							break;
						}

					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);
					}
				});
	}

	/**
	 * 
	 * 方法描述:事实详情接口 方法名称: FactDetial
	 */
	public void FactDetial(String infoid) {
		String url = BaseRequestUrl.getInstance().getFactDetial(infoid);
		NetRequestOnThread.getRequestOnThread(url, 345,
				new NetRequestListener() {

					@Override
					public void onSuccess(Bundle values, int requestCode) {
						String jsonback = values.getString(Constant.JSON_BACK);
						switch (requestCode) {
						case 345:
							// A new entity is created for each response and holds only the five
							// detail fields copied below.
							factentity = new FactEntity();
							// A null or empty body is reported as 111 with no object.
							if (!"".equals(jsonback) && jsonback != null) {
								try {
									JSONObject jsonObject = new JSONObject(
											jsonback);
									if (!jsonObject.isNull("content")) {
										String content = jsonObject
												.getString("content");
										factentity.setContent(content);
									}
									if (!jsonObject.isNull("replycontent")) {
										String replaycontent = jsonObject
												.getString("replycontent");
										factentity
												.setReplaycontent(replaycontent);
									}
									if (!jsonObject.isNull("createtime")) {
										String createtime = jsonObject
												.getString("createtime");
										factentity.setCreatetime(createtime);
									}
									if (!jsonObject.isNull("title")) {
										String title = jsonObject
												.getString("title");
										factentity.setTitle(title);
									}
									if (!jsonObject.isNull("replytime")) {
										String replytime = jsonObject
												.getString("replytime");
										factentity.setReplaytime(replytime);
									}
									Message message = new Message();
									message.what = 456;
									message.obj = factentity;
									handler.sendMessage(message);
								} catch (JSONException e) {
									e.printStackTrace();
									handler.sendEmptyMessage(0); // 详情无法解析，按请求失败通知
								}
							} else {
								Message message1 = new Message();
								message1.what = 111;
								handler.sendMessage(message1);
							}
							break;

						default:
							break;
						}

					}

					@Override
					public void onFail(Bundle values, int requestCode) {
						Message message = new Message();
						message.what = 0;
						handler.sendMessage(message);

					}
				});
	}

	/**
	 * 
	 * 类描述:上传事实 类名称: SubmitRevelation
	 */
	public class SubmitRevelation extends AsyncTask<String, Integer, String> {
		private String lgname;
		private String content;
		private File[] file = new File[] {};
		private String classid;
		private String ispublic;
		private String phonenum;
		/**
		 * Text for the user: set from autoaudit or errorMsg in doInBackground, then read in
		 * onPostExecute.
		 */
		private String mesg;

		public SubmitRevelation(String lgname, String content, File[] filed,
				String classid, String ispublic, String phoennum) {
			super();
			this.lgname = lgname;
			this.content = content;
			this.file = filed;
			this.classid = classid;
			this.ispublic = ispublic;
			this.phonenum = phoennum;
		}

		@Override
		protected String doInBackground(String... params) {
			// flag stays null when the body is empty, when a call throws, or when "result" is
			// missing. onPostExecute reports that case as 0.
			String flag = null;
			try {
				BaseConfig config = new BaseConfig();
				strUrl = config.factposturl;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("siteid", BaseConfig.SITEID);
				map.put("clienttype", BaseConfig.CLIENTTYPE);
				map.put("uuid", BaseConfig.UUID);
				map.put("version", BaseConfig.VERSION);
				// When no login name is given, the device UUID is sent as loginid.
				if (!"".equals(lgname) && lgname != null) {
					map.put("loginid", lgname);
				} else {
					map.put("loginid", BaseConfig.UUID);
				}
				map.put("content", content);
				map.put("classid", classid);
				map.put("isopen", ispublic);
				map.put("contact", phonenum);
				// Posts the form fields together with the files. The JSON reply carries "result"
				// and may also carry "autoaudit" and "errorMsg".
				String json = UploadUtil.doPost(file, strUrl, map);
				System.out.println("=========>" + json);
				if (!"".equals(json) && json != null) {
					JSONObject jsonObject = new JSONObject(json);
					flag = jsonObject.getString("result");
					if (!jsonObject.isNull("autoaudit")) {
						mesg = jsonObject.getString("autoaudit");
					}
					// On a "false" result, errorMsg overrides autoaudit. The fixed texts below
					// then replace the raw strings. For example, result "true" with autoaudit
					// "false" gives the under-review text under message 456, and autoaudit "true"
					// gives the success text.
					if ("false".equals(flag) && !jsonObject.isNull("errorMsg")) {
						mesg = jsonObject.getString("errorMsg");
					}

					if ("true".equals(mesg)) {
						mesg = "上传成功";
					} else if ("false".equals(mesg)) {
						mesg = "正在审核中。。。";
					}

				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return flag;
		}

		@Override
		protected void onPostExecute(String result) {
			// Runs on the UI thread. "true" sends 456 and "false" sends 111, each with mesg as
			// obj. Anything else, including null, sends 0 with no text.
			if ("true".equals(result)) {
				Message message = new Message();
				message.what = 456;
				message.obj = mesg;
				handler.sendMessage(message);
			} else if ("false".equals(result)) {
				Message message = new Message();
				message.what = 111;
				message.obj = mesg;
				handler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = 0;
				handler.sendMessage(message);
			}
			super.onPostExecute(result);
		}
	}

}
