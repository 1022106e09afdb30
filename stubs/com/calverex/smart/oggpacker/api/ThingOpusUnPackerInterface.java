/*
 * Stand-in for the vendor's native Ogg packer SDK (libThingOggPacker), which no registry serves.
 */
package com.calverex.smart.oggpacker.api;

public interface ThingOpusUnPackerInterface {
    /** Returns an {@link com.calverex.smart.oggpacker.entity.AudioParameter} with the packet of one Ogg page. */
    Object unPackerData(byte[] oggPage, int length);
}
