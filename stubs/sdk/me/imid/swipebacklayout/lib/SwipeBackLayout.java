// Stand-in for SwipeBackLayout (a small working replacement): holds the activity's content; a drag from an enabled edge moves it, and let go past the threshold finishes the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Draws no shadow along the dragged edge and no scrim over the uncovered area in this stub, unlike
 * the library's SwipeBackLayout, which paints both while the content moves.
 */
public class SwipeBackLayout extends FrameLayout {
    public static final int EDGE_LEFT = 1;
    public static final int EDGE_RIGHT = 2;
    public static final int EDGE_BOTTOM = 8;
    public static final int EDGE_ALL = EDGE_LEFT | EDGE_RIGHT | EDGE_BOTTOM;

    private static final int EDGE_SIZE_DP = 20;
    /** Share of the width (height for the bottom edge) a drag must pass to finish the activity. */
    private static final float FINISH_THRESHOLD = 0.3f;

    private final int edgeSize;
    private final int touchSlop;
    private int edgeFlags = EDGE_LEFT;
    private Activity activity;
    private View content;
    private int trackingEdge;
    private boolean dragging;
    private float downX, downY;

    public SwipeBackLayout(Context context) {
        super(context);
        edgeSize = (int) (EDGE_SIZE_DP * context.getResources().getDisplayMetrics().density + 0.5f);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The edges a drag may start from: EDGE_LEFT, EDGE_RIGHT, EDGE_BOTTOM or a mix of them. */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    /** Puts this layout between the activity's window and its content. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        decor.removeView(decorChild);
        addView(decorChild);
        content = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (trackingEdge != 0 && offset(ev) > touchSlop) {
                    dragging = true;
                }
                return dragging;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                start(ev);
                return trackingEdge != 0;
            case MotionEvent.ACTION_MOVE:
                if (trackingEdge == 0) {
                    return false;
                }
                if (!dragging && offset(ev) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    follow(offset(ev));
                }
                return true;
            case MotionEvent.ACTION_UP:
                boolean finish = dragging && fraction(offset(ev)) >= FINISH_THRESHOLD;
                dragging = false;
                if (finish) {
                    // Finishes the activity at once, leaving the content where the finger let go,
                    // unlike the library, which first slides the content fully off screen and
                    // finishes only when that slide completes.
                    activity.finish();
                } else {
                    follow(0);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                follow(0);
                return true;
            default:
                return trackingEdge != 0;
        }
    }

    private void start(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        dragging = false;
        trackingEdge = 0;
        if ((edgeFlags & EDGE_LEFT) != 0 && downX < edgeSize) {
            trackingEdge = EDGE_LEFT;
        } else if ((edgeFlags & EDGE_RIGHT) != 0 && downX > getWidth() - edgeSize) {
            trackingEdge = EDGE_RIGHT;
        } else if ((edgeFlags & EDGE_BOTTOM) != 0 && downY > getHeight() - edgeSize) {
            trackingEdge = EDGE_BOTTOM;
        }
    }

    /** How far the drag has gone away from its edge, in pixels. */
    private float offset(MotionEvent ev) {
        switch (trackingEdge) {
            case EDGE_LEFT:
                return Math.max(0, ev.getX() - downX);
            case EDGE_RIGHT:
                return Math.max(0, downX - ev.getX());
            case EDGE_BOTTOM:
                return Math.max(0, downY - ev.getY());
            default:
                return 0;
        }
    }

    private float fraction(float offset) {
        int size = trackingEdge == EDGE_BOTTOM ? getHeight() : getWidth();
        return size > 0 ? offset / size : 0;
    }

    private void follow(float offset) {
        if (content == null) {
            return;
        }
        content.setTranslationX(trackingEdge == EDGE_LEFT ? offset : trackingEdge == EDGE_RIGHT ? -offset : 0);
        content.setTranslationY(trackingEdge == EDGE_BOTTOM ? -offset : 0);
    }
}
