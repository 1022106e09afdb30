/*
 * Stand-in for the vendor's native A/V logger SDK (libThingAvLogger: debug logs, log upload, PCM
 * dumps), which no registry serves. It keeps the settings it is given; nothing is uploaded.
 */
package com.calverex.smart.avlogger;

public final class ThingAvLoggerManager {
    private static volatile ThingAvLoggerManager instance;
    private boolean debug;
    private boolean logReport;
    private boolean fileDump;
    private String fileDumpFolder;
    private String cacheFolder;

    private ThingAvLoggerManager() {
    }

    public static synchronized void init() {
        if (instance == null) {
            instance = new ThingAvLoggerManager();
        }
    }

    public static ThingAvLoggerManager getInstance() {
        init();
        return instance;
    }

    public void enableDebug(boolean enable) {
        debug = enable;
    }

    public void enableLogReport(boolean enable) {
        logReport = enable;
    }

    public void enableFileDump(boolean enable) {
        fileDump = enable;
        if (enable && fileDumpFolder != null) {
            new java.io.File(fileDumpFolder).mkdirs();
        }
    }

    public void setFileDumpFolder(String folder) {
        fileDumpFolder = folder;
    }

    public void setCacheFolder(String folder) {
        cacheFolder = folder;
    }

    public boolean isFileDumpEnabled() {
        return fileDump;
    }
}
