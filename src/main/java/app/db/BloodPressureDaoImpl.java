/*
 * Stores and reads blood pressure sessions in the BloodPressure table through the RoomDatabase
 * passed to the constructor. The constructor builds two reusable statements: an insert adapter
 * that maps each SessionRecord field to a column, and a delete by id. Both write methods run these
 * statements inside a begin, mark-successful, end transaction. The five read methods share one
 * shape: acquire a pooled query, bind its filter values, open a cursor, copy each row into a new
 * SessionRecord, then close the cursor and release the query in a finally block. A record's label
 * travels in the tag column and its time text in the time column.
 */
package app.db;

import static androidx.room.util.CursorUtil.getColumnIndexOrThrow;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.SessionRecord;


/**
 * Implements BloodPressureDao against one RoomDatabase. Every method asserts it is not inside a
 * suspending transaction before it touches the database, then either writes through a held
 * statement or runs a one-off SELECT.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BloodPressureDaoImpl implements BloodPressureDao {
  // Owns the connection and transaction state that every method uses; all the statements below are
  // created against it.
  private final RoomDatabase __db;

  // Built once and reused by every insert call: it compiles the SQL from createQuery() and calls
  // bind() once per record.
  private final EntityInsertionAdapter<SessionRecord> __insertionAdapterOfSessionRecord;

  // Holds the compiled single-row delete so that repeated deleteById calls reuse it instead of
  // recompiling the SQL. Each use must pair acquire() with release().
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public BloodPressureDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSessionRecord = new EntityInsertionAdapter<SessionRecord>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes a constraint clash, such as a duplicate id, throw and abort the
        // statement. nullif(?, 0) turns a bound id of 0 into NULL, so a new record with id 0 never
        // stores a literal 0. Whether the database then assigns a key depends on how the id column
        // is declared.
        return "INSERT OR ABORT INTO `BloodPressure` (`id`,`type`,`systolic`,`diastolic`,`pulse`,`timestamp`,`tag`,`day`,`month`,`year`,`time`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, SessionRecord value) {
        // Bind positions 1 to 11 follow the column list in createQuery() exactly. Adding or moving a column
        // means renumbering every call below.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getType());
        stmt.bindLong(3, value.getSystolic());
        stmt.bindLong(4, value.getDiastolic());
        stmt.bindLong(5, value.getPulse());
        stmt.bindLong(6, value.getTimestamp());
        // The label is written into the tag column, and a null label is stored as SQL NULL. The
        // read methods turn that NULL back into a null label.
        if (value.getLabel() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getLabel());
        }
        stmt.bindLong(8, value.getDay());
        stmt.bindLong(9, value.getMonth());
        stmt.bindLong(10, value.getYear());
        // The time text goes into the time column and is likewise stored as NULL when absent.
        if (value.getTimeText() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTimeText());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has a single placeholder, which deleteById fills at position 1 each time it acquires
        // this statement. An id that matches no row deletes nothing and raises no error.
        return "DELETE FROM BloodPressure WHERE id = ?";
      }
    };
  }

  @Override
  public void insert(final SessionRecord... log) {
    // setTransactionSuccessful() is reached only when every record in log went in without
    // throwing. endTransaction() runs in the finally either way, so one failing record skips
    // setTransactionSuccessful() for the whole batch.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSessionRecord.insert(log);
      __db.setTransactionSuccessful();
    } finally {
      // If setTransactionSuccessful() was skipped, endTransaction() rolls back, which also undoes
      // records inserted earlier in the same call. Otherwise the whole batch commits at once. An
      // empty log loops zero times and commits an empty transaction.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final int id) {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired and bound before the transaction starts; the bound id stays on it
    // until release. For example, deleteById(7) runs DELETE FROM BloodPressure WHERE id = 7.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    _stmt.bindLong(1, id);
    __db.beginTransaction();
    try {
      // The returned count of removed rows is ignored, so the caller cannot tell a missing id from
      // a deleted one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release receives the same statement that acquire() handed out in every outcome, including when executeUpdateDelete()
      // throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<SessionRecord> getAll() {
    final String _sql = "SELECT * FROM BloodPressure";
    // A pooled query with zero arguments; the second argument must equal the number of ?
    // placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query with no cancellation signal. The cursor must be closed in the finally below.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, so the copy does not depend
      // on the table's column order. A renamed or missing column throws here, before any row is
      // read.
      final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSystolic = getColumnIndexOrThrow(_cursor, "systolic");
      final int _cursorIndexOfDiastolic = getColumnIndexOrThrow(_cursor, "diastolic");
      final int _cursorIndexOfPulse = getColumnIndexOrThrow(_cursor, "pulse");
      final int _cursorIndexOfTimestamp = getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTag = getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfDay = getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfMonth = getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfYear = getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfTime = getColumnIndexOrThrow(_cursor, "time");
      // Sized to the row count up front. An empty table yields an empty list, never null.
      final List<SessionRecord> _result = new ArrayList<SessionRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SessionRecord _item;
        _item = new SessionRecord();
        final int _tmpId;
        // Numeric columns are copied as they are, with no NULL check; only the two text columns,
        // tag and time, are tested with isNull.
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpSystolic;
        _tmpSystolic = _cursor.getInt(_cursorIndexOfSystolic);
        _item.setSystolic(_tmpSystolic);
        final int _tmpDiastolic;
        _tmpDiastolic = _cursor.getInt(_cursorIndexOfDiastolic);
        _item.setDiastolic(_tmpDiastolic);
        final int _tmpPulse;
        _tmpPulse = _cursor.getInt(_cursorIndexOfPulse);
        _item.setPulse(_tmpPulse);
        final long _tmpTimestamp;
        // timestamp is the only column read as a long; the other numeric fields are ints.
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpTag;
        // The tag column fills the record's label, mirroring the column order used in bind()
        // above.
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _item.setLabel(_tmpTag);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        _item.setDay(_tmpDay);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final String _tmpTimeText;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTimeText = null;
        } else {
          _tmpTimeText = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTimeText(_tmpTimeText);
        _result.add(_item);
      }
      // Rows come back in whatever order the database returns them, since this query has no ORDER
      // BY.
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a column lookup throws, so the
      // query object goes back to the pool in every outcome.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SessionRecord> getByTimestampRange(final long startTimestamp, final long endTimestamp) {
    // Both bounds are inclusive. With start 1000 and end 2000, rows stamped 1000, 1500 and 2000
    // all match and come back as 2000, 1500, 1000. If start is greater than end, no row can pass
    // both tests and the list is empty.
    final String _sql = "SELECT * FROM BloodPressure WHERE timestamp >= ? AND timestamp <= ? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Bind positions follow the placeholder order: start goes to the >= test and end to the <=
    // test. Swapping them makes any range with distinct bounds match nothing.
    _statement.bindLong(1, startTimestamp);
    _statement.bindLong(2, endTimestamp);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Uses the same name-based column lookup and row copy as getAll(). A change to the column
      // mapping has to be made in all five read methods and in bind().
      final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSystolic = getColumnIndexOrThrow(_cursor, "systolic");
      final int _cursorIndexOfDiastolic = getColumnIndexOrThrow(_cursor, "diastolic");
      final int _cursorIndexOfPulse = getColumnIndexOrThrow(_cursor, "pulse");
      final int _cursorIndexOfTimestamp = getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTag = getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfDay = getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfMonth = getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfYear = getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfTime = getColumnIndexOrThrow(_cursor, "time");
      final List<SessionRecord> _result = new ArrayList<SessionRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SessionRecord _item;
        _item = new SessionRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpSystolic;
        _tmpSystolic = _cursor.getInt(_cursorIndexOfSystolic);
        _item.setSystolic(_tmpSystolic);
        final int _tmpDiastolic;
        _tmpDiastolic = _cursor.getInt(_cursorIndexOfDiastolic);
        _item.setDiastolic(_tmpDiastolic);
        final int _tmpPulse;
        _tmpPulse = _cursor.getInt(_cursorIndexOfPulse);
        _item.setPulse(_tmpPulse);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _item.setLabel(_tmpTag);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        _item.setDay(_tmpDay);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final String _tmpTimeText;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTimeText = null;
        } else {
          _tmpTimeText = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTimeText(_tmpTimeText);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SessionRecord> getByDate(final int day, final int month, final int year) {
    // Filters on the stored day, month and year columns, not on timestamp, so a row matches by
    // whatever values were written at insert time. Rows with equal timestamps come back in an
    // order the database chooses.
    final String _sql = "SELECT * FROM BloodPressure WHERE day=? AND month=? AND year=? ORDER BY timestamp DESC";
    // Three placeholders, bound in the order day, month, year. Swapping two of the bind calls
    // would silently match different rows.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindLong(1, day);
    _statement.bindLong(2, month);
    _statement.bindLong(3, year);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSystolic = getColumnIndexOrThrow(_cursor, "systolic");
      final int _cursorIndexOfDiastolic = getColumnIndexOrThrow(_cursor, "diastolic");
      final int _cursorIndexOfPulse = getColumnIndexOrThrow(_cursor, "pulse");
      final int _cursorIndexOfTimestamp = getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTag = getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfDay = getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfMonth = getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfYear = getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfTime = getColumnIndexOrThrow(_cursor, "time");
      final List<SessionRecord> _result = new ArrayList<SessionRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SessionRecord _item;
        _item = new SessionRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpSystolic;
        _tmpSystolic = _cursor.getInt(_cursorIndexOfSystolic);
        _item.setSystolic(_tmpSystolic);
        final int _tmpDiastolic;
        _tmpDiastolic = _cursor.getInt(_cursorIndexOfDiastolic);
        _item.setDiastolic(_tmpDiastolic);
        final int _tmpPulse;
        _tmpPulse = _cursor.getInt(_cursorIndexOfPulse);
        _item.setPulse(_tmpPulse);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _item.setLabel(_tmpTag);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        _item.setDay(_tmpDay);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final String _tmpTimeText;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTimeText = null;
        } else {
          _tmpTimeText = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTimeText(_tmpTimeText);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SessionRecord> getByMonth(final int month, final int year) {
    // Works like getByDate without the day test, so it returns every day of the given month in
    // that year, newest timestamp first.
    final String _sql = "SELECT * FROM BloodPressure WHERE month=? AND year=? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Position 1 is month and position 2 is year, matching the order of the WHERE clause.
    _statement.bindLong(1, month);
    _statement.bindLong(2, year);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSystolic = getColumnIndexOrThrow(_cursor, "systolic");
      final int _cursorIndexOfDiastolic = getColumnIndexOrThrow(_cursor, "diastolic");
      final int _cursorIndexOfPulse = getColumnIndexOrThrow(_cursor, "pulse");
      final int _cursorIndexOfTimestamp = getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTag = getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfDay = getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfMonth = getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfYear = getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfTime = getColumnIndexOrThrow(_cursor, "time");
      final List<SessionRecord> _result = new ArrayList<SessionRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SessionRecord _item;
        _item = new SessionRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpSystolic;
        _tmpSystolic = _cursor.getInt(_cursorIndexOfSystolic);
        _item.setSystolic(_tmpSystolic);
        final int _tmpDiastolic;
        _tmpDiastolic = _cursor.getInt(_cursorIndexOfDiastolic);
        _item.setDiastolic(_tmpDiastolic);
        final int _tmpPulse;
        _tmpPulse = _cursor.getInt(_cursorIndexOfPulse);
        _item.setPulse(_tmpPulse);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _item.setLabel(_tmpTag);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        _item.setDay(_tmpDay);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final String _tmpTimeText;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTimeText = null;
        } else {
          _tmpTimeText = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTimeText(_tmpTimeText);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<SessionRecord> getByYear(final int year) {
    // A year-only filter, newest timestamp first, using the same row copy as the other reads.
    final String _sql = "SELECT * FROM BloodPressure WHERE year=? ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, year);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfType = getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfSystolic = getColumnIndexOrThrow(_cursor, "systolic");
      final int _cursorIndexOfDiastolic = getColumnIndexOrThrow(_cursor, "diastolic");
      final int _cursorIndexOfPulse = getColumnIndexOrThrow(_cursor, "pulse");
      final int _cursorIndexOfTimestamp = getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfTag = getColumnIndexOrThrow(_cursor, "tag");
      final int _cursorIndexOfDay = getColumnIndexOrThrow(_cursor, "day");
      final int _cursorIndexOfMonth = getColumnIndexOrThrow(_cursor, "month");
      final int _cursorIndexOfYear = getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfTime = getColumnIndexOrThrow(_cursor, "time");
      final List<SessionRecord> _result = new ArrayList<SessionRecord>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final SessionRecord _item;
        _item = new SessionRecord();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        final int _tmpType;
        _tmpType = _cursor.getInt(_cursorIndexOfType);
        _item.setType(_tmpType);
        final int _tmpSystolic;
        _tmpSystolic = _cursor.getInt(_cursorIndexOfSystolic);
        _item.setSystolic(_tmpSystolic);
        final int _tmpDiastolic;
        _tmpDiastolic = _cursor.getInt(_cursorIndexOfDiastolic);
        _item.setDiastolic(_tmpDiastolic);
        final int _tmpPulse;
        _tmpPulse = _cursor.getInt(_cursorIndexOfPulse);
        _item.setPulse(_tmpPulse);
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        _item.setTimestamp(_tmpTimestamp);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _item.setLabel(_tmpTag);
        final int _tmpDay;
        _tmpDay = _cursor.getInt(_cursorIndexOfDay);
        _item.setDay(_tmpDay);
        final int _tmpMonth;
        _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
        _item.setMonth(_tmpMonth);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        _item.setYear(_tmpYear);
        final String _tmpTimeText;
        if (_cursor.isNull(_cursorIndexOfTime)) {
          _tmpTimeText = null;
        } else {
          _tmpTimeText = _cursor.getString(_cursorIndexOfTime);
        }
        _item.setTimeText(_tmpTimeText);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every column maps directly to an int, long or String field, so
  // no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
