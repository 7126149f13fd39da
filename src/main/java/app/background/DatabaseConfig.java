/*
 * Holds the settings a Room database is opened with, in final fields that the constructor sets
 * once. These are the open-helper factory, context and name, the migration container and
 * auto-migration specs, open callbacks, the main-thread and journal-mode choices, the query and
 * transaction executors, and type converters. Lists are kept by reference and not copied, so later
 * changes to a passed list show through these fields.
 */
package app.background;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import androidx.room.RoomDatabase;
import androidx.room.migration.AutoMigrationSpec;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

public class DatabaseConfig {
    public final SupportSQLiteOpenHelper.Factory openHelperFactory;
    public final Context context;
    public final String databaseName;
    public final RoomDatabase.MigrationContainer migrationContainer;
    public final List<RoomDatabase.Callback> callbacks;
    public final boolean allowMainThreadQueries;
    public final int journalMode;
    public final Executor queryExecutor;
    public final Executor transactionExecutor;
    public final boolean multiInstanceInvalidation;
    public final List<Object> typeConverters;
    public final List<AutoMigrationSpec> autoMigrations;

    @SuppressLint("LambdaLast")
    public DatabaseConfig(Context context, String name, SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory, RoomDatabase.MigrationContainer migrationContainer, List callbacks, boolean allowMainThreadQueries, int journalMode, Executor queryExecutor, Executor transactionExecutor, Intent multiInstanceInvalidationIntent, boolean requireMigrationCheck, boolean fallbackToDestructiveMigrationFrom, Set migrationNotRequiredFrom, String assetFilePath, File prepackagedDatabaseFile, Callable prepackagedDatabaseCallback, List typeConverters, List autoMigrations) {
        this.openHelperFactory = sqliteOpenHelperFactory;
        this.context = context;
        this.databaseName = name;
        this.migrationContainer = migrationContainer;
        // callbacks keeps whatever was passed, null included. Unlike the two lists below, it gets
        // no empty-list default.
        this.callbacks = callbacks;
        this.allowMainThreadQueries = allowMainThreadQueries;
        this.journalMode = journalMode;
        this.queryExecutor = queryExecutor;
        this.transactionExecutor = transactionExecutor;
        // multiInstanceInvalidation depends only on whether an intent was passed, not on the database name.
        this.multiInstanceInvalidation = multiInstanceInvalidationIntent != null;
        // A null argument becomes the immutable empty list, so readers can loop over
        // typeConverters and autoMigrations without a null check. Adding to that default list
        // would throw UnsupportedOperationException.
        this.typeConverters = typeConverters == null ? Collections.emptyList() : typeConverters;
        this.autoMigrations = autoMigrations == null ? Collections.emptyList() : autoMigrations;
    }

    /**
     * Returns true for every pair of versions and reads neither version number.
     */
    public boolean isMigrationRequired(int currentVersion, int newVersion) {
        return true;
    }
}
