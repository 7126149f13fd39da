/*
 * Pairs a Room QueryCallback with SQL and bind arguments, all initially null.
 */
package app.background;

import java.util.List;

import androidx.room.RoomDatabase.QueryCallback;

public final class QueryCallbackArgs {

    public QueryCallback callback;
    public List<Object> bindArgs;
    public String sql;

}
