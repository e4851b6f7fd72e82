/*
 * Exercises the weather feature under Robolectric. It covers the weather home hosted by
 * WrapFragmentActivity with one pager page per chosen city, and the city picker WeatherAddCity
 * with its search list and grid of chosen cities. It also covers the JSON parser WeatherParserJson
 * and WeatherCharacterParser, which turns Chinese names into pinyin for the letter sort. Helpers
 * open the home screen, find a city's WeatherWhichCity child fragment through its "cityInfo"
 * argument and read row texts from its list adapter. Loading is asynchronous, so the tests wait
 * for a page's rows before asserting.
 */
package com.eldero.android.base.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.weather.activity.WeatherAddCity;
import com.eldero.android.base.weather.activity.WeatherHome;
import com.eldero.android.base.weather.activity.WeatherWhichCity;
import com.eldero.android.base.weather.adapter.WeatherWhichCityAdapter;
import com.eldero.android.base.weather.model.WeatherCityEntity;
import com.eldero.android.base.weather.model.WeatherDbManager;
import com.eldero.android.base.weather.model.WeatherEntity;
import com.eldero.android.base.weather.model.WeatherParserJson;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.httpRequest.HttpUtil;

/** Issue 7, jobs 1 and 2: the weather pages of my cities, and choosing cities. */
public class WeatherJobsTest extends PortalTestCase {

	/**
	 * Type 6 with this bundle makes WrapFragmentActivity put WeatherHome in main_fram, which
	 * home() relies on when it casts.
	 */
	private static WrapFragmentActivity openWeather() {
		Bundle bundle = new Bundle();
		bundle.putString("resourceid", "110");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
				.putExtra("type", 6).putExtra("bundle", bundle);
		return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
	}

	private static WeatherHome home(WrapFragmentActivity page) {
		return (WeatherHome) page.getSupportFragmentManager().findFragmentById(R.id.main_fram);
	}

	/**
	 * Returns null while the pager has not yet made that city's page, which is why the waits call
	 * it repeatedly. The instanceof test also passes over any null entry in the fragment list.
	 */
	private static WeatherWhichCity cityPage(WeatherHome home, String cityid) throws Exception {
		for (Fragment f : home.getChildFragmentManager().getFragments()) {
			if (f instanceof WeatherWhichCity && cityid.equals(
					((WeatherCityEntity) f.getArguments().getParcelable("cityInfo")).getCityid())) {
				return (WeatherWhichCity) f;
			}
		}
		return null;
	}

	/**
	 * Can be null before the page's list has an adapter; the waits below test for that.
	 */
	private static ListAdapter rows(WeatherWhichCity page) {
		ListView list = (ListView) page.getView().findViewById(R.id.pulllist);
		return list.getAdapter();
	}

	/**
	 * Builds a fresh row view with no convertView or parent and reads one TextView from it.
	 * Position 0 is the refresh header.
	 */
	private static String text(ListAdapter adapter, int position, int id) {
		return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
	}

	@Test
	public void weatherPagesShowMyCitiesDefaultFirstAndRefresh() throws Exception {
		WeatherCityEntity beijing = new WeatherCityEntity();
		beijing.setCityid("101010100");
		beijing.setCityName("北京");
		new WeatherDbManager(RuntimeEnvironment.getApplication()).getMyCitys();
		// Beijing is saved before the screen opens, so the pager holds two pages: the default city
		// named in the title, and Beijing.
		new WeatherDbManager(RuntimeEnvironment.getApplication()).insertCity2db(beijing);

		WrapFragmentActivity page = openWeather();
		final WeatherHome home = home(page);
		assertEquals("南京天气", ((TextView) page.findViewById(R.id.weather_title)).getText().toString());
		assertEquals(2, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());
		waitFor(() -> cityPage(home, "101190101") != null && rows(cityPage(home, "101190101")) != null);
		WeatherWhichCity nanjing = cityPage(home, "101190101");
		ListAdapter first = rows(nanjing);
		// the list's first row is the refresh header; then now, 3 coming days, air, 3 indexes
		assertEquals(1 + 1 + 3 + 1 + 3, first.getCount());
		// Positions from the layout above: 0 header, 1 now, 2 to 4 the coming days, 5 air, 6 to 8
		// indexes. So row 2 is the first coming day and row 6 the first index.
		assertEquals("8℃", text(first, 1, R.id.which_temp));
		assertEquals("多云 4℃~11℃ 微风", text(first, 2, R.id.row_text));
		assertEquals("穿衣指数 较冷", text(first, 6, R.id.row_title));

		// A refresh gives the list a new adapter object, so a different instance, not changed
		// contents, shows that the reload happened.
		nanjing.onRefresh();
		waitFor(() -> rows(cityPage(home, "101190101")) != first);
		assertNotSame(first, rows(cityPage(home, "101190101")));
	}

	@Test
	public void citiesAreListedFilteredAddedAndOpened() throws Exception {
		WrapFragmentActivity page = openWeather();
		final ViewPager pager = (ViewPager) page.findViewById(R.id.pager);
		page.findViewById(R.id.weather_title).performClick();
		// The picker's intent is taken from the shadow rather than launched, then built into an
		// activity by hand.
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(WeatherAddCity.class.getName(), next.getComponent().getClassName());
		WeatherAddCity cities = Robolectric.buildActivity(WeatherAddCity.class, next).setup().get();
		final EditText search = (EditText) cities.findViewById(R.id.search_et);
		final ListView list = (ListView) cities.findViewById(R.id.city_list);

		// typed text matches the spelling, the acronym or a part of the name; sorted by letter
		waitFor(() -> {
			search.setText("s");
			return list.getAdapter().getCount() == 3;
		});
		assertEquals(names(list), "[上海, 苏州, 厦门]");
		// "cq" matches 重庆 through the initials of its spelling, and "京" matches 北京 and 南京 through
		// part of the name.
		search.setText("cq");
		assertEquals(names(list), "[重庆]");
		search.setText("京");
		assertEquals(names(list), "[北京, 南京]");

		// Picking 北京, the first "京" match, adds it to the grid of chosen cities and a page to the
		// weather pager, which both then hold two cities.
		list.performItemClick(null, 0, 0);
		// Runs the work the click posted to the main looper before the counts are read.
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = (GridView) cities.findViewById(R.id.city_grid);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(2, pager.getAdapter().getCount());

		search.setText("京");
		// Picking 北京 again adds nothing; it only shows the already-added toast.
		list.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("此城市已添加过", ShadowToast.getTextOfLatestToast());
		assertEquals(2, grid.getAdapter().getCount());
		// the "+" icon of a row adds that city too, and a page for it
		search.setText("s");
		// Builds the row of 上海, the first "s" match, and clicks its add icon directly.
		list.getAdapter().getView(0, null, list).findViewById(R.id.item_add).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(3, pager.getAdapter().getCount());

		// The grid's second city, 北京, closes the picker and turns the weather pager to index 1, so
		// grid order and pager order agree.
		grid.performItemClick(null, 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cities.isFinishing());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("北京", ((WeatherCityEntity) grid.getAdapter().getItem(1)).getCityName());
	}

	/**
	 * Lists the adapter's current city names in order, formatted by List.toString, for example
	 * "[北京, 南京]".
	 */
	private static String names(ListView list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((WeatherCityEntity) list.getAdapter().getItem(i)).getCityName());
		}
		return names.toString();
	}

	/** The rules the weather page rests on: each block of the answer, a missing block, no data. */
	@Test
	public void weatherAnswerIsReadBlockByBlock() throws Exception {
		WeatherParserJson parser = new WeatherParserJson(RuntimeEnvironment.getApplication());
		String base = "http://203.0.113.10/jmportal/interfaces/weather.do?citycode=";
		// HttpUtil.getRequest fetches the raw answer for each city code. The three codes give a
		// full answer, one without the air block and one without current weather.
		WeatherEntity nanjing = parser.parserWeather(HttpUtil.getRequest(base + "101190101"), "101190101");
		// Nanjing's pm in the current weather and pm25 in the air block both read 30.
		assertEquals("30", nanjing.getSkEntity().getPm());
		assertTrue(nanjing.isHasAirindex());
		assertEquals("30", nanjing.getAirIndexEntity().getPm25());
		assertEquals(3, nanjing.getFutureEntities().size());
		assertEquals("星期五", nanjing.getFutureEntities().get(0).getWeek());
		assertEquals("较冷", nanjing.getIndexEntities().get(0).getZs());

		WeatherEntity shanghai = parser.parserWeather(HttpUtil.getRequest(base + "101020100"), "101020100");
		// With no air block the flag is false and the air entity stays null, while the three
		// indexes are still read.
		assertFalse(shanghai.isHasAirindex());
		assertNull(shanghai.getAirIndexEntity());
		assertEquals(3, shanghai.getIndexEntities().size());

		WeatherEntity qingdao = parser.parserWeather(HttpUtil.getRequest(base + "101120201"), "101120201");
		// Without a current-weather block the sk entity stays null.
		assertNull(qingdao.getSkEntity());
		// a page without current weather is one row that asks to load again
		assertEquals(1, new WeatherWhichCityAdapter(Robolectric.buildActivity(WrapFragmentActivity.class).get(),
				qingdao, null).getCount());
	}

	/** The letter sort's spelling: whole spelling of each character, other characters kept. */
	@Test
	public void spellingOfCityNames() {
		WeatherCharacterParser parser = WeatherCharacterParser.getInstance();
		assertEquals("nanjing", parser.getSelling("南京"));
		assertEquals("suzhou2", parser.getSelling("苏州2"));
		// A null name gives null back instead of throwing.
		assertNull(parser.getSelling(null));
	}
}
