package app.background;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.sqlite.SqlStatement;

/**
 * Subclasses supply bind, which must set the statement's parameters for one entity before it runs.
 */
public abstract class BaseDao extends SharedStatement {
    public BaseDao(RoomDatabase database) {
        super(database);
    }

    public abstract void bind(SqlStatement statement, Object entity);

    public int executeUpdate(Object obj) {
        SqlStatement statement = acquire();
        int result;
        try {
            bind(statement, obj);
            result = statement.executeUpdateDelete();
        } catch (Throwable e) {
            release(statement);
            throw e;
        }
        // On success the statement is not released. Only the cached shared statement is unlocked.
        // A failure goes through release and then rethrows.
        if (statement == cachedStatement) {
            lock.set(false);
        }
        return result;
    }

    public long executeInsert(Object obj) {
        SqlStatement statement = acquire();
        long result;
        try {
            bind(statement, obj);
            result = statement.executeInsert();
        } catch (Throwable e) {
            release(statement);
            throw e;
        }
        if (statement == cachedStatement) {
            lock.set(false);
        }
        return result;
    }

    public List insertAll(Collection collection) {
        SqlStatement statement = acquire();
        try {
            // Row ids are added in iteration order, so result index i belongs to the i-th entity.
            // An empty collection gives an empty list.
            ArrayList<Long> result = new ArrayList<>(collection.size());
            Iterator it = collection.iterator();
            int i = 0;
            while (it.hasNext()) {
                bind(statement, it.next());
                int i2 = i;
                i++;
                result.add(i2, Long.valueOf(statement.executeInsert()));
            }
            return result;
        } finally {
            release(statement);
        }
    }
}
