/*
 * Stores and reads tag entries, each an id string and a tag string, in the Tag table of the
 * RoomDatabase passed to the constructor. The constructor prepares an insert adapter and two
 * delete statements that are reused across calls. Writes run inside a begin, mark-successful, end
 * transaction. The read copies each cursor row into a new TaggedItem, then closes the cursor and
 * releases the pooled query.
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

import app.model.TaggedItem;


/**
 * Implements TagDao over a table whose two columns are both text, and either column may be bound
 * or read as NULL.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TagDaoImpl implements TagDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TaggedItem> __insertionAdapterOfTaggedItem;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public TagDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTaggedItem = new EntityInsertionAdapter<TaggedItem>(__db) {
      @Override
      public String createQuery() {
        // Both values are bound as given, with no nullif, so the caller must supply the id. INSERT
        // OR ABORT throws on a constraint clash such as a repeated id, and the surrounding
        // transaction then rolls back the whole batch.
        return "INSERT OR ABORT INTO `Tag` (`id`,`tag`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TaggedItem value) {
        // A null id or tag is bound as SQL NULL; whether the table accepts it depends on its
        // column constraints.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getId());
        }
        if (value.getTag() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTag());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Tag WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM Tag";
      }
    };
  }

  @Override
  public void insert(final TaggedItem... item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTaggedItem.insert(item);
      // setTransactionSuccessful() is reached only if every item went in; endTransaction() runs regardless.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // A null id binds NULL. Since id = NULL is never true in SQL, deleteById(null) removes no
    // rows.
    if (id == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, id);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement from acquire() goes back to release even when executeUpdateDelete() throws.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Follows the same acquire, execute, release pattern as deleteById but binds nothing, and
    // removes every row of Tag in one transaction.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<TaggedItem> getAll() {
    final String _sql = "SELECT * FROM Tag";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTag = getColumnIndexOrThrow(_cursor, "tag");
      // Either column may be NULL, so each is checked before it is read. When the table has no
      // rows, the result is an empty list, not null.
      final List<TaggedItem> _result = new ArrayList<TaggedItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final TaggedItem _item;
        _item = new TaggedItem();
        final String _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpTag;
        if (_cursor.isNull(_cursorIndexOfTag)) {
          _tmpTag = null;
        } else {
          _tmpTag = _cursor.getString(_cursorIndexOfTag);
        }
        _item.setTag(_tmpTag);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Empty because both columns are plain strings and need no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
