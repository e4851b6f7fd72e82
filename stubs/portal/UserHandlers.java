// Stand-in replacement of the app's portal server: the user paths.
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/**
 * sendcode.do (UserParserJson.parserSendCode), regist.do (parserUserRegister) and login.do
 * (parserUserLogin). The users of data/users.json and those who register are kept in
 * {@link Users} with the MD5 of their password (login.do receives the MD5 the app makes, regist.do
 * the password itself), and so are the codes sent to phone numbers.
 */
public class UserHandlers implements Part {

	/** Phone users (type "1") and platform users (other types), by type and login id. */
	public static class Users {

		private final Map<String, Map<String, String>> users = new HashMap<String, Map<String, String>>();
		private final Map<String, String> codes = new HashMap<String, String>();
		private final SecureRandom random = new SecureRandom();

		public Users() {
			for (JsonElement e : PortalServer.data("users.json").getAsJsonArray("users")) {
				Map<String, String> u = new HashMap<String, String>();
				for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
					u.put(f.getKey(), f.getValue().getAsString());
				}
				u.put("password", md5(u.get("password")));
				users.put(key(u.get("type"), u.get("loginid")), u);
			}
		}

		private static String key(String type, String loginid) {
			return type + ":" + loginid;
		}

		public synchronized Map<String, String> get(String type, String loginid) {
			return users.get(key(type, loginid));
		}

		synchronized void put(Map<String, String> user) {
			users.put(key(user.get("type"), user.get("loginid")), user);
		}

		/** A new six-digit code for that phone; it replaces any code sent before. */
		synchronized String newCode(String phone) {
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			return code;
		}

		/** The last code sent to that phone (what its owner reads in the text message), or null. */
		public synchronized String code(String phone) {
			return codes.get(phone);
		}

		/** A code is good once. */
		synchronized boolean useCode(String phone, String code) {
			if (code != null && !code.isEmpty() && code.equals(codes.get(phone))) {
				codes.remove(phone);
				return true;
			}
			return false;
		}
	}

	private Users users;

	@Override
	public void register(PortalServer s) {
		users = s.shared(Users.class);
		s.on("sendcode.do", this::sendCode);
		s.on("regist.do", this::register);
		s.on("login.do", this::login);
	}

	/** phone. {"result": "true"} when a code was sent; "false" for a bad or registered number. */
	private void sendCode(Call call) throws Exception {
		String phone = call.param("phone").trim();
		JsonObject answer = new JsonObject();
		if (!phone.matches("1\\d{10}")) {
			answer.addProperty("result", "false");
			answer.addProperty("message", "手机号码不正确");
		} else if (users.get("1", phone) != null) {
			answer.addProperty("result", "false");
			answer.addProperty("message", "该手机号已注册");
		} else {
			users.newCode(phone);
			answer.addProperty("result", "true");
		}
		call.json(answer);
	}

	/**
	 * Posted: loginid, type, name, headurl, phone, password, phonecode, email. Type "1" (phone)
	 * needs the code sent to the phone and a password, and a phone not yet registered; another
	 * type is an account of a sign-in platform, registered on its first sign-in and updated on the
	 * next. {"result": "true" or "false", "message"}
	 */
	private void register(Call call) throws Exception {
		String type = call.param("type").trim();
		String loginid = call.param("loginid").trim();
		String message = null;
		if ("1".equals(type)) {
			String phone = call.param("phone").trim();
			if (phone.isEmpty() || !phone.equals(loginid)) {
				message = "请输入手机号";
			} else if (call.param("password").isEmpty()) {
				message = "请输入密码";
			} else if (users.get("1", phone) != null) {
				message = "该手机号已注册";
			} else if (!users.useCode(phone, call.param("phonecode").trim())) {
				message = "验证码错误";
			}
		} else if (type.isEmpty() || Call.noNull(loginid).isEmpty()) {
			message = "帐号不正确";
		}
		JsonObject answer = new JsonObject();
		if (message != null) {
			answer.addProperty("result", "false");
			answer.addProperty("message", message);
			call.json(answer);
			return;
		}
		Map<String, String> user = users.get(type, loginid);
		boolean known = user != null;
		if (!known) {
			user = new HashMap<String, String>();
			user.put("loginid", loginid);
			user.put("type", type);
		}
		for (String f : new String[] { "name", "headurl", "phone", "email" }) {
			String v = call.param(f).trim();
			if (!Call.noNull(v).isEmpty()) {
				user.put(f, v);
			}
		}
		if ("1".equals(type)) {
			user.put("password", md5(call.param("password")));
		}
		users.put(user);
		answer.addProperty("result", "true");
		answer.addProperty("message", "1".equals(type) ? "注册成功" : "登录成功");
		call.json(answer);
	}

	/**
	 * Posted: loginid, password (its MD5), type. {"result": "true", "message", "type", "loginid",
	 * "name", "headurl", "phone", "email"}, or {"result": "false", "message"}.
	 */
	private void login(Call call) throws Exception {
		String type = call.param("type", "1").trim();
		Map<String, String> user = users.get(type, call.param("loginid").trim());
		JsonObject answer = new JsonObject();
		if (user == null) {
			answer.addProperty("result", "false");
			answer.addProperty("message", "用户不存在");
		} else if (user.get("password") == null || !user.get("password").equalsIgnoreCase(call.param("password"))) {
			answer.addProperty("result", "false");
			answer.addProperty("message", "密码错误");
		} else {
			answer.addProperty("result", "true");
			answer.addProperty("message", "登录成功");
			answer.addProperty("type", user.get("type"));
			answer.addProperty("loginid", user.get("loginid"));
			String name = user.get("name");
			answer.addProperty("name", name == null || name.isEmpty() ? user.get("loginid") : name);
			for (String f : new String[] { "headurl", "phone", "email" }) {
				answer.addProperty(f, user.get(f) == null ? "" : user.get(f));
			}
		}
		call.json(answer);
	}

	/** Lower-case hex MD5 of the UTF-8 text, as the app's UserService.md5 makes it; "" for "". */
	static String md5(String s) {
		return s == null || s.isEmpty() ? "" : LeaderBoxHandlers.md5(s);
	}
}
