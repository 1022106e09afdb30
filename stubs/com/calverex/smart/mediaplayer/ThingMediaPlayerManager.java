/*
 * Stand-in for the vendor's media player SDK (native decoders and players behind its video views),
 * which no registry serves. The album calls only init; its video pages play with Android's
 * MediaPlayer (VideoView), so the manager keeps the application context and nothing else.
 */
package com.calverex.smart.mediaplayer;

import android.content.Context;

public final class ThingMediaPlayerManager {
    private static volatile Context sContext;

    private ThingMediaPlayerManager() {
    }

    public static void init(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }
}
