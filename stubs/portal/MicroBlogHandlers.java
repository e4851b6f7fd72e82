// Stand-in replacement of the app's portal server: the micro-blog path.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.imageio.ImageIO;

/**
 * blog_c.do (MicroBlogParserJson): the posts of column "resourceid" from data/microblog.json,
 * newest first. With "pageflag" it answers as the Tencent blog ("data": {"info"}) and pages after
 * the post "lastid"; otherwise as the Sina blog ("statuses") with "page" and "count". Also the
 * Tencent blog pictures below "mblogpic/" (the app adds "/460" or "/100" to their address).
 */
public class MicroBlogHandlers implements Part {

	private JsonObject blogs;

	@Override
	public void register(PortalServer s) {
		blogs = PortalServer.data("microblog.json").getAsJsonObject("blogs");
		s.on("blog_c.do", this::blogs);
		s.on("mblogpic/", this::picture);
	}

	private void blogs(Call call) throws Exception {
		List<JsonObject> posts = new ArrayList<JsonObject>();
		if (blogs.has(call.param("resourceid"))) {
			for (JsonElement e : blogs.getAsJsonArray(call.param("resourceid"))) {
				posts.add(e.getAsJsonObject());
			}
		}
		Collections.sort(posts, (a, b) -> b.get("time").getAsString().compareTo(a.get("time").getAsString()));
		if (call.params().containsKey("pageflag")) {
			call.json(qq(posts, call));
		} else {
			call.json(sina(posts, call));
		}
	}

	/** {"statuses": [{"id", "text", "source", "created_at", "bmiddle_pic", "original_pic", "user", "retweeted_status"}]} */
	private JsonObject sina(List<JsonObject> posts, Call call) throws Exception {
		int count = Math.max(1, call.intParam("count", 10));
		int page = Math.max(1, call.intParam("page", 1));
		JsonArray statuses = new JsonArray();
		// The id goes out as a JSON string, where Sina's statuses give "id" as a number and carry
		// its text form in "idstr".
		for (int i = (page - 1) * count; i < posts.size() && i < page * count; i++) {
			JsonObject p = posts.get(i);
			JsonObject status = sinaPost(p);
			status.addProperty("id", p.get("id").getAsString());
			status.addProperty("source", p.get("source").getAsString());
			status.addProperty("created_at", sinaTime(p.get("time").getAsString()));
			if (p.has("retweet")) {
				status.add("retweeted_status", sinaPost(p.getAsJsonObject("retweet")));
			}
			statuses.add(status);
		}
		JsonObject answer = new JsonObject();
		answer.add("statuses", statuses);
		answer.addProperty("total_number", posts.size());
		return answer;
	}

	private static JsonObject sinaPost(JsonObject p) {
		JsonObject status = new JsonObject();
		status.addProperty("text", p.get("text").getAsString());
		if (p.has("pics")) {
			String pic = p.getAsJsonArray("pics").get(0).getAsString();
			status.addProperty("bmiddle_pic", pic);
			status.addProperty("original_pic", pic);
		}
		JsonObject user = new JsonObject();
		user.addProperty("name", p.get("user").getAsString());
		if (p.has("head")) {
			user.addProperty("profile_image_url", p.get("head").getAsString());
		}
		status.add("user", user);
		return status;
	}

	/** {"ret": 0, "data": {"info": [{"id", "text", "origtext", "from", "nick", "image", "head", "timestamp"}], "hasnext"}} */
	private JsonObject qq(List<JsonObject> posts, Call call) throws Exception {
		int reqnum = Math.max(1, call.intParam("reqnum", 10));
		int start = 0;
		// Any pageflag other than 0 pages on after lastid, so 2, which on the Tencent blog asks
		// for the page before, gets the same answer here as 1.
		if (call.intParam("pageflag", 0) != 0) {
			start = posts.size();
			for (int i = 0; i < posts.size(); i++) {
				if (posts.get(i).get("id").getAsString().equals(call.param("lastid"))) {
					start = i + 1;
				}
			}
		}
		JsonArray info = new JsonArray();
		for (int i = start; i < posts.size() && i < start + reqnum; i++) {
			JsonObject p = posts.get(i);
			JsonObject item = new JsonObject();
			item.addProperty("id", p.get("id").getAsString());
			item.addProperty("text", p.get("text").getAsString());
			item.addProperty("origtext", p.has("origtext") ? p.get("origtext").getAsString() : "");
			item.addProperty("from", p.get("source").getAsString());
			item.addProperty("nick", p.get("user").getAsString());
			item.addProperty("head", p.has("head") ? p.get("head").getAsString() : "");
			if (p.has("pics")) {
				item.add("image", p.getAsJsonArray("pics"));
			}
			item.addProperty("timestamp", epochSeconds(p.get("time").getAsString()));
			info.add(item);
		}
		JsonObject data = new JsonObject();
		data.add("info", info);
		data.addProperty("hasnext", start + reqnum < posts.size() ? 0 : 1);
		JsonObject answer = new JsonObject();
		answer.addProperty("ret", 0);
		answer.add("data", data);
		return answer;
	}

	private static SimpleDateFormat chinaTime(String pattern) {
		SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f;
	}

	private static String sinaTime(String time) throws Exception {
		return chinaTime("EEE MMM dd HH:mm:ss Z yyyy").format(chinaTime("yyyy-MM-dd HH:mm").parse(time));
	}

	private static long epochSeconds(String time) throws Exception {
		return chinaTime("yyyy-MM-dd HH:mm").parse(time).getTime() / 1000;
	}

	/** A small picture of one colour for any address below "mblogpic/". */
	private void picture(Call call) throws Exception {
		// Every address below mblogpic/ gets the same 120 by 90 picture of one colour, whatever
		// picture or size suffix it names, unlike the Tencent blog, whose picture addresses answer
		// with the picture that was posted.
		BufferedImage image = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(0x2CADB3).getRGB();
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		call.bytes("image/png", out.toByteArray());
	}
}
