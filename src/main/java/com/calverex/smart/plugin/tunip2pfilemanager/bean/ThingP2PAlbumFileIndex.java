/*
 * One element of ThingP2PAlbumFileIndexs.items; plain public fields holding the device's values as
 * received.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

/**
 * One file of an album on the device.
 */
public class ThingP2PAlbumFileIndex {
    public int idx;
    public int channel;
    public int type;
    public int dir;
    public String filename;
    public long createTime;
    public int duration;
}
