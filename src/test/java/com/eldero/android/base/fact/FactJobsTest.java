/*
 * Robolectric tests for the citizen report screens, answered by the portal server from
 * PortalTestCase: the public list and its paging, a report's page with comments, the sending form
 * with pictures, recordings and camera shots, the user's own list, and reactions to failed
 * answers. Logging in writes a user row through UserDao that the screens read; one test deletes it
 * to reach the logged-out path. waitFor covers answers arriving on other threads, and Steps.rows
 * keeps row positions free of headers and footers. answerWhen and the static listsFail flag switch
 * a server path between failing and normal answers while screens stay open.
 */
package com.eldero.android.base.fact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.eldero.android.base.fact.adapter.FactPublicListAdapter;
import com.eldero.android.base.fact.model.FactEntity;
import com.eldero.android.base.fact.model.FactSortsEntity;
import com.eldero.android.base.fact.view.Fact_BitmapUtil;
import com.eldero.android.base.infolist.ListSteps;
import com.eldero.android.base.user.activity.UserPlatformLogin;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.injgl.jmportal.activity.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import portal.Call;
import portal.PortalServer;

/** Issue 8: citizen reports — the public list, a report's page, sending a report, my reports. */
public class FactJobsTest extends PortalTestCase {

	private static void logIn(String id, String name) {
		// Writes a user of type "3" straight into the local user table, which the screens then
		// treat as logged in; no server call is made.
		UserInfoEntity user = new UserInfoEntity();
		user.setUserId(id);
		user.setUserName(name);
		user.setType("3");
		new UserDao(RuntimeEnvironment.getApplication()).insertUserInfo(user);
	}

	private static FactEntity row(ListView list, int i) {
		// Index i counts data rows only; the cast fails if the list holds anything other than
		// FactEntity.
		return (FactEntity) Steps.rows(list).getItem(i);
	}

	private static String page(WebView web) {
		// Returns the HTML last loaded with loadDataWithBaseURL, or an empty string before any
		// load, so contains checks inside waitFor stay false until the page arrives.
		return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void publicListPagesToTheEndAndOpensAReport() throws Exception {
		WrapFragmentActivity home = Steps.openChannel("6", "我要报料");
		final ListView list = (ListView) home.findViewById(R.id.revelation_infolist);
		// The adapter is null until the list is set up, so both it and the first page of ten rows
		// are checked.
		waitFor(() -> list.getAdapter() != null && Steps.rows(list).getCount() == 10);
		assertEquals("我要报料", ((TextView) home.findViewById(R.id.top_title_txt)).getText().toString());
		View first = Steps.rows(list).getView(0, null, list);
		assertEquals(row(list, 0).getClassify(), ((TextView) first.findViewById(R.id.item_type)).getText().toString());
		ListAdapter all = list.getAdapter();
		// The last position of the wrapping adapter is the load-more footer; its second child
		// holds the footer's status text.
		View footer = all.getView(all.getCount() - 1, null, list);
		final TextView footerText = (TextView) ((android.view.ViewGroup) footer).getChildAt(1);
		int shown;
		// Keeps tapping the footer until a tap adds no row: shown holds the count before each tap,
		// so when the loop ends it equals the final number of rows.
		do {
			shown = Steps.rows(list).getCount();
			footer.performClick();
			// Waits until the footer no longer shows its loading text, which means the page's
			// answer has been handled.
			waitFor(() -> !"正在加载...".equals(footerText.getText().toString()));
		} while (Steps.rows(list).getCount() > shown);
		assertEquals("没有更多项了", ShadowToast.getTextOfLatestToast());
		// Ids fall strictly from row to row and the last row has id "1", so the fully paged list
		// runs from newest down to the oldest report.
		for (int i = 1; i < shown; i++) {
			assertTrue(Long.parseLong(row(list, i).getId()) < Long.parseLong(row(list, i - 1).getId()));
		}
		assertEquals("1", row(list, shown - 1).getId());

		// Position shown is the last data row once the refresh header at position 0 is counted;
		// the started intent carries the zero-based data index, shown - 1.
		list.performItemClick(null, shown, 0);
		Intent open = Steps.started(home, Fact_Content.class);
		assertEquals(shown - 1, open.getIntExtra("position", -1));
	}

	/** A report's page, opened as a list opens it at its first row. */
	private static Fact_Content reportPage(FactEntity report) {
		// The page is given a whole list and the index to show, so a one-element list at index 0
		// opens exactly this report.
		ArrayList<FactEntity> list = new ArrayList<FactEntity>();
		list.add(report);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fact_Content.class);
		intent.putExtra("revelationList", list);
		intent.putExtra("position", 0);
		return Robolectric.buildActivity(Fact_Content.class, intent).setup().get();
	}

	@Test
	public void reportPageShowsTextReplyAndCommentsAndTakesAComment() throws Exception {
		logIn("wb7001", "评论网友");
		FactEntity report = new FactEntity();
		report.setId("3");
		report.setClassify("环境卫生");
		report.setName("热心市民");
		Fact_Content page = reportPage(report);
		final WebView web = (WebView) page.findViewById(R.id.fact_content_webview);
		// The comment text is awaited first, and the report text and reply are then checked in the
		// same page.
		waitFor(() -> page(web).contains("今天路过看到已经清理了。"));
		assertTrue(page(web).contains("河边步道旁的垃圾桶满了没人清理。"));
		assertTrue(page(web).contains("已通知环卫部门，每日增加一次清运。"));

		page.findViewById(R.id.comment_write_linear).performClick();
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		// An empty comment is refused with a toast before anything is sent.
		box.findViewById(R.id.submit).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		Thread.sleep(900); // a second tap at once counts as the same tap
		((EditText) box.findViewById(R.id.comment_edit)).setText("垃圾桶旁边还需要一个分类桶");
		box.findViewById(R.id.submit).performClick();
		waitFor(() -> page(web).contains("垃圾桶旁边还需要一个分类桶"));
		// The new comment appears together with the user id that logIn stored.
		assertTrue(page(web).contains("wb7001"));
		assertTrue(!box.isShowing());
	}

	private static FactHomeFragment openHome(FragmentActivity host) {
		FactHomeFragment home = new FactHomeFragment();
		Bundle args = new Bundle();
		args.putString("title", "报料");
		home.setArguments(args);
		// commitNow attaches the fragment at once, so its view exists when this method returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
		return home;
	}

	@Test
	public void visitorGetsTheLoginTabAndTheLoginScreen() throws Exception {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		FactHomeFragment home = openHome(host);
		ViewPager pager = (ViewPager) home.getView().findViewById(R.id.pager);
		// Page 1 of the pager is the user's own tab; with no user in the local table it holds
		// FactLogin.
		pager.setCurrentItem(1);
		Steps.idle(100);
		Fragment mine = (Fragment) pager.getAdapter().instantiateItem(pager, 1);
		assertTrue(mine instanceof FactLogin);
		// Both the login button on that tab and the report button send a visitor to
		// UserPlatformLogin.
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
		// Taps the report button until the form is started with all four classes; the classes come
		// from the server, so an early tap may pass a shorter list, and Steps.started takes each
		// tap's intent off the queue.
		waitFor(() -> {
			home.getView().findViewById(R.id.bls).performClick();
			opened[0] = Steps.started(host, Fact_Revelation.class);
			return ((List<?>) opened[0].getSerializableExtra("sortList")).size() == 4;
		});
		Fact_Revelation form = Robolectric.buildActivity(Fact_Revelation.class, opened[0]).setup().get();
		RadioGroup classes = (RadioGroup) form.findViewById(R.id.rg_tab);
		assertEquals(5, classes.getChildCount()); // the label and the four classes
		classes.getChildAt(3).performClick();
		// Child 0 is the label and children 1 to 4 the classes; choosing child 3 and then child 1
		// checks that the last choice is the one sent.
		classes.getChildAt(1).performClick(); // switched back to the first class

		form.findViewById(R.id.img_up).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Each round taps the gallery button, checks that the request asks for images through
		// ACTION_GET_CONTENT, and answers it with a fresh 120 by 90 PNG file.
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
		// The form finishes only after a successful upload, so waiting on isFinishing waits for
		// the server's answer.
		waitFor(form::isFinishing);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());

		Intent mine = new Intent(RuntimeEnvironment.getApplication(), FactMySelfWrapActivity.class);
		Activity myList = Robolectric.buildActivity(FactMySelfWrapActivity.class, mine).setup().get();
		final ListView mineList = (ListView) myList.findViewById(R.id.revelation_infolist);
		waitFor(() -> mineList.getAdapter() != null && Steps.rows(mineList).getCount() == 1);
		assertEquals("路口的井盖缺了一块", row(mineList, 0).getTitle());
		assertEquals("城市建设", row(mineList, 0).getClassify());
		assertEquals("wb7002", row(mineList, 0).getName()); // a user the portal does not know shows by id
		// The stored picture path keeps the .png ending of the uploaded file.
		assertTrue(row(mineList, 0).getPicpath().endsWith(".png"));
		// Position 1 is the first data row, after the refresh header.
		mineList.performItemClick(null, 1, 0);
		Fact_Content report = Robolectric.buildActivity(Fact_Content.class, Steps.started(myList, Fact_Content.class)).setup().get();
		final WebView web = (WebView) report.findViewById(R.id.fact_content_webview);
		// The page names the pictures with endings -1.png and -2.png, one per attached picture.
		waitFor(() -> page(web).contains("-2.png"));
		assertTrue(page(web).contains("-1.png"));

		// Being the newest, the new report also heads the public list.
		WrapFragmentActivity channel = Steps.openChannel("6", "我要报料");
		final ListView publicList = (ListView) channel.findViewById(R.id.revelation_infolist);
		waitFor(() -> publicList.getAdapter() != null && Steps.rows(publicList).getCount() > 0);
		assertEquals("路口的井盖缺了一块", row(publicList, 0).getTitle());
	}

	/** Rules: a report needs text, and a contact of at most 30 characters. */
	@Test
	public void emptyReportAndTooLongContactAreRefused() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fact_Revelation.class);
		// An empty class list is enough for the form to open.
		intent.putExtra("sortList", new ArrayList<Object>());
		Fact_Revelation form = Robolectric.buildActivity(Fact_Revelation.class, intent).setup().get();
		form.findViewById(R.id.top_submit_btn).performClick();
		assertEquals("没有任何报料内容", ShadowToast.getTextOfLatestToast());
		// Waits out the form's guard against a quick second tap, as in the comment test.
		Thread.sleep(900);
		((EditText) form.findViewById(R.id.revelation_text)).setText("公交站牌字太小");
		((EditText) form.findViewById(R.id.fact_revelation_deit)).setText("1234567890123456789012345678901");
		form.findViewById(R.id.top_submit_btn).performClick();
		// The contact typed above has 31 characters, one over the limit of 30, so the send is
		// refused and the form stays open.
		assertEquals("联系方式过长请重新输入", ShadowToast.getTextOfLatestToast());
		assertTrue(!form.isFinishing());
	}

	@Test
	public void myReportsListWhatIsentOrSayThereAreNone() throws Exception {
		logIn("sina_2002", "路人甲");
		// Built without an intent: the list takes its user from the local table.
		Activity mine = Robolectric.buildActivity(FactMySelfWrapActivity.class).setup().get();
		final ListView list = (ListView) mine.findViewById(R.id.revelation_infolist);
		waitFor(() -> list.getAdapter() != null && Steps.rows(list).getCount() > 0);
		assertEquals("我的报料", ((TextView) mine.findViewById(R.id.top_title_txt)).getText().toString());
		assertEquals("菜市场门口的下水道堵了，有异味。", row(list, 0).getTitle());
		assertEquals("社区卫生服务中心周末能否开放预约？", row(list, 1).getTitle());
		// bottom_lin stays hidden on the user's own list.
		assertEquals(View.GONE, mine.findViewById(R.id.bottom_lin).getVisibility());

		// Replacing the user with one who has sent nothing makes the list come back empty and show
		// the mesg view instead.
		new UserDao(RuntimeEnvironment.getApplication()).deleteUserInfo();
		logIn("wb7003", "新网友");
		Activity empty = Robolectric.buildActivity(FactMySelfWrapActivity.class).setup().get();
		waitFor(() -> empty.findViewById(R.id.mesg).getVisibility() == View.VISIBLE);
	}

	/** Rules: a picked picture is decoded at a power-of-two scale that fits 480 pixels. */
	@Test
	public void previewScaleFitsTheLongestSide() throws Exception {
		// 480 by 300 already fits, so scale 1; 960 by 640 halves to 480, so scale 2; for 1500 by
		// 2000 the longest side gives 2000/4 = 500, still over 480, so the scale is 8, giving 250.
		assertEquals(1, Fact_BitmapUtil.getBitmapBounds(picture(480, 300).getPath()).inSampleSize);
		assertEquals(2, Fact_BitmapUtil.getBitmapBounds(picture(960, 640).getPath()).inSampleSize);
		BitmapFactory.Options big = Fact_BitmapUtil.getBitmapBounds(picture(1500, 2000).getPath());
		assertEquals(8, big.inSampleSize);
		// inJustDecodeBounds is cleared, so the returned options decode the picture itself and not
		// only its size.
		assertTrue(!big.inJustDecodeBounds);
	}

	/** A report form with the first class chosen, as the home screen opens it. */
	private static Fact_Revelation form() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fact_Revelation.class);
		// Gson reads the single-quoted JSON leniently into one class with id "1".
		ArrayList<FactSortsEntity> sorts = new Gson().fromJson("[{'classid':'1','classname':'城市建设'}]",
				new TypeToken<ArrayList<FactSortsEntity>>() {}.getType());
		intent.putExtra("sortList", sorts);
		return Robolectric.buildActivity(Fact_Revelation.class, intent).setup().get();
	}

	/** Taps a button that asks for a file and answers it with data. */
	private static void answer(Activity form, View button, Intent data) {
		button.performClick();
		// Answers the request the tap started with RESULT_OK and the given data; if the tap
		// started nothing for a result, the call throws and the test fails.
		shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
	}

	/**
	 * Sends the form and opens the report from the sender's own list: its page, then the audio
	 * address that its row holds.
	 */
	private static String sendAndOpen(Fact_Revelation form, String text) throws Exception {
		((EditText) form.findViewById(R.id.revelation_text)).setText(text);
		form.findViewById(R.id.top_submit_btn).performClick();
		waitFor(form::isFinishing);
		// The own list is read back so the test checks what the server stored, not what the form
		// held.
		Activity myList = Robolectric.buildActivity(FactMySelfWrapActivity.class).setup().get();
		final ListView mine = (ListView) myList.findViewById(R.id.revelation_infolist);
		waitFor(() -> mine.getAdapter() != null && Steps.rows(mine).getCount() > 0);
		assertEquals(text, row(mine, 0).getTitle());
		// Position 1 is the newest report, right after the header.
		mine.performItemClick(null, 1, 0);
		Fact_Content report = Robolectric.buildActivity(Fact_Content.class, Steps.started(myList, Fact_Content.class)).setup().get();
		final WebView web = (WebView) report.findViewById(R.id.fact_content_webview);
		waitFor(() -> page(web).contains(text));
		// The audio path is held by the row, not by the page, so it is added after a marker line,
		// and callers check it with endsWith.
		return page(web) + "\naudio:" + row(mine, 0).getAudiopath();
	}

	/** Types text one character at a time, then pastes more before it. */
	private static String typeThenPasteBefore(EditText edit, String typed, String pasted) {
		// Characters are appended one by one, running any text watchers once per character, before
		// the paste at position 0 inserts ahead of existing text.
		for (char c : typed.toCharArray()) {
			edit.getText().append(c);
		}
		edit.setSelection(0);
		edit.getText().insert(0, pasted);
		return edit.getText().toString();
	}

	@Test
	public void textPastedBeforePunctuationIsKeptInACommentAndAReport() throws Exception {
		Fact_Revelation form = form();
		assertEquals("井盖缺了一块!", typeThenPasteBefore((EditText) form.findViewById(R.id.revelation_text), "缺了一块!", "井盖"));
		FactEntity report = new FactEntity();
		report.setId("3");
		Fact_Content page = reportPage(report);
		page.findViewById(R.id.comment_write_linear).performClick();
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("垃圾桶满了!", typeThenPasteBefore((EditText) box.findViewById(R.id.comment_edit), "满了!", "垃圾桶"));
	}

	@Test
	public void threePicturesAndARecordingFileAreAllSent() throws Exception {
		logIn("wb7004", "多图网友");
		Fact_Revelation form = form();
		form.findViewById(R.id.img_up).performClick();
		PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		// Widths 60, 61 and 62 make each picture file differ.
		for (int n = 0; n < 3; n++) {
			answer(form, window.getContentView().findViewById(R.id.btn1), new Intent().setData(Uri.fromFile(picture(60 + n, 40))));
		}
		// A three-byte temp file is enough as a recording, since only its upload is checked.
		File recording = File.createTempFile("record", ".mp3");
		recording.deleteOnExit();
		Files.write(recording.toPath(), new byte[] { 1, 2, 3 });
		answer(form, form.findViewById(R.id.audio_open_system), new Intent().setData(Uri.fromFile(recording)));
		String page = sendAndOpen(form, "三张照片和一段录音");
		// Files are numbered in the order attached: the three pictures end -1 to -3 and the
		// recording -4.mp3.
		assertTrue(page.contains("-3.png"));
		assertTrue(page.endsWith("-4.mp3"));
	}

	@Test
	public void aRecordingThatIsNoFileCanBeLongPressedAway() throws Exception {
		Fact_Revelation form = form();
		// A content address that names no file; the form still shows the audio view.
		answer(form, form.findViewById(R.id.audio_open_system), new Intent().setData(Uri.parse("content://media/none/1")));
		View audio = form.findViewById(R.id.audio);
		assertEquals(View.VISIBLE, audio.getVisibility());
		// A long press removes the recording and hides the upfile view as well.
		audio.performLongClick();
		assertEquals(View.GONE, audio.getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.upfile).getVisibility());
	}

	@Test
	public void twoPhotosFromTheCameraAreBothSent() throws Exception {
		logIn("wb7005", "拍照两次");
		Fact_Revelation form = form();
		form.findViewById(R.id.img_up).performClick();
		View camera = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn2);
		// Files already in the camera folder are listed first, so the finally block deletes only
		// the files this test made.
		File[] before = new File("/mnt/sdcard/Camera/").listFiles();
		try {
			for (int n = 0; n < 2; n++) {
				Thread.sleep(5); // two shots a moment apart
				// The camera answers with a bitmap under "data"; widths 30 and 50 make the two
				// photos differ.
				answer(form, camera, new Intent().putExtra("data", Bitmap.createBitmap(30 + n * 20, 20, Bitmap.Config.ARGB_8888)));
			}
			// Collects the http addresses of photos ending -1.jpg and -2.jpg from the page's src
			// attributes, then downloads each.
			Matcher photo = Pattern.compile("src='(http[^']*-[12]\\.jpg)'").matcher(sendAndOpen(form, "拍了两张"));
			List<byte[]> sent = new ArrayList<byte[]>();
			while (photo.find()) {
				try (InputStream in = new URL(photo.group(1)).openStream()) {
					sent.add(in.readAllBytes());
				}
			}
			assertEquals(2, sent.size());
			// Different bytes show that two separate photos were sent, not one of them twice.
			assertTrue(!Arrays.equals(sent.get(0), sent.get(1)));
		} finally {
			// listFiles returns null for a missing folder; an empty list then counts every file
			// found afterwards as new.
			List<File> old = before == null ? new ArrayList<File>() : Arrays.asList(before);
			for (File f : new File("/mnt/sdcard/Camera/").listFiles()) {
				if (!old.contains(f)) {
					f.delete();
				}
			}
		}
	}

	@Test
	public void homeSendsOnlyTheNewPictureAndAsksForLoginOnceLoggedOut() throws Exception {
		logIn("wb7006", "发两次");
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity host = controller.get();
		FactHomeFragment home = openHome(host);
		for (int n = 0; n < 2; n++) {
			// Each pick from the home screen starts the form with a fileList of exactly one file,
			// so the first pick is not carried into the second form.
			home.getView().findViewById(R.id.bls1).performClick();
			answer(host, home.getView().findViewById(R.id.pic_open_location), new Intent().setData(Uri.fromFile(picture(50, 50))));
			Intent editor = Steps.started(host, Fact_Revelation.class);
			assertEquals(1, ((List<?>) editor.getSerializableExtra("fileList")).size());
		}
		new UserDao(RuntimeEnvironment.getApplication()).deleteUserInfo();
		// Pause and resume let the home screen read the now empty user table; earlier starts are
		// cleared so the next check sees only the login screen.
		controller.pause().resume();
		shadowOf(host).clearNextStartedActivities();
		home.getView().findViewById(R.id.bls1).performClick();
		Steps.started(host, UserPlatformLogin.class);
	}

	/**
	 * Set by the test thread and read by server threads inside answerWhen's handler, hence
	 * volatile; the finally block resets it so later tests get normal answers.
	 */
	private static volatile boolean listsFail;

	/** Answers requests of the path that pass the test with answer, the others as the portal does. */
	private static void answerWhen(String ending, Predicate<Call> test, PortalServer.Handler answer) {
		// Calls that fail the predicate get the normal portal answer for the same path, sent as
		// UTF-8 JSON.
		server.on("interfaces/" + ending, call -> {
			if (test.test(call)) {
				answer.handle(call);
				return;
			}
			call.bytes("application/json; charset=UTF-8", portalAnswer(call, ending).getBytes(StandardCharsets.UTF_8));
		});
	}

	@Test
	public void aDetailThatIsNotJsonSaysTheNetworkFailed() throws Exception {
		// Only the detail of report 777 is answered with an HTML page, which the screen cannot
		// read as JSON, so it shows the bad_net string.
		answerWhen("broke/detail.do", call -> "777".equals(call.param("infoid")), call -> call.html("<html>维护中</html>"));
		FactEntity report = new FactEntity();
		report.setId("777");
		Fact_Content page = reportPage(report);
		waitFor(() -> page.getString(R.string.bad_net).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aFailedRefreshLeavesTheNextPageToBeAdded() throws Exception {
		// Both list paths answer status 500 only while listsFail is true.
		answerWhen("broke/list.do", call -> listsFail, call -> call.status(500, "busy"));
		answerWhen("broke/mylist.do", call -> listsFail, call -> call.status(500, "busy"));
		try {
			WrapFragmentActivity channel = Steps.openChannel("6", "我要报料");
			final ListView all = (ListView) channel.findViewById(R.id.revelation_infolist);
			waitFor(() -> all.getAdapter() != null && Steps.rows(all).getCount() == 10);
			logIn("sina_2002", "路人甲");
			Activity mine = Robolectric.buildActivity(FactMySelfWrapActivity.class).setup().get();
			final ListView own = (ListView) mine.findViewById(R.id.revelation_infolist);
			waitFor(() -> own.getAdapter() != null && Steps.rows(own).getCount() == 2);
			listsFail = true;
			// Both lists pull to refresh while the server fails; settle lets the failed answers be
			// handled before answers turn normal again.
			ListSteps.pull(all);
			ListSteps.pull(own);
			Steps.settle();
			listsFail = false;
			// After the failed refresh the public list still loads its next page, while the own
			// list, holding only two rows, gets the no-more toast and keeps both rows.
			ListSteps.more(all);
			waitFor(() -> Steps.rows(all).getCount() > 10);
			ListSteps.more(own);
			waitFor(() -> "没有更多项了".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(2, Steps.rows(own).getCount());
		} finally {
			listsFail = false;
		}
	}

	private static FactEntity sender(String headurl) {
		// Picture, video and audio paths are empty so only the head picture matters; an empty
		// headurl means the sender has none.
		FactEntity e = new FactEntity();
		e.setHeadurl(headurl);
		e.setName("网友");
		e.setPicpath("");
		e.setVideopath("");
		e.setAudiopath("");
		e.setTime("2024-03-01 08:10:00");
		return e;
	}

	@Test
	public void aRowReusedForASenderWithoutPictureKeepsTheDefaultHead() throws Exception {
		final CountDownLatch held = new CountDownLatch(1);
		final byte[] head = Files.readAllBytes(picture(40, 40).toPath());
		final AtomicBoolean asked = new AtomicBoolean();
		final AtomicBoolean sent = new AtomicBoolean();
		// The handler marks that the picture was asked for, then holds its answer until the latch
		// opens or ten seconds pass.
		server.on("heldhead/", call -> {
			asked.set(true);
			held.await(10, TimeUnit.SECONDS);
			call.bytes("image/png", head);
			sent.set(true);
		});
		WrapFragmentActivity channel = Steps.openChannel("6", "我要报料");
		ListView list = (ListView) channel.findViewById(R.id.revelation_infolist);
		ArrayList<FactEntity> rows = new ArrayList<FactEntity>(Arrays.asList(sender(server.url() + "/heldhead/a.png"), sender("")));
		FactPublicListAdapter adapter = new FactPublicListAdapter(channel, rows);
		// Row 0 starts loading the held head picture into the new view.
		View row = adapter.getView(0, null, list);
		waitFor(asked::get); // the first sender's picture is on its way
		// The same view is reused for row 1, whose sender has no picture, while the first picture
		// is still on its way.
		adapter.getView(1, row, list);
		ImageView header = (ImageView) row.findViewById(R.id.item_header);
		Drawable shown = header.getDrawable();
		// Releasing the latch lets the old picture arrive; if the loader put it into the reused
		// view, the drawable would change and the identity check would fail.
		held.countDown();
		waitFor(sent::get);
		for (int i = 0; i < 5; i++) {
			Steps.settle(); // the loader reads the answered picture and hands it to the main thread
		}
		assertTrue(shown == header.getDrawable());
	}

	private static File picture(int w, int h) throws Exception {
		// A blank RGB PNG of the given size, written with ImageIO into a temp file that is removed
		// when the JVM exits.
		File f = File.createTempFile("fact", ".png");
		f.deleteOnExit();
		ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}
}
