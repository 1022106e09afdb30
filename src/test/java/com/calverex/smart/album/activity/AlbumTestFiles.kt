/*
 * Builds a new folder under the given root for the album tests. It holds a 40 by 30 jpg and png
 * written through ImageIO, a 64-byte clip.mp4 and a text file. The modification times put the jpg
 * newest, the png one second older and the mp4 three days older.
 */
package com.calverex.smart.album.activity

import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** A folder of small real photos, a few bytes standing for a video, and a file that is neither. */
object AlbumTestFiles {
    const val DAY = 24L * 3600 * 1000

    fun folder(root: File): File {
        // nanoTime gives each call its own folder, so files from earlier tests never mix in.
        val folder = File(root, "album_" + System.nanoTime())
        folder.mkdirs()
        val now = System.currentTimeMillis()
        image(File(folder, "front.jpg"), "jpg").setLastModified(now)
        image(File(folder, "yard.png"), "png").setLastModified(now - 1000)
        File(folder, "clip.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }.setLastModified(now - 3 * DAY)
        File(folder, "notes.txt").writeText("not a photo")
        return folder
    }

    private fun image(file: File, format: String): File {
        val picture = BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 40) for (y in 0 until 30) picture.setRGB(x, y, 0x3366CC)
        ImageIO.write(picture, format, file)
        return file
    }
}
