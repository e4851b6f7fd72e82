/*
 * Runs the leader mailbox requests and turns each JSON answer into entities. Every public call
 * builds a URL, hands it to request(), and gets one object back through send() on the given
 * handler. A request or parsing failure still yields exactly one message, built by the parser's
 * failed(). The "user" preferences are shared with the screens. userlogin fills them, isLogin
 * reads them, Logout clears them, and LeaderMailboxWrite reads userid from them.
 */
package com.eldero.android.base.leaderBox.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;
import com.eldero.util.httpRequest.HttpUtil;
import com.eldero.util.httpRequest.NetRequestListener;
import com.eldero.util.httpRequest.NetRequestOnThread;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 领导信箱的网络请求。每个回复都经 handler 送回，arg1 表明是哪个请求：
 * 0 部门列表（obj 为 ArrayList&lt;LeaderMailboxBuMenEntity&gt;），222 信件列表（ArrayList&lt;LeaderMailboxFileEntity&gt;，
 * 失败时为空列表），555 登录（LeaderMailboxUserEntity），SUBMIT 写信、SEARCH 查询（LeaderMailboxFileEntity，
 * 失败时 errorMsg 有值）。登录用户保存在 "user" 配置中：loginId、loginPwd（查询信件的凭据）和 userid。
 */
public class LeaderMailBoxService {
	/**
	 * Each value is also the request code passed to NetRequestOnThread, and it is copied into both
	 * what and arg1 of the reply, so the screens check arg1 against these.
	 */
	public static final int BUMEN = 0;
	public static final int FILELIST = 222;
	public static final int LOGIN = 555;
	public static final int SUBMIT = 333;
	public static final int SEARCH = 444;

	private Context context;
	private Handler handler;

	public LeaderMailBoxService(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	/**
	 * Each call reads the preferences again, so values saved by a login are seen right away.
	 */
	private SharedPreferences user() {
		return context.getSharedPreferences("user", Context.MODE_PRIVATE);
	}

	/**
	 * Only a successful login stores a non-empty key under "loginPwd", so a login whose answer had
	 * an empty key still counts as logged out.
	 */
	public boolean isLogin() {
		return !"".equals(user().getString("loginPwd", ""));
	}

	/**
	 * Removes exactly the three keys that a successful login writes.
	 */
	public void Logout() {
		user().edit().remove("loginId").remove("loginPwd").remove("userid").commit();
	}

	/** Logs in; a success is kept in the "user" preferences. */
	public void userlogin(final String logid, String logpwd) {
		String url = BaseRequestUrl.getInstance().userLoginUrl(HttpUtil.encode(logid), logpwd);
		request(url, LOGIN, new Parser() {
			public Object parse(String json) throws Exception {
				LeaderMailboxUserEntity entity = new LeaderMailboxUserEntity();
				JSONObject object = new JSONObject(json);
				// Missing fields fall back to defaults. For example, {"userid":"7"} gives result
				// "false", so nothing is saved.
				entity.setLogResult(object.optString("result", "false"));
				entity.setErrorMsg(object.optString("errormsg", ""));
				entity.setUserid(object.optString("userid", ""));
				entity.setUserkey(object.optString("key", ""));
				// Saves only when result is "true" and errormsg is empty; the returned key, not
				// the typed password, goes under "loginPwd".
				if ("true".equals(entity.getLogResult()) && "".equals(entity.getErrorMsg())) {
					user().edit().putString("loginId", logid).putString("loginPwd", entity.getUserkey())
							.putString("userid", entity.getUserid()).commit();
				}
				return entity;
			}

			// A failure gives an entity whose result is "false" and whose other fields are unset.
			public Object failed() {
				LeaderMailboxUserEntity entity = new LeaderMailboxUserEntity();
				entity.setLogResult("false");
				return entity;
			}
		});
	}

	/** The departments; an error answer gives one entity with its error code. */
	public void getBuMenList() {
		request(BaseRequestUrl.getInstance().getBuMenListUrl(), BUMEN, new Parser() {
			public Object parse(String json) throws Exception {
				ArrayList<LeaderMailboxBuMenEntity> list = new ArrayList<LeaderMailboxBuMenEntity>();
				JSONObject object = new JSONObject(json);
				// A non-empty errorcode wins over any list, and the caller gets a one-item list
				// with only the code set.
				if (!"".equals(object.optString("errorcode", ""))) {
					LeaderMailboxBuMenEntity entity = new LeaderMailboxBuMenEntity();
					entity.setErrorCode(object.getString("errorcode"));
					list.add(entity);
				} else if (!object.isNull("list")) {
					JSONArray array = object.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						LeaderMailboxBuMenEntity entity = new LeaderMailboxBuMenEntity();
						entity.setId(item.optString("id", ""));
						entity.setName(item.optString("name", ""));
						list.add(entity);
					}
				}
				return list;
			}

			public Object failed() {
				return new ArrayList<LeaderMailboxBuMenEntity>();
			}
		});
	}

	/** One page (15) of the logged-in user's letters: params pagenum, pwd and keyword. */
	public void getFileList(Bundle params) {
		request(BaseRequestUrl.getInstance().getFileListUrl(encode(params)), FILELIST, new Parser() {
			public Object parse(String json) throws Exception {
				ArrayList<LeaderMailboxFileEntity> list = new ArrayList<LeaderMailboxFileEntity>();
				JSONObject object = new JSONObject(json);
				// A missing or null "list" gives an empty list, which is also what a failure
				// returns.
				if (!object.isNull("list")) {
					JSONArray array = object.getJSONArray("list");
					for (int i = 0; i < array.length(); i++) {
						list.add(parseFile(array.getJSONObject(i)));
					}
				}
				return list;
			}

			public Object failed() {
				return new ArrayList<LeaderMailboxFileEntity>();
			}
		});
	}

	/**
	 * Sends a letter: params ispublic, title, name, mphone, email, content, code, groupid,
	 * filepath and userid. The answer holds its number and query code.
	 */
	public void submitFile(Bundle params) {
		// Every value is URL-encoded before it goes into the URL.
		request(BaseRequestUrl.getInstance().submitFileUrl(encode(params)), SUBMIT, fileParser);
	}

	/** Looks a letter up by its number and query code. */
	public void searchFile(String mailnumber, String querycode) {
		request(BaseRequestUrl.getInstance().searchFileUrl(HttpUtil.encode(mailnumber), HttpUtil.encode(querycode)), SEARCH,
				fileParser);
	}

	/**
	 * Shared by submit and search. Its failed() reads context only when called, so it works even
	 * though this initializer runs before the constructor assigns context.
	 */
	private Parser fileParser = new Parser() {
		public Object parse(String json) throws Exception {
			JSONObject object = new JSONObject(json);
			LeaderMailboxFileEntity entity = parseFile(object);
			// Any result other than "true" sets the error. For example, {"result":"false"} with no
			// errormsg gives "请求失败", and any errormsg from the server replaces it.
			if (!"true".equals(object.optString("result", "false"))) {
				entity.setErrorMsg(object.optString("errormsg", "请求失败"));
			}
			return entity;
		}

		public Object failed() {
			LeaderMailboxFileEntity entity = new LeaderMailboxFileEntity();
			entity.setErrorMsg(context.getString(R.string.server_error));
			return entity;
		}
	};

	/**
	 * Missing fields become empty strings, so the screens never show "null" for them.
	 */
	private static LeaderMailboxFileEntity parseFile(JSONObject item) {
		LeaderMailboxFileEntity entity = new LeaderMailboxFileEntity();
		entity.setMailnumber(item.optString("mailnumber", ""));
		entity.setQuerycode(item.optString("querycode", ""));
		entity.setTitle(item.optString("title", ""));
		entity.setContent(item.optString("content", ""));
		entity.setName(item.optString("name", ""));
		entity.setGroupname(item.optString("groupname", ""));
		entity.setDate(item.optString("date", ""));
		entity.setStatus(item.optString("status", ""));
		entity.setReply(item.optString("reply", ""));
		entity.setReplydate(item.optString("replydate", ""));
		// Set to empty so that callers test for a non-empty message; fileParser overwrites it when
		// the result is not "true".
		entity.setErrorMsg("");
		return entity;
	}

	interface Parser {
		Object parse(String json) throws Exception;

		/** What the caller gets when the request or the parsing failed. */
		Object failed();
	}

	/**
	 * Delivers exactly one message per request, whether it succeeds, fails, or its JSON cannot be
	 * parsed.
	 */
	private void request(String url, final int what, final Parser parser) {
		NetRequestOnThread.getRequestOnThread(url, what, new NetRequestListener() {
			@Override
			public void onSuccess(Bundle data, int requestCode) {
				Object obj;
				try {
					// A thrown parse error or a null body both fall to failed(), so the caller
					// never gets a null object.
					obj = parser.parse(data.getString(Constant.JSON_BACK));
				} catch (Exception e) {
					e.printStackTrace();
					obj = parser.failed();
				}
				send(what, obj);
			}

			@Override
			public void onFail(Bundle data, int requestCode) {
				String result = data.getString(Constant.JSON_BACK);
				// Only these two failure codes show a toast; any other failure sends failed()
				// silently.
				if (Constant.BAD_NetWork.equals(result)) {
					Toast.makeText(context, context.getString(R.string.bad_net), Toast.LENGTH_SHORT).show();
				} else if (Constant.SERVER_ERROR.equals(result)) {
					Toast.makeText(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT).show();
				}
				// Sent after the toast so the screen still gets a reply to react to, for example
				// to re-enable its button.
				send(what, parser.failed());
			}
		});
	}

	private void send(int what, Object obj) {
		// With no handler the result is dropped; the work, including saving a login, still
		// happens.
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = what;
		// Both fields carry the request code, and the screens in this package read arg1.
		msg.arg1 = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	/** The bundle's values URL-encoded (UTF-8), under the same keys. */
	private static Bundle encode(Bundle params) {
		// Builds a new bundle and leaves the caller's bundle unchanged; every value is read with
		// getString.
		Bundle encoded = new Bundle();
		for (String key : params.keySet()) {
			encoded.putString(key, HttpUtil.encode(params.getString(key)));
		}
		return encoded;
	}
}
