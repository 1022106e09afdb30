/*
 * Encrypts and decrypts whole files with AES in CBC mode with PKCS5 padding, using a 16-byte IV
 * and the version bytes 1,0,0,0. encryptFile checks the key and IV and writes the base class's
 * header in clear. It then pipes the plaintext through a CipherOutputStream. decryptFile lets the
 * base class read the header and choose the IV, then pipes a CipherInputStream into the output
 * file. Both report the outcome through the callback, with any exception turned into onError with
 * code "-".
 */
package com.calverex.smart.ai.audio.sync.encrypt

import com.calverex.smart.ai.audio.utils.ByteArrayPool
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.api.IResultCallback
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/CBC/PKCS5Padding 加密实现
 */
class AesCbcEncryptor : BaseAesEncryptor() {
    
    companion object {
        private const val TAG = "AudioFileEncryptor"
        private const val NONCE_LENGTH = 16
    }
    override fun getVersion(): ByteArray = byteArrayOf(1, 0, 0, 0)
    override fun getIvNonceLength(): Int = NONCE_LENGTH
    override fun getCipherAlgorithm(): String = "AES/CBC/PKCS5Padding"
    override fun getLevel(): Byte = 3
    override fun getReserveSize(): Int = 39

    /**
     * A fresh cipher is built on every call. CBC takes the IV as an IvParameterSpec, and init
     * throws if the IV is not one 16-byte AES block.
     */
    override fun initEncryptCipher(keySpec: SecretKeySpec, ivNonce: ByteArray): Cipher {
        val ivParameterSpec = IvParameterSpec(ivNonce)
        val cipher = Cipher.getInstance(getCipherAlgorithm())
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivParameterSpec)
        return cipher
    }

    override fun initDecryptCipher(keySpec: SecretKeySpec, ivNonce: ByteArray): Cipher {
        val ivParameterSpec = IvParameterSpec(ivNonce)
        val cipher = Cipher.getInstance(getCipherAlgorithm())
        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivParameterSpec)
        return cipher
    }

    /**
     * Reads up to 8192 bytes at a time until read returns -1, and writes only bytesRead bytes so
     * that a short last read adds no stale buffer bytes. The pooled buffer is returned in finally
     * even if read or write throws. The padded final block is produced only when the caller closes
     * the CipherOutputStream.
     */
    override fun copyStream(input: FileInputStream, output: CipherOutputStream) {
        val buffer = ByteArrayPool.getInstance().obtainBuffer(8192)
        try {
            var bytesRead: Int
            val start = System.currentTimeMillis()
            L.d(TAG, "start encrypt")
            while (input.read(buffer).also { bytesRead = it } != -1) {
                output.write(buffer, 0, bytesRead)
            }
            val diff = System.currentTimeMillis() - start
            L.d(TAG, "end encrypt  time cost: $diff")
        } finally {
            ByteArrayPool.getInstance().returnBuf(buffer)
        }
    }

    /**
     * Same chunked loop for decryption, without the timing logs. Plaintext arrives through the
     * cipher stream as ciphertext is read, and the buffer is always returned to the pool.
     */
    override fun copyStream(input: CipherInputStream, output: FileOutputStream) {
        val buffer = ByteArrayPool.getInstance().obtainBuffer(8192)
        try {
            var bytesRead: Int
            while (input.read(buffer).also { bytesRead = it } != -1) {
                output.write(buffer, 0, bytesRead)
            }
        } finally {
            ByteArrayPool.getInstance().returnBuf(buffer)
        }
    }

    override fun encryptFile(
        inputFile: File,
        outputFile: File,
        key: ByteArray,
        ivNonce: ByteArray,
        callback: IResultCallback
    ) {
        try {
            validateKey(key)
            validateIvNonce(ivNonce, getIvNonceLength())
            
            val keySpec = SecretKeySpec(key, "AES")
            val cipher = initEncryptCipher(keySpec, ivNonce)
            
            // The header is written to fos directly, before the CipherOutputStream wraps it, so it
            // stays readable ahead of the ciphertext. Closing cos runs the final cipher step that
            // emits the padded last block, and this happens before onSuccess.
            FileInputStream(inputFile).use { fis ->
                FileOutputStream(outputFile).use { fos ->
                    writeFileHeader(fos, ivNonce)
                    
                    CipherOutputStream(fos, cipher).use { cos ->
                        copyStream(fis, cos)
                    }
                }
            }
            callback.onSuccess()
        } catch (e: Exception) {
            callback.onError("-","File encrypt failed: ${e.message}")
        }
    }

    override fun decryptFile(
        inputFile: File,
        outputFile: File,
        key: ByteArray,
        ivNonce: ByteArray?,
        callback: IResultCallback
    ) {
        try {
            validateKey(key)
            
            FileInputStream(inputFile).use { fis ->
                // 读取头部信息和 Nonce
                val actualNonce = readFileHeader(fis, ivNonce)
                val keySpec = SecretKeySpec(key, "AES")
                // The IV comes from readFileHeader, which is given the caller's ivNonce. A null
                // result makes !! throw, and the catch reports that through onError.
                val cipher = initDecryptCipher(keySpec, actualNonce!!)
                FileOutputStream(outputFile).use { fos ->
                    CipherInputStream(fis, cipher).use { cis ->
                        copyStream(cis, fos)
                    }
                }
            }
            callback.onSuccess()
        } catch (e: Exception) {
            callback.onError("-","File decrypt failed: ${e.message}")
        }
    }

    override fun shouldReadIvNonceFromFile(): Boolean = false
}
