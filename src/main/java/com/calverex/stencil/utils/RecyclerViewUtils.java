/*
 * Changes one RecyclerView in place and returns nothing.
 */
package com.calverex.stencil.utils;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

/**
 * Common set-up of the settings lists: no change animation (switch rows would blink) and no
 * nested scrolling inside the page.
 */
public class RecyclerViewUtils {

    public static void initRecycler(RecyclerView recyclerView) {
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Only a SimpleItemAnimator, such as the default one, has the change-animation switch; a
        // null or other animator is left as it is.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerView.setNestedScrollingEnabled(false);
    }
}
