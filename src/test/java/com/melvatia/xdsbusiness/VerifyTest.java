/*
 * Robolectric tests for checking a course code and consuming it. A code reaches the consume screen
 * by one of two routes: it is typed on the main screen's on-screen keyboard and sent with the done
 * key, or the scan activity decodes it from a camera preview frame and returns it as an activity
 * result. The helpers press keys by calling the keyboard's listener directly, and they build NV21
 * frames that hold a QR code. Results between activities that Robolectric builds separately are
 * passed back by hand with receiveResult.
 */
package com.melvatia.xdsbusiness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.melvatia.xdsbusiness.activity.ConsumeActivity;
import com.melvatia.xdsbusiness.activity.MainActivity;
import com.melvatia.xdsbusiness.activity.MipcaActivityCapture;
import com.melvatia.xdsbusiness.activity.VerifyHistoryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 用键盘或扫码验证快学券，然后核销
 */
@SuppressWarnings("deprecation")
public class VerifyTest extends AppTestSupport {

	/** 在核销页的数字键盘上依次按键 */
	private static void press(Activity main, int... codes) {
		// getOnKeyboardActionListener is protected in KeyboardView, so the helper calls it through
		// reflection. Each key then goes straight to onKey, with no touch events involved.
		KeyboardView keyboard = main.findViewById(R.id.keyboard_view);
		for (int code : codes) {
			KeyboardView.OnKeyboardActionListener listener = ReflectionHelpers.callInstanceMethod(keyboard, "getOnKeyboardActionListener");
			listener.onKey(code, new int[] {code});
		}
	}

	private static void typeCode(Activity main, String code) {
		for (char c : code.toCharArray()) {
			// Each char is passed on as an int, so the digit '1' arrives as key code 49, its
			// character value.
			press(main, c);
		}
	}

	/** 验证后弹出的提示内容 */
	private static String remindAfterVerify(MainActivity main, String code) {
		// Clearing the field first keeps an earlier code from prefixing the new one.
		click(main, R.id.iv_clear);
		typeCode(main, code);
		// Capturing the current dialog lets the wait below notice a new one rather than the dialog
		// from a previous call.
		Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		press(main, Keyboard.KEYCODE_DONE);
		waitFor(() -> latestDialog() != before && latestDialog().findViewById(R.id.tv_message) != null);
		String message = text(latestDialog(), R.id.tv_message);
		// Dismissing the dialog leaves a clean state for the next call.
		latestDialog().dismiss();
		return message;
	}

	@Test
	public void keypadCodeOpensConsumeScreen() {
		MainActivity main = login();
		// Sixteen digits are typed and the delete key removes the last one, which leaves the
		// 15-digit code.
		typeCode(main, "1000000000000019");
		press(main, Keyboard.KEYCODE_DELETE);
		assertEquals("100000000000001", text(main, R.id.et_xds_code));
		press(main, Keyboard.KEYCODE_DONE);
		ConsumeActivity consume = next(main, ConsumeActivity.class);
		assertEquals("100000000000001", text(consume, R.id.tv_xds_code));
		assertEquals("消费项目: 少儿围棋入门课", text(consume, R.id.tv_consume_item));
		assertEquals("上架时间: 2026-09-01    产品价格: 199.00元", text(consume, R.id.tv_time_and_value));
		click(main, R.id.iv_clear);
		assertEquals("", text(main, R.id.et_xds_code));
	}

	@Test
	public void verifyRemindsEachState() {
		MainActivity main = login();
		assertEquals(string(R.string.bill_status_consumed), remindAfterVerify(main, "500000000000005"));
		assertEquals(string(R.string.bill_status_expired), remindAfterVerify(main, "200000000000001"));
		assertEquals(string(R.string.bill_status_refunding), remindAfterVerify(main, "300000000000001"));
		assertEquals(string(R.string.bill_status_refunded), remindAfterVerify(main, "400000000000001"));
		// A code that is not recognised gets its own message. None of the five codes may start an
		// activity.
		assertEquals(string(R.string.not_xds_code), remindAfterVerify(main, "999"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** 把二维码画在 640x480 的 NV21 帧中间 */
	private static byte[] frameWithQrCode(String text) throws Exception {
		// Each QR module is written only into the Y plane: 0 for a dark module, 255 for a light
		// one. The offsets 170 = (640 - 300) / 2 and 90 = (480 - 300) / 2 center the 300x300 code.
		byte[] frame = blankFrame();
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				frame[(y + 90) * 640 + x + 170] = (byte) (matrix.get(x, y) ? 0 : 255);
			}
		}
		return frame;
	}

	private static byte[] blankFrame() {
		// NV21 stores a 640x480 luminance plane followed by a chroma plane of half that size, so
		// 640*480*3/2 = 460800 bytes. Filling with 128 gives neutral chroma, and the first 640*480
		// bytes are then set to white.
		byte[] frame = new byte[640 * 480 * 3 / 2];
		Arrays.fill(frame, (byte) 128);
		Arrays.fill(frame, 0, 640 * 480, (byte) 255);
		return frame;
	}

	@Test
	public void scannedCodeOpensConsumeScreen() throws Exception {
		MainActivity main = login();
		click(main, R.id.ll_scan_qr_code);
		Intent scanIntent = started(main, MipcaActivityCapture.class);
		ActivityController<MipcaActivityCapture> controller = Robolectric.buildActivity(MipcaActivityCapture.class, scanIntent).setup();
		MipcaActivityCapture scan = controller.get();
		// The camera is held in a private field, so it is read through reflection to reach its
		// shadow and feed frames to it.
		ShadowCamera camera = shadowOf((Camera) ReflectionHelpers.getField(scan, "camera"));

		// A blank frame holds no code, so scanning goes on.
		camera.invokePreviewCallback(blankFrame());
		assertFalse(scan.isFinishing());

		camera.invokePreviewCallback(frameWithQrCode("100000000000002"));
		assertTrue(scan.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
		// Pausing the activity must release the camera.
		controller.pause();
		assertTrue(camera.isReleased());

		// Hands the scan result back to the main screen by hand, which then opens the consume
		// screen.
		shadowOf(main).receiveResult(scanIntent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		ConsumeActivity consume = next(main, ConsumeActivity.class);
		assertEquals("100000000000002", text(consume, R.id.tv_xds_code));
	}

	/** 确认消费，等待核销成功的对话框 */
	private static Dialog confirmConsume(ConsumeActivity consume) {
		click(consume, R.id.btn_confirm_consumption);
		// The view check comes first, so text is only read from a dialog that has tv_message.
		waitFor(() -> latestDialog().findViewById(R.id.tv_message) != null
				&& string(R.string.consume_succeed).equals(text(latestDialog(), R.id.tv_message)));
		return latestDialog();
	}

	@Test
	public void consumeLeadsToHistoryAndMarksConsumed() {
		MainActivity main = login();
		typeCode(main, "100000000000003");
		press(main, Keyboard.KEYCODE_DONE);
		Intent consumeIntent = started(main, ConsumeActivity.class);
		// Built from the started intent, so the test holds the activity and can pass its result
		// back.
		ConsumeActivity consume = Robolectric.buildActivity(ConsumeActivity.class, consumeIntent).setup().get();
		Dialog succeed = confirmConsume(consume);
		assertEquals("0", server.bill("100000000000003").getString("state"));
		assertEquals("查看核销历史", text(succeed, R.id.btn_negative));
		succeed.findViewById(R.id.btn_negative).performClick();
		assertTrue(consume.isFinishing());
		// The consume result is passed back with no data, and the main screen then opens the
		// verify history.
		shadowOf(main).receiveResult(consumeIntent, shadowOf(consume).getResultCode(), null);
		started(main, VerifyHistoryActivity.class);

		// Checking the same code again now reports it as consumed.
		assertEquals(string(R.string.bill_status_consumed), remindAfterVerify(main, "100000000000003"));
	}

	@Test
	public void rejectedConsumeShowsReason() {
		login();
		Intent intent = new Intent().putExtra("xdsCode", "500000000000005").putExtra("title", "t")
				.putExtra("pubTime", "2026-09-01 09:00:00.0").putExtra("value", "19900");
		ConsumeActivity consume = Robolectric.buildActivity(ConsumeActivity.class, intent).setup().get();
		click(consume, R.id.btn_confirm_consumption);
		// This code is already consumed, so the request is refused and the screen stays open.
		waitForToast("该快学券不能消费");
		assertFalse(consume.isFinishing());
	}

	@Test
	public void consumeScreenClosesOnContinueCancelAndBack() {
		MainActivity main = login();
		typeCode(main, "100000000000001");
		press(main, Keyboard.KEYCODE_DONE);
		ConsumeActivity consume = next(main, ConsumeActivity.class);
		Dialog succeed = confirmConsume(consume);
		assertEquals(string(R.string.continue_verify), text(succeed, R.id.btn_positive));
		// Choosing "continue verify" closes the consume screen.
		succeed.findViewById(R.id.btn_positive).performClick();
		assertTrue(consume.isFinishing());

		Intent intent = new Intent().putExtra("xdsCode", "100000000000002").putExtra("title", "t")
				.putExtra("pubTime", "2026-10-15 10:30:00.0").putExtra("value", "88000");
		ConsumeActivity cancelled = Robolectric.buildActivity(ConsumeActivity.class, intent).setup().get();
		click(cancelled, R.id.btn_cancel);
		assertTrue(cancelled.isFinishing());
		ConsumeActivity back = Robolectric.buildActivity(ConsumeActivity.class, intent).setup().get();
		click(back, R.id.rl_top_bar_back);
		assertTrue(back.isFinishing());
		// Neither cancel nor back consumed the bill, so its state is still "1".
		assertEquals("1", server.bill("100000000000002").getString("state"));
	}
}
