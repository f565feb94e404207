/*
 * Builds two reusable animations: an endless spin of a view around its own centre, and a
 * LayoutTransition that fades children in when they are added to a container and out when they are
 * removed. The two private helpers only supply the fade animators that getLayoutTranstion plugs
 * into its APPEARING and DISAPPEARING slots.
 */
package com.talrivex.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class AnimationUtil {

    /**
     * 动画
     * @return
     */
    public static RotateAnimation getRotateAnimation() {
        // Both pivots are 0.5 of the view's own size, so it turns around its centre; one full turn
        // takes 1000 ms, and with the linear interpolator and infinite repeat it spins at a
        // constant speed until cancelled.
        RotateAnimation rotate = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lin = new LinearInterpolator();
        rotate.setInterpolator(lin);
        rotate.setDuration(1000);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setFillAfter(true);
        return rotate;
    }

    /**
     * 获取过渡动画
     * @return
     */
    public static LayoutTransition getLayoutTranstion() {
        LayoutTransition mLayoutTransition = new LayoutTransition();
        mLayoutTransition.setAnimator(LayoutTransition.APPEARING,
                getAppearingAnimation());
        // Appearing children start fading in at once with no delay, and the fade-in and fade-out
        // each take 200 ms.
        mLayoutTransition.setDuration(LayoutTransition.APPEARING, 200);
        mLayoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        mLayoutTransition.setAnimator(LayoutTransition.DISAPPEARING,
                getDisappearingAnimation());
        mLayoutTransition.setDuration(LayoutTransition.DISAPPEARING, 200);
        return mLayoutTransition;
    }

    private static Animator getAppearingAnimation() {
        AnimatorSet mSet = new AnimatorSet();
        // No target is given here because LayoutTransition supplies the added or removed child
        // view as the target when it runs the animator.
        mSet.playTogether(ObjectAnimator.ofFloat(null, "Alpha", 0f, 1f));
        return mSet;
    }

    private static Animator getDisappearingAnimation() {
        AnimatorSet mSet = new AnimatorSet();
        mSet.playTogether(ObjectAnimator.ofFloat(null, "Alpha", 1f, 0f));
        return mSet;
    }
}
