/*
 * Checks the record database through DaoFactory, which picks the database by the uid in the seeded
 * user info. login resets StandInCloud and seeds a uid, after which DaoFactory's DAOs act on that
 * user's data. The tests run on Dispatchers.IO and check several things: round trips by recordId,
 * fileId and sort column; a stored attribute bitmap; insert-or-update and time-based deletion of
 * imports; and that switching uid hides another user's rows.
 */
package com.calverex.smart.ai.db

import com.calverex.smart.ai.db.entity.InjectedAudioFile
import com.calverex.smart.ai.db.entity.RecordFile
import com.calverex.smart.ai.db.utils.AttributeBitmap
import com.calverex.smart.android.network.StandInCloud
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The per-user record database: rows written through the DAOs come back by their keys, the
 * attribute bitmap is stored whole, and another user opens another database.
 */
@RunWith(RobolectricTestRunner::class)
class RecordDatabaseTest {

    private fun login(uid: String) {
        // Clearing first means the next DaoFactory call sees only this uid.
        StandInCloud.clear()
        StandInCloud.putJson("sdk.user.info", """{"uid":"$uid","username":"$uid"}""")
    }

    @Test
    fun recordsAttributesAndImportsArePerUser() = runBlocking(Dispatchers.IO) {
        login("user-a")
        val dao = DaoFactory.getRecordDao()
        // Returns the generated file id used by the later lookups.
        val fileId = dao.addRecordFile(
            RecordFile(recordId = "rec-1", name = "meeting", filePath = "rec-1.mp3", uid = "user-a", remove = false, createAt = 5)
        )
        assertEquals("rec-1.mp3", dao.getRecordFileByRecordId("rec-1")!!.filePath)
        // Sorted by the create_at column; with one row the list is just rec-1.
        assertEquals(listOf("rec-1"), dao.getAllFileASC("create_at", false).map { it.recordId })

        // Only the audio upload state is set; the rest of the bitmap stays 0.
        val bits = AttributeBitmap(0L).apply { audioUpSyncState = AttributeBitmap.CommonState.DEAL_SUCCEED.value }.value
        dao.updateExtAttribute(fileId, bits)
        // the DAO's attribute query reads id, record_id and ext_attribute
        val attribute = dao.queryAllRecordAttributes().single()
        assertEquals(bits, attribute.extAttribute)
        assertEquals(AttributeBitmap.CommonState.DEAL_SUCCEED.value, AttributeBitmap(attribute.extAttribute).audioUpSyncState)

        val imports = DaoFactory.getInjectedAudioFileDao()
        imports.insertOrUpdate(InjectedAudioFile(key = "k1", fileUri = "content://a", filePath = "/a.mp3", timestamp = 10))
        // The same key k1 again: the row is replaced, not duplicated, so the later duration of
        // 3000 is the one read back.
        imports.insertOrUpdate(InjectedAudioFile(key = "k1", fileUri = "content://a", filePath = "/a.mp3", timestamp = 10, duration = 3000))
        assertEquals(3000L, imports.getByPath("/a.mp3").single().duration)
        // Removes rows with a timestamp before 11, which includes the one at 10.
        imports.deleteBeforeTime(11)
        assertTrue(imports.getAll().isEmpty())

        login("user-b")
        // Under user-b, user-a's row is not visible.
        assertNull(DaoFactory.getRecordDao().getRecordFileByRecordId("rec-1"))
        login("user-a")
        // Back as user-a, the earlier row is found again by its file id.
        assertEquals("meeting", DaoFactory.getRecordDao().getRecordFileById(fileId)!!.name)
    }

    @Test
    fun attributesCarryTheFileAndRecordIds() = runBlocking(Dispatchers.IO) {
        login("user-c")
        val dao = DaoFactory.getRecordDao()
        val fileId = dao.addRecordFile(RecordFile(recordId = "rec-2", name = "call", uid = "user-c", remove = false))
        val attribute = dao.queryAllRecordAttributes().single()
        // queryAllRecordAttributes carries the generated file id and the recordId alongside the
        // bitmap.
        assertEquals(fileId, attribute.fileId)
        assertEquals("rec-2", attribute.recordId)
        assertEquals("rec-2", dao.getRecordId(fileId))
    }
}
