// Stand-in replacement of the app's portal server: the opinion collection paths.
package portal;

import static portal.Json.copy;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * YJZJ/OpinionTopic.jsp (IdeaLevyParserJson.parserIdeaLevyList), OpinionDetail.jsp
 * (parserIdeaLevyContent), OpinionSubmit.jsp (parserCommitIdea) and OpinionList.jsp
 * (parserIdeaList), from data/opinion.json; the opinions sent are kept in memory.
 */
public class OpinionHandlers implements Part {

	private static final String EMAIL = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";

	private final List<JsonObject> topics = new ArrayList<JsonObject>();
	/** Every opinion, oldest first. */
	private final List<JsonObject> opinions = new ArrayList<JsonObject>();

	@Override
	public void register(PortalServer s) {
		JsonObject data = PortalServer.data("opinion.json");
		for (JsonElement e : data.getAsJsonArray("topics")) {
			topics.add(e.getAsJsonObject());
		}
		for (JsonElement e : data.getAsJsonArray("opinions")) {
			addOpinion(e.getAsJsonObject());
		}
		s.on("YJZJ/OpinionTopic.jsp", this::topicList);
		s.on("YJZJ/OpinionDetail.jsp", this::detail);
		s.on("YJZJ/OpinionSubmit.jsp", this::submit);
		s.on("YJZJ/OpinionList.jsp", this::opinionList);
	}

	/**
	 * One page of a list in the order the app keeps it: ordertype 1 by topid (descending) then
	 * orderid (ascending), as text; ordertype 2 by time, newest first. type 1 is the first page;
	 * type 2 the page after the row that topid and orderid (ordertype 1) or time (2) name, none
	 * when no row matches.
	 */
	static List<JsonObject> page(Call call, List<JsonObject> rows) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(rows);
		final boolean byTime = call.intParam("ordertype", 1) == 2;
		if (byTime) {
			sorted.sort(Comparator.comparing((JsonObject o) -> Json.field(o, "time")).reversed());
		} else {
			sorted.sort(Comparator.comparing((JsonObject o) -> Json.field(o, "topid")).reversed()
					.thenComparing(o -> Json.field(o, "orderid")));
		}
		int from = 0;
		if (call.intParam("type", 1) == 2) {
			from = sorted.size();
			for (int i = 0; i < sorted.size(); i++) {
				JsonObject o = sorted.get(i);
				boolean match = byTime ? Json.field(o, "time").equals(call.param("time"))
						: Json.field(o, "topid").equals(call.param("topid"))
								&& Json.field(o, "orderid").equals(call.param("orderid"));
				if (match) {
					from = i + 1;
					break;
				}
			}
		}
		int count = Math.max(1, call.intParam("page", 10));
		return sorted.subList(from, Math.min(sorted.size(), from + count));
	}

	private synchronized JsonObject topic(String id) {
		for (JsonObject t : topics) {
			if (Json.field(t, "solicitationID").equals(id)) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Keeps an opinion. Its paging fields put the newest first in either order of {@link #page}:
	 * topid is its number (zero-padded, so that text order is number order), time its time and
	 * number.
	 */
	private synchronized void addOpinion(JsonObject o) {
		String seq = String.format("%08d", opinions.size() + 1);
		o.addProperty("orderid", "0");
		o.addProperty("topid", seq);
		o.addProperty("time", Json.field(o, "opinionTime") + "#" + seq);
		opinions.add(o);
	}

	/** {"key", "info": [{"solicitationID", "titleStr", "startTime", "endTime", "state", "orderid", "topid", "time"}]} */
	private void topicList(Call call) throws Exception {
		JsonArray info = new JsonArray();
		JsonArray all = new JsonArray();
		synchronized (this) {
			for (JsonObject t : page(call, topics)) {
				info.add(copy(t, "solicitationID", "titleStr", "startTime", "endTime", "state", "orderid", "topid", "time"));
			}
			for (JsonObject t : topics) {
				all.add(t);
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("key", PortalServer.stamp(all));
		answer.add("info", info);
		call.json(answer);
	}

	/** solicitationid. {"title", "content", "time", "levydept", "material"} */
	private void detail(Call call) throws Exception {
		JsonObject t = topic(call.param("solicitationid").trim());
		JsonObject answer = new JsonObject();
		if (t == null) {
			answer.addProperty("title", "");
			answer.addProperty("content", "没有这个征集话题");
		} else {
			answer.addProperty("title", Json.field(t, "titleStr"));
			answer.addProperty("content", Json.field(t, "content"));
			answer.addProperty("time", Json.field(t, "startTime") + " -- " + Json.field(t, "endTime"));
			answer.addProperty("levydept", Json.field(t, "levydept"));
			answer.addProperty("material", Json.field(t, "material"));
		}
		call.json(answer);
	}

	/**
	 * Posted: solicitationId, titleName, personName, email, content. {"result": "true" or "false",
	 * "message"}.
	 */
	private void submit(Call call) throws Exception {
		JsonObject t = topic(call.param("solicitationId").trim());
		String title = call.param("titleName").trim();
		String name = call.param("personName").trim();
		String email = call.param("email").trim();
		String content = call.param("content").trim();
		String error = null;
		if (t == null) {
			error = "没有这个征集话题";
		} else if (!"1".equals(Json.field(t, "state"))) {
			error = "该话题已结束征集";
		} else if (title.isEmpty()) {
			error = "请输入标题";
		} else if (email.isEmpty()) {
			error = "请输入邮箱";
		} else if (!email.matches(EMAIL)) {
			error = "邮箱格式不正确";
		} else if (name.isEmpty()) {
			error = "请输入姓名";
		} else if (content.isEmpty()) {
			error = "请输入内容";
		}
		JsonObject answer = new JsonObject();
		if (error == null) {
			JsonObject o = new JsonObject();
			o.addProperty("solicitationID", Json.field(t, "solicitationID"));
			o.addProperty("titleName", title);
			o.addProperty("personName", name);
			o.addProperty("email", email);
			o.addProperty("content", content);
			o.addProperty("opinionTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			addOpinion(o);
		}
		answer.addProperty("result", String.valueOf(error == null));
		answer.addProperty("message", error == null ? "提交成功" : error);
		call.json(answer);
	}

	/**
	 * solicitationid and the paging of {@link #page}: the opinions on that topic, newest first.
	 * {"key", "info": [{"titleName", "opinionTime", "personName", "orderid", "topid", "time"}]}
	 */
	private void opinionList(Call call) throws Exception {
		String id = call.param("solicitationid").trim();
		List<JsonObject> mine = new ArrayList<JsonObject>();
		synchronized (this) {
			for (int i = 0; i < opinions.size(); i++) {
				if (Json.field(opinions.get(i), "solicitationID").equals(id)) {
					mine.add(opinions.get(i));
				}
			}
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : mine) {
			rows.add(copy(o, "titleName", "opinionTime", "personName", "orderid", "topid", "time"));
		}
		JsonArray info = new JsonArray();
		JsonArray all = new JsonArray();
		for (JsonObject o : page(call, rows)) {
			info.add(o);
		}
		for (JsonObject o : rows) {
			all.add(o);
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("key", PortalServer.stamp(all));
		answer.add("info", info);
		call.json(answer);
	}
}
