// Stand-in replacement of the app's portal server: the housing fund and social insurance queries.
package portal;

import static portal.Json.copy;
import static portal.Json.field;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * GJJCX/GJJCX.jsp finds a fund account by its account name and password; GJJZH.jsp pages that
 * account's history and GJJDKZH.jsp its loan's repayments (by account and account or loan id, 10
 * rows a page, the page after the row whose id is history_id); SBCX/SBCX.jsp finds an insured
 * person by card or id number and password. Records come from data/funds.json; no match answers
 * an errorCode and errorMsg.
 */
public class FundsHandlers implements Part {

	static final int PAGE = 10;

	private JsonArray funds;
	private JsonArray insured;

	@Override
	public void register(PortalServer s) {
		JsonObject data = PortalServer.data("funds.json");
		funds = data.getAsJsonArray("funds");
		insured = data.getAsJsonArray("shebao");
		s.on("GJJCX/GJJCX.jsp", this::fund);
		s.on("GJJCX/GJJZH.jsp", this::account);
		s.on("GJJCX/GJJDKZH.jsp", this::loan);
		s.on("SBCX/SBCX.jsp", this::insurance);
	}

	private static JsonObject none(String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("errorCode", "1");
		answer.addProperty("errorMsg", message);
		return answer;
	}

	/** The record whose key1 equals value1 and key2 equals value2 (both non-empty), or null. */
	private JsonObject find(String key1, String value1, String key2, String value2) {
		if (value1.isEmpty() || value2.isEmpty()) {
			return null;
		}
		for (JsonElement e : funds) {
			JsonObject f = e.getAsJsonObject();
			if (value1.equals(field(f, key1)) && value2.equals(field(f, key2))) {
				return f;
			}
		}
		return null;
	}

	/** The rows after the one with id after (all rows for ""), at most PAGE of them. */
	static JsonArray page(JsonArray rows, String after) {
		int start = 0;
		if (!after.isEmpty()) {
			start = rows.size();
			for (int i = 0; i < rows.size(); i++) {
				if (after.equals(field(rows.get(i).getAsJsonObject(), "id"))) {
					start = i + 1;
				}
			}
		}
		JsonArray out = new JsonArray();
		for (int i = start; i < rows.size() && i < start + PAGE; i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	private void fund(Call call) throws Exception {
		JsonObject f = find("account", call.param("account").trim(), "password", call.param("password").trim());
		if (f == null) {
			call.json(none("账号或密码错误"));
			return;
		}
		call.json(copy(f, "from", "name", "number", "pfa_balance", "loan_balance", "pfa_id", "loan_id"));
	}

	private void account(Call call) throws Exception {
		JsonObject f = find("account", call.param("account"), "pfa_id", call.param("pfa_id"));
		if (f == null) {
			call.json(none("未找到该公积金账户"));
			return;
		}
		JsonObject answer = copy(f, "from");
		answer.addProperty("number", field(f, "account"));
		answer.addProperty("balance", field(f, "pfa_balance"));
		answer.add("history", page(f.getAsJsonArray("history"), call.param("history_id")));
		call.json(answer);
	}

	private void loan(Call call) throws Exception {
		JsonObject f = find("account", call.param("account"), "loan_id", call.param("loan_id"));
		if (f == null) {
			call.json(none("未找到该公积金贷款"));
			return;
		}
		JsonObject answer = copy(f, "from", "loanamount", "deadline", "lastrepay");
		answer.addProperty("principal", field(f, "loan_balance"));
		answer.add("history", page(f.getAsJsonArray("loanhistory"), call.param("history_id")));
		call.json(answer);
	}

	private void insurance(Call call) throws Exception {
		String account = call.param("account").trim();
		String password = call.param("password").trim();
		for (JsonElement e : insured) {
			JsonObject p = e.getAsJsonObject();
			boolean mine = !account.isEmpty() && (account.equals(field(p, "labornumber")) || account.equals(field(p, "number")));
			if (mine && password.equals(field(p, "password"))) {
				call.json(copy(p, "from", "name", "labornumber", "number", "unit", "state", "month", "endowment", "medical",
						"unemployment", "injury", "birth"));
				return;
			}
		}
		call.json(none("未查询到参保信息，请核对卡号和密码"));
	}
}
