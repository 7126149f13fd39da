/*
 * Holds the Room query callback that the task runnables forward queries to.
 */
package app.background;

import androidx.room.RoomDatabase.QueryCallback;

public final class QueryDelegate {
    public QueryCallback delegate;
}
