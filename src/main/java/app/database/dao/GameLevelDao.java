package app.database.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import b1.b_2;
import b1.c;
import c1.f_2;
import model.goal.PageEntry;
import app.background.j_2;
import app.background.w;
import app.background.y_2;

/**
 * Data access for GameLevel rows built from PageEntry: number goes to Id, label to Name, and total
 * to DaysCount.
 */
public final class GameLevelDao extends GameLevelDaoBase {

    public final w database;

    public final j_2 insertAdapter;

    public GameLevelDao(final w database) {
        this.database = database;
        this.insertAdapter = new j_2(database) {
            @Override
            public String c() {
                // Unlike the Counter insert, there is no nullif here: a number of 0 is written as
                // Id 0, and an existing row with the same Id is replaced.
                return "INSERT OR REPLACE INTO `GameLevel` (`Id`,`Name`,`DaysCount`) VALUES (?,?,?)";
            }

            @Override
            public void e(f_2 statement, Object entity) {
                PageEntry pageEntry = ( PageEntry ) entity;
                statement.N(1, pageEntry.number);
                if (pageEntry.label == null) {
                    statement.y(2);
                } else {
                    statement.l(2, pageEntry.label);
                }
                statement.N(3, pageEntry.total);
            }
        };
        new AtomicBoolean(false);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public LiveData<List<PageEntry> > observeAll() {
        final String _sql = "SELECT * FROM GameLevel ORDER BY Id ASC";
        final y_2 _statement = y_2.d(_sql, 0);
        return database.e.b(new String[]{
                "GameLevel"
        }, false, new Callable< List<PageEntry> >() {
            @Override
            public List<PageEntry> call() throws Exception {
                final Cursor _cursor = c.a(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = b_2.a(_cursor, "Id");
                    final int _cursorIndexOfName = b_2.a(_cursor, "Name");
                    final int _cursorIndexOfDaysCount = b_2.a(_cursor, "DaysCount");
                    final List<PageEntry> _result = new ArrayList<PageEntry>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final PageEntry _item;
                        final int _tmpNumber;
                        _tmpNumber = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpLabel;
                        if (_cursor.isNull(_cursorIndexOfName)) {
                            _tmpLabel = null;
                        } else {
                            _tmpLabel = _cursor.getString(_cursorIndexOfName);
                        }
                        final int _tmpTotal;
                        _tmpTotal = _cursor.getInt(_cursorIndexOfDaysCount);
                        _item = new PageEntry(_tmpNumber, _tmpLabel, _tmpTotal);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            public void finalize() {
                _statement.f();
            }
        });
    }

    @Override
    public int count() {
        final String _sql = "SELECT COUNT(*) FROM GameLevel";
        final y_2 _statement = y_2.d(_sql, 0);
        database.b();
        final Cursor _cursor = c.a(database, _statement, false, null);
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
            _statement.f();
        }
    }

    /**
     * All entries are written inside one j()/k() pair. If h throws for any entry, o() is skipped
     * for the whole batch.
     */
    public List<Long> insertAll(final List<? extends PageEntry> pageEntries) {
        this.database.b();
        this.database.a();
        this.database.j();
        try {
            List< Long > _result = this.insertAdapter.h(pageEntries);
            this.database.o();
            return _result;
        } finally {
            this.database.k();
        }
    }
}
