/*
 * Supplies call tactic configuration. getConfig returns a fixed one-entry map built in code, and
 * getJson reads an asset file into one string.
 */
package com.calverex.smart.call.centercontrol.tactic.util

import android.content.Context
import android.content.res.AssetManager
import com.calverex.smart.call.module.api.util.L
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.jvm.JvmStatic

class CallTacticConfigUtil {

    companion object {
        const val TAG = "CallTacticConfigUtil"

        /**
         * JvmStatic lets Java callers use getConfig on the class itself without going through
         * Companion. The returned map is read-only.
         */
        @JvmStatic
        fun getConfig(): Map<String, String> {
            val config = mapOf("dgnzk" to "centerControl")
            L.d(TAG, "getConfig config:$config")
            return config
        }


        /**
         * Lines are appended with no separator, so line breaks are dropped. On an IOException it
         * returns whatever was read so far, which is empty if the asset cannot be opened.
         */
        private fun getJson(context: Context): String {
            //将json数据变成字符串
            val stringBuilder = StringBuilder()
            try {
                //获取assets资源管理器
                val assetManager: AssetManager = context.assets
                //通过管理器打开文件并读取
                val bf = BufferedReader(
                    InputStreamReader(
                        assetManager.open("call_tactic.json")
                    )
                )
                var line: String?
                while (bf.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return stringBuilder.toString()
        }
    }
}
