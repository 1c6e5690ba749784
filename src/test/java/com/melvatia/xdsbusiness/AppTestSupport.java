/*
 * Base class for Robolectric tests: it starts and resets a MerchantApiServer before each test and
 * offers helpers that drive the screens. waitFor is the core helper: the app's tasks finish on
 * their own threads and post back to the main thread, so it drains the paused main looper
 * repeatedly until a condition holds. started and next build on waitFor to catch the activity
 * launched next, and login chains them to reach MainActivity as account shop01.
 */
package com.melvatia.xdsbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melvatia.xdsbusiness.activity.LoginActivity;
import com.melvatia.xdsbusiness.activity.MainActivity;
import com.melvatia.xdsbusiness.sharedpreferences.AccessTokenKeeper;
import com.melvatia.xdsbusiness.sharedpreferences.UserinfoKeeper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import merchantapi.MerchantApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试的公共部分：商家 API 替身、等待任务回调、登录、取下一个界面
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

	protected MerchantApiServer server;

	@Before
	public void startServer() throws Exception {
		server = MerchantApiServer.start();
		server.reset();
	}

	/** 处理主线程消息，直到条件成立（任务在自己的线程上完成后投递到主线程），最多 10 秒 */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// idle runs every message already due on the main looper, then poll waits up to 20 ms
			// for posts from worker threads, so the loop neither spins nor misses a late post.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			((ShadowPausedLooper) Shadow.extract(Looper.getMainLooper())).poll(20);
		}
		fail("等待超时");
	}

	/** 等待 from 打开下一个界面，并把它建立起来 */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// The launched activity is only recorded, not created, so it is built from the captured
		// Intent to run its lifecycle.
		return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
	}

	/** 等待 from 打开下一个界面，返回它的 Intent */
	protected static Intent started(Activity from, Class<? extends Activity> expected) {
		// The lambda cannot assign a local variable, so it stores the Intent it polls for in a
		// one-element array.
		Intent[] intent = new Intent[1];
		waitFor(() -> (intent[0] = shadowOf(from).getNextStartedActivity()) != null);
		// Comparing class names makes a launch of the wrong screen fail the test.
		assertEquals(expected.getName(), intent[0].getComponent().getClassName());
		return intent[0];
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** 列表中的数据行数（不算“加载更多”的页脚） */
	protected static int rows(Activity activity, int listId) {
		ListView list = activity.findViewById(listId);
		// The wrapped adapter counts footer views, so a list with three bills and a load-more
		// footer has a count of 4 and 3 rows.
		return list.getAdapter().getCount() - list.getFooterViewsCount();
	}

	/** 由列表自己的适配器做出的第 position 行 */
	protected static View row(Activity activity, int listId, int position) {
		ListView list = activity.findViewById(listId);
		// Passing null as convertView makes the adapter inflate a new row, independent of the rows
		// the list is showing.
		return list.getAdapter().getView(position, null, list);
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	protected static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	protected static String string(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/** 等待出现这条提示 */
	protected static void waitForToast(String expected) {
		waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** 最新弹出的提示对话框 */
	protected static Dialog latestDialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		return dialog;
	}

	/** 在登录界面用替身中的帐号登录，返回主界面 */
	protected MainActivity login() {
		return login("123456");
	}

	protected MainActivity login(String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.et_account, "shop01");
		type(login, R.id.et_pwd, password);
		click(login, R.id.btn_login);
		Intent intent = started(login, MainActivity.class);
		// 登录信息在通知界面之后才在另一线程中写入
		waitFor(() -> AccessTokenKeeper.getAccessToken(login) != null
				&& "shop01".equals(UserinfoKeeper.getLoginName(login)));
		// The main screen is built from the Intent that login sent, only once the token and the
		// login name are stored.
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}
}
