/*
 * Restricts record operation strings to add, update and delete, and maps each one to a numeric
 * code.
 */
package com.calverex.smart.earphone.enhance.api.bean.def

import androidx.annotation.StringDef

/**
 * @description 录音操作
 */
@Retention(AnnotationRetention.SOURCE)
@StringDef(RecordOperateDef.OPERATE_TYPE_ADD, RecordOperateDef.OPERATE_TYPE_UPDATE, RecordOperateDef.OPERATE_TYPE_DELETE)
annotation class RecordOperateDef {
    companion object {
        const val OPERATE_TYPE_ADD = "add"
        const val OPERATE_TYPE_UPDATE = "update"
        const val OPERATE_TYPE_DELETE = "delete"

        /**
         * 将 operate 参数转换为数值：add 为 1，delete 为 3，其余为 2
         */
        fun convertToTTT(@RecordOperateDef operate: String): Int {
            // Matching is by exact string. "add" gives 1, "delete" gives 3, and "update" or any
            // other string, such as "Add" or "", gives 2.
            return when (operate) {
                OPERATE_TYPE_ADD -> 1
                OPERATE_TYPE_UPDATE -> 2
                OPERATE_TYPE_DELETE -> 3
                else -> 2
            }
        }
    }
}
