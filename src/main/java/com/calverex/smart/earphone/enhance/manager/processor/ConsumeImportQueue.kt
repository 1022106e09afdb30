/*
 * Hands queue consumption to FileImportProcessor.processImportQueue and suspends until it returns.
 */
package com.calverex.smart.earphone.enhance.manager.processor

/**
 * 消费导入队列
 */
private suspend fun consumeImportQueue() {
    FileImportProcessor.processImportQueue()
}
