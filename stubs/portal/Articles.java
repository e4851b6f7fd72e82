// Stand-in replacement of the app's portal server: the articles and what the app sends about them.
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Shared by the parts through {@code s.shared(Articles.class)}: the articles of data/content.json
 * and, kept in memory, their visits, likes (one a device) and comments. A device is told apart by
 * its uuid; "null" (no device id) counts as "".
 */
public class Articles {

	private final List<JsonObject> articles = new ArrayList<JsonObject>();
	private final Map<String, JsonObject> byId = new HashMap<String, JsonObject>();
	private final Map<String, Integer> visits = new HashMap<String, Integer>();
	/** Devices that liked an article or a comment, by its id ("c" + comment id for a comment). */
	private final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	/** Every comment, oldest first; a comment is a map of the fields commentlist.do answers. */
	private final List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
	private final boolean autoaudit;

	public Articles() {
		JsonObject data = PortalServer.data("content.json");
		for (JsonElement e : data.getAsJsonArray("articles")) {
			JsonObject a = e.getAsJsonObject();
			articles.add(a);
			byId.put(a.get("titleid").getAsString(), a);
		}
		autoaudit = !"false".equals(data.get("autoaudit").getAsString());
		for (JsonElement e : data.getAsJsonArray("comments")) {
			JsonObject c = e.getAsJsonObject();
			newComment(c.get("titleid").getAsString()).putAll(Json.strings(c));
		}
	}

	/** The article with that id, or null. */
	public JsonObject get(String titleid) {
		return byId.get(titleid);
	}

	/** The articles of a column, in data order. */
	public List<JsonObject> ofColumn(String resourceid) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonObject a : articles) {
			if (a.get("resourceid").getAsString().equals(resourceid)) {
				out.add(a);
			}
		}
		return out;
	}

	public synchronized void visit(String titleid) {
		Integer n = visits.get(titleid);
		visits.put(titleid, n == null ? 1 : n + 1);
	}

	public synchronized int visits(String titleid) {
		Integer n = visits.get(titleid);
		return n == null ? 0 : n;
	}

	/** Records a like; false when that device already liked it. */
	public synchronized boolean like(String key, String uuid) {
		Set<String> who = likes.get(key);
		if (who == null) {
			who = new HashSet<String>();
			likes.put(key, who);
		}
		return who.add(Call.noNull(uuid));
	}

	public synchronized int likes(String key) {
		Set<String> who = likes.get(key);
		return who == null ? 0 : who.size();
	}

	public synchronized boolean liked(String key, String uuid) {
		Set<String> who = likes.get(key);
		return who != null && who.contains(Call.noNull(uuid));
	}

	/** Adds a comment on an article (shown at once when data says autoaudit) and returns it. */
	public synchronized Map<String, String> addComment(String titleid, Map<String, String> fields) {
		Map<String, String> c = newComment(titleid);
		c.putAll(fields);
		c.put("infotime", String.valueOf(Math.max(System.currentTimeMillis(), lastTime() + 1)));
		c.put("audited", String.valueOf(autoaudit));
		return c;
	}

	public boolean autoaudit() {
		return autoaudit;
	}

	/** The shown comments of an article, newest first. */
	public synchronized List<Map<String, String>> comments(String titleid) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (int i = comments.size() - 1; i >= 0; i--) {
			Map<String, String> c = comments.get(i);
			if (c.get("titleid").equals(titleid) && "true".equals(c.get("audited"))) {
				out.add(c);
			}
		}
		return out;
	}

	/** The comment with that id, or null. */
	public synchronized Map<String, String> comment(String commentid) {
		for (Map<String, String> c : comments) {
			if (c.get("commentid").equals(commentid)) {
				return c;
			}
		}
		return null;
	}

	private Map<String, String> newComment(String titleid) {
		Map<String, String> c = new LinkedHashMap<String, String>();
		c.put("commentid", String.valueOf(comments.size() + 1));
		c.put("titleid", titleid);
		c.put("audited", "true");
		c.put("goodnum", "0");
		comments.add(c);
		return c;
	}

	private long lastTime() {
		long t = 0;
		for (Map<String, String> c : comments) {
			String s = c.get("infotime");
			if (s != null && !s.isEmpty()) {
				t = Math.max(t, Long.parseLong(s));
			}
		}
		return t;
	}
}
