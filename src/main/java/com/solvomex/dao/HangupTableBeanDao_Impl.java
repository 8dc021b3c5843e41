/*
 * Reads and writes TableBean rows in the tableBeans SQLite table through Room. The constructor
 * prepares an insert adapter, a delete adapter matched on TableNo and one shared DELETE-all
 * statement against the given RoomDatabase. Each write method wraps its work in a transaction, and
 * the read maps cursor columns back onto a new TableBean by name. All six columns are plain
 * strings with no converter, and TableStatus is read and written through the public field rather
 * than an accessor.
 */
package com.solvomex.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.solvomex.activity.bean.TableBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HangupTableBeanDao_Impl implements HangupTableBeanDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<TableBean> __insertionAdapterOfTableBean;

    private final EntityDeletionOrUpdateAdapter<TableBean> __deletionAdapterOfTableBean;

    // Reused across calls: deleteAllHangupTable acquires it and releases it in a finally block.
    private final SharedSQLiteStatement __preparedStmtOfDeleteAllHangupTable;

    public HangupTableBeanDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfTableBean = new EntityInsertionAdapter<TableBean>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row that conflicts with an existing one replaces it
                // instead of failing, unlike the ABORT insert used for hanguptableBeans.
                return "INSERT OR REPLACE INTO `tableBeans` (`AccountNo`,`Barbecue`,`Floor`,`TableName`,`TableNo`,`TableStatus`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TableBean value) {
                // Each of the six values is bound as NULL when null, in the column order of the
                // INSERT text above.
                if (value.getAccountNo() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getAccountNo());
                }
                if (value.getBarbecue() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBarbecue());
                }
                if (value.getFloor() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getFloor());
                }
                if (value.getTableName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getTableName());
                }
                if (value.getTableNo() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTableNo());
                }
                // TableStatus is bound from the field directly; it follows the same null-to-NULL
                // rule as the getters above.
                if (value.TableStatus == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.TableStatus);
                }
            }
        };
        this.__deletionAdapterOfTableBean = new EntityDeletionOrUpdateAdapter<TableBean>(__db) {
            @Override
            public String createQuery() {
                // Rows are matched on TableNo only; a null TableNo binds NULL, which matches no
                // row.
                return "DELETE FROM `tableBeans` WHERE `TableNo` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, TableBean value) {
                if (value.getTableNo() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTableNo());
                }
            }
        };
        this.__preparedStmtOfDeleteAllHangupTable = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE  FROM tableBeans";
                return _query;
            }
        };
    }

    @Override
    public void insertHangupTable(TableBean tableBean) {
        __db.assertNotSuspendingTransaction();
        // setTransactionSuccessful runs only if the insert did not throw; otherwise endTransaction
        // in finally rolls the insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfTableBean.insert(tableBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteSingleHangupTableBean(TableBean tableBean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the bean's TableNo into the DELETE and runs it; other fields are
            // ignored.
            __deletionAdapterOfTableBean.handle(tableBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAllHangupTable() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllHangupTable.acquire();
        __db.beginTransaction();
        try {
            // Clears every row of tableBeans; the affected row count is ignored.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Released in finally so the statement is returned for reuse even when the delete
            // throws.
            __preparedStmtOfDeleteAllHangupTable.release(_stmt);
        }
    }

    @Override
    public List<TableBean> getAllHangupTable() {
        final String _sql = "SELECT * FROM tableBeans";
        // Zero bind arguments; released in the finally block after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are resolved by name once; a missing column throws, so a schema rename must
            // be mirrored in these names.
            final int _cursorIndexOfAccountNo = CursorUtil.getColumnIndexOrThrow(_cursor, "AccountNo");
            final int _cursorIndexOfBarbecue = CursorUtil.getColumnIndexOrThrow(_cursor, "Barbecue");
            final int _cursorIndexOfFloor = CursorUtil.getColumnIndexOrThrow(_cursor, "Floor");
            final int _cursorIndexOfTableName = CursorUtil.getColumnIndexOrThrow(_cursor, "TableName");
            final int _cursorIndexOfTableNo = CursorUtil.getColumnIndexOrThrow(_cursor, "TableNo");
            final int _cursorIndexOfTableStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "TableStatus");
            // Sized to the row count; an empty table returns an empty list.
            final List<TableBean> _result = new ArrayList<TableBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final TableBean _item;
                _item = new TableBean();
                final String _tmpAccountNo;
                _tmpAccountNo = _cursor.getString(_cursorIndexOfAccountNo);
                _item.setAccountNo(_tmpAccountNo);
                final String _tmpBarbecue;
                _tmpBarbecue = _cursor.getString(_cursorIndexOfBarbecue);
                _item.setBarbecue(_tmpBarbecue);
                final String _tmpFloor;
                _tmpFloor = _cursor.getString(_cursorIndexOfFloor);
                _item.setFloor(_tmpFloor);
                final String _tmpTableName;
                _tmpTableName = _cursor.getString(_cursorIndexOfTableName);
                _item.setTableName(_tmpTableName);
                final String _tmpTableNo;
                _tmpTableNo = _cursor.getString(_cursorIndexOfTableNo);
                _item.setTableNo(_tmpTableNo);
                final String _tmpTableStatus;
                _tmpTableStatus = _cursor.getString(_cursorIndexOfTableStatus);
                // TableStatus is assigned to the public field, matching how the insert adapter
                // reads it.
                _item.TableStatus = _tmpTableStatus;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query object is released, on both normal return and
            // exception.
            _cursor.close();
            _statement.release();
        }
    }
}
