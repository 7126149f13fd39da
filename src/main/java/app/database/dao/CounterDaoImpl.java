/*
 * Maps Counter objects to and from rows of the Counter table in a Room database. The constructor
 * builds insert, update and delete adapters plus two reusable statements, all on the same
 * RoomDatabase. Each write method checks the thread and transaction state, then runs its adapter
 * or statement. Reads bind their arguments into a pooled RoomSQLiteQuery, walk the Cursor, and
 * rebuild each Counter from StartDate, Record and Paused through the constructor, with the other
 * columns set through setters. The shared dateConverter turns Date values into the text written to
 * StartDate and EndDate, and turns that text back into Date values on read.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import converter.DateConverter;
import tech.torbevik.dws.app.architecture.model.room.entities.Counter;
import androidx.room.SharedSQLiteStatement;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

/**
 * Data access for the Counter table. Each write runs between database.beginTransaction() and
 * database.endTransaction(), and setTransactionSuccessful() is reached only when the write returns
 * normally. Arguments are bound by position, so changing a query's placeholders means changing the
 * bindLong/bindString/bindNull index numbers with it.
 */
public final class CounterDaoImpl extends CounterDao {

    /**
     * Room database that every adapter and statement below is built on; the methods also use it
     * directly for transactions, thread checks and queries.
     */
    public final RoomDatabase database;

    /**
     * Writes whole Counter rows with INSERT OR REPLACE, so inserting a Counter whose nonzero Id
     * already exists replaces that row instead of failing.
     */
    public final EntityInsertionAdapter insertAdapter;

    /**
     * Deletes by key only: the other fields of the passed Counter play no part in which row goes.
     */
    public final EntityDeletionOrUpdateAdapter deleteAdapter;

    /**
     * Rewrites every column of the row whose Id equals the Counter's current id.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    /**
     * Reusable statement that detaches counters from one goal by setting GoalId to NULL;
     * clearGoalId binds its single placeholder.
     */
    public final SharedSQLiteStatement resetGoalIdQuery;

    /**
     * Reusable statement with no placeholders that removes every counter whose GoalId is NULL.
     */
    public final SharedSQLiteStatement deleteNullGoalQuery;

    /**
     * Used both when binding dates for insert and update and when reading rows back, so writes and
     * reads go through one conversion.
     */
    public final DateConverter dateConverter = new DateConverter();

    /**
     * No SQL runs in the constructor; the adapters and statements only hold their query text until
     * a method uses them.
     */
    public CounterDaoImpl(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL, so a new Counter with id 0 is not
                // stored with Id 0. The nine placeholders follow the column list, and bind must
                // fill them in that same order.
                return "INSERT OR REPLACE INTO `Counter` (`Id`,`GoalId`,`StartDate`,`EndDate`,`Counter`,`Record`,`EndComment`,`Paused`,`Stopped`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // The adapter is untyped, so passing anything other than a Counter fails here with
                // ClassCastException.
                Counter counterEntity = ( Counter ) entity;
                statement.bindLong(1, counterEntity.getId());
                // A counter with no goal is stored with GoalId NULL, which is the state
                // deleteWithoutGoal later matches.
                if (counterEntity.getGoalId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, counterEntity.getGoalId());
                }
                // A null from fromDate is sent to bindNull, so bindString is never given null.
                final String _tmp = dateConverter.fromDate(counterEntity.getStartDate());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
                // EndDate follows the same null rule as StartDate, so an open counter with no end
                // is stored with EndDate NULL.
                final String _tmpEnd = dateConverter.fromDate(counterEntity.getEndDate());
                if (_tmpEnd == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmpEnd);
                }
                statement.bindLong(5, counterEntity.getCounter());
                // Booleans are stored as integers, with true as 1 and false as 0. The readers
                // treat any nonzero value as true.
                final int _tmpRecordFlag = counterEntity.getRecord() ? 1 : 0;
                statement.bindLong(6, _tmpRecordFlag);
                // EndComment is optional; a null comment becomes SQL NULL, and the readers turn
                // NULL back into null.
                if (counterEntity.getEndComment() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, counterEntity.getEndComment());
                }
                final int _tmpPausedFlag = counterEntity.getPaused() ? 1 : 0;
                statement.bindLong(8, _tmpPausedFlag);
                final int _tmpStoppedFlag = counterEntity.getStopped() ? 1 : 0;
                // Stopped fills the ninth and last placeholder. A new column needs a new
                // placeholder in createQuery and a new index here.
                statement.bindLong(9, _tmpStoppedFlag);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // Only the Id is bound, so a Counter whose id matches no row deletes nothing, and
                // handle reports 0.
                return "DELETE FROM `Counter` WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                Counter counterEntity = ( Counter ) entity;
                statement.bindLong(1, counterEntity.getId());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // OR ABORT stops the statement on a constraint conflict. The tenth placeholder is
                // the WHERE key, bound again from the same id.
                return "UPDATE OR ABORT `Counter` SET `Id` = ?,`GoalId` = ?,`StartDate` = ?,`EndDate` = ?,`Counter` = ?,`Record` = ?,`EndComment` = ?,`Paused` = ?,`Stopped` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                Counter counterEntity = ( Counter ) entity;
                // Id is written back to itself here and also matched at index 10, so update leaves
                // a row's Id as it was.
                statement.bindLong(1, counterEntity.getId());
                if (counterEntity.getGoalId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, counterEntity.getGoalId());
                }
                // Indices 1 to 9 bind exactly as the insert adapter does. Both bind methods must
                // change together, or insert and update would write the columns differently.
                final String _tmp = dateConverter.fromDate(counterEntity.getStartDate());
                if (_tmp == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, _tmp);
                }
                final String _tmpEnd = dateConverter.fromDate(counterEntity.getEndDate());
                if (_tmpEnd == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, _tmpEnd);
                }
                statement.bindLong(5, counterEntity.getCounter());
                final int _tmpRecordFlag = counterEntity.getRecord() ? 1 : 0;
                statement.bindLong(6, _tmpRecordFlag);
                if (counterEntity.getEndComment() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, counterEntity.getEndComment());
                }
                final int _tmpPausedFlag = counterEntity.getPaused() ? 1 : 0;
                statement.bindLong(8, _tmpPausedFlag);
                final int _tmpStoppedFlag = counterEntity.getStopped() ? 1 : 0;
                statement.bindLong(9, _tmpStoppedFlag);
                // The row to change is found by the entity's current id; if no row has it, nothing
                // is written.
                statement.bindLong(10, counterEntity.getId());
            }
        };
        this.resetGoalIdQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // GoalId = ? never matches rows whose GoalId is already NULL, so those rows are
                // left as they are.
                final String _query = "UPDATE Counter SET GoalId = NULL WHERE GoalId =?";
                return _query;
            }
        };
        this.deleteNullGoalQuery = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // IS NULL is needed here because GoalId = NULL is never true in SQL.
                final String _query = "DELETE FROM Counter WHERE GoalId IS NULL";
                return _query;
            }
        };
    }

    /**
     * Writes the counter through updateAdapter. The changed-row count that handle returns is
     * dropped, so a caller cannot tell whether any row matched.
     */
    @Override
    public void update(final Object counter) {
        final Counter counterEntity = ( Counter ) counter;
        // Both asserts run before beginTransaction, so a call on the main thread or inside a
        // suspending transaction fails before a transaction is opened.
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // If handle throws, setTransactionSuccessful() is skipped, while endTransaction() in
            // finally always runs. This order must be kept.
            this.updateAdapter.handle(counterEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Deletes the row that has the counter's Id and returns the number of rows removed, which is 0
     * when no row has that Id.
     */
    public int delete(final Object counter) {
        final Counter counterEntity = ( Counter ) counter;
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // _total takes handle's row count. It is returned only after setTransactionSuccessful,
            // while finally still ends the transaction.
            int _total = 0;
            _total += this.deleteAdapter.handle(counterEntity);
            this.database.setTransactionSuccessful();
            return _total;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns the number of goal-less counters removed, or 0 when there were none. Calling
     * clearGoalId for a goal and then this method removes that goal's counters entirely.
     */
    @Override
    public int deleteWithoutGoal() {
        this.database.assertNotSuspendingTransaction();
        // The statement is taken before the transaction calls and must be handed back on every
        // path: through release(_stmt) on failure, and below on success.
        final SupportSQLiteStatement _stmt = this.deleteNullGoalQuery.acquire();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        final int _result;
        try {
            // executeUpdateDelete returns the number of rows the DELETE removed.
            _result = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } catch (Throwable t) {
            this.database.endTransaction();
            this.deleteNullGoalQuery.release(_stmt);
            // The caught Throwable is rethrown unchanged after cleanup, so the caller sees the
            // failure itself and gets no count.
            throw t;
        }
        // Runs only on the success path, because the catch block already called endTransaction() on failure.
        // Moving it into a finally would call endTransaction() twice after an error.
        this.database.endTransaction();
        // release the shared statement so it can be reused
        this.deleteNullGoalQuery.release(_stmt);
        return _result;
    }

    /**
     * Sets GoalId to NULL for each counter of goalId and keeps the rows. For goalId 7, a counter
     * with GoalId 7 ends with GoalId NULL, and one with GoalId 8 is untouched. The affected-row
     * count is not returned.
     */
    @Override
    public void clearGoalId(final int goalId) {
        this.database.assertNotSuspendingTransaction();
        // goalId is bound before the transaction starts. The finally block releases the statement
        // whether or not executeUpdateDelete() throws.
        final SupportSQLiteStatement _stmt = this.resetGoalIdQuery.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, goalId);
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // release the shared statement so it can be reused
            this.resetGoalIdQuery.release(_stmt);
        }
    }

    /**
     * Returns the row id that the insert reports. The passed Counter's id is not changed here, so
     * a caller that later updates or deletes this counter needs the returned value in its id.
     */
    public long insert(final Object counter) {
        final Counter counterEntity = ( Counter ) counter;
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            long _result = this.insertAdapter.insertAndReturnId(counterEntity);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Looks up one counter by Id and returns null when no row matches. Only the first row of the
     * cursor is read.
     */
    @Override
    public Counter getById(final int counterId) {
        final String _sql = "SELECT * FROM Counter WHERE Id =?";
        // The 1 is the number of arguments. acquire hands out a pooled query object, which the
        // finally block gives back with release().
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, counterId);
        database.assertNotSuspendingTransaction();
        // The false and null arguments ask for no in-memory copy of the cursor and no cancellation
        // signal.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // Column positions are looked up by name once, before any row is read. A missing
            // column throws IllegalArgumentException instead of reading the wrong field.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfGoalId = CursorUtil.getColumnIndexOrThrow(_cursor, "GoalId");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
            final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "Counter");
            final int _cursorIndexOfRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "Record");
            final int _cursorIndexOfEndComment = CursorUtil.getColumnIndexOrThrow(_cursor, "EndComment");
            final int _cursorIndexOfPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "Paused");
            final int _cursorIndexOfStopped = CursorUtil.getColumnIndexOrThrow(_cursor, "Stopped");
            final Counter _result;
            if (_cursor.moveToFirst()) {
                final String _tmp;
                // A NULL StartDate reaches toDate as null and is never read with getString.
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfStartDate);
                }
                final Date _tmpStartDate = dateConverter.toDate(_tmp);
                final boolean _tmpRecord;
                final int _tmpRecordValue;
                _tmpRecordValue = _cursor.getInt(_cursorIndexOfRecord);
                // Record is true for any nonzero stored value: 1 and also 2 read as true, and only
                // 0 reads as false.
                _tmpRecord = _tmpRecordValue != 0;
                final boolean _tmpPaused;
                final int _tmpPausedValue;
                _tmpPausedValue = _cursor.getInt(_cursorIndexOfPaused);
                _tmpPaused = _tmpPausedValue != 0;
                // The constructor takes only StartDate, Record and Paused. Id, GoalId, EndDate,
                // Counter, EndComment and Stopped are then set through setters, so anything the
                // constructor puts in those fields is overwritten.
                _result = new Counter(_tmpStartDate, _tmpRecord, _tmpPaused);
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                final Integer _tmpGoalId;
                // GoalId is read into a boxed Integer, so a NULL column stays null instead of
                // becoming 0.
                if (_cursor.isNull(_cursorIndexOfGoalId)) {
                    _tmpGoalId = null;
                } else {
                    _tmpGoalId = _cursor.getInt(_cursorIndexOfGoalId);
                }
                _result.setGoalId(_tmpGoalId);
                final String _tmpEndString;
                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                    _tmpEndString = null;
                } else {
                    _tmpEndString = _cursor.getString(_cursorIndexOfEndDate);
                }
                final Date _tmpEndDate = dateConverter.toDate(_tmpEndString);
                _result.setEndDate(_tmpEndDate);
                // Counter is read with getInt, with no NULL check, unlike GoalId.
                _result.setCounter(_cursor.getInt(_cursorIndexOfCounter));
                final String _tmpEndComment;
                if (_cursor.isNull(_cursorIndexOfEndComment)) {
                    _tmpEndComment = null;
                } else {
                    _tmpEndComment = _cursor.getString(_cursorIndexOfEndComment);
                }
                _result.setEndComment(_tmpEndComment);
                final boolean _tmpStopped;
                final int _tmpStoppedValue;
                _tmpStoppedValue = _cursor.getInt(_cursorIndexOfStopped);
                _tmpStopped = _tmpStoppedValue != 0;
                _result.setStopped(_tmpStopped);
            } else {
                // No matching row yields null, so callers must check the result before using it.
                _result = null;
            }
            return _result;
        } finally {
            // The cursor is closed before the query object goes back to the pool, on both the
            // return path and the exception path.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns LiveData holding goalId's counters, newest StartDate first, re-queried whenever the
     * Counter table is invalidated while the LiveData is observed. goalId is bound once here, so
     * each returned LiveData stays tied to that one goal.
     */
    @Override
    public LiveData<List<Counter> > observeByGoalId(final int goalId) {
        final String _sql = "SELECT * FROM Counter WHERE GoalId =? ORDER BY StartDate DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, goalId);
        // The array names the table to watch, and false means each re-run is not wrapped in a
        // transaction.
        return database.getInvalidationTracker().createLiveData(new String[]{
                "Counter"
        }, false, new Callable< List<Counter> >() {
            @Override
            public List<Counter> call() throws Exception {
                // call() can run many times against the same bound _statement. It closes its
                // cursor each time but leaves the statement in place.
                Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    int _cursorIndexOfGoalId = CursorUtil.getColumnIndexOrThrow(_cursor, "GoalId");
                    int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
                    int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
                    int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "Counter");
                    int _cursorIndexOfRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "Record");
                    int _cursorIndexOfEndComment = CursorUtil.getColumnIndexOrThrow(_cursor, "EndComment");
                    int _cursorIndexOfPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "Paused");
                    int _cursorIndexOfStopped = CursorUtil.getColumnIndexOrThrow(_cursor, "Stopped");
                    // The list is sized from the row count, so a goal with no counters gives an
                    // empty list rather than null.
                    List<Counter> _result = new ArrayList<Counter>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Counter _item;
                        final String _tmp;
                        if (_cursor.isNull(_cursorIndexOfStartDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfStartDate);
                        }
                        final Date _tmpStartDate = dateConverter.toDate(_tmp);
                        final boolean _tmpRecord;
                        final int _tmpRecordValue;
                        _tmpRecordValue = _cursor.getInt(_cursorIndexOfRecord);
                        _tmpRecord = _tmpRecordValue != 0;
                        final boolean _tmpPaused;
                        final int _tmpPausedValue;
                        _tmpPausedValue = _cursor.getInt(_cursorIndexOfPaused);
                        _tmpPaused = _tmpPausedValue != 0;
                        // Each row is built the same way as in getById: constructor for StartDate,
                        // Record and Paused, then setters for the rest.
                        _item = new Counter(_tmpStartDate, _tmpRecord, _tmpPaused);
                        _item.setId(_cursor.getInt(_cursorIndexOfId));
                        final Integer _tmpGoalId;
                        if (_cursor.isNull(_cursorIndexOfGoalId)) {
                            _tmpGoalId = null;
                        } else {
                            _tmpGoalId = _cursor.getInt(_cursorIndexOfGoalId);
                        }
                        _item.setGoalId(_tmpGoalId);
                        final String _tmpEndString;
                        if (_cursor.isNull(_cursorIndexOfEndDate)) {
                            _tmpEndString = null;
                        } else {
                            _tmpEndString = _cursor.getString(_cursorIndexOfEndDate);
                        }
                        final Date _tmpEndDate = dateConverter.toDate(_tmpEndString);
                        _item.setEndDate(_tmpEndDate);
                        _item.setCounter(_cursor.getInt(_cursorIndexOfCounter));
                        final String _tmpEndComment;
                        if (_cursor.isNull(_cursorIndexOfEndComment)) {
                            _tmpEndComment = null;
                        } else {
                            _tmpEndComment = _cursor.getString(_cursorIndexOfEndComment);
                        }
                        _item.setEndComment(_tmpEndComment);
                        final boolean _tmpStopped;
                        final int _tmpStoppedValue;
                        _tmpStoppedValue = _cursor.getInt(_cursorIndexOfStopped);
                        _tmpStopped = _tmpStoppedValue != 0;
                        _item.setStopped(_tmpStopped);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement is released only when the garbage collector finalizes this Callable,
            // since the LiveData may re-run call() for as long as it exists.
            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Returns goalId's counters whose EndDate falls between startDate and endDate, both ends
     * included, plus any of its counters with no EndDate, ordered by Id ascending. SQLite's DATE()
     * returns NULL for text it cannot parse; a NULL bound matches no EndDate, which leaves only
     * the rows with NULL EndDate.
     */
    @Override
    public List<Counter> getByGoalBetween(final int goalId,
            final String startDate,
            final String endDate) {
        // The parentheses keep OR EndDate IS NULL inside the date test. Without them, a row with
        // NULL EndDate from any goal would match, not only from this goal.
        final String _sql = "SELECT * FROM Counter WHERE GoalId =? AND ( DATE(EndDate) BETWEEN DATE(?) AND DATE(?) OR EndDate IS NULL ) ORDER BY Id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, goalId);
        // Placeholder 1 holds goalId, 2 the lower bound and 3 the upper bound, in the order they
        // appear in the SQL.
        _argIndex = 2;
        _statement.bindString(_argIndex, startDate);
        _argIndex = 3;
        _statement.bindString(_argIndex, endDate);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfGoalId = CursorUtil.getColumnIndexOrThrow(_cursor, "GoalId");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
            final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "Counter");
            final int _cursorIndexOfRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "Record");
            final int _cursorIndexOfEndComment = CursorUtil.getColumnIndexOrThrow(_cursor, "EndComment");
            final int _cursorIndexOfPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "Paused");
            final int _cursorIndexOfStopped = CursorUtil.getColumnIndexOrThrow(_cursor, "Stopped");
            final List<Counter> _result = new ArrayList<Counter>(_cursor.getCount());
            // moveToNext starts before the first row, so the loop reads every row and ends at once
            // on an empty cursor.
            while (_cursor.moveToNext()) {
                final Counter _item;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfStartDate);
                }
                final Date _tmpStartDate = dateConverter.toDate(_tmp);
                final boolean _tmpRecord;
                final int _tmpRecordValue;
                _tmpRecordValue = _cursor.getInt(_cursorIndexOfRecord);
                _tmpRecord = _tmpRecordValue != 0;
                final boolean _tmpPaused;
                final int _tmpPausedValue;
                _tmpPausedValue = _cursor.getInt(_cursorIndexOfPaused);
                _tmpPaused = _tmpPausedValue != 0;
                _item = new Counter(_tmpStartDate, _tmpRecord, _tmpPaused);
                _item.setId(_cursor.getInt(_cursorIndexOfId));
                final Integer _tmpGoalId;
                if (_cursor.isNull(_cursorIndexOfGoalId)) {
                    _tmpGoalId = null;
                } else {
                    _tmpGoalId = _cursor.getInt(_cursorIndexOfGoalId);
                }
                _item.setGoalId(_tmpGoalId);
                final String _tmpEndString;
                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                    _tmpEndString = null;
                } else {
                    _tmpEndString = _cursor.getString(_cursorIndexOfEndDate);
                }
                final Date _tmpEndDate = dateConverter.toDate(_tmpEndString);
                _item.setEndDate(_tmpEndDate);
                _item.setCounter(_cursor.getInt(_cursorIndexOfCounter));
                final String _tmpEndComment;
                if (_cursor.isNull(_cursorIndexOfEndComment)) {
                    _tmpEndComment = null;
                } else {
                    _tmpEndComment = _cursor.getString(_cursorIndexOfEndComment);
                }
                _item.setEndComment(_tmpEndComment);
                final boolean _tmpStopped;
                final int _tmpStoppedValue;
                _tmpStoppedValue = _cursor.getInt(_cursorIndexOfStopped);
                _tmpStopped = _tmpStoppedValue != 0;
                _item.setStopped(_tmpStopped);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the counter of goalId with the latest StartDate other than the one whose Id is id,
     * or null when the goal has no other counter. For goal 3 with counters 5, 6 and 7 and id 7,
     * whichever of 5 and 6 has the later StartDate wins. SQLite sorts NULL lowest, so under DESC a
     * NULL StartDate is picked only when no other row remains.
     */
    @Override
    public Counter getLatestExcluding(final int goalId, final int id) {
        // Id <> ? drops only the one excluded row. An id that matches nothing leaves every row of
        // the goal eligible.
        final String _sql = "SELECT * FROM Counter WHERE GoalId =? AND Id <>? ORDER BY StartDate DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, goalId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfGoalId = CursorUtil.getColumnIndexOrThrow(_cursor, "GoalId");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
            final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "Counter");
            final int _cursorIndexOfRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "Record");
            final int _cursorIndexOfEndComment = CursorUtil.getColumnIndexOrThrow(_cursor, "EndComment");
            final int _cursorIndexOfPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "Paused");
            final int _cursorIndexOfStopped = CursorUtil.getColumnIndexOrThrow(_cursor, "Stopped");
            final Counter _result;
            // LIMIT 1 means at most one row, so a single moveToFirst covers every case.
            if (_cursor.moveToFirst()) {
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfStartDate);
                }
                final Date _tmpStartDate = dateConverter.toDate(_tmp);
                final boolean _tmpRecord;
                final int _tmpRecordValue;
                _tmpRecordValue = _cursor.getInt(_cursorIndexOfRecord);
                _tmpRecord = _tmpRecordValue != 0;
                final boolean _tmpPaused;
                final int _tmpPausedValue;
                _tmpPausedValue = _cursor.getInt(_cursorIndexOfPaused);
                _tmpPaused = _tmpPausedValue != 0;
                _result = new Counter(_tmpStartDate, _tmpRecord, _tmpPaused);
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                final Integer _tmpGoalId;
                if (_cursor.isNull(_cursorIndexOfGoalId)) {
                    _tmpGoalId = null;
                } else {
                    _tmpGoalId = _cursor.getInt(_cursorIndexOfGoalId);
                }
                _result.setGoalId(_tmpGoalId);
                final String _tmpEndString;
                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                    _tmpEndString = null;
                } else {
                    _tmpEndString = _cursor.getString(_cursorIndexOfEndDate);
                }
                final Date _tmpEndDate = dateConverter.toDate(_tmpEndString);
                _result.setEndDate(_tmpEndDate);
                _result.setCounter(_cursor.getInt(_cursorIndexOfCounter));
                final String _tmpEndComment;
                if (_cursor.isNull(_cursorIndexOfEndComment)) {
                    _tmpEndComment = null;
                } else {
                    _tmpEndComment = _cursor.getString(_cursorIndexOfEndComment);
                }
                _result.setEndComment(_tmpEndComment);
                final boolean _tmpStopped;
                final int _tmpStoppedValue;
                _tmpStoppedValue = _cursor.getInt(_cursorIndexOfStopped);
                _tmpStopped = _tmpStoppedValue != 0;
                _result.setStopped(_tmpStopped);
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
     * Picks, among goalId's counters other than Id id whose Paused is 0, the one with the highest
     * Counter value, or null when none qualify. For Counter values 4, 9 and 9, the result is one
     * of the two rows holding 9; the query sets no tie-break, so which one is not fixed.
     */
    @Override
    public Counter getLatestUnpausedExcluding(final int goalId, final int id) {
        // Paused =0 matches the 0 that the adapters bind for false, so a counter saved with paused
        // true is never returned here.
        final String _sql = "SELECT * FROM Counter WHERE GoalId =? AND Id <>? AND Paused =0 ORDER BY Counter DESC LIMIT 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, goalId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, id);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
            final int _cursorIndexOfGoalId = CursorUtil.getColumnIndexOrThrow(_cursor, "GoalId");
            final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "StartDate");
            final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "EndDate");
            final int _cursorIndexOfCounter = CursorUtil.getColumnIndexOrThrow(_cursor, "Counter");
            final int _cursorIndexOfRecord = CursorUtil.getColumnIndexOrThrow(_cursor, "Record");
            final int _cursorIndexOfEndComment = CursorUtil.getColumnIndexOrThrow(_cursor, "EndComment");
            final int _cursorIndexOfPaused = CursorUtil.getColumnIndexOrThrow(_cursor, "Paused");
            final int _cursorIndexOfStopped = CursorUtil.getColumnIndexOrThrow(_cursor, "Stopped");
            final Counter _result;
            if (_cursor.moveToFirst()) {
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfStartDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfStartDate);
                }
                final Date _tmpStartDate = dateConverter.toDate(_tmp);
                final boolean _tmpRecord;
                final int _tmpRecordValue;
                _tmpRecordValue = _cursor.getInt(_cursorIndexOfRecord);
                _tmpRecord = _tmpRecordValue != 0;
                final boolean _tmpPaused;
                final int _tmpPausedValue;
                _tmpPausedValue = _cursor.getInt(_cursorIndexOfPaused);
                _tmpPaused = _tmpPausedValue != 0;
                _result = new Counter(_tmpStartDate, _tmpRecord, _tmpPaused);
                _result.setId(_cursor.getInt(_cursorIndexOfId));
                final Integer _tmpGoalId;
                if (_cursor.isNull(_cursorIndexOfGoalId)) {
                    _tmpGoalId = null;
                } else {
                    _tmpGoalId = _cursor.getInt(_cursorIndexOfGoalId);
                }
                _result.setGoalId(_tmpGoalId);
                final String _tmpEndString;
                if (_cursor.isNull(_cursorIndexOfEndDate)) {
                    _tmpEndString = null;
                } else {
                    _tmpEndString = _cursor.getString(_cursorIndexOfEndDate);
                }
                final Date _tmpEndDate = dateConverter.toDate(_tmpEndString);
                _result.setEndDate(_tmpEndDate);
                _result.setCounter(_cursor.getInt(_cursorIndexOfCounter));
                final String _tmpEndComment;
                if (_cursor.isNull(_cursorIndexOfEndComment)) {
                    _tmpEndComment = null;
                } else {
                    _tmpEndComment = _cursor.getString(_cursorIndexOfEndComment);
                }
                _result.setEndComment(_tmpEndComment);
                final boolean _tmpStopped;
                final int _tmpStoppedValue;
                _tmpStoppedValue = _cursor.getInt(_cursorIndexOfStopped);
                _tmpStopped = _tmpStoppedValue != 0;
                _result.setStopped(_tmpStopped);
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
