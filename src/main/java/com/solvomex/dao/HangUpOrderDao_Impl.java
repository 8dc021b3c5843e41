/*
 * Reads and writes HangUpOrderBean rows in the hanguptableBeans SQLite table through Room, and
 * every query that picks out one row does so by tableNumberId. The constructor builds one insert
 * adapter, one delete adapter and two reusable shared statements on the given RoomDatabase. Each
 * public method binds its arguments, runs its SQL and, for writes, wraps the work in a
 * transaction. The orderFoodBeans list has no column type of its own, so HangupOrderConverter
 * turns it into one string on insert and back into a list on each read. Values are bound by index
 * and read by column name, so SQL text, bind indexes and column names must change together.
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

import com.solvomex.activity.bean.HangUpOrderBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HangUpOrderDao_Impl implements HangUpOrderDao {
    // Database every method runs against; each method first calls assertNotSuspendingTransaction
    // on it, which throws if a suspending transaction is active.
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<HangUpOrderBean> __insertionAdapterOfHangUpOrderBean;

    private final EntityDeletionOrUpdateAdapter<HangUpOrderBean> __deletionAdapterOfHangUpOrderBean;

    // Compiled statement handed out by acquire(); each acquire in this class is paired with
    // release() in a finally block so the next call can reuse it.
    private final SharedSQLiteStatement __preparedStmtOfUpdateHangUpSingleTableNumberId;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAllHangUpFoodBean;

    // One converter serves both directions: storeHangUporderBeanToString on insert and
    // getHangUpOrderBeanFromString on read, so whatever format it writes must be one it can read
    // back.
    private final HangupOrderConverter __hangupOrderConverter = new HangupOrderConverter();

    public HangUpOrderDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfHangUpOrderBean = new EntityInsertionAdapter<HangUpOrderBean>(__db) {
            @Override
            public String createQuery() {
                // INSERT OR ABORT, as the plain @Insert declares: a second order for a table that
                // already has one fails instead of overwriting it. The column order here must match
                // bind indexes 1 to 4 below.
                return "INSERT OR ABORT INTO `hanguptableBeans` (`tableNumberId`,`tableName`,`customNumber`,`orderFoodBeans`) VALUES (?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HangUpOrderBean value) {
                // Each nullable string is bound as SQL NULL rather than passed to bindString, in
                // the same column order as the INSERT text.
                if (value.getTableNumberId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTableNumberId());
                }
                if (value.getTableName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTableName());
                }
                if (value.getCustomNumber() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getCustomNumber());
                }
                // The food list is flattened to a single string for the orderFoodBeans column; a
                // null from the converter is stored as NULL.
                final String _tmp = __hangupOrderConverter.storeHangUporderBeanToString(value.getOrderFoodBeans());
                if (_tmp == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, _tmp);
                }
            }
        };
        this.__deletionAdapterOfHangUpOrderBean = new EntityDeletionOrUpdateAdapter<HangUpOrderBean>(__db) {
            @Override
            public String createQuery() {
                // Only tableNumberId is matched, so the other field values of the bean passed in
                // do not affect which row is removed.
                return "DELETE FROM `hanguptableBeans` WHERE `tableNumberId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, HangUpOrderBean value) {
                // A null tableNumberId binds NULL, and `= NULL` is never true in SQL, so such a
                // bean deletes nothing.
                if (value.getTableNumberId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getTableNumberId());
                }
            }
        };
        this.__preparedStmtOfUpdateHangUpSingleTableNumberId = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The SET placeholder comes first in this text, which fixes the bind order used in
                // updateHangUpSingleTableNumberId.
                final String _query = "UPDATE hanguptableBeans SET tableNumberId= ? WHERE tableNumberId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAllHangUpFoodBean = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE  FROM hanguptableBeans";
                return _query;
            }
        };
    }

    @Override
    public void insertHangUpFoodBean(HangUpOrderBean orderFoodBean) {
        __db.assertNotSuspendingTransaction();
        // The insert runs in its own transaction; setTransactionSuccessful is reached only if
        // insert did not throw, so a failure such as the ABORT conflict makes endTransaction roll
        // back instead of commit.
        __db.beginTransaction();
        try {
            __insertionAdapterOfHangUpOrderBean.insert(orderFoodBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteHangUpSingleOrder(HangUpOrderBean orderFoodBean) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle binds the bean's tableNumberId into the DELETE and runs it; no affected-row
            // count reaches the caller.
            __deletionAdapterOfHangUpOrderBean.handle(orderFoodBean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public int updateHangUpSingleTableNumberId(String tableNumberId_pr,
            String tableNumberId_new) {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateHangUpSingleTableNumberId.acquire();
        // Arguments are bound in SQL order, not parameter order: the new id goes to index 1 (SET)
        // and the previous id to index 2 (WHERE). With tableNumberId_pr "T5" and tableNumberId_new
        // "T8", rows holding T5 become T8 and the count returned is 1 for one such row, 0 if none
        // held T5.
        int _argIndex = 1;
        if (tableNumberId_new == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, tableNumberId_new);
        }
        _argIndex = 2;
        // A null previous id binds NULL, which matches no row, so the update changes nothing and
        // returns 0.
        if (tableNumberId_pr == null) {
            _stmt.bindNull(_argIndex);
        } else {
            _stmt.bindString(_argIndex, tableNumberId_pr);
        }
        __db.beginTransaction();
        try {
            // executeUpdateDelete reports how many rows changed; that count is returned only after
            // the transaction is marked successful.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            // Releasing in finally hands the statement back for reuse even when the update throws.
            __preparedStmtOfUpdateHangUpSingleTableNumberId.release(_stmt);
        }
    }

    @Override
    public void deleteAllHangUpFoodBean() {
        __db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllHangUpFoodBean.acquire();
        __db.beginTransaction();
        try {
            // Removes every row, since the SQL has no WHERE clause; the affected row count is
            // discarded.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAllHangUpFoodBean.release(_stmt);
        }
    }

    @Override
    public List<HangUpOrderBean> getAllHangUpFoodBean() {
        final String _sql = "SELECT * FROM hanguptableBeans";
        // Zero bind arguments; the query object is released in the finally block only after the
        // cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The cursor is read directly, without being copied, and with no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Columns are looked up by name once before the loop; a missing column throws rather
            // than yielding -1, so a renamed column breaks every read here.
            final int _cursorIndexOfTableNumberId = CursorUtil.getColumnIndexOrThrow(_cursor, "tableNumberId");
            final int _cursorIndexOfTableName = CursorUtil.getColumnIndexOrThrow(_cursor, "tableName");
            final int _cursorIndexOfCustomNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customNumber");
            final int _cursorIndexOfOrderFoodBeans = CursorUtil.getColumnIndexOrThrow(_cursor, "orderFoodBeans");
            // Sized to the row count; an empty table yields an empty list, never null.
            final List<HangUpOrderBean> _result = new ArrayList<HangUpOrderBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HangUpOrderBean _item;
                _item = new HangUpOrderBean();
                final String _tmpTableNumberId;
                _tmpTableNumberId = _cursor.getString(_cursorIndexOfTableNumberId);
                _item.setTableNumberId(_tmpTableNumberId);
                final String _tmpTableName;
                _tmpTableName = _cursor.getString(_cursorIndexOfTableName);
                _item.setTableName(_tmpTableName);
                final String _tmpCustomNumber;
                _tmpCustomNumber = _cursor.getString(_cursorIndexOfCustomNumber);
                _item.setCustomNumber(_tmpCustomNumber);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfOrderFoodBeans);
                // The stored string is turned back into the food list by the same converter that
                // produced it on insert.
                _item.setOrderFoodBeans(__hangupOrderConverter.getHangUpOrderBeanFromString(_tmp));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<HangUpOrderBean> getTableIdHangUpFoodBean(String tableNumberId) {
        final String _sql = "SELECT * FROM hanguptableBeans where tableNumberId=?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null id binds NULL, and `tableNumberId=NULL` matches no row, so the method returns an
        // empty list.
        if (tableNumberId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, tableNumberId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // This mapping repeats getAllHangUpFoodBean's, so a column change has to be made in
            // both methods.
            final int _cursorIndexOfTableNumberId = CursorUtil.getColumnIndexOrThrow(_cursor, "tableNumberId");
            final int _cursorIndexOfTableName = CursorUtil.getColumnIndexOrThrow(_cursor, "tableName");
            final int _cursorIndexOfCustomNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "customNumber");
            final int _cursorIndexOfOrderFoodBeans = CursorUtil.getColumnIndexOrThrow(_cursor, "orderFoodBeans");
            final List<HangUpOrderBean> _result = new ArrayList<HangUpOrderBean>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final HangUpOrderBean _item;
                _item = new HangUpOrderBean();
                final String _tmpTableNumberId;
                _tmpTableNumberId = _cursor.getString(_cursorIndexOfTableNumberId);
                _item.setTableNumberId(_tmpTableNumberId);
                final String _tmpTableName;
                _tmpTableName = _cursor.getString(_cursorIndexOfTableName);
                _item.setTableName(_tmpTableName);
                final String _tmpCustomNumber;
                _tmpCustomNumber = _cursor.getString(_cursorIndexOfCustomNumber);
                _item.setCustomNumber(_tmpCustomNumber);
                final String _tmp;
                _tmp = _cursor.getString(_cursorIndexOfOrderFoodBeans);
                _item.setOrderFoodBeans(__hangupOrderConverter.getHangUpOrderBeanFromString(_tmp));
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
