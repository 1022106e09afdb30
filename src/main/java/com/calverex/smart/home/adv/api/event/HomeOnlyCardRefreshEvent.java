/*
 * Immutable message: its only field, the card type, is fixed at construction.
 */
package com.calverex.smart.home.adv.api.event;

/**
 * Asks the home page to reload one of its cards (by card type).
 */
public class HomeOnlyCardRefreshEvent {
    public final int type;

    public HomeOnlyCardRefreshEvent(int type) {
        this.type = type;
    }
}
