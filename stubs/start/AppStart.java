/*
 * 启动命令（不是测试）：在 Robolectric 中启动商家 API 替身和 StartActivity，等过启动页，
 * 打印到达的界面和它显示的文字。加 -Dlogin=帐号:密码 时，像用户一样在登录界面输入并点击登录。
 * 运行方法见 README。
 */
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melvatia.xdsbusiness.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import merchantapi.MerchantApiServer;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		MerchantApiServer.start();
		Activity screen = Robolectric.buildActivity(StartActivity.class).setup().get();
		screen = next(screen);
		String login = System.getProperty("login");
		if (login != null && screen.getClass().getSimpleName().equals("LoginActivity")) {
			String[] parts = login.split(":", 2);
			((EditText) screen.findViewById(com.melvatia.xdsbusiness.R.id.et_account)).setText(parts[0]);
			((EditText) screen.findViewById(com.melvatia.xdsbusiness.R.id.et_pwd)).setText(parts[1]);
			screen.findViewById(com.melvatia.xdsbusiness.R.id.btn_login).performClick();
			Activity reached = next(screen);
			if (reached == screen) {
				System.out.println("提示: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			}
			screen = reached;
		}
		System.out.println("到达界面: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	/** 等待界面打开下一个界面（最多 10 秒），返回它；没有则返回原界面 */
	private static Activity next(Activity from) {
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent != null) {
				Class<? extends Activity> cls;
				try {
					cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
				ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
				return controller.setup().get();
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				break;
			}
		}
		return from;
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
