/*
 * Holds the earphone recording module's shared values as const vals in a companion object, so each
 * is inlined where it is used. They cover Int error codes, most between 10001 and 10100, Int
 * status values, String commands and keys for device data points and messages, directory names and
 * limits. Codes and strings have different types, so callers must compare like with like.
 */
package com.calverex.smart.earphone.enhance.common.constant

class Constant {
    companion object {
        const val RECORD_DP_SUCCESS = "0"
        /**
         * Device states are the Ints 1 to 3; DEVICE_NOT_EXIST below is a separate String value,
         * "-1", not a fourth state.
         */
        const val DEVICE_STATUS_ONLINE = 1
        const val DEVICE_STATUS_OFFLINE = 2
        const val DEVICE_STATUS_NOT_EXIST = 3
        const val DEVICE_NOT_EXIST = "-1"
        const val ERROR_NO_BT_DEVICE_CONNECTED = 10082 //无蓝牙设备连接
        const val PAYMENT_REQUIRED_ERROR = 10081

        //PID 错误
        const val RECORD_ERROR_PID_NOT_ASSOCIATED = 10002
        /**
         * String form paired with code 10002 above.
         */
        const val RECORD_ERROR_PID_NOT_ASSOCIATED_MSG = "AI_AGENT_NOT_FOUND"

        const val CALL_HUNG_UP = 10022

        // 录音部分
        const val RECORD_CONTROL_TIMEOUT = 5000
        const val RECORD_DATA_TIMEOUT = 10000
        const val AUDIO_TRANSLATE_COMMON_ERROR = 10100
        const val AUDIO_TRANSLATE_TTS_URL_EMPTY = 10101
        const val RECORD_ERROR_TIMEOUT = 10021
        const val RECORD_NOT_EXIST = 10212
        const val RECORD_ERROR_OPERATION_FAIL = 10041
        const val RECORD_ERROR_CREATE_DIR_FAIL = 10031
        const val RECORD_ERROR_CREATE_FILE_FAIL = 10032
        const val RECORD_ERROR_ALREADY_STARTED = 10042
        const val RECORD_ERROR_PAUSED = 10043
        const val RECORD_ERROR_ALREADY_RESUMED = 10044
        const val RECORD_ERROR_ALREADY_STOPPED = 10045
        const val RECORD_ERROR_DEVICE_REPEAT_OPERATION = 10046
        const val RECORD_ERROR_NOT_RECORDING = 10048
        const val RECORD_ERROR_RECORDING = 10047
        const val RECORD_ERROR_RESUMED = 10049
        const val RECORD_ERROR_DP_VALUE_INVALID = 10063
        const val RECORD_ERROR_DEVICES_NOT_ALL_CONNECTED = 10064
        const val RECORD_ERROR_DP_NOT_SUPPORTED = 10062
        const val RECORD_ERROR_CONTROL_TIMEOUT = 10061
        const val RECORD_ERROR_UNKNOWN = 10001
        /**
         * Recording states run init 0, recording 1, paused 2, stop 3. They reuse the numbers 1 to
         * 3 of DEVICE_STATUS_*, so context decides which kind a value is.
         */
        const val RECORD_STATUS_INIT = 0
        const val RECORD_STATUS_RECORDING = 1
        const val RECORD_STATUS_PAUSED = 2
        const val RECORD_STATUS_STOP = 3
        /**
         * Control commands are Strings: start "0", pause "1", resume "2", stop "3", heartbeat "4",
         * device start "5", device stop "6", channel switch "7". They are declared out of numeric
         * order.
         */
        const val RECORD_CONTROL_RESUME = "2"
        const val RECORD_CONTROL_PAUSE = "1"
        const val RECORD_CONTROL_START = "0"
        const val RECORD_CONTROL_STOP = "3"
        const val RECORD_CONTROL_HEARTBEAT = "4"
        const val RECORD_CONTROL_DEVICE_START = "5"
        const val RECORD_CONTROL_DEVICE_STOP = "6"
        const val RECORD_CONTROL_DEVICE_SWITCH_CHANNEL = "7"

        const val RECORD_TIME_MAX_LIMIT = 18000

        //录音 DP
        const val RECORD_DP = "record_control"
        const val DEVICE_START_CALLBACK_MES = "device_start_callback_mes"
        const val DEVICE_STOP_CALLBACK_MES = "device_stop_callback_mes"
        const val DEVICE_REMOVE_MES = "device_remove_mes"
        /**
         * A numeric code among the String message keys, next to 10082 for no Bluetooth connection.
         */
        const val DEVICE_OFFLINE = 10083
        const val PAUSE_HEARTBEAT_MES = "pause_heartbeat_mes"
        //开启热点失败
        const val OPEN_HOTSPOT_FAILED_CODE = 10091
        const val OPEN_HOTSPOT_FAILED_MAG = "OPEN_HOTSPOT_FAILED"
        /**
         * Hotspot codes run open 10091, connect 10092, router fetch 10093, which is not their
         * declaration order.
         */
        const val FETCH_HOSTSPOT_ROUTER_FAILED = 10093
        const val FETCH_HOSTSPOT_ROUTER_FAILED_MAG = "fetch_hostspot_router_failed"
        const val CONNECT_HOTSPOT_FAILED_CODE = 10092
        const val CONNECT_HOTSPOT_FAILED_MAG = "OPEN_HOTSPOT_FAILED"
        const val RECODE_ERROR_AUDIO_SDK_INIT_FAIL = 10073

        const val RECORD_ERROR_AUDIO_FILE_NOT_EXISTS = 10072 //音频文件不存在
        const val RECORD_ERROR_AUDIO_FORMAT_INVALID = 10071 //音频格式无效

        const val NOTE_AP_DISCONNECT = 10096 //AP 连接断开
        const val NOTE_AP_SPEED_EXCEPTION = 10095
        const val NOTE_RECORDING_UNABLE_TRANSFORM = 10097 //录音无法转换

        const val NOT_CONNECTED_WIFI = 10094
        const val RECORD_FRAME_LENGTH = 20 //录音帧长度

        const val RECORD_TASK_TIMER_TIMEOUT = 15000 //录音任务超时时间

        const val RECORD_ERROR_NETWORK = 10011
        const val INSUFFICIENT_QUOTA_MSG = "INSUFFICIENT_QUOTA"
        const val ACTIVE_COUNT = 3
        /**
         * Speaking states are idle 1, prepare 2 (declared after speaking) and speaking 3.
         */
        const val IS_RELAXING = 1 //空闲
        const val IS_SPEAKING = 3 //说话

        const val IS_PREPARE = 2
        /**
         * Unlike the other error codes, this one is a String.
         */
        const val FILE_UPLOAD_PARAMS_ERROR_CODE = "20001"
        const val NOT_ACTIVE_COUNT = 20

        /**
         * Stored without a leading dot.
         */
        const val SUFFIX_OGG = "ogg"
        const val INTERRUPT_DP = "record_interrupt"
        /**
         * Interrupt commands are words, unlike the digit strings of RECORD_CONTROL_*.
         */
        const val INTERRUPT_CONTROL_START = "start"
        const val INTERRUPT_CONTROL_STOP = "end"

        const val MODE_SWITCH_DP = "buds_mode_switch_request"
        const val MODE_SWITCH_RESPONSE_DP = "buds_mode_switch_response"

        const val EARPHONE_ENHANCE_TAG_HEADER = "earphone_enhance_"

        /**
         * DIR_EARPHONE has slashes on both sides for joining into paths; DIR_EARPHONE_STRING is
         * the bare name.
         */
        const val DIR_EARPHONE = "/earphone/"
        const val DIR_EARPHONE_STRING = "earphone"
        const val APP_RECORD_START_MES = "app_record_start_mes"
        const val APP_RECORD_STOP_MES = "app_record_stop_mes"
        const val APP_RECORD_PAUSE_MES = "app_record_pause_mes"
        const val APP_RECORD_RESUME_MES = "app_record_resume_mes"

        const val RECORD_ERROR_FETCH_OFFLINE_LIST_FAILED = 10090
    }
}
