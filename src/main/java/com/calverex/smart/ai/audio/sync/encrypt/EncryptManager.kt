/*
 * Wraps the callback-based encryptors and the key request as suspend functions. Each file call
 * picks an encryptor by the key's algorithm name through EncryptorFactory, Base64-decodes the key
 * and nonce, and suspends until the callback resumes the coroutine. Failures surface differently:
 * encryptFile throws, decryptFile returns false, and getEncryptKey returns an empty list.
 */
package com.calverex.smart.ai.audio.sync.encrypt

import android.util.Base64
import com.calverex.smart.ai.audio.sync.bean.EncryptKey
import com.calverex.smart.ai.audio.sync.business.AudioSyncBusiness
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.sdk.api.IResultCallback
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

object EncryptManager {

    val TAG = "EncryptManager"

    suspend fun encryptFile(
        inputFilePath: String,
        outputFilePath: String,
        encryptKey: EncryptKey,
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val encryptor = EncryptorFactory.create(encryptKey.encryAlgo)

        val aesKey = Base64.decode(encryptKey.encryKey, Base64.DEFAULT)
        val ivNonce = Base64.decode(encryptKey.ivNonce, Base64.DEFAULT)

        val inputFile = File(inputFilePath)
        val outputFile = File(outputFilePath)

        encryptor.encryptFile(
            inputFile,
            outputFile,
            aesKey,
            ivNonce,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    // Only the error message is kept; the error code is dropped.
                    continuation.resumeWithException(Exception(error))
                }

                override fun onSuccess() {
                    continuation.resume(true)
                }
            }
        )
    }

    suspend fun decryptFile(
        inputFilePath: String,
        outputFilePath: String,
        encryptKey: EncryptKey,
    ): Boolean = suspendCancellableCoroutine { continuation ->
        val encryptor = EncryptorFactory.create(encryptKey.encryAlgo)

        val aesKey = Base64.decode(encryptKey.encryKey, Base64.DEFAULT)
        // For "AES-GCM" no nonce is passed, so that encryptor has to take it from the file header,
        // because readFileHeader otherwise rejects a null external nonce.
        val ivNonce = if (encryptKey.encryAlgo == "AES-GCM") {
            null
        } else {
            Base64.decode(encryptKey.ivNonce, Base64.DEFAULT)
        }

        val inputFile = File(inputFilePath)
        val outputFile = File(outputFilePath)

        encryptor.decryptFile(
            inputFile,
            outputFile,
            aesKey,
            ivNonce,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    // Decryption errors become a false result instead of an exception, and neither
                    // the code nor the message is logged here.
                    continuation.resume(false)
                }

                override fun onSuccess() {
                    continuation.resume(true)
                }
            }
        )
    }

    /**
     * Fetches encryption keys for all the given record ids in one request.
     */
    suspend fun getEncryptKey(
        recordIds: List<String>
    ): ArrayList<EncryptKey>? = suspendCancellableCoroutine { continuation ->
        AudioSyncBusiness().getEncryptKey(
            recordIds,
            object : Business.ResultListener<ArrayList<EncryptKey>> {
                override fun onFailure(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<EncryptKey>?,
                    apiName: String?
                ) {
                    L.e(
                        TAG,
                        "getEncryptKey error: ${bizResponse?.errorMsg}"
                    )
                    // 请求失败时, 返回空集合
                    continuation.resume(arrayListOf())
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?,
                    bizResult: ArrayList<EncryptKey>?,
                    apiName: String?
                ) {
                    // Because bizResult is nullable, success can yield null while failure yields
                    // an empty list, so callers must handle both cases.
                    continuation.resume(bizResult)
                }
            }
        )
    }
}
