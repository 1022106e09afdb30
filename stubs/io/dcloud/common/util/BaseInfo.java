// Stand-in for the DCloud runtime (io.dcloud.common, part of the DCloud offline SDK, served by no
// registry): called members only.
package io.dcloud.common.util;

public class BaseInfo {
    /** The app id of the web app that starts by default. */
    public static String sDefaultBootApp = "__UNI__DEFAULT";
}
