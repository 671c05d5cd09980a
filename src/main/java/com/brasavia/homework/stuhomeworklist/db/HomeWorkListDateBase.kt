/*
 * Keeps one Room database of HomeWorkListBean rows for the whole process. The companion object
 * builds it as soon as it loads, using the application context from getApp(). Callers reach the
 * DAO through getInstance().homeWorkListDao().
 */
package com.brasavia.homework.stuhomeworklist.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean
import com.drabelia.mkbase.utils.AppContext.getApp
import homeworklist.dao.HomeWorkListDao

@Database(entities = [HomeWorkListBean::class], version = 5, exportSchema = false)
abstract class HomeWorkListDateBase : RoomDatabase() {
    abstract fun homeWorkListDao(): HomeWorkListDao

    companion object {
        private val instance: HomeWorkListDateBase = buildDatabase(getApp())

        fun getInstance(): HomeWorkListDateBase {
            return instance
        }

        private fun buildDatabase(context: Context): HomeWorkListDateBase {
            // Queries may run on the main thread. If the version changes and no migration matches,
            // Room drops and recreates the tables, so stored rows are lost.
            return Room.databaseBuilder(context, HomeWorkListDateBase::class.java, "homeworklist.db")
                .allowMainThreadQueries()
                .fallbackToDestructiveMigration().build()
        }
    }
}
