/*
 * Produces a softened copy of a bitmap with a separable box blur. fastblur copies the pixels into
 * one int array, and blurLines averages them first along every row and then along every column, in
 * place. The result is written back into the copy.
 */
package com.valrenex.tournament.graphics;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs bitmaps in plain Java.
 */
public class Blur {

    /**
     * Returns a blurred copy of the bitmap: each pixel becomes the average of the pixels within
     * radius of it, first along its row, then along its column. The bitmap itself is unchanged.
     */
    public static Bitmap fastblur(Context context, Bitmap sentBitmap, int radius) {
        Bitmap bitmap = sentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // For the row pass, each line has length w, there are h lines, neighbours are one apart
        // and lines are w apart; the column pass swaps these, so pixel i of column l sits at l + i
        // * w.
        blurLines(pixels, w, h, 1, w, radius);
        blurLines(pixels, h, w, w, 1, radius);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each channel along lines of the given length; pixel i of line l is at
     * l * lineStep + i * step.
     */
    private static void blurLines(int[] pixels, int length, int lines, int step, int lineStep, int radius) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < length; i++) {
                // Each line is copied out first because results go straight back into pixels;
                // without the copy, later pixels of the line would average neighbours that were
                // already averaged.
                line[i] = pixels[l * lineStep + i * step];
            }
            for (int i = 0; i < length; i++) {
                int from = Math.max(0, i - radius);
                // The window is clipped at the ends and n counts only the pixels inside it: for
                // length 5 and radius 2, i = 0 averages pixels 0..2 (n = 3) and i = 2 averages
                // 0..4 (n = 5), so edges are not darkened.
                int to = Math.min(length - 1, i + radius);
                int[] sum = new int[4];
                for (int k = from; k <= to; k++) {
                    for (int c = 0; c < 4; c++) {
                        sum[c] += (line[k] >>> (c * 8)) & 0xff;
                    }
                }
                int n = to - from + 1;
                int pixel = 0;
                for (int c = 0; c < 4; c++) {
                    pixel |= (sum[c] / n) << (c * 8);
                }
                pixels[l * lineStep + i * step] = pixel;
            }
        }
    }
}
