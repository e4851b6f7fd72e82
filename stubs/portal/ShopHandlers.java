// Stand-in replacement of the app's portal server: the shop (goods, addresses, orders).
package portal;

import static portal.Json.field;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The paths below base/shop/: colapi.jsp gives the choices of the goods list; listapi.jsp pages
 * the goods of a class and place (the first choice of each means all) in a sort order; goods.jsp
 * is the web page of one article. address.jsp lists a user's addresses, newaddress.jsp adds one
 * (a user's first is the default), deladdress.jsp deletes one (the next becomes the default),
 * defaultaddress.jsp makes one the default.
 * submitpay.jsp takes an order when its token, article, total (unit price times number) and
 * address hold; paylist.jsp pages a user's orders, newest first, before lasttime; delpay.jsp
 * cancels an unpaid order. Goods come from data/shop.json; addresses and orders are kept in
 * memory, by user id.
 */
public class ShopHandlers implements Part {

	private JsonObject data;
	private final List<JsonObject> goods = new ArrayList<JsonObject>();
	private final Map<String, List<JsonObject>> addresses = new HashMap<String, List<JsonObject>>();
	private final Map<String, List<JsonObject>> orders = new HashMap<String, List<JsonObject>>();
	private int addressCount;
	private int orderCount;
	private long lastOrderTime;

	@Override
	public void register(PortalServer s) {
		data = PortalServer.data("shop.json");
		for (JsonElement e : data.getAsJsonArray("goods")) {
			goods.add(e.getAsJsonObject());
		}
		s.on("base/shop/colapi.jsp", this::choices);
		s.on("base/shop/listapi.jsp", this::list);
		s.on("base/shop/goods.jsp", this::page);
		s.on("base/shop/address.jsp", this::addressList);
		s.on("base/shop/newaddress.jsp", this::addAddress);
		s.on("base/shop/deladdress.jsp", this::deleteAddress);
		s.on("base/shop/defaultaddress.jsp", this::defaultAddress);
		s.on("base/shop/submitpay.jsp", this::submit);
		s.on("base/shop/paylist.jsp", this::orderList);
		s.on("base/shop/delpay.jsp", this::cancel);
	}

	private static JsonObject result(boolean success, String message) {
		JsonObject answer = new JsonObject();
		answer.addProperty("result", success ? "success" : "fail");
		answer.addProperty("message", message);
		return answer;
	}

	private static JsonObject list(List<JsonObject> rows) {
		JsonArray array = new JsonArray();
		for (JsonObject row : rows) {
			array.add(row);
		}
		JsonObject answer = new JsonObject();
		answer.add("infolist", array);
		return answer;
	}

	private JsonObject article(String id) {
		for (JsonObject g : goods) {
			if (field(g, "id").equals(id)) {
				return g;
			}
		}
		return null;
	}

	private void choices(Call call) throws Exception {
		JsonObject answer = new JsonObject();
		for (String key : new String[] { "classify", "place", "order" }) {
			answer.add(key, data.getAsJsonArray(key));
		}
		call.json(answer);
	}

	/** The goods of a class and place; the first choice of each list means any. */
	private void list(Call call) throws Exception {
		String classify = call.param("classify");
		String place = call.param("place");
		String all = data.getAsJsonArray("classify").get(0).getAsString();
		String anywhere = data.getAsJsonArray("place").get(0).getAsString();
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject g : goods) {
			if ((classify.isEmpty() || classify.equals(all) || classify.equals(field(g, "classify")))
					&& (place.isEmpty() || place.equals(anywhere) || place.equals(field(g, "place")))) {
				found.add(g);
			}
		}
		JsonArray orderNames = data.getAsJsonArray("order");
		String order = call.param("order");
		Comparator<JsonObject> byPrice = Comparator.comparing(g -> new BigDecimal(field(g, "price")));
		if (order.equals(orderNames.get(1).getAsString())) {
			found.sort(byPrice);
		} else if (order.equals(orderNames.get(2).getAsString())) {
			found.sort(byPrice.reversed());
		} else if (order.equals(orderNames.get(3).getAsString())) {
			found.sort(Comparator.comparing((JsonObject g) -> Integer.parseInt(field(g, "number"))).reversed());
		}
		int size = Math.max(1, call.intParam("pagesize", 15));
		int from = Math.max(0, call.intParam("pagenum", 1) - 1) * size;
		call.json(list(found.subList(Math.min(from, found.size()), Math.min(from + size, found.size()))));
	}

	private void page(Call call) throws Exception {
		JsonObject g = article(call.param("id"));
		if (g == null) {
			call.status(404, "no such article");
			return;
		}
		call.html("<html><head><meta charset='utf-8'><title>" + field(g, "title") + "</title></head><body><h3>"
				+ field(g, "title") + "</h3><img src='" + field(g, "picture") + "' width='100%'/><p>" + field(g, "subtext")
				+ "</p><p>规格：" + field(g, "standard") + "　价格：¥" + field(g, "price") + "</p><p>" + field(g, "content")
				+ "</p></body></html>");
	}

	private void addressList(Call call) throws Exception {
		synchronized (addresses) {
			List<JsonObject> mine = addresses.get(call.param("username"));
			call.json(list(mine == null ? new ArrayList<JsonObject>() : mine));
		}
	}

	private void addAddress(Call call) throws Exception {
		String user = call.param("userid").trim();
		if (user.isEmpty()) {
			call.json(result(false, "请先登录"));
			return;
		}
		String place = (call.param("province") + call.param("city") + call.param("dc") + call.param("place")).trim();
		String[] needed = { call.param("name").trim(), call.param("phone").trim(), place, call.param("postcode").trim() };
		for (String value : needed) {
			if (value.isEmpty()) {
				call.json(result(false, "请输入所有信息！"));
				return;
			}
		}
		synchronized (addresses) {
			List<JsonObject> mine = addresses.computeIfAbsent(user, k -> new ArrayList<JsonObject>());
			JsonObject a = new JsonObject();
			a.addProperty("id", String.valueOf(++addressCount));
			a.addProperty("name", needed[0]);
			a.addProperty("phone", needed[1]);
			a.addProperty("place", needed[2]);
			a.addProperty("postcode", needed[3]);
			a.addProperty("default", mine.isEmpty() ? "1" : "0");
			mine.add(a);
		}
		call.json(result(true, "添加成功"));
	}

	private void deleteAddress(Call call) throws Exception {
		synchronized (addresses) {
			List<JsonObject> mine = addresses.get(call.param("userid"));
			JsonObject gone = null;
			for (JsonObject a : mine == null ? new ArrayList<JsonObject>() : mine) {
				if (field(a, "id").equals(call.param("id"))) {
					gone = a;
				}
			}
			if (gone == null) {
				call.json(result(false, "该地址不存在"));
				return;
			}
			mine.remove(gone);
			if ("1".equals(field(gone, "default")) && !mine.isEmpty()) {
				mine.get(0).addProperty("default", "1");
			}
		}
		call.json(result(true, "删除成功"));
	}

	private void defaultAddress(Call call) throws Exception {
		synchronized (addresses) {
			List<JsonObject> mine = addresses.get(call.param("userid"));
			boolean found = false;
			for (JsonObject a : mine == null ? new ArrayList<JsonObject>() : mine) {
				found |= field(a, "id").equals(call.param("id"));
			}
			if (!found) {
				call.json(result(false, "该地址不存在"));
				return;
			}
			for (JsonObject a : mine) {
				a.addProperty("default", field(a, "id").equals(call.param("id")) ? "1" : "0");
			}
		}
		call.json(result(true, "设置成功"));
	}

	private void submit(Call call) throws Exception {
		String user = call.param("userid").trim();
		String id = call.param("id");
		String number = call.param("number");
		String allprice = call.param("allprice");
		String token = LeaderBoxHandlers.md5(id + number + allprice + call.param("userid") + call.param("currenttime")
				+ "token");
		JsonObject g = article(id);
		int count = call.intParam("number", 0);
		if (user.isEmpty()) {
			call.json(result(false, "请先登录"));
		} else if (!token.equals(call.param("token"))) {
			call.json(result(false, "订单校验失败"));
		} else if (g == null) {
			call.json(result(false, "该商品不存在"));
		} else if (count < 1) {
			call.json(result(false, "购买数量有误"));
		} else if (new BigDecimal(field(g, "price")).multiply(new BigDecimal(count))
				.subtract(new BigDecimal(allprice)).abs().compareTo(new BigDecimal("0.01")) >= 0) {
			call.json(result(false, "订单金额有误"));
		} else if (call.param("name").trim().isEmpty() || call.param("phone").trim().isEmpty()
				|| call.param("place").trim().isEmpty()) {
			call.json(result(false, "请先设置收货地址"));
		} else {
			JsonObject o = new JsonObject();
			synchronized (orders) {
				long time = Math.max(System.currentTimeMillis() / 1000, lastOrderTime + 1);
				lastOrderTime = time;
				o.addProperty("ordernumber", String.format("SP%d%04d", time, ++orderCount));
				o.addProperty("state", "未付款");
				o.addProperty("time", String.valueOf(time));
				for (String key : new String[] { "id", "title", "subtext", "standard", "price", "picture" }) {
					o.addProperty(key, field(g, key));
				}
				o.addProperty("number", String.valueOf(count));
				o.addProperty("allprice", new BigDecimal(allprice).setScale(2, RoundingMode.HALF_UP).toPlainString());
				for (String key : new String[] { "express", "name", "phone", "place", "fptt", "postcode" }) {
					o.addProperty(key, call.param(key));
				}
				orders.computeIfAbsent(user, k -> new ArrayList<JsonObject>()).add(o);
			}
			JsonObject answer = result(true, "提交成功");
			answer.addProperty("ordernumber", field(o, "ordernumber"));
			call.json(answer);
		}
	}

	/** A user's orders, newest first, older than lasttime when it is given. */
	private void orderList(Call call) throws Exception {
		String lasttime = call.param("lasttime").trim();
		long before = lasttime.isEmpty() ? Long.MAX_VALUE : Long.parseLong(lasttime);
		List<JsonObject> found = new ArrayList<JsonObject>();
		synchronized (orders) {
			List<JsonObject> mine = orders.get(call.param("userid"));
			for (JsonObject o : mine == null ? new ArrayList<JsonObject>() : mine) {
				if (Long.parseLong(field(o, "time")) < before) {
					found.add(0, o);
				}
			}
		}
		int size = Math.max(1, call.intParam("pagesize", 10));
		call.json(list(found.subList(0, Math.min(size, found.size()))));
	}

	private void cancel(Call call) throws Exception {
		String user = call.param("userid");
		String number = call.param("ordernumber");
		if (!LeaderBoxHandlers.md5(user + number + call.param("currenttime") + "token").equals(call.param("token"))) {
			call.json(result(false, "订单校验失败"));
			return;
		}
		synchronized (orders) {
			List<JsonObject> mine = orders.get(user);
			for (JsonObject o : mine == null ? new ArrayList<JsonObject>() : mine) {
				if (field(o, "ordernumber").equals(number)) {
					if (!"未付款".equals(field(o, "state"))) {
						call.json(result(false, "该订单不能取消"));
						return;
					}
					mine.remove(o);
					call.json(result(true, "取消订单成功"));
					return;
				}
			}
		}
		call.json(result(false, "该订单不存在"));
	}
}
