/*
 * Robolectric tests for the opinion screens: the topic list opened through channel type "2",
 * paging it by simulated finger drags, a topic opened as pages in a ViewPager whose send button
 * hides on topics closed for opinions, and the opinion form's checks, sending and listing. drag
 * sends a full down, move and up sequence so the list's own pull handling runs, and pullDown and
 * pullUp repeat it so the list first reaches its edge and then pulls past it.
 */
package com.eldero.android.base.ideaLevy;

import static com.eldero.android.base.content.Steps.openChannel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.content.Steps;
import com.eldero.android.base.ideaLevy.activity.IdeaLevyCommit;
import com.eldero.android.base.ideaLevy.activity.IdeaLevyContent;
import com.eldero.android.base.ideaLevy.activity.IdeaListActivity;
import com.eldero.android.base.ideaLevy.adapter.IdeaLevyContentAdapter;
import com.eldero.android.base.ideaLevy.model.IdeaLevyListEntity;
import com.eldero.android.injgl.jmportal.activity.R;

/** Issue 9, jobs 1 and 2: the opinion topics, a topic's pages, and sending an opinion. */
public class IdeaLevyJobsTest extends PortalTestCase {

	/** A finger drag of dy pixels over the list, starting near its top (dy > 0) or its bottom. */
	private static void drag(ListView list, int dy) {
		// A downward drag starts 5 px from the top and an upward one 5 px from the bottom, so the
		// finger starts inside the list and moves across it.
		int from = dy > 0 ? 5 : list.getHeight() - 5;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, from, 0));
		// Ten moves 10 ms apart, each a tenth of dy further; with dy 600 the finger is 60, 120 and
		// so on up to 600 px from its start, and the up event lands there at 120 ms.
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 50, from + i * dy / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 50, from + dy, 0));
	}

	/** Brings the list back to its top and pulls on, as a person asks for a refresh. */
	public static void pullDown(ListView list) {
		// Four drags: the first ones scroll back to the edge and the last pull past it.
		for (int i = 0; i < 4; i++) {
			drag(list, 600);
		}
	}

	/** Pushes the list up to its end and on, as a person asks for more. */
	public static void pullUp(ListView list) {
		for (int i = 0; i < 4; i++) {
			drag(list, -600);
		}
	}

	private static String page(WebView web) {
		// Also returns an empty string while the pager has no current WebView yet.
		return web == null || shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void topicsRefreshLoadMoreAndOpenAsPages() throws Exception {
		WrapFragmentActivity home = openChannel("2", "意见征集");
		final ListView list = (ListView) home.findViewById(R.id.idealevy_listview);
		// The first page has 10 rows; a pull up adds 2 for 12, and a pull down refreshes back to
		// the first 10.
		waitFor(() -> Steps.rows(list).getCount() == 10);
		IdeaLevyListEntity first = (IdeaLevyListEntity) Steps.rows(list).getItem(0);
		assertEquals("城市公共交通条例（草案）征求意见", first.getTitleStr()); // the pinned topic leads
		pullUp(list);
		waitFor(() -> Steps.rows(list).getCount() == 12);
		pullDown(list);
		waitFor(() -> Steps.rows(list).getCount() == 10);
		pullUp(list);
		waitFor(() -> Steps.rows(list).getCount() == 12);

		list.performItemClick(null, 2, 0); // the refresh header and the heading come first
		Intent open = Steps.started(home, IdeaLevyContent.class);
		// The first topic row is data index 0.
		assertEquals(0, open.getIntExtra("position", -1));
		IdeaLevyContent topic = Robolectric.buildActivity(IdeaLevyContent.class, open).setup().get();
		final ViewPager pager = (ViewPager) topic.findViewById(R.id.content_viewpager);
		final IdeaLevyContentAdapter pages = (IdeaLevyContentAdapter) pager.getAdapter();
		// The page adapter holds all twelve topics loaded so far, one page each.
		assertEquals(12, pages.getCount());
		waitFor(() -> page(pages.getCurrentWebview()).contains("城市公共交通条例（草案）征求意见"));
		pager.setCurrentItem(1);
		waitFor(() -> page(pages.getCurrentWebview()).contains("物业管理办法修订征求意见"));
		assertEquals(View.VISIBLE, topic.findViewById(R.id.idealevy_commit).getVisibility());
		pager.setCurrentItem(11); // closed for opinions
		waitFor(() -> page(pages.getCurrentWebview()).contains("历史街区保护条例"));
		assertEquals(View.GONE, topic.findViewById(R.id.idealevy_commit).getVisibility());
	}

	private static void send(IdeaLevyCommit form, String title, String name, String email, String content) {
		((EditText) form.findViewById(R.id.commit_title)).setText(title);
		((EditText) form.findViewById(R.id.commit_name)).setText(name);
		((EditText) form.findViewById(R.id.commit_email)).setText(email);
		((EditText) form.findViewById(R.id.commit_content)).setText(content);
		// All four fields are set on every send, so each call leaves only the fields it means to
		// test wrong.
		form.findViewById(R.id.top_submit_btn).performClick();
	}

	@Test
	public void anOpinionIsCheckedSentAndListed() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdeaLevyCommit.class);
		intent.putExtra("solicitationId", "10562");
		IdeaLevyCommit form = Robolectric.buildActivity(IdeaLevyCommit.class, intent).setup().get();
		// One bad field per send shows the order of the checks: title, then e-mail presence and
		// format, then name, then content.
		send(form, "", "赵六", "zl@example.com", "内容");
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		send(form, "多建社区养老食堂", "赵六", "", "内容");
		assertEquals("请输入邮箱", ShadowToast.getTextOfLatestToast());
		send(form, "多建社区养老食堂", "赵六", "zl#example.com", "内容");
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		send(form, "多建社区养老食堂", "", "zl@example.com", "内容");
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		send(form, "多建社区养老食堂", "赵六", "zl@example.com", "");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		send(form, "多建社区养老食堂", "赵六", "zl@example.com", "老人吃饭难，建议每个社区设一个食堂。");
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

		Intent opinions = new Intent(RuntimeEnvironment.getApplication(), IdeaListActivity.class);
		opinions.putExtra("solicitationId", "10562");
		IdeaListActivity list = Robolectric.buildActivity(IdeaListActivity.class, opinions).setup().get();
		final ListView rows = (ListView) list.findViewById(R.id.idealevy_listview);
		waitFor(() -> Steps.rows(rows).getCount() > 0);
		IdeaLevyListEntity mine = (IdeaLevyListEntity) Steps.rows(rows).getItem(0);
		assertEquals("多建社区养老食堂", mine.getTitleName());
		assertEquals("赵六", mine.getPersonName());
	}

	/** Rules: the e-mail check of the opinion form. */
	@Test
	public void emailCheck() throws Exception {
		IdeaLevyCommit form = Robolectric.buildActivity(IdeaLevyCommit.class).setup().get();
		// Accepted are dotted domains, underscores and hyphens before the @, and a bracketed IP
		// address; refused are a missing @, a one-letter last part, a space, and a six-letter last
		// part.
		assertTrue(form.isEmail("zhang.san@mail.example.com"));
		assertTrue(form.isEmail("li_si-01@example.cn"));
		assertTrue(form.isEmail("user@[192.168.0.1]"));
		assertFalse(form.isEmail("example.com"));
		assertFalse(form.isEmail("a@b.c"));
		assertFalse(form.isEmail("a b@example.com"));
		assertFalse(form.isEmail("a@example.comcom"));
	}
}
