package app.database.migration

import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * This class is the migration database from version 7 to version 8.<br></br>
 * It introduces goals stopped status and changes counter structure to add stopped status.
 * It also introduces LastMilestoneNotificationDate column to goal table.
 */
@Suppress("ClassNaming")
internal class Migration7To8 : Migration(7, 8) {

    override fun migrate(database: SupportSQLiteDatabase) {
        Log.d("Migration7To8", "Database migration started.")

        //
        // Goal table
        //
        // SQLITE does not support adding a foreign key on a table
        // but there is a way to circumvent that limitation.
        // disable foreign keys and set legacy table, this is needed to perform this trick
        database.execSQL("PRAGMA foreign_keys = OFF;")
        // Must be set before DROP TABLE Goal, so the drop is not checked against Counter rows that
        // reference goals and the rename leaves those references as written.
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
                "`LastMilestoneNotificationDate` TEXT, " +
                "`Stopped` INTEGER NOT NULL, " +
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
                "Paused, " +
                "LastMilestoneNotificationDate, " +
                "Stopped) " +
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
                "Paused, " +
                "NULL, " +
                "0 " +
                "FROM Goal"
        )

        // remove the old table
        database.execSQL("DROP TABLE Goal")

        // change the table name to the correct one
        database.execSQL("ALTER TABLE GoalNew RENAME TO Goal")


        // creating indices
        database.execSQL("CREATE INDEX index_Gaol_GoalTypeId ON Goal (GoalTypeId)")
        // Dropping Goal removed its indices, so all three are recreated on the renamed table.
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
        // Set again because they were restored after the Goal swap. The Counter drop below would
        // otherwise be checked against Goal's CurrentCounterId and RecordCounterId references.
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
                "`Stopped` INTEGER NOT NULL, " +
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
                "Paused, " +
                "Stopped) " +
                "SELECT " +
                "Id, " +
                "GoalId, " +
                "StartDate, " +
                "EndDate, " +
                "Counter, " +
                "Record, " +
                "EndComment, " +
                "Paused, " +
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
        // Restores enforcement and normal rename behavior once both tables are in their final
        // shape.
        database.execSQL("PRAGMA legacy_alter_table = OFF;")

        Log.d("Migration7To8", "Database migration finished.")
    }
}
