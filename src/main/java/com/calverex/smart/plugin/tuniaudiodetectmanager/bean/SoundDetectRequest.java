/*
 * Three nullable integers, db, hz and channel, laid out as in SoundDetectResult.
 */
package com.calverex.smart.plugin.tuniaudiodetectmanager.bean;

public class SoundDetectRequest {
    public Integer db;
    public Integer hz;
    public Integer channel;
}
