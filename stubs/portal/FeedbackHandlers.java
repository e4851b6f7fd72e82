// Stand-in replacement of the app's portal server: the feedback paths of the settings part.
package portal;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * feedback/uploadfeed.do keeps a feedback that the app sends; feedback/list.do pages a device's
 * feedback, newest first. Records start from data/feedback.json. A device is told apart by its
 * uuid; a device that reports no id sends "" (in a form) or "null" (in a query), taken as one.
 */
public class FeedbackHandlers implements Part {

	private final List<Map<String, String>> feedback = new ArrayList<Map<String, String>>();

	@Override
	public void register(PortalServer s) {
		for (JsonElement e : PortalServer.data("feedback.json").getAsJsonArray("feedback")) {
			feedback.add(Json.strings(e.getAsJsonObject()));
		}
		s.on("feedback/uploadfeed.do", this::upload);
		s.on("feedback/list.do", this::list);
	}

	private void upload(Call call) throws Exception {
		JsonObject answer = new JsonObject();
		String content = call.param("content").trim();
		if (content.isEmpty()) {
			answer.addProperty("result", "false");
			answer.addProperty("errormsg", "反馈内容不能为空");
			call.json(answer);
			return;
		}
		synchronized (feedback) {
			long time = System.currentTimeMillis();
			for (Map<String, String> r : feedback) {
				time = Math.max(time, Long.parseLong(r.get("createtime")) + 1);
			}
			Map<String, String> record = new LinkedHashMap<String, String>();
			record.put("iid", String.valueOf(feedback.size() + 1));
			record.put("siteid", call.param("siteid"));
			record.put("uuid", Call.noNull(call.param("uuid")));
			record.put("loginname", call.param("loginname"));
			record.put("content", content);
			record.put("contact", call.param("contact"));
			record.put("createtime", String.valueOf(time));
			feedback.add(record);
		}
		answer.addProperty("result", "true");
		answer.addProperty("errormsg", "感谢您的反馈");
		call.json(answer);
	}

	/** sendtime "" gives the newest page; otherwise the page older than that create time. */
	private void list(Call call) throws Exception {
		String uuid = Call.noNull(call.param("uuid"));
		String sendtime = call.param("sendtime").trim();
		long before = sendtime.isEmpty() ? Long.MAX_VALUE : Long.parseLong(sendtime);
		int page = call.intParam("page", 10);
		List<Map<String, String>> mine = new ArrayList<Map<String, String>>();
		synchronized (feedback) {
			for (Map<String, String> r : feedback) {
				if (uuid.equals(r.get("uuid")) && Long.parseLong(r.get("createtime")) < before) {
					mine.add(r);
				}
			}
		}
		mine.sort((a, b) -> Long.compare(Long.parseLong(b.get("createtime")), Long.parseLong(a.get("createtime"))));
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : mine.subList(0, Math.min(page, mine.size()))) {
			Map<String, String> item = new LinkedHashMap<String, String>();
			item.put("iid", r.get("iid"));
			item.put("siteid", r.get("siteid"));
			item.put("content", r.get("content"));
			item.put("contact", r.get("contact"));
			item.put("createtime", r.get("createtime"));
			out.add(item);
		}
		Map<String, Object> answer = new LinkedHashMap<String, Object>();
		answer.put("infolist", out);
		call.json(answer);
	}
}
