package com.calverex.smart.earphone.enhance.dbmanger

import android.content.Context
import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteQueryBuilder
import com.calverex.smart.ai.db.DaoFactory
import com.calverex.smart.ai.db.dao.RecordDao
import com.calverex.smart.ai.db.entity.Directory
import com.calverex.smart.earphone.enhance.api.bean.DirectoriesParam
import com.calverex.smart.earphone.enhance.api.bean.DirectoryCreateParam
import com.calverex.smart.earphone.enhance.api.bean.DirectoryResult
import com.calverex.smart.earphone.enhance.api.bean.DirectoryUpdateParam
import com.calverex.smart.earphone.enhance.api.bean.FileCreateParam
import com.calverex.smart.earphone.enhance.api.listener.IRecordCallBack
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import com.calverex.smart.earphone.enhance.utils.Logger
import com.calverex.smart.sdk.api.IResultCallback
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * Access to the record room db for directories and files
 */
class RecordDbManger private constructor(val context: Context) {
    private var recordDaoMap: HashMap<String, RecordDao> = HashMap<String, RecordDao>()

    /**
     * This is resolved from DaoFactory on every access rather than cached, so each operation uses
     * the DAO current at that moment.
     */
    val currentUidDao: RecordDao
        get() = DaoFactory.getRecordDao()

    private  val mutex: Mutex = Mutex()

    companion object {
        const val TAG = "earphone_enhance_RecordDbManger"
        @Volatile
        private var instance: RecordDbManger? = null

        /**
         * Get instance record db manger
         */
        fun getInstance(context: Context): RecordDbManger {
            // The first caller's context is kept for the process lifetime, and later calls ignore
            // their context argument.
            return synchronized(this) {
                instance ?: RecordDbManger(context).also { instance = it }
            }
        }
    }

    /**
     * Get directory list
     */
    suspend fun getDirectoryList(params: DirectoriesParam, callBack: IRecordCallBack<List<DirectoryResult>>) {
        withContext(Dispatchers.IO) {
            // The mutex makes directory reads and writes on this instance run one at a time.
            // withLock is not reentrant, so code holding it must not call another locked method
            // here.
            mutex.withLock {
                // Column and direction go into one ORDER BY clause
                val queryBuilder = SupportSQLiteQueryBuilder.builder("record_directory")
                    .orderBy(
                        (if ((params.orderBy ?: 0) == 0) "directoryId" else "createAt") + " " +
                            (if ((params.asc ?: 0) == 0) "DESC" else "ASC")
                    )

                // Null or 0 orderBy sorts by directoryId, and any other value sorts by createAt.
                // Null or 0 asc gives DESC. For example, orderBy=1 and asc=1 give "createAt ASC".
                val query = queryBuilder.create()

                try {
                    val directoryList = currentUidDao.getDirectoryList(query)
                        .map { directory ->
                            DirectoryResult().apply {
                                EarphoneUtils.convertObject(directory, this)
                            }
                        }
                    // Callbacks run on an IO thread while the mutex is still held.
                    callBack.onSuccess(directoryList)
                } catch (e: SQLiteException) {
                    Logger.i(TAG, "getDirectoryList " + e.toString())
                    e.printStackTrace()
                    // Only SQLiteException becomes onError with code "10001". Any other exception
                    // propagates to the calling coroutine.
                    callBack.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * Add directory
     */
    suspend fun addDirectory(param: DirectoryCreateParam, callBack: IResultCallback) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                // createAt and updateAt share one timestamp, so a new directory starts out
                // unmodified.
                val timeSecond = EarphoneUtils.getTimeSecond()
                val directory = Directory(
                    name = param.name,
                    uid = EarphoneUtils.getUserId(),
                    color = param.color,
                    icon = param.icon,
                    createAt = timeSecond,
                    updateAt = timeSecond
                )
                try {
                    Logger.i(TAG, "addDirectory directory:${directory}")
                    currentUidDao.addDirectory(directory)
                    Logger.i(TAG, "addDirectory Success")
                    callBack.onSuccess()
                } catch (e: SQLiteException) {
                    Logger.e(TAG, "addDirectory " + e.toString())
                    e.printStackTrace()
                    callBack.onError("10001", e.toString())
                }

            }
        }
    }

    /**
     * Update directory
     */
    suspend fun updateDirectory(param: DirectoryUpdateParam, callBack: IResultCallback) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                val directory = currentUidDao.getDirectoryById(param.directoryId)
                // The name is always replaced. Color and icon keep their stored values when the
                // param leaves them null.
                directory.name = param.name
                param.color?.let { directory.color = it }
                param.icon?.let { directory.icon = it }
                directory.updateAt = EarphoneUtils.getTimeSecond()
                try {
                    Logger.i(TAG, "updateDirectory ${directory}")
                    currentUidDao.updateDirectory(directory)
                    Logger.i(TAG, "updateDirectory Success")
                    callBack.onSuccess()
                } catch (e: SQLiteException) {
                    Logger.e(TAG, "updateDirectory " + e.toString())
                    e.printStackTrace()
                    callBack.onError("10001", e.toString())
                }

            }
        }
    }

    /**
     * Delete directory by id
     */
    suspend fun deleteDirectoryById(id: Long, callBack: IResultCallback) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    Logger.i(TAG, "deleteDirectoryById id:$id")
                    currentUidDao.deleteDirectoryById(id)
                    callBack.onSuccess()
                    Logger.i(TAG, "deleteDirectoryById success")
                } catch (e: SQLiteException) {
                    Logger.e(TAG, "deleteDirectoryById " + e.toString())
                    e.printStackTrace()
                    callBack.onError("10001", e.toString())
                }
            }
        }
    }

    /**
     * Maps an order type to the file column used for sorting
     */
    fun getOrderByStr(orderBy: Int?): String {
        // Null and any value outside 0..2 fall back to "fileId".
        when (orderBy) {
            0 -> {
                return "fileId"
            }

            1 -> {
                return "recordTime"
            }

            2 -> {
                return "updateAt"
            }

            else -> {
                return "fileId"
            }
        }
    }

    fun writeToFile(path: String, content: String) {
        // This replaces the whole file, writing UTF-8 by default.
        File(path).writeText(content)
    }

    /**
     * Declared so Java callers see the checked exception. appendText creates a missing file but
     * fails when its parent directory is absent.
     */
    @Throws(FileNotFoundException::class)
    fun appendToFile(path: String, content: String) {
        File(path).appendText(content)
    }

    /**
     * Add file
     */
    suspend fun addFile(file: FileCreateParam, callBack: IResultCallback) {
        withContext(Dispatchers.IO) {
            (this@RecordDbManger).addFileTask(file, this@RecordDbManger, callBack)
        }
    }

    /**
     * Add file
     */
    suspend fun addFile(file: FileCreateParam, callBack: IRecordCallBack<Long>) {
        withContext(Dispatchers.IO) {
            (this@RecordDbManger).addFileWithIdTask(file, this@RecordDbManger, callBack)
        }
    }

}
