/*
 * Paints the loaded bitmap through a clamped shader into a pooled ARGB_8888 bitmap of the same
 * size, filling only an inset rounded rectangle. equals, hashCode and updateDiskCacheKey all
 * depend on ID, radius and margin alone, so Glide's memory and disk caches share a result only
 * between transformations with the same pair.
 */
package ru.fenvavo.store.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide transformation that rounds the corners of an icon. Radius and margin are in pixels of the
 * loaded bitmap, which keeps its size; the margin is left transparent on every side.
 */
public class RoundedCornersTransformation extends BitmapTransformation {

    private static final String ID = "ru.fenvavo.store.ui.RoundedCornersTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);

    private final int radius;
    private final int margin;

    /**
     * The context is not needed with Glide 4 (the bitmap pool comes with each call).
     */
    public RoundedCornersTransformation(Context context, int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();

        // outWidth and outHeight are ignored; the size comes from the source, and setHasAlpha
        // keeps the unpainted pixels transparent.
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setHasAlpha(true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));

        Canvas canvas = new Canvas(result);
        // The shader maps source pixels one to one, so nothing is scaled: for a 100x100 icon with
        // margin 4 and radius 10 the rectangle spans (4,4) to (96,96), and the icon's outer 4 px
        // are cut off.
        canvas.drawRoundRect(new RectF(margin, margin, width - margin, height - margin), radius, radius, paint);
        // Detaches the canvas so the result is handed back to Glide unbound.
        canvas.setBitmap(null);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation other = (RoundedCornersTransformation) o;
            return radius == other.radius && margin == other.margin;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return Util.hashCode(ID.hashCode(), Util.hashCode(radius, Util.hashCode(margin)));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Eight bytes, big-endian: radius 10 and margin 4 give 00 00 00 0A 00 00 00 04.
        messageDigest.update(ByteBuffer.allocate(8).putInt(radius).putInt(margin).array());
    }
}
