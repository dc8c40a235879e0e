/*
 * A FrameLayout that, once a listener is set, hands both touch interception and touch handling to
 * that listener and returns its answer instead of the default. With no listener it behaves as a
 * plain FrameLayout. It also declares a callback contract that lets fragments register and
 * unregister, by position, an object reporting whether a touch event is dragging its view.
 */
package com.renlavel.android.gms.games.ui.coordinatortabslayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * A {@link FrameLayout} that forwards its touch events
 * to a {@link TouchEventListener} listener when one is set.
 */
public class TouchCallbackLayout extends FrameLayout {

    /**
     * The listener can be set at any time, and passing null restores the default FrameLayout
     * behaviour.
     */
    public void setTouchEventListener(TouchEventListener touchEventListener) {
        this.mTouchEventListener = touchEventListener;
    }

    private TouchEventListener mTouchEventListener;

    public TouchCallbackLayout(Context context) {
        super(context);
    }

    public TouchCallbackLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchCallbackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTouchEventListener != null) {
            // Returning true takes the gesture away from child views, and later events of the
            // gesture go to onTouchEvent.
            return mTouchEventListener.onLayoutInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTouchEventListener != null) {
            // The listener's return value decides whether this layout keeps receiving the rest of
            // the gesture.
            return mTouchEventListener.onLayoutTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public interface TouchEventListener {
        boolean onLayoutInterceptTouchEvent(MotionEvent ev);
        boolean onLayoutTouchEvent(MotionEvent event);

    }

    public interface ScrollableFragmentListener {

        void onFragmentAttached(ScrollableListener listener, int position);

        void onFragmentDetached(ScrollableListener listener, int position);

        interface ScrollableListener {
            boolean isViewBeingDragged(MotionEvent event);
        }
    }

}
