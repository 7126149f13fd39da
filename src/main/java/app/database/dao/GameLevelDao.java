/*
 * Reads and writes rows of the GameLevel table through Room. The constructor builds one insertion
 * adapter, which insertAll uses to write a whole list in a single transaction, while observeAll
 * and count read the table directly. Rows become GameLevel objects through the three-argument
 * constructor, in the column order Id, Name, DaysCount.
 */
package app.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import model.goal.GameLevel;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;

/**
 * Data access for GameLevel rows built from GameLevel: id goes to Id, name to Name, and daysCount
 * to DaysCount.
 */
public final class GameLevelDao extends GameLevelDaoBase {

    /**
     * Room database that the adapter is built on and that reads and transactions go through.
     */
    public final RoomDatabase database;

    /**
     * Binds a GameLevel's id, name and daysCount to placeholders 1 to 3, in that order.
     */
    public final EntityInsertionAdapter insertAdapter;

    public GameLevelDao(final RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // Unlike the Counter insert, there is no nullif here: an id of 0 is written as
                // Id 0, and an existing row with the same Id is replaced.
                return "INSERT OR REPLACE INTO `GameLevel` (`Id`,`Name`,`DaysCount`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                GameLevel gameLevel = ( GameLevel ) entity;
                statement.bindLong(1, gameLevel.id);
                if (gameLevel.name == null) {
                    statement.bindNull(2);
                } else {
                    // A null name goes to bindNull, and observeAll turns a NULL Name back into
                    // null.
                    statement.bindString(2, gameLevel.name);
                }
                statement.bindLong(3, gameLevel.daysCount);
            }
        };
    }

    /**
     * Returns LiveData of all levels in ascending Id order, re-queried whenever the GameLevel
     * table is invalidated while the LiveData is observed. The query has no arguments and is
     * released only when the Callable is finalized, since call() may run again at any time.
     */
    @Override
    public LiveData<List<GameLevel> > observeAll() {
        final String _sql = "SELECT * FROM GameLevel ORDER BY Id ASC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return database.getInvalidationTracker().createLiveData(new String[]{
                "GameLevel"
        }, false, new Callable< List<GameLevel> >() {
            @Override
            public List<GameLevel> call() throws Exception {
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "Id");
                    final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
                    final int _cursorIndexOfDaysCount = CursorUtil.getColumnIndexOrThrow(_cursor, "DaysCount");
                    final List<GameLevel> _result = new ArrayList<GameLevel>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final GameLevel _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpName;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpName = null;
                        } else {
                            _tmpName = _cursor.getString(_cursorIndexOfName);
                        }
                        final int _tmpDaysCount;
                        _tmpDaysCount = _cursor.getInt(_cursorIndexOfDaysCount);
                        _item = new GameLevel(_tmpId, _tmpName, _tmpDaysCount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * COUNT(*) returns one row even for an empty table, so an empty table yields 0 through getInt.
     * The else branch covers only a cursor with no row.
     */
    @Override
    public int count() {
        final String _sql = "SELECT COUNT(*) FROM GameLevel";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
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
     * All entries are written inside one beginTransaction()/endTransaction() pair. If insertAndReturnIdsList throws for any entry, setTransactionSuccessful() is skipped
     * for the whole batch.
     */
    public List<Long> insertAll(final List<? extends GameLevel> gameLevels) {
        this.database.assertNotSuspendingTransaction();
        this.database.assertNotMainThread();
        this.database.beginTransaction();
        try {
            // Returns one row id for each element, in list order.
            List< Long > _result = this.insertAdapter.insertAndReturnIdsList(gameLevels);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }
}
