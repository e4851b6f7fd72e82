/*
 * Opens an article's comment page in CommentWrapActivity through openComments, then drives its
 * list, its write dialog and its like button against the test portal. Each test waits for the list
 * to fill before asserting, and reads rows through Steps.rows cast by row. One test first stores a
 * user in UserDao so a comment can be posted under that user. Another seeds eleven comments over
 * HTTP before the page opens, so the paging can be seen.
 */
package com.eldero.android.base.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.comment.activity.CommentListFragment;
import com.eldero.android.base.comment.activity.CommentWrapActivity;
import com.eldero.android.base.comment.model.CommentListEntity;
import com.eldero.android.base.content.Steps;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.injgl.jmportal.activity.R;

/** Issue 5, job 5: the comments of an article page, and a new one. */
public class CommentJobsTest extends PortalTestCase {

	/**
	 * Only titleid varies between tests; resourceid 101 and ctype 1 are fixed, and the bundle
	 * travels under the intent key bundle.
	 */
	private static CommentWrapActivity openComments(String titleid) {
		Bundle bundle = new Bundle();
		bundle.putString("titleid", titleid);
		bundle.putString("resourceid", "101");
		bundle.putString("ctype", "1");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentWrapActivity.class);
		intent.putExtra("bundle", bundle);
		return Robolectric.buildActivity(CommentWrapActivity.class, intent).setup().get();
	}

	/**
	 * The index is into the rows Steps.rows gives, and the cast fails for any row that is not a
	 * CommentListEntity.
	 */
	private static CommentListEntity row(ListView list, int i) {
		return (CommentListEntity) Steps.rows(list).getItem(i);
	}

	@Test
	public void commentsListAndALoggedInUsersCommentAppears() throws Exception {
		UserInfoEntity user = new UserInfoEntity();
		user.setUserId("wb3001");
		user.setUserName("微博网友");
		user.setType("3");
		// Stored before the page opens; the new comment's name is later checked against this
		// userId.
		new UserDao(RuntimeEnvironment.getApplication()).insertUserInfo(user);
		CommentWrapActivity page = openComments("10102");
		final ListView list = (ListView) page.findViewById(R.id.comment_list);
		// Article 10102 starts with no comments, so the no-data view shows and the list stays
		// empty.
		waitFor(() -> page.findViewById(R.id.comment_nodata).getVisibility() == View.VISIBLE);
		assertEquals(0, Steps.rows(list).getCount());

		page.findViewById(R.id.comment_write_linear).performClick();
		AlertDialog box = ShadowAlertDialog.getLatestAlertDialog();
		// An empty box is refused with a toast, and the dialog stays open for the next try.
		box.findViewById(R.id.submit).performClick();
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		Thread.sleep(900); // a second tap at once counts as the same tap
		((EditText) box.findViewById(R.id.comment_edit)).setText("线路什么时候正式开通");
		// Ten characters typed leave 130, so the counter counts down from 140.
		assertEquals("还可以输入130字", ((TextView) box.findViewById(R.id.change_text_num)).getText().toString());
		box.findViewById(R.id.submit).performClick();
		// The list reloads after a successful post, so waiting for one row also waits for the
		// server's answer.
		waitFor(() -> Steps.rows(list).getCount() == 1);
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		assertEquals("线路什么时候正式开通", row(list, 0).getContext());
		assertEquals("wb3001", row(list, 0).getName());
		assertTrue(!box.isShowing());
	}

	/** Two characters typed before a question that already ends in "？" are taken, not refused as an emoji. */
	@Test
	public void wordsTypedBeforeExistingPunctuationAreKept() throws Exception {
		CommentWrapActivity page = openComments("10102");
		page.findViewById(R.id.comment_write_linear).performClick();
		EditText edit = (EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.comment_edit);
		edit.setText("什么时候开通");
		edit.append("？");
		// The question mark goes in first, then the cursor moves to the start, so the two
		// characters are inserted ahead of existing punctuation.
		edit.setSelection(0);
		edit.getText().insert(0, "线路");
		assertEquals("线路什么时候开通？", edit.getText().toString());
	}

	/** Rules: the first page of an article's comments, newest first, and a like of a comment. */
	@Test
	public void commentsPageNewestFirstAndALikeAddsOne() throws Exception {
		CommentWrapActivity page = openComments("10101");
		final ListView list = (ListView) page.findViewById(R.id.comment_list);
		waitFor(() -> Steps.rows(list).getCount() == 2);
		assertEquals("期待落实。", row(list, 0).getContext());
		ListAdapter rows = Steps.rows(list);
		// The count is read before the tap because the test checks a step of one, not a fixed
		// number.
		int before = row(list, 1).getGoodNum();
		// The row view is made straight from the adapter, so its like button is wired without
		// scrolling the list.
		View second = rows.getView(1, null, list);
		second.findViewById(R.id.comment_item_parise).performClick();
		// isgood turns to the string true only once the portal has answered the like.
		waitFor(() -> "true".equals(row(list, 1).getIsgood()));
		assertEquals(before + 1, row(list, 1).getGoodNum());
		assertEquals("+1", Steps.tip(page));
	}

	/** Rules: comments come ten a page, the next page when the list asks for more. */
	@Test
	public void commentsComeTenAPage() throws Exception {
		for (int i = 1; i <= 11; i++) {
			// Each form names article 10103, a distinct reader and a numbered text, so the order
			// of the comments can be checked by number.
			byte[] form = ("titleid=10103&lgname=reader" + i + "&context=comment" + i).getBytes("UTF-8");
			java.net.HttpURLConnection post = (java.net.HttpURLConnection) new java.net.URL(
					server.url() + "/jmportal/interfaces/commentadd.do").openConnection();
			post.setDoOutput(true);
			post.getOutputStream().write(form);
			// Reading the answer finishes each post before the next starts, so the comments are
			// stored in order 1 to 11.
			post.getInputStream().close();
		}
		CommentWrapActivity page = openComments("10103");
		final ListView list = (ListView) page.findViewById(R.id.comment_list);
		waitFor(() -> Steps.rows(list).getCount() == 10);
		// Newest first: comment11 leads the first page of ten, and comment1 is left for the second
		// page.
		assertEquals("comment11", row(list, 0).getContext());
		((CommentListFragment) page.getSupportFragmentManager().findFragmentById(R.id.main_fram)).onLoadMoreListener
				.onLoadMore();
		waitFor(() -> Steps.rows(list).getCount() == 11);
		assertEquals("comment1", row(list, 10).getContext());
	}
}
