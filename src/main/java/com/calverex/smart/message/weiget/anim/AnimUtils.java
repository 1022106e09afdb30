/*
 * Converts dp to pixels and shows or hides a view, optionally with a 200 ms fade.
 */
package com.calverex.smart.message.weiget.anim;

import android.content.Context;
import android.view.View;

/**
 * Small view helpers of the message lists.
 */
public class AnimUtils {

    public static int dip2px(Context context, float dp) {
        // Adds 0.5 before the int cast so the result rounds to the nearest pixel: 3 dp at density
        // 1.5 gives 4.5 + 0.5, which becomes 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Shows or hides a view, fading when {@code anim} is set. */
    public static void showVisibility(View view, boolean show, boolean anim) {
        if (view == null) {
            return;
        }
        // Cancels a running fade first, so the end action of a hide still in flight cannot set the
        // view GONE after a later show.
        view.animate().cancel();
        if (!anim) {
            view.setAlpha(1f);
            view.setVisibility(show ? View.VISIBLE : View.GONE);
            return;
        }
        if (show) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            view.animate().alpha(1f).setDuration(200).start();
        } else {
            view.animate().alpha(0f).setDuration(200).withEndAction(() -> {
                view.setVisibility(View.GONE);
                // Restores full alpha after hiding so a later non-animated show is visible.
                view.setAlpha(1f);
            }).start();
        }
    }
}
