/*
 * Covers the settings reached from the home screen (font size, cache clearing, about page, help
 * guide), the brightness control, the feedback screen's list, sending and text editing, and the
 * demo left menu. Tests open screens by tapping home buttons, take the started intent and build
 * that activity from it. The demo test changes BaseConfig.LIST_TYPE and INFO_TYPE, which are
 * shared statics, so every test ends by setting them back.
 */
package com.eldero.android.application.control.activity.setting;

import static com.eldero.android.base.content.Steps.idle;
import static com.eldero.android.base.content.Steps.started;
import static com.eldero.android.base.infolist.ListSteps.centre;
import static com.eldero.android.application.control.activity.StartRun.swipeLeft;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.application.control.fragment.demo.DemoLeftFragment;
import com.eldero.android.application.model.entity.OpinionEntity;
import com.eldero.android.application.view.ChangeLightUtil;
import com.eldero.android.base.content.adapter.MyContentAdapter;
import com.eldero.android.base.infolist.ListSteps;
import com.eldero.android.base.infolist.fragment.InfoListFragment;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.Constant;

/** Issue 12: settings, brightness, feedback and the demo menu. */
public class SettingJobsTest extends PortalTestCase {

	/**
	 * The demo menu test leaves LIST_TYPE at "9"; restoring "5" and "1" after every test keeps
	 * that from reaching later tests.
	 */
	@After
	public void demoStyles() {
		BaseConfig.LIST_TYPE = "5";
		BaseConfig.INFO_TYPE = "1";
	}

	@Test
	public void settingsKeepFontClearCacheAboutAndHelp() throws Exception {
		HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
		// Both the button and the right menu entry must start the settings screen; the second
		// intent is the one built.
		home.findViewById(R.id.btn_setting).performClick();
		started(home, SettingActivity.class);
		home.findViewById(R.id.home_right_settings).performClick();
		Intent intent = started(home, SettingActivity.class);

		File cached = new File(Constant.SYSTEM_ARTICLEPATH, "page.html");
		// A 3 KB cache file makes the shown size end in "KB" and gives the clearing something to
		// delete.
		writeFile(cached, 3 * 1024);
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
		// The small font choice is kept as position 2 in the "weimenhu" preferences.
		settings.findViewById(R.id.xiao).performClick();
		assertEquals(2, settings.getSharedPreferences("weimenhu", 0).getInt("font_pos", -1));
		// The static is emptied so that only a new settings screen, reading the kept position, can
		// set it to "15px".
		MyContentAdapter.font_size = "";
		Robolectric.buildActivity(SettingActivity.class).setup();
		assertEquals("article pages take the kept size", "15px", MyContentAdapter.font_size);

		final TextView size = (TextView) settings.findViewById(R.id.cache_size);
		waitFor(() -> size.getText().toString().endsWith("KB"));
		settings.findViewById(R.id.relativeLayout_05).performClick();
		waitFor(() -> size.getText().length() == 0);
		assertFalse(cached.exists());
		// A second clear finds nothing left and reports the cache as empty in a toast.
		settings.findViewById(R.id.relativeLayout_05).performClick();
		assertEquals("缓存已清空", ShadowToast.getTextOfLatestToast());

		settings.findViewById(R.id.relativeLayout_06).performClick();
		Activity about = Robolectric.buildActivity(AboutUs.class, started(settings, AboutUs.class)).setup().get();
		assertEquals(about.getString(R.string.app_name), ((TextView) about.findViewById(R.id.about_app_name)).getText());
		// The about page shows the version set in BaseConfig, which the start tests keep at "1.4".
		assertTrue(((TextView) about.findViewById(R.id.about_version_code)).getText().toString().contains("1.4"));

		settings.findViewById(R.id.relativeLayout_07).performClick();
		Activity guide = Robolectric.buildActivity(HelpGuidActivity.class, started(settings, HelpGuidActivity.class))
				.setup().get();
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guidePages);
		// Jumps to the last page without animation, so one swipe goes past it.
		pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
		swipeLeft(pages);
		assertTrue("the guide closes back to the settings", guide.isFinishing());
		// Opened from settings, passing the guide only closes it; no home screen is started,
		// unlike on a first run.
		assertNull(shadowOf(guide).getNextStartedActivity());
	}

	@Test
	public void seekBarSetsBrightnessOfItsActivity() throws Exception {
		SettingActivity holder = Robolectric.buildActivity(SettingActivity.class).setup().get();
		SeekBar bar = new SeekBar(holder);
		bar.setMax(255);
		ChangeLightUtil light = new ChangeLightUtil(holder, bar);
		// The system value is set first, so the check reads 100 back into the bar.
		Settings.System.putInt(holder.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		light.screenBrightness_check();
		assertEquals(100, bar.getProgress());

		light.setScreenBritness(128);
		// 128 becomes the window's brightness as 128/255, about 0.502, and is also written to the
		// bar and the system setting.
		assertEquals(128 / 255f, holder.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(128, bar.getProgress());
		assertEquals(128, Settings.System.getInt(holder.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		light.setScreenBritness(3);
		// A low value is raised: 3 gives 10/255 as the window's brightness, not 3/255.
		assertEquals(10 / 255f, holder.getWindow().getAttributes().screenBrightness, 0.001f);
	}

	@Test
	public void feedbackListPagesAcceptsNewAndRefusesEmpty() throws Exception {
		HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
		home.findViewById(R.id.home_right_feedback).performClick();
		Activity opinion = Robolectric.buildActivity(Opinion.class, started(home, Opinion.class)).setup().get();
		final ListView list = (ListView) opinion.findViewById(R.id.infolist);
		// The first page holds LIST_COUNT rows; the last adapter row is the load-more footer, so
		// tapping it must add rows.
		waitFor(() -> rows(list) == BaseConfig.LIST_COUNT);
		ListAdapter adapter = list.getAdapter();
		adapter.getView(adapter.getCount() - 1, null, list).performClick(); // "load more"
		waitFor(() -> rows(list) > BaseConfig.LIST_COUNT);

		Thread.sleep(850); // taps closer together count as one
		((EditText) opinion.findViewById(R.id.et_opinion)).setText("希望增加夜间模式");
		((EditText) opinion.findViewById(R.id.et_contact)).setText("13900000000");
		opinion.findViewById(R.id.btn_submit).performClick();
		// The new feedback is the first row after the headers, and the input field is emptied once
		// it is sent.
		waitFor(() -> rows(list) > 0 && "希望增加夜间模式".equals(
				((OpinionEntity) list.getItemAtPosition(list.getHeaderViewsCount())).getVc_feedback()));
		assertEquals("", ((EditText) opinion.findViewById(R.id.et_opinion)).getText().toString());

		Thread.sleep(850);
		// Sending with an empty field shows the refusal toast instead.
		opinion.findViewById(R.id.btn_submit).performClick();
		assertEquals("您还没有输入内容", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void feedbackTakesWordsPastedBeforeOrOverOldText() throws Exception {
		HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
		home.findViewById(R.id.home_right_feedback).performClick();
		Activity opinion = Robolectric.buildActivity(Opinion.class, started(home, Opinion.class)).setup().get();
		EditText text = (EditText) opinion.findViewById(R.id.et_opinion);
		// Typed a character at a time, then words put before the text and over all of it must all
		// end up in the field.
		for (char typed : "ok, 不错".toCharArray()) {
			text.getText().append(String.valueOf(typed)); // typed one by one
		}
		text.setSelection(0);
		text.getText().insert(0, "希望");
		assertEquals("希望ok, 不错", text.getText().toString());
		text.setSelection(0, text.length());
		text.getText().replace(0, text.length(), "夜间");
		assertEquals("夜间", text.getText().toString());
	}

	@Test
	public void demoMenuOpensEachEntryInTheCentre() throws Exception {
		HomeSlideActivity home = Robolectric.buildActivity(HomeSlideActivity.class).setup().get();
		// commitNow puts the demo menu in place at once, so its entries can be found right after.
		home.getSupportFragmentManager().beginTransaction().replace(R.id.menu_fram, new DemoLeftFragment()).commitNow();
		idle(100);
		// a list entry shows the items of its column
		home.findViewById(R.id.infolist_rl1).performClick();
		idle(300);
		final InfoListFragment demoList = (InfoListFragment) centre(home);
		// The demo list loads its two items in the background.
		waitFor(() -> ListSteps.titles(demoList.list).equals(Arrays.asList("公园新增健身步道", "图书馆延长开放时间")));
		Object[][] entries = { { R.id.splash_one_rl, "splash.fragment.SplashFragment" },
				{ R.id.column_tab_rl, "classifyList.fragment.ClassifyTabFragment" },
				{ R.id.column_level_rl, "classifyList.fragment.ClassifyLevelFragment" },
				{ R.id.column_mult_rl, "classifyList.fragment.ClassifyMultFragment" },
				{ R.id.infolist_rl1, "infolist.fragment.InfoListFragment" },
				{ R.id.infolist_rl9, "infolist.fragment.InfoListFragment" },
				{ R.id.content_one_rl, "content.activity.ContentFragment" },
				{ R.id.content_four_rl, "pictureBrowse.PicBrowseFragment" },
				{ R.id.interaction_parise_rl, "praise.PariserDemoFragment" },
				{ R.id.interaction_comment_rl, "comment.activity.CommentListFragment" },
				{ R.id.interaction_microsina_rl, "microBlog.activity.MicroBlogWhich" },
				{ R.id.interaction_weather_rl, "weather.activity.WeatherHome" } };
		// For every entry the menu is reopened, the entry tapped, the centre must become that
		// class and the menu must close.
		for (Object[] entry : entries) {
			home.showMenu();
			home.findViewById((Integer) entry[0]).performClick();
			idle(300);
			assertEquals(Class.forName("com.eldero.android.base." + entry[1]), centre(home).getClass());
			assertFalse(home.findViewById(R.id.menu_fram).isShown());
		}
		// Opening the demo pages changes the shared list style to "9" and keeps the info style at
		// "1".
		assertEquals("9", BaseConfig.LIST_TYPE);
		assertEquals("1", BaseConfig.INFO_TYPE);
	}

	/** Rows of a list, without its header and footer. */
	private static int rows(ListView list) {
		// With 12 entries, one header and one footer, 10 rows are counted.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static void writeFile(File file, int bytes) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes that many zero bytes, creating the parent folders first.
			out.write(new byte[bytes]);
		}
	}
}
