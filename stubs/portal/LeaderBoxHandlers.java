// Stand-in replacement of the app's portal server: the leader mailbox paths.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The leader mailbox below BaseRequestUrl.LEADERMAILBOXHTTPHOST (LeaderMailBoxService):
 * landed.jsp (login), SubObject.jsp (departments), mailwrite.jsp (send a letter),
 * getTransactList.jsp (a user's letters) and searchTransact.jsp (a letter by its query code).
 * Users, departments and letters come from data/leaderbox.json; the letters sent are kept.
 * A login answers a "key" (a hash of the user and the password hash) that getTransactList.jsp
 * takes as its "pwd".
 */
public class LeaderBoxHandlers implements Part {

	private JsonArray users;
	private JsonArray departments;
	private final List<JsonObject> letters = new ArrayList<JsonObject>();
	private final SecureRandom random = new SecureRandom();

	@Override
	public void register(PortalServer s) {
		JsonObject data = PortalServer.data("leaderbox.json");
		users = data.getAsJsonArray("users");
		departments = data.getAsJsonArray("departments");
		for (JsonElement e : data.getAsJsonArray("letters")) {
			letters.add(e.getAsJsonObject());
		}
		s.on("LDXX/landed.jsp", this::login);
		s.on("LDXX/SubObject.jsp", this::departments);
		s.on("LDXX/mailwrite.jsp", this::write);
		s.on("LDXX/getTransactList.jsp", this::list);
		s.on("LDXX/searchTransact.jsp", this::search);
	}

	/** "logid" and "pwd" (MD5 of the password): {"result", "errormsg", "userid", "key"}. */
	private void login(Call call) throws Exception {
		JsonObject answer = new JsonObject();
		for (JsonElement e : users) {
			JsonObject u = e.getAsJsonObject();
			if (u.get("logid").getAsString().equals(call.param("logid"))
					&& md5(u.get("password").getAsString()).equalsIgnoreCase(call.param("pwd"))) {
				answer.addProperty("result", "true");
				answer.addProperty("errormsg", "");
				answer.addProperty("userid", u.get("userid").getAsString());
				answer.addProperty("key", key(u));
				call.json(answer);
				return;
			}
		}
		answer.addProperty("result", "false");
		answer.addProperty("errormsg", "用户名或密码错误");
		call.json(answer);
	}

	/** {"list": [{"id", "name"}]} */
	private void departments(Call call) throws Exception {
		JsonObject answer = new JsonObject();
		answer.add("list", departments);
		call.json(answer);
	}

	/**
	 * title, name, content (needed), mphone, email, ispublic, groupid, userid: {"result": "true",
	 * "mailnumber", "querycode", ...} or {"result": "false", "errormsg"}.
	 */
	private void write(Call call) throws Exception {
		JsonObject answer = new JsonObject();
		String error = null;
		if (call.param("title").trim().isEmpty() || call.param("name").trim().isEmpty()
				|| call.param("content").trim().isEmpty()) {
			error = "标题、姓名和内容不能为空";
		} else if (!call.param("groupid").isEmpty() && department(call.param("groupid")) == null) {
			error = "没有该部门";
		}
		if (error != null) {
			answer.addProperty("result", "false");
			answer.addProperty("errormsg", error);
			call.json(answer);
			return;
		}
		JsonObject letter = new JsonObject();
		synchronized (letters) {
			int max = 0;
			for (JsonObject l : letters) {
				max = Math.max(max, Integer.parseInt(l.get("mailnumber").getAsString()));
			}
			letter.addProperty("mailnumber", String.valueOf(max + 1));
			String code;
			do {
				code = String.format("%06d", random.nextInt(1000000));
			} while (find(code, "") != null);
			letter.addProperty("querycode", code);
			for (String k : new String[] { "userid", "title", "content", "name", "mphone", "email", "groupid", "ispublic" }) {
				letter.addProperty(k, call.param(k).trim());
			}
			letter.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()));
			letters.add(letter);
		}
		answer = shown(letter);
		answer.addProperty("result", "true");
		call.json(answer);
	}

	/** "pwd" (the login key), "pagenum", "num", "keyword": {"list": [letters]}, newest first. */
	private void list(Call call) throws Exception {
		String userid = null;
		for (JsonElement e : users) {
			if (key(e.getAsJsonObject()).equals(call.param("pwd"))) {
				userid = e.getAsJsonObject().get("userid").getAsString();
			}
		}
		List<JsonObject> mine = new ArrayList<JsonObject>();
		String keyword = call.param("keyword").trim();
		synchronized (letters) {
			for (JsonObject l : letters) {
				if (userid != null && userid.equals(Json.field(l, "userid")) && (keyword.isEmpty()
						|| Json.field(l, "title").contains(keyword) || Json.field(l, "content").contains(keyword))) {
					mine.add(l);
				}
			}
		}
		mine.sort((a, b) -> Integer.parseInt(Json.field(b, "mailnumber"))
				- Integer.parseInt(Json.field(a, "mailnumber")));
		int num = Math.max(1, call.intParam("num", 15));
		int page = Math.max(1, call.intParam("pagenum", 1));
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * num; i < mine.size() && i < page * num; i++) {
			list.add(shown(mine.get(i)));
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("total", mine.size());
		answer.add("list", list);
		call.json(answer);
	}

	/** "querycode" and, when given, "mailnumber": {"result": "true", letter} or {"result": "false", "errormsg"}. */
	private void search(Call call) throws Exception {
		JsonObject letter;
		synchronized (letters) {
			letter = find(call.param("querycode").trim(), call.param("mailnumber").trim());
		}
		JsonObject answer;
		if (letter == null) {
			answer = new JsonObject();
			answer.addProperty("result", "false");
			answer.addProperty("errormsg", "没有找到该信件，请核对信件编号和查询码");
		} else {
			answer = shown(letter);
			answer.addProperty("result", "true");
		}
		call.json(answer);
	}

	private JsonObject find(String querycode, String mailnumber) {
		for (JsonObject l : letters) {
			if (!querycode.isEmpty() && querycode.equals(Json.field(l, "querycode"))
					&& (mailnumber.isEmpty() || mailnumber.equals(Json.field(l, "mailnumber")))) {
				return l;
			}
		}
		return null;
	}

	/** A letter as the app reads it: with its department's name and its state. */
	private JsonObject shown(JsonObject l) {
		JsonObject o = new JsonObject();
		for (String k : new String[] { "mailnumber", "querycode", "title", "content", "name", "date", "reply", "replydate" }) {
			o.addProperty(k, Json.field(l, k));
		}
		JsonObject d = department(Json.field(l, "groupid"));
		o.addProperty("groupname", d == null ? "" : d.get("name").getAsString());
		o.addProperty("status", Json.field(l, "reply").isEmpty() ? "办理中" : "已回复");
		return o;
	}

	private JsonObject department(String id) {
		for (JsonElement e : departments) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String key(JsonObject user) throws RuntimeException {
		return md5(user.get("userid").getAsString() + ":" + md5(user.get("password").getAsString()));
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				b.append(String.format("%02x", x & 0xff));
			}
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
