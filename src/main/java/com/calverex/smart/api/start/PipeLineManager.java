/*
 * Holds one static list of start steps. Registering appends under the class lock; starting takes a
 * copy, clears the list and runs the copy in order on the caller's thread.
 */
package com.calverex.smart.api.start;

import java.util.ArrayList;
import java.util.List;

/**
 * Start pipelines: the Application registers the steps, the launcher activity runs them once.
 */
public final class PipeLineManager {
    private static final List<AbstractPipeLineRunnable> TAB_LAUNCHER = new ArrayList<>();

    private PipeLineManager() {
    }

    public static synchronized void registerTabLauncherPipeLine(AbstractPipeLineRunnable runnable) {
        TAB_LAUNCHER.add(runnable);
    }

    public static synchronized void startTabLauncherPipeLine() {
        // Each registered step runs once; the Application registers them again when it starts anew.
        List<AbstractPipeLineRunnable> steps = new ArrayList<>(TAB_LAUNCHER);
        TAB_LAUNCHER.clear();
        for (AbstractPipeLineRunnable runnable : steps) {
            // Steps run while the class lock is held; a step that throws leaves the later ones
            // unrun, and they are already gone from the list.
            runnable.run();
        }
    }
}
