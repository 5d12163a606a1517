/*
 * Picasso transformation that redraws a bitmap into a new ARGB_8888 bitmap of the same size. The
 * image is clipped to a rounded rectangle inset by padding on every side, and the source is
 * recycled.
 */
package com.galtatra.master.activity;

import static app.text.PackedStrings.decodeString;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

public class RoundedBitmapTransform implements Transformation {

    public final int radius;
    public final int padding;

    public RoundedBitmapTransform(final int radius, final int padding) {
        this.radius = radius;
        this.padding = padding;
    }

    @Override
    public Bitmap transform(final Bitmap source) {
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The shader maps source pixels to the same coordinates in output, so the rounded
        // rectangle shows the image unscaled.
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP,
                BitmapShader.TileMode.CLAMP));

        final Bitmap output =
                Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Example: a 100x80 source with padding 4 and radius 10 fills a rounded rectangle from
        // (4,4) to (96,76). The 4-pixel border stays transparent.
        canvas.drawRoundRect(new RectF(padding, padding, source.getWidth() - padding,
                        source.getHeight() - padding), radius, radius, paint);

        // Picasso requires the source to be recycled when a different bitmap is returned; output
        // is always a new bitmap here.
        if (source != output) {
            source.recycle();
        }

        return output;
    }

    @Override
    public String key() {
        return decodeString(309);
    }

}
