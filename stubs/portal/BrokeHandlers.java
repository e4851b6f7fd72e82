// Stand-in replacement of the app's portal server: the citizen report ("broke") paths and the comments on reports.
package portal;

import static portal.Json.strings;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * broke/group.do (the classes, read by Gson into FactSortsEntity), broke/brokeadd.do (a report
 * with its uploaded files, multipart), broke/list.do and broke/mylist.do (FactParserJson) and
 * broke/detail.do (FactService.FactDetial); broke/pic/NAME serves the uploaded files. Reports,
 * their files and their comments live in {@link Reports}, which starts from data/broke.json.
 */
public class BrokeHandlers implements Part {

	/**
	 * The reports (oldest first), the files sent with them and the comments on them. Comments on a
	 * report reach the server as commentadd.do / commentlist.do with ctype "2" (ctype "1" is an
	 * article); {@link #commentAdd} and {@link #commentList} answer those.
	 */
	public static class Reports {

		private static final String[] USER_TYPES = { "1", "2", "3", "4" };

		private final PortalServer server;
		private final List<Map<String, String>> classes = new ArrayList<Map<String, String>>();
		private final List<Map<String, String>> reports = new ArrayList<Map<String, String>>();
		/** File names of a report, by report id. */
		private final Map<String, List<String>> attachments = new HashMap<String, List<String>>();
		private final Map<String, byte[]> files = new HashMap<String, byte[]>();
		private final List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
		private final boolean autoaudit;

		public Reports(PortalServer server) {
			this.server = server;
			JsonObject data = PortalServer.data("broke.json");
			autoaudit = !"false".equals(data.get("autoaudit").getAsString());
			for (JsonElement e : data.getAsJsonArray("classes")) {
				classes.add(strings(e.getAsJsonObject()));
			}
			for (JsonElement e : data.getAsJsonArray("reports")) {
				reports.add(strings(e.getAsJsonObject()));
			}
			for (JsonElement e : data.getAsJsonArray("comments")) {
				Map<String, String> c = strings(e.getAsJsonObject());
				c.put("infotime", String.valueOf(millis(c.get("infotime"))));
				addComment(c);
			}
		}

		synchronized Map<String, String> report(String id) {
			for (Map<String, String> r : reports) {
				if (r.get("id").equals(id)) {
					return r;
				}
			}
			return null;
		}

		synchronized String className(String classid) {
			for (Map<String, String> c : classes) {
				if (c.get("classid").equals(classid)) {
					return c.get("classname");
				}
			}
			return null;
		}

		/** The name and head picture of a user the user part knows, by login id; null if none. */
		Map<String, String> user(String loginid) {
			UserHandlers.Users users = server.shared(UserHandlers.Users.class);
			for (String type : USER_TYPES) {
				Map<String, String> u = users.get(type, loginid);
				if (u != null) {
					return u;
				}
			}
			return null;
		}

		/** Keeps a new report with its files (each a file name and its bytes) and returns it. */
		synchronized Map<String, String> add(Map<String, String> report, List<Map.Entry<String, byte[]>> sent) {
			long last = 0;
			for (Map<String, String> r : reports) {
				last = Math.max(last, Long.parseLong(r.get("id")));
			}
			String id = String.valueOf(last + 1);
			report.put("id", id);
			report.put("time", format(System.currentTimeMillis()));
			report.put("audittag", autoaudit ? "1" : "0");
			reports.add(report);
			List<String> list = new ArrayList<String>();
			for (Map.Entry<String, byte[]> file : sent) {
				if (file.getValue().length > 0) {
					String fileName = file.getKey();
					String ext = fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.'));
					String name = "r" + id + "-" + (list.size() + 1) + ext.toLowerCase();
					files.put(name, file.getValue());
					list.add(name);
				}
			}
			attachments.put(id, list);
			return report;
		}

		/** The files of a report of one kind ("image", "audio" or "video"), as addresses. */
		synchronized List<String> files(String id, String kind) {
			List<String> out = new ArrayList<String>();
			List<String> names = attachments.get(id);
			if (names != null) {
				for (String name : names) {
					String type = URLConnection.guessContentTypeFromName(name);
					if (type != null && type.startsWith(kind + "/")) {
						out.add(server.url() + "/jmportal/interfaces/broke/pic/" + name);
					}
				}
			}
			return out;
		}

		synchronized byte[] file(String name) {
			return files.get(name);
		}

		/** Reports that pass the test, newest first, with an id below maxid (0: any). */
		synchronized List<Map<String, String>> page(int maxid, int pagesize, java.util.function.Predicate<Map<String, String>> test) {
			List<Map<String, String>> out = new ArrayList<Map<String, String>>();
			for (int i = reports.size() - 1; i >= 0 && out.size() < pagesize; i--) {
				Map<String, String> r = reports.get(i);
				if ((maxid <= 0 || Long.parseLong(r.get("id")) < maxid) && test.test(r)) {
					out.add(r);
				}
			}
			return out;
		}

		private synchronized Map<String, String> addComment(Map<String, String> fields) {
			Map<String, String> c = new LinkedHashMap<String, String>();
			c.put("commentid", String.valueOf(comments.size() + 1));
			c.put("clienttype", "3");
			c.put("address", "");
			c.put("nameimage", "");
			c.putAll(fields);
			c.put("audited", String.valueOf(autoaudit));
			comments.add(c);
			return c;
		}

		/** ctype "2" of commentadd.do: titleid (the report), context, lgname (the user's id). */
		public void commentAdd(Call call) throws Exception {
			String text = call.param("context").trim();
			JsonObject answer = new JsonObject();
			if (report(call.param("titleid")) == null || text.isEmpty()) {
				answer.addProperty("result", "false");
				answer.addProperty("errorMsg", text.isEmpty() ? "评论内容为空" : "没有这条报料");
				call.json(answer);
				return;
			}
			String lgname = call.param("lgname").trim();
			Map<String, String> user = Call.noNull(lgname).isEmpty() ? null : user(lgname);
			Map<String, String> fields = new LinkedHashMap<String, String>();
			fields.put("reportid", call.param("titleid"));
			fields.put("name", user == null ? nonEmpty(lgname, "网友") : nonEmpty(user.get("name"), lgname));
			fields.put("nameimage", user == null ? "" : nonEmpty(user.get("headurl"), ""));
			fields.put("context", text);
			fields.put("address", call.param("address"));
			fields.put("clienttype", call.param("clienttype"));
			synchronized (this) {
				long last = 0;
				for (Map<String, String> c : comments) {
					last = Math.max(last, Long.parseLong(c.get("infotime")));
				}
				fields.put("infotime", String.valueOf(Math.max(System.currentTimeMillis(), last + 1)));
				addComment(fields);
			}
			answer.addProperty("result", "true");
			answer.addProperty("autoaudit", String.valueOf(autoaudit));
			call.json(answer);
		}

		/**
		 * ctype "2" of commentlist.do: titleid (the report), commentid ("0" or empty: the first
		 * page), type (1: older than commentid, 0: newer), page. {"infolist": [...]}, newest first.
		 */
		public void commentList(Call call) throws Exception {
			String from = call.param("commentid");
			boolean first = from.isEmpty() || "0".equals(from);
			long anchor = Json.number(from);
			boolean older = call.intParam("type", 0) == 1;
			int page = Math.max(1, call.intParam("page", 10));
			JsonArray list = new JsonArray();
			synchronized (this) {
				for (int i = comments.size() - 1; i >= 0 && list.size() < page; i--) {
					Map<String, String> c = comments.get(i);
					long id = Long.parseLong(c.get("commentid"));
					if (c.get("reportid").equals(call.param("titleid")) && "true".equals(c.get("audited"))
							&& (first || (older ? id < anchor : id > anchor))) {
						JsonObject item = new JsonObject();
						for (String f : new String[] { "commentid", "clienttype", "context", "infotime", "address", "nameimage", "name" }) {
							item.addProperty(f, c.get(f));
						}
						item.addProperty("goodnum", "0");
						item.addProperty("isgood", "false");
						list.add(item);
					}
				}
			}
			JsonObject answer = new JsonObject();
			answer.add("infolist", list);
			call.json(answer);
		}
	}

	private Reports reports;

	@Override
	public void register(PortalServer s) {
		reports = s.shared(Reports.class);
		s.on("broke/group.do", this::group);
		s.on("broke/brokeadd.do", this::add);
		s.on("broke/list.do", this::list);
		s.on("broke/mylist.do", this::mylist);
		s.on("broke/detail.do", this::detail);
		s.on("broke/pic/", this::pic);
	}

	/** [{"classid", "classname"}] */
	private void group(Call call) throws Exception {
		synchronized (reports) {
			call.json(reports.classes);
		}
	}

	/**
	 * Multipart: loginid (the user's id, or the device id), content, classid, isopen ("1" public,
	 * "0" not), contact, and a part "file" for each file. {"result": "true", "autoaudit"} or
	 * {"result": "false", "errorMsg"}.
	 */
	private void add(Call call) throws Exception {
		String content = call.param("content").trim();
		String contact = call.param("contact").trim();
		String classid = call.param("classid").trim();
		String error = null;
		if (content.isEmpty()) {
			error = "没有任何报料内容";
		} else if (contact.length() > 30) {
			error = "联系方式过长请重新输入";
		} else if (reports.className(classid) == null) {
			error = "请选择报料分类";
		}
		JsonObject answer = new JsonObject();
		if (error != null) {
			answer.addProperty("result", "false");
			answer.addProperty("errorMsg", error);
			call.json(answer);
			return;
		}
		String loginid = call.param("loginid").trim();
		Map<String, String> user = reports.user(loginid);
		Map<String, String> report = new LinkedHashMap<String, String>();
		report.put("loginid", loginid);
		report.put("name", user == null ? nonEmpty(loginid, "") : nonEmpty(user.get("name"), loginid));
		report.put("headurl", user == null ? "" : nonEmpty(user.get("headurl"), ""));
		report.put("classid", classid);
		report.put("content", content);
		report.put("contact", contact);
		report.put("isopen", "0".equals(call.param("isopen").trim()) ? "0" : "1");
		report.put("clienttype", call.param("clienttype"));
		report.put("replycontent", "");
		report.put("replytime", "");
		reports.add(report, call.files("file"));
		answer.addProperty("result", "true");
		answer.addProperty("autoaudit", reports.autoaudit ? "true" : "false");
		call.json(answer);
	}

	/** pagesize, maxid (0: the newest), classid ("": every class): the public, audited reports. */
	private void list(Call call) throws Exception {
		final String classid = call.param("classid").trim();
		answerList(call, reports.page(call.intParam("maxid", 0), call.intParam("pagesize", 10),
				r -> "1".equals(r.get("isopen")) && "1".equals(r.get("audittag"))
						&& (classid.isEmpty() || classid.equals(r.get("classid")))));
	}

	/** pagesize, maxid, loginid: every report that user (or device) sent. */
	private void mylist(Call call) throws Exception {
		final String loginid = call.param("loginid").trim();
		answerList(call, reports.page(call.intParam("maxid", 0), call.intParam("pagesize", 10),
				r -> loginid.equals(r.get("loginid"))));
	}

	private void answerList(Call call, List<Map<String, String>> page) throws Exception {
		JsonArray list = new JsonArray();
		for (Map<String, String> r : page) {
			String id = r.get("id");
			JsonObject item = new JsonObject();
			item.addProperty("id", id);
			String content = r.get("content");
			item.addProperty("title", content.length() > 50 ? content.substring(0, 50) + "..." : content);
			item.addProperty("classify", nonEmpty(reports.className(r.get("classid")), ""));
			item.addProperty("time", r.get("time"));
			item.addProperty("clinettype", nonEmpty(r.get("clienttype"), "3"));
			item.addProperty("picpath", first(reports.files(id, "image")));
			item.addProperty("audiopath", first(reports.files(id, "audio")));
			item.addProperty("videopath", first(reports.files(id, "video")));
			item.addProperty("headurl", nonEmpty(r.get("headurl"), ""));
			item.addProperty("name", nonEmpty(r.get("name"), ""));
			item.addProperty("isreply", String.valueOf(!nonEmpty(r.get("replycontent"), "").isEmpty()));
			item.addProperty("audittag", r.get("audittag"));
			list.add(item);
		}
		JsonObject answer = new JsonObject();
		answer.add("infolist", list);
		call.json(answer);
	}

	/**
	 * infoid. {"title", "content" (HTML: the text, then its pictures and video), "createtime",
	 * "replycontent", "replytime" (times in epoch ms; the reply ones null when there is none)}, or
	 * an empty body for an unknown report.
	 */
	private void detail(Call call) throws Exception {
		Map<String, String> r = reports.report(call.param("infoid").trim());
		if (r == null) {
			call.text("");
			return;
		}
		StringBuilder html = new StringBuilder(escape(r.get("content")).replace("\n", "<br/>"));
		for (String pic : reports.files(r.get("id"), "image")) {
			html.append("<br/><img src='").append(pic).append("' width='100%'/>");
		}
		for (String video : reports.files(r.get("id"), "video")) {
			html.append("<video src='").append(video).append("'></video>");
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("title", reports.className(r.get("classid")));
		answer.addProperty("content", html.toString());
		answer.addProperty("createtime", String.valueOf(millis(r.get("time"))));
		String reply = nonEmpty(r.get("replycontent"), "");
		answer.addProperty("replycontent", reply.isEmpty() ? null : escape(reply));
		answer.addProperty("replytime", reply.isEmpty() ? null : String.valueOf(millis(r.get("replytime"))));
		call.json(answer);
	}

	private void pic(Call call) throws Exception {
		byte[] file = reports.file(call.lastSegment());
		if (file == null) {
			call.status(404, "no such file");
			return;
		}
		String type = URLConnection.guessContentTypeFromName(call.lastSegment());
		call.bytes(type == null ? "application/octet-stream" : type, file);
	}

	private static String first(List<String> list) {
		return list.isEmpty() ? "" : list.get(0);
	}

	static String nonEmpty(String s, String otherwise) {
		return Call.noNull(s).isEmpty() ? otherwise : s;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
	}

	static String format(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(millis));
	}

	static long millis(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
