package app.database.dao;

import android.database.Cursor;

import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import b1.b_2;
import b1.c;
import c1.f_2;
import converter.DateConverter;
import model.goal.Progress;
import app.background.b0_2;
import app.background.j_2;
import app.background.w;
import app.background.y_2;

/**
 * Data access for GameLevelHistory rows built from Progress: step maps to Id, count to GoalId,
 * goal to CounterId (nullable), day to GameLevelId and date to EventDate. Field names and column
 * names differ, so follow this mapping when changing either side.
 */
public final class GameLevelHistoryDao extends GameLevelHistoryDaoBase {

    public final w database;

    public final j_2 insertAdapter;

    public final j_2 updateAdapter;

    public final b0_2 deleteByGoalIdQuery;

    public final DateConverter dateConverter = new DateConverter();

    public GameLevelHistoryDao(final w database) {
        this.database = database;
        this.insertAdapter = new j_2(database) {
            @Override
            public String c() {
                // nullif(?, 0) keeps a step of 0 from being stored as Id 0. A nonzero step
                // replaces the row that already has that Id.
                return "INSERT OR REPLACE INTO `GameLevelHistory` (`Id`,`GoalId`,`CounterId`,`GameLevelId`,`EventDate`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void e(f_2 statement, Object entity) {
                Progress progressEntity = ( Progress ) entity;
                statement.N(1, progressEntity.step);
                statement.N(2, progressEntity.count);
                // goal maps to the CounterId column, the only nullable integer in this table; a
                // null goal is stored as SQL NULL.
                if (progressEntity.goal == null) {
                    statement.y(3);
                } else {
                    statement.N(3, progressEntity.goal);
                }
                statement.N(4, progressEntity.day);
                final String _tmp = dateConverter.fromDate(progressEntity.date);
                if (_tmp == null) {
                    statement.y(5);
                } else {
                    statement.l(5, _tmp);
                }
            }
        };
        new AtomicBoolean(false);
        this.updateAdapter = new j_2(database) {
            @Override
            public String c() {
                // Index 6 repeats step as the WHERE key, so the row is found by the entity's
                // current step. If no row has that step, nothing changes.
                return "UPDATE OR ABORT `GameLevelHistory` SET `Id` = ?,`GoalId` = ?,`CounterId` = ?,`GameLevelId` = ?,`EventDate` = ? WHERE `Id` = ?";
            }

            @Override
            public void e(f_2 statement, Object entity) {
                Progress progressEntity = ( Progress ) entity;
                statement.N(1, progressEntity.step);
                statement.N(2, progressEntity.count);
                if (progressEntity.goal == null) {
                    statement.y(3);
                } else {
                    statement.N(3, progressEntity.goal);
                }
                statement.N(4, progressEntity.day);
                final String _tmp = dateConverter.fromDate(progressEntity.date);
                if (_tmp == null) {
                    statement.y(5);
                } else {
                    statement.l(5, _tmp);
                }
                // This must stay the same field as index 1; otherwise the update would target one
                // row and write a different Id into it.
                statement.N(6, progressEntity.step);
            }
        };
        new AtomicBoolean(false);
        this.deleteByGoalIdQuery = new b0_2(database) {
            @Override
            public String c() {
                final String _query = "DELETE FROM GameLevelHistory WHERE GoalId =?";
                return _query;
            }
        };
    }

    @Override
    public void update(final Object gameLevelHistory) {
        final Progress progressEntity = ( Progress ) gameLevelHistory;
        this.database.b();
        this.database.a();
        this.database.j();
        try {
            this.updateAdapter.f(progressEntity);
            this.database.o();
        } finally {
            this.database.k();
        }
    }

    @Override
    public Progress getLatestByGoal(final int goalId) {
        // Returns the goal's latest entry by EventDate text, or null when the goal has no entries.
        final String _sql = "SELECT * FROM GameLevelHistory WHERE GoalId =? ORDER BY EventDate DESC LIMIT 1";
        final y_2 _statement = y_2.d(_sql, 1);
        int _argIndex = 1;
        _statement.N(_argIndex, goalId);
        database.b();
        final Cursor _cursor = c.a(database, _statement, false, null);
        try {
            final int _cursorIndexOfId = b_2.a(_cursor, "Id");
            final int _cursorIndexOfGoalId = b_2.a(_cursor, "GoalId");
            final int _cursorIndexOfCounterId = b_2.a(_cursor, "CounterId");
            final int _cursorIndexOfGameLevelId = b_2.a(_cursor, "GameLevelId");
            final int _cursorIndexOfEventDate = b_2.a(_cursor, "EventDate");
            final Progress _result;
            if (_cursor.moveToFirst()) {
                final Date _tmpDate;
                final String _tmp;
                if (_cursor.isNull(_cursorIndexOfEventDate)) {
                    _tmp = null;
                } else {
                    _tmp = _cursor.getString(_cursorIndexOfEventDate);
                }
                _tmpDate = dateConverter.toDate(_tmp);
                // Constructor arguments are GoalId, CounterId (null when the column is NULL),
                // GameLevelId and the date; the row's Id is then stored into step.
                _result = new Progress(_cursor.getInt(_cursorIndexOfGoalId), _cursor.isNull(_cursorIndexOfCounterId) ? null : _cursor.getInt(_cursorIndexOfCounterId), _cursor.getInt(_cursorIndexOfGameLevelId), _tmpDate);
                _result.step = _cursor.getInt(_cursorIndexOfId);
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
    public int deleteByGoalId(final int goalId) {
        this.database.b();
        final f_2 _stmt = this.deleteByGoalIdQuery.a();
        int _argIndex = 1;
        _stmt.N(_argIndex, goalId);
        this.database.a();
        this.database.j();
        try {
            final int _result = _stmt.s();
            this.database.o();
            return _result;
        } finally {
            this.database.k();
            // release the shared statement so it can be reused
            if (_stmt == this.deleteByGoalIdQuery.c) {
                this.deleteByGoalIdQuery.a.set(false);
            }
        }
    }

    public long insert(final Object gameLevelHistory) {
        final Progress progressEntity = ( Progress ) gameLevelHistory;
        this.database.b();
        this.database.a();
        this.database.j();
        try {
            long _result = this.insertAdapter.g(progressEntity);
            this.database.o();
            return _result;
        } finally {
            this.database.k();
        }
    }
}
