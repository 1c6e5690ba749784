/*
 * Binds the on-screen number keyboard in the given root view to one EditText. Digit keys append a
 * digit, the delete key removes the last character, and the done key passes the whole text to
 * VerifyFragment.verify. Only onKey acts; the other listener callbacks are empty. The key layout
 * comes from the keyboard_number XML, and showKeyboard only makes the view visible.
 */
package com.melvatia.xdsbusiness.utils;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.fragment.VerifyFragment;

/**
 * 核销页面自带的数字键盘：数字追加到券号，删除去掉最后一位，确定交给 VerifyFragment 验证
 */
@SuppressWarnings("deprecation")
public class KeyboardUtil {

	private KeyboardView keyboardView;
	private EditText editText;
	private VerifyFragment fragment;

	public KeyboardUtil(Activity activity, VerifyFragment fragment, View rootView, EditText editText) {
		this.fragment = fragment;
		this.editText = editText;
		keyboardView = (KeyboardView) rootView.findViewById(R.id.keyboard_view);
		keyboardView.setKeyboard(new Keyboard(activity, R.xml.keyboard_number));
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(listener);
	}

	public void showKeyboard() {
		keyboardView.setVisibility(View.VISIBLE);
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it.
	 */
	private KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
		@Override
		public void onKey(int primaryCode, int[] keyCodes) {
			Editable editable = editText.getText();
			if (primaryCode == Keyboard.KEYCODE_DELETE) {
				if (editable.length() > 0) {
					editable.delete(editable.length() - 1, editable.length());
				}
			} else if (primaryCode == Keyboard.KEYCODE_DONE) {
				fragment.verify(editable.toString());
			} else if (primaryCode >= '0' && primaryCode <= '9') {
				editable.append((char) primaryCode);
			}
		}

		@Override
		public void onPress(int primaryCode) {
		}

		@Override
		public void onRelease(int primaryCode) {
		}

		@Override
		public void onText(CharSequence text) {
		}

		@Override
		public void swipeLeft() {
		}

		@Override
		public void swipeRight() {
		}

		@Override
		public void swipeDown() {
		}

		@Override
		public void swipeUp() {
		}
	};
}
