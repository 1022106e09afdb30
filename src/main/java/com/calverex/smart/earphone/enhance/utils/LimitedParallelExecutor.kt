/*
 * Runs suspend tasks asynchronously in its own scope while a semaphore caps how many run at once,
 * two by default. Extra tasks still start their coroutine but wait for a permit. SupervisorJob
 * keeps one failed task from cancelling the others.
 */
package com.calverex.smart.earphone.enhance.utils

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit

class LimitedParallelExecutor(
    semaphoreCount: Int = 2,
    override val coroutineContext: CoroutineContext = Dispatchers.IO + SupervisorJob()
) : CoroutineScope by CoroutineScope(coroutineContext) {

    private val semaphore = Semaphore(semaphoreCount)

    fun <T> execute(task: suspend () -> T): Deferred<T> = async {
        semaphore.withPermit {
            task()
        }
    }
}
