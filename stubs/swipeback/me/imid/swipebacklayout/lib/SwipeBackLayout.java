package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.view.MotionEvent;

/**
 * Stands in for SwipeBackLayout of the SwipeBackLayout library (me.imid.swipebacklayout.lib), which
 * no registry serves. Written from the app's calls: the screens switch the gesture with
 * setEnableGesture, and their base activity hands it every touch. The gesture: a drag that starts
 * at the left edge of the window and is let go more than a third of its width further right
 * closes the activity.
 */
public class SwipeBackLayout {

    private static final float EDGE_DP = 20;

    private final Activity activity;
    private boolean enableGesture = true;
    /** Where the drag started, or -1 when the touch did not start at the edge. */
    private float downX = -1;

    public SwipeBackLayout(Activity activity) {
        this.activity = activity;
    }

    public void setEnableGesture(boolean enable) {
        enableGesture = enable;
    }

    /** True when the touch ended a swipe back, which closed the activity. */
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float edge = EDGE_DP * activity.getResources().getDisplayMetrics().density;
            downX = enableGesture && event.getX() <= edge ? event.getX() : -1;
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int width = activity.getWindow().getDecorView().getWidth();
            boolean back = enableGesture && downX >= 0 && event.getX() - downX > width / 3f;
            downX = -1;
            if (back) {
                activity.finish();
            }
            return back;
        }
        return false;
    }
}
