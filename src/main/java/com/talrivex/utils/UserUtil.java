/*
 * Holds a Glide transformation that turns any picture into a circle. transform crops the centred
 * square of the shorter side, then paints it through a clamped bitmap shader as an anti-aliased
 * circle on a pooled ARGB bitmap. equals, hashCode and updateDiskCacheKey all derive from one
 * fixed ID, so Glide treats every instance as the same transformation in its memory and disk
 * caches.
 */
package com.talrivex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * User picture helpers.
 */
public class UserUtil {

    /**
     * Glide transformation that crops the picture to a centred circle (for avatars and logos).
     */
    public static class GlideCircleTransform extends BitmapTransformation {

        private static final String ID = "com.talrivex.utils.UserUtil.GlideCircleTransform";
        private static final byte[] ID_BYTES = ID.getBytes(Charset.forName("UTF-8"));

        public GlideCircleTransform(Context context) {
            super();
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            if (size <= 0) {
                return toTransform;
            }
            // For example, a 400x300 picture gives size 300, x 50 and y 0, so the middle 300x300
            // square is kept.
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);

            // setHasAlpha marks the result as having transparency, so the area outside the drawn
            // circle is not shown as opaque.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            result.setHasAlpha(true);
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            // Detaches the result from the canvas. The square is recycled only when createBitmap
            // made a new copy, never when it returned the input itself.
            canvas.setBitmap(null);
            if (squared != toTransform) {
                squared.recycle();
            }
            return result;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof GlideCircleTransform;
        }

        @Override
        public int hashCode() {
            return ID.hashCode();
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
        }
    }
}
