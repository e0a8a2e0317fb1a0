/*
 * Lets the user position an image under a fixed square crop frame and cut that frame out as a
 * bitmap. The layout stacks two children: an ImageView driven by a Matrix for one-finger panning
 * and pinch zoom, and an overlay that darkens everything outside the frame. Both children and clip
 * compute the frame with the same getFrame call from the view size, so the frame shown is the
 * frame cut. The scale stays between the one that just covers the frame and four times that, and
 * every move or zoom is followed by checkBounds so the frame stays covered.
 */
package com.android.nengjian.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * 头像裁剪：图片可拖动、双指缩放，上面是固定的正方形裁剪框，clip()返回框内的部分。
 */
public class ClipImageLayout extends RelativeLayout {
    private ClipZoomImageView zoomImageView;
    /**
     * 20dp in pixels; the frame's sides sit this far inside the shorter of the view's width and
     * height.
     */
    private int horizontalPadding;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        horizontalPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());
        zoomImageView = new ClipZoomImageView(context);
        addView(zoomImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(new ClipBorderView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getZoomImageView() {
        return zoomImageView;
    }

    /**
     * 裁剪框内的图片
     */
    public Bitmap clip() {
        Rect frame = getFrame(zoomImageView.getWidth(), zoomImageView.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(zoomImageView.getWidth(), zoomImageView.getHeight(),
                Bitmap.Config.ARGB_8888);
        // Renders the zoomable view at its current matrix into a bitmap of its own size; the
        // overlay is a separate view, so the dimming and border are not included.
        zoomImageView.draw(new Canvas(bitmap));
        // Cuts the frame out of that rendering, so the result's pixel size equals the frame's on
        // screen, not the source image's.
        return Bitmap.createBitmap(bitmap, frame.left, frame.top, frame.width(), frame.height());
    }

    // 正方形裁剪框：左右各留horizontalPadding，竖直居中
    private Rect getFrame(int width, int height) {
        // For a 1080 x 1920 view with 60px padding, size is 1080 - 120 = 960, left is 60 and top
        // is (1920 - 960) / 2 = 480; the max with 1 keeps the frame at least one pixel in very
        // small views.
        int size = Math.max(1, Math.min(width, height) - 2 * horizontalPadding);
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        return new Rect(left, top, left + size, top + size);
    }

    private class ClipZoomImageView extends ImageView {
        private static final float MAX_ZOOM = 4f;
        private Matrix matrix = new Matrix();
        private ScaleGestureDetector scaleDetector;
        /**
         * Scale at which the image exactly covers the frame; set by initMatrix and used as the
         * lower zoom bound, with MAX_ZOOM times it as the upper bound.
         */
        private float minScale = 1f;
        /**
         * Stops initMatrix from resetting the user's pan and zoom on every layout pass; cleared
         * when a new drawable arrives or the layout changes.
         */
        private boolean isInit = false;
        private float lastX, lastY;
        /**
         * Number of fingers at the last event; 0 after a gesture ends.
         */
        private int lastPointerCount = 0;

        ClipZoomImageView(Context context) {
            super(context);
            setScaleType(ScaleType.MATRIX);
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    float scale = getScale();
                    float factor = detector.getScaleFactor();
                    // Clamps the factor so the resulting scale stays within minScale to minScale *
                    // MAX_ZOOM; with scale 2, minScale 1 and a pinch factor of 3, the factor
                    // becomes 2 and the scale ends at 4.
                    if (scale * factor < minScale) factor = minScale / scale;
                    if (scale * factor > minScale * MAX_ZOOM) factor = minScale * MAX_ZOOM / scale;
                    matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                    // Zooming out about the focus point can pull an edge inside the frame, so the
                    // image is shifted back at once.
                    checkBounds();
                    return true;
                }
            });
        }

        @Override
        public void setImageDrawable(Drawable drawable) {
            super.setImageDrawable(drawable);
            isInit = false;
            initMatrix();
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (changed) isInit = false;
            initMatrix();
        }

        // 图片缩放到刚好盖住裁剪框，居中
        private void initMatrix() {
            Drawable d = getDrawable();
            // Waits until there is both a drawable with a real size and a laid-out view;
            // setImageDrawable and onLayout both call in, so whichever happens last does the
            // setup.
            if (isInit || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
                return;
            }
            int dw = d.getIntrinsicWidth();
            int dh = d.getIntrinsicHeight();
            Rect frame = getFrame(getWidth(), getHeight());
            // Takes the larger of the two ratios so both sides cover the frame; a 500 x 1000 image
            // under a 960px frame gets max(1.92, 0.96) = 1.92 and becomes 960 x 1920.
            minScale = Math.max(frame.width() / (float) dw, frame.height() / (float) dh);
            matrix.reset();
            // Centers the image at its natural size first, then scales about the view center so it
            // stays centered.
            matrix.postTranslate((getWidth() - dw) / 2f, (getHeight() - dh) / 2f);
            matrix.postScale(minScale, minScale, getWidth() / 2f, getHeight() / 2f);
            setImageMatrix(matrix);
            isInit = true;
        }

        private float getScale() {
            float[] values = new float[9];
            matrix.getValues(values);
            // Only uniform scales are applied, so the x scale stands for both axes.
            return values[Matrix.MSCALE_X];
        }

        // 移动后图片必须仍然盖住裁剪框
        private void checkBounds() {
            Drawable d = getDrawable();
            if (d == null) return;
            // Maps the image bounds to view coordinates; each edge that lies inside the frame
            // yields the shift that brings it back to the frame edge, and edges outside the frame
            // need none.
            RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
            Rect frame = getFrame(getWidth(), getHeight());
            float dx = 0, dy = 0;
            if (rect.left > frame.left) dx = frame.left - rect.left;
            if (rect.right < frame.right) dx = frame.right - rect.right;
            if (rect.top > frame.top) dy = frame.top - rect.top;
            if (rect.bottom < frame.bottom) dy = frame.bottom - rect.bottom;
            matrix.postTranslate(dx, dy);
            setImageMatrix(matrix);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With no image the view still consumes touches, so the gesture goes nowhere else.
            if (getDrawable() == null) return true;
            // The scale detector sees every event before the pan logic, and both act during a
            // pinch: the detector scales while the change in the fingers' average position pans.
            scaleDetector.onTouchEvent(event);
            int count = event.getPointerCount();
            float x = 0, y = 0;
            for (int i = 0; i < count; i++) {
                x += event.getX(i);
                y += event.getY(i);
            }
            x /= count;
            y /= count;
            // 手指数变化时重新记录起点，避免跳动
            if (count != lastPointerCount) {
                lastX = x;
                lastY = y;
                lastPointerCount = count;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Moves by the change since the last event and then re-clamps, so the image
                    // drags only as far as it still covers the frame.
                    matrix.postTranslate(x - lastX, y - lastY);
                    checkBounds();
                    lastX = x;
                    lastY = y;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Resetting the count makes the next gesture record a fresh start point on its
                    // first event.
                    lastPointerCount = 0;
                    break;
            }
            // Always consuming events keeps the rest of each gesture coming to this view.
            return true;
        }
    }

    // 裁剪框外蒙一层半透明黑色，框画白边
    private class ClipBorderView extends View {
        private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private int borderWidth;

        ClipBorderView(Context context) {
            super(context);
            borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                    getResources().getDisplayMetrics());
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = getWidth();
            int h = getHeight();
            Rect frame = getFrame(w, h);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xAA000000);
            // The four rectangles cover above, below, left and right of the frame without
            // overlapping, so the dim is even and the frame itself stays clear.
            canvas.drawRect(0, 0, w, frame.top, paint);
            canvas.drawRect(0, frame.bottom, w, h, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(0xFFFFFFFF);
            // The 1dp stroke is centered on the frame's edges, half inside and half outside.
            canvas.drawRect(frame, paint);
        }
    }
}
