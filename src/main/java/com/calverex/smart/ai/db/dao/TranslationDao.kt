/*
 * Provides Room access to the translation_file table. Rows are found by record_id, by
 * value_file_id, or by id. New rows are added with replace-on-conflict, and existing rows are
 * updated whole by primary key. Rows are deleted in batches by id, or selected through SQL that
 * the caller builds.
 */
package com.calverex.smart.ai.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.room.Transaction
import androidx.room.Update
import androidx.sqlite.db.SupportSQLiteQuery
import com.calverex.smart.ai.db.entity.TranslateFileEntity

/**
 * 翻译文件表操作Dao
 */
@Dao
interface TranslationDao {


    /**
     * The query has no LIMIT, but the return type is a single entity, so only the first row for
     * the record_id is returned. Returns null when none exists.
     */
    @Query("SELECT * FROM translation_file WHERE record_id = :recordId")
    fun getTranslateFileByRecordId(recordId: String): TranslateFileEntity?

    @Query("SELECT * FROM translation_file WHERE value_file_id = :noteFileId")
    fun getTranslateFileNoteId(noteFileId: Long): TranslateFileEntity?


    //添加翻译文件
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addTranslateFile(translateFile: TranslateFileEntity): Long

    /**
     * Matches the row by primary key. If no row with that key exists, nothing is written.
     */
    @Update
    fun updateTranslateFile(translateFile: TranslateFileEntity)

    /**
     * In SQLite, == is the same equality test as =. Returns null for an unknown id.
     */
    @Query("SELECT * FROM translation_file WHERE id == :id")
    fun getTranslateFileByFileId(id: Long):TranslateFileEntity?


    //根据文件ID集合，强制删除多个文件
    @Transaction
    @Query("DELETE FROM translation_file WHERE id IN(:fileIdList)")
    fun batchRemoveFiles(fileIdList: List<Long>)


    /**
     * The caller supplies the entire SQL statement. Its selected columns must map onto
     * TranslateFileEntity for Room to build the results.
     */
    @RawQuery
    fun getTranslationFilesByParams(query: SupportSQLiteQuery): List<TranslateFileEntity>
}
