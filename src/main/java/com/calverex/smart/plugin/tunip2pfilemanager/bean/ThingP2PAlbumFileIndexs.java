/*
 * Answer of queryAlbumFileIndexs; count is a separate field, and items may be null.
 */
package com.calverex.smart.plugin.tunip2pfilemanager.bean;

import java.util.ArrayList;

/**
 * The file indexes of an album.
 */
public class ThingP2PAlbumFileIndexs {
    public int count;
    public ArrayList<ThingP2PAlbumFileIndex> items;
}
