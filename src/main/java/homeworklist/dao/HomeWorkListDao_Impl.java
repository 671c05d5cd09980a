/*
 * Stores and reads HomeWorkListBean rows in the SQLite table homeworklist through Room, where the
 * shwId column identifies a row for lookup, update and deletion. The constructor builds reusable
 * statement holders once for the given database, and each DAO method borrows one of them or a
 * pooled one-off query. Inserts and updates bind the same 44 columns in the same order, so the
 * column lists in the SQL strings, the bind indices and the cursor reads in findByShwId must
 * change together. Each write runs inside a transaction begun and ended on the shared
 * RoomDatabase, and each method first asserts that it is not inside a suspending transaction.
 */
package homeworklist.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brasavia.homework.stuhomeworklist.model.HomeWorkListBean;

import java.util.Collections;
import java.util.List;

/**
 * One instance serves one RoomDatabase; its four statement holders are final and built in the
 * constructor, so every method call reuses them instead of rebuilding SQL text.
 */
public final class HomeWorkListDao_Impl implements HomeWorkListDao {
  /**
   * Database every adapter and query below is bound to; it supplies the connection and the
   * begin/end transaction calls each write wraps around its statement.
   */
  private final RoomDatabase __db;

  /**
   * Prepared INSERT OR REPLACE statement for whole beans; the SQL comes from createQuery and bind
   * fills one row per entity passed to insert.
   */
  private final EntityInsertionAdapter<HomeWorkListBean> __insertionAdapterOfHomeWorkListBean;

  /**
   * Delete-by-entity statement that reads only the bean's shwId; every other field of the bean is
   * ignored.
   */
  private final EntityDeletionOrUpdateAdapter<HomeWorkListBean> __deletionAdapterOfHomeWorkListBean;

  /**
   * Whole-row update statement that finds the target row by the bean's current shwId.
   */
  private final EntityDeletionOrUpdateAdapter<HomeWorkListBean> __updateAdapterOfHomeWorkListBean;

  /**
   * Delete statement for deleteByShwId, taking a bare key string rather than a bean; acquired and
   * released around each call so one compiled statement is reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByShwId;

  /**
   * Only stores the SQL providers; the holders compile their statement when it is first acquired
   * and hand the same one out again after it is released.
   */
  public HomeWorkListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHomeWorkListBean = new EntityInsertionAdapter<HomeWorkListBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with a unique or primary-key constraint is deleted
        // and replaced, so inserting a bean whose key is already stored overwrites it instead of
        // failing; the 44 placeholders map by position to the 44 listed columns.
        return "INSERT OR REPLACE INTO `homeworklist` (`correctState`,`workTitle`,`createTimeStamp`,`bankName`,`isSubmit`,`anwserTimeStamp`,`totalScore`,`classId`,`bankId`,`teaName`,`createTime`,`rowNum`,`shwId`,`anwserTime`,`endTimeStamp`,`teaId`,`isOver`,`endTime`,`sendTime`,`sendTimeStamp`,`objOrSub`,`isPublishAnswer`,`isRevise`,`reviseState`,`hwType`,`hwTypeCode`,`totalLevel`,`isRepulse`,`correctType`,`isAutoSubmit`,`remainingTime`,`createTimeString`,`showCreateTime`,`endTimeString`,`anwserTimeString`,`sendTimeString`,`startTimeString`,`submitState`,`submitType`,`firstType`,`isExpire`,`workId`,`cardId`,`reportConfigState`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeWorkListBean value) {
        // Placeholders are numbered from 1, so index 1 is correctState, the first listed column;
        // primitive getters are bound directly, while each object getter is null-checked so an
        // absent value is stored as SQL NULL through bindNull.
        stmt.bindLong(1, value.getCorrectState());
        if (value.getWorkTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWorkTitle());
        }
        stmt.bindLong(3, value.getCreateTimeStamp());
        if (value.getBankName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBankName());
        }
        stmt.bindLong(5, value.getIsSubmit());
        stmt.bindLong(6, value.getAnwserTimeStamp());
        // totalScore is bound as a double here but read back with getFloat in findByShwId.
        stmt.bindDouble(7, value.getTotalScore());
        if (value.getClassId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getClassId());
        }
        if (value.getBankId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBankId());
        }
        if (value.getTeaName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTeaName());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCreateTime());
        }
        stmt.bindLong(12, value.getRowNum());
        if (value.getShwId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getShwId());
        }
        if (value.getAnwserTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAnwserTime());
        }
        stmt.bindLong(15, value.getEndTimeStamp());
        if (value.getTeaId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTeaId());
        }
        stmt.bindLong(17, value.getIsOver());
        if (value.getEndTime() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getEndTime());
        }
        if (value.getSendTime() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSendTime());
        }
        stmt.bindLong(20, value.getSendTimeStamp());
        stmt.bindLong(21, value.getObjOrSub());
        stmt.bindLong(22, value.getIsPublishAnswer());
        stmt.bindLong(23, value.getIsRevise());
        stmt.bindLong(24, value.getReviseState());
        stmt.bindLong(25, value.getHwType());
        if (value.getHwTypeCode() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getHwTypeCode());
        }
        if (value.getTotalLevel() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getTotalLevel());
        }
        stmt.bindLong(28, value.getIsRepulse());
        stmt.bindLong(29, value.getCorrectType());
        stmt.bindLong(30, value.getIsAutoSubmit());
        stmt.bindLong(31, value.getRemainingTime());
        if (value.getCreateTimeString() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getCreateTimeString());
        }
        // SQLite has no boolean type, so showCreateTime is stored as an integer: true becomes 1
        // and false becomes 0; findByShwId turns any nonzero value back into true.
        final int _tmp = value.isShowCreateTime() ? 1 : 0;
        stmt.bindLong(33, _tmp);
        if (value.getEndTimeString() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getEndTimeString());
        }
        if (value.getAnwserTimeString() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getAnwserTimeString());
        }
        if (value.getSendTimeString() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getSendTimeString());
        }
        if (value.getStartTimeString() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getStartTimeString());
        }
        stmt.bindLong(38, value.getSubmitState());
        stmt.bindLong(39, value.getSubmitType());
        stmt.bindLong(40, value.getFirstType());
        stmt.bindLong(41, value.getIsExpire());
        if (value.getWorkId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getWorkId());
        }
        if (value.getCardId() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getCardId());
        }
        if (value.getReportConfigState() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getReportConfigState());
        }
      }
    };
    this.__deletionAdapterOfHomeWorkListBean = new EntityDeletionOrUpdateAdapter<HomeWorkListBean>(__db) {
      @Override
      public String createQuery() {
        // Removes rows by key alone, so a bean whose other fields differ from the stored row still
        // deletes it.
        return "DELETE FROM `homeworklist` WHERE `shwId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeWorkListBean value) {
        // Only the key is bound; if shwId is null, the condition `shwId` = NULL is never true in
        // SQL, so nothing is deleted.
        if (value.getShwId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getShwId());
        }
      }
    };
    this.__updateAdapterOfHomeWorkListBean = new EntityDeletionOrUpdateAdapter<HomeWorkListBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement, undo its changes and throw.
        // The SET list includes shwId itself and the WHERE clause repeats it, so there are 45
        // placeholders: the 44 column values, then the key last.
        return "UPDATE OR ABORT `homeworklist` SET `correctState` = ?,`workTitle` = ?,`createTimeStamp` = ?,`bankName` = ?,`isSubmit` = ?,`anwserTimeStamp` = ?,`totalScore` = ?,`classId` = ?,`bankId` = ?,`teaName` = ?,`createTime` = ?,`rowNum` = ?,`shwId` = ?,`anwserTime` = ?,`endTimeStamp` = ?,`teaId` = ?,`isOver` = ?,`endTime` = ?,`sendTime` = ?,`sendTimeStamp` = ?,`objOrSub` = ?,`isPublishAnswer` = ?,`isRevise` = ?,`reviseState` = ?,`hwType` = ?,`hwTypeCode` = ?,`totalLevel` = ?,`isRepulse` = ?,`correctType` = ?,`isAutoSubmit` = ?,`remainingTime` = ?,`createTimeString` = ?,`showCreateTime` = ?,`endTimeString` = ?,`anwserTimeString` = ?,`sendTimeString` = ?,`startTimeString` = ?,`submitState` = ?,`submitType` = ?,`firstType` = ?,`isExpire` = ?,`workId` = ?,`cardId` = ?,`reportConfigState` = ? WHERE `shwId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HomeWorkListBean value) {
        // Indices 1 to 44 must match the insert binding exactly, column for column, because both
        // follow the same column order.
        stmt.bindLong(1, value.getCorrectState());
        if (value.getWorkTitle() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getWorkTitle());
        }
        stmt.bindLong(3, value.getCreateTimeStamp());
        if (value.getBankName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getBankName());
        }
        stmt.bindLong(5, value.getIsSubmit());
        stmt.bindLong(6, value.getAnwserTimeStamp());
        stmt.bindDouble(7, value.getTotalScore());
        if (value.getClassId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getClassId());
        }
        if (value.getBankId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getBankId());
        }
        if (value.getTeaName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getTeaName());
        }
        if (value.getCreateTime() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getCreateTime());
        }
        stmt.bindLong(12, value.getRowNum());
        if (value.getShwId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getShwId());
        }
        if (value.getAnwserTime() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getAnwserTime());
        }
        stmt.bindLong(15, value.getEndTimeStamp());
        if (value.getTeaId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getTeaId());
        }
        stmt.bindLong(17, value.getIsOver());
        if (value.getEndTime() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getEndTime());
        }
        if (value.getSendTime() == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.getSendTime());
        }
        stmt.bindLong(20, value.getSendTimeStamp());
        stmt.bindLong(21, value.getObjOrSub());
        stmt.bindLong(22, value.getIsPublishAnswer());
        stmt.bindLong(23, value.getIsRevise());
        stmt.bindLong(24, value.getReviseState());
        stmt.bindLong(25, value.getHwType());
        if (value.getHwTypeCode() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getHwTypeCode());
        }
        if (value.getTotalLevel() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.getTotalLevel());
        }
        stmt.bindLong(28, value.getIsRepulse());
        stmt.bindLong(29, value.getCorrectType());
        stmt.bindLong(30, value.getIsAutoSubmit());
        stmt.bindLong(31, value.getRemainingTime());
        if (value.getCreateTimeString() == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.getCreateTimeString());
        }
        final int _tmp = value.isShowCreateTime() ? 1 : 0;
        stmt.bindLong(33, _tmp);
        if (value.getEndTimeString() == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.getEndTimeString());
        }
        if (value.getAnwserTimeString() == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.getAnwserTimeString());
        }
        if (value.getSendTimeString() == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.getSendTimeString());
        }
        if (value.getStartTimeString() == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.getStartTimeString());
        }
        stmt.bindLong(38, value.getSubmitState());
        stmt.bindLong(39, value.getSubmitType());
        stmt.bindLong(40, value.getFirstType());
        stmt.bindLong(41, value.getIsExpire());
        if (value.getWorkId() == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.getWorkId());
        }
        if (value.getCardId() == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.getCardId());
        }
        if (value.getReportConfigState() == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.getReportConfigState());
        }
        // Index 45 is the WHERE key, taken from the same bean as index 13, so an update rewrites
        // shwId to its existing value and cannot move a row to a new key. A null shwId matches no
        // row, so the update changes nothing.
        if (value.getShwId() == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.getShwId());
        }
      }
    };
    this.__preparedStmtOfDeleteByShwId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Same SQL as the deletion adapter, but the key is bound from a plain string argument in
        // deleteByShwId rather than read from a bean.
        final String _query = "DELETE FROM homeworklist WHERE `shwId` = ?";
        return _query;
      }
    };
  }

  /**
   * Empty because every bean field maps straight to an integer, real or text column, so no type
   * converter classes are needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insertAll(HomeWorkListBean... users) {
    // Fails fast when the calling thread is inside a suspending (coroutine) transaction, where
    // this blocking call must not run.
    __db.assertNotSuspendingTransaction();
    // One transaction wraps the whole varargs batch, so the insert is all-or-nothing: if any row
    // throws, setTransactionSuccessful is skipped and endTransaction rolls every row back. An
    // empty array inserts nothing and commits an empty transaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHomeWorkListBean.insert(users);
      __db.setTransactionSuccessful();
    } finally {
      // Runs in finally so the transaction is always closed, committing only when marked
      // successful above and rolling back otherwise.
      __db.endTransaction();
    }
  }

  @Override
  public HomeWorkListBean findByShwId(String shwId) {
    // SELECT * followed by name-based index lookup means the physical column order does not
    // matter, but every column named below must exist or getColumnIndexOrThrow throws.
    final String _sql = "SELECT * FROM homeworklist WHERE `shwId` = ?";
    // Borrows a pooled query sized for one argument; it must be returned with release, which the
    // finally block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key is bound as NULL, and `shwId` = NULL is never true in SQL, so a null argument
    // always yields a null result.
    if (shwId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, shwId);
    }
    __db.assertNotSuspendingTransaction();
    // The two trailing arguments ask for no copy of the cursor and no cancellation signal, so the
    // cursor reads straight from the database and must be closed here.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indices are resolved once before reading so the row is then read by position.
      final int _cursorIndexOfCorrectState = CursorUtil.getColumnIndexOrThrow(_cursor, "correctState");
      final int _cursorIndexOfWorkTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "workTitle");
      final int _cursorIndexOfCreateTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeStamp");
      final int _cursorIndexOfBankName = CursorUtil.getColumnIndexOrThrow(_cursor, "bankName");
      final int _cursorIndexOfIsSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "isSubmit");
      final int _cursorIndexOfAnwserTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "anwserTimeStamp");
      final int _cursorIndexOfTotalScore = CursorUtil.getColumnIndexOrThrow(_cursor, "totalScore");
      final int _cursorIndexOfClassId = CursorUtil.getColumnIndexOrThrow(_cursor, "classId");
      final int _cursorIndexOfBankId = CursorUtil.getColumnIndexOrThrow(_cursor, "bankId");
      final int _cursorIndexOfTeaName = CursorUtil.getColumnIndexOrThrow(_cursor, "teaName");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfRowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "rowNum");
      final int _cursorIndexOfShwId = CursorUtil.getColumnIndexOrThrow(_cursor, "shwId");
      final int _cursorIndexOfAnwserTime = CursorUtil.getColumnIndexOrThrow(_cursor, "anwserTime");
      final int _cursorIndexOfEndTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeStamp");
      final int _cursorIndexOfTeaId = CursorUtil.getColumnIndexOrThrow(_cursor, "teaId");
      final int _cursorIndexOfIsOver = CursorUtil.getColumnIndexOrThrow(_cursor, "isOver");
      final int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "endTime");
      final int _cursorIndexOfSendTime = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTime");
      final int _cursorIndexOfSendTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTimeStamp");
      final int _cursorIndexOfObjOrSub = CursorUtil.getColumnIndexOrThrow(_cursor, "objOrSub");
      final int _cursorIndexOfIsPublishAnswer = CursorUtil.getColumnIndexOrThrow(_cursor, "isPublishAnswer");
      final int _cursorIndexOfIsRevise = CursorUtil.getColumnIndexOrThrow(_cursor, "isRevise");
      final int _cursorIndexOfReviseState = CursorUtil.getColumnIndexOrThrow(_cursor, "reviseState");
      final int _cursorIndexOfHwType = CursorUtil.getColumnIndexOrThrow(_cursor, "hwType");
      final int _cursorIndexOfHwTypeCode = CursorUtil.getColumnIndexOrThrow(_cursor, "hwTypeCode");
      final int _cursorIndexOfTotalLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "totalLevel");
      final int _cursorIndexOfIsRepulse = CursorUtil.getColumnIndexOrThrow(_cursor, "isRepulse");
      final int _cursorIndexOfCorrectType = CursorUtil.getColumnIndexOrThrow(_cursor, "correctType");
      final int _cursorIndexOfIsAutoSubmit = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoSubmit");
      final int _cursorIndexOfRemainingTime = CursorUtil.getColumnIndexOrThrow(_cursor, "remainingTime");
      final int _cursorIndexOfCreateTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "createTimeString");
      final int _cursorIndexOfShowCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "showCreateTime");
      final int _cursorIndexOfEndTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "endTimeString");
      final int _cursorIndexOfAnwserTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "anwserTimeString");
      final int _cursorIndexOfSendTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "sendTimeString");
      final int _cursorIndexOfStartTimeString = CursorUtil.getColumnIndexOrThrow(_cursor, "startTimeString");
      final int _cursorIndexOfSubmitState = CursorUtil.getColumnIndexOrThrow(_cursor, "submitState");
      final int _cursorIndexOfSubmitType = CursorUtil.getColumnIndexOrThrow(_cursor, "submitType");
      final int _cursorIndexOfFirstType = CursorUtil.getColumnIndexOrThrow(_cursor, "firstType");
      final int _cursorIndexOfIsExpire = CursorUtil.getColumnIndexOrThrow(_cursor, "isExpire");
      final int _cursorIndexOfWorkId = CursorUtil.getColumnIndexOrThrow(_cursor, "workId");
      final int _cursorIndexOfCardId = CursorUtil.getColumnIndexOrThrow(_cursor, "cardId");
      final int _cursorIndexOfReportConfigState = CursorUtil.getColumnIndexOrThrow(_cursor, "reportConfigState");
      final HomeWorkListBean _result;
      // Only the first row is read; any further rows with the same shwId are ignored, and an empty
      // result skips straight to returning null.
      if (_cursor.moveToFirst()) {
        _result = new HomeWorkListBean();
        // Primitive columns are read without a null check; a SQL NULL in one of them reads as 0
        // through getInt or getLong.
        _result.setCorrectState(_cursor.getInt(_cursorIndexOfCorrectState));
        if (_cursor.isNull(_cursorIndexOfWorkTitle)) {
          _result.setWorkTitle(null);
        } else {
          _result.setWorkTitle(_cursor.getString(_cursorIndexOfWorkTitle));
        }
        _result.setCreateTimeStamp(_cursor.getLong(_cursorIndexOfCreateTimeStamp));
        if (_cursor.isNull(_cursorIndexOfBankName)) {
          _result.setBankName(null);
        } else {
          _result.setBankName(_cursor.getString(_cursorIndexOfBankName));
        }
        _result.setIsSubmit(_cursor.getInt(_cursorIndexOfIsSubmit));
        _result.setAnwserTimeStamp(_cursor.getLong(_cursorIndexOfAnwserTimeStamp));
        // Read as float to fit the bean setter, though the insert and update bound this value as a
        // double.
        _result.setTotalScore(_cursor.getFloat(_cursorIndexOfTotalScore));
        if (_cursor.isNull(_cursorIndexOfClassId)) {
          _result.setClassId(null);
        } else {
          _result.setClassId(_cursor.getString(_cursorIndexOfClassId));
        }
        if (_cursor.isNull(_cursorIndexOfBankId)) {
          _result.setBankId(null);
        } else {
          _result.setBankId(_cursor.getString(_cursorIndexOfBankId));
        }
        if (_cursor.isNull(_cursorIndexOfTeaName)) {
          _result.setTeaName(null);
        } else {
          _result.setTeaName(_cursor.getString(_cursorIndexOfTeaName));
        }
        if (_cursor.isNull(_cursorIndexOfCreateTime)) {
          _result.setCreateTime(null);
        } else {
          _result.setCreateTime(_cursor.getString(_cursorIndexOfCreateTime));
        }
        _result.setRowNum(_cursor.getInt(_cursorIndexOfRowNum));
        if (_cursor.isNull(_cursorIndexOfShwId)) {
          _result.setShwId(null);
        } else {
          _result.setShwId(_cursor.getString(_cursorIndexOfShwId));
        }
        if (_cursor.isNull(_cursorIndexOfAnwserTime)) {
          _result.setAnwserTime(null);
        } else {
          _result.setAnwserTime(_cursor.getString(_cursorIndexOfAnwserTime));
        }
        _result.setEndTimeStamp(_cursor.getLong(_cursorIndexOfEndTimeStamp));
        if (_cursor.isNull(_cursorIndexOfTeaId)) {
          _result.setTeaId(null);
        } else {
          _result.setTeaId(_cursor.getString(_cursorIndexOfTeaId));
        }
        _result.setIsOver(_cursor.getInt(_cursorIndexOfIsOver));
        if (_cursor.isNull(_cursorIndexOfEndTime)) {
          _result.setEndTime(null);
        } else {
          _result.setEndTime(_cursor.getString(_cursorIndexOfEndTime));
        }
        if (_cursor.isNull(_cursorIndexOfSendTime)) {
          _result.setSendTime(null);
        } else {
          _result.setSendTime(_cursor.getString(_cursorIndexOfSendTime));
        }
        _result.setSendTimeStamp(_cursor.getLong(_cursorIndexOfSendTimeStamp));
        _result.setObjOrSub(_cursor.getInt(_cursorIndexOfObjOrSub));
        _result.setIsPublishAnswer(_cursor.getInt(_cursorIndexOfIsPublishAnswer));
        _result.setIsRevise(_cursor.getInt(_cursorIndexOfIsRevise));
        _result.setReviseState(_cursor.getInt(_cursorIndexOfReviseState));
        _result.setHwType(_cursor.getInt(_cursorIndexOfHwType));
        if (_cursor.isNull(_cursorIndexOfHwTypeCode)) {
          _result.setHwTypeCode(null);
        } else {
          _result.setHwTypeCode(_cursor.getString(_cursorIndexOfHwTypeCode));
        }
        if (_cursor.isNull(_cursorIndexOfTotalLevel)) {
          _result.setTotalLevel(null);
        } else {
          _result.setTotalLevel(_cursor.getString(_cursorIndexOfTotalLevel));
        }
        _result.setIsRepulse(_cursor.getInt(_cursorIndexOfIsRepulse));
        _result.setCorrectType(_cursor.getInt(_cursorIndexOfCorrectType));
        _result.setIsAutoSubmit(_cursor.getInt(_cursorIndexOfIsAutoSubmit));
        // remainingTime is read as a long, matching the bindLong used when writing it.
        _result.setRemainingTime(_cursor.getLong(_cursorIndexOfRemainingTime));
        if (_cursor.isNull(_cursorIndexOfCreateTimeString)) {
          _result.setCreateTimeString(null);
        } else {
          _result.setCreateTimeString(_cursor.getString(_cursorIndexOfCreateTimeString));
        }
        // Decodes the integer written at bind index 33: 0 becomes false and any other value, for
        // example 1, becomes true.
        final int _tmpShowCreateTime;
        _tmpShowCreateTime = _cursor.getInt(_cursorIndexOfShowCreateTime);
        _result.setShowCreateTime(_tmpShowCreateTime != 0);
        if (_cursor.isNull(_cursorIndexOfEndTimeString)) {
          _result.setEndTimeString(null);
        } else {
          _result.setEndTimeString(_cursor.getString(_cursorIndexOfEndTimeString));
        }
        if (_cursor.isNull(_cursorIndexOfAnwserTimeString)) {
          _result.setAnwserTimeString(null);
        } else {
          _result.setAnwserTimeString(_cursor.getString(_cursorIndexOfAnwserTimeString));
        }
        if (_cursor.isNull(_cursorIndexOfSendTimeString)) {
          _result.setSendTimeString(null);
        } else {
          _result.setSendTimeString(_cursor.getString(_cursorIndexOfSendTimeString));
        }
        if (_cursor.isNull(_cursorIndexOfStartTimeString)) {
          _result.setStartTimeString(null);
        } else {
          _result.setStartTimeString(_cursor.getString(_cursorIndexOfStartTimeString));
        }
        _result.setSubmitState(_cursor.getInt(_cursorIndexOfSubmitState));
        _result.setSubmitType(_cursor.getInt(_cursorIndexOfSubmitType));
        _result.setFirstType(_cursor.getInt(_cursorIndexOfFirstType));
        _result.setIsExpire(_cursor.getInt(_cursorIndexOfIsExpire));
        if (_cursor.isNull(_cursorIndexOfWorkId)) {
          _result.setWorkId(null);
        } else {
          _result.setWorkId(_cursor.getString(_cursorIndexOfWorkId));
        }
        if (_cursor.isNull(_cursorIndexOfCardId)) {
          _result.setCardId(null);
        } else {
          _result.setCardId(_cursor.getString(_cursorIndexOfCardId));
        }
        if (_cursor.isNull(_cursorIndexOfReportConfigState)) {
          _result.setReportConfigState(null);
        } else {
          _result.setReportConfigState(_cursor.getString(_cursorIndexOfReportConfigState));
        }
      } else {
        // No row matches the key, so callers must handle a null bean.
        _result = null;
      }
      return _result;
    } finally {
      // Runs in finally, so the cursor is closed and the pooled query returned even when a column
      // lookup or read throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void deleteByShwId(String shwId) {
    // Checked before acquiring the statement, so a forbidden call fails without borrowing anything
    // from the shared holder.
    __db.assertNotSuspendingTransaction();
    // The shared holder hands back its one compiled statement, or a fresh one if that statement is
    // already in use, and it must be released afterwards.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByShwId.acquire();
    int _argIndex = 1;
    // A null key binds NULL, which matches no row, so the call deletes nothing.
    if (shwId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, shwId);
    }
    // The delete runs in its own transaction and commits only after executeUpdateDelete returns;
    // the count of removed rows it returns is discarded.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and inside finally, so the statement always goes back to its
      // holder for the next call, even if the delete throws.
      __preparedStmtOfDeleteByShwId.release(_stmt);
    }
  }
}
