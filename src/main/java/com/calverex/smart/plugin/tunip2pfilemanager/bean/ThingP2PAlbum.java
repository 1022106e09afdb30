/*
 * Parameters of queryAlbumFileIndexs: the device and the album name.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

/**
 * An album of the device whose file indexes are queried.
 */
public class ThingP2PAlbum {
    public String deviceId;
    public String albumName;
}
