package app.background;

import callback.QueryCallback;
import db.SqlDatabase;

/**
 * The runnables call delegate directly, so it must be set before they run.
 */
public final class QueryDelegate implements SqlDatabase {
    public QueryCallback delegate;
}
