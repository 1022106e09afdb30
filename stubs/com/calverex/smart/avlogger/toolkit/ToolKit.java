/*
 * Stand-in for the vendor's native A/V toolkit (part of libThingAvLogger): its logger and its
 * native-library loader. The vendor's native libraries do not exist on this host; the JNI classes
 * load their stand-in libraries themselves (stubs/native, see stubs/README.md), so the loader only
 * records what was asked for.
 */
package com.calverex.smart.avlogger.toolkit;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ToolKit {
    private static final Logger LOGGER = new Logger();
    private static final LibLoader LIB_LOADER = new LibLoader();

    private ToolKit() {
    }

    public static Logger L() {
        return LOGGER;
    }

    public static LibLoader ILibLoader() {
        return LIB_LOADER;
    }

    public static final class Logger {
        public void i(String tag, String msg) {
            System.out.println("I/" + tag + ": " + msg);
        }

        public void d(String tag, String msg) {
            System.out.println("D/" + tag + ": " + msg);
        }

        public void e(String tag, String msg) {
            System.err.println("E/" + tag + ": " + msg);
        }
    }

    public static final class LibLoader {
        private final Set<String> loaded = new CopyOnWriteArraySet<>();

        public void loadLibrary(String name) {
            loaded.add(name);
        }

        public boolean isLoaded(String name) {
            return loaded.contains(name);
        }
    }
}
