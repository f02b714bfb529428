package app.db;

import static u0.b_2.e;

import android.database.Cursor;

import androidx.room.h0_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.TaggedItem;

import s0.f_2;
import s0.l_2;

import u0.c_2;

import w0.k_2;

/**
 * Maps TaggedItem objects to rows of the Tag table. Both id and tag are strings, and either may
 * come back null on read.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class TagDaoImpl implements TagDao {
  private final h0_2 __db;

  private final f_2<TaggedItem> __insertionAdapterOfTaggedItem;

  private final l_2 __preparedStmtOfDeleteById;

  private final l_2 __preparedStmtOfDeleteAll;

  public TagDaoImpl(h0_2 __db) {
    this.__db = __db;
    this.__insertionAdapterOfTaggedItem = new f_2<TaggedItem>(__db) {
      @Override
      public String d() {
        // There is no nullif here: the String id is bound as the caller gave it. OR ABORT makes a
        // conflicting insert fail instead of replacing the row.
        return "INSERT OR ABORT INTO `Tag` (`id`,`tag`) VALUES (?,?)";
      }

      @Override
      public void g(k_2 stmt, TaggedItem value) {
        if (value.getId() == null) {
          stmt.V(1);
        } else {
          stmt.b(1, value.getId());
        }
        if (value.getTag() == null) {
          stmt.V(2);
        } else {
          stmt.b(2, value.getTag());
        }
      }
    };
    this.__preparedStmtOfDeleteById = new l_2(__db) {
      @Override
      public String d() {
        return "DELETE FROM Tag WHERE id = ?";
      }
    };
    this.__preparedStmtOfDeleteAll = new l_2(__db) {
      @Override
      public String d() {
        // There is no WHERE clause, so every row of Tag is removed.
        return "DELETE FROM Tag";
      }
    };
  }

  @Override
  public void insert(final TaggedItem... item) {
    __db.d();
    __db.e();
    try {
      __insertionAdapterOfTaggedItem.i(item);
      // A() is reached only if every item went in; i() runs regardless.
      __db.A();
    } finally {
      __db.i();
    }
  }

  @Override
  public void deleteById(final String id) {
    __db.d();
    final k_2 _stmt = __preparedStmtOfDeleteById.a();
    if (id == null) {
      _stmt.V(1);
    } else {
      _stmt.b(1, id);
    }
    __db.e();
    try {
      _stmt.l();
      __db.A();
    } finally {
      __db.i();
      // The statement from a() goes back to f even when l() throws.
      __preparedStmtOfDeleteById.f(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.d();
    final k_2 _stmt = __preparedStmtOfDeleteAll.a();
    __db.e();
    try {
      _stmt.l();
      __db.A();
    } finally {
      __db.i();
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  @Override
  public List<TaggedItem> getAll() {
    final String _sql = "SELECT * FROM Tag";
    final s0.k_2 _statement = s0.k_2.k(_sql, 0);
    __db.d();
    final Cursor _cursor = c_2.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = e(_cursor, "id");
      final int _cursorIndexOfTag = e(_cursor, "tag");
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

  // Empty because both columns are plain strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
