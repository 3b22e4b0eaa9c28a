/*
 * Turns a TextView into a countdown label for a resend-code button. On each tick it is made
 * unclickable and shows a prefix plus the whole seconds left in a faded color. When the timer
 * finishes, it restores the resend text, clickability and white text.
 */
package com.example.dzh.smalltown.utils;

import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class CountDownTimerUtils extends CountDownTimer {

    private TextView mTextView;
    public CountDownTimerUtils(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setClickable(false);
        // Integer division drops the fraction, so 59,400 ms left shows 59.
        mTextView.setText("重新获取" + millisUntilFinished / 1000);
        mTextView.setTextColor(0x66BBBBBB);
        SpannableString span = new SpannableString(mTextView.getText().toString());
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0x66BBBBBB);
        // The span covers only the first two characters of the label; the text color set above
        // already applies to the whole label.
        span.setSpan(colorSpan, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mTextView.setText(span);
    }

    @Override
    public void onFinish() {
        // Finishing re-enables the click that onTick disabled, so the user can request a code
        // again.
        mTextView.setText("重新获取验证码");
        mTextView.setClickable(true);
        mTextView.setTextColor(0xffffffff);
    }
}
