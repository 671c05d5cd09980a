/*
 * Stores tracking records in the SQLite table point_record, keyed by id, through one process-wide
 * PointDatabase created lazily from AppContext's Application. PointDao signals a PublishSubject
 * after each insert and delete. queryByType re-reads the rows of one type on each signal, so
 * subscribers see the table as it changes. The subject is private, so only writes made through
 * this PointDao are announced.
 */
package com.drabelia.mkbase.pointreport.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.drabelia.mkbase.utils.AppContext
import entity.PointRecord
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.subjects.PublishSubject

/**
 * 埋点的本地库（表 point_record），上传成功后删除。
 */
class PointDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "point_report.db", null, 1) {

    private val dao = PointDao(this)

    override fun onCreate(db: SQLiteDatabase) {
        // id is a TEXT PRIMARY KEY, so inserting an existing id is a conflict, which insert
        // resolves by replacing the row.
        db.execSQL("CREATE TABLE IF NOT EXISTS point_record (id TEXT PRIMARY KEY NOT NULL, type INTEGER NOT NULL, content TEXT NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    fun pointDao(): PointDao = dao

    companion object {
        @Volatile
        private var instance: PointDatabase? = null

        @JvmStatic
        fun getInstance(): PointDatabase = instance ?: synchronized(this) {
            instance ?: PointDatabase(AppContext.getApp()).also { instance = it }
        }
    }
}

class PointDao internal constructor(private val helper: SQLiteOpenHelper) {

    /** 表有变化时发出 */
    private val changes = PublishSubject.create<Unit>()

    fun insert(vararg records: PointRecord) {
        val db = helper.writableDatabase
        for (record in records) {
            val values = ContentValues().apply {
                put("id", record.id)
                put("type", record.type)
                put("content", record.content)
            }
            // CONFLICT_REPLACE turns a duplicate id into a replacement, so saving the same id
            // twice leaves one row holding the later type and content.
            db.insertWithOnConflict("point_record", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        }
        // Signals even when records is empty. delete, in contrast, returns early and signals
        // nothing in that case.
        changes.onNext(Unit)
    }

    fun delete(vararg records: PointRecord) {
        if (records.isEmpty()) return
        val db = helper.writableDatabase
        for (record in records) {
            // Each id is deleted in its own statement. An id not in the table deletes zero rows.
            db.delete("point_record", "id = ?", arrayOf(record.id))
        }
        changes.onNext(Unit)
    }

    fun listByType(type: Int): List<PointRecord> {
        val list = ArrayList<PointRecord>()
        // Runs the query on the calling thread. Columns are requested as id, type, content to
        // match indexes 0, 1 and 2 below.
        helper.readableDatabase.query(
            "point_record", arrayOf("id", "type", "content"), "type = ?", arrayOf(type.toString()),
            null, null, null
        ).use { c ->
            while (c.moveToNext()) list.add(PointRecord(c.getString(0), c.getInt(1), c.getString(2)))
        }
        return list
    }

    /** 该类型的全部记录：订阅时发出一次，之后表每次变化再发出。 */
    fun queryByType(type: Int): Flowable<List<PointRecord>> =
        changes.startWith(Unit)
            .map { listByType(type) }
            .toFlowable(BackpressureStrategy.LATEST)
}
