package com.calverex.stencil.event.type;

/**
 * Event on the app's event bus: the open panel page is asked to close.
 */
public class PageCloseEventModel {
}
