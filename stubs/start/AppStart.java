/*
 * 启动命令（不是测试）：在 Robolectric 中启动商家 API 替身和 StartActivity，等过启动页，
 * 打印到达的界面和它显示的文字。加 -Dlogin=帐号:密码 时，像用户一样在登录界面输入并点击登录；
 * 加 -Dtap=id名,id名,... 时，再依次点击这些控件（先找弹出的对话框，再找当前界面），跟随打开的界面。
 * 运行方法见 README。
 */
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
			((EditText) screen.findViewById(R.id.et_account)).setText(parts[0]);
			((EditText) screen.findViewById(R.id.et_pwd)).setText(parts[1]);
			screen.findViewById(R.id.btn_login).performClick();
			screen = next(screen);
		}
		String taps = System.getProperty("tap");
		for (String name : taps == null ? new String[0] : taps.split(",")) {
			int id = screen.getResources().getIdentifier(name.trim(), "id", screen.getPackageName());
			Dialog dialog = ShadowDialog.getLatestDialog();
			View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
			(view != null ? view : screen.findViewById(id)).performClick();
			screen = next(screen, 30);
		}
		String toast = ShadowToast.getTextOfLatestToast();
		if (toast != null) {
			System.out.println("最近的提示: " + toast);
		}
		System.out.println("到达界面: " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("对话框:");
			print(dialog.getWindow().getDecorView());
		}
	}

	private static Activity next(Activity from) {
		return next(from, 100);
	}

	/** 等待界面打开下一个界面（最多 tries 次 0.2 秒），返回它；没有则返回原界面 */
	private static Activity next(Activity from, int tries) {
		for (int i = 0; i < tries; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Intent intent = shadowOf(from).getNextStartedActivity();
			if (intent != null && intent.getComponent() == null) {
				System.out.println("打开系统界面: " + intent.getAction() + " " + intent.getDataString());
				return from;
			}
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
