/*
 * Puts three matrices between the drawable and the screen once enabled: applyMatrix concatenates
 * the base placement, the user's zoom and pan, and the drag or enter/exit transform, in that
 * order, and hands the product to setImageMatrix. Touch events go first to the scale detector and
 * then to the gesture detector, whose callbacks change mSuppMatrix or mAnimaMatrix. The isScaling
 * and isDragging flags and the running-animator check keep pinch, pan, drag and animation from
 * overlapping. One ValueAnimator field is shared by zoom and matrix animations, so starting one
 * cancels the other. resetMatrix returns everything to the fitted state; it runs on enable and on
 * every drawable, size or scale-type change while enabled.
 */
package com.talrivex.view.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoomable photo. Until enable() it is a plain ImageView. Once enabled it draws through a matrix:
 * the base matrix fits the picture as the chosen scale type would, pinch and double tap zoom it
 * (1x to 3x) and a drag pans it while zoomed. When a ScrollListener is set, a vertical drag at 1x
 * moves and shrinks the picture and reports how far it went (onScroll); on release onUp says
 * whether it went far enough to close. A single tap calls the click listener. animaFrom/animaTo
 * move the picture between its full-size place and a thumbnail's place (Info).
 */
public class SjPhotoView extends ImageView {

    /**
     * Drag-to-close callbacks: percent is the vertical drag distance as a share of half the
     * view's height (0 at rest, 1 or more when dragged half the height); isOut is true when the
     * drag went beyond a sixth of the height.
     */
    public interface ScrollListener {
        void onScroll(float percent);

        void onUp(boolean isOut);
    }

    /**
     * Upper zoom limit for pinch; the lower limit, 1x, is the fitted picture.
     */
    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;
    /**
     * Milliseconds, shared by the double-tap zoom and the matrix animations.
     */
    private static final int ANIMA_DURATION = 300;

    /**
     * False until enable(): touch, drawable and size changes then take the plain ImageView path,
     * and applyMatrix does nothing.
     */
    private boolean isEnable;
    /**
     * Placement the base matrix reproduces; it never holds MATRIX, because setScaleType passes
     * MATRIX straight to the superclass and init maps it to FIT_CENTER.
     */
    private ScaleType mScaleType;
    /** fits the drawable into the view as mScaleType would */
    private Matrix mBaseMatrix;
    /** the user's zoom and pan */
    private Matrix mSuppMatrix;
    /** drag-to-close and enter/exit animations, in view coordinates */
    private Matrix mAnimaMatrix;
    /**
     * Reused product of the base, supp and anima matrices, rebuilt on every applyMatrix.
     */
    private Matrix mDrawMatrix;
    /** clip applied while animating from/to a thumbnail, in content coordinates */
    private RectF mClip;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;
    private ScrollListener mScrollListener;
    private ValueAnimator mAnimator;
    /**
     * Set from onScaleBegin until the pinch or the touch ends; onScroll does nothing while it is
     * set.
     */
    private boolean isScaling;
    /**
     * True from the first mostly vertical move at 1x until up or cancel; for the rest of that
     * touch it blocks pinch, double tap and panning.
     */
    private boolean isDragging;
    /**
     * Total finger offset since the touch went down, not the last step.
     */
    private float mDragX, mDragY;
    /** set when animaTo runs, so a drag release knows the listener took over */
    private boolean animaStarted;

    public SjPhotoView(Context context) {
        super(context);
        init();
    }

    public SjPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mBaseMatrix = new Matrix();
        mSuppMatrix = new Matrix();
        mAnimaMatrix = new Matrix();
        mDrawMatrix = new Matrix();
        // The superclass constructor may already have routed a scale type through the overridden
        // setScaleType; otherwise the current one is taken, with MATRIX swapped for FIT_CENTER so
        // the base matrix has a real placement.
        if (mScaleType == null) {
            ScaleType current = super.getScaleType();
            mScaleType = current == ScaleType.MATRIX ? ScaleType.FIT_CENTER : current;
        }
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event keeps the detector delivering scroll and tap callbacks
                // for this touch.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // This waits out the double-tap timeout, so a double tap zooms without also
                // clicking.
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (isAnimating() || isDragging) {
                    return true;
                }
                float cur = getSuppScale();
                // The 1.01 margin absorbs float drift: at 1x the picture zooms to 2.5x about the
                // tap, and at anything above 1.01x it returns to 1x. Padding is subtracted because
                // the matrix works in content coordinates.
                animateScale(cur, cur > 1.01f ? 1f : DOUBLE_TAP_SCALE, e.getX() - getPaddingLeft(), e.getY() - getPaddingTop());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isScaling || isAnimating()) {
                    return false;
                }
                // Panning happens only while zoomed and not dragging; distanceX and distanceY are
                // the previous position minus the current one, hence the negation.
                if (!isDragging && getSuppScale() > 1.01f) {
                    mSuppMatrix.postTranslate(-distanceX, -distanceY);
                    checkBounds();
                    applyMatrix();
                    // Checked after the move: the parent may take the touch back only when the
                    // picture cannot pan further that way and the move is mostly horizontal, so a
                    // pager swipe can start once a zoomed picture reaches its edge.
                    disallowParent(canScrollHorizontally(distanceX > 0 ? 1 : -1)
                            || Math.abs(distanceY) > Math.abs(distanceX));
                    return true;
                }
                // Drag-to-close needs a listener and starts only when the total move since down is
                // more vertical than horizontal; once started, it continues whatever the direction
                // until the finger lifts.
                if (mScrollListener != null && e1 != null) {
                    float dx = e2.getX() - e1.getX();
                    float dy = e2.getY() - e1.getY();
                    if (isDragging || Math.abs(dy) > Math.abs(dx)) {
                        isDragging = true;
                        disallowParent(true);
                        mDragX = dx;
                        mDragY = dy;
                        updateDrag();
                        return true;
                    }
                }
                return false;
            }
        });
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning false makes the detector ignore this pinch, so no onScale calls
                // follow.
                if (isDragging || isAnimating() || getDrawable() == null) {
                    return false;
                }
                isScaling = true;
                disallowParent(true);
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float cur = getSuppScale();
                // Clamped to 1x..3x and applied as a ratio to the current scale: at 2.8x with a
                // factor of 1.2 the target is 3.36, clamped to 3, so the matrix is scaled by 3 /
                // 2.8 ≈ 1.071.
                float target = Math.max(1f, Math.min(MAX_SCALE, cur * detector.getScaleFactor()));
                float factor = target / cur;
                mSuppMatrix.postScale(factor, factor, detector.getFocusX() - getPaddingLeft(), detector.getFocusY() - getPaddingTop());
                // Re-centres the picture, or pulls it back to the edges, after scaling about the
                // focus.
                checkBounds();
                applyMatrix();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                isScaling = false;
            }
        });
    }

    /**
     * Turns the zoom and drag gestures on; from now on the picture is drawn through the matrix,
     * placed as the last scale type set.
     */
    public void enable() {
        isEnable = true;
        // The ImageView itself must be in MATRIX mode for setImageMatrix to take effect;
        // mScaleType keeps the wanted placement.
        super.setScaleType(ScaleType.MATRIX);
        resetMatrix();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    /**
     * Back to the fitted picture: zoom, pan and drag are undone.
     */
    public void setimagesize() {
        resetMatrix();
    }

    /**
     * Fits a newly set picture: the base placement is computed again for the current drawable
     * and view size, zoom and drag are undone.
     */
    public void setimagesizeto() {
        resetMatrix();
        // resetMatrix uses the current size; if the new layout changes it, onSizeChanged fits the
        // picture again.
        requestLayout();
    }

    /**
     * Undoes zoom, drag and any enter/exit animation.
     */
    public void reset() {
        resetMatrix();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (scaleType == null) {
            return;
        }
        // MATRIX passes through without touching mScaleType, so the remembered placement survives.
        if (scaleType == ScaleType.MATRIX) {
            super.setScaleType(scaleType);
            return;
        }
        mScaleType = scaleType;
        // Once enabled, a new type only rebuilds the base matrix; the view stays in MATRIX mode.
        if (isEnable) {
            super.setScaleType(ScaleType.MATRIX);
            resetMatrix();
        } else {
            super.setScaleType(scaleType);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (isEnable) {
            resetMatrix();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        if (isEnable) {
            resetMatrix();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (isEnable) {
            // This also ends any zoom, drag or running animation, since resetMatrix cancels the
            // animator.
            resetMatrix();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mClip != null) {
            int save = canvas.save();
            // mClip is in content coordinates, so padding shifts it into canvas coordinates; the
            // save and restore keep the clip from outliving this draw.
            canvas.clipRect(mClip.left + getPaddingLeft(), mClip.top + getPaddingTop(),
                    mClip.right + getPaddingLeft(), mClip.bottom + getPaddingTop());
            super.onDraw(canvas);
            canvas.restoreToCount(save);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnable) {
            return super.onTouchEvent(event);
        }
        // The scale detector goes first, so isScaling is already set when the gesture detector's
        // onScroll sees the same event.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            isScaling = false;
            // endDrag reports onUp and then leaves the picture to the listener, resets it or
            // animates it back.
            if (isDragging) {
                endDrag();
            }
            disallowParent(false);
        }
        // Every event is consumed once enabled, so the whole gesture reaches this view.
        return true;
    }

    /**
     * While zoomed, tells a parent ViewPager that the picture itself still pans that way.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // The plain answer applies while dragging, so a drag does not claim horizontal panning.
        if (!isEnable || getDrawable() == null || isDragging) {
            return super.canScrollHorizontally(direction);
        }
        // mAnimaMatrix is ignored, so enter, exit and drag transforms do not affect the pager's
        // decision; the 0.5 px margins absorb rounding, so a left edge at -0.3 counts as no room
        // to pan.
        RectF rect = mapDrawable(currentMatrixWithoutAnima());
        if (rect == null) {
            return false;
        }
        if (direction < 0) {
            return rect.left < -0.5f;
        }
        return rect.right > contentWidth() + 0.5f;
    }

    /**
     * Grows the picture from the thumbnail described by info to its fitted place, then runs
     * callback.
     */
    public void animaFrom(Info info, final Runnable callback) {
        // Resetting first gives a fresh base matrix, identity zoom and an idle animator to start
        // from.
        resetMatrix();
        RectF base = mapDrawable(mBaseMatrix);
        // Without a thumbnail, or without a drawable that has a size, the callback runs at once
        // and nothing animates.
        if (info == null || base == null || base.isEmpty()) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        RectF startImg = toLocal(info.mImgRect);
        RectF startClip = toLocal(info.mRect);
        Matrix start = new Matrix();
        // Maps the fitted picture rect onto the thumbnail's picture rect while keeping its aspect:
        // a fitted 1080×810 picture and a 200×150 thumbnail give a scale of about 0.185 plus the
        // offset to the thumbnail. Animating from this to identity grows the picture into place,
        // while the clip widens to the whole content.
        start.setRectToRect(base, startImg, Matrix.ScaleToFit.CENTER);
        mClip = startClip;
        // The picture is drawn at the thumbnail's place and clip right away, before the animator's
        // first frame.
        mAnimaMatrix.set(start);
        applyMatrix();
        animateAnima(start, new Matrix(), startClip, new RectF(0, 0, contentWidth(), contentHeight()), new Runnable() {
            @Override
            public void run() {
                mClip = null;
                invalidate();
                if (callback != null) {
                    callback.run();
                }
            }
        });
    }

    /**
     * Shrinks the picture from where it is now (zoomed or dragged included) to the thumbnail
     * described by info, then runs callback. The picture stays there until reset.
     */
    public void animaTo(Info info, final Runnable callback) {
        // This is set before the early return too, so an endDrag whose onUp calls this stops
        // touching the matrices even when nothing animates.
        animaStarted = true;
        // Folds the zoom into the anima matrix: applying base, supp and then anima equals applying
        // base and then current, so supp can be reset and the picture stays where it is.
        Matrix current = new Matrix(mSuppMatrix);
        current.postConcat(mAnimaMatrix);
        RectF base = mapDrawable(mBaseMatrix);
        if (info == null || base == null || base.isEmpty()) {
            if (callback != null) {
                callback.run();
            }
            return;
        }
        mSuppMatrix.reset();
        mAnimaMatrix.set(current);
        applyMatrix();
        RectF endImg = toLocal(info.mImgRect);
        RectF endClip = toLocal(info.mRect);
        Matrix end = new Matrix();
        end.setRectToRect(base, endImg, Matrix.ScaleToFit.CENTER);
        // Starts from the present clip when one is set, such as during an interrupted entry, and
        // otherwise from the whole content.
        RectF startClip = mClip != null ? new RectF(mClip) : new RectF(0, 0, contentWidth(), contentHeight());
        // The end state is kept, so the picture stays at the thumbnail until reset or another
        // resetMatrix.
        animateAnima(current, end, startClip, endClip, callback);
    }

    /**
     * Where the given ImageView shows its picture, in window coordinates.
     */
    public static Info getImageViewInfo(ImageView imageView) {
        int[] location = new int[2];
        imageView.getLocationInWindow(location);
        RectF rect = new RectF(location[0], location[1],
                location[0] + imageView.getWidth(), location[1] + imageView.getHeight());
        RectF content = new RectF(rect.left + imageView.getPaddingLeft(), rect.top + imageView.getPaddingTop(),
                rect.right - imageView.getPaddingRight(), rect.bottom - imageView.getPaddingBottom());
        // Defaults to the whole content rect, which is used for FIT_XY and for drawables without
        // an intrinsic size.
        RectF imgRect = new RectF(content);
        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && imageView.getScaleType() != ScaleType.FIT_XY) {
            imgRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            Matrix matrix = new Matrix(imageView.getImageMatrix());
            matrix.postTranslate(content.left, content.top);
            // The image matrix is relative to the content origin, so the content's window corner
            // is added: an intrinsic 400×300 picture under a 0.5 scale, in content starting at
            // (10, 200), maps to (10, 200, 210, 350).
            matrix.mapRect(imgRect);
        }
        return new Info(rect, imgRect, imageView.getScaleType());
    }

    // ---- matrix work ----

    private void resetMatrix() {
        // Does nothing until init has created the matrices.
        if (mBaseMatrix == null) {
            return;
        }
        if (mAnimator != null) {
            // Cancelling a matrix animation still runs its end callback, so an animaFrom or
            // animaTo caller is called back before the matrices are reset.
            mAnimator.cancel();
            mAnimator = null;
        }
        mSuppMatrix.reset();
        mAnimaMatrix.reset();
        mClip = null;
        // A drag in progress is dropped without onUp.
        isDragging = false;
        updateBaseMatrix();
        applyMatrix();
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        float vw = contentWidth();
        float vh = contentHeight();
        // With no drawable, no size or no intrinsic size, the base stays identity.
        if (d == null || vw <= 0 || vh <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, dw, dh);
        RectF dst = new RectF(0, 0, vw, vh);
        float scale;
        switch (mScaleType == null ? ScaleType.FIT_CENTER : mScaleType) {
            case CENTER:
                // Centres only, with no scaling; a larger picture is cropped by the view.
                mBaseMatrix.postTranslate((vw - dw) / 2f, (vh - dh) / 2f);
                break;
            case CENTER_CROP:
                // Covers the view on both axes: a 1000×500 picture in 500×500 gets max(0.5, 1) = 1
                // and a shift of -250 on x.
                scale = Math.max(vw / dw, vh / dh);
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
                break;
            case CENTER_INSIDE:
                // Like FIT_CENTER, but the scale is capped at 1, so the picture is never enlarged.
                scale = Math.min(1f, Math.min(vw / dw, vh / dh));
                mBaseMatrix.postScale(scale, scale);
                mBaseMatrix.postTranslate((vw - dw * scale) / 2f, (vh - dh * scale) / 2f);
                break;
            case FIT_START:
                mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.START);
                break;
            case FIT_END:
                mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.END);
                break;
            case FIT_XY:
                mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
                break;
            // Covers FIT_CENTER and any other type.
            default:
                mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
                break;
        }
    }

    private void applyMatrix() {
        if (mDrawMatrix == null || !isEnable) {
            return;
        }
        // postConcat applies each matrix after the previous one, so the anima matrix acts last.
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDrawMatrix.postConcat(mAnimaMatrix);
        setImageMatrix(mDrawMatrix);
        invalidate();
    }

    private Matrix currentMatrixWithoutAnima() {
        // Used by the bounds and pan checks, which concern the zoomed picture alone.
        Matrix m = new Matrix(mBaseMatrix);
        m.postConcat(mSuppMatrix);
        return m;
    }

    private RectF mapDrawable(Matrix matrix) {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    private float getSuppScale() {
        float[] values = new float[9];
        mSuppMatrix.getValues(values);
        // mSuppMatrix only ever receives uniform scales and translations, so MSCALE_X is its zoom
        // factor.
        return values[Matrix.MSCALE_X];
    }

    /**
     * Keeps the zoomed picture on screen: centred on an axis where it is smaller than the view,
     * and without a gap at the edges where it is larger.
     */
    private void checkBounds() {
        RectF rect = mapDrawable(currentMatrixWithoutAnima());
        if (rect == null) {
            return;
        }
        float vw = contentWidth();
        float vh = contentHeight();
        float dx = 0, dy = 0;
        // Example: for content 1080 wide, a picture 800 wide at left 50 gives dx = (1080 - 800) /
        // 2 - 50 = 90, and a 2000-wide picture at left 20 gives dx = -20.
        if (rect.width() <= vw) {
            dx = (vw - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            dx = -rect.left;
        } else if (rect.right < vw) {
            dx = vw - rect.right;
        }
        if (rect.height() <= vh) {
            dy = (vh - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < vh) {
            dy = vh - rect.bottom;
        }
        // Applied after the zoom, so the shift is in content coordinates.
        mSuppMatrix.postTranslate(dx, dy);
    }

    private void updateDrag() {
        // At least 1, so a zero-height view does not divide by zero.
        float half = Math.max(1f, contentHeight() / 2f);
        float percent = Math.abs(mDragY) / half;
        // Shrinks linearly to half size at half the height and no further: with a content height
        // of 1600, a 400 px drag gives percent 0.5 and scale 0.75.
        float scale = 1f - Math.min(percent, 1f) * 0.5f;
        // setScale replaces any earlier drag transform; the scale is about the content centre, and
        // then the whole drag offset moves it.
        mAnimaMatrix.setScale(scale, scale, contentWidth() / 2f, contentHeight() / 2f);
        mAnimaMatrix.postTranslate(mDragX, mDragY);
        applyMatrix();
        if (mScrollListener != null) {
            mScrollListener.onScroll(percent);
        }
    }

    private void endDrag() {
        isDragging = false;
        // Decided from the offset at release: with a height of 1600, more than about 267 px counts
        // as out.
        boolean isOut = Math.abs(mDragY) > contentHeight() / 6f;
        mDragX = 0;
        mDragY = 0;
        // Cleared just before onUp, so it is set afterwards only when the listener called animaTo,
        // and the picture is then left to the listener.
        animaStarted = false;
        if (mScrollListener != null) {
            mScrollListener.onUp(isOut);
        }
        if (animaStarted) {
            return;
        }
        if (isOut) {
            // Nobody animated the picture away: put it back at once for the next showing.
            mAnimaMatrix.reset();
            applyMatrix();
        } else {
            // Short drag: animates back from the current transform to identity and leaves the clip
            // unchanged.
            animateAnima(new Matrix(mAnimaMatrix), new Matrix(), null, null, null);
        }
    }

    /**
     * Each frame scales by target / current rather than by a fixed step, so the zoom follows a
     * straight line from from to to whatever checkBounds did: from 1 to 2.5, at f = 0.4 the zoom
     * is 1.6.
     */
    private void animateScale(final float from, final float to, final float px, final float py) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIMA_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                float target = from + (to - from) * f;
                float factor = target / getSuppScale();
                mSuppMatrix.postScale(factor, factor, px, py);
                checkBounds();
                applyMatrix();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Cleared so that isAnimating and the next start see no animation.
                mAnimator = null;
            }
        });
        mAnimator.start();
    }

    /**
     * Moves mAnimaMatrix (and the clip, when both clips are given) from one state to another,
     * then runs end.
     */
    private void animateAnima(final Matrix from, final Matrix to, final RectF clipFrom, final RectF clipTo, final Runnable end) {
        // A running animateAnima that is cancelled here still runs its own end callback.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // The start and end values are copied now; v is reused for every frame.
        final float[] a = new float[9];
        final float[] b = new float[9];
        final float[] v = new float[9];
        from.getValues(a);
        to.getValues(b);
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(ANIMA_DURATION);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                for (int i = 0; i < 9; i++) {
                    // Element-wise interpolation; for the scale-and-translate matrices passed in
                    // here, scale and offset move linearly.
                    v[i] = a[i] + (b[i] - a[i]) * f;
                }
                mAnimaMatrix.setValues(v);
                // Only when both clips are given; the drag return passes none and keeps the clip
                // as it is.
                if (clipFrom != null && clipTo != null) {
                    mClip = new RectF(clipFrom.left + (clipTo.left - clipFrom.left) * f,
                            clipFrom.top + (clipTo.top - clipFrom.top) * f,
                            clipFrom.right + (clipTo.right - clipFrom.right) * f,
                            clipFrom.bottom + (clipTo.bottom - clipFrom.bottom) * f);
                }
                applyMatrix();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // onAnimationEnd also follows a cancel; the flag keeps a cancelled run from snapping
            // to the end state, while end still runs.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                if (cancelled) {
                    if (end != null) {
                        end.run();
                    }
                    return;
                }
                // Sets the exact end values rather than relying on the last frame.
                mAnimaMatrix.set(to);
                if (clipTo != null && clipFrom != null) {
                    mClip = new RectF(clipTo);
                }
                applyMatrix();
                if (end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private boolean isAnimating() {
        return mAnimator != null && mAnimator.isRunning();
    }

    /**
     * A window-coordinate rect in this view's content coordinates.
     */
    private RectF toLocal(RectF windowRect) {
        int[] location = new int[2];
        getLocationInWindow(location);
        RectF rect = new RectF(windowRect);
        // Example: a view at window (0, 200) with top padding 20 turns a window rect top of 300
        // into 80.
        rect.offset(-(location[0] + getPaddingLeft()), -(location[1] + getPaddingTop()));
        return rect;
    }

    private float contentWidth() {
        return getWidth() - getPaddingLeft() - getPaddingRight();
    }

    private float contentHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    private void disallowParent(boolean disallow) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }
}
