/*
 * Produces a blurred drawable by shrinking the bitmap eightfold and running a separable box blur
 * on the ARGB pixels. Each pass blurs rows into a temp buffer, then columns back into the pixel
 * array. The result stays at the reduced size, and a null bitmap gives null.
 */
package com.android.nengjian.loadbitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 图片模糊：先缩小再做几次方框模糊
 */
public class BlurBitmapUtil {

    private static final int SCALE = 8;// 缩小倍数
    private static final int RADIUS = 3;// 模糊半径(缩小后的像素)
    private static final int PASSES = 2;

    public static Drawable BlurImages(Bitmap bitmap, Context context) {
        if (bitmap == null) {
            return null;
        }
        // Integer division with a minimum of 1: a 100x60 bitmap becomes 12x7, and a 5x5 one
        // becomes 1x1.
        int w = Math.max(1, bitmap.getWidth() / SCALE);
        int h = Math.max(1, bitmap.getHeight() / SCALE);
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] temp = new int[w * h];
        // Each pass ends with the vertical step writing back into pixels, so the final result is
        // always in pixels. Two passes soften the square look of a single box.
        for (int i = 0; i < PASSES; i++) {
            boxBlur(pixels, temp, w, h, true);
            boxBlur(temp, pixels, w, h, false);
        }
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return new BitmapDrawable(context.getResources(), out);
    }

    /**
     * 沿一个方向取 2*RADIUS+1 个像素的平均值，边缘的像素重复使用
     */
    private static void boxBlur(int[] src, int[] dst, int w, int h, boolean horizontal) {
        int lines = horizontal ? h : w;
        int len = horizontal ? w : h;
        // With RADIUS 3 the window holds 7 pixels. Sums are divided by 7 with integer division,
        // which truncates.
        int div = RADIUS * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            // Seeds the sum for position 0 with offsets -3 to 3, clamped, so the edge pixel counts
            // four times.
            for (int k = -RADIUS; k <= RADIUS; k++) {
                int c = src[index(line, clamp(k, len), w, horizontal)];
                // The unsigned shift keeps alpha in 0 to 255 even when the top bit is set.
                a += c >>> 24;
                r += (c >> 16) & 0xff;
                g += (c >> 8) & 0xff;
                b += c & 0xff;
            }
            // A sliding window: after writing p, pixel p-3 is removed and p+4 is added, so the sum
            // covers p+1 without summing all 7 pixels again.
            for (int p = 0; p < len; p++) {
                dst[index(line, p, w, horizontal)] = ((a / div) << 24) | ((r / div) << 16) | ((g / div) << 8) | (b / div);
                int out = src[index(line, clamp(p - RADIUS, len), w, horizontal)];
                int in = src[index(line, clamp(p + RADIUS + 1, len), w, horizontal)];
                a += (in >>> 24) - (out >>> 24);
                r += ((in >> 16) & 0xff) - ((out >> 16) & 0xff);
                g += ((in >> 8) & 0xff) - ((out >> 8) & 0xff);
                b += (in & 0xff) - (out & 0xff);
            }
        }
    }

    private static int clamp(int i, int len) {
        return i < 0 ? 0 : (i >= len ? len - 1 : i);
    }

    private static int index(int line, int p, int w, boolean horizontal) {
        return horizontal ? line * w + p : p * w + line;
    }
}
