package com.talrivex.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Bitmap helpers for placeholders and share thumbnails.
 */
public class PinBitmapUtils {

    /** Largest encoded size comp() aims for (a WeChat mini program thumbnail must stay under 128 KB). */
    private static final int MAX_BYTES = 100 * 1024;

    /**
     * A width x height bitmap filled with src scaled to the width and repeated downwards, so a
     * placeholder keeps its look at any height. Returns src when the size is not positive.
     */
    public static Bitmap createRepeater(int width, int height, Bitmap src) {
        if (width <= 0 || height <= 0) {
            return src;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (src == null || src.getWidth() <= 0 || src.getHeight() <= 0) {
            return result;
        }
        int tileHeight = Math.max(1, Math.round(src.getHeight() * (width / (float) src.getWidth())));
        Canvas canvas = new Canvas(result);
        Rect from = new Rect(0, 0, src.getWidth(), src.getHeight());
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        for (int top = 0; top < height; top += tileHeight) {
            canvas.drawBitmap(src, from, new Rect(0, top, width, top + tileHeight), paint);
        }
        return result;
    }

    /**
     * What the view shows, drawn into a bitmap of its size. A view not laid out yet is measured
     * first (at least 1 x 1).
     */
    public static Bitmap jieTu(View view) {
        int width = view.getWidth();
        int height = view.getHeight();
        if (width <= 0 || height <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            width = Math.max(1, view.getMeasuredWidth());
            height = Math.max(1, view.getMeasuredHeight());
            view.layout(view.getLeft(), view.getTop(), view.getLeft() + width, view.getTop() + height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * The bitmap made small enough for a share thumbnail: halved while larger than 1080 on its
     * longer side, then JPEG quality lowered until it encodes under 100 KB, and decoded again.
     */
    public static Bitmap comp(Bitmap image) {
        Bitmap scaled = image;
        while (Math.max(scaled.getWidth(), scaled.getHeight()) > 1080) {
            scaled = Bitmap.createScaledBitmap(scaled, Math.max(1, scaled.getWidth() / 2),
                    Math.max(1, scaled.getHeight() / 2), true);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            out.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        Bitmap decoded = BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
        return decoded != null ? decoded : scaled;
    }

    /**
     * The bitmap scaled to newWidth x newHeight (the same bitmap when the size is unchanged or not
     * positive).
     */
    public static Bitmap getNewSizeBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (newWidth <= 0 || newHeight <= 0
                || (bitmap.getWidth() == newWidth && bitmap.getHeight() == newHeight)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
    }

    /**
     * The bitmap drawn on a white background of its size, so transparent parts show white once
     * encoded as JPEG.
     */
    public static Bitmap drawableBitmapOnWhiteBg(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(Math.max(1, bitmap.getWidth()), Math.max(1, bitmap.getHeight()),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
