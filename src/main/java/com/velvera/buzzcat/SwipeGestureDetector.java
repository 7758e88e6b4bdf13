/*
 * Classifies flings for the snake game and forwards each allowed one as a single callback. The
 * heading used for the filter changes only through setDirection() and reset(), never through a
 * swipe itself, so the owner must feed back the heading it applies.
 */
package com.velvera.buzzcat;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns a fling into one of four swipes, by its larger axis. Like the pointer buttons, a swipe
 * along the current heading or against it is dropped; the heading starts Right and returns there on
 * reset().
 */
public class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

    public interface SwipeListener {
        void onSwipeUp();

        void onSwipeDown();

        void onSwipeLeft();

        void onSwipeRight();
    }

    private final SwipeListener listener;
    private Direction direction = Direction.Right;

    public SwipeGestureDetector(SwipeListener listener) {
        this.listener = listener;
    }

    public void reset() {
        direction = Direction.Right;
    }

    public void setDirection(Direction direction) {
        this.direction = direction;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Claiming the down event is what lets the gesture detector go on to report the fling.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The starting event can be null; without it no distance is known, so nothing is sent.
        if (e1 == null) return false;
        float dx = e2.getX() - e1.getX();
        float dy = e2.getY() - e1.getY();
        Direction swiped;
        // A tie counts as vertical: dx 30 and dy -30 give Up.
        if (Math.abs(dx) > Math.abs(dy)) {
            swiped = dx > 0 ? Direction.Right : Direction.Left;
        } else {
            swiped = dy > 0 ? Direction.Down : Direction.Up;
        }
        // Returning false tells the caller the fling was not consumed.
        if (swiped == direction || swiped == opposite(direction)) return false;
        switch (swiped) {
            case Up: listener.onSwipeUp(); break;
            case Down: listener.onSwipeDown(); break;
            case Left: listener.onSwipeLeft(); break;
            case Right: listener.onSwipeRight(); break;
        }
        return true;
    }

    private static Direction opposite(Direction d) {
        switch (d) {
            case Up: return Direction.Down;
            case Down: return Direction.Up;
            case Left: return Direction.Right;
            default: return Direction.Left;
        }
    }
}
