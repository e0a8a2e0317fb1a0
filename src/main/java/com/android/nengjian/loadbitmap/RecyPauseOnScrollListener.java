/*
 * Drives a Universal Image Loader ImageLoader from a RecyclerView's scroll state. It may pause
 * loading while the user drags or while the list settles after a fling, each controlled by its own
 * flag, and always resumes once scrolling is idle.
 */
package com.android.nengjian.loadbitmap;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * RecyclerView 滑动时暂停加载图片，停下后恢复(同 UIL 的 PauseOnScrollListener)
 */
public class RecyPauseOnScrollListener extends RecyclerView.OnScrollListener {

    private ImageLoader imageLoader;
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public RecyPauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        this.imageLoader = imageLoader;
        this.pauseOnScroll = pauseOnScroll;
        this.pauseOnFling = pauseOnFling;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
                // Resume runs on every idle state, even when nothing was paused.
                imageLoader.resume();
                break;
            case RecyclerView.SCROLL_STATE_DRAGGING:
                if (pauseOnScroll) {
                    imageLoader.pause();
                }
                break;
            // Settling follows a fling. With pauseOnFling false, nothing changes here, so a pause
            // set while dragging stays until idle.
            case RecyclerView.SCROLL_STATE_SETTLING:
                if (pauseOnFling) {
                    imageLoader.pause();
                }
                break;
        }
    }
}
