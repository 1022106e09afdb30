/*
 * Stand-in for the vendor's media player SDK (native decoders and players behind its video views),
 * which no registry serves. initialize loads no native code here: Android's MediaPlayer plays.
 */
package com.calverex.smart.mediaplayer;

public final class ThingMediaPlayerSDK {
    private static volatile boolean sInitialized;

    private ThingMediaPlayerSDK() {
    }

    public static void initialize() {
        sInitialized = true;
    }
}
