/*
 * Encrypts and decrypts whole files with AES-GCM, using a 12-byte nonce and a 128-bit
 * authentication tag, so decryption checks integrity as well as recovering the plaintext.
 * Encryption writes its own 64-byte clear header, then streams the plaintext through a
 * CipherOutputStream whose close appends the tag. Decryption parses that header with readHeader to
 * take the nonce from the file. It then feeds the rest through cipher.update in 8192-byte chunks
 * and finishes with doFinal, which verifies the tag. Any exception is mapped to onError with code
 * "-".
 */
package com.calverex.smart.ai.audio.sync.encrypt

import com.calverex.smart.sdk.api.IResultCallback
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import javax.crypto.Cipher
import javax.crypto.CipherOutputStream
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * AES/GCM/NoPadding 加密实现
 *
 * 特点：
 * 1. 同时提供加密和认证功能
 * 2. Nonce 固定 12 字节
 * 3. 支持大文件处理
 */
class AesGcmEncryptor : BaseAesEncryptor() {
    
    companion object {
        private const val KEY_LENGTH = 16 // 16 bytes for AES-128
        private const val NONCE_LENGTH = 12 // 12 bytes for GCM nonce
        private const val TAG_LENGTH = 16 // 16 bytes for authentication tag
        private const val GCM_TAG_LENGTH = 128 // 128 bits
    }

    override fun getVersion(): ByteArray = byteArrayOf(2, 0, 0, 0)
    override fun getIvNonceLength(): Int = NONCE_LENGTH
    override fun getCipherAlgorithm(): String = "AES/GCM/NoPadding"
    override fun getLevel(): Byte = 4
    override fun getReserveSize(): Int = 43

    /**
     * GCMParameterSpec takes the tag length in bits. 128 bits is the 16 bytes that encryption
     * appends after the ciphertext.
     */
    override fun initEncryptCipher(keySpec: SecretKeySpec, ivNonce: ByteArray): Cipher {
        val gcmSpec = GCMParameterSpec(GCM_TAG_LENGTH, ivNonce)
        val cipher = Cipher.getInstance(getCipherAlgorithm())
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, gcmSpec)
        return cipher
    }

    override fun initDecryptCipher(keySpec: SecretKeySpec, ivNonce: ByteArray): Cipher {
        val gcmSpec = GCMParameterSpec(GCM_TAG_LENGTH, ivNonce)
        val cipher = Cipher.getInstance(getCipherAlgorithm())
        cipher.init(Cipher.DECRYPT_MODE, keySpec, gcmSpec)
        return cipher
    }

    /**
     * The header is 64 bytes: 4 version bytes (2,0,0,0), the 12-byte nonce, 4 zero bytes, 1 level
     * byte (4), then 43 zero reserve bytes, so 4+12+4+1+43 = 64. readHeader must step over exactly
     * these widths.
     */
    override fun writeFileHeader(fos: FileOutputStream, ivNonce: ByteArray) {
        fos.write(getVersion())
        fos.write(ivNonce)
        fos.write(ByteArray(4))
        fos.write(byteArrayOf(getLevel()))
        fos.write(ByteArray(getReserveSize()))
        fos.flush()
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
            
            FileInputStream(inputFile).use { fis ->
                FileOutputStream(outputFile).use { fos ->
                    writeFileHeader(fos, ivNonce)
                    
                    // Closing cos calls doFinal, which writes the last ciphertext bytes and the
                    // 16-byte tag. This happens before the outer use closes fos and before
                    // onSuccess runs.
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

    /**
     * Reads and checks the 4 version bytes, then reads the 12-byte nonce. It then skips 5 + 43 =
     * 48 bytes (the 4 zero bytes, the level byte and the reserve), leaving the stream at the first
     * ciphertext byte after 64 header bytes.
     */
    private fun readHeader(fis: FileInputStream): Pair<ByteArray, ByteArray> {
        val version = ByteArray(4)
        fis.read(version)
        validateVersion(version)
        
        val nonce = ByteArray(getIvNonceLength())
        fis.read(nonce)
        
        val tag = ByteArray(TAG_LENGTH)
        fis.skip(5 + getReserveSize().toLong())
        
        return Pair(nonce, tag)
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
                FileOutputStream(outputFile).use { fos ->
                    // 读取头部信息和 Nonce
                    val (actualNonce, tag) = readHeader(fis)
                    val keySpec = SecretKeySpec(key, "AES")
                    // The nonce always comes from the file header here, and the ivNonce argument
                    // is not consulted.
                    val cipher = initDecryptCipher(keySpec, actualNonce)
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    
                    // 分块解密数据
                    while (fis.read(buffer).also { bytesRead = it } != -1) {
                        // update can return null while the cipher holds input back, because the
                        // trailing 16 tag bytes cannot be told apart from ciphertext until the
                        // stream ends. Only non-null output is written.
                        val decrypted = cipher.update(buffer, 0, bytesRead)
                        if (decrypted != null) {
                            fos.write(decrypted)
                        }
                    }
                    
                    // 完成解密并验证
                    val finalDecrypted = cipher.doFinal()
                    // doFinal checks the tag against all input fed so far. On a wrong key or
                    // altered data it throws, and the catch reports onError; any bytes already
                    // written before that stay in the output file.
                    if (finalDecrypted != null) {
                        fos.write(finalDecrypted)
                    }
                }
            }
            callback.onSuccess()
        } catch (e: Exception) {
            callback.onError("-","File decrypt failed: ${e.message}")
        }
    }

    /**
     * Returns true, matching decryptFile, which takes the nonce from the file header rather than
     * from the caller.
     */
    override fun shouldReadIvNonceFromFile(): Boolean = true
}
