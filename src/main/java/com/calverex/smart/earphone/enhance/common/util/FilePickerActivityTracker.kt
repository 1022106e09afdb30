/*
 * Opens the system document picker for audio files and turns its result into a FilePickerResult
 * emitted on a SharedFlow. openFilePicker stores the foreground activity and launches the picker
 * with a fixed request code. The host activity must forward onActivityResult to
 * handleActivityResult. That method matches the request code, collects the URIs, takes persistable
 * read permission for each one through the stored activity, emits the result and drops the
 * activity reference. The flow has no replay, so a result emitted while nothing is collecting is
 * not kept for later collectors.
 */
package com.calverex.smart.earphone.enhance.common.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.util.Log

import com.calverex.smart.earphone.enhance.common.constant.AudioImportConstants
import com.calverex.smart.earphone.enhance.common.util.result.FilePickerResult
import com.calverex.smart.utils.ActivityStackUtil

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * Singleton for managing file picker operations with Activity result callbacks.
 */
object FilePickerActivityTracker {

    private val TAG = "FilePickerTracker"
    /**
     * Results carrying any other request code make handleActivityResult return false, so the
     * caller can route them elsewhere.
     */
    private const val REQUEST_CODE = 1000
    private var activity: Activity? = null

    /**
     * One extra buffer slot lets tryEmit succeed without suspending while a collector is busy. A
     * further result arriving while that slot is full is rejected, and tryEmit returns false.
     */
    private val _filePickerResult = MutableSharedFlow<FilePickerResult>(replay = 0, extraBufferCapacity = 1)
    val filePickerResult: SharedFlow<FilePickerResult> = _filePickerResult.asSharedFlow()

    fun openFilePicker() {

        // With no foreground activity this is null, and the safe call below launches nothing and
        // reports nothing.
        this.activity = ActivityStackUtil.getForeActivity()

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            type = "audio/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
            putExtra(Intent.EXTRA_MIME_TYPES, AudioImportConstants.FFMPEG_SUPPORTED_MIME_TYPES)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION)
        }
        val className = activity?.componentName?.className
        Log.d(TAG, "className: $className")

        activity?.startActivityForResult(intent, REQUEST_CODE)
    }

    /**
     * Handle activity result to extract file URI.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        Log.d(TAG, "handleActivityResult: requestCode=$requestCode, resultCode=$resultCode, data=$data")

        // Check if this is our request
        if (requestCode != REQUEST_CODE) {
            Log.d(TAG, "handleActivityResult: requestCode mismatch, expected=$REQUEST_CODE, actual=$requestCode")
            return false
        }

        // RESULT_OK with a null data intent is treated the same as a cancellation.
        val result = if (resultCode == Activity.RESULT_OK && data != null) {
            val activity = activity
            Log.d(TAG, "handleActivityResult: activity=$activity, isNull=${activity == null}")

            val uris = mutableListOf<Uri>()

            // A single data URI takes precedence, and clipData is read only when data.data is
            // null. Multi-selection results normally arrive through clipData.
            data.data?.let { uri ->
                uris.add(uri)
                takePersistableUriPermission(activity, uri)
                Log.d(TAG, "handleActivityResult: single file selected, uri=$uri")
            } ?: data.clipData?.let { clipData ->
                for (i in 0 until clipData.itemCount) {
                    val uri = clipData.getItemAt(i)?.uri
                    if (uri != null) {
                        uris.add(uri)
                        takePersistableUriPermission(activity, uri)
                    } else {
                        Log.w(TAG, "handleActivityResult: item at index $i is null or has no uri, skipping")
                    }
                }
                Log.d(TAG, "handleActivityResult: multiple files selected, count=${uris.size}")
            }

            // An OK result that yields no usable URI is reported as Cancelled, never as an empty
            // Success.
            if (uris.isEmpty()) {
                Log.d(TAG, "handleActivityResult: no files selected, returning Cancelled")
                FilePickerResult.Cancelled
            } else {
                Log.d(TAG, "handleActivityResult: files selected successfully, count=${uris.size}")
                FilePickerResult.Success(uris)
            }
        } else {
            Log.d(TAG, "handleActivityResult: user cancelled or resultCode not OK")
            FilePickerResult.Cancelled
        }

        // tryEmit never suspends, so this can run on the main thread inside the activity callback.
        val emitSuccess = _filePickerResult.tryEmit(result)
        Log.d(TAG, "handleActivityResult: result emitted to Flow, success=$emitSuccess, result=$result")

        // Releases the activity reference after each handled result. Results handled before the
        // next openFilePicker call take no permissions.
        this.activity = null
        return true
    }

    /**
     * Take persistable URI permission to ensure access across process death.
     */
    private fun takePersistableUriPermission(activity: Activity?, uri: Uri) {
        // Persistable URI permissions do not exist below API 19, so those devices skip this step.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            Log.d(TAG, "takePersistableUriPermission: not supported on API < 19, skipping")
            return
        }
        
        try {
            // The call throws if the provider did not offer a persistable grant. That error is
            // only logged, and the URI stays in the result with temporary access.
            activity?.contentResolver?.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            Log.d(TAG, "takePersistableUriPermission: success for uri=$uri")
        } catch (e: Exception) {
            Log.e(TAG, "takePersistableUriPermission: unexpected error for uri=$uri", e)
        }
    }
}
