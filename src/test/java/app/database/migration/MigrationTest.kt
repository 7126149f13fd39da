package app.database.migration

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MigrationTest {

    private fun open(version: Int, create: (SupportSQLiteDatabase) -> Unit): SupportSQLiteDatabase {
        val config = SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
            .name(null)
            .callback(object : SupportSQLiteOpenHelper.Callback(version) {
                override fun onCreate(db: SupportSQLiteDatabase) = create(db)
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()
        return FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
    }

    @Test
    fun version1LevelHistoryKeepsItsRowsAndGetsCounterId() {
        val db = open(1) {
            it.execSQL("CREATE TABLE GameLevelHistory (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                    "GoalId INTEGER NOT NULL, GameLevelId INTEGER NOT NULL, EventDate TEXT)")
            it.execSQL("INSERT INTO GameLevelHistory (GoalId, GameLevelId, EventDate) VALUES (1, 3, '2020-01-04')")
        }
        Migration1To2().migrate(db)
        db.query("SELECT GoalId, GameLevelId, EventDate, CounterId FROM GameLevelHistory").use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals(3, it.getInt(1))
            assertEquals("2020-01-04", it.getString(2))
            assertEquals(true, it.isNull(3))
        }
    }
}
