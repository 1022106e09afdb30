/*
 * The caller decides from the result whether it still has to act on the press.
 */
package com.calverex.smart.api.tab;

/**
 * A tab fragment that wants the back press first; returns true when it handled it.
 */
public interface BackPressObserver {
    boolean onBackPressed();
}
