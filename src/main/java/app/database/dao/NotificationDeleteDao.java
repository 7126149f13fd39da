/*
 * Removes every Notification row that belongs to a goal, found by GoalId. deleteByGoalId takes a
 * reusable compiled statement from Room, binds the id, runs the delete inside a transaction and
 * hands the statement back afterward.
 */
package app.database.dao;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import converter.DateConverter;


public final class NotificationDeleteDao extends NotificationDao {
    private final DateConverter converters = new DateConverter();

    private final RoomDatabase __db;

    private final SharedSQLiteStatement deleteStatement;

    public NotificationDeleteDao(final RoomDatabase __db) {
        this.__db = __db;
        this.deleteStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Notification WHERE GoalId =?";
                return _query;
            }
        };
    }

    @Override
    public int deleteByGoalId(final int goalId) {
        __db.assertNotSuspendingTransaction();
        // The compiled statement is reused across calls, and release in finally returns it whether
        // or not the delete succeeds.
        final SupportSQLiteStatement _stmt = deleteStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, goalId);
        __db.beginTransaction();
        try {
            // The result is the number of rows deleted, 0 when the goal has no notifications.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            deleteStatement.release(_stmt);
        }
    }
}
