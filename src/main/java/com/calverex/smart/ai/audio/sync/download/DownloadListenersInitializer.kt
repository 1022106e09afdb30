/*
 * Creates a fresh CopyOnWriteArraySet for download listeners, so listeners can be added or removed
 * while a notification loop is running.
 */
package com.calverex.smart.ai.audio.sync.download

import com.calverex.smart.ai.audio.sync.api.DownloadListener
import java.util.concurrent.CopyOnWriteArraySet

internal val downloadListenersInitializer = { CopyOnWriteArraySet<DownloadListener>() }
