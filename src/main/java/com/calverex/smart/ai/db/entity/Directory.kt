/*
 * Holds one folder row of the records_folders table for Room. Every field is nullable and has a
 * default, so the class can be built empty or with all fields through createRecordDirectory.
 */
package com.calverex.smart.ai.db.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Leaving id null lets SQLite assign a new key on insert. With a set id, addDirectory's REPLACE
 * strategy overwrites the folder that already has that id.
 */
@Entity(tableName = "records_folders")
class Directory(
    @PrimaryKey(autoGenerate = true)
    var id: Long? = null,
    @ColumnInfo(name = "name")
    var name: String? = null,
    @ColumnInfo(name = "uid")
    var uid: String? = null,
    @ColumnInfo(name = "color")
    var color: String? = null,
    @ColumnInfo(name = "icon")
    var icon: String? = null,
    @ColumnInfo(name = "create_at")
    var createAt: Long? = null,//创建时间
    @ColumnInfo(name = "update_at")
    var updateAt: Long? = null//更新时间
) {
    /**
     * Lists every column, including nulls, in constructor order.
     */
    override fun toString(): String {
        return "Directory(id=$id, name=$name, uid=$uid, color=$color, icon=$icon, createAt=$createAt, updateAt=$updateAt)"
    }

    companion object {
        /**
         * Every argument, including id, is required and non-null. A Directory built here therefore
         * always targets one specific row, unlike one built with the default constructor.
         */
        fun createRecordDirectory(
            id: Long,
            name: String,
            uid: String,
            color: String,
            icon: String,
            createAt: Long,
            updateAt: Long
        ): Directory {
            return Directory(
                id = id,
                name = name,
                uid = uid,
                color = color,
                icon = icon,
                createAt = createAt,
                updateAt = updateAt
            )
        }
    }
}
