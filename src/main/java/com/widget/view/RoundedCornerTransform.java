/*
 * Picasso transformation that returns the image with rounded corners. It paints an opaque rounded
 * rectangle into a blank ARGB bitmap of the same size, then draws the source with SRC_ATOP, so
 * only pixels inside that shape survive. The source bitmap is recycled after drawing.
 */
package com.widget.view;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

public class RoundedCornerTransform implements Transformation {
    /**
     * The corner radius in px, per instance.
     */
    private final float radius;

    public RoundedCornerTransform(int radiusDp) {
        // Converts dp to px with the system display density; for example, 8dp at density 2.75
        // gives a 22px radius.
        radius = Resources.getSystem().getDisplayMetrics().density * radiusDp;
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // ARGB_8888 keeps an alpha channel, so the cut corners stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, width, height);
        RectF rectF = new RectF(rect);
        // Drawn with the default opaque paint, this shape marks where the image will be kept.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        Paint bitmapPaint = new Paint();
        // SRC_ATOP draws source pixels only where the destination already has alpha, which here
        // means inside the rounded rectangle.
        bitmapPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, bitmapPaint);
        // When a transformation returns a new bitmap, Picasso expects the input to be recycled.
        bitmap.recycle();
        return output;
    }

    @Override
    public String key() {
        // The radius is part of the cache key, so different radii keep separate cached results.
        return "roundcorner" + radius;
    }
}
