package com.talrivex.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that shows a text in one colour with every occurrence of a search word in another
 * colour (search result titles).
 */
public class PartColorTextView extends TextView {

    public PartColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows text in textColor, with each occurrence of part (letters compared ignoring case) in
     * partColor. A null text shows as empty; a null or empty part colours nothing.
     */
    public void setPartText(String text, String part, int textColor, int partColor) {
        String full = text == null ? "" : text;
        SpannableStringBuilder builder = new SpannableStringBuilder(full);
        if (full.length() > 0) {
            builder.setSpan(new ForegroundColorSpan(textColor), 0, full.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (part != null && part.length() > 0) {
            int from = 0;
            while (from + part.length() <= full.length()) {
                int found = -1;
                for (int i = from; i + part.length() <= full.length(); i++) {
                    if (full.regionMatches(true, i, part, 0, part.length())) {
                        found = i;
                        break;
                    }
                }
                if (found < 0) {
                    break;
                }
                builder.setSpan(new ForegroundColorSpan(partColor), found, found + part.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                from = found + part.length();
            }
        }
        setText(builder);
    }
}
