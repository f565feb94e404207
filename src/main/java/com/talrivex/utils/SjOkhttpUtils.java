/*
 * Shows and hides one app-wide loading dialog that cannot be closed by the user and holds an
 * animated image, kept in static fields so a later call can close what an earlier call opened.
 * showLoading always calls cancleLoading first, so at most one dialog is referenced at a time, and
 * the caller must call cancleLoading to take it down.
 */
package com.talrivex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.talrivex.R;

/**
 * 加载进度
 */

public class SjOkhttpUtils {

    private static AnimationDrawable animationDrawable;
    static Activity context;

    static Dialog dialog;


    public static void showLoading(Activity context) {
        if (context == null) {
            return;
        }
        // Closing any earlier dialog first keeps its static reference from being overwritten while
        // it is still on screen.
        cancleLoading();
        dialog = new Dialog(context, R.style.prompt_progress_dailog);

        View v = View.inflate(context,
                R.layout.loading_dialog_view,
                null);
        ImageView loading = (ImageView) v.findViewById(R.id.iv_inter_loading);
        // The image in the layout must hold an AnimationDrawable, or this cast throws
        // ClassCastException.
        animationDrawable = (AnimationDrawable) loading.getDrawable();
        animationDrawable.start();

        dialog.setContentView(v);
        // With both flags false, neither the back key nor a touch outside closes the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    public static void cancleLoading() {
        if (dialog != null) {
            // Stops the frame animation before dismissing; the next showLoading fetches the
            // drawable again.
            animationDrawable.stop();
            dialog.dismiss();
        }
        context = null;
        dialog = null;
    }
}
