/*
 * Stores NotificationType values in the NotificationType table and counts them. insertAll writes
 * the whole list through one insertion adapter inside one transaction, and countNotificationTypes
 * reads the current row count.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import model.goal.NotificationType;

import java.util.List;

/**
 * DAO for the NotificationType table, whose rows are NotificationType values.
 */
public final class NotificationTypeDaoImpl extends NotificationTypeDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter<NotificationType> __insertionAdapterOfNotificationType;

    public NotificationTypeDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfNotificationType = new EntityInsertionAdapter<NotificationType>(__db) {
            @Override
            public String createQuery() {
                // Id is bound from getCode as given, so a code of 0 stays 0. A NotificationType whose code
                // already exists replaces the stored row instead of failing.
                return "INSERT OR REPLACE INTO `NotificationType` (`Id`,`Name`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, NotificationType value) {
                // getCode becomes Id and getName becomes Name, with NULL bound when the name is
                // null.
                stmt.bindLong(1, value.getCode());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
            }
        };
    }

    /**
     * COUNT(*) always yields one row, so the result is the table's row count, 0 when it is empty.
     * A count below the number of known types shows the table still needs filling.
     */
    @Override
    public int countNotificationTypes() {
        final String _sql = "SELECT COUNT(*) FROM NotificationType";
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
     * All rows are inserted in one transaction, so if any insert throws, endTransaction rolls back
     * the whole batch. The returned ids follow the order of notificationTypes.
     */
    public List<Long> insertAll(final List<? extends NotificationType> notificationTypes) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            List<Long> _result = __insertionAdapterOfNotificationType.insertAndReturnIdsList(notificationTypes);
            // Skipped when an insert throws, so only a batch that completed in full is committed.
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }
}
