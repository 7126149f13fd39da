/*
 * Exposes the SupportSQLiteOpenHelper that an implementing object wraps or is backed by.
 */
package app.background;

import androidx.sqlite.db.SupportSQLiteOpenHelper;

public interface OpenHelperProvider {
    SupportSQLiteOpenHelper getOpenHelper();
}
