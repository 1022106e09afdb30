/*
 * AlarmItemRecyclerView calls one of the two on every scroll event, not only when the state
 * changes.
 */
package com.calverex.smart.pushcenter.view.adapter;

/**
 * Told whether a list is scrolled to its bottom.
 */
public interface OnBottomCallback {
    void onBottom();

    void onOntBotton();
}
