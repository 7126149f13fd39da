/*
 * Maps Goal objects to rows of the Goal table and back through Room, using a RoomDatabase handed
 * in by the caller. The constructor builds three adapters, one each for insert, delete and update,
 * and each pairs a SQL string with a bind method that fills its placeholders from a Goal's fields.
 * insert, delete and update run their adapter inside a transaction. The query methods each bind
 * their arguments, read a cursor and rebuild Goal objects column by column, so the column-to-field
 * mapping is written once per reader and must stay in step with the bind methods. observeGoalCount
 * is the only reader that returns LiveData and re-runs its query on change.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import converter.DateConverter;

import model.goal.Goal;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every public method that writes or blocking-reads goes through __db, and each returns or
 * releases its pooled statement and cursor before it returns.
 */
public final class GoalDaoImpl extends GoalDao {
    /**
     * One converter instance serves every bind and every read. Dates are written with bindString
     * and read with getString, so CreationDate and LastMilestoneNotificationDate hold the
     * converter's text form, not numbers.
     */
    private final DateConverter __dateConverter = new DateConverter();

    /**
     * The database every statement, cursor and transaction in this class runs against; it is fixed
     * at construction.
     */
    private final RoomDatabase __db;

    /**
     * Used only by insert; its query and bind define the column order that every reader reverses.
     */
    private final EntityInsertionAdapter<Goal> __insertionAdapterOfGoal;

    /**
     * Used only by delete; it binds nothing but the id.
     */
    private final EntityDeletionOrUpdateAdapter<Goal> __deletionAdapterOfGoal;

    /**
     * Used only by update; it rewrites all thirteen columns of the row whose Id matches.
     */
    private final EntityDeletionOrUpdateAdapter<Goal> __updateAdapterOfGoal;

    /**
     * Builds the adapters once so each write reuses the same SQL text and bind logic instead of
     * rebuilding them per call.
     */
    public GoalDaoImpl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfGoal = new EntityInsertionAdapter<Goal>(__db) {
            @Override
            public String createQuery() {
                // nullif binds an id of 0 as NULL, so a Goal whose id is 0 is never stored
                // with Id 0. OR REPLACE means a row that conflicts, such as one with the same Id,
                // is deleted and replaced instead of failing the insert.
                return "INSERT OR REPLACE INTO `Goal` (`Id`,`CurrentCounterId`,`RecordCounterId`,`GoalTypeId`,`Title`,`Description`,`CreationDate`,`Favorite`,`Archived`,`Order`,`Paused`,`LastMilestoneNotificationDate`,`Stopped`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Goal value) {
                // Bind positions follow the column list in the query above, so reordering one
                // needs the other changed too. Every reader in this class undoes this mapping.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.currentCounterId);
                stmt.bindLong(3, value.recordCounterId);
                stmt.bindLong(4, value.type);
                if (value.title == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.title);
                }
                if (value.description == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.description);
                }
                // startDate is stored in the CreationDate column. Whenever the converter returns
                // null, NULL is bound rather than a string.
                final String _tmp = __dateConverter.fromDate(value.startDate);
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                // Booleans are stored as 1 or 0. The readers treat any nonzero value as true, so a
                // stored 1 round-trips to true and 0 to false.
                final int _tmp_1 = value.favorite ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
                final int _tmp_2 = value.archived ? 1 : 0;
                stmt.bindLong(9, _tmp_2);
                // rank is stored in the column named Order, which the SQL text always backquotes
                // because ORDER is an SQL keyword.
                stmt.bindLong(10, value.rank);
                final int _tmp_3 = value.paused ? 1 : 0;
                stmt.bindLong(11, _tmp_3);
                // A NULL stored here is what getGoalsWithoutNotification filters on, so a Goal
                // saved with a null lastMilestoneNotificationDate, or one the converter maps to
                // null, is picked up by that query.
                final String _tmp_4 = __dateConverter.fromDate(value.lastMilestoneNotificationDate);
                if (_tmp_4 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_4);
                }
                final int _tmp_5 = value.stopped ? 1 : 0;
                stmt.bindLong(13, _tmp_5);
            }
        };
        this.__deletionAdapterOfGoal = new EntityDeletionOrUpdateAdapter<Goal>(__db) {
            @Override
            public String createQuery() {
                // The row is matched on Id alone, taken from id, and every other field of
                // the Goal is ignored. An id with no row deletes nothing.
                return "DELETE FROM `Goal` WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Goal value) {
                stmt.bindLong(1, value.id);
            }
        };
        this.__updateAdapterOfGoal = new EntityDeletionOrUpdateAdapter<Goal>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint violation end the statement with an exception
                // instead of replacing rows. The surrounding transaction in update is then rolled
                // back.
                return "UPDATE OR ABORT `Goal` SET `Id` = ?,`CurrentCounterId` = ?,`RecordCounterId` = ?,`GoalTypeId` = ?,`Title` = ?,`Description` = ?,`CreationDate` = ?,`Favorite` = ?,`Archived` = ?,`Order` = ?,`Paused` = ?,`LastMilestoneNotificationDate` = ?,`Stopped` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Goal value) {
                // Positions 1 to 13 match those in the insert bind, so a column added or moved
                // must be changed in both bind methods and in every reader.
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.currentCounterId);
                stmt.bindLong(3, value.recordCounterId);
                stmt.bindLong(4, value.type);
                if (value.title == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.title);
                }
                if (value.description == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.description);
                }
                final String _tmp = __dateConverter.fromDate(value.startDate);
                if (_tmp == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, _tmp);
                }
                final int _tmp_1 = value.favorite ? 1 : 0;
                stmt.bindLong(8, _tmp_1);
                final int _tmp_2 = value.archived ? 1 : 0;
                stmt.bindLong(9, _tmp_2);
                stmt.bindLong(10, value.rank);
                final int _tmp_3 = value.paused ? 1 : 0;
                stmt.bindLong(11, _tmp_3);
                final String _tmp_4 = __dateConverter.fromDate(value.lastMilestoneNotificationDate);
                if (_tmp_4 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, _tmp_4);
                }
                final int _tmp_5 = value.stopped ? 1 : 0;
                stmt.bindLong(13, _tmp_5);
                // The WHERE key comes from id, the same value that position 1 writes to Id,
                // so an update never moves a row to a new key. If no row has that Id, nothing
                // changes.
                stmt.bindLong(14, value.id);
            }
        };
    }

    /**
     * item is cast to Goal, so any other type throws ClassCastException before the database is
     * touched. The row count from handle is dropped, so a caller cannot tell whether any row
     * matched.
     */
    @Override
    public void update(final Object item) {
        // Room's guard against running this blocking call from inside a suspending transaction; it
        // throws before any transaction is opened.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfGoal.handle((Goal) item);
            // Reached only when handle returned normally; if handle throws, endTransaction runs
            // without this mark and the change is rolled back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The statement is acquired once and kept for the LiveData's life, because the Callable
     * re-runs the same query on each change of the Goal table.
     */
    @Override
    public LiveData<Integer> observeGoalCount() {
        final String _sql = "SELECT COUNT(*) FROM Goal";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The invalidation tracker watches the Goal table and runs the Callable again after any
        // insert, update or delete on it, posting the new count to observers. The false argument
        // means the query is not wrapped in a transaction.
        return __db.getInvalidationTracker().createLiveData(new String[]{"Goal"}, false, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final Integer _result;
                    // COUNT(*) with no GROUP BY returns exactly one row, so the result is the row
                    // count, 0 for an empty table; the null branches cover only a cursor with no
                    // row or a NULL value.
                    if (_cursor.moveToFirst()) {
                        final Integer _tmp;
                        if (_cursor.isNull(0)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getInt(0);
                        }
                        _result = _tmp;
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement cannot be released after each run since the query repeats, so it goes
            // back to Room's pool only when this Callable object is finalized.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns the first goal in the shared ordering, or null when the table is empty. getTopGoalId
     * uses the same ordering, so the two agree on which goal comes first.
     */
    @Override
    public Goal getTopGoal() {
        // Favorites (1) sort before others (0), then lower Order first, then lower Id breaks ties.
        // Example: A (Favorite 0, Order 1, Id 3), B (Favorite 1, Order 5, Id 7), C (Favorite 1,
        // Order 5, Id 2) sort as C, B, A, so C is returned.
        final String _sql = "SELECT * FROM Goal ORDER BY Favorite DESC, `Order` ASC, Id ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Checked before the query so a blocking read is never started inside a suspending
        // transaction.
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are looked up by name, not position, so SELECT * column order does not
            // matter, but a renamed or missing column throws here before any row is read.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCurrentCounterId = CursorUtil.getColumnIndexOrThrow(_cursor, "CurrentCounterId");
            final int _cursorIndexOfRecordCounterId = CursorUtil.getColumnIndexOrThrow(_cursor, "RecordCounterId");
            final int _cursorIndexOfGoalTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "GoalTypeId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreationDate");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "Favorite");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
            final int _cursorIndexOfPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "Paused");
            final int _cursorIndexOfLastMilestoneNotificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastMilestoneNotificationDate");
            final int _cursorIndexOfStopped = CursorUtil.getColumnIndexOrThrow(_cursor, "Stopped");
            final Goal _result;
            // moveToFirst is false only when no row matched, which here means the Goal table is
            // empty.
            if (_cursor.moveToFirst()) {
                final int _tmpCurrentCounterId;
                _tmpCurrentCounterId = _cursor.getInt(_cursorIndexOfCurrentCounterId);
                final int _tmpRecordCounterId;
                _tmpRecordCounterId = _cursor.getInt(_cursorIndexOfRecordCounterId);
                final int _tmpGoalTypeId;
                _tmpGoalTypeId = _cursor.getInt(_cursorIndexOfGoalTypeId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    // The Title column feeds the title argument of the constructor, matching bind
                    // position 5.
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCreationDate);
                }
                final Date _tmpStartDate;
                _tmpStartDate = __dateConverter.toDate(_tmp);
                final int _tmpRank;
                _tmpRank = _cursor.getInt(_cursorIndexOfOrder);
                // The constructor takes type, currentCounterId, recordCounterId, title, start date and rank. All
                // other fields are assigned afterwards.
                _result = new Goal(_tmpGoalTypeId,_tmpCurrentCounterId,_tmpRecordCounterId,_tmpTitle,_tmpStartDate,_tmpRank);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.id = _tmpId;
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    // The Description column becomes the description, matching bind position 6.
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                _result.description = _tmpDescription;
                final boolean _tmpFavorite;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                // Any nonzero stored value counts as true, the reverse of the 1 or 0 written by
                // the bind methods.
                _tmpFavorite = _tmp_1 != 0;
                _result.favorite = _tmpFavorite;
                final boolean _tmpArchived;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
                _tmpArchived = _tmp_2 != 0;
                _result.archived = _tmpArchived;
                final boolean _tmpPaused;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfPaused);
                _tmpPaused = _tmp_3 != 0;
                _result.paused = _tmpPaused;
                final Date _tmpLastMilestoneNotificationDate;
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfLastMilestoneNotificationDate)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfLastMilestoneNotificationDate);
                }
                // The text is handed to the converter even when it is null, so what
                // lastMilestoneNotificationDate becomes for a NULL column is whatever toDate
                // returns for null.
                _tmpLastMilestoneNotificationDate = __dateConverter.toDate(_tmp_4);
                _result.lastMilestoneNotificationDate = _tmpLastMilestoneNotificationDate;
                final boolean _tmpStopped;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfStopped);
                _tmpStopped = _tmp_5 != 0;
                _result.stopped = _tmpStopped;
            } else {
                // An empty result gives null, not an exception, so callers must check for null.
                _result = null;
            }
            return _result;
        } finally {
            // Runs on success and on failure alike; the cursor is closed before the statement is
            // returned to the pool.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the goal whose Id equals goalId, or null when there is none. Rows are decoded the
     * same way as in getTopGoal.
     */
    @Override
    public Goal getGoalById(final int goalId) {
        final String _sql = "SELECT * FROM Goal WHERE Id =?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // Placeholders are numbered from 1, so goalId fills the single ? in the WHERE clause.
        _statement.bindLong(_argIndex, goalId);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCurrentCounterId = CursorUtil.getColumnIndexOrThrow(_cursor, "CurrentCounterId");
            final int _cursorIndexOfRecordCounterId = CursorUtil.getColumnIndexOrThrow(_cursor, "RecordCounterId");
            final int _cursorIndexOfGoalTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "GoalTypeId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreationDate");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "Favorite");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
            final int _cursorIndexOfPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "Paused");
            final int _cursorIndexOfLastMilestoneNotificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastMilestoneNotificationDate");
            final int _cursorIndexOfStopped = CursorUtil.getColumnIndexOrThrow(_cursor, "Stopped");
            final Goal _result;
            // The query reads only the first row, so if more than one row matched, only the first
            // is returned.
            if (_cursor.moveToFirst()) {
                final int _tmpCurrentCounterId;
                _tmpCurrentCounterId = _cursor.getInt(_cursorIndexOfCurrentCounterId);
                final int _tmpRecordCounterId;
                _tmpRecordCounterId = _cursor.getInt(_cursorIndexOfRecordCounterId);
                final int _tmpGoalTypeId;
                _tmpGoalTypeId = _cursor.getInt(_cursorIndexOfGoalTypeId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCreationDate);
                }
                final Date _tmpStartDate;
                _tmpStartDate = __dateConverter.toDate(_tmp);
                final int _tmpRank;
                _tmpRank = _cursor.getInt(_cursorIndexOfOrder);
                _result = new Goal(_tmpGoalTypeId,_tmpCurrentCounterId,_tmpRecordCounterId,_tmpTitle,_tmpStartDate,_tmpRank);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _result.id = _tmpId;
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                _result.description = _tmpDescription;
                final boolean _tmpFavorite;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp_1 != 0;
                _result.favorite = _tmpFavorite;
                final boolean _tmpArchived;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
                _tmpArchived = _tmp_2 != 0;
                _result.archived = _tmpArchived;
                final boolean _tmpPaused;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfPaused);
                _tmpPaused = _tmp_3 != 0;
                _result.paused = _tmpPaused;
                final Date _tmpLastMilestoneNotificationDate;
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfLastMilestoneNotificationDate)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfLastMilestoneNotificationDate);
                }
                _tmpLastMilestoneNotificationDate = __dateConverter.toDate(_tmp_4);
                _result.lastMilestoneNotificationDate = _tmpLastMilestoneNotificationDate;
                final boolean _tmpStopped;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfStopped);
                _tmpStopped = _tmp_5 != 0;
                _result.stopped = _tmpStopped;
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
     * Only the Id column is read, with the same ordering as getTopGoal. For the example of A, B
     * and C it returns 2, and it returns null when the table is empty.
     */
    @Override
    public Integer getTopGoalId() {
        final String _sql = "SELECT Id FROM Goal ORDER BY Favorite DESC, `Order` ASC, Id ASC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
                // Checked before getInt, so a NULL Id comes back as null rather than as a number.
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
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
     * Returns every goal whose LastMilestoneNotificationDate is NULL, favorites first and then by
     * Order. Unlike the Id lookups, there is no Id tiebreak, so rows with equal Favorite and Order
     * come back in an order the query does not fix. No match gives an empty list, not null.
     */
    @Override
    public List<Goal> getGoalsWithoutNotification() {
        final String _sql = "SELECT * FROM Goal WHERE LastMilestoneNotificationDate IS NULL ORDER BY Favorite DESC, `Order` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCurrentCounterId = CursorUtil.getColumnIndexOrThrow(_cursor, "CurrentCounterId");
            final int _cursorIndexOfRecordCounterId = CursorUtil.getColumnIndexOrThrow(_cursor, "RecordCounterId");
            final int _cursorIndexOfGoalTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "GoalTypeId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreationDate");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "Favorite");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
            final int _cursorIndexOfPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "Paused");
            final int _cursorIndexOfLastMilestoneNotificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastMilestoneNotificationDate");
            final int _cursorIndexOfStopped = CursorUtil.getColumnIndexOrThrow(_cursor, "Stopped");
            // The list is sized to the row count up front, so adding every row never grows it.
            final List<Goal> _result = new ArrayList<Goal>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext visits each row once and the
            // loop body never runs on an empty result.
            while(_cursor.moveToNext()) {
                final Goal _item;
                final int _tmpCurrentCounterId;
                _tmpCurrentCounterId = _cursor.getInt(_cursorIndexOfCurrentCounterId);
                final int _tmpRecordCounterId;
                _tmpRecordCounterId = _cursor.getInt(_cursorIndexOfRecordCounterId);
                final int _tmpGoalTypeId;
                _tmpGoalTypeId = _cursor.getInt(_cursorIndexOfGoalTypeId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCreationDate);
                }
                final Date _tmpStartDate;
                _tmpStartDate = __dateConverter.toDate(_tmp);
                final int _tmpRank;
                _tmpRank = _cursor.getInt(_cursorIndexOfOrder);
                _item = new Goal(_tmpGoalTypeId,_tmpCurrentCounterId,_tmpRecordCounterId,_tmpTitle,_tmpStartDate,_tmpRank);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.description = _tmpDescription;
                final boolean _tmpFavorite;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp_1 != 0;
                _item.favorite = _tmpFavorite;
                final boolean _tmpArchived;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
                _tmpArchived = _tmp_2 != 0;
                _item.archived = _tmpArchived;
                final boolean _tmpPaused;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfPaused);
                _tmpPaused = _tmp_3 != 0;
                _item.paused = _tmpPaused;
                final Date _tmpLastMilestoneNotificationDate;
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfLastMilestoneNotificationDate)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfLastMilestoneNotificationDate);
                }
                _tmpLastMilestoneNotificationDate = __dateConverter.toDate(_tmp_4);
                _item.lastMilestoneNotificationDate = _tmpLastMilestoneNotificationDate;
                final boolean _tmpStopped;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfStopped);
                _tmpStopped = _tmp_5 != 0;
                _item.stopped = _tmpStopped;
                // Items are appended in cursor order, so the list keeps the ORDER BY of the query.
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Archived is not part of the filter, so an archived goal that is neither paused nor stopped
     * is still returned. The ordering and empty-list behaviour match getGoalsWithoutNotification.
     */
    @Override
    public List<Goal> getActiveGoals() {
        // Only goals that are neither paused nor stopped are returned.
        final String _sql = "SELECT * FROM Goal WHERE Paused == 0 AND Stopped == 0 ORDER BY Favorite DESC, `Order` ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfCurrentCounterId = CursorUtil.getColumnIndexOrThrow(_cursor, "CurrentCounterId");
            final int _cursorIndexOfRecordCounterId = CursorUtil.getColumnIndexOrThrow(_cursor, "RecordCounterId");
            final int _cursorIndexOfGoalTypeId = CursorUtil.getColumnIndexOrThrow(_cursor, "GoalTypeId");
            final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "Title");
            final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "Description");
            final int _cursorIndexOfCreationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "CreationDate");
            final int _cursorIndexOfFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "Favorite");
            final int _cursorIndexOfArchived = CursorUtil.getColumnIndexOrThrow(_cursor, "Archived");
            final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "Order");
            final int _cursorIndexOfPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "Paused");
            final int _cursorIndexOfLastMilestoneNotificationDate = CursorUtil.getColumnIndexOrThrow(_cursor, "LastMilestoneNotificationDate");
            final int _cursorIndexOfStopped = CursorUtil.getColumnIndexOrThrow(_cursor, "Stopped");
            final List<Goal> _result = new ArrayList<Goal>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Goal _item;
                final int _tmpCurrentCounterId;
                _tmpCurrentCounterId = _cursor.getInt(_cursorIndexOfCurrentCounterId);
                final int _tmpRecordCounterId;
                _tmpRecordCounterId = _cursor.getInt(_cursorIndexOfRecordCounterId);
                final int _tmpGoalTypeId;
                _tmpGoalTypeId = _cursor.getInt(_cursorIndexOfGoalTypeId);
                final String _tmpTitle;
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfCreationDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfCreationDate);
                }
                final Date _tmpStartDate;
                _tmpStartDate = __dateConverter.toDate(_tmp);
                final int _tmpRank;
                _tmpRank = _cursor.getInt(_cursorIndexOfOrder);
                // Goals are rebuilt here in the same order of steps as in getTopGoal: constructor
                // first, then id and the remaining fields.
                _item = new Goal(_tmpGoalTypeId,_tmpCurrentCounterId,_tmpRecordCounterId,_tmpTitle,_tmpStartDate,_tmpRank);
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.id = _tmpId;
                final String _tmpDescription;
                if (_cursor.isNull(_cursorIndexOfDescription)) {
                    _tmpDescription = null;
                } else {
                    _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                }
                _item.description = _tmpDescription;
                final boolean _tmpFavorite;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfFavorite);
                _tmpFavorite = _tmp_1 != 0;
                _item.favorite = _tmpFavorite;
                final boolean _tmpArchived;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfArchived);
                _tmpArchived = _tmp_2 != 0;
                _item.archived = _tmpArchived;
                final boolean _tmpPaused;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfPaused);
                _tmpPaused = _tmp_3 != 0;
                _item.paused = _tmpPaused;
                final Date _tmpLastMilestoneNotificationDate;
                final String _tmp_4;
                if (_cursor.isNull(_cursorIndexOfLastMilestoneNotificationDate)) {
                    _tmp_4 = null;
                } else {
                    _tmp_4 = _cursor.getString(_cursorIndexOfLastMilestoneNotificationDate);
                }
                _tmpLastMilestoneNotificationDate = __dateConverter.toDate(_tmp_4);
                _item.lastMilestoneNotificationDate = _tmpLastMilestoneNotificationDate;
                final boolean _tmpStopped;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfStopped);
                _tmpStopped = _tmp_5 != 0;
                _item.stopped = _tmpStopped;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the Id at position offset in the ordering used by getTopGoalId, counting from 0.
     * With A, B and C from the example, offset 0 gives 2, 1 gives 7, 2 gives 3, and 3 or more
     * gives null because no row is left.
     */
    @Override
    public Integer getTopGoalIdAtOffset(final int offset) {
        final String _sql = "SELECT Id FROM Goal ORDER BY Favorite DESC, `Order` ASC, Id ASC LIMIT 1 OFFSET ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // SQLite treats a negative OFFSET like 0, so a negative offset returns the same Id as
        // getTopGoalId.
        _statement.bindLong(_argIndex, offset);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final Integer _result;
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(0)) {
                    _result = null;
                } else {
                    _result = _cursor.getInt(0);
                }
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
     * item is cast to Goal, so any other type throws ClassCastException. The result is the number
     * of rows removed, 0 when no row has that id.
     */
    public int delete(final Object item) {
        int _total = 0;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // handle returns how many rows the statement affected, and that count is added to
            // _total.
            _total +=__deletionAdapterOfGoal.handle((Goal) item);
            __db.setTransactionSuccessful();
            // Returned inside try, but endTransaction in finally still runs first and commits,
            // because the transaction was marked successful.
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * item must be a Goal. The result is the new row's id, which SQLite picks itself when the
     * id was 0. With OR REPLACE, an existing row with the same Id is overwritten rather than
     * rejected.
     */
    public long insert(final Object item) {
        // Assigned only inside try; if insertAndReturnId throws, the exception passes through and
        // nothing is returned.
        long result;
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The cast means a non-Goal item throws ClassCastException before anything is written.
            result = __insertionAdapterOfGoal.insertAndReturnId((Goal) item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }

        // Returned only after endTransaction has committed, so the caller never gets the id of an
        // uncommitted row.
        return result;
    }
}
