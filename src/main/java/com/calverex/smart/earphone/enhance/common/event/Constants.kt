/*
 * Defines the ids of statistics events as top-level vals, one for each reported metric: import,
 * ASR, translation, TTS, quota, connection, AP mode, note transfer, 1V1 connection, upload and
 * sync. Reporters such as CloudSyncEvent and FileImportEventImpl pass these ids to
 * StatService.event together with a map of string fields.
 */
package com.calverex.smart.earphone.enhance.common.event

/**
 * 文件导入耗时上报
 */
val EVENT_IMPORT_FILE = "thing_MDXW7cehG5nW7r0cTildt9cYqgktQSoJ"

/**
 * 转录语音消耗时间
 */
val EVENT_ASR_CONSUMPTION = "thing_MYhXeroENxcQQgHN9nB2vxwJYlG6jyzu"


/**
 * ASR转录结果为空
 */
val EVENT_ASR_RESULT_EMPTY = "thing_I1GJTIZdheme4Ed6nuZmEYNbaMRxTs4y"

/**
 * 翻译结果为空
 */
val EVENT_TRANSLATION_RESULT_EMPTY = "thing_8TBFoFJ01z5rZjUZwGp1Ipg6E7NCFW7J"

/**
 * 服务器返回错误码
 */
val EVENT_RESPONSE_ERROR = "thing_rAYqc7pVmRHOxk2uJCXU2AfTDx5G0Dt8"

/**
 * 翻译GPT消耗时间
 */
val EVENT_TRANSLATION_CONSUMPTION = "thing_wIA4Md2GEqj8YInI8X6P0kzQ02BTacoK"

/**
 * 文本转语音消耗时间
 */
val EVENT_TTS_CONSUMPTION = "thing_pNN9NUgZo6k0USXpxlYOa8hc24A3QZsq"

/**
 * 语转翻译消耗时间
 */
val EVENT_SPEEK_TO_TTS = "thing_S0JAWzpNedxkeGPZTPXqbaX6ucN6I7BR"

/**
 * 额度不足
 */
val EVENT_INSUFFICIENT_QUOTE = "thing_LRDFnNSP4yJaXiJfB6DGjCkqQFHpjwp0"
/**
 *连接丢失事件
 */
val EVENT_CONNECTION_LOST = "thing_KbQSpvloAP8Fd2qOzoNjvi9X2ivTT88X"
/**
 * 开启AP 模式
 */
val EVENT_NOTE_OPEN_AP_INFO = "thing_xE5m58xzHEjlfDTd2OTPcxxZvkBeWosz"
/**
 * Failure counterpart of the AP-mode event above, covered by the same doc comment.
 */
val EVENT_NOTE_OPEN_AP_FAILURE_INFO = "thing_h3s5YtzmhXl8jrdr4Y4jwpfV1Up0yFr7"

/**
 * 备注转译
 */
val EVENT_NOTE_TRANS_SPEED_INFO = "thing_QjpV4emZ6LowfcLj1rA1JwDa3z8wuzOi"
/**
 * Failure counterpart of the note transfer speed event.
 */
val EVENT_NOTE_TRANS_FAILURE_INFO = "thing_M5DjFSZbh0Fq5rQDwQdTC3xWHBbFqgcU"

/**
 * PRO 1V1 连接情况
 */
val EVENT_PRO_1V1_CONNECTION_FAILED = "thing_zbZwqbWW9iRNbGhvrDITT4bRrpJDiEYA"
/**
 * Time-consumption counterpart of the 1V1 failure event.
 */
val EVENT_PRO_1V1_CONNECTION_CONSUMPTION = "thing_5J8W95aq6tvl7yOwVPBxdKSTD3mFfeC3"
/**
 * 文件上传错误及耗时
 */
val EVENT_FILE_UPLOAD_ERROR = "thing_ASVOaGSSvQWHuh9WGWdRfRp7KDhGzgbq"
/**
 * Sent by CloudSyncEvent.onOfflineFileUpload; the error id above is sent by
 * onOfflineFileUploadError.
 */
val EVENT_FILE_UPLOAD_DURATION = "thing_I39GNveQZpTXf7cxSky6HNrFXwOeAgpv"

/**
 * 文件同步情况
 */
val EVENT_CLOUD_SYNC_INFO = "thing_zX03FVIAqZ27hKPN6Gw0yFbsLuuQLYLb"

/**
 * 文件同步上传速率
 */
val EVENT_CLOUD_SYNC_SPEED_INFO = "thing_WuSDbPnIde5ao6fnhmKw84PDayDPPxTQ"
