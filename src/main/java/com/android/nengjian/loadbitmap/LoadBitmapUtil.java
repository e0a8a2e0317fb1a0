/*
 * Static facade that routes image caching, display, blurring, scroll-pause listeners and downloads
 * to AFinalUtil. The shared isAllowDown flag gates network use: both display overloads pass its
 * negation on to AFinalUtil, and downLoadImagefromUrl skips the call entirely when the flag is
 * false.
 */
package com.android.nengjian.loadbitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class LoadBitmapUtil {

    public static synchronized void clearMemoryCache() {
        AFinalUtil.clearMemoryCache();
    }

    /**
     * Global switch read on each display and download call; as a plain static field, changing it
     * only affects calls made afterwards.
     */
    public static boolean isAllowDown = true;

    public static String getBitmapLocalPath(Context context, String url) {
        return AFinalUtil.getBitmapLocalPath(context, url);
    }

    public static Bitmap getBitmap(Context context, String url, String file) {
        return AFinalUtil.getBitmap(context, url, file);
    }

    public static void displayByLocal(ImageView imageView, String url) {
        AFinalUtil.displayByLocal(imageView, url);
    }

    /**
     * Always returns null whatever AFinalUtil does, so callers get no bitmap back from this
     * overload.
     */
    public static Bitmap display(ImageView imageView, String url) {
        AFinalUtil.display(imageView, url, !isAllowDown);
        return null;
    }

    public static void display(ImageView imageView, String url, int loadingId) {
        AFinalUtil.display(imageView, url, loadingId, !isAllowDown);

    }

    public static void setBackgroundToBlur(View target, ImageView imageView, String imagePath) {
        AFinalUtil.setBackgroundToBlur(target, imageView, imagePath);
    }

    public static PauseOnScrollListener getPauseOnScrollListener(View view) {
        return AFinalUtil.getPauseOnScrollListener(view);
    }

    public static RecyPauseOnScrollListener getRecyPauseOnScrollListener(View view) {
        return AFinalUtil.getRecyPauseOnScrollListener(view);
    }

    public static Bitmap getBitmapByFilePath(String path) {
        return AFinalUtil.getDecodeFileToBitmap(path);
    }

    /**
     * Example: with isAllowDown false the result is null and no download is attempted; with true
     * it is whatever AFinalUtil returns.
     */
    public static String downLoadImagefromUrl(String imgurl, String dirPath) {
        return isAllowDown ? AFinalUtil.downLoadImagefromUrl(imgurl, dirPath) : null;
    }


}
