// Stand-in replacement of the app's portal server: the subscription paths.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * bookcatesdimension.do (SubscribeParserJson.parserSubClassify), bookcateslist.do
 * (parserBookCates), mybookcateslist.do (parserMycateslist) and mybookcates.do
 * (parserMyaddcates). Classes and columns come from data/subscribe.json, with a "flag" that is a
 * stamp of them; each user's subscriptions (from data/users.json, then as the app sends them)
 * are kept in {@link Subscriptions}.
 */
public class SubscribeHandlers implements Part {

	/** Each login id's subscribed columns, resource id to the time (ms) it was subscribed. */
	public static class Subscriptions {

		private final Map<String, Map<String, String>> byUser = new HashMap<String, Map<String, String>>();

		public Subscriptions() {
			JsonObject seed = PortalServer.data("users.json").getAsJsonObject("subscriptions");
			long time = 1714500000000L;
			for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
				for (JsonElement rid : e.getValue().getAsJsonArray()) {
					of(e.getKey()).put(rid.getAsString(), String.valueOf(time++));
				}
			}
		}

		private Map<String, String> of(String loginid) {
			Map<String, String> m = byUser.get(loginid);
			if (m == null) {
				m = new LinkedHashMap<String, String>();
				byUser.put(loginid, m);
			}
			return m;
		}

		/** A copy of the user's subscriptions, oldest first. */
		public synchronized Map<String, String> get(String loginid) {
			return new LinkedHashMap<String, String>(of(loginid));
		}

		/** False when it was already subscribed. */
		synchronized boolean add(String loginid, String resourceid) {
			Map<String, String> m = of(loginid);
			if (m.containsKey(resourceid)) {
				return false;
			}
			m.put(resourceid, String.valueOf(System.currentTimeMillis()));
			return true;
		}

		/** False when it was not subscribed. */
		synchronized boolean remove(String loginid, String resourceid) {
			return of(loginid).remove(resourceid) != null;
		}
	}

	private JsonArray classes;
	private JsonArray columns;
	private Subscriptions subscriptions;

	@Override
	public void register(PortalServer s) {
		JsonObject data = PortalServer.data("subscribe.json");
		classes = data.getAsJsonArray("classes");
		columns = data.getAsJsonArray("columns");
		subscriptions = s.shared(Subscriptions.class);
		s.on("bookcatesdimension.do", this::classes);
		s.on("bookcateslist.do", this::columns);
		s.on("mybookcateslist.do", this::myList);
		s.on("mybookcates.do", this::addOrCancel);
	}

	/** {"flag", "classes": [{"classid", "classname", "orderid", "classbgcolor"}]} */
	private void classes(Call call) throws Exception {
		JsonObject answer = new JsonObject();
		answer.addProperty("flag", PortalServer.stamp(classes));
		answer.add("classes", classes);
		call.json(answer);
	}

	/** {"flag", "resource": [{"resourceid", "resourcename", "classid", "resourcetype", ...}]} */
	private void columns(Call call) throws Exception {
		JsonObject answer = new JsonObject();
		answer.addProperty("flag", PortalServer.stamp(columns));
		answer.add("resource", columns);
		call.json(answer);
	}

	/** loginid. {"result": "success", "resource": [{"resourceid", "oprtime"}]}, or "fail" with "message". */
	private void myList(Call call) throws Exception {
		String loginid = call.param("loginid").trim();
		JsonObject answer = new JsonObject();
		if (Call.noNull(loginid).isEmpty()) {
			answer.addProperty("result", "fail");
			answer.addProperty("message", "请先登录");
			call.json(answer);
			return;
		}
		JsonArray list = new JsonArray();
		for (Map.Entry<String, String> e : subscriptions.get(loginid).entrySet()) {
			JsonObject item = new JsonObject();
			item.addProperty("resourceid", e.getKey());
			item.addProperty("oprtime", e.getValue());
			list.add(item);
		}
		answer.addProperty("result", "success");
		answer.add("resource", list);
		call.json(answer);
	}

	/**
	 * loginid, resourceid, type (1: subscribe, 2: cancel). {"result": "success"}, or "fail" with
	 * "message" (not logged in, no such column, already subscribed, not subscribed).
	 */
	private void addOrCancel(Call call) throws Exception {
		String loginid = call.param("loginid").trim();
		String rid = call.param("resourceid").trim();
		int type = call.intParam("type", 0);
		String message = null;
		if (Call.noNull(loginid).isEmpty()) {
			message = "请先登录";
		} else if (!isColumn(rid)) {
			message = "没有这个栏目";
		} else if (type == 1) {
			if (!subscriptions.add(loginid, rid)) {
				message = "已订阅该栏目";
			}
		} else if (type == 2) {
			if (!subscriptions.remove(loginid, rid)) {
				message = "未订阅该栏目";
			}
		} else {
			message = "操作类型不正确";
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("result", message == null ? "success" : "fail");
		if (message != null) {
			answer.addProperty("message", message);
		}
		call.json(answer);
	}

	private boolean isColumn(String rid) {
		for (JsonElement e : columns) {
			if (Json.field(e.getAsJsonObject(), "resourceid").equals(rid)) {
				return true;
			}
		}
		return false;
	}
}
