/*
 * Robolectric tests for the login screen, the find-password flow and the start screen. Each test
 * builds an activity with Robolectric, fills and clicks its views with the AppTestSupport helpers,
 * and then checks the toast, the next started intent or the stored token. Checks that expect a
 * server reply use waitFor or waitForToast. Checks on input that is checked before any request
 * read the latest toast at once.
 */
package com.melvatia.xdsbusiness;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.melvatia.xdsbusiness.activity.FindPasswordActivity;
import com.melvatia.xdsbusiness.activity.LoginActivity;
import com.melvatia.xdsbusiness.activity.MainActivity;
import com.melvatia.xdsbusiness.activity.StartActivity;
import com.melvatia.xdsbusiness.sharedpreferences.AccessTokenKeeper;
import com.melvatia.xdsbusiness.sharedpreferences.UserinfoKeeper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 登录、找回密码和启动页
 */
public class LoginTest extends AppTestSupport {

	/**
	 * setup() runs the activity through create, start and resume, so its views exist and accept
	 * clicks before the test touches them.
	 */
	private LoginActivity openLogin() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void loginStoresTokenAndOpensMain() {
		MainActivity main = login();
		// The keeper classes read the saved uid and login name back through any Context, here the
		// MainActivity that login() returned.
		assertEquals("1001", AccessTokenKeeper.getAccessToken(main).getUid());
		assertEquals("shop01", UserinfoKeeper.getLoginName(main));
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loginRejectsEmptyFieldsAndWrongPassword() {
		LoginActivity login = openLogin();
		// Empty input is checked first with no account, then with an account but no password. Both
		// toasts are read right after the click, so these checks must run without a network round
		// trip.
		click(login, R.id.btn_login);
		assertEquals(string(R.string.toast_account_null), ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_account, "shop01");
		click(login, R.id.btn_login);
		assertEquals(string(R.string.toast_password_null), ShadowToast.getTextOfLatestToast());
		type(login, R.id.et_pwd, "wrong");
		click(login, R.id.btn_login);
		// A wrong password is refused by the server's reply, so the test waits for the toast
		// instead of reading it at once.
		waitForToast("帐号或密码错误");
		// A failed login must keep the screen open, start nothing and store no token.
		assertFalse(login.isFinishing());
		assertNull(shadowOf(login).getNextStartedActivity());
		assertNull(AccessTokenKeeper.getAccessToken(login));
	}

	@Test
	public void noNetworkShowsNetworkFailure() {
		LoginActivity login = openLogin();
		ConnectivityManager cm = (ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the ConnectivityManager report no connection, so the login
		// attempt has to end with the network-failure toast.
		shadowOf(cm).setActiveNetworkInfo(null);
		type(login, R.id.et_account, "shop01");
		type(login, R.id.et_pwd, "123456");
		click(login, R.id.btn_login);
		waitForToast(string(R.string.task_fail_network_fail));
	}

	@Test
	public void phoneBarOpensDialer() {
		LoginActivity login = openLogin();
		click(login, R.id.rl_phone_bar);
		Intent dial = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + string(R.string.service_phone), dial.getDataString());
	}

	@Test
	public void findPasswordChangesPassword() {
		LoginActivity login = openLogin();
		click(login, R.id.tv_find_password);
		FindPasswordActivity find = next(login, FindPasswordActivity.class);
		type(find, R.id.et_account, "shop01");
		click(find, R.id.btn_send_vcode);
		// The dialog appears only after the asynchronous reply, so the wait covers both the
		// recorded code and the visible dialog.
		waitFor(() -> server.getSentCode("shop01") != null && latestDialog().isShowing());
		assertEquals(string(R.string.vcode_sent), text(latestDialog(), R.id.tv_message));
		type(find, R.id.et_vcode, server.getSentCode("shop01"));
		type(find, R.id.et_password, "654321");
		click(find, R.id.btn_submit);
		waitFor(find::isFinishing);
		// Logging in with the new password shows that the change took effect.
		login("654321");
	}

	@Test
	public void findPasswordRejectsBadInput() {
		// Built on its own, without passing through the login screen.
		FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
		click(find, R.id.btn_send_vcode);
		assertEquals(string(R.string.account_should_not_null), ShadowToast.getTextOfLatestToast());
		type(find, R.id.et_account, "nobody");
		click(find, R.id.btn_send_vcode);
		waitForToast("帐号不存在");
		type(find, R.id.et_account, "shop01");
		click(find, R.id.btn_send_vcode);
		// A code must already be sent so that the later mismatch is judged by the server and not
		// by the local checks.
		waitFor(() -> server.getSentCode("shop01") != null);
		click(find, R.id.btn_submit);
		assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
		// Picks a value that cannot equal the sent code: "111111" if the sent code is "000000",
		// otherwise "000000".
		type(find, R.id.et_vcode, "000000".equals(server.getSentCode("shop01")) ? "111111" : "000000");
		click(find, R.id.btn_submit);
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// Five characters, one short of the six-character minimum.
		type(find, R.id.et_password, "12345");
		click(find, R.id.btn_submit);
		assertEquals("密码不能少于6位", ShadowToast.getTextOfLatestToast());
		type(find, R.id.et_password, "654321");
		click(find, R.id.btn_submit);
		waitForToast("验证码错误");
		assertFalse(find.isFinishing());
	}

	@Test
	public void startWithTokenOpensMain() {
		// Logging in first stores a token, so StartActivity goes straight to MainActivity and
		// finishes itself.
		login();
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		next(start, MainActivity.class);
		assertTrue(start.isFinishing());
	}
}
