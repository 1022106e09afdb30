/*
 * Defines the shared file header layout and stream-copy helpers for AES file encryptors, while
 * subclasses supply the algorithm, nonce length, level, version and reserve size and implement
 * encryptFile and decryptFile. On encryption, writeFileHeader writes the version, the nonce, a
 * zeroed length field, the level byte and a zeroed reserve, and the cipher output follows it. On
 * decryption, readFileHeader must be called on a stream positioned at the file start. It consumes
 * exactly that header, leaves the stream at the first ciphertext byte, and returns the nonce
 * either read from the header or supplied by the caller.
 */
package com.calverex.smart.ai.audio.sync.encrypt

import com.calverex.smart.sdk.api.IResultCallback
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.crypto.CipherOutputStream
import javax.crypto.spec.SecretKeySpec

abstract class BaseAesEncryptor {

    companion object {
        /**
         * These fixed field sizes must match in both writeFileHeader and readFileHeader, so a
         * header is 4 + nonce length + 4 + 1 + reserve bytes, for example 4 + 12 + 4 + 1 + 0 = 21
         * bytes for a 12-byte nonce and no reserve.
         */
        const val LEVEL_SIZE = 1 // Bytes
        const val VERSION_SIZE = 4 // Bytes
        const val LENGTH_PLACEHOLDER_SIZE = 4 // Bytes
        const val BUFFER_SIZE = 8192
    }

    // Abstract Method
    protected abstract fun getCipherAlgorithm(): String
    /**
     * When true, decryption takes the nonce from the header; when false, the header's nonce bytes
     * are skipped and the caller's nonce is required instead.
     */
    protected abstract fun shouldReadIvNonceFromFile(): Boolean
    protected abstract fun getIvNonceLength(): Int
    protected abstract fun getReserveSize(): Int
    protected abstract fun getLevel(): Byte
    protected abstract fun getVersion(): ByteArray

    // Initialize the cipher
    protected abstract fun initEncryptCipher(keySpec: SecretKeySpec, ivNonce: ByteArray): Cipher
    protected abstract fun initDecryptCipher(keySpec: SecretKeySpec, ivNonce: ByteArray): Cipher

    // Encrypted file
    abstract fun encryptFile(
        inputFile: File,
        outputFile: File,
        key: ByteArray,
        ivNonce: ByteArray,
        callback: IResultCallback
    )

    // Decrypt file
    abstract fun decryptFile(
        inputFile: File,
        outputFile: File,
        key: ByteArray,
        ivNonce: ByteArray?,
        callback: IResultCallback
    )

    protected fun tag(): String {
        return javaClass.simpleName
    }

    /**
     * Only 16-byte keys pass, so AES-128 is the only key size accepted unless a subclass overrides
     * this.
     */
    protected open fun validateKey(key: ByteArray?) {
        require(key != null && key.size == 16) { "The key must be 16 bytes" }
    }

    protected open fun validateIvNonce(ivNonce: ByteArray?, expectedLength: Int) {
        require(ivNonce != null && ivNonce.size == expectedLength) {
            "nonce must be $expectedLength Byte"
        }
    }

    open fun writeFileHeader(fos: FileOutputStream, ivNonce: ByteArray) {
        // write version
        fos.write(getVersion())
        // write nonce
        fos.write(ivNonce)
        // write length (occupation)
        fos.write(ByteArray(LENGTH_PLACEHOLDER_SIZE))
        // write level
        fos.write(byteArrayOf(getLevel()))
        // write reserve
        fos.write(ByteArray(getReserveSize()))
        fos.flush()
    }

    fun readFileHeader(fis: FileInputStream, externalIvNonce: ByteArray?): ByteArray? {
        val headerVersion = ByteArray(VERSION_SIZE).also { fis.read(it) }
        // Checking the version before touching the nonce makes a wrong format fail before any
        // further bytes are consumed.
        validateVersion(headerVersion)
        val ivNonce = if (shouldReadIvNonceFromFile()) {
            val fileIvNonce = ByteArray(getIvNonceLength())
            fis.read(fileIvNonce)
            fileIvNonce
        } else {
            requireNotNull(externalIvNonce) { "Decryption requires the provision of nonce" }
            fis.skip(getIvNonceLength().toLong())
            externalIvNonce
        }
        // Skips the length, level and reserve in one step so the stream lands on the first
        // ciphertext byte; with no reserve that is 4 + 1 = 5 bytes.
        fis.skip((LENGTH_PLACEHOLDER_SIZE + LEVEL_SIZE + getReserveSize()).toLong())
        return ivNonce
    }

    fun validateVersion(version: ByteArray) {
        val expectedVersion = getVersion()
        // Only the first version byte has to match, and the other three appear only in the error
        // message, so getVersion must return at least four bytes.
        if (version[0] != expectedVersion[0]) {
            throw IllegalArgumentException(
                "Unsupported file version or format error, expected version" +
                        "${expectedVersion[0]}.${expectedVersion[1]}.${expectedVersion[2]}.${expectedVersion[3]}"
            )
        }
    }

    // util
    protected open fun copyStream(input: FileInputStream, output: CipherOutputStream) {
        // Copies plaintext into the cipher stream 8192 bytes at a time until read returns -1,
        // writing only the bytes actually read in each pass.
        val buffer = ByteArray(BUFFER_SIZE)
        var bytesRead: Int
        while (input.read(buffer).also { bytesRead = it } != -1) {
            output.write(buffer, 0, bytesRead)
        }
    }

    /**
     * Mirrors the other overload: it reads decrypted bytes out of the cipher stream and writes
     * them to the plain output file.
     */
    protected open fun copyStream(input: CipherInputStream, output: FileOutputStream) {
        val buffer = ByteArray(BUFFER_SIZE)
        var bytesRead: Int
        while (input.read(buffer).also { bytesRead = it } != -1) {
            output.write(buffer, 0, bytesRead)
        }
    }
}
