/*
 * Base for SDK modules; ThingOptimusSdk creates each one through its no-argument constructor,
 * calls init once, and reports identifier with version.
 */
package com.calverex.smart.optimus.sdk;

import android.content.Context;

/**
 * An SDK module of the app: its identifier and version (reported with the app's modules), and its
 * start.
 */
public abstract class AbstractOptimusManager {

    public abstract Object identifier();

    public abstract String version();

    public abstract void init(Context context);
}
