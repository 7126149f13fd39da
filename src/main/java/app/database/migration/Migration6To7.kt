package app.database.migration

import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * This class is the migration database from version 6 to version 7.<br></br>
 * It introduces goals pause status and changes counter structure to add pause status.
 * It also introduces note table.
 */
@Suppress("ClassNaming")
internal class Migration6To7 : Migration(6, 7) {

    /**
     * Rebuilds Goal and Counter to add Paused to each, then creates Note. Goal and Counter
     * reference each other: CurrentCounterId and RecordCounterId point to Counter, and GoalId
     * points to Goal. Each swap therefore runs with enforcement off, because dropping either table
     * while the other still points at it would otherwise trip the RESTRICT rule. Ids are copied in
     * both tables so these cross references keep matching. Every goal and every counter gets
     * Paused 0.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        Log.d("Migration6To7", "Database migration started.")

        // SQLITE does not support adding a foreign key on a table
        // but there is a way to circumvent that limitation.
        // disable foreign keys and set legacy table, this is needed to perform this trick
        database.execSQL("PRAGMA foreign_keys = OFF;")
        // Settings for the Goal swap. They are restored below and set again for the Counter swap,
        // so each table rebuild is bracketed on its own.
        database.execSQL("PRAGMA legacy_alter_table = ON;")

        // create new table with the required modifications
        database.execSQL("CREATE TABLE IF NOT EXISTS " +
                "`GoalNew` ( `Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`CurrentCounterId` INTEGER NOT NULL, " +
                "`RecordCounterId` INTEGER NOT NULL, " +
                "`GoalTypeId` INTEGER NOT NULL, " +
                "`Title` TEXT, " +
                "`Description` TEXT, " +
                "`CreationDate` TEXT, " +
                "`Favorite` INTEGER NOT NULL, " +
                "`Archived` INTEGER NOT NULL, " +
                "`Order` INTEGER NOT NULL, " +
                "`Paused` INTEGER NOT NULL, " +
                "FOREIGN KEY(`CurrentCounterId`) REFERENCES `Counter`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT, " +
                "FOREIGN KEY(`RecordCounterId`) REFERENCES `Counter`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT, " +
                "FOREIGN KEY(`GoalTypeId`) REFERENCES `GoalType`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT ) "
        )

        // copy the data
        database.execSQL(
                "INSERT INTO GoalNew (" +
                "Id, " +
                "CurrentCounterId, " +
                "RecordCounterId, " +
                "GoalTypeId, " +
                "Title, " +
                "Description, " +
                "CreationDate, " +
                "Favorite, " +
                "Archived, " +
                "[Order], " +
                "Paused) " +
                "SELECT " +
                "Id, " +
                "CurrentCounterId, " +
                "RecordCounterId, " +
                "GoalTypeId, " +
                "Title, " +
                "Description, " +
                "CreationDate, " +
                "Favorite, " +
                "Archived, " +
                "[Order], " +
                "0 " +
                "FROM Goal"
        )

        // remove the old table
        database.execSQL("DROP TABLE Goal")

        // change the table name to the correct one
        database.execSQL("ALTER TABLE GoalNew RENAME TO Goal")


        // creating indices
        database.execSQL("CREATE INDEX index_Gaol_GoalTypeId ON Goal (GoalTypeId)")
        // Dropping Goal removed its indices, so all three are recreated.
        database.execSQL("CREATE INDEX index_Goal_CurrentCounterId ON Goal (CurrentCounterId)")
        database.execSQL("CREATE INDEX index_Goal_RecordCounterId ON Goal (RecordCounterId)")


        // enable foreign keys and disable legacy table, this is needed to end this trick
        database.execSQL("PRAGMA foreign_keys = ON;")
        database.execSQL("PRAGMA legacy_alter_table = OFF;")

        //
        // Counter table
        //
        // SQLITE does not support adding a foreign key on a table
        // but there is a way to circumvent that limitation.
        // disable foreign keys and set legacy table, this is needed to perform this trick
        database.execSQL("PRAGMA foreign_keys = OFF;")
        // Set again because they were restored right after the Goal swap. The Counter drop and
        // rename below need them the same way.
        database.execSQL("PRAGMA legacy_alter_table = ON;")

        // create new table with the required modifications
        database.execSQL("CREATE TABLE IF NOT EXISTS " +
                "`CounterNew` ( `Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`GoalId` INTEGER, " +
                "`StartDate` TEXT, " +
                "`EndDate` TEXT, " +
                "`Counter` INTEGER NOT NULL, " +
                "`Record` INTEGER NOT NULL, " +
                "`EndComment` TEXT, " +
                "`Paused` INTEGER NOT NULL, " +
                "FOREIGN KEY(`GoalId`) REFERENCES `Goal`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT ) "
        )

        // copy the data
        database.execSQL(
                "INSERT INTO CounterNew (" +
                "Id, " +
                "GoalId, " +
                "StartDate, " +
                "EndDate, " +
                "Counter, " +
                "Record, " +
                "EndComment, " +
                "Paused) " +
                "SELECT " +
                "Id, " +
                "GoalId, " +
                "StartDate, " +
                "EndDate, " +
                "Counter, " +
                "Record, " +
                "EndComment, " +
                "0 " +
                "FROM Counter"
        )

        // remove the old table
        database.execSQL("DROP TABLE Counter")

        // change the table name to the correct one
        database.execSQL("ALTER TABLE CounterNew RENAME TO Counter")


        // creating indices
        database.execSQL("CREATE INDEX index_Counter_GoalId ON Counter (GoalId)")


        // enable foreign keys and disable legacy table, this is needed to end this trick
        database.execSQL("PRAGMA foreign_keys = ON;")
        // Note is created after both swaps with enforcement back on. It starts empty, so its Goal
        // key has no rows to check. Its index uses IF NOT EXISTS, so that statement does not fail
        // if the index is already there.
        database.execSQL("PRAGMA legacy_alter_table = OFF;")


        // create note table
        database.execSQL("CREATE TABLE IF NOT EXISTS `Note` (" +
                "`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`GoalId` INTEGER, " +
                "`EventDate` TEXT, " +
                "`Comment` TEXT, " +
                "FOREIGN KEY(`GoalId`) REFERENCES `Goal`" +
                "(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT ) "
        )

        // creating index
        database.execSQL("CREATE INDEX IF NOT EXISTS " +
                "`index_Note_GoalId` ON `Note` (`GoalId`)"
        )

        Log.d("Migration6To7", "Database migration finished.")
    }
}
