/*
 * Single callback reporting a file import's average speed, given as text, and its size.
 */
package com.calverex.smart.earphone.enhance.common.api

interface IFileImportEvent {

    fun onFileImportInfo(avgSpeed: String, fileSize: Int)
}
