/*
 * Dialog that shows whatever layout resource it was given. The layout is set in onCreate, when the
 * dialog is first shown, not in the constructor.
 */
package com.talrivex.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

/**
 * 描述：拨打电话的Dialog
 */

public class CallDialog extends Dialog {
    private Context context;
    private int resId;

    public CallDialog(Context context, int resLayout) {
        // Theme id 0 makes Dialog fall back to the context's default dialog theme.
        this(context, 0, resLayout);

    }

    public CallDialog(Context context, int themeResId, int resLayout) {
        super(context, themeResId);
        this.context = context;
        this.resId = resLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(resId);
    }
}
