/*
 * Walks the leader mailbox as a user does. It opens the mailbox from its channel, logs in, writes
 * to a department, pages and searches its letters, looks one up by query code and reads the help.
 * Robolectric does not start activities by itself, so each step clicks a control, takes the
 * started intent through Steps.started and builds the next activity from it. Search results are
 * fed back with receiveResult. Server answers arrive asynchronously, so the tests wait on toasts,
 * dialogs, adapter counts or started activities before asserting. The writing test also reads the
 * letter back through HttpUtil to show the server kept it.
 */
package com.eldero.android.base.leaderBox;

import static com.eldero.android.base.content.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.leaderBox.activity.LeaderMailBoxMain;
import com.eldero.android.base.leaderBox.activity.LeaderMailboxChaxun;
import com.eldero.android.base.leaderBox.activity.LeaderMailboxContent;
import com.eldero.android.base.leaderBox.activity.LeaderMailboxHelp;
import com.eldero.android.base.leaderBox.activity.LeaderMailboxList;
import com.eldero.android.base.leaderBox.activity.LeaderMailboxLogin;
import com.eldero.android.base.leaderBox.activity.LeaderMailboxWrite;
import com.eldero.android.base.leaderBox.activity.LeaderMailboxXuanzebumen;
import com.eldero.android.base.leaderBox.activity.LeaderMailboxlistSearch;
import com.eldero.android.config.base.BaseRequestUrl;
import com.eldero.android.injgl.jmportal.activity.R;
import com.eldero.util.httpRequest.HttpUtil;

/** Issue 10, jobs 1 to 3: the leader mailbox from its channel. */
public class LeaderBoxJobsTest extends PortalTestCase {

	/**
	 * Sets the text of an EditText on the page, as typing would.
	 */
	private static void type(Activity page, int id, String text) {
		((EditText) page.findViewById(id)).setText(text);
	}

	private static String toastAfter(final String expected) throws Exception {
		// Waits until the latest toast has exactly the expected text. If that text was already the
		// latest toast the wait passes at once, so two identical toasts in a row cannot be told
		// apart.
		waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
		return ShadowToast.getTextOfLatestToast();
	}

	/** The channel page, then the mailbox's own page. */
	private static ActivityController<LeaderMailBoxMain> openMailbox() {
		// Fills in the channel the wrapper page is opened with; the home source is passed
		// alongside it.
		BaseFrameEntity channel = new BaseFrameEntity();
		channel.setId("106");
		channel.setName("领导信箱");
		channel.setType("1");
		channel.setColtype("3");
		channel.setHudongType("1");
		WrapFragmentActivity page = Robolectric.buildActivity(WrapFragmentActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
						.putExtra("from", "home").putExtra("baseFrameEntity", channel)).setup().get();
		page.findViewById(R.id.leadermailbox_enter).performClick();
		// The controller is returned rather than the activity, so a test can pause and resume the
		// page.
		return Robolectric.buildActivity(LeaderMailBoxMain.class, started(page, LeaderMailBoxMain.class)).setup();
	}

	private static void login(LeaderMailBoxMain main, String id, String password, String toast) throws Exception {
		// The top button opens the login page while no one is logged in.
		main.findViewById(R.id.top_setting_btn).performClick();
		LeaderMailboxLogin login = Robolectric.buildActivity(LeaderMailboxLogin.class,
				started(main, LeaderMailboxLogin.class)).setup().get();
		type(login, R.id.login_id_input, id);
		type(login, R.id.login_password_input, password);
		login.findViewById(R.id.login_btn).performClick();
		// Each attempt waits for its own toast, so consecutive logins must each produce a
		// different message.
		toastAfter(toast);
	}

	@Test
	public void logInThenWriteToAChosenDepartment() throws Exception {
		ActivityController<LeaderMailBoxMain> controller = openMailbox();
		LeaderMailBoxMain main = controller.get();
		Button loginBtn = (Button) main.findViewById(R.id.top_setting_btn);
		assertEquals("登  录", loginBtn.getText().toString());
		login(main, "", "", "请输入用户名和密码");
		login(main, "zhangsan", "wrong", "登录失败");
		login(main, "zhangsan", "123456", "登录成功");
		// The button label is only checked after a pause and resume, so the page is cycled before
		// the check.
		controller.pause().resume();
		assertEquals("注  销", loginBtn.getText().toString());

		main.findViewById(R.id.leadermailbox_write).performClick();
		// The department list starts after an asynchronous step, so the test waits for its intent.
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		LeaderMailboxXuanzebumen departments = Robolectric.buildActivity(LeaderMailboxXuanzebumen.class,
				started(main, LeaderMailboxXuanzebumen.class)).setup().get();
		ListView list = (ListView) departments.findViewById(R.id.bumen_list);
		assertEquals(5, list.getAdapter().getCount());
		// Position 1 picks the second of the 5 departments; the write page names it in its header.
		list.performItemClick(null, 1, 1);
		LeaderMailboxWrite write = Robolectric.buildActivity(LeaderMailboxWrite.class,
				started(departments, LeaderMailboxWrite.class)).setup().get();
		assertEquals("致：市交通运输局", ((TextView) write.findViewById(R.id.write_bumen)).getText().toString());
		write.findViewById(R.id.write_submit).performClick();
		// Submitting with empty fields only toasts.
		assertEquals("请填写标题、姓名和内容", ShadowToast.getTextOfLatestToast());
		type(write, R.id.write_title, "建议延长夜班公交");
		type(write, R.id.write_name, "张三");
		// The spaces and the ampersand check that the content survives the round trip to the
		// server unchanged.
		type(write, R.id.write_content, "希望 22 路夜班车延长到 24 点 & 加密班次。");
		write.findViewById(R.id.write_submit).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog sent = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(sent).getMessage().toString();
		// The code is the 6 characters after the 4-character label: with the label at index k,
		// substring(k + 4, k + 10).
		String code = message.substring(message.indexOf("查询码：") + 4, message.indexOf("查询码：") + 10);

		// kept by the server: found again by its query code, in the department chosen, by its writer
		String found = HttpUtil.getRequest(BaseRequestUrl.getInstance().searchFileUrl("", code));
		assertTrue(found, found.contains("\"title\":\"建议延长夜班公交\""));
		assertTrue(found, found.contains("希望 22 路夜班车延长到 24 点 & 加密班次。"));
		assertTrue(found, found.contains("市交通运输局"));
		// Confirming the dialog and running the looper finishes the write page.
		sent.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(write.isFinishing());
	}

	@Test
	public void myLettersArePagedSearchedAndOpened() throws Exception {
		ActivityController<LeaderMailBoxMain> controller = openMailbox();
		LeaderMailBoxMain main = controller.get();
		login(main, "zhangsan", "123456", "登录成功");
		main.findViewById(R.id.leadermailbox_list).performClick();
		Intent open = started(main, LeaderMailboxList.class);
		LeaderMailboxList page = Robolectric.buildActivity(LeaderMailboxList.class, open).setup().get();
		final ListView list = (ListView) page.findViewById(R.id.leadermailbox_infolist);
		// 15 letters of a full page plus one footer row.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15 + 1);
		// the foot of a full page asks for the next one
		list.getAdapter().getView(15, null, list).performClick();
		// After the next page loads the footer is removed and the rows grow past one page.
		waitFor(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() >= 16);

		search(page, "公园");
		// The wait checks that the list is visible and holds only the one match.
		waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1);
		// Position 0 opens the only match; its content page shows the title and a reply.
		list.performItemClick(null, 0, 0);
		Intent letter = started(page, LeaderMailboxContent.class);
		LeaderMailboxContent content = Robolectric.buildActivity(LeaderMailboxContent.class, letter).setup().get();
		assertEquals("公园健身器材损坏", ((TextView) content.findViewById(R.id.mail_title)).getText().toString());
		assertTrue(((TextView) content.findViewById(R.id.mail_reply)).getText().toString().startsWith("您反映的问题已转交"));

		search(page, "没有这样的信");
		// With no match the page toasts and empties the list.
		toastAfter("办件列表为空！");
		assertEquals(0, list.getAdapter().getCount());
	}

	private static void search(LeaderMailboxList page, String keyword) {
		page.findViewById(R.id.search).performClick();
		Intent ask = started(page, LeaderMailboxlistSearch.class);
		LeaderMailboxlistSearch search = Robolectric.buildActivity(LeaderMailboxlistSearch.class, ask).setup().get();
		type(search, R.id.search_keyword, keyword);
		search.findViewById(R.id.search_btn).performClick();
		// The search page's result code and intent are delivered to the list page by hand.
		shadowOf(page).receiveResult(ask, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
	}

	@Test
	public void letterIsFoundByItsQueryCodeAndHelpIsShown() throws Exception {
		LeaderMailBoxMain main = openMailbox().get();
		main.findViewById(R.id.leadermailbox_search).performClick();
		LeaderMailboxChaxun lookup = Robolectric.buildActivity(LeaderMailboxChaxun.class,
				started(main, LeaderMailboxChaxun.class)).setup().get();
		lookup.findViewById(R.id.chaxun_btn).performClick();
		// An empty code is refused with a toast.
		assertEquals("请输入查询码", ShadowToast.getTextOfLatestToast());
		type(lookup, R.id.chaxun_code, "000000");
		lookup.findViewById(R.id.chaxun_btn).performClick();
		// A code the server does not know gives a not-found toast.
		toastAfter("没有找到该信件，请核对信件编号和查询码");
		type(lookup, R.id.chaxun_code, "102938");
		lookup.findViewById(R.id.chaxun_btn).performClick();
		// A known code starts the content page once the server answers.
		waitFor(() -> shadowOf(lookup).peekNextStartedActivity() != null);
		LeaderMailboxContent content = Robolectric.buildActivity(LeaderMailboxContent.class,
				started(lookup, LeaderMailboxContent.class)).setup().get();
		assertEquals("关于小区门前道路积水的问题", ((TextView) content.findViewById(R.id.mail_title)).getText().toString());
		assertEquals("办理状态：已回复", ((TextView) content.findViewById(R.id.mail_status)).getText().toString());

		// Help opens from the main page, and its text mentions the query code.
		main.findViewById(R.id.leadermailbox_help).performClick();
		LeaderMailboxHelp help = Robolectric.buildActivity(LeaderMailboxHelp.class,
				started(main, LeaderMailboxHelp.class)).setup().get();
		assertTrue(((TextView) help.findViewById(R.id.help_text)).getText().toString().contains("查询码"));
	}
}
