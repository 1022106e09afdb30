/*
 * Stores and looks up imported audio files in the injected_audio_files table through Room. Rows
 * are found by audioLocalPath, by key, or by createdAt. The two insert methods replace any
 * conflicting row, so they act as upserts. The delete methods remove rows by path, by key, by age,
 * or by path and age together.
 */
package com.calverex.smart.ai.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.calverex.smart.ai.db.entity.InjectedAudioFile

@Dao
interface InjectedAudioFileDao {
    /**
     * With REPLACE, an insert that collides with an existing primary key or unique constraint
     * deletes the old row and writes the new one in its place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdate(file: InjectedAudioFile)

    @Update
    fun update(file: InjectedAudioFile)

    @Query("DELETE FROM injected_audio_files WHERE audioLocalPath = :filePath")
    fun deleteByPath(filePath: String)

    @Query("DELETE FROM injected_audio_files WHERE key = :key")
    fun deleteByKey(key: String)

    @Query("SELECT * FROM injected_audio_files")
    fun getAll(): List<InjectedAudioFile>

    /**
     * This query has no LIMIT, so it returns every row stored under the path. getByKey and
     * getByPathAndTimestamp return only the first match.
     */
    @Query("SELECT * FROM injected_audio_files WHERE audioLocalPath = :filePath")
    fun getByPath(filePath: String): List<InjectedAudioFile>

    @Query("SELECT * FROM injected_audio_files WHERE key = :key LIMIT 1")
    fun getByKey(key: String): InjectedAudioFile?


    @Query("SELECT * FROM injected_audio_files WHERE createdAt BETWEEN :startTime AND :endTime")
    fun getByTimeRange(startTime: Long, endTime: Long): List<InjectedAudioFile>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrUpdateAll(files: List<InjectedAudioFile>)

    /**
     * The comparison is strictly less-than. For example, with beforeTime = 1000, a row with
     * createdAt 999 is deleted and a row with createdAt 1000 is kept.
     */
    @Query("DELETE FROM injected_audio_files WHERE createdAt < :beforeTime")
    fun deleteBeforeTime(beforeTime: Long)

    @Query("DELETE FROM injected_audio_files")
    fun deleteAll()

    /**
     * Only rows for this path that are older than timestamp are removed. The row created exactly
     * at timestamp survives, and getByPathAndTimestamp can still fetch it.
     */
    @Query("DELETE FROM injected_audio_files WHERE audioLocalPath = :filePath AND createdAt < :timestamp")
    fun deleteByPathAndTimestamp(filePath: String, timestamp: Long)

    /**
     * Matches createdAt exactly, not as a range. The method returns null when no row has both this
     * path and this timestamp.
     */
    @Query("SELECT * FROM injected_audio_files WHERE audioLocalPath = :filePath AND createdAt = :timestamp LIMIT 1")
    fun getByPathAndTimestamp(filePath: String, timestamp: Long): InjectedAudioFile?
}
