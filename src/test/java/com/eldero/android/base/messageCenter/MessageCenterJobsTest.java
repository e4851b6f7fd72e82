/*
 * Drives the message centre opened from the home screen's right menu. A click on the home screen
 * only records an intent, so open() checks that intent and builds the WrapFragmentActivity from it
 * by hand. The test then waits for the list to fill and compares its titles with the rows stored
 * locally. It taps two rows to see which screen each one starts, and closes the page with its back
 * button.
 */
package com.eldero.android.base.messageCenter;

import static com.eldero.android.base.infolist.ListSteps.tap;
import static com.eldero.android.base.infolist.ListSteps.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.content.Intent;
import android.widget.ListView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.application.control.activity.HomeSlideActivity;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.infolist.ListSteps;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.messageCenter.model.MessageCenterData;
import com.eldero.android.base.pictureBrowse.PicBrowseWrapActivity;
import com.eldero.android.injgl.jmportal.activity.R;

/** Issue 6, job 5: the message centre from the right menu. */
public class MessageCenterJobsTest extends PortalTestCase {

	private static WrapFragmentActivity open(HomeSlideActivity home) {
		home.findViewById(R.id.home_right_message).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		// The default of 0 makes a missing extra fail this check; 7 is the value the right-menu
		// button must send.
		assertEquals(7, intent.getIntExtra("type", 0));
		return Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get();
	}

	@Test
	public void messageCentreListsPushedMessagesAndOpensOne() throws Exception {
		HomeSlideActivity home = ListSteps.home();
		WrapFragmentActivity centre = open(home);
		final ListView list = (ListView) centre.findViewById(R.id.list);
		// The rows arrive asynchronously, so the titles are polled before they are compared.
		waitFor(() -> titles(list).size() == 4);
		assertEquals(Arrays.asList("市政府召开常务会议", "人事任免公告", "图集：古镇风光", "中考报名通知"), titles(list));
		assertEquals(4, new MessageCenterData(home).queryInfo(1).size());

		tap(list, 1);
		// getNextStartedActivity consumes each recorded intent, so every tap must be followed by
		// its own read, in the same order.
		Intent article = shadowOf(centre).getNextStartedActivity();
		assertEquals("10101", ((InfoListEntity) article.getBundleExtra("bundle").getSerializable("listEntity")).getInfoId());
		tap(list, 3);
		assertEquals(PicBrowseWrapActivity.class.getName(),
				shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

		centre.findViewById(R.id.top_back_btn).performClick();
		assertTrue(centre.isFinishing());
	}
}
