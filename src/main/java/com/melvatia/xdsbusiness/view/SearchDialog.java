/*
 * A top-anchored, full-width search box that opens with the keyboard up and hands a non-empty
 * keyword to VerifyHistoryActivity. onCreate inflates the layout, then initialView sizes and
 * animates the window, wires the back and search buttons and focuses the input. search shows a
 * toast for empty input. Otherwise, when the dialog's context is that activity, it calls goSearch
 * and dismisses. With any other context the search button does nothing and the dialog stays open.
 */
package com.melvatia.xdsbusiness.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.melvatia.xdsbusiness.R;
import com.melvatia.xdsbusiness.activity.VerifyHistoryActivity;
import com.melvatia.xdsbusiness.utils.ScreenUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 搜索对话框
 */
public class SearchDialog extends Dialog implements
        android.view.View.OnClickListener {
    public static final int XDS_CODE_MIN_LENGTH = 15;
    private EditText etKeywords;
    /**
     * Kept both to reach the hosting activity in search and to size the window to the screen.
     */
    private Context context;

    public SearchDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_search);
        initialView();
    }

    private void initialView() {
        Window win = getWindow();
        win.setGravity(Gravity.TOP);
        WindowManager.LayoutParams p = this.getWindow().getAttributes(); // 获取对话框当前的参数值
        // Widens the window to the full screen width; the changed attributes only take effect once
        // written back with setAttributes.
        p.width = ScreenUtils.getScreenWidth(context);
        win.setAttributes(p);
        win.setWindowAnimations(R.style.search_dialog_anim); // 添加动画
        etKeywords = (EditText) this.findViewById(R.id.et_search_keyword);
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.btn_search).setOnClickListener(this);
        showKeyboard();

    }


    /**
     * 获取焦点并显示软键盘
     */
    private void showKeyboard() {
        etKeywords.setFocusable(true);
        etKeywords.setFocusableInTouchMode(true);
        // Focus has to be on the EditText before showSoftInput, which targets that view.
        etKeywords.requestFocus();
        // The keyboard is requested after 300 ms, once the window has had time to attach. The call
        // runs on the Timer's background thread, and the Timer is cancelled so its thread ends.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                timer.cancel();
                InputMethodManager inputManager = (InputMethodManager) etKeywords
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(etKeywords, 0);
            }

        }, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_back:
                goBack();
                break;
            case R.id.btn_search:
                search();
                break;

        }

    }

    private void search() {
        String keyWord = etKeywords.getText().toString();
        // Only empty text is rejected here; whitespace-only input passes through to goSearch
        // unchanged.
        if (TextUtils.isEmpty(keyWord)) {
            Toast.makeText(context, R.string.remind_xds_code_is_null, Toast.LENGTH_SHORT).show();
            return;
        }
        // The dialog only dismisses itself after the keyword has reached the activity.
        if (context instanceof VerifyHistoryActivity) {
            ((VerifyHistoryActivity) context).goSearch(keyWord);
            dismiss();
        }

    }

    private void goBack() {
        dismiss();

    }

}
