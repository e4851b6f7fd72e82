// Stand-in replacement of the app's portal server: the classify and list paths.
package portal;

import static portal.Json.number;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * chancates.do and cates.do (ClassifyParserJson), infolist.do (InfoListParserJson) and
 * cardinfolist.do (CardInfoParserJson), from data/lists.json and the articles of
 * data/content.json. Lists are paged as the app asks; the "flag" is a stamp of the list, so a
 * changed list replaces the app's stored copy.
 */
public class ListHandlers implements Part {

	/** The fields of an article that a list answers. */
	static final String[] LIST_FIELDS = { "titleid", "titletext", "titlesubtext", "time", "source", "orderid",
			"imageurl", "url", "topid", "poilocation", "poitype", "address", "infotype", "listtype", "ztid", "zname" };

	private JsonObject data;
	private Articles articles;

	@Override
	public void register(PortalServer s) {
		data = PortalServer.data("lists.json");
		articles = s.shared(Articles.class);
		s.on("chancates.do", this::channelColumns);
		s.on("cates.do", this::subColumns);
		s.on("infolist.do", this::infoList);
		s.on("cardinfolist.do", this::cardList);
	}

	/** channelid: the columns directly under a channel. {"flag", "resource": [...]} */
	private void channelColumns(Call call) throws Exception {
		answerColumns(call, children(call.param("channelid")));
	}

	/**
	 * cateid: every column below that one, each with its own "parid"; the app keeps the whole
	 * tree and opens a level from it when a column with children is tapped.
	 */
	private void subColumns(Call call) throws Exception {
		List<JsonObject> all = new ArrayList<JsonObject>();
		List<JsonObject> level = children(call.param("cateid"));
		while (!level.isEmpty()) {
			all.addAll(level);
			List<JsonObject> next = new ArrayList<JsonObject>();
			for (JsonObject c : level) {
				next.addAll(children(Json.field(c, "resourceid")));
			}
			level = next;
		}
		answerColumns(call, all);
	}

	private void answerColumns(Call call, List<JsonObject> columns) throws Exception {
		JsonArray list = new JsonArray();
		for (JsonObject c : columns) {
			list.add(c);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("flag", PortalServer.stamp(list));
		answer.add("resource", list);
		call.json(answer);
	}

	private List<JsonObject> children(String parid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("classify")) {
			if (Json.field(e.getAsJsonObject(), "parid").equals(parid)) {
				out.add(e.getAsJsonObject());
			}
		}
		out.sort(Comparator.comparingLong(c -> number(Json.field(c, "orderid"))));
		return out;
	}

	/**
	 * resourceid, ordertype (1: the app shows topid desc, orderid asc; 2: time desc), type (2: the
	 * page after the anchor, older; otherwise a refresh: the first page when the app has no anchor
	 * or its flag is not current, else what stands before the anchor, newer), the anchor (topid and
	 * orderid, or time) and page (how many). {"resource": [{"resourceid", "resname", "flag",
	 * "resourcetitle": [...]}]}, or an empty "resource" for an unknown column.
	 */
	private void infoList(Call call) throws Exception {
		String rid = call.param("resourceid");
		JsonObject answer = new JsonObject();
		JsonArray resource = new JsonArray();
		answer.add("resource", resource);
		if (!data.getAsJsonObject("columns").has(rid)) {
			call.json(answer);
			return;
		}
		final boolean byTime = call.intParam("ordertype", 1) == 2;
		List<JsonObject> sorted = articles.ofColumn(rid);
		JsonArray all = new JsonArray();
		for (JsonObject a : sorted) {
			all.add(listItem(a, false));
		}
		String flag = PortalServer.stamp(all);
		sorted.sort((a, b) -> compare(key(a, byTime), key(b, byTime)));

		boolean noAnchor = byTime ? call.param("time").isEmpty() : call.param("orderid").isEmpty();
		long[] anchor = byTime ? new long[] { -number(call.param("time")), 0 }
				: new long[] { -number(call.param("topid")), number(call.param("orderid")) };
		int page = Math.max(1, call.intParam("page", 10));
		List<JsonObject> chosen = new ArrayList<JsonObject>();
		if (call.intParam("type", 1) == 2) {
			for (JsonObject a : sorted) {
				if ((noAnchor || compare(key(a, byTime), anchor) > 0) && chosen.size() < page) {
					chosen.add(a);
				}
			}
		} else {
			boolean current = flag.equals(call.param("flag"));
			for (JsonObject a : sorted) {
				if ((noAnchor || !current || compare(key(a, byTime), anchor) < 0) && chosen.size() < page) {
					chosen.add(a);
				}
			}
		}
		JsonArray titles = new JsonArray();
		for (JsonObject a : chosen) {
			titles.add(listItem(a, false));
		}
		JsonObject column = new JsonObject();
		column.addProperty("resourceid", rid);
		column.add("resname", data.getAsJsonObject("columns").get(rid));
		column.addProperty("flag", flag);
		column.add("resourcetitle", titles);
		resource.add(column);
		call.json(answer);
	}

	/**
	 * resourceid, orderid (the anchor tag), type (2: the tags after the anchor; 1, a refresh: the
	 * first tags, whatever the anchor) and page (how many tags). {"resourceid",
	 * "resname", "flag", "tag": [{"tagid", "tagname", "time", "orderid", "resourcetitle": [...]}]}
	 */
	private void cardList(Call call) throws Exception {
		String rid = call.param("resourceid");
		List<JsonObject> tags = new ArrayList<JsonObject>();
		for (JsonElement e : data.getAsJsonArray("cards")) {
			if (Json.field(e.getAsJsonObject(), "resourceid").equals(rid)) {
				tags.add(e.getAsJsonObject());
			}
		}
		tags.sort(Comparator.comparingLong(t -> number(Json.field(t, "orderid"))));
		JsonArray all = new JsonArray();
		for (JsonObject t : tags) {
			all.add(cardTag(rid, t));
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("resourceid", rid);
		answer.add("resname", data.getAsJsonObject("columns").get(rid));
		answer.addProperty("flag", PortalServer.stamp(all));
		String anchorText = call.param("orderid");
		long anchor = number(anchorText);
		boolean older = call.intParam("type", 1) == 2;
		int page = Math.max(1, call.intParam("page", 2));
		JsonArray chosen = new JsonArray();
		for (JsonElement e : all) {
			long order = number(Json.field(e.getAsJsonObject(), "orderid"));
			boolean take = anchorText.isEmpty() || !older || order > anchor;
			if (take && chosen.size() < page) {
				chosen.add(e);
			}
		}
		answer.add("tag", chosen);
		call.json(answer);
	}

	private JsonObject cardTag(String rid, JsonObject tag) {
		JsonObject t = new JsonObject();
		for (String f : new String[] { "tagid", "tagname", "time", "orderid" }) {
			t.add(f, tag.get(f));
		}
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonObject a : articles.ofColumn(rid)) {
			if (Json.field(a, "tagid").equals(Json.field(tag, "tagid"))) {
				items.add(a);
			}
		}
		items.sort(Comparator.comparingLong(a -> number(Json.field(a, "orderid"))));
		JsonArray list = new JsonArray();
		for (JsonObject a : items) {
			list.add(listItem(a, true));
		}
		t.add("resourcetitle", list);
		return t;
	}

	private JsonObject listItem(JsonObject a, boolean withComments) {
		JsonObject item = Json.copy(a, LIST_FIELDS);
		if (withComments) {
			item.addProperty("commentnum", String.valueOf(articles.comments(Json.field(a, "titleid")).size()));
		}
		return item;
	}

	/** The place of an article in the order the app shows: smaller comes first. */
	private static long[] key(JsonObject a, boolean byTime) {
		if (byTime) {
			return new long[] { -number(Json.field(a, "time")), 0 };
		}
		return new long[] { -number(Json.field(a, "topid")), number(Json.field(a, "orderid")) };
	}

	private static int compare(long[] a, long[] b) {
		return a[0] != b[0] ? Long.compare(a[0], b[0]) : Long.compare(a[1], b[1]);
	}
}
