// Stand-in replacement of the app's portal server: the article, like and comment paths.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * infocontent.do (ContentParserJson.parserContent), pic.do (parserPicContent), infodetail.do
 * (MessageBlf), goodadd.do and infocount.do (PariseService, ContentService), commentadd.do and
 * commentlist.do (CommentParserJson). Articles come from data/content.json through
 * {@link Articles}, which keeps the visits, likes and comments. An unknown article gets
 * {"result": "false", "message"}.
 */
public class ContentHandlers implements Part {

	private Articles articles;
	private JsonObject columns;

	@Override
	public void register(PortalServer s) {
		articles = s.shared(Articles.class);
		columns = PortalServer.data("lists.json").getAsJsonObject("columns");
		s.on("infocontent.do", this::content);
		s.on("pic.do", this::pictures);
		s.on("infodetail.do", this::detail);
		s.on("goodadd.do", this::like);
		s.on("infocount.do", this::counts);
		// ctype 2: the comments of a citizen report, kept by BrokeHandlers.
		s.on("commentadd.do", c -> { if ("2".equals(c.param("ctype"))) s.shared(BrokeHandlers.Reports.class).commentAdd(c); else addComment(c); });
		s.on("commentlist.do", c -> { if ("2".equals(c.param("ctype"))) s.shared(BrokeHandlers.Reports.class).commentList(c); else commentList(c); });
	}

	private JsonObject find(Call call) throws Exception {
		JsonObject a = articles.get(call.param("titleid"));
		if (a == null) {
			call.json(none("没有这篇文章"));
		}
		return a;
	}

	private static JsonObject none(String message) {
		JsonObject o = new JsonObject();
		o.addProperty("result", "false");
		o.addProperty("message", message);
		return o;
	}

	/** Counts a visit. {"titleid", "titletext", "subtitle", "time", "source", "titlecontent", ...} */
	private void content(Call call) throws Exception {
		JsonObject a = find(call);
		if (a == null) {
			return;
		}
		String id = Json.field(a, "titleid");
		articles.visit(id);
		JsonObject answer = Json.copy(a, "titleid", "titletext", "subtitle", "time", "source", "titlecontent",
				"titlesubtext", "url", "downurl", "poitype", "poilocation", "address");
		answer.addProperty("commentnum", String.valueOf(articles.comments(id).size()));
		answer.addProperty("readnum", String.valueOf(articles.visits(id)));
		call.json(answer);
	}

	/**
	 * Counts a visit. {"titletext", "time", "source", "url", "downurl", "pics": [{"picurl",
	 * "source", "time", "titleid", "titlesubtext", "titletext"}]}; an article with no "pics" in the
	 * data shows the pictures of its imageurl.
	 */
	private void pictures(Call call) throws Exception {
		JsonObject a = find(call);
		if (a == null) {
			return;
		}
		articles.visit(Json.field(a, "titleid"));
		JsonObject answer = Json.copy(a, "titletext", "time", "source", "url", "downurl");
		JsonArray pics = new JsonArray();
		if (a.has("pics")) {
			for (JsonElement e : a.getAsJsonArray("pics")) {
				pics.add(picture(a, Json.field(e.getAsJsonObject(), "picurl"),
						Json.field(e.getAsJsonObject(), "titletext"), Json.field(e.getAsJsonObject(), "titlesubtext")));
			}
		} else if (!Json.field(a, "imageurl").isEmpty()) {
			for (String url : Json.field(a, "imageurl").split(",")) {
				pics.add(picture(a, url, Json.field(a, "titletext"), Json.field(a, "titlesubtext")));
			}
		}
		answer.add("pics", pics);
		call.json(answer);
	}

	private static JsonObject picture(JsonObject a, String url, String title, String text) {
		JsonObject p = Json.copy(a, "source", "time", "titleid");
		p.addProperty("picurl", url);
		p.addProperty("titletext", title);
		p.addProperty("titlesubtext", text);
		return p;
	}

	/** An article as a list shows it, with "resourceid", "resname" and "subtitle". */
	private void detail(Call call) throws Exception {
		JsonObject a = find(call);
		if (a == null) {
			return;
		}
		JsonObject answer = Json.copy(a, ListHandlers.LIST_FIELDS);
		String rid = Json.field(a, "resourceid");
		answer.addProperty("resourceid", rid);
		answer.addProperty("resname", columns.has(rid) ? columns.get(rid).getAsString() : "");
		answer.addProperty("subtitle", Json.field(a, "subtitle"));
		call.json(answer);
	}

	/**
	 * A like of an article by a device (uuid), or of a comment when type is 3 (titleid is then the
	 * comment id). {"result": "true"}, or "false" when the device already liked it or it does not
	 * exist.
	 */
	private void like(Call call) throws Exception {
		String id = call.param("titleid");
		boolean ok;
		if (call.intParam("type", 1) == 3) {
			ok = articles.comment(id) != null && articles.like("c" + id, call.param("uuid"));
		} else {
			ok = articles.get(id) != null && articles.like(id, call.param("uuid"));
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("result", String.valueOf(ok));
		call.json(answer);
	}

	/** {"visitnum", "commentnum", "goodnum", "isgood": whether this device liked it} */
	private void counts(Call call) throws Exception {
		JsonObject a = find(call);
		if (a == null) {
			return;
		}
		String id = Json.field(a, "titleid");
		JsonObject answer = new JsonObject();
		answer.addProperty("visitnum", String.valueOf(articles.visits(id)));
		answer.addProperty("commentnum", String.valueOf(articles.comments(id).size()));
		answer.addProperty("goodnum", String.valueOf(articles.likes(id)));
		answer.addProperty("isgood", String.valueOf(articles.liked(id, call.param("uuid"))));
		call.json(answer);
	}

	/**
	 * Posted: titleid, context, lgname (the signed-in user, may be empty), address, clienttype.
	 * {"result": "true", "autoaudit": "true" (shown at once) or "false"}, or {"result": "false"}
	 * for an empty text or an unknown article.
	 */
	private void addComment(Call call) throws Exception {
		String text = call.param("context").trim();
		if (articles.get(call.param("titleid")) == null || text.isEmpty()) {
			call.json(none(text.isEmpty() ? "评论内容为空" : "没有这篇文章"));
			return;
		}
		String name = Call.noNull(call.param("lgname").trim());
		Map<String, String> fields = new LinkedHashMap<String, String>();
		fields.put("name", name.isEmpty() ? "网友" : name);
		fields.put("context", text);
		fields.put("address", call.param("address"));
		fields.put("clienttype", call.param("clienttype"));
		fields.put("nameimage", "");
		articles.addComment(call.param("titleid"), fields);
		JsonObject answer = new JsonObject();
		answer.addProperty("result", "true");
		answer.addProperty("autoaudit", String.valueOf(articles.autoaudit()));
		call.json(answer);
	}

	/**
	 * titleid, commentid ("0" or empty: the first page), type (1: the comments older than
	 * commentid; 0: newer), page (how many), uuid. {"infolist": [{"commentid", "clienttype",
	 * "context", "infotime", "address", "nameimage", "name", "goodnum", "isgood"}]}, newest first.
	 */
	private void commentList(Call call) throws Exception {
		List<Map<String, String>> all = articles.comments(call.param("titleid"));
		String from = call.param("commentid");
		boolean first = from.isEmpty() || "0".equals(from);
		long anchor = Json.number(from);
		boolean older = call.intParam("type", 0) == 1;
		int page = Math.max(1, call.intParam("page", 10));
		JsonArray list = new JsonArray();
		for (Map<String, String> c : all) {
			long id = Json.number(c.get("commentid"));
			if ((first || (older ? id < anchor : id > anchor)) && list.size() < page) {
				JsonObject item = new JsonObject();
				for (String f : new String[] { "commentid", "clienttype", "context", "infotime", "address", "nameimage", "name" }) {
					item.addProperty(f, c.get(f) == null ? "" : c.get(f));
				}
				String key = "c" + c.get("commentid");
				item.addProperty("goodnum", String.valueOf(Json.number(c.get("goodnum")) + articles.likes(key)));
				item.addProperty("isgood", String.valueOf(articles.liked(key, call.param("uuid"))));
				list.add(item);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("infolist", list);
		call.json(answer);
	}
}
