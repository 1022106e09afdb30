/*
 * Stand-in for the vendor's native Ogg packer SDK (libThingOggPacker), which no registry serves.
 * Wraps Opus packets into an Ogg Opus stream (RFC 7845).
 */
package com.calverex.smart.oggpacker.api;

public interface ThingOpusPackerInterface {
    /** 0 = ok. frameSizeMs is the duration of one packet. */
    int initialize(int sampleRate, int channels, int frameSizeMs);

    /** The first pages of the stream (OpusHead and OpusTags). */
    byte[] getStartPage();

    /** One Ogg page holding the packet. */
    byte[] packageFrame(byte[] packet, int length);

    /** The last page of the stream (end-of-stream flag). */
    byte[] getEndPage();

    void destroy();
}
