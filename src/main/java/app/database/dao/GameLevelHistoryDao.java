/*
 * Stores and reads GameLevelHistory rows in a Room database. Inserts and updates go through
 * adapters that bind the entity's public fields by position, turning eventDate into text with the
 * shared dateConverter. getLatestByGoal reads back the newest event of a goal, and deleteByGoalId
 * removes every event of one goal through a reusable statement. Each write runs inside its own
 * transaction, after checks that the call is not on the main thread and not inside a suspending
 * transaction.
 */
package app.database.dao;

import android.database.Cursor;

import java.util.Date;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import converter.DateConverter;
import model.goal.GameLevelHistory;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

/**
 * Data access for GameLevelHistory rows: id maps to Id, goalId to GoalId, counterId to CounterId
 * (nullable), gameLevelId to GameLevelId and eventDate to EventDate. Keep the entity's fields and
 * the columns in step when changing either side.
 */
public final class GameLevelHistoryDao extends GameLevelHistoryDaoBase {

    /**
     * Room database that the adapters and statement are built on and that reads and transactions
     * go through.
     */
    public final RoomDatabase database;

    /**
     * Writes rows with INSERT OR REPLACE; insert is its only caller.
     */
    public final EntityInsertionAdapter insertAdapter;

    /**
     * Rewrites all five columns of the row found by Id; update is its only caller.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Reusable statement with one placeholder for the goal id; deleteByGoalId binds it and
     * releases it again.
     */
    public final SharedSQLiteStatement deleteByGoalIdQuery;

    /**
     * Converts eventDate to text when binding and back to Date when reading. One instance serves
     * both directions.
     */
    public final DateConverter dateConverter = new DateConverter();

    public GameLevelHistoryDao(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) keeps an id of 0 from being stored as Id 0. A nonzero id
                // replaces the row that already has that Id.
                return "INSERT OR REPLACE INTO `GameLevelHistory` (`Id`,`GoalId`,`CounterId`,`GameLevelId`,`EventDate`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Passing anything other than a GameLevelHistory fails here with
                // ClassCastException.
                GameLevelHistory gameLevelHistory = ( GameLevelHistory ) entity;
                statement.bindLong(1, gameLevelHistory.id);
                // goalId and gameLevelId are always bound with bindLong, never as NULL.
                statement.bindLong(2, gameLevelHistory.goalId);
                // counterId maps to the CounterId column, the only nullable integer in this table; a
                // null counterId is stored as SQL NULL.
                if (gameLevelHistory.counterId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, gameLevelHistory.counterId);
                }
                statement.bindLong(4, gameLevelHistory.gameLevelId);
                // A null from fromDate goes to bindNull, so bindString is never given null.
                final String _tmp = dateConverter.fromDate(gameLevelHistory.eventDate);
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp);
                }
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // Index 6 repeats id as the WHERE key, so the row is found by the entity's
                // current id. If no row has that id, nothing changes.
                return "UPDATE OR ABORT `GameLevelHistory` SET `Id` = ?,`GoalId` = ?,`CounterId` = ?,`GameLevelId` = ?,`EventDate` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                GameLevelHistory gameLevelHistory = ( GameLevelHistory ) entity;
                // Placeholders 1 to 5 bind exactly as in the insert adapter. The two bind methods
                // must change together.
                statement.bindLong(1, gameLevelHistory.id);
                statement.bindLong(2, gameLevelHistory.goalId);
                if (gameLevelHistory.counterId == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, gameLevelHistory.counterId);
                }
                statement.bindLong(4, gameLevelHistory.gameLevelId);
                final String _tmp = dateConverter.fromDate(gameLevelHistory.eventDate);
                if (_tmp == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, _tmp);
                }
                statement.bindLong(6, gameLevelHistory.id);
            }
        };
        this.deleteByGoalIdQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM GameLevelHistory WHERE GoalId =?";
                return _query;
            }
        };
    }

    /**
     * Rewrites the row whose Id equals the entity's id. The changed-row count from handle is not
     * returned, so a missing row goes unnoticed.
     */
    @Override
    public void update(final Object gameLevelHistory) {
        final GameLevelHistory gameLevelHistoryEntity = ( GameLevelHistory ) gameLevelHistory;
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            this.updateAdapter.handle(gameLevelHistoryEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the goal's history entry with the greatest EventDate, or null if the goal has none.
     * EventDate is compared as stored, so the order follows the text that dateConverter.fromDate
     * produced. With equal EventDate values the query sets no tie-break.
     */
    @Override
    public GameLevelHistory getLatestByGoal(final int goalId) {
        final String _sql = "SELECT * FROM GameLevelHistory WHERE GoalId =? ORDER BY EventDate DESC LIMIT 1";
        // The 1 is the argument count for the pooled query, which the finally block releases after
        // the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, goalId);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfGoalId = CursorUtil.getColumnIndexOrThrow(_cursor, "GoalId");
            final int _cursorIndexOfCounterId = CursorUtil.getColumnIndexOrThrow(_cursor, "CounterId");
            final int _cursorIndexOfGameLevelId = CursorUtil.getColumnIndexOrThrow(_cursor, "GameLevelId");
            final int _cursorIndexOfEventDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EventDate");
            final GameLevelHistory _result;
            if (_cursor.moveToFirst()) {
                final Date _tmpDate;
                final String _tmp;
                // A NULL EventDate reaches toDate as null and is never read with getString.
                if (_cursor.isNull(_cursorIndexOfEventDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfEventDate);
                }
                _tmpDate = dateConverter.toDate(_tmp);
                // Constructor arguments are GoalId, CounterId (null when the column is NULL),
                // GameLevelId and the date; the row's Id is then stored into id.
                _result = new GameLevelHistory(_cursor.getInt(_cursorIndexOfGoalId), _cursor.isNull(_cursorIndexOfCounterId) ? null : _cursor.getInt(_cursorIndexOfCounterId), _cursor.getInt(_cursorIndexOfGameLevelId), _tmpDate);
                _result.id = _cursor.getInt(_cursorIndexOfId);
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
     * Removes every history entry of goalId and returns the number of rows removed, or 0 when the
     * goal had none. The statement is bound before the transaction starts and released in finally,
     * after endTransaction, whether or not executeUpdateDelete throws.
     */
    @Override
    public int deleteByGoalId(final int goalId) {
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteByGoalIdQuery.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, goalId);
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            final int _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
            // release the shared statement so it can be reused
            this.deleteByGoalIdQuery.release(_stmt);
        }
    }

    /**
     * Returns the row id of the written row. The entity's id field is not changed here, so a
     * caller that later passes this entity to update needs the returned value in id, because
     * update finds the row by id.
     */
    public long insert(final Object gameLevelHistory) {
        final GameLevelHistory gameLevelHistoryEntity = ( GameLevelHistory ) gameLevelHistory;
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            long _result = this.insertAdapter.insertAndReturnId(gameLevelHistoryEntity);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }
}
