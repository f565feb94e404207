/*
 * EditText that treats a tap on its right compound drawable as a drop-arrow click.
 * setmDrawableRight shows or removes that drawable, and onTouchEvent checks on finger lift whether
 * the touch fell inside the drawable's width at the right edge, then calls the registered
 * listener; normal text touch handling still runs afterwards.
 */
package com.talrivex.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.talrivex.R;

public class DropDownEditText extends AppCompatEditText {
    private OnDropArrowClickListener onDropArrowClickListener;
    private Drawable mDrawableRight;
    /**
     * Indices into the array from getCompoundDrawables, which is ordered left, top, right, bottom.
     */
    final int DRAWABLE_LEFT = 0;
    final int DRAWABLE_TOP = 1;
    final int DRAWABLE_RIGHT = 2;
    final int DRAWABLE_BOTTOM = 3;
    private boolean isOpen = false;

    public void setOnDropArrowClickListener(OnDropArrowClickListener onDropArrowClickListener) {
        this.onDropArrowClickListener = onDropArrowClickListener;
    }

    public interface OnDropArrowClickListener {
        void onDropArrowClick();
    }

    /**
     * The drawable is reloaded and given its intrinsic bounds on every call, since
     * setCompoundDrawables draws only with bounds set; false removes the right drawable and true
     * shows it, while the other three stay as they were.
     */
    public void setmDrawableRight(boolean isOpen){
        //设置编辑框右侧删除按钮
                int id = R.drawable.head_delecttext;
                    // getDrawable(int, Theme) exists from API 21; older versions use the
                    // single-argument form.
                    if (Build.VERSION.SDK_INT >= 21) {
                        mDrawableRight = getResources().getDrawable(id, null);
                    } else {
                        mDrawableRight = getResources().getDrawable(id);
                    }

                mDrawableRight.setBounds(0, 0, mDrawableRight.getIntrinsicWidth(), mDrawableRight.getIntrinsicHeight());
                if(!isOpen){
                        setCompoundDrawables(getCompoundDrawables()[0],
                                getCompoundDrawables()[1],
                                null,
                                getCompoundDrawables()[3]);
                    }else {
                        setCompoundDrawables(getCompoundDrawables()[0],
                                getCompoundDrawables()[1],
                                mDrawableRight,
                                getCompoundDrawables()[3]);
                    }
    }

    public DropDownEditText(Context context) {
        super(context);
    }

    public DropDownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                Drawable drawableRight = getCompoundDrawables()[DRAWABLE_RIGHT];
                // The hit area runs from the width minus right padding minus drawable width to the
                // edge: width 600, padding 20 and a 40-wide drawable accept X of 540 or more. With
                // no right drawable set, every tap is an ordinary text tap.
                if (drawableRight != null && event.getX() >= (getWidth() - getPaddingRight() - drawableRight.getIntrinsicWidth())) {
                    // 触发事件
                    if (onDropArrowClickListener != null) {
                        onDropArrowClickListener.onDropArrowClick();
                    }
                }

                break;

            default:
                break;
        }
        // The superclass is called even after an arrow tap, so cursor placement and focus still
        // happen.
        return super.onTouchEvent(event);
    }
}
