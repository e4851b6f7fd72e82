package com.eldero.android.application.control.broadcast;

import static com.eldero.android.base.content.Steps.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.content.Steps;
import com.eldero.android.base.infolist.model.InfoListEntity;
import com.eldero.android.base.messageCenter.model.MessageCenterData;
import com.eldero.android.injgl.jmportal.activity.R;
import com.tencent.android.tpush.XGPushManager;

/** Issue 6, job 6: a pushed message is shown, kept, opened and listed in the message centre. */
public class PushJobsTest extends PortalTestCase {

	/** The message centre from the right menu (WrapFragmentActivity type 7). */
	private static ListView messageCentre() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WrapFragmentActivity.class);
		intent.putExtra("type", 7);
		Bundle bundle = new Bundle();
		bundle.putInt("backType", 2);
		intent.putExtra("bundle", bundle);
		final ListView list = (ListView) Robolectric.buildActivity(WrapFragmentActivity.class, intent).setup().get()
				.findViewById(R.id.list);
		waitFor(() -> rows(list).getCount() > 0);
		Steps.settle();
		return list;
	}

	@Test
	public void pushedMessageIsShownKeptOpenedAndListed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		messageCentre();
		XGPushManager.deliver(app, "专题", "城市规划展示馆开馆", "{\"id\":\"10302\"}");
		Steps.idle(10);
		ShadowNotificationManager notifications = shadowOf(
				(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		assertEquals(1, notifications.size());
		Notification shown = notifications.getAllNotifications().get(0);
		assertEquals("专题", shown.extras.getString(Notification.EXTRA_TITLE));

		shown.contentIntent.send();
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent article = shadowOf(app).getNextStartedActivity();
		assertEquals(WrapFragmentActivity.class.getName(), article.getComponent().getClassName());
		InfoListEntity opened = (InfoListEntity) article.getBundleExtra("bundle").getSerializable("listEntity");
		assertEquals("10302", opened.getInfoId());
		assertEquals("push", article.getBundleExtra("bundle").getString("from"));
		assertTrue("kept", new MessageCenterData(app).isExist("10302"));

		ListView list = messageCentre();
		InfoListEntity first = (InfoListEntity) rows(list).getItem(0);
		assertEquals("10302", first.getInfoId());
		assertEquals(opened.getInfotitle(), first.getInfotitle());
	}
}
