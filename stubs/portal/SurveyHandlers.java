// Stand-in replacement of the app's portal server: the online survey paths.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * WSDC/OnlineSurveyList.jsp (OnlineParserJson.parserOnline), OnlineSurveyDetail.jsp and
 * OnlineSurveyResult.jsp (parserOnlineDetail) and OnlineSurveySubmit.jsp (parserOnlineSubmit),
 * from data/survey.json. Each answer sheet sent adds one to the total of every question and one
 * to the count of every option chosen.
 */
public class SurveyHandlers implements Part {

	private final List<JsonObject> surveys = new ArrayList<JsonObject>();

	@Override
	public void register(PortalServer s) {
		for (JsonElement e : PortalServer.data("survey.json").getAsJsonArray("surveys")) {
			surveys.add(e.getAsJsonObject());
		}
		s.on("WSDC/OnlineSurveyList.jsp", this::list);
		s.on("WSDC/OnlineSurveyDetail.jsp", call -> questions(call, false));
		s.on("WSDC/OnlineSurveySubmit.jsp", this::submit);
		s.on("WSDC/OnlineSurveyResult.jsp", call -> questions(call, true));
	}

	private synchronized JsonObject survey(String id) {
		for (JsonObject o : surveys) {
			if (Json.field(o, "surveyID").equals(id)) {
				return o;
			}
		}
		return null;
	}

	/**
	 * The paging of OpinionHandlers.page. {"key", "info": [{"surveyID", "titleStr", "startTime",
	 * "endTime", "surveyState", "orderid", "topid", "time"}]}
	 */
	private void list(Call call) throws Exception {
		JsonArray info = new JsonArray();
		JsonArray all = new JsonArray();
		synchronized (this) {
			for (JsonObject o : OpinionHandlers.page(call, surveys)) {
				info.add(Json.copy(o, "surveyID", "titleStr", "startTime", "endTime", "surveyState", "orderid", "topid", "time"));
			}
			for (JsonObject o : surveys) {
				all.add(Json.copy(o, "surveyID", "titleStr", "startTime", "endTime", "surveyState", "orderid", "topid", "time"));
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("key", PortalServer.stamp(all));
		answer.add("info", info);
		call.json(answer);
	}

	/**
	 * surveyid. [{"titieId", "titieName", "total", "type", "answerArray": [{"answerId",
	 * "answerTitle"}, with "answerNum" for the results]}]; [] for an unknown survey.
	 */
	private void questions(Call call, boolean counts) throws Exception {
		JsonArray out = new JsonArray();
		synchronized (this) {
			JsonObject s = survey(call.param("surveyid").trim());
			if (s != null) {
				for (JsonElement e : s.getAsJsonArray("questions")) {
					JsonObject q = e.getAsJsonObject();
					JsonObject item = Json.copy(q, "titieId", "titieName", "total", "type");
					JsonArray answers = new JsonArray();
					for (JsonElement a : q.getAsJsonArray("answers")) {
						answers.add(counts ? Json.copy(a.getAsJsonObject(), "answerId", "answerTitle", "answerNum")
								: Json.copy(a.getAsJsonObject(), "answerId", "answerTitle"));
					}
					item.add("answerArray", answers);
					out.add(item);
				}
			}
		}
		call.json(out);
	}

	/**
	 * Posted: result, the answer sheet {"surveyID", "answers": [{"titleId", "answerId"}]} where
	 * answerId is one option of a single-choice question or the options of a multiple-choice one
	 * joined by ",". Every question needs an answer. {"result": "success", "message"} or
	 * {"result": "false", "message"}.
	 */
	private void submit(Call call) throws Exception {
		String error = null;
		synchronized (this) {
			JsonObject sheet;
			try {
				sheet = JsonParser.parseString(call.param("result")).getAsJsonObject();
			} catch (RuntimeException e) {
				sheet = new JsonObject();
			}
			JsonObject s = survey(Json.field(sheet, "surveyID"));
			Map<String, Set<String>> chosen = new HashMap<String, Set<String>>();
			if (sheet.has("answers") && sheet.get("answers").isJsonArray()) {
				for (JsonElement e : sheet.getAsJsonArray("answers")) {
					JsonObject a = e.getAsJsonObject();
					Set<String> ids = new LinkedHashSet<String>();
					for (String id : Json.field(a, "answerId").split(",")) {
						if (!id.trim().isEmpty()) {
							ids.add(id.trim());
						}
					}
					chosen.put(Json.field(a, "titleId"), ids);
				}
			}
			if (s == null) {
				error = "没有这个调查";
			} else if (!"1".equals(Json.field(s, "surveyState"))) {
				error = "该调查已结束";
			} else {
				for (JsonElement e : s.getAsJsonArray("questions")) {
					JsonObject q = e.getAsJsonObject();
					Set<String> ids = chosen.get(Json.field(q, "titieId"));
					Set<String> options = new LinkedHashSet<String>();
					for (JsonElement a : q.getAsJsonArray("answers")) {
						options.add(Json.field(a.getAsJsonObject(), "answerId"));
					}
					if (ids == null || ids.isEmpty() || !options.containsAll(ids)
							|| ("1".equals(Json.field(q, "type")) && ids.size() != 1)) {
						error = "请选择：" + Json.field(q, "titieName");
						break;
					}
				}
			}
			if (error == null) {
				for (JsonElement e : s.getAsJsonArray("questions")) {
					JsonObject q = e.getAsJsonObject();
					Set<String> ids = chosen.get(Json.field(q, "titieId"));
					q.addProperty("total", String.valueOf(Json.number(Json.field(q, "total")) + 1));
					for (JsonElement a : q.getAsJsonArray("answers")) {
						JsonObject option = a.getAsJsonObject();
						if (ids.contains(Json.field(option, "answerId"))) {
							option.addProperty("answerNum", String.valueOf(Json.number(Json.field(option, "answerNum")) + 1));
						}
					}
				}
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("result", error == null ? "success" : "false");
		answer.addProperty("message", error == null ? "提交成功" : error);
		call.json(answer);
	}
}
