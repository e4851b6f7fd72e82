// Stand-in replacement of the app's portal server: the weather and map paths.
package portal;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * weather.do (WeatherParserJson.parserWeather) and area.do (parserCity) from data/weather.json,
 * and the coordinate conversion geoconv/v1/ that LocationChange asks for.
 */
public class WeatherHandlers implements Part {

	private JsonObject data;

	@Override
	public void register(PortalServer s) {
		data = PortalServer.data("weather.json");
		s.on("weather.do", this::weather);
		s.on("area.do", this::area);
		s.on("geoconv/v1/", this::geoconv);
	}

	/**
	 * {"resultcode": "200", "result": {"sk", "airindex", "index", "future"}} for the city of
	 * "citycode" (or, failing that, named "cityname"); {"resultcode": "202", "reason"} for a city
	 * the data holds no weather of.
	 */
	private void weather(Call call) throws Exception {
		JsonObject weather = data.getAsJsonObject("weather");
		String cityid = call.param("citycode");
		if (!weather.has(cityid)) {
			for (JsonElement c : data.getAsJsonArray("cities")) {
				if (c.getAsJsonObject().get("cityname").getAsString().equals(call.param("cityname"))) {
					cityid = c.getAsJsonObject().get("cityid").getAsString();
				}
			}
		}
		JsonObject answer = new JsonObject();
		if (weather.has(cityid)) {
			answer.addProperty("resultcode", "200");
			answer.addProperty("reason", "successed!");
			answer.add("result", weather.get(cityid));
		} else {
			answer.addProperty("resultcode", "202");
			answer.addProperty("reason", "暂无该城市天气");
			answer.add("result", null);
		}
		call.json(answer);
	}

	/**
	 * {"flag", "citys": [{"cityid", "cityname", "firstletter", "acronym", "state"}]}; "citys" is
	 * left out when the app's "flag" already names the current list.
	 */
	private void area(Call call) throws Exception {
		JsonArray cities = data.getAsJsonArray("cities");
		String flag = PortalServer.stamp(cities);
		JsonObject answer = new JsonObject();
		answer.addProperty("flag", flag);
		if (!flag.equals(call.param("flag"))) {
			answer.add("citys", cities);
		}
		call.json(answer);
	}

	/**
	 * "coords" = "lng,lat", a GPS (WGS-84) point as LocationChange sends it (from=1, to=5):
	 * answers {"result": [{"x": lng, "y": lat}]}, the point in Baidu's coordinates (BD-09).
	 */
	private void geoconv(Call call) throws Exception {
		// Only "coords" is read here: "from" and "to" are ignored, so every call converts WGS-84
		// to BD-09, and just one point can be given. Baidu's geoconv honours "from" and "to", and
		// it takes several points separated by semicolons.
		String[] xy = call.param("coords").split(",");
		double[] gcj = wgsToGcj(Double.parseDouble(xy[0].trim()), Double.parseDouble(xy[1].trim()));
		double[] bd = gcjToBd(gcj[0], gcj[1]);
		JsonObject point = new JsonObject();
		point.addProperty("x", bd[0]);
		point.addProperty("y", bd[1]);
		JsonArray result = new JsonArray();
		result.add(point);
		// The answer holds only "result". Baidu's geoconv also returns a "status" code, which is 0
		// on success.
		JsonObject answer = new JsonObject();
		answer.add("result", result);
		call.json(answer);
	}

	private static final double A = 6378245.0;
	private static final double EE = 0.00669342162296594323;

	/** WGS-84 to GCJ-02 (the offset used by maps of China); points outside China stay. */
	static double[] wgsToGcj(double lng, double lat) {
		if (lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271) {
			return new double[] { lng, lat };
		}
		double dLat = offsetLat(lng - 105.0, lat - 35.0);
		double dLng = offsetLng(lng - 105.0, lat - 35.0);
		double radLat = lat / 180.0 * Math.PI;
		double magic = Math.sin(radLat);
		magic = 1 - EE * magic * magic;
		double sqrtMagic = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * Math.PI);
		dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * Math.PI);
		return new double[] { lng + dLng, lat + dLat };
	}

	/** GCJ-02 to BD-09. */
	static double[] gcjToBd(double lng, double lat) {
		double xPi = Math.PI * 3000.0 / 180.0;
		double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * xPi);
		double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * xPi);
		return new double[] { z * Math.cos(theta) + 0.0065, z * Math.sin(theta) + 0.006 };
	}

	private static double offsetLat(double x, double y) {
		double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
		r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		r += (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0;
		r += (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		return r;
	}

	private static double offsetLng(double x, double y) {
		double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
		r += (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0;
		r += (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0;
		r += (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		return r;
	}
}
