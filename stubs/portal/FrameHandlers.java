// Stand-in replacement of the app's portal server: the splash, version and home-menu paths.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * splash.do (read by ParserSplash), version.do (CheckVersion) and first.do (BaseFrameParserJson),
 * from data/frame.json. The "flag" of splash.do and first.do is a stamp of the data, so the app
 * takes a new copy only when the data changed.
 */
public class FrameHandlers implements Part {

	private JsonObject data;

	@Override
	public void register(PortalServer s) {
		data = PortalServer.data("frame.json");
		s.on("splash.do", this::splash);
		s.on("version.do", this::version);
		s.on("first.do", this::channels);
	}

	/** {"flag", "pics": [{"pic", "text", "link"}]} */
	private void splash(Call call) throws Exception {
		JsonArray pics = data.getAsJsonArray("splash");
		JsonObject answer = new JsonObject();
		answer.addProperty("flag", PortalServer.stamp(pics));
		answer.add("pics", pics);
		call.json(answer);
	}

	/**
	 * {"hasnew": "0"} when the app's version is the newest; else "1" (may update) or "2" (must
	 * update, below minversion) with "updatemsg": {"newversion", "prompt"}, "downloadurl" and
	 * "html".
	 */
	private void version(Call call) throws Exception {
		JsonObject v = data.getAsJsonObject("version");
		String mine = call.param("version", "0");
		JsonObject answer = new JsonObject();
		if (compare(mine, v.get("newversion").getAsString()) >= 0) {
			answer.addProperty("hasnew", "0");
		} else {
			answer.addProperty("hasnew", compare(mine, v.get("minversion").getAsString()) < 0 ? "2" : "1");
			JsonObject msg = new JsonObject();
			msg.add("newversion", v.get("newversion"));
			msg.add("prompt", v.get("prompt"));
			answer.add("updatemsg", msg);
			answer.add("downloadurl", v.get("downloadurl"));
			answer.add("html", v.get("html"));
		}
		call.json(answer);
	}

	/** {"flag", "channels": [{"id", "name", "type", "coltype", "commontype", "hudongtype", ...}]} */
	private void channels(Call call) throws Exception {
		JsonArray channels = data.getAsJsonArray("channels");
		JsonObject answer = new JsonObject();
		answer.addProperty("flag", PortalServer.stamp(channels));
		answer.add("channels", channels);
		call.json(answer);
	}

	/** Compares dotted version numbers part by part ("1.10" is above "1.9"). */
	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? number(x[i]) : 0;
			int q = i < y.length ? number(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int number(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
