package com.eldero.android.base.fact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.content.Steps;
import com.eldero.android.base.fact.activity.FactHomeFragment;
import com.eldero.android.base.fact.activity.FactLogin;
import com.eldero.android.base.fact.activity.FactMySelfWrapActivity;
import com.eldero.android.base.fact.activity.Fact_Content;
import com.eldero.android.base.fact.activity.Fact_Revelation;
import com.eldero.android.base.fact.model.FactEntity;
import com.eldero.android.base.fact.view.Fact_BitmapUtil;
import com.eldero.android.base.user.activity.UserPlatformLogin;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.injgl.jmportal.activity.R;

/** Issue 8: citizen reports — the public list, a report's page, sending a report, my reports. */
public class FactJobsTest extends PortalTestCase {

	private static void logIn(String id, String name) {
		UserInfoEntity user = new UserInfoEntity();
		user.setUserId(id);
		user.setUserName(name);
		user.setType("3");
		new UserDao(RuntimeEnvironment.getApplication()).insertUserInfo(user);
	}

	private static FactEntity row(ListView list, int i) {
		return (FactEntity) Steps.rows(list).getItem(i);
	}

	private static String page(WebView web) {
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void publicListPagesToTheEndAndOpensAReport() throws Exception {
		WrapFragmentActivity home = Steps.openChannel("6", "我要报料");
		final ListView list = (ListView) home.findViewById(R.id.revelation_infolist);
		waitFor(() -> list.getAdapter() != null && Steps.rows(list).getCount() == 10);
		assertEquals("我要报料", ((TextView) home.findViewById(R.id.top_title_txt)).getText().toString());
		View first = Steps.rows(list).getView(0, null, list);
		assertEquals(row(list, 0).getClassify(), ((TextView) first.findViewById(R.id.item_type)).getText().toString());
		ListAdapter all = list.getAdapter();
		View footer = all.getView(all.getCount() - 1, null, list);
		final TextView footerText = (TextView) ((android.view.ViewGroup) footer).getChildAt(1);
		int shown;
		do {
			shown = Steps.rows(list).getCount();
			footer.performClick();
			waitFor(() -> !"正在加载...".equals(footerText.getText().toString()));
		} while (Steps.rows(list).getCount() > shown);
		assertEquals("没有更多项了", ShadowToast.getTextOfLatestToast());
		for (int i = 1; i < shown; i++) {
			assertTrue(Long.parseLong(row(list, i).getId()) < Long.parseLong(row(list, i - 1).getId()));
		}
		assertEquals("1", row(list, shown - 1).getId());

		list.performItemClick(null, shown, 0);
		Intent open = Steps.started(home, Fact_Content.class);
		assertEquals(shown - 1, open.getIntExtra("position", -1));
	}

	@Test
	public void reportPageShowsTextReplyAndCommentsAndTakesAComment() throws Exception {
		logIn("wb7001", "评论网友");
		FactEntity report = new FactEntity();
		report.setId("3");
		report.setClassify("环境卫生");
		report.setName("热心市民");
		ArrayList<FactEntity> list = new ArrayList<FactEntity>();
		list.add(report);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fact_Content.class);
		intent.putExtra("revelationList", list);
		intent.putExtra("position", 0);
		Fact_Content page = Robolectric.buildActivity(Fact_Content.class, intent).setup().get();
		final WebView web = (WebView) page.findViewById(R.id.fact_content_webview);
		waitFor(() -> page(web).contains("今天路过看到已经清理了。"));
		assertTrue(page(web).contains("河边步道旁的垃圾桶满了没人清理。"));
		assertTrue(page(web).contains("已通知环卫部门，每日增加一次清运。"));

		page.findViewById(R.id.comment_write_linear).performClick();
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		box.findViewById(R.id.submit).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		Thread.sleep(900); // a second tap at once counts as the same tap
		((EditText) box.findViewById(R.id.comment_edit)).setText("垃圾桶旁边还需要一个分类桶");
		box.findViewById(R.id.submit).performClick();
		waitFor(() -> page(web).contains("垃圾桶旁边还需要一个分类桶"));
		assertTrue(page(web).contains("wb7001"));
		assertTrue(!box.isShowing());
	}

	private static FactHomeFragment openHome(FragmentActivity host) {
		FactHomeFragment home = new FactHomeFragment();
		Bundle args = new Bundle();
		args.putString("title", "报料");
		home.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
		return home;
	}

	@Test
	public void visitorGetsTheLoginTabAndTheLoginScreen() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FactHomeFragment home = openHome(host);
		ViewPager pager = (ViewPager) home.getView().findViewById(R.id.pager);
		pager.setCurrentItem(1);
		Steps.idle(100);
		Fragment mine = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
		assertTrue(mine instanceof FactLogin);
		mine.getView().findViewById(R.id.login_go).performClick();
		Steps.started(host, UserPlatformLogin.class);
		home.getView().findViewById(R.id.bls).performClick();
		Steps.started(host, UserPlatformLogin.class);
	}

	@Test
	public void aReportWithTwoPicturesIsSentAndShowsInBothLists() throws Exception {
		logIn("wb7002", "拍照网友");
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		final FactHomeFragment home = openHome(host);
		final Intent[] opened = new Intent[1];
		waitFor(() -> {
			home.getView().findViewById(R.id.bls).performClick();
			opened[0] = Steps.started(host, Fact_Revelation.class);
			return ((List<?>) opened[0].getSerializableExtra("sortList")).size() == 4;
		});
		Fact_Revelation form = Robolectric.buildActivity(Fact_Revelation.class, opened[0]).setup().get();
		RadioGroup classes = (RadioGroup) form.findViewById(R.id.rg_tab);
		assertEquals(5, classes.getChildCount()); // the label and the four classes
		classes.getChildAt(3).performClick();
		classes.getChildAt(1).performClick(); // switched back to the first class

		form.findViewById(R.id.img_up).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		for (int n = 0; n < 2; n++) { // two pictures, one after the other
			window.getContentView().findViewById(R.id.btn1).performClick();
			Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
			assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
			assertEquals("image/*", pick.getType());
			shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(120, 90))));
		}
		assertEquals(View.VISIBLE, form.findViewById(R.id.img).getVisibility());

		((EditText) form.findViewById(R.id.revelation_text)).setText("路口的井盖缺了一块");
		((EditText) form.findViewById(R.id.fact_revelation_deit)).setText("13800001111");
		form.findViewById(R.id.top_submit_btn).performClick();
		waitFor(form::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

		Intent mine = new Intent(RuntimeEnvironment.getApplication(), FactMySelfWrapActivity.class);
		Activity myList = Robolectric.buildActivity(FactMySelfWrapActivity.class, mine).setup().get();
		final ListView mineList = (ListView) myList.findViewById(R.id.revelation_infolist);
		waitFor(() -> mineList.getAdapter() != null && Steps.rows(mineList).getCount() == 1);
		assertEquals("路口的井盖缺了一块", row(mineList, 0).getTitle());
		assertEquals("城市建设", row(mineList, 0).getClassify());
		assertEquals("wb7002", row(mineList, 0).getName()); // a user the portal does not know shows by id
		assertTrue(row(mineList, 0).getPicpath().endsWith(".png"));
		mineList.performItemClick(null, 1, 0);
		Fact_Content report = Robolectric.buildActivity(Fact_Content.class, Steps.started(myList, Fact_Content.class)).setup().get();
		final WebView web = (WebView) report.findViewById(R.id.fact_content_webview);
		waitFor(() -> page(web).contains("-2.png"));
		assertTrue(page(web).contains("-1.png"));

		WrapFragmentActivity channel = Steps.openChannel("6", "我要报料");
		final ListView publicList = (ListView) channel.findViewById(R.id.revelation_infolist);
		waitFor(() -> publicList.getAdapter() != null && Steps.rows(publicList).getCount() > 0);
		assertEquals("路口的井盖缺了一块", row(publicList, 0).getTitle());
	}

	/** Rules: a report needs text, and a contact of at most 30 characters. */
	@Test
	public void emptyReportAndTooLongContactAreRefused() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fact_Revelation.class);
		intent.putExtra("sortList", new ArrayList<Object>());
		Fact_Revelation form = Robolectric.buildActivity(Fact_Revelation.class, intent).setup().get();
		form.findViewById(R.id.top_submit_btn).performClick();
		assertEquals("没有任何报料内容", ShadowToast.getTextOfLatestToast());
		Thread.sleep(900);
		((EditText) form.findViewById(R.id.revelation_text)).setText("公交站牌字太小");
		((EditText) form.findViewById(R.id.fact_revelation_deit)).setText("1234567890123456789012345678901");
		form.findViewById(R.id.top_submit_btn).performClick();
		assertEquals("联系方式过长请重新输入", ShadowToast.getTextOfLatestToast());
		assertTrue(!form.isFinishing());
	}

	@Test
	public void myReportsListWhatIsentOrSayThereAreNone() throws Exception {
		logIn("sina_2002", "路人甲");
		Activity mine = Robolectric.buildActivity(FactMySelfWrapActivity.class).setup().get();
		final ListView list = (ListView) mine.findViewById(R.id.revelation_infolist);
		waitFor(() -> list.getAdapter() != null && Steps.rows(list).getCount() > 0);
		assertEquals("我的报料", ((TextView) mine.findViewById(R.id.top_title_txt)).getText().toString());
		assertEquals("菜市场门口的下水道堵了，有异味。", row(list, 0).getTitle());
		assertEquals("社区卫生服务中心周末能否开放预约？", row(list, 1).getTitle());
		assertEquals(View.GONE, mine.findViewById(R.id.bottom_lin).getVisibility());

		new UserDao(RuntimeEnvironment.getApplication()).deleteUserInfo();
		logIn("wb7003", "新网友");
		Activity empty = Robolectric.buildActivity(FactMySelfWrapActivity.class).setup().get();
		waitFor(() -> empty.findViewById(R.id.mesg).getVisibility() == View.VISIBLE);
	}

	/** Rules: a picked picture is decoded at a power-of-two scale that fits 480 pixels. */
	@Test
	public void previewScaleFitsTheLongestSide() throws Exception {
		assertEquals(1, Fact_BitmapUtil.getBitmapBounds(picture(480, 300).getPath()).inSampleSize);
		assertEquals(2, Fact_BitmapUtil.getBitmapBounds(picture(960, 640).getPath()).inSampleSize);
		BitmapFactory.Options big = Fact_BitmapUtil.getBitmapBounds(picture(1500, 2000).getPath());
		assertEquals(8, big.inSampleSize);
		assertTrue(!big.inJustDecodeBounds);
	}

	private static File picture(int w, int h) throws Exception {
		File f = File.createTempFile("fact", ".png");
		f.deleteOnExit();
		ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}
}
