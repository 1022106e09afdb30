/*
 * Holds the same three nullable integers as SoundDetectRequest; SoundGainsRequest holds a list of
 * these.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class SoundDetectResult {
    public Integer db;
    public Integer hz;
    public Integer channel;
}
