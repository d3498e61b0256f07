package com.my.app.database

import androidx.room.Database
import androidx.room.RoomDatabase

/**
 * Version 1 with the single ProfileSubSizeTable; ProfileSubtitleSizeDatabase_Impl is its
 * generated implementation.
 */
@Database(entities = [ProfileSubtitleSize::class], version = 1)
abstract class ProfileSubtitleSizeDatabase : RoomDatabase() {
    abstract fun profileSubtitleDao(): ProfileSubtitleSizeDao
}
