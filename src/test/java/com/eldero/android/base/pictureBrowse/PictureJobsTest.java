/*
 * Opens PicBrowseWrapActivity in four ways and checks what it shows. The four ways are
 * ListIntentMethod's intent for a list row of type "4", a bundle holding only ids and an empty
 * picture list, a set whose answer has no pictures, and a bundle that already carries picture
 * URLs, a position and a title. The counter shows the current picture over the total, and the
 * caption follows the pager. The download button writes one picture into the jmport folder of
 * external storage, and the share button passes an image path to OnekeyShare.
 */
package com.eldero.android.base.pictureBrowse;

import static com.eldero.android.base.content.Steps.article;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.eldero.android.PortalTestCase;
import com.eldero.android.application.control.activity.method.ListIntentMethod;
import com.eldero.android.base.content.Steps;
import com.eldero.android.injgl.jmportal.activity.R;

/** Issue 5, job 3: a picture set pages through its pictures and saves one. */
public class PictureJobsTest extends PortalTestCase {

	@Test
	public void pictureSetPagesWithCaptionsAndSavesAPicture() throws Exception {
		// The row has type "4"; the next line checks that intentActivity sends such a row to the
		// picture browser.
		Intent intent = ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(),
				article("20102", "201", "4", "春季花展开幕"), 0, "", "");
		assertEquals(PicBrowseWrapActivity.class.getName(), intent.getComponent().getClassName());
		PicBrowseWrapActivity browser = Robolectric.buildActivity(PicBrowseWrapActivity.class, intent).setup().get();
		final TextView count = (TextView) browser.findViewById(R.id.picture_count);
		TextView title = (TextView) browser.findViewById(R.id.picture_title);
		TextView caption = (TextView) browser.findViewById(R.id.picture_text);
		// The counter reads 1/3 only after the set has arrived, so it is polled.
		waitFor(() -> "1/3".equals(count.getText().toString()));
		assertEquals("春季花展开幕", title.getText().toString());
		assertEquals("第1张", caption.getText().toString());

		((ViewPager) browser.findViewById(R.id.picture_viewPager)).setCurrentItem(1);
		assertEquals("2/3", count.getText().toString());
		assertEquals("第2张", caption.getText().toString());

		browser.findViewById(R.id.picture_down).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("已保存到jmport目录下", ShadowToast.getTextOfLatestToast());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "jmport").listFiles();
		assertNotNull(saved);
		// Exactly one file must be in the folder and it must decode as a bitmap, so any file left
		// over from another run would fail the count.
		assertEquals(1, saved.length);
		assertTrue("a picture", BitmapFactory.decodeFile(saved[0].getPath()) != null);
	}

	/** Opened with only the ids (no list row, no pictures), as a page's picture tap can: the set is asked for and shown. */
	@Test
	public void pictureSetOpenedByIdsAloneIsShown() throws Exception {
		Bundle bundle = new Bundle();
		bundle.putString("titleid", "20102");
		bundle.putString("resourceid", "201");
		// With only titleid and resourceid and an empty PICS list, the result matches opening
		// 20102 from its list row: a counter of 1/3.
		bundle.putStringArrayList(PicBrowseFragment.PICS, new java.util.ArrayList<String>());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicBrowseWrapActivity.class);
		intent.putExtra("bundle", bundle);
		PicBrowseWrapActivity browser = Robolectric.buildActivity(PicBrowseWrapActivity.class, intent).setup().get();
		final TextView count = (TextView) browser.findViewById(R.id.picture_count);
		waitFor(() -> "1/3".equals(count.getText().toString()));
		assertEquals("第1张", ((TextView) browser.findViewById(R.id.picture_text)).getText().toString());
	}

	/** A picture set the server no longer has: its answer carries no pictures, and sharing still opens. */
	@Test
	public void pictureSetGoneFromTheServerStillShares() throws Exception {
		Intent intent = ListIntentMethod.intentActivity(RuntimeEnvironment.getApplication(),
				article("20999", "201", "4", "已撤下的图集"), 0, "", "");
		PicBrowseWrapActivity browser = Robolectric.buildActivity(PicBrowseWrapActivity.class, intent).setup().get();
		// settle lets the empty answer be handled before sharing; the image path then names a file
		// under coolImage whose name starts with the set id.
		Steps.settle();
		browser.findViewById(R.id.picture_share).performClick();
		assertTrue(((String) OnekeyShare.getLastShared().get("imagePath")).endsWith("coolImage/209990.png"));
	}

	@Test
	public void picturesHandedOverAreShownWithoutAsking() throws Exception {
		Bundle bundle = new Bundle();
		java.util.ArrayList<String> pics = new java.util.ArrayList<String>();
		pics.add("http://portal.example/files/p10101_1.png");
		pics.add("http://portal.example/files/p10103_1.png");
		bundle.putStringArrayList(PicBrowseFragment.PICS, pics);
		// Position 1 of two pictures gives a counter of 2/2 and pager item 1. These are checked
		// straight after setup, so the screen must fill from the bundle without waiting for an
		// answer.
		bundle.putInt(PicBrowseFragment.CUR_POSITION, 1);
		bundle.putString(PicBrowseFragment.PICTITLE, "市政府召开常务会议");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PicBrowseWrapActivity.class);
		intent.putExtra("bundle", bundle);
		PicBrowseWrapActivity browser = Robolectric.buildActivity(PicBrowseWrapActivity.class, intent).setup().get();
		assertEquals("2/2", ((TextView) browser.findViewById(R.id.picture_count)).getText().toString());
		assertEquals("市政府召开常务会议", ((TextView) browser.findViewById(R.id.picture_title)).getText().toString());
		assertEquals(1, ((ViewPager) browser.findViewById(R.id.picture_viewPager)).getCurrentItem());
	}
}
