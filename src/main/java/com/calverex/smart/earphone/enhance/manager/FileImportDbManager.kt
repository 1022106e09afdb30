package com.calverex.smart.earphone.enhance.manager

import com.calverex.smart.ai.db.DaoFactory
import com.calverex.smart.ai.db.dao.InjectedAudioFileDao
import com.calverex.smart.ai.db.entity.InjectedAudioFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Database manager for file import operations
 * Handles persistence of import file information and error details
 * Thread-safe operations with mutex protection
 */
class FileImportDbManager {

    /**
     * One lock per instance turns each read-then-update below into a single step, so two field
     * updates on the same key cannot overwrite each other's change. Calls on other instances are
     * not covered by this lock.
     */
    private val mutex = Mutex()
    /**
     * The DAO is fetched from DaoFactory on every access rather than stored.
     */
    private val dao: InjectedAudioFileDao
        get() = DaoFactory.getInjectedAudioFileDao()

    /**
     * Update import file path in database
     * @param key The unique key identifying the file record
     * @param importFilePath The import file path
     */
    suspend fun updateImportPath(key: String, importFilePath: String) = withContext(Dispatchers.IO) {
        mutex.withLock {
            val existingFile = dao.getByKey(key)
            // An unknown key is silently ignored. Nothing is inserted and no error is raised.
            if (existingFile != null) {
                existingFile.importFilePath = importFilePath
                dao.update(existingFile)
            }
        }
    }

    /**
     * Update amplitude file path in database
     * @param key The unique key identifying the file record
     * @param amplitudePath The amplitude file path
     */
    suspend fun updateAmplitudePath(key: String, amplitudePath: String) = withContext(Dispatchers.IO) {
        mutex.withLock {
            val existingFile = dao.getByKey(key)
            if (existingFile != null) {
                existingFile.amplitudePath = amplitudePath
                dao.update(existingFile)
            }
        }
    }

    /**
     * Update both import and amplitude file paths in database in a single operation
     * @param key The unique key identifying the file record
     * @param importFilePath The import file path
     * @param amplitudePath The amplitude file path (left unchanged if null)
     */
    suspend fun updateImportAndAmplitudePath(key: String, importFilePath: String, amplitudePath: String?) = withContext(Dispatchers.IO) {
        mutex.withLock {
            val existingFile = dao.getByKey(key)
            if (existingFile != null) {
                existingFile.importFilePath = importFilePath
                // A null amplitude path keeps the stored value, unlike updateErrorInfo, where null
                // is written through.
                if (amplitudePath != null) {
                    existingFile.amplitudePath = amplitudePath
                }
                dao.update(existingFile)
            }
        }
    }

    /**
     * Update error information for import failures in database
     * @param key The unique key identifying the file record
     * @param errorCode The error code
     * @param errorMessage The error message
     */
    suspend fun updateErrorInfo(key: String, errorCode: Int?, errorMessage: String?) = withContext(Dispatchers.IO) {
        mutex.withLock {
            val existingFile = dao.getByKey(key)
            if (existingFile != null) {
                // Passing a null errorCode clears the failure mark, so the record no longer
                // appears in getFailedFiles.
                existingFile.errorCode = errorCode
                existingFile.errorMessage = errorMessage
                dao.update(existingFile)
            }
        }
    }

    /**
     * Delete a specific file from database by key
     * @param key The unique key of the file to delete
     */
    suspend fun deleteFile(key: String): Unit = withContext(Dispatchers.IO) {
        mutex.withLock {
            dao.deleteByKey(key)
        }
    }

    /**
     * Clear all file records from database
     */
    suspend fun clearAll(): Unit = withContext(Dispatchers.IO) {
        mutex.withLock {
            dao.deleteAll()
        }
    }

    /**
     * Get all file records from database
     * @return List of all file records
     */
    suspend fun getAllFiles(): List<InjectedAudioFile> = withContext(Dispatchers.IO) {
        mutex.withLock {
            dao.getAll()
        }
    }

    /**
     * Update an entire file record
     * @param file The file record to update
     */
    suspend fun updateFileInfo(file: InjectedAudioFile): Unit = withContext(Dispatchers.IO) {
        mutex.withLock {
            dao.update(file)
        }
    }

    /**
     * Insert or update multiple file records in database
     * @param files List of file records to insert
     */
    suspend fun insertFiles(files: List<InjectedAudioFile>) = withContext(Dispatchers.IO) {
        mutex.withLock {
            // An empty list skips the DAO call entirely.
            if (files.isNotEmpty()) {
                dao.insertOrUpdateAll(files)
            }
        }
    }

    /**
     * Get count of remaining files in database
     * @return Number of remaining files
     */
    suspend fun getRemainingCount(): Int = withContext(Dispatchers.IO) {
        mutex.withLock {
            // The count comes from loading every record, so its cost grows with the table size.
            dao.getAll().size
        }
    }

    /**
     * Get all failed file records from database (files with error codes)
     * @return List of failed file records
     */
    suspend fun getFailedFiles(): List<InjectedAudioFile> = withContext(Dispatchers.IO) {
        mutex.withLock {
            // A record counts as failed only when errorCode is non-null. A message without a code
            // does not count.
            dao.getAll().filter { it.errorCode != null }
        }
    }

    /**
     * Get a specific file by key
     * @param key The unique key of the file
     * @return File record or null if not found
     */
    suspend fun getByKey(key: String): InjectedAudioFile? = withContext(Dispatchers.IO) {
        mutex.withLock {
            dao.getByKey(key)
        }
    }
}
