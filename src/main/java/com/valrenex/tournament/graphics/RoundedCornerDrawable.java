package com.valrenex.tournament.graphics;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;

/**
 * A Drawable that automatically applies rounded corners
 * to a bitmap.
 */
public class RoundedCornerDrawable extends BitmapDrawable {
    private float cornerRadius;
    private Paint p = null;
    private RectF rect = null;

    /**
     * Creates a new instance of the <code>RoundedCornerDrawable</code>
     * and adjusts the corner radius based on the bitmap's size.
     *
     * @param resources The resources to load the bitmap from.
     * @param bitmap The bitmap to display.
     */
    public RoundedCornerDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
        Bitmap b = getBitmap();
        int w = b.getWidth();
        int h = b.getHeight();
        // The radius is 15% of the shorter side, so a 200x100 bitmap gives 15.
        this.cornerRadius = 0.15f * Math.min(w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        final int w = canvas.getWidth();
        final int h = canvas.getHeight();

        // The scaled bitmap and rect are built once, at the first canvas size. Later draws reuse
        // that size even if the canvas differs.
        if (this.p == null) {
            Bitmap b = Bitmap.createScaledBitmap(getBitmap(), canvas.getWidth(), canvas.getHeight(), false);
            // CLAMP repeats edge pixels if drawing goes past the bitmap.
            BitmapShader bitmapShader = new BitmapShader(b, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            this.p = getPaint();
            this.p.setAntiAlias(true);
            this.p.setShader(bitmapShader);
            this.rect = new RectF(0, 0, w, h);
        }

        canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.p);
    }

    public void setCornerRadius(int radius) {
        cornerRadius = radius;
    }

    /**
     * The fractional part is truncated, so 15.9 returns 15.
     */
    public int getCornerRadius() {
        return (int) cornerRadius;
    }
}
