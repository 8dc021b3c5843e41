/*
 * Keeps rows of the table foodSelectedBeans in step with FoodSelectedBean objects through Room,
 * with each of the fourteen columns stored and read as a string field of the bean. Writes go
 * through one of three kinds of holder built once in the constructor: an insertion adapter, two
 * adapters that delete or update by DishID, and shared statements reused between calls. Every
 * write runs inside its own database transaction that is committed only when the statement
 * finishes without an exception. Reads bind their arguments into a pooled query, walk a cursor,
 * and fill new beans by column name. Every query matches rows by the DishID column.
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

import com.solvomex.activity.bean.FoodSelectedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements FoodBeanDao against one RoomDatabase; all its methods are synchronous and refuse to
 * run inside a suspending transaction.
 */
@SuppressWarnings("unchecked")
public final class FoodBeanDao_Impl implements FoodBeanDao {
  /**
   * The database shared by every adapter, statement and query below; each transaction begins and
   * ends on it.
   */
  private final RoomDatabase __db;

  /**
   * Builds and binds the INSERT for a whole bean; used only by insertFoodBean.
   */
  private final EntityInsertionAdapter<FoodSelectedBean> __insertionAdapterOfFoodSelectedBean;

  /**
   * Binds only the bean's DishID, so deleteSingleFood removes rows by that key whatever the bean's
   * other fields hold.
   */
  private final EntityDeletionOrUpdateAdapter<FoodSelectedBean> __deletionAdapterOfFoodSelectedBean;

  /**
   * Writes every column of the row found by the bean's own DishID; used only by updateSingleFood.
   */
  private final EntityDeletionOrUpdateAdapter<FoodSelectedBean> __updateAdapterOfFoodSelectedBean;

  /**
   * Each shared statement holds one SQL text that is acquired, bound, run and released within a
   * single method call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFoodBean;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSingleFoodNumber;

  private final SharedSQLiteStatement __preparedStmtOfUpdateSingleFoodDishRequest;

  private final SharedSQLiteStatement __preparedStmtOfUpdateAllFoodsDishRequest;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSingleFoodWithId;

  /**
   * Only stores the database and builds the holders; nothing touches the table until a method is
   * called.
   */
  public FoodBeanDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFoodSelectedBean = new EntityInsertionAdapter<FoodSelectedBean>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE means a row that would break a constraint of the table is skipped without an
        // exception, so insertFoodBean gives no sign that nothing was written.
        return "INSERT OR IGNORE INTO `foodSelectedBeans` (`CookRoomNo`,`DishID`,`lstDishInfo`,`IsComposeDish`,`DishName`,`DishPrice`,`DishQuantity`,`DishUnit`,`GroupDishFlag`,`DishRequest`,`SpecialFlag`,`DishMark`,`CategoryID`,`hangupTableId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FoodSelectedBean value) {
        // Bind positions 1 to 14 follow the column order of the INSERT text, so a new column must
        // be added to both in the same place; a null field is stored as SQL NULL rather than the
        // string "null".
        if (value.CookRoomNo == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.CookRoomNo);
        }
        if (value.DishID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.DishID);
        }
        if (value.lstDishInfo == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.lstDishInfo);
        }
        if (value.IsComposeDish == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.IsComposeDish);
        }
        if (value.DishName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DishName);
        }
        if (value.DishPrice == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DishPrice);
        }
        if (value.DishQuantity == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.DishQuantity);
        }
        if (value.DishUnit == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.DishUnit);
        }
        if (value.GroupDishFlag == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.GroupDishFlag);
        }
        if (value.DishRequest == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.DishRequest);
        }
        if (value.SpecialFlag == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.SpecialFlag);
        }
        if (value.DishMark == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.DishMark);
        }
        if (value.CategoryID == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.CategoryID);
        }
        if (value.hangupTableId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.hangupTableId);
        }
      }
    };
    this.__deletionAdapterOfFoodSelectedBean = new EntityDeletionOrUpdateAdapter<FoodSelectedBean>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `foodSelectedBeans` WHERE `DishID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FoodSelectedBean value) {
        if (value.DishID == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.DishID);
        }
      }
    };
    this.__updateAdapterOfFoodSelectedBean = new EntityDeletionOrUpdateAdapter<FoodSelectedBean>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, so the caller's transaction ends without
        // being marked successful and the change is rolled back.
        return "UPDATE OR ABORT `foodSelectedBeans` SET `CookRoomNo` = ?,`DishID` = ?,`lstDishInfo` = ?,`IsComposeDish` = ?,`DishName` = ?,`DishPrice` = ?,`DishQuantity` = ?,`DishUnit` = ?,`GroupDishFlag` = ?,`DishRequest` = ?,`SpecialFlag` = ?,`DishMark` = ?,`CategoryID` = ?,`hangupTableId` = ? WHERE `DishID` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FoodSelectedBean value) {
        if (value.CookRoomNo == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.CookRoomNo);
        }
        if (value.DishID == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.DishID);
        }
        if (value.lstDishInfo == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.lstDishInfo);
        }
        if (value.IsComposeDish == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.IsComposeDish);
        }
        if (value.DishName == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.DishName);
        }
        if (value.DishPrice == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.DishPrice);
        }
        if (value.DishQuantity == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.DishQuantity);
        }
        if (value.DishUnit == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.DishUnit);
        }
        if (value.GroupDishFlag == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.GroupDishFlag);
        }
        if (value.DishRequest == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.DishRequest);
        }
        if (value.SpecialFlag == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.SpecialFlag);
        }
        if (value.DishMark == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.DishMark);
        }
        if (value.CategoryID == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.CategoryID);
        }
        if (value.hangupTableId == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.hangupTableId);
        }
        // Position 15 is the WHERE argument, so the bean's DishID is bound twice: once as a new
        // value and once to find the row. A bean with DishID "A" and DishQuantity "3" sets every
        // column of row "A", with the quantity becoming 3.
        if (value.DishID == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.DishID);
        }
      }
    };
    this.__preparedStmtOfDeleteAllFoodBean = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of the table is removed.
        final String _query = "DELETE  FROM foodSelectedBeans";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSingleFoodNumber = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The quantity is the first placeholder and DishID the second, which is why
        // updateSingleFoodNumber binds its second argument before its first.
        final String _query = "UPDATE foodSelectedBeans SET DishQuantity= ? WHERE DishID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateSingleFoodDishRequest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE foodSelectedBeans SET DishRequest= ? WHERE DishID = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateAllFoodsDishRequest = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so the same request text is written to every row.
        final String _query = "UPDATE foodSelectedBeans SET DishRequest= ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteSingleFoodWithId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE  FROM foodSelectedBeans WHERE DishID = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertFoodBean(FoodSelectedBean foodBean) {
    // Throws if called from inside a suspending transaction, before any transaction of its own
    // begins.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If this throws, setTransactionSuccessful is skipped and endTransaction rolls the write
      // back.
      __insertionAdapterOfFoodSelectedBean.insert(foodBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteSingleFood(FoodSelectedBean foodBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of deleted rows is dropped; a null DishID matches nothing, because NULL = NULL
      // is never true in SQL.
      __deletionAdapterOfFoodSelectedBean.handle(foodBean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateSingleFood(FoodSelectedBean foodBean) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Number of rows changed: 0 when no row has the bean's DishID, so callers can detect a
      // missing row.
      int _total = __updateAdapterOfFoodSelectedBean.handle(foodBean);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAllFoodBean() {
    __db.assertNotSuspendingTransaction();
    // Acquiring takes the shared statement for this call; it must be handed back in finally or the
    // next call cannot reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFoodBean.acquire();
    __db.beginTransaction();
    try {
      // The count of removed rows is not returned, so callers cannot tell an empty table from a
      // full one.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released only after the transaction ends so the statement stays bound until the commit or
      // rollback is over.
      __preparedStmtOfDeleteAllFoodBean.release(_stmt);
    }
  }

  /**
   * Sets DishQuantity of rows whose DishID matches and returns how many changed: 0 when none match
   * or when DishID is null.
   */
  @Override
  public int updateSingleFoodNumber(String DishID, String dishQuantity) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSingleFoodNumber.acquire();
    int _argIndex = 1;
    if (dishQuantity == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dishQuantity);
    }
    // Position 2 is the WHERE argument, so DishID goes here although it is the method's first
    // parameter.
    _argIndex = 2;
    if (DishID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, DishID);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSingleFoodNumber.release(_stmt);
    }
  }

  /**
   * Same flow as updateSingleFoodNumber but writes DishRequest; binding is done before the
   * transaction starts, so only the execute step is inside it.
   */
  @Override
  public int updateSingleFoodDishRequest(String DishID, String dishRequest) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSingleFoodDishRequest.acquire();
    int _argIndex = 1;
    if (dishRequest == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dishRequest);
    }
    _argIndex = 2;
    if (DishID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, DishID);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSingleFoodDishRequest.release(_stmt);
    }
  }

  /**
   * Returns the number of rows in the table at the time of the update, for example 5 when five
   * dishes are stored, since every row matches.
   */
  @Override
  public int updateAllFoodsDishRequest(String dishRequest) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllFoodsDishRequest.acquire();
    int _argIndex = 1;
    if (dishRequest == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dishRequest);
    }
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateAllFoodsDishRequest.release(_stmt);
    }
  }

  /**
   * Deletes by id through a shared statement instead of a bean, and discards the number of rows
   * removed.
   */
  @Override
  public void deleteSingleFoodWithId(String DishID) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSingleFoodWithId.acquire();
    int _argIndex = 1;
    if (DishID == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, DishID);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteSingleFoodWithId.release(_stmt);
    }
  }

  /**
   * Returns every stored row as a new list; an empty table gives an empty list, never null.
   */
  @Override
  public List<FoodSelectedBean> getAllFoodBean() {
    final String _sql = "SELECT * FROM foodSelectedBeans";
    // The 0 says the query has no placeholders; the pooled query object is handed back in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The read runs outside any explicit transaction.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once per call, so the column order of SELECT * does not
      // matter; a renamed or missing column throws here before any row is read.
      final int _cursorIndexOfCookRoomNo = CursorUtil.getColumnIndexOrThrow(_cursor, "CookRoomNo");
      final int _cursorIndexOfDishID = CursorUtil.getColumnIndexOrThrow(_cursor, "DishID");
      final int _cursorIndexOfLstDishInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "lstDishInfo");
      final int _cursorIndexOfIsComposeDish = CursorUtil.getColumnIndexOrThrow(_cursor, "IsComposeDish");
      final int _cursorIndexOfDishName = CursorUtil.getColumnIndexOrThrow(_cursor, "DishName");
      final int _cursorIndexOfDishPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "DishPrice");
      final int _cursorIndexOfDishQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "DishQuantity");
      final int _cursorIndexOfDishUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "DishUnit");
      final int _cursorIndexOfGroupDishFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupDishFlag");
      final int _cursorIndexOfDishRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "DishRequest");
      final int _cursorIndexOfSpecialFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "SpecialFlag");
      final int _cursorIndexOfDishMark = CursorUtil.getColumnIndexOrThrow(_cursor, "DishMark");
      final int _cursorIndexOfCategoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryID");
      final int _cursorIndexOfHangupTableId = CursorUtil.getColumnIndexOrThrow(_cursor, "hangupTableId");
      // Sized to the row count so the list does not grow while rows are added.
      final List<FoodSelectedBean> _result = new ArrayList<FoodSelectedBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FoodSelectedBean _item;
        _item = new FoodSelectedBean();
        // getString gives null for a NULL column, so each bean field mirrors the stored value,
        // null included.
        _item.CookRoomNo = _cursor.getString(_cursorIndexOfCookRoomNo);
        _item.DishID = _cursor.getString(_cursorIndexOfDishID);
        _item.lstDishInfo = _cursor.getString(_cursorIndexOfLstDishInfo);
        _item.IsComposeDish = _cursor.getString(_cursorIndexOfIsComposeDish);
        _item.DishName = _cursor.getString(_cursorIndexOfDishName);
        _item.DishPrice = _cursor.getString(_cursorIndexOfDishPrice);
        _item.DishQuantity = _cursor.getString(_cursorIndexOfDishQuantity);
        _item.DishUnit = _cursor.getString(_cursorIndexOfDishUnit);
        _item.GroupDishFlag = _cursor.getString(_cursorIndexOfGroupDishFlag);
        _item.DishRequest = _cursor.getString(_cursorIndexOfDishRequest);
        _item.SpecialFlag = _cursor.getString(_cursorIndexOfSpecialFlag);
        _item.DishMark = _cursor.getString(_cursorIndexOfDishMark);
        _item.CategoryID = _cursor.getString(_cursorIndexOfCategoryID);
        _item.hangupTableId = _cursor.getString(_cursorIndexOfHangupTableId);
        _result.add(_item);
      }
      // The cursor is closed in finally even after this return, and the query is released after
      // it.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns null both when no row has this DishID and when the row's DishQuantity is NULL, so
   * callers cannot tell those apart.
   */
  @Override
  public String getSingleFoodNumber(String DishID) {
    final String _sql = "SELECT DishQuantity FROM foodSelectedBeans WHERE DishID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (DishID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DishID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // Only the first matching row is read; column 0 is DishQuantity, the only column selected.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds a bean from the first row with this DishID, or returns null when there is none or when
   * DishID is null.
   */
  @Override
  public FoodSelectedBean getFood(String DishID) {
    final String _sql = "SELECT * FROM foodSelectedBeans WHERE DishID = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (DishID == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, DishID);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCookRoomNo = CursorUtil.getColumnIndexOrThrow(_cursor, "CookRoomNo");
      final int _cursorIndexOfDishID = CursorUtil.getColumnIndexOrThrow(_cursor, "DishID");
      final int _cursorIndexOfLstDishInfo = CursorUtil.getColumnIndexOrThrow(_cursor, "lstDishInfo");
      final int _cursorIndexOfIsComposeDish = CursorUtil.getColumnIndexOrThrow(_cursor, "IsComposeDish");
      final int _cursorIndexOfDishName = CursorUtil.getColumnIndexOrThrow(_cursor, "DishName");
      final int _cursorIndexOfDishPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "DishPrice");
      final int _cursorIndexOfDishQuantity = CursorUtil.getColumnIndexOrThrow(_cursor, "DishQuantity");
      final int _cursorIndexOfDishUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "DishUnit");
      final int _cursorIndexOfGroupDishFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "GroupDishFlag");
      final int _cursorIndexOfDishRequest = CursorUtil.getColumnIndexOrThrow(_cursor, "DishRequest");
      final int _cursorIndexOfSpecialFlag = CursorUtil.getColumnIndexOrThrow(_cursor, "SpecialFlag");
      final int _cursorIndexOfDishMark = CursorUtil.getColumnIndexOrThrow(_cursor, "DishMark");
      final int _cursorIndexOfCategoryID = CursorUtil.getColumnIndexOrThrow(_cursor, "CategoryID");
      final int _cursorIndexOfHangupTableId = CursorUtil.getColumnIndexOrThrow(_cursor, "hangupTableId");
      final FoodSelectedBean _result;
      // If several rows share the DishID, only the first one the cursor returns is used and the
      // rest are ignored.
      if(_cursor.moveToFirst()) {
        _result = new FoodSelectedBean();
        _result.CookRoomNo = _cursor.getString(_cursorIndexOfCookRoomNo);
        _result.DishID = _cursor.getString(_cursorIndexOfDishID);
        _result.lstDishInfo = _cursor.getString(_cursorIndexOfLstDishInfo);
        _result.IsComposeDish = _cursor.getString(_cursorIndexOfIsComposeDish);
        _result.DishName = _cursor.getString(_cursorIndexOfDishName);
        _result.DishPrice = _cursor.getString(_cursorIndexOfDishPrice);
        _result.DishQuantity = _cursor.getString(_cursorIndexOfDishQuantity);
        _result.DishUnit = _cursor.getString(_cursorIndexOfDishUnit);
        _result.GroupDishFlag = _cursor.getString(_cursorIndexOfGroupDishFlag);
        _result.DishRequest = _cursor.getString(_cursorIndexOfDishRequest);
        _result.SpecialFlag = _cursor.getString(_cursorIndexOfSpecialFlag);
        _result.DishMark = _cursor.getString(_cursorIndexOfDishMark);
        _result.CategoryID = _cursor.getString(_cursorIndexOfCategoryID);
        _result.hangupTableId = _cursor.getString(_cursorIndexOfHangupTableId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
