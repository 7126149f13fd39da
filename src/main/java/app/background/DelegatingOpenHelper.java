/*
 * Wraps another SupportSQLiteOpenHelper held in the public delegate field. It forwards the
 * database name and the write-ahead-logging switch to that helper, and hands the same helper back
 * through OpenHelperProvider. Nothing here assigns delegate, so it must be set before any
 * forwarding call.
 */
package app.background;

import java.util.Objects;

import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public final class DelegatingOpenHelper implements SupportSQLiteOpenHelper, OpenHelperProvider {
    /**
     * Callers set this after construction. While it is null, each forwarding method throws
     * NullPointerException.
     */
    public SupportSQLiteOpenHelper delegate;
    public DelegatingDatabase database;

    @Override
    public String getDatabaseName() {
        return this.delegate.getDatabaseName();
    }

    @Override
    public SupportSQLiteOpenHelper getOpenHelper() {
        return this.delegate;
    }

    @Override
    public void setWriteAheadLoggingEnabled(boolean b) {
        this.delegate.setWriteAheadLoggingEnabled(b);
    }

    public static final class DelegatingDatabase {
    }

    @Override
    public void close() {
        // Always fails: there is no usable wrapped database.
        Objects.requireNonNull(this.database);
        throw null;
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        Objects.requireNonNull(this.database);
        throw null;
    }

    @Override
    public SupportSQLiteDatabase getReadableDatabase() {
        Objects.requireNonNull(this.database);
        throw null;
    }
}
