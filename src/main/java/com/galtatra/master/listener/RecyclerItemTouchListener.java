/*
 * Hooks into a RecyclerView's touch stream to report item taps and long presses to one
 * OnItemClickListener. Each intercepted event goes to a GestureDetector driven by
 * ItemGestureListener. Taps are reported here when the detector confirms one, and long presses are
 * reported from inside that listener.
 */
package com.galtatra.master.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemTouchListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    /**
     * The same listener goes to ItemGestureListener for long presses, so both callbacks reach one
     * receiver.
     */
    public RecyclerItemTouchListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        this.listener = listener;
        gestureDetector = new GestureDetector(context, new ItemGestureListener(this, recyclerView, listener));
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {

        // Taps on empty space never reach the listener.
        View childView = recyclerView.findChildViewUnder(e.getX(), e.getY());

        // Every event is fed to the detector, so a release off the items still ends its gesture.
        if (gestureDetector.onTouchEvent(e) && childView != null && listener != null) {
            listener.onItemClick(childView, recyclerView.getChildAdapterPosition(childView));

        }

        // Returning false never claims the gesture, so scrolling and child views still get every
        // event and onTouchEvent below is not called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

}
