/*
 * Callback pair receiving the touched item view and its adapter position.
 */
package com.galtatra.master.listener;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
