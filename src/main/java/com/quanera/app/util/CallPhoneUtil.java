package com.quanera.app.util;

import android.graphics.Paint;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.widget.TextView;

public class CallPhoneUtil {

    private CallPhoneUtil() {
    }

    /**
     * 去掉电话号码的下划线: both the paint's underline flag and the underline the link spans draw
     * (autoLink="phone" makes the text a Spannable of URLSpans). The links still work.
     */
    public static void removeBotLine(TextView textView) {
        textView.getPaint().setFlags(textView.getPaint().getFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        if (textView.getText() instanceof Spannable) {
            Spannable text = (Spannable) textView.getText();
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.setSpan(new NoLineUrlSpan(span.getURL()), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static class NoLineUrlSpan extends URLSpan {
        NoLineUrlSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
