/*
 * Delivers a push message, then sends the content intent of the first notification it posted, as a
 * tap would. The started activity must be the page wrapper, carrying in its "bundle" extra the
 * pushed id, the title of the article's fetched detail, and "push" as its origin.
 */
package com.eldero.android.application.control.broadcast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.content.Steps;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.tencent.android.tpush.XGPushManager;

/** Issue 6, job 6: a pushed message's notification, tapped, opens its article. */
public class PushJobsTest extends PortalTestCase {

	@Test
	public void tappedPushOpensItsArticle() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The last argument is the message's custom content; the id in it chooses the article that
		// is opened.
		XGPushManager.deliver(app, "专题", "城市规划展示馆开馆", "{\"id\":\"10302\"}");
		Steps.idle(10);
		shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()
				.get(0).contentIntent.send();
		// The article's detail is fetched before the activity starts, so the start appears only
		// after some time.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent article = shadowOf(app).getNextStartedActivity();
		assertEquals(WrapFragmentActivity.class.getName(), article.getComponent().getClassName());
		InfoListEntity opened = (InfoListEntity) article.getBundleExtra("bundle").getSerializable("listEntity");
		assertEquals("10302", opened.getInfoId());
		assertEquals("主干道拓宽工程", opened.getInfotitle()); // its detail, fetched by MessageBlf
		assertEquals("push", article.getBundleExtra("bundle").getString("from"));
	}
}
