/*
 * Checks an article's counts and the like flow. The article page shows its comment count once
 * loaded, and PariseService is then driven directly with a main-looper Handler that records each
 * reply. A like counts once per device: a second like is refused with a toast and sends no reply.
 * The demo fragment, hosted in a bare WrapFragmentActivity, shows the same refusal without
 * changing its count.
 */
package com.eldero.android.base.praise;

import static com.eldero.android.base.content.Steps.article;
import static com.eldero.android.base.content.Steps.openArticle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.content.Steps;
import com.eldero.android.injgl.jmportal.activity.R;

/** Issue 5, job 4: the counts of an article, and a like once a device. */
public class LikeJobsTest extends PortalTestCase {

	@Test
	public void countsAreReadAndALikeCountsOnceADevice() throws Exception {
		WrapFragmentActivity page = openArticle(article("10101", "101", "1", "市政府召开常务会议"));
		final TextView comments = (TextView) page.findViewById(R.id.comment_num_txt);
		waitFor(() -> comments.getVisibility() == View.VISIBLE);
		assertEquals("2", comments.getText().toString());

		final List<Message> replies = new ArrayList<Message>();
		PariseService likes = new PariseService(page, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// The looper recycles a message after handleMessage returns, so a copy is kept.
				replies.add(Message.obtain(msg));
			}
		});
		// Replies arrive in order: count 0, then the like with its +1 tip, then count 1 at index
		// 2.
		likes.requestPariseNum("10110", "101", 1);
		waitFor(() -> replies.size() == 1);
		assertEquals("0", ((PariseNumEntity) replies.get(0).obj).getGoodnum());
		likes.requestParise("10110", "101", 1);
		waitFor(() -> replies.size() == 2);
		assertEquals("+1", Steps.tip(page));
		likes.requestPariseNum("10110", "101", 1);
		waitFor(() -> replies.size() == 3);
		assertEquals("1", ((PariseNumEntity) replies.get(2).obj).getGoodnum());
		// A second like from the same device brings the failure toast and no fourth reply.
		likes.requestParise("10110", "101", 1);
		waitFor(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("a refused like is not reported as one", 3, replies.size());
	}

	/** The demo screen of the like (demo menu): its empty article is not one the server has. */
	@Test
	public void demoLikeOfNoArticleShowsTheFailure() throws Exception {
		WrapFragmentActivity host = Robolectric.buildActivity(WrapFragmentActivity.class).setup().get();
		PariserDemoFragment demo = new PariserDemoFragment();
		// commitNow attaches the fragment at once, so its views can be found on the next lines.
		host.getSupportFragmentManager().beginTransaction().add(R.id.main_fram, demo).commitNow();
		final View like = host.findViewById(R.id.pariseimg);
		TextView count = (TextView) host.findViewById(R.id.parisenum);
		Steps.settle();
		// Read after settling, so it is the count as first shown, to compare with once the like
		// fails.
		String before = count.getText().toString();
		like.performClick();
		waitFor(() -> "点赞失败".equals(ShadowToast.getTextOfLatestToast()));
		Steps.settle();
		assertTrue(Steps.tip(host) == null);
		assertEquals("the count stays", before, count.getText().toString());
		assertTrue("the like can be tried again", like.isEnabled());
	}
}
