/*
 * Shows a shop-detail bottom dialog while shrinking the activity's content view to 90% and
 * restoring it on dismissal. A single static instance is kept. While it is still showing, another
 * call from the same activity reuses it; a different activity gets a new one. Dismissal, including
 * cancel by touch outside, clears the instance, so the next showView builds the dialog again. The
 * scale animation acts on the first child of the activity's content frame, captured at
 * construction.
 */
package com.talrivex.view.dialog;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talrivex.R;

/**
 * 店铺详情的弹窗dialog
 */
public class BrandDetailBottomDialog extends BaseBottomDialog {

    Activity activity;
    ValueAnimator animator;
    FrameLayout root;
    View content;

    public BrandDetailBottomDialog(@NonNull Activity activity) {
        super(activity);
        this.activity = activity;
        // android.R.id.content is the frame holding the activity's layout; its first child is the
        // view that gets scaled.
        root = (FrameLayout) activity.findViewById(android.R.id.content);
        content = root.getChildAt(0);

        this.animator = new ValueAnimator();
        this.animator.setDuration(300);
        // Each animation frame applies the animated float as both the X and Y scale of the content
        // view.
        this.animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            private FloatEvaluator mEvaluator = new FloatEvaluator();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                float scale = (float)animation.getAnimatedValue();
                content.setScaleX(scale);
                content.setScaleY(scale);
                content.requestLayout();
            }
        });
    }

    @Override
    public void show() {
        // Starts the 300 ms shrink from 1 to 0.9 as the dialog appears.
        this.animator.setFloatValues(1f, 0.9f);
        this.animator.start();
        super.show();
    }

    @Override
    public void dismiss() {
        // Runs the scale back from 0.9 to 1. The static field is cleared only when it still points
        // at this instance, so a newer dialog from another activity is kept.
        this.animator.setFloatValues(0.9f, 1f);
        this.animator.start();
        super.dismiss();
        if (dialog == this) {
            dialog = null;
        }
    }

    /**
     * Shared across calls; set by showView and cleared by dismiss of the same instance.
     */
    static BrandDetailBottomDialog dialog;

    public static void showView(Activity activity) {
        // Builds a new dialog when none is held or the held one belongs to another activity;
        // otherwise the existing one is shown again.
        if (dialog == null || activity != dialog.activity) {
            final BrandDetailBottomDialog current = new BrandDetailBottomDialog(activity);
            dialog = current;
            View box_view = LayoutInflater.from(activity).inflate(R.layout.dialog_brand_bottom_detail,null);
            ImageView ivClose = (ImageView) box_view.findViewById(R.id.iv_close);
            //点击关闭按钮
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the captured instance rather than the static field, so the close button
                    // dismisses the dialog it belongs to even after the field changes.
                    current.dismiss();
                }
            });
            // Lets the dialog window draw under a translucent status bar.
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            dialog.setContentView(box_view);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
        }
        dialog.show();
    }
}
