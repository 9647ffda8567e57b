package com.dorlario.okey;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** A finger on the screen: MotionEvents at a view's centre, sent through the window that shows it. */
public final class Touch {

    private Touch() {
    }

    public static void tap(View view) {
        drag(view, 0);
    }

    /** Puts a finger on the view's centre, moves it dy pixels down (up when negative) and lifts it. */
    public static void drag(View view, int dy) {
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; dy != 0 && step <= 10; step++) {
            window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, x, y + dy * step / 10f, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, x, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
