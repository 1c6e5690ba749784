/*
 * A two-button prompt whose title, message and button labels come either from string resource ids
 * or from plain strings, depending on which constructor ran. onCreate inflates the layout, and
 * initialView fills the views, hiding the negative button for a negative id or the text "-1".
 * Button taps only forward to the OnButtonClickListener. Neither handler dismisses the dialog, so
 * the listener has to do that if needed.
 */
package com.melvatia.xdsbusiness.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melvatia.xdsbusiness.R;

/**
 * 提示对话框
 */
public class RemindDialog extends AlertDialog implements View.OnClickListener {
    private OnButtonClickListener onButtonClickListener;
    private String titleStr;
    private TextView tvTitle;
    private String messageStr;
    private TextView tvMessage;
    private String negativeStr;
    private Button btnNegative;
    private String positiveStr;
    private Button btnPositive;
    /**
     * In the string form these ids stay 0, so a title id of 0 makes initialView use the strings
     * instead.
     */
    private int titleStrId;
    private int messageStrId;
    private int negativeStrId;
    private int positiveStrId;

    /**
     * Any negative negativeStrId hides the negative button; the title id has to be nonzero for
     * these ids to be used at all.
     */
    public RemindDialog(Context context, int titleStrId, int messageStrId, int negativeStrId, int positiveStrId) {
        super(context, R.style.dialog);
        this.titleStrId = titleStrId;
        this.messageStrId = messageStrId;
        this.negativeStrId = negativeStrId;
        this.positiveStrId = positiveStrId;
    }

    /**
     * Passing "-1" as negativeStr hides the negative button.
     */
    public RemindDialog(Context context, String titleStr, String messageStr, String negativeStr, String positiveStr) {
        super(context, R.style.dialog);
        this.titleStr = titleStr;
        this.messageStr = messageStr;
        this.negativeStr = negativeStr;
        this.positiveStr = positiveStr;
    }


    /**
     * Labels are applied once, here, when the dialog is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remind);
        initialView();
    }

    private void initialView() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        btnNegative = (Button) findViewById(R.id.btn_negative);
        btnNegative.setOnClickListener(this);
        btnPositive = (Button) findViewById(R.id.btn_positive);
        btnPositive.setOnClickListener(this);
        // The form is picked by which constructor ran: only the resource-id one sets titleStrId.
        // In the string form negativeStr must be non-null, or equals throws.
        if (titleStrId != 0) {
            if (negativeStrId < 0) {
                btnNegative.setVisibility(View.GONE);
            } else {
                btnNegative.setText(negativeStrId);
            }
            tvTitle.setText(titleStrId);
            tvMessage.setText(messageStrId);
            btnPositive.setText(positiveStrId);
        } else {
            if (negativeStr.equals("-1")) {
                btnNegative.setVisibility(View.GONE);
            } else {
                btnNegative.setText(negativeStr);
            }
            tvTitle.setText(titleStr);
            tvMessage.setText(messageStr);
            btnPositive.setText(positiveStr);
        }
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this handler and are told apart by view id; taps made while no
        // listener is set do nothing.
        switch (v.getId()) {
            case R.id.btn_negative:
                executeNegative();
                break;
            case R.id.btn_positive:
                executePositive();
                break;
        }
    }

    private void executeNegative() {
        if (null != onButtonClickListener) {
            onButtonClickListener.onNegativeClick();
        }
    }

    private void executePositive() {
        if (null != onButtonClickListener) {
            onButtonClickListener.onPositiveClick();
        }
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        onButtonClickListener = listener;
    }

    /**
     * Implemented by the owner to react to the two buttons; it needs to be set before the user can
     * tap, since earlier taps are dropped.
     */
    public interface OnButtonClickListener {
        void onNegativeClick();

        void onPositiveClick();
    }
}
