package com.calverex.smart.ai.audio.sync.bean

/**
 * Download status
 */
enum class DownloadStatus {
    /**
     * Declaration order sets ordinal and compareTo; reordering entries changes both.
     */
    IDLE,           // Idle
    WAITING,        // Waiting
    DOWNLOADING,    // Downloading
    FINISH,         // Finished
}
