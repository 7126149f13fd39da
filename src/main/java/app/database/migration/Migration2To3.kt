/*
 * Rewrites the rows of the GameLevel table as a Room migration from schema version 2 to version 3,
 * without changing any table structure. It sets a new name and day count on ids 1 to 10 and then
 * adds id 11. Room runs migrate when it upgrades a stored database from version 2 to 3.
 */
package app.database.migration

import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * This class is the migration database from version 2 to version 3.<br></br>
 * It changes milestones days counts and names and introduces a new milestone.
 */
@Suppress("ClassNaming")
internal class Migration2To3 : Migration(2, 3) {

    /**
     * Each UPDATE matches a single id and overwrites both columns whatever they held before. An id
     * with no row changes nothing and raises no error.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        Log.d("Migration2To3", "Database migration started.")

        // changing names and date counts for old milestones
        database.execSQL("UPDATE `GameLevel` SET name = 'Newbie', daysCount = 0 " +
                "WHERE id = 1")
        database.execSQL("UPDATE `GameLevel` SET name = 'Apprentice', daysCount = 1 " +
                "WHERE id = 2")
        database.execSQL("UPDATE `GameLevel` SET name = 'Initiated', daysCount = 3 " +
                "WHERE id = 3")
        database.execSQL("UPDATE `GameLevel` SET name = 'Trained', daysCount = 7 " +
                "WHERE id = 4")
        database.execSQL("UPDATE `GameLevel` SET name = 'Able', daysCount = 14 " +
                "WHERE id = 5")
        database.execSQL("UPDATE `GameLevel` SET name = 'Competent', daysCount = 21 " +
                "WHERE id = 6")
        database.execSQL("UPDATE `GameLevel` SET name = 'Adept', daysCount = 30 " +
                "WHERE id = 7")
        database.execSQL("UPDATE `GameLevel` SET name = 'Experienced', daysCount = 60 " +
                "WHERE id = 8")
        database.execSQL("UPDATE `GameLevel` SET name = 'Proficient', daysCount = 90 " +
                "WHERE id = 9")
        // Day counts rise with id, from 0 at id 1 to 182 at id 10. The insert below continues that
        // order with 365 at id 11.
        database.execSQL("UPDATE `GameLevel` SET name = 'Specialist', daysCount = 182 " +
                "WHERE id = 10")

        // adding new milestone
        database.execSQL("INSERT INTO `GameLevel` (id, name, daysCount) " +
                "VALUES (11, 'Inspiring', 365)")

        Log.d("Migration2To3", "Database migration finished.")
    }
}
