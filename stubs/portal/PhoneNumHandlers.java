// Stand-in replacement of the app's portal server: the phone directory paths.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * HMT/HMTCX.jsp (the groups), HMT/HMTList.jsp?groupid= (a group's entries) and
 * HMT/HMTArtical.jsp?id= (an entry with all its numbers), read by PhoneNumService, from
 * data/phonenum.json.
 */
public class PhoneNumHandlers implements Part {

	private JsonArray groups;

	@Override
	public void register(PortalServer s) {
		groups = PortalServer.data("phonenum.json").getAsJsonArray("groups");
		s.on("HMT/HMTCX.jsp", this::groups);
		s.on("HMT/HMTList.jsp", this::entries);
		s.on("HMT/HMTArtical.jsp", this::entry);
	}

	/** {"list": [{"id", "name", "imgurl"}]} */
	private void groups(Call call) throws Exception {
		JsonArray list = new JsonArray();
		for (JsonElement e : groups) {
			JsonObject g = e.getAsJsonObject().deepCopy();
			g.remove("entries");
			list.add(g);
		}
		JsonObject answer = new JsonObject();
		answer.add("list", list);
		call.json(answer);
	}

	/** {"list": [{"id", "name", "num"}]}, empty for an unknown group. */
	private void entries(Call call) throws Exception {
		JsonArray list = new JsonArray();
		for (JsonElement e : groups) {
			if (e.getAsJsonObject().get("id").getAsString().equals(call.param("groupid"))) {
				for (JsonElement x : e.getAsJsonObject().getAsJsonArray("entries")) {
					JsonObject item = new JsonObject();
					item.add("id", x.getAsJsonObject().get("id"));
					item.add("name", x.getAsJsonObject().get("name"));
					item.add("num", x.getAsJsonObject().get("num"));
					list.add(item);
				}
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("list", list);
		call.json(answer);
	}

	/** {"id", "name", "imgurl", "num", "num2", "url", "detail"}, or {"errormsg"} for an unknown id. */
	private void entry(Call call) throws Exception {
		for (JsonElement e : groups) {
			for (JsonElement x : e.getAsJsonObject().getAsJsonArray("entries")) {
				if (x.getAsJsonObject().get("id").getAsString().equals(call.param("id"))) {
					call.json(x);
					return;
				}
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("errormsg", "没有该条目");
		call.json(answer);
	}
}
