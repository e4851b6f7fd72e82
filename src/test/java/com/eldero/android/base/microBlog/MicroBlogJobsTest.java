/*
 * Opens the micro-blog channel from a hand-built channel entity and checks its list, paging,
 * storage, post view and sharing. Each load-more tap on the list footer adds a page, which
 * MicroBlogDbManager keeps under the channel id and page number. A tapped post opens
 * MicroBlogContent, whose pager starts at that post and whose adapter renders it as HTML, and the
 * share button hands the post to OnekeyShare, whose last shared map is read back. One test stores
 * a post before opening the channel, so the list shows it from the database; another uses
 * weibotype "2", whose answer and paging differ.
 */
package com.eldero.android.base.microBlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.baseframe.model.BaseFrameEntity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.microBlog.activity.MicroBlogContent;
import com.eldero.android.base.microBlog.adapter.MicroContentAdapter;
import com.eldero.android.base.microBlog.model.MicroBlogDbManager;
import com.eldero.android.base.microBlog.model.MicroBlogEntity;
import com.eldero.android.injgl.jmportal.activity.R;

/** Issue 7, job 6: the micro-blog channel, its pages, a post and its sharing. */
public class MicroBlogJobsTest extends PortalTestCase {

	/**
	 * Only the channel fields the page reads are set. The id is also the key for stored posts in
	 * getBlogEntities, and each test here uses a different one.
	 */
	private static WrapFragmentActivity openChannel(String id, String weibotype) {
		BaseFrameEntity channel = new BaseFrameEntity();
		channel.setId(id);
		channel.setName("微博");
		channel.setType("1");
		channel.setColtype("3");
		channel.setHudongType("7");
		channel.setWeibotype(weibotype);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class)
				.putExtra("from", "home").putExtra("baseFrameEntity", channel);
		return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
	}

	/** Taps the foot of the list; gives its text. */
	private static TextView loadMore(ListView list) {
		// The footer sits at the adapter's last position, after the wrapped rows. A fresh view of
		// it is clicked, and its child at index 1 is the label that switches between the loading
		// text and the load-more text.
		ViewGroup foot = (ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		foot.performClick();
		return (TextView) foot.getChildAt(1);
	}

	private static int rows(ListView list) {
		// Counts the wrapped adapter only, so the header and footer are left out: a first page of
		// ten posts gives 10 even though the ListView has more positions.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void sinaPostsArePagedKeptOpenedAndShared() throws Exception {
		WrapFragmentActivity page = openChannel("112", "1");
		final ListView list = (ListView) page.findViewById(R.id.micro_listview);
		waitFor(() -> rows(list) == 10);
		// the third post has no picture: its row shows none
		ListAdapter shown = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(View.GONE, shown.getView(2, null, list).findViewById(R.id.weibo_pic).getVisibility());
		loadMore(list);
		// Ten rows become twelve, and the store then holds 10 under page 1 and 2 under page 2, so
		// each page is kept under its own number.
		waitFor(() -> rows(list) == 12);
		MicroBlogDbManager kept = new MicroBlogDbManager(page);
		assertEquals(10, kept.getBlogEntities("112", 1).size());
		assertEquals(2, kept.getBlogEntities("112", 2).size());

		// the second post is a repost with a picture
		list.performItemClick(null, 2, 2);
		Intent open = shadowOf(page).getNextStartedActivity();
		assertEquals(MicroBlogContent.class.getName(), open.getComponent().getClassName());
		MicroBlogContent content = Robolectric.buildActivity(MicroBlogContent.class, open).setup().get();
		ViewPager pager = (ViewPager) content.findViewById(R.id.content_viewpager);
		assertEquals(1, pager.getCurrentItem());
		MicroContentAdapter adapter = (MicroContentAdapter) pager.getAdapter();
		MicroBlogEntity post = adapter.getConinfolist().get(1);
		String html = adapter.getWeiboContent(post);
		assertTrue(html.contains("http://portal.example/files/weibo_r2.png"));
		assertTrue(html.contains("转发原文：市图书馆推出夜间自习室"));

		content.findViewById(R.id.content_share).performClick();
		// The shared text is the post's weibosubtext as stored, not the HTML built for the page.
		assertEquals(post.getWeibosubtext(), OnekeyShare.getLastShared().get("text"));
		assertEquals("http://portal.example/files/guide.html", OnekeyShare.getLastShared().get("titleUrl"));
	}

	/** A kept repost whose texts hold "<" and "&" and that has no picture: shown as text, shared without one. */
	@Test
	public void postTextIsShownAsWrittenAndSharedWithoutAPicture() throws Exception {
		MicroBlogEntity kept = new MicroBlogEntity();
		kept.setWeiboid("k01");
		kept.setWeiboresid("114");
		// weiboresid ties the stored post to channel 114, which openChannel opens next, and
		// istransform marks it as a repost, so both texts are rendered.
		kept.setIstransform("true");
		kept.setUsername("城市发布");
		kept.setWeibotime(1763600000000L);
		kept.setWeibosubtext("票价<10元 & 免费换乘");
		kept.setWeibotext("转发原文：温度<5度");
		new MicroBlogDbManager(RuntimeEnvironment.getApplication()).insertMicroBlogInfo(kept);
		WrapFragmentActivity page = openChannel("114", "1");
		final ListView list = (ListView) page.findViewById(R.id.micro_listview);
		waitFor(() -> rows(list) == 1);
		list.performItemClick(null, 1, 1);
		MicroBlogContent content = Robolectric.buildActivity(MicroBlogContent.class,
				shadowOf(page).getNextStartedActivity()).setup().get();
		MicroContentAdapter adapter = (MicroContentAdapter) ((ViewPager) content
				.findViewById(R.id.content_viewpager)).getAdapter();
		String html = adapter.getWeiboContent(adapter.getConinfolist().get(0));
		// Each text goes into its own paragraph, with < and & escaped as &lt; and &amp;.
		assertTrue(html.contains("<p>票价&lt;10元 &amp; 免费换乘</p>"));
		assertTrue(html.contains("<p>转发原文：温度&lt;5度</p>"));

		content.findViewById(R.id.content_share).performClick();
		assertEquals("票价<10元 & 免费换乘", OnekeyShare.getLastShared().get("text"));
		// With no picture, the share map carries no image path at all.
		assertEquals(null, OnekeyShare.getLastShared().get("imagePath"));
	}

	/** The Tencent blog: its own answer and its paging after the last post shown. */
	@Test
	public void tencentPostsAreReadAndPagedAfterTheLastOne() throws Exception {
		WrapFragmentActivity page = openChannel("113", "2");
		final ListView list = (ListView) page.findViewById(R.id.micro_listview);
		waitFor(() -> rows(list) == 6);
		ArrayList<MicroBlogEntity> kept = new MicroBlogDbManager(page).getBlogEntities("113", 1);
		// Under weibotype "2", the first stored post keeps its first picture in weibopic, and
		// weibobigpic joins both big pictures with ";".
		assertEquals("q01", kept.get(0).getWeiboid());
		assertEquals("http://portal.example/mblogpic/q1/460", kept.get(0).getWeibopic());
		assertEquals("http://portal.example/mblogpic/q1/460;http://portal.example/mblogpic/q1b/460",
				kept.get(0).getWeibobigpic());
		// nothing after the last post: the list stays as it is
		final TextView more = loadMore(list);
		// The label changes as soon as the footer is tapped and changes back once the empty answer
		// is handled, after which the row count is still 6.
		assertEquals("正在加载...", more.getText().toString());
		waitFor(() -> "点击加载更多".equals(more.getText().toString()));
		assertEquals(6, rows(list));
	}
}
