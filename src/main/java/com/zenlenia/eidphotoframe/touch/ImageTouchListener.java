package com.zenlenia.eidphotoframe.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Moves the touched view with one finger and scales it with a two-finger pinch.
 */
public class ImageTouchListener implements View.OnTouchListener {
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    /**
     * One of NONE, DRAG or ZOOM. MOVE events act only in DRAG or ZOOM.
     */
    int mode = NONE;
    float lastX, lastY;
    float startSpacing, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates stay put while the view moves under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A further finger restarts the pinch from the current scale and spacing.
                startSpacing = spacing(event, view);
                startScale = view.getScaleX();
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else if (mode == ZOOM && startSpacing > 0) {
                    // Example: starting at scale 1 with 100 px between the fingers, 150 px now
                    // gives scale 1.5.
                    float scale = startScale * spacing(event, view) / startSpacing;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                // Lifting any finger ends the gesture. The finger left down does nothing until a
                // new ACTION_DOWN.
                mode = NONE;
                break;
        }
        // Always consumed, so the view keeps getting the rest of the gesture.
        return true;
    }

    /**
     * Distance between the first two fingers on screen. The event's coordinates are in the view's
     * own, scaled space, so the view's scale is applied back.
     */
    private float spacing(MotionEvent event, View view) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y) * view.getScaleX();
    }
}
