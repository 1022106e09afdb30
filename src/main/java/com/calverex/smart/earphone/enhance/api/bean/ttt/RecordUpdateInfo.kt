package com.calverex.smart.earphone.enhance.api.bean.ttt

/**
 * Only noteFileConvertState has a default (0); every other field must be passed.
 */
data class RecordUpdateInfo(
    val recordId: String,
    val name: String, //修改的文件备注名称
    val cloudSyncStatus: Int,   //  数字0~16进制 打开 关闭
    val transferStatus: Int,    //  数字0~16进制 未转写 转写中 转写完成 转写失败
    val summaryStatus: Int,     //  数字0~16进制 未生成 摘要中 生成完成 生成失败
    val translateStatus: Int,   //  数字0~16进制 未翻译 翻译中 翻译完成 翻译失败
    val noteFileConvertState: Int = 0,
    val asrStatus: Int          //  数字0~16进制 未转写 转写中 转写完成 转写失败
)
