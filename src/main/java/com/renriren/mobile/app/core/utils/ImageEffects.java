/*
 * Bitmap helpers for profile pictures: one shrinks a picture to an upload size, the other cuts it
 * into a circle with an empty margin. Both return new bitmaps and never change the source.
 */
package com.renriren.mobile.app.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

public final class ImageEffects {

    /** Longest side of an uploaded picture, in pixels. */
    private static final int MAX_UPLOAD_SIDE = 512;

    private ImageEffects() {
    }

    /** A copy whose longest side is at most MAX_UPLOAD_SIDE, keeping the aspect ratio. */
    public static Bitmap resizeBitmap(Bitmap source) {
        int longest = Math.max(source.getWidth(), source.getHeight());
        // Pictures already small enough are copied as they are, e.g. 300x200 stays 300x200.
        if (longest <= MAX_UPLOAD_SIDE) {
            // The copy is immutable and in ARGB_8888, whatever the source's config.
            return source.copy(Bitmap.Config.ARGB_8888, false);
        }
        // Example: 1024x768 gives scale 0.5 and a 512x384 result; Math.max(1, ...) keeps a very
        // thin side from rounding to 0.
        float scale = (float) MAX_UPLOAD_SIDE / longest;
        return Bitmap.createScaledBitmap(source, Math.max(1, Math.round(source.getWidth() * scale)),
                Math.max(1, Math.round(source.getHeight() * scale)), true);
    }

    /** The picture cut to a circle inside a transparent ring of 4dp. */
    public static Bitmap addTransparentBorder(Bitmap source, Context context) {
        // 4dp in pixels, e.g. 12 at density 3.0.
        int border = Math.round(4 * context.getResources().getDisplayMetrics().density);
        // The circle fits the shorter side, so a 300x200 picture gives a 200-pixel circle in a
        // 224x224 output at density 3.0.
        int side = Math.min(source.getWidth(), source.getHeight());
        int size = side + 2 * border;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(output);
        // Moves the centre of the source to the centre of the output; the shader moves with the
        // canvas, so the picture stays aligned with the circle and the longer side is cropped
        // evenly.
        canvas.translate(border - (source.getWidth() - side) / 2f, border - (source.getHeight() - side) / 2f);
        float centre = source.getWidth() / 2f;
        // Only the circle is painted; the corners and the border ring stay fully transparent.
        canvas.drawCircle(centre, source.getHeight() / 2f, side / 2f, paint);
        return output;
    }
}
