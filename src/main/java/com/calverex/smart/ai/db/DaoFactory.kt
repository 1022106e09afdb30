/*
 * Caches the three DAOs per user id, so each getter returns the DAOs of the database for whichever
 * user currentUid() names at call time. A missing entry triggers loadDataBase, which opens that
 * user's RecordDatabase and fills all three maps at once, so calling one getter also primes the
 * other two for that user.
 */
package com.calverex.smart.ai.db

import com.calverex.smart.ai.db.dao.InjectedAudioFileDao
import com.calverex.smart.ai.db.dao.RecordDao
import com.calverex.smart.ai.db.dao.TranslationDao
import com.calverex.smart.ai.db.utils.currentUid
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext

object DaoFactory {

    private val recordDao = HashMap<String, RecordDao>()
    private val translationDao = HashMap<String, TranslationDao>()
    private val injectedAudioFileDao = HashMap<String, InjectedAudioFileDao>()

    fun getRecordDao(): RecordDao {
        if (!recordDao.containsKey(currentUid())) {
            loadDataBase()
        }
        // currentUid() is read again here; the !! relies on it matching the uid that loadDataBase
        // just stored.
        return recordDao[currentUid()]!!
    }

    fun getTranslationDao(): TranslationDao {
        if (!translationDao.containsKey(currentUid())) {
            loadDataBase()
        }
        return translationDao[currentUid()]!!
    }

    fun getInjectedAudioFileDao(): InjectedAudioFileDao {
        if (!injectedAudioFileDao.containsKey(currentUid())) {
            loadDataBase()
        }
        return injectedAudioFileDao[currentUid()]!!
    }

    private fun loadDataBase() {
        val uid = currentUid()
        val db = RecordDatabase.getDatabase(MicroContext.getApplication(), uid)
        recordDao[uid] = db.recordDao()
        translationDao[uid] = db.translationDao()
        injectedAudioFileDao[uid] = db.injectedAudioFileDao()

        L.i("DaoFactory", "loadDataBase: $uid")
    }
}
