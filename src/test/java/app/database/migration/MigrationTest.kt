/*
 * Checks the database migrations under Robolectric in two ways. One test writes a version 1 file
 * where AppDatabase is expected to look and opens it through getInstance, which must migrate the
 * file to version 8 and keep its rows. The other test builds version 1 in memory and runs each
 * migration by hand. Between steps it writes Order after version 6 and Paused after version 7,
 * then checks that the later steps keep both values. createVersion1 holds the shared schema and
 * seed rows and takes any function that executes SQL.
 */
package app.database.migration

import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import tech.torbevik.dws.app.architecture.model.room.AppDatabase

/**
 * A plain Application keeps the app's own Application class from starting under the test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MigrationTest {

    private val context = RuntimeEnvironment.getApplication()

    @After
    fun close() {
        // Closing the singleton and clearing it lets the next getInstance open the database again
        // rather than reuse this test's connection.
        AppDatabase.instance?.close()
        AppDatabase.instance = null
    }

    /** The version 1 tables that Migration1To2 and the later migrations start from, with one goal. */
    private fun createVersion1(db: (String) -> Unit) {
        db("CREATE TABLE GameLevel (Id INTEGER NOT NULL, Name TEXT, DaysCount INTEGER NOT NULL, PRIMARY KEY(Id))")
        db("CREATE TABLE NotificationType (Id INTEGER NOT NULL, Name TEXT, PRIMARY KEY(Id))")
        db("CREATE TABLE Notification (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, NotificationTypeId INTEGER NOT NULL, " +
                "Clicked INTEGER NOT NULL, CreationDate TEXT, Description TEXT, Detail TEXT)")
        db("CREATE TABLE Counter (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, GoalId INTEGER, StartDate TEXT, " +
                "EndDate TEXT, Counter INTEGER NOT NULL, Record INTEGER NOT NULL, EndComment TEXT)")
        db("CREATE TABLE Goal (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, CurrentCounterId INTEGER NOT NULL, " +
                "RecordCounterId INTEGER NOT NULL, Title TEXT, Description TEXT, CreationDate TEXT, " +
                "Favorite INTEGER NOT NULL, Archived INTEGER NOT NULL)")
        db("CREATE TABLE GameLevelHistory (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, GoalId INTEGER NOT NULL, " +
                "GameLevelId INTEGER NOT NULL, EventDate TEXT)")
        // Counter 1 is the ended run, covering four days, marked as the record and ended with a
        // comment. Counter 2 is the running one with no end date.
        db("INSERT INTO Counter VALUES (1, 1, '2020-01-01 08:00:00.000', '2020-01-05 08:00:00.000', 4, 1, 'slip')")
        db("INSERT INTO Counter VALUES (2, 1, '2020-01-05 08:00:00.000', NULL, 0, 0, NULL)")
        // The goal's current counter is 2 and its record counter is 1.
        db("INSERT INTO Goal VALUES (1, 2, 1, 'No sugar', NULL, '2020-01-01 08:00:00.000', 0, 0)")
        // One level history row puts goal 1 at level 3.
        db("INSERT INTO GameLevelHistory VALUES (1, 1, 3, '2020-01-04 08:00:00.000')")
    }

    @Test
    fun version1DatabaseOpensAtVersion8WithItsGoalCountersAndLevels() {
        val file = context.getDatabasePath("DWSDatabase.db")
        // The databases folder may not exist yet in the test sandbox.
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).apply {
            createVersion1 { execSQL(it) }
            // Setting the user version to 1 marks the file as schema 1, so opening it runs the
            // migrations from there.
            version = 1
            close()
        }
        val database = AppDatabase.getInstance(context)!!
        assertEquals(8, database.openHelper.readableDatabase.version)
        val goal = database.goalDao().getGoalById(1)!!
        // The type column does not exist in version 1, and after migration it reads 1.
        assertEquals(listOf("No sugar", 2, 1, 1), listOf(goal.title, goal.currentCounterId, goal.recordCounterId, goal.type))
        val record = database.counterDao().getById(1)!!
        // The stored Record value 1 reads back as true.
        assertEquals(listOf(1, 4, true, "slip"), listOf(record.goalId, record.counter, record.record, record.endComment))
        // The running counter's NULL end date must stay null.
        assertEquals(null, database.counterDao().getById(2)!!.endDate)
        assertEquals(3, database.gameLevelHistoryDao().getLatestByGoal(1)!!.gameLevelId)
    }

    @Test
    fun version6OrderAndVersion7PausedSurviveTheLaterMigrations() {
        // A null name makes the database in-memory. Callback(1) creates it at version 1, and
        // onUpgrade never runs here.
        val config = SupportSQLiteOpenHelper.Configuration.builder(context).name(null)
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) = createVersion1 { db.execSQL(it) }
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()
        val db = FrameworkSQLiteOpenHelperFactory().create(config).writableDatabase
        // The migrations run by hand so values can be written between steps.
        listOf(Migration1To2(), Migration2To3(), Migration3To4(), Migration4To5(), Migration5To6()).forEach { it.migrate(db) }
        // Order is backticked because ORDER is an SQL keyword.
        db.execSQL("UPDATE Goal SET `Order` = 3")
        Migration6To7().migrate(db)
        db.execSQL("UPDATE Goal SET Paused = 1")
        db.execSQL("UPDATE Counter SET Paused = 1 WHERE Id = 2")
        Migration7To8().migrate(db)
        // The join from the goal to its current counter reads both Paused columns in one row.
        db.query("SELECT g.`Order`, g.Paused, c.Paused FROM Goal g JOIN Counter c ON c.Id = g.CurrentCounterId").use {
            it.moveToFirst()
            assertEquals(listOf(3, 1, 1), listOf(it.getInt(0), it.getInt(1), it.getInt(2)))
        }
    }
}
