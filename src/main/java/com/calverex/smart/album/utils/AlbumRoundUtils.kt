/*
 * Cuts photos to a circle and keeps a cached file of each circle shown. toRoundBitmap draws the
 * circle inscribed in the centred square, and saveViewBitmap writes the result to the file that
 * getViewBitmapSaveFile names. That file sits in the album_round folder of the app's external
 * cache, or of the internal cache when external is unavailable. A given name therefore always maps
 * to the same file, which each save overwrites.
 */
package com.calverex.smart.album.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.calverex.smart.android.common.utils.L
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/**
 * The round album shows the pictures of round (fisheye) cameras cut to the circle. What the
 * viewer shows of a photo is saved to a file of its own, and that file is what is shared and
 * downloaded.
 */
object AlbumRoundUtils {

    private const val TAG = "AlbumRoundUtils"
    private const val FOLDER = "album_round"

    /** The file the shown picture of the photo named [name] is saved to; null for no name. */
    @JvmStatic
    fun getViewBitmapSaveFile(context: Context, name: String?): File? {
        // A null or empty name gives no file, so saveViewBitmap returns false.
        if (name.isNullOrEmpty()) {
            return null
        }
        val folder = File(context.externalCacheDir ?: context.cacheDir, FOLDER)
        // An existing folder is used as is; a folder that cannot be created yields null.
        if (!folder.isDirectory && !folder.mkdirs()) {
            return null
        }
        // The name is used unchanged, so two photos with the same name share one file.
        return File(folder, name)
    }

    /** The largest circle centred in the picture, with clear corners. */
    @JvmStatic
    fun toRoundBitmap(source: Bitmap): Bitmap {
        // Example: a 1920 by 1080 source gives a 1080 square, and the shader is shifted left by
        // 420 so the middle 1080 columns fill it.
        val side = minOf(source.width, source.height)
        // ARGB_8888 keeps an alpha channel, so the corners outside the circle stay transparent.
        val output = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val shader = BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        val matrix = android.graphics.Matrix()
        matrix.setTranslate(-(source.width - side) / 2f, -(source.height - side) / 2f)
        shader.setLocalMatrix(matrix)
        paint.shader = shader
        Canvas(output).drawCircle(side / 2f, side / 2f, side / 2f, paint)
        return output
    }

    /** Saves the shown picture of the photo named [name]; false when it cannot be written. */
    @JvmStatic
    fun saveViewBitmap(context: Context, name: String, bitmap: Bitmap): Boolean {
        val file = getViewBitmapSaveFile(context, name) ?: return false
        // The format follows the name's extension: png is written as PNG, and anything else,
        // including no extension, as JPEG at quality 95 (PNG ignores the quality).
        val format = when (name.substringAfterLast('.', "").lowercase(Locale.ROOT)) {
            "png" -> Bitmap.CompressFormat.PNG
            else -> Bitmap.CompressFormat.JPEG
        }
        return try {
            // Returns compress's own result; the stream is closed either way, and a failure to
            // open or write gives false.
            FileOutputStream(file).use { bitmap.compress(format, 95, it) }
        } catch (e: Exception) {
            L.e(TAG, "saveViewBitmap $name", e)
            false
        }
    }
}
