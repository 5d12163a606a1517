/*
 * Turns gestures detected on a RecyclerView into item callbacks. A long press is reported
 * directly, while a single tap is only acknowledged so that RecyclerItemTouchListener, which feeds
 * this listener's GestureDetector, can report the click.
 */
package com.galtatra.master.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * EventListener for item onClick / onLongClick
 */
 class ItemGestureListener extends GestureDetector.SimpleOnGestureListener {
    final RecyclerItemTouchListener owner;

    final RecyclerView recyclerView;

    final OnItemClickListener listener;

     ItemGestureListener(RecyclerItemTouchListener owner, RecyclerView recyclerView, OnItemClickListener listener) {
        this.owner = owner;
        this.recyclerView = recyclerView;
        this.listener = listener;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        // The press coordinates pick the child under the finger; a press over empty space, or with
        // no listener, reports nothing.
        View childView = this.recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (childView != null && this.listener != null)
            this.listener.onItemLongClick(childView, this.recyclerView.getChildAdapterPosition(childView));
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returning true makes the detector's onTouchEvent return true on release, which
        // RecyclerItemTouchListener uses to fire onItemClick.
        return true;
    }
}
