// Stand-in replacement of the app's portal server: the message-centre and search paths.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * pushinfolist.do (MessageCenterParserJson) from data/push.json, and searchinfolist.do
 * (SearchParserJson) over the articles of data/content.json. Both answer {"resource": [{...,
 * "resourcetitle": [items]}]}; an item holds the list fields of its article (see
 * {@link ListHandlers#LIST_FIELDS}) with its column's "resourceid" and "resname".
 */
public class MessageSearchHandlers implements Part {

	private Articles articles;
	private JsonObject columns;
	private JsonArray pushes;
	private final List<String> articleIds = new ArrayList<String>();

	@Override
	public void register(PortalServer s) {
		articles = s.shared(Articles.class);
		columns = PortalServer.data("lists.json").getAsJsonObject("columns");
		pushes = PortalServer.data("push.json").getAsJsonArray("pushes");
		for (JsonElement e : PortalServer.data("content.json").getAsJsonArray("articles")) {
			articleIds.add(Json.field(e.getAsJsonObject(), "titleid"));
		}
		s.on("pushinfolist.do", this::pushList);
		s.on("searchinfolist.do", this::search);
	}

	/**
	 * sendtime (the anchor), type (2: the pushes sent before the anchor; otherwise a refresh: the
	 * newest when the app has no anchor or its flag is not current, else those sent after the
	 * anchor), flag and page (how many). Newest first, each with its "sendtime".
	 */
	private void pushList(Call call) throws Exception {
		String flag = PortalServer.stamp(pushes);
		String anchorText = call.param("sendtime");
		long anchor = Json.number(anchorText);
		boolean older = call.intParam("type", 1) == 2;
		boolean all = anchorText.isEmpty() || (!older && !flag.equals(call.param("flag")));
		int page = Math.max(1, call.intParam("page", 10));
		JsonArray titles = new JsonArray();
		for (JsonElement e : pushes) {
			JsonObject push = e.getAsJsonObject();
			long sent = Json.number(Json.field(push, "sendtime"));
			JsonObject a = articles.get(Json.field(push, "titleid"));
			boolean take = all || (older ? sent < anchor : sent > anchor);
			if (a != null && take && titles.size() < page) {
				JsonObject item = item(a);
				item.add("sendtime", push.get("sendtime"));
				titles.add(item);
			}
		}
		JsonObject group = new JsonObject();
		group.addProperty("flag", flag);
		group.add("resourcetitle", titles);
		answer(call, group);
	}

	/**
	 * keyword (matched in an article's title, summary and text), resourceid (one column, or all
	 * when empty), page (from 1) and num (how many a page). Newest first.
	 */
	private void search(Call call) throws Exception {
		String keyword = call.param("keyword").trim();
		String rid = call.param("resourceid");
		int num = Math.max(1, call.intParam("num", 10));
		int skip = (Math.max(1, call.intParam("page", 1)) - 1) * num;
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (String id : articleIds) {
			JsonObject a = articles.get(id);
			String text = Json.field(a, "titletext") + "\n" + Json.field(a, "titlesubtext") + "\n"
					+ Json.field(a, "titlecontent").replaceAll("<[^>]*>", "");
			if (!keyword.isEmpty() && text.contains(keyword)
					&& (rid.isEmpty() || rid.equals(Json.field(a, "resourceid")))) {
				found.add(a);
			}
		}
		found.sort((x, y) -> Long.compare(Json.number(Json.field(y, "time")),
				Json.number(Json.field(x, "time"))));
		JsonArray titles = new JsonArray();
		for (int i = skip; i < found.size() && titles.size() < num; i++) {
			titles.add(item(found.get(i)));
		}
		JsonObject group = new JsonObject();
		group.add("resourcetitle", titles);
		answer(call, group);
	}

	private JsonObject item(JsonObject a) {
		JsonObject item = Json.copy(a, ListHandlers.LIST_FIELDS);
		String rid = Json.field(a, "resourceid");
		item.addProperty("resourceid", rid);
		item.addProperty("resname", columns.has(rid) ? columns.get(rid).getAsString() : "");
		return item;
	}

	private static void answer(Call call, JsonObject group) throws Exception {
		JsonArray resource = new JsonArray();
		resource.add(group);
		JsonObject answer = new JsonObject();
		answer.add("resource", resource);
		call.json(answer);
	}
}
