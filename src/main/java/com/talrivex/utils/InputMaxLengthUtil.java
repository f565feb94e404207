/*
 * Caps an EditText at 60 characters with an InputFilter that trims typed or pasted text to the
 * room left; setMaxLength replaces any filters already set on the field.
 */
package com.talrivex.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

public class InputMaxLengthUtil {
    /**
     * @param editText  控件
     * */
    public static void setMaxLength(EditText editText){
        editText.setFilters(new InputFilter[]{new MaxTextLengthFilter(editText.getContext(), 60)});
    }

    public static class MaxTextLengthFilter implements InputFilter {
        private int mMaxLength;

        Context context;

        public MaxTextLengthFilter(Context _context, int maxLength) {
            context = _context;
            mMaxLength = maxLength;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left is the maximum minus the text that remains after dest's dstart..dend span
            // is replaced: at max 60 with 58 characters and nothing selected, inserting 5 gives
            // keep 2, so only the first 2 are inserted; null accepts the input unchanged, ""
            // rejects it.
            int keep = mMaxLength - (dest.length() - (dend - dstart));
            if (keep <= 0) {
                return "";
            } else if (keep >= end - start) {
                return null;
            } else {
                return source.subSequence(start, start + keep);
            }
        }
    }
}
