/*
 * A Glide bitmap transformation that rounds image corners. It center-crops the source to the
 * target size, then draws it into a same-sized ARGB_8888 bitmap as a rounded rectangle. Pixels
 * outside the rounded shape are not drawn. The radius is given in dp and turned into pixels by the
 * system display density; the one-argument constructor uses 4 dp.
 */
package com.ixletia.supplier.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 当前类注释: 圆角转换类
 */

public class GlideRoundTransform extends BitmapTransformation {

    /**
     * Corner radius in pixels, used for both x and y.
     */
    private float radius = 0f;

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        // The system display density is used, so with density 3.0 and 4 dp the radius is 12 px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        Bitmap bitmap = TransformationUtils.centerCrop(pool, source, outWidth, outHeight);
        return roundCrop(pool, bitmap);
    }

    private Bitmap roundCrop(final BitmapPool pool, final Bitmap source) {
        if (source == null) {
            return null;
        }

        // A pooled bitmap of the same size is reused when the pool has one; otherwise a new one is
        // allocated.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }

        final Canvas canvas = new Canvas(result);
        final Paint paint = new Paint();
        // The CLAMP shader samples the source pixels 1:1 inside the drawn shape, so the image is
        // copied rather than scaled.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        final RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }


    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {

    }

    public String getId() {
        // The id joins the class name and the rounded radius, e.g. a radius of 12.0 gives the
        // class name followed by "12".
        return getClass().getName() + Math.round(radius);
    }
}
