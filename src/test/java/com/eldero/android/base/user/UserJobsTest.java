/*
 * Drives the user screens under Robolectric through phone registration, phone login with logout
 * from the right menu, and platform login. It checks the results through toasts, finishing
 * activities, UserLogin.isLogin and what UserDao stores. The tests share static state:
 * UserLogin.isLogin, BaseConfig.LOGIN_TYPE and the stub.share.account property. For that reason
 * @Before resets the login flag, @After sets LOGIN_TYPE back to 2 and clears the property, and
 * each phone test sets LOGIN_TYPE to 1 first. Answers come from the server inherited from
 * PortalTestCase, whose shared UserHandlers.Users store gives the code sent to a phone, and
 * asynchronous steps are awaited with waitFor or Steps.idle.
 */
package com.eldero.android.base.user;

import static com.eldero.android.base.content.Steps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.eldero.android.PortalTestCase;
import com.eldero.android.application.control.fragment.product1.ProductRightFragment;
import com.eldero.android.base.baseframe.sidemenu.activity.WrapFragmentActivity;
import com.eldero.android.base.content.Steps;
import com.eldero.android.base.user.activity.UserLogin;
import com.eldero.android.base.user.activity.UserPhoneRegisterOne;
import com.eldero.android.base.user.activity.UserPhoneRegisterSecond;
import com.eldero.android.base.user.activity.UserPlatformLogin;
import com.eldero.android.base.user.model.UserDao;
import com.eldero.android.base.user.model.UserInfoEntity;
import com.eldero.android.config.base.BaseConfig;
import com.eldero.android.injgl.jmportal.activity.R;

import portal.UserHandlers;

/** Issue 6, jobs 1 to 3: register by phone, log in and out, log in through a platform. */
public class UserJobsTest extends PortalTestCase {

	/**
	 * Context for every UserDao below, which reads and writes the stored users.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * The flag is static, so without this reset a login from one test would carry into the next.
	 */
	@Before
	public void loggedOut() {
		UserLogin.isLogin = false;
	}

	/**
	 * LOGIN_TYPE 2 is the value the last two tests expect without setting it. Clearing the
	 * property makes the stub Platform cancel the next sign-in.
	 */
	@After
	public void platformSite() {
		BaseConfig.LOGIN_TYPE = 2;
		System.clearProperty("stub.share.account");
	}

	private static void type(android.app.Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The right menu (ProductRightFragment) as the home screen hosts it. */
	private static WrapFragmentActivity rightMenu() {
		// setup() takes the activity through create, start and resume. commitNow adds the fragment
		// synchronously, so its views can be found as soon as this returns.
		WrapFragmentActivity host = Robolectric.buildActivity(WrapFragmentActivity.class).setup().get();
		host.getSupportFragmentManager().beginTransaction().add(R.id.main_fram, new ProductRightFragment()).commitNow();
		return host;
	}

	@Test
	public void registerByPhoneWithTheCodeSent() throws Exception {
		BaseConfig.LOGIN_TYPE = 1; // a site whose users sign in by phone
		final UserPhoneRegisterOne one = Robolectric.buildActivity(UserPhoneRegisterOne.class).setup().get();
		Button send = (Button) one.findViewById(R.id.user_sendcode_btn);
		type(one, R.id.user_register_phone, "1391111222");
		assertFalse("ten digits are no phone number", send.isEnabled());
		type(one, R.id.user_register_phone, "13911112222");
		// The eleven-digit number is sent; the ten-digit one above left the button disabled.
		send.performClick();
		// Sending is asynchronous: the second step is started only after the server answers, and
		// it carries the number as extra "phone".
		waitFor(() -> shadowOf(one).peekNextStartedActivity() != null);
		Intent next = started(one, UserPhoneRegisterSecond.class);
		assertEquals("13911112222", next.getStringExtra("phone"));

		// Built from the very intent the first step started, so the second step gets the phone
		// number.
		final UserPhoneRegisterSecond two = Robolectric.buildActivity(UserPhoneRegisterSecond.class, next).setup().get();
		Button submit = (Button) two.findViewById(R.id.user_register_submit);
		type(two, R.id.user_register_code, "000000");
		assertFalse("no password yet", submit.isEnabled());
		type(two, R.id.user_register_password, "secret1");
		submit.performClick();
		// A wrong code ends with this toast and the screen stays open for another try.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(two.isFinishing());

		// The code actually sent is read from the server's shared user store, so the test never
		// depends on how codes are made.
		String code = server.shared(UserHandlers.Users.class).code("13911112222");
		type(two, R.id.user_register_code, code);
		submit.performClick();
		// A successful submit finishes the second step and the first one as well, logs in and
		// stores the user under the phone number.
		waitFor(() -> two.isFinishing());
		assertTrue(one.isFinishing());
		assertTrue(UserLogin.isLogin);
		UserInfoEntity user = new UserDao(app).queryUserInfo();
		assertEquals("13911112222", user.getUserId());
	}

	@Test
	public void logInWithPhoneShowsInTheRightMenuUntilLogOut() throws Exception {
		BaseConfig.LOGIN_TYPE = 1;
		final UserLogin login = Robolectric.buildActivity(UserLogin.class).setup().get();
		type(login, R.id.user_login_account, "13900000001");
		type(login, R.id.user_login_password, "654321");
		login.findViewById(R.id.user_login_btn).performClick();
		waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// A failed login stores nothing.
		assertNull(new UserDao(app).queryUserInfo());

		type(login, R.id.user_login_password, "123456");
		login.findViewById(R.id.user_login_btn).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("市民小王", new UserDao(app).queryUserInfo().getUserName());

		// Built only now, after the login, so the menu shows the stored user's name.
		WrapFragmentActivity menu = rightMenu();
		TextView name = (TextView) menu.findViewById(R.id.home_right_user_name);
		assertEquals("市民小王", name.getText().toString());
		// With a user logged in, the account entry asks for a logout confirmation instead of
		// starting a login screen as in the next test.
		menu.findViewById(R.id.home_right_account).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets the logout finish before the label and the store are read again; the label returns
		// to its prompt text.
		Steps.idle(10);
		assertEquals("登陆账号", name.getText().toString());
		assertNull(new UserDao(app).queryUserInfo());
	}

	@Test
	public void platformLogInStoresTheAccountAndACancelStoresNothing() throws Exception {
		// With LOGIN_TYPE at 2 and no one logged in, the account entry starts the platform login
		// screen.
		WrapFragmentActivity menu = rightMenu();
		menu.findViewById(R.id.home_right_account).performClick();
		Intent toLogin = started(menu, UserPlatformLogin.class);

		// No stub.share.account is set yet, so the stub Platform answers tencent_login with
		// onCancel on the main Looper. Steps.idle runs that answer; the screen stays open and
		// nothing is stored.
		final UserPlatformLogin cancelled = Robolectric.buildActivity(UserPlatformLogin.class, toLogin).setup().get();
		cancelled.findViewById(R.id.tencent_login).performClick();
		Steps.idle(100);
		assertFalse(cancelled.isFinishing());
		assertNull(new UserDao(app).queryUserInfo());

		// "wb1001:微博网友" gives user id wb1001 and nickname 微博网友. With no third part, the stub
		// stores an empty icon.
		System.setProperty("stub.share.account", "wb1001:微博网友");
		// A new screen from the same intent, whose sina_login sign-in now completes.
		final UserPlatformLogin login = Robolectric.buildActivity(UserPlatformLogin.class, toLogin).setup().get();
		login.findViewById(R.id.sina_login).performClick();
		waitFor(() -> login.isFinishing());
		UserInfoEntity user = new UserDao(app).queryUserInfo();
		assertEquals("wb1001", user.getUserId());
		assertEquals("微博网友", user.getUserName());
		// The same type the last test gives its weibo user, which LOGIN_TYPE 2 selects.
		assertEquals("3", user.getType());
	}

	/** Rules: the kind of login the site uses picks the stored user; logging out removes only that kind. */
	@Test
	public void storedUserFollowsTheSitesLoginKind() throws Exception {
		UserDao users = new UserDao(app);
		UserInfoEntity phone = new UserInfoEntity();
		phone.setUserId("13900000001");
		phone.setType("1");
		UserInfoEntity weibo = new UserInfoEntity();
		weibo.setUserId("wb1001");
		weibo.setType("3");
		users.insertUserInfo(phone);
		users.insertUserInfo(weibo);
		// Two users of different types are stored side by side, and queryUserInfo picks by
		// LOGIN_TYPE. Under 2 (left by @After) it returns wb1001 of type "3"; under 1 it returns
		// the phone user of type "1".
		assertEquals("wb1001", users.queryUserInfo().getUserId());
		BaseConfig.LOGIN_TYPE = 1;
		assertEquals("13900000001", users.queryUserInfo().getUserId());
		// Under LOGIN_TYPE 1 only the phone user is deleted, so switching back to 2 still finds
		// wb1001.
		users.deleteUserInfo();
		assertNull(users.queryUserInfo());
		BaseConfig.LOGIN_TYPE = 2;
		assertEquals("wb1001", users.queryUserInfo().getUserId());
	}
}
