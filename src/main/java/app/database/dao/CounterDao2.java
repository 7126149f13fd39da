package app.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import b1.b_2;
import b1.c;
import c1.f_2;
import converter.DateConverter;
import tech.torbevik.dws.app.architecture.model.room.entities.Counter;
import app.background.b0_2;
import app.background.j_2;
import app.background.w;
import app.background.y_2;

/**
 * Data access for the Counter table. Each write runs between database.j() and database.k(), and
 * o() is reached only when the write returns normally. Arguments are bound by position, so
 * changing a query's placeholders means changing the N/l/y index numbers with it.
 */
public final class CounterDao2 extends CounterDao {

    public final w database;

    public final j_2 insertAdapter;

    public final j_2 deleteAdapter;

    public final j_2 updateAdapter;

    public final b0_2 resetGoalIdQuery;

    public final b0_2 deleteNullGoalQuery;

    public final DateConverter dateConverter = new DateConverter();

    public CounterDao2(final w database) {
        this.database = database;
        this.insertAdapter = new j_2(database) {
            @Override
            public String c() {
                // nullif(?, 0) turns an Id of 0 into NULL, so an entity whose id was never set is
                // not stored under key 0. Because of OR REPLACE, any other id that clashes with an
                // existing row deletes that row and replaces it.
                return "INSERT OR REPLACE INTO `Counter` (`Id`,`GoalId`,`StartDate`,`EndDate`,`Counter`,`Record`,`EndComment`,`Paused`,`Stopped`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            @Override
            public void e(f_2 statement, Object entity) {
                Counter counterEntity = ( Counter ) entity;
                statement.N(1, counterEntity.getId());
                // A null GoalId is stored as SQL NULL, which clearGoalId and deleteWithoutGoal
                // depend on to detach and then remove rows.
                if (counterEntity.getGoalId() == null) {
                    statement.y(2);
                } else {
                    statement.N(2, counterEntity.getGoalId());
                }
                // Dates are stored as the converter's text. A null Date, or a null result from the
                // converter, is stored as NULL.
                final String _tmp = dateConverter.fromDate(counterEntity.getStartDate());
                if (_tmp == null) {
                    statement.y(3);
                } else {
                    statement.l(3, _tmp);
                }
                final String _tmpEnd = dateConverter.fromDate(counterEntity.getEndDate());
                if (_tmpEnd == null) {
                    statement.y(4);
                } else {
                    statement.l(4, _tmpEnd);
                }
                statement.N(5, counterEntity.getCounter());
                final int _tmpRecordFlag = counterEntity.getRecord() ? 1 : 0;
                statement.N(6, _tmpRecordFlag);
                if (counterEntity.getEndComment() == null) {
                    statement.y(7);
                } else {
                    statement.l(7, counterEntity.getEndComment());
                }
                final int _tmpPausedFlag = counterEntity.getPaused() ? 1 : 0;
                statement.N(8, _tmpPausedFlag);
                final int _tmpStoppedFlag = counterEntity.getStopped() ? 1 : 0;
                statement.N(9, _tmpStoppedFlag);
            }
        };
        this.deleteAdapter = new j_2(database) {
            @Override
            public String c() {
                return "DELETE FROM `Counter` WHERE `Id` = ?";
            }

            @Override
            public void e(f_2 statement, Object entity) {
                Counter counterEntity = ( Counter ) entity;
                statement.N(1, counterEntity.getId());
            }
        };
        this.updateAdapter = new j_2(database) {
            @Override
            public String c() {
                // With OR ABORT, a constraint violation stops this statement and undoes its
                // changes instead of replacing other rows. The WHERE clause uses the entity's own
                // id, so Id is rewritten to the same value. If no row has that id, nothing
                // changes.
                return "UPDATE OR ABORT `Counter` SET `Id` = ?,`GoalId` = ?,`StartDate` = ?,`EndDate` = ?,`Counter` = ?,`Record` = ?,`EndComment` = ?,`Paused` = ?,`Stopped` = ? WHERE `Id` = ?";
            }

            // Indices 1 to 9 match the insert adapter; index 10 is the WHERE key. Keep both
            // adapters in step when a column changes.
            @Override
            public void e(f_2 statement, Object entity) {
                Counter counterEntity = ( Counter ) entity;
                statement.N(1, counterEntity.getId());
                if (counterEntity.getGoalId() == null) {
                    statement.y(2);
                } else {
                    statement.N(2, counterEntity.getGoalId());
                }
                final String _tmp = dateConverter.fromDate(counterEntity.getStartDate());
                if (_tmp == null) {
                    statement.y(3);
                } else {
                    statement.l(3, _tmp);
                }
                final String _tmpEnd = dateConverter.fromDate(counterEntity.getEndDate());
                if (_tmpEnd == null) {
                    statement.y(4);
                } else {
                    statement.l(4, _tmpEnd);
                }
                statement.N(5, counterEntity.getCounter());
                final int _tmpRecordFlag = counterEntity.getRecord() ? 1 : 0;
                statement.N(6, _tmpRecordFlag);
                if (counterEntity.getEndComment() == null) {
                    statement.y(7);
                } else {
                    statement.l(7, counterEntity.getEndComment());
                }
                final int _tmpPausedFlag = counterEntity.getPaused() ? 1 : 0;
                statement.N(8, _tmpPausedFlag);
                final int _tmpStoppedFlag = counterEntity.getStopped() ? 1 : 0;
                statement.N(9, _tmpStoppedFlag);
                statement.N(10, counterEntity.getId());
            }
        };
        new AtomicBoolean(false);
        this.resetGoalIdQuery = new b0_2(database) {
            @Override
            public String c() {
                // Detaches every counter of the goal instead of deleting it, so deleteWithoutGoal
                // can remove those rows afterward.
                final String _query = "UPDATE Counter SET GoalId = NULL WHERE GoalId =?";
                return _query;
            }
        };
        this.deleteNullGoalQuery = new b0_2(database) {
            @Override
            public String c() {
                // Matches every row with a NULL GoalId. That includes rows inserted without a
                // goal, not only rows detached by clearGoalId.
                final String _query = "DELETE FROM Counter WHERE GoalId IS NULL";
                return _query;
            }
        };
        new AtomicBoolean(false);
    }

    @Override
    public void update(final Object counter) {
        final Counter counterEntity = ( Counter ) counter;
        this.database.b();
        this.database.a();
        this.database.j();
        try {
            // If f throws, o() is skipped, while k() in finally always runs. This order must be
            // kept.
            this.updateAdapter.f(counterEntity);
            this.database.o();
        } finally {
            this.database.k();
        }
    }

    /**
     * Rows are matched only by Id, so the other fields of the passed entity are ignored.
     */
    public int delete(final Object counter) {
        final Counter counterEntity = ( Counter ) counter;
        this.database.b();
        this.database.a();
        this.database.j();
        try {
            int _total = 0;
            _total += this.deleteAdapter.f(counterEntity);
            this.database.o();
            return _total;
        } finally {
            this.database.k();
        }
    }

    @Override
    public int deleteWithoutGoal() {
        this.database.b();
        // The statement is taken before the transaction calls and must be handed back on every
        // path: through d(_stmt) on failure, and by clearing the flag below on success.
        final f_2 _stmt = this.deleteNullGoalQuery.a();
        this.database.a();
        this.database.j();
        final int _result;
        try {
            _result = _stmt.s();
            this.database.o();
        } catch (Throwable t) {
            this.database.k();
            this.deleteNullGoalQuery.d(_stmt);
            throw t;
        }
        // Runs only on the success path, because the catch block already called k() on failure.
        // Moving it into a finally would call k() twice after an error.
        this.database.k();
        // release the shared statement so it can be reused
        if (_stmt == this.deleteNullGoalQuery.c) {
            this.deleteNullGoalQuery.a.set(false);
        }
        return _result;
    }

    @Override
    public void clearGoalId(final int goalId) {
        this.database.b();
        // goalId is bound before the transaction starts. The finally block releases the statement
        // whether or not s() throws.
        final f_2 _stmt = this.resetGoalIdQuery.a();
        int _argIndex = 1;
        _stmt.N(_argIndex, goalId);
        this.database.a();
        this.database.j();
        try {
            _stmt.s();
            this.database.o();
        } finally {
            this.database.k();
            // release the shared statement so it can be reused
            if (_stmt == this.resetGoalIdQuery.c) {
                this.resetGoalIdQuery.a.set(false);
            }
        }
    }

    public long insert(final Object counter) {
        final Counter counterEntity = ( Counter ) counter;
        this.database.b();
        this.database.a();
        this.database.j();
        try {
            long _result = this.insertAdapter.g(counterEntity);
            this.database.o();
            return _result;
        } finally {
            this.database.k();
        }
    }

    @Override
    public Counter getById(final int counterId) {
        final String _sql = "SELECT * FROM Counter WHERE Id =?";
        final y_2 _statement = y_2.d(_sql, 1);
        int _argIndex = 1;
        _statement.N(_argIndex, counterId);
        database.b();
        final Cursor _cursor = c.a(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.a(_cursor, "Id");
            final int _cursorIndexOfGoalId = b_2.a(_cursor, "GoalId");
            final int _cursorIndexOfStartDate = b_2.a(_cursor, "StartDate");
            final int _cursorIndexOfEndDate = b_2.a(_cursor, "EndDate");
            final int _cursorIndexOfCounter = b_2.a(_cursor, "Counter");
            final int _cursorIndexOfRecord = b_2.a(_cursor, "Record");
            final int _cursorIndexOfEndComment = b_2.a(_cursor, "EndComment");
            final int _cursorIndexOfPaused = b_2.a(_cursor, "Paused");
            final int _cursorIndexOfStopped = b_2.a(_cursor, "Stopped");
            final Counter _result;
            // Only the first row is read; any further matches are ignored. Returns null when no
            // row has this id.
            if (_cursor.moveToFirst()) {
                final String _tmp;
                // Nullable columns are checked with isNull first, because getString and getInt
                // alone cannot report NULL as null.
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
                // Only StartDate, Record and Paused go through the constructor. The other fields
                // are set afterward, which overwrites whatever the constructor put there.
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
            // The cursor and the statement are freed in finally, so an exception while mapping
            // still releases both.
            _cursor.close();
            _statement.f();
        }
    }

    @Override
    public LiveData<List<Counter> > observeByGoalId(final int goalId) {
        // Newest StartDate first. The comparison is on the stored text, so the order is
        // chronological only as far as the converter's format sorts that way.
        final String _sql = "SELECT * FROM Counter WHERE GoalId =? ORDER BY StartDate DESC";
        final y_2 _statement = y_2.d(_sql, 1);
        int _argIndex = 1;
        _statement.N(_argIndex, goalId);
        // The SQL and goalId are fixed when this method is called; every later run of call()
        // reuses the same bound statement.
        return database.e.b(new String[]{
                "Counter"
        }, false, new Callable< List<Counter> >() {
            @Override
            public List<Counter> call() throws Exception {
                Cursor _cursor = c.a(database, _statement, false, null);
                try {
                    int _cursorIndexOfId = b_2.a(_cursor, "Id");
                    int _cursorIndexOfGoalId = b_2.a(_cursor, "GoalId");
                    int _cursorIndexOfStartDate = b_2.a(_cursor, "StartDate");
                    int _cursorIndexOfEndDate = b_2.a(_cursor, "EndDate");
                    int _cursorIndexOfCounter = b_2.a(_cursor, "Counter");
                    int _cursorIndexOfRecord = b_2.a(_cursor, "Record");
                    int _cursorIndexOfEndComment = b_2.a(_cursor, "EndComment");
                    int _cursorIndexOfPaused = b_2.a(_cursor, "Paused");
                    int _cursorIndexOfStopped = b_2.a(_cursor, "Stopped");
                    // The list is presized to the row count. No matching rows gives an empty list,
                    // never null.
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

            // The statement outlives each call() and is released only here, because call() can run
            // again after the first result.
            @Override
            public void finalize() {
                _statement.f();
            }
        });
    }

    @Override
    public List<Counter> getByGoalBetween(final int goalId,
            final String startDate,
            final String endDate) {
        // The parentheses make GoalId apply to both branches. The result holds the goal's rows
        // whose EndDate falls in the range, plus its open rows with a NULL EndDate. DATE() drops
        // the time of day, so both bounds cover whole days inclusively. If a bound, or a stored
        // EndDate, is text SQLite cannot read as a date, DATE() yields NULL and that comparison
        // matches nothing.
        final String _sql = "SELECT * FROM Counter WHERE GoalId =? AND ( DATE(EndDate) BETWEEN DATE(?) AND DATE(?) OR EndDate IS NULL ) ORDER BY Id ASC";
        final y_2 _statement = y_2.d(_sql, 3);
        int _argIndex = 1;
        _statement.N(_argIndex, goalId);
        _argIndex = 2;
        _statement.l(_argIndex, startDate);
        _argIndex = 3;
        _statement.l(_argIndex, endDate);
        database.b();
        final Cursor _cursor = c.a(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.a(_cursor, "Id");
            final int _cursorIndexOfGoalId = b_2.a(_cursor, "GoalId");
            final int _cursorIndexOfStartDate = b_2.a(_cursor, "StartDate");
            final int _cursorIndexOfEndDate = b_2.a(_cursor, "EndDate");
            final int _cursorIndexOfCounter = b_2.a(_cursor, "Counter");
            final int _cursorIndexOfRecord = b_2.a(_cursor, "Record");
            final int _cursorIndexOfEndComment = b_2.a(_cursor, "EndComment");
            final int _cursorIndexOfPaused = b_2.a(_cursor, "Paused");
            final int _cursorIndexOfStopped = b_2.a(_cursor, "Stopped");
            final List<Counter> _result = new ArrayList<Counter>(_cursor.getCount());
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
            _statement.f();
        }
    }

    @Override
    public Counter getLatestExcluding(final int goalId, final int id) {
        // Returns the goal's newest other counter by StartDate text; the id argument excludes the
        // caller's own row. Returns null when the goal has no other counter.
        final String _sql = "SELECT * FROM Counter WHERE GoalId =? AND Id <>? ORDER BY StartDate DESC LIMIT 1";
        final y_2 _statement = y_2.d(_sql, 2);
        int _argIndex = 1;
        _statement.N(_argIndex, goalId);
        _argIndex = 2;
        _statement.N(_argIndex, id);
        database.b();
        final Cursor _cursor = c.a(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.a(_cursor, "Id");
            final int _cursorIndexOfGoalId = b_2.a(_cursor, "GoalId");
            final int _cursorIndexOfStartDate = b_2.a(_cursor, "StartDate");
            final int _cursorIndexOfEndDate = b_2.a(_cursor, "EndDate");
            final int _cursorIndexOfCounter = b_2.a(_cursor, "Counter");
            final int _cursorIndexOfRecord = b_2.a(_cursor, "Record");
            final int _cursorIndexOfEndComment = b_2.a(_cursor, "EndComment");
            final int _cursorIndexOfPaused = b_2.a(_cursor, "Paused");
            final int _cursorIndexOfStopped = b_2.a(_cursor, "Stopped");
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
            _statement.f();
        }
    }

    @Override
    public Counter getLatestUnpausedExcluding(final int goalId, final int id) {
        // This query ranks by the Counter column, not StartDate, so it returns the unpaused row
        // with the highest count, and ties have no fixed winner. The adapters store Paused only as
        // 0 or 1, so =0 selects rows written with paused false.
        final String _sql = "SELECT * FROM Counter WHERE GoalId =? AND Id <>? AND Paused =0 ORDER BY Counter DESC LIMIT 1";
        final y_2 _statement = y_2.d(_sql, 2);
        int _argIndex = 1;
        _statement.N(_argIndex, goalId);
        _argIndex = 2;
        _statement.N(_argIndex, id);
        database.b();
        final Cursor _cursor = c.a(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.a(_cursor, "Id");
            final int _cursorIndexOfGoalId = b_2.a(_cursor, "GoalId");
            final int _cursorIndexOfStartDate = b_2.a(_cursor, "StartDate");
            final int _cursorIndexOfEndDate = b_2.a(_cursor, "EndDate");
            final int _cursorIndexOfCounter = b_2.a(_cursor, "Counter");
            final int _cursorIndexOfRecord = b_2.a(_cursor, "Record");
            final int _cursorIndexOfEndComment = b_2.a(_cursor, "EndComment");
            final int _cursorIndexOfPaused = b_2.a(_cursor, "Paused");
            final int _cursorIndexOfStopped = b_2.a(_cursor, "Stopped");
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
            _statement.f();
        }
    }
}
