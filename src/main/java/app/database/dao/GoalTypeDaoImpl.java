package app.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.goal.GoalType;

import java.util.List;

/**
 * DAO for the GoalType table, whose rows are GoalType values.
 */
public final class GoalTypeDaoImpl extends GoalTypeDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<GoalType> __insertionAdapterOfGoalType;

    public GoalTypeDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGoalType = new EntityInsertionAdapter<GoalType>(__db) {
            @Override
            public String createQuery() {
                // Id is bound as given with no nullif, so a code of 0 is stored as 0. A GoalType
                // whose code already exists replaces that row.
                return "INSERT OR REPLACE INTO `GoalType` (`Id`,`Name`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, GoalType value) {
                stmt.bindLong(1, value.getCode());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
            }
        };
    }

    @Override
    public int countGoalTypes() {
        // COUNT(*) always returns one row, so the 0 fallback is only a guard.
        final String _sql = "SELECT COUNT(*) FROM GoalType";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _result;
            if (_cursor.moveToFirst()) {
                _result = _cursor.getInt(0);
            } else {
                _result = 0;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Every GoalType is inserted in one transaction, so a failure leaves none of them stored. The
     * returned ids follow the order of the input list.
     */
    public List<Long> insertAll(final List<? extends GoalType> goalTypes) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfGoalType.insertAndReturnIdsList(goalTypes);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
