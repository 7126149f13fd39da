/*
 * Runs one cached Room statement with values taken from entity objects: a subclass fills the
 * statement in bind, and executeUpdate, executeInsert and insertAll each acquire the shared
 * statement, bind it, execute it and release it. The SQL text comes from createQuery, which
 * subclasses supply. The same statement is rebound for every entity and call, so bind must set
 * every parameter, or values left from the previous entity remain bound.
 */
package app.background;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

public abstract class BaseDao extends SharedSQLiteStatement {
    public BaseDao(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(SupportSQLiteStatement statement, Object entity);

    public int executeUpdate(Object obj) {
        SupportSQLiteStatement statement = acquire();
        int result;
        try {
            bind(statement, obj);
            result = statement.executeUpdateDelete();
        } catch (Throwable e) {
            release(statement);
            throw e;
        }
        // A failure goes through release and then rethrows; on success release unlocks the cached
        // shared statement.
        release(statement);
        return result;
    }

    public long executeInsert(Object obj) {
        SupportSQLiteStatement statement = acquire();
        long result;
        try {
            bind(statement, obj);
            // The result is the row ID of the new row, or -1 if the insert failed.
            result = statement.executeInsert();
        } catch (Throwable e) {
            release(statement);
            throw e;
        }
        release(statement);
        return result;
    }

    public List insertAll(Collection collection) {
        SupportSQLiteStatement statement = acquire();
        try {
            ArrayList<Long> result = new ArrayList<>(collection.size());
            Iterator it = collection.iterator();
            int i = 0;
            while (it.hasNext()) {
                bind(statement, it.next());
                int i2 = i;
                i++;
                // i2 always equals the list's current size, so this appends. Three entities give
                // their three row IDs in iteration order, and an empty collection returns an empty
                // list without executing anything.
                result.add(i2, Long.valueOf(statement.executeInsert()));
            }
            return result;
        } finally {
            release(statement);
        }
    }
}
