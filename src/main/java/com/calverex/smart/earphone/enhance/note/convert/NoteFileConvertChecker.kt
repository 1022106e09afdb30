/*
 * Finds the current user's note records whose offline conversion state is 1 and whose file still
 * exists in the note folder. It then passes them to NoteFileConvertManager.startAll on an IO
 * coroutine. isInConverting is set inside that coroutine and checked on entry to run, so a run
 * that is under way makes new calls return early.
 */
package com.calverex.smart.earphone.enhance.note.convert

import android.text.TextUtils
import com.calverex.smart.ai.db.DaoFactory
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.earphone.enhance.note.NOTE_FILE_PREFIX
import com.calverex.smart.earphone.enhance.note.NOTE_TAG
import com.calverex.smart.earphone.enhance.note.mkEarphoneNoteDir
import com.calverex.smart.earphone.enhance.utils.EarphoneUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NoteFileConvertChecker {

    /**
     * Created on first use and reused by every later run.
     */
    private val fileTransferManager by lazy {
        NoteFileConvertManager()
    }

    var isInConverting = false

    fun run() {
        if (isInConverting) {
            L.e(NOTE_TAG, "NoteFileConvertChecker isInConverting return !")
            return
        }

        val currentUid = EarphoneUtils.getUserId()
        // Without a user id there is nothing to match, so nothing is launched.
        if (currentUid.isEmpty()) return
        CoroutineScope(Dispatchers.IO).launch {
            isInConverting = true
            val allRecords = DaoFactory.getRecordDao().queryAllRecordFiles()
            // note files of the current user whose offline conversion failed
            val needReTransferNodeFiles = allRecords
                .filter {
                    // Compared against the uid read before launch, not re-read inside the
                    // coroutine.
                    TextUtils.equals(it.uid, currentUid)
                }
                .filter { it.filePath?.startsWith(NOTE_FILE_PREFIX) == true }
                .filter { it.getNoteOfflineConvertState() == 1 }
            // mkEarphoneNoteDir already calls mkdirs, so this check only fails when creating the
            // folder did not work.
            val noteSaveDir = mkEarphoneNoteDir()
            if (!noteSaveDir.exists()) return@launch
            val listFiles = noteSaveDir.listFiles()!!
            // Matched by file name against deviceUniqueId, not filePath; a record with
            // deviceUniqueId "abc" is kept only if earphone/note/abc exists.
            val reTransferFiles = needReTransferNodeFiles.filter { record ->
                    listFiles.any { it.name == record.deviceUniqueId }
                }
            if (reTransferFiles.isNotEmpty()) {
                L.i(NOTE_TAG, "needReTransferNodeFiles : ${reTransferFiles.size}")
                fileTransferManager.startAll(reTransferFiles)
            }
            isInConverting = false
        }
    }
}
