/*
 * Smoke tests for the build. Every listed screen opens with a content view and is not finishing,
 * and ConsumeActivity and SettlePreviewActivity open with the extras they need. RemindDialog
 * accepts an empty title, and StartActivity with no stored token opens login and finishes.
 */
package com.melvatia.xdsbusiness;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melvatia.xdsbusiness.activity.AboutActivity;
import com.melvatia.xdsbusiness.activity.ConsumeActivity;
import com.melvatia.xdsbusiness.activity.FindPasswordActivity;
import com.melvatia.xdsbusiness.activity.InputVcodeActivity;
import com.melvatia.xdsbusiness.activity.LoginActivity;
import com.melvatia.xdsbusiness.activity.MainActivity;
import com.melvatia.xdsbusiness.activity.MipcaActivityCapture;
import com.melvatia.xdsbusiness.activity.MyItemsActivity;
import com.melvatia.xdsbusiness.activity.MySettleActivity;
import com.melvatia.xdsbusiness.activity.SearchResultActivity;
import com.melvatia.xdsbusiness.activity.SetPasswordActivity;
import com.melvatia.xdsbusiness.activity.SettingActivity;
import com.melvatia.xdsbusiness.activity.SettleDetailActivity;
import com.melvatia.xdsbusiness.activity.SettlePreviewActivity;
import com.melvatia.xdsbusiness.activity.StartActivity;
import com.melvatia.xdsbusiness.activity.VerifyHistoryActivity;
import com.melvatia.xdsbusiness.bean.VerifiedBill;
import com.melvatia.xdsbusiness.utils.PriceUtils;
import com.melvatia.xdsbusiness.view.RemindDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * 构建、清单和资源：每个界面都能打开，启动页在没有 token 时进入登录界面
 */
public class BuildTest extends AppTestSupport {

	@Test
	public void everyScreenOpens() {
		// These screens open with no Intent extras; the screens that need extras are launched
		// separately below.
		Class<?>[] screens = {LoginActivity.class, FindPasswordActivity.class, InputVcodeActivity.class,
				SetPasswordActivity.class, MainActivity.class, MipcaActivityCapture.class, VerifyHistoryActivity.class,
				SearchResultActivity.class, MyItemsActivity.class, MySettleActivity.class, SettleDetailActivity.class,
				SettingActivity.class, AboutActivity.class};
		for (Class<?> screen : screens) {
			Activity activity = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().get();
			// A missing content view, or an activity that finishes during setup, fails with the
			// screen's class name as the message.
			assertNotNull(screen.getName(), activity.getWindow().getDecorView().findViewById(android.R.id.content));
			assertFalse(screen.getName(), activity.isFinishing());
		}
		// ConsumeActivity gets a code, title, pubTime and value as extras; the test checks only
		// that setup completes without throwing.
		Intent consume = new Intent().putExtra("xdsCode", "1").putExtra("title", "t")
				.putExtra("pubTime", "2026-01-01 00:00:00.0").putExtra("value", "100");
		Robolectric.buildActivity(ConsumeActivity.class, consume).setup();
		// An empty list of checked bills is enough for the preview screen to set up.
		Intent preview = new Intent().putExtra("checkedBills", new ArrayList<VerifiedBill>());
		Robolectric.buildActivity(SettlePreviewActivity.class, preview).setup();
	}

	@Test
	public void remindDialogWithEmptyTitleAndYuanOfNull() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		RemindDialog dialog = new RemindDialog(activity, "", "消息", "-1", "确定");
		dialog.show();
		assertEquals("消息", text(dialog, R.id.tv_message));
		// With these arguments the negative button is hidden, and yuan2Cent maps null to "0"
		// instead of throwing.
		assertEquals(View.GONE, dialog.findViewById(R.id.btn_negative).getVisibility());
		assertEquals("0", PriceUtils.yuan2Cent(null));
	}

	@Test
	public void startWithoutTokenOpensLogin() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// A fresh test app has no stored token, so StartModel has to route to login; next fails if
		// any other screen opens.
		next(start, LoginActivity.class);
		assertTrue(start.isFinishing());
	}
}
