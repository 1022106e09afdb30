/*
 * Recording sync outcomes, each carrying an integer value from 0 to 2.
 */
package com.calverex.smart.earphone.enhance.manager.bean

/**
 *  录音同步结果
 */
enum class SyncResult(val value : Int){
    FAIL(0),
    SUCCESS(1),
    SYNCING(2);
}
