/*
 * Shows a modal prompt with one message and two text buttons, then reports which one was tapped
 * through OnCloseListener. The content and listener come from the constructor and the button
 * labels from the setters. All four are read only when the dialog is first created, so the setters
 * must run before show().
 */
package com.example.dzh.smalltown.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.dzh.smalltown.R;

/**
 * 通用提示框：一段提示和两个按钮，点哪个都先关掉自己，再告诉 OnCloseListener 是不是点了确定
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private String content;
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;

    public CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.content = content;
        this.listener = listener;
    }

    public void setPositiveButton(String name) {
        positiveName = name;
    }

    public void setNegativeButton(String name) {
        negativeName = name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // Touching outside does not close the dialog, so it ends only through the two buttons or
        // the back key, and the back key calls no listener.
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.dialog_content)).setText(content);
        TextView submit = (TextView) findViewById(R.id.dialog_submit);
        TextView cancel = (TextView) findViewById(R.id.dialog_cancel);
        submit.setText(positiveName);
        cancel.setText(negativeName);
        submit.setOnClickListener(this);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // confirm is true only for dialog_submit, so the cancel button, or any other clicked view,
        // reports false. The listener is called without a null check, so the constructor needs a
        // non-null one.
        listener.onClick(this, v.getId() == R.id.dialog_submit);
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
