// Stand-in for the GZL mini-program container's file helper (vendor-internal, served by no registry):
// reads a text file of the app's assets; null when it is missing.
package com.zenlanex.smart.gzlminiapp.core.utils

import android.app.Application
import java.io.IOException

object GZLFileUtils {
    @JvmStatic
    fun readStringByAssetsln(application: Application, fileName: String): String? =
        try {
            application.assets.open(fileName).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            null
        }
}
