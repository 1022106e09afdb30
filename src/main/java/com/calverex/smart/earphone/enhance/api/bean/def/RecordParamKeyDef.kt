/*
 * Defines string keys for a record parameter HashMap and extension helpers that read from a
 * nullable map. getParam casts a value to the requested type, hasParam tests for a value, and
 * getParamOrDefault adds a fallback. All three treat a null map as having no entries.
 */
package com.calverex.smart.earphone.enhance.api.bean.def

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@StringDef(RecordParamKeyDef.RE_INIT, RecordParamKeyDef.STOP_DIRECTLY, RecordParamKeyDef.AUDIO_INPUT_SOURCE, RecordParamKeyDef.SYSTEM_MODE, RecordParamKeyDef.NEED_TTS, RecordParamKeyDef.PLAY_MODE, RecordParamKeyDef.IS_BUDS_ONLINE,RecordParamKeyDef.START_LIVING)
annotation class RecordParamKeyDef {
    companion object {
        const val RE_INIT = "reinit"
        const val START_LIVING = "startLiving"
        const val STOP_DIRECTLY = "stopDirectly"
        const val AUDIO_INPUT_SOURCE = "audioInputSource"
        const val SYSTEM_MODE = "SYSTEM_MODE"
        const val NEED_TTS = "needTts"
        const val PLAY_MODE = "playMode"
        // buds 是否在线标识
        const val IS_BUDS_ONLINE = "isBudsOnline"

        /**
         * 扩展函数。从 HashMap 取出传递值，类型不符时返回 null
         */
        inline fun <reified T> HashMap<Any, Any>?.getParam(key: Any): T? {
            // The as? cast returns null when the map is null, the key is absent, or the value has
            // another type. For a generic T such as List<String>, only the raw class is checked.
            return this?.get(key) as? T
        }

        /**
         * 扩展函数。从 HashMap 查找 key 是否存在
         */
        fun HashMap<Any, Any>?.hasParam(key: Any): Boolean {
            // Presence means get returned non-null, so a null map gives false.
            return this?.get(key) != null
        }

        /**
         * 从 HashMap 里根据 key 获取 value，如果没有数据，返回默认值 default
         */
        inline fun <reified T> HashMap<Any, Any>?.getParamOrDefault(key: Any, default: T): T {
            // T is inferred from default. A stored String "1" read with default 0 returns 0, not
            // 1.
            return this?.get(key) as? T ?: default
        }
    }
}
