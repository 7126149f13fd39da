package app.database.migration

import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * This class is the migration database from version 4 to version 5.<br></br>
 * It introduces the division between goal
 * created to avoid something and goal set to follow something.
 */
@Suppress("ClassNaming")
internal class Migration4To5 : Migration(4, 5) {

    /**
     * GoalType is created and filled before Goal is rebuilt, so the type id 1 written into every
     * goal already exists. Goal Ids are copied unchanged, keeping Counter, Notification and
     * GameLevelHistory rows pointing at the same goals.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        Log.d("Migration4To5", "Database migration started.")

        database.execSQL("CREATE TABLE IF NOT EXISTS " +
                "`GoalType` ( `Id` INTEGER NOT NULL, " +
                "`Name` TEXT, " +
                "PRIMARY KEY(`Id`) )"
        )
        // Ids 1 and 2 are fixed, and the Goal copy below depends on id 1 being present.
        database.execSQL("INSERT INTO GoalType (Id, Name) VALUES (1, 'Avoid something') ")
        database.execSQL("INSERT INTO GoalType (Id, Name) VALUES (2, 'Follow up something') ")

        // SQLITE does not support adding a foreign key on a table
        // but there is a way to circumvent that limitation.
        // disable foreign keys and set legacy table, this is needed to perform this trick
        database.execSQL("PRAGMA foreign_keys = OFF;")
        // With enforcement off, DROP TABLE Goal skips the implicit delete that would be checked
        // against the RESTRICT references other tables hold on Goal. With legacy_alter_table on,
        // RENAME leaves references in other tables' schema as written. They already name Goal, so
        // they resolve to the rebuilt table.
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
                "FOREIGN KEY(`CurrentCounterId`) REFERENCES `Counter`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT, " +
                "FOREIGN KEY(`RecordCounterId`) REFERENCES `Counter`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT, " +
                "FOREIGN KEY(`GoalTypeId`) REFERENCES `GoalType`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT ) "
        )

        // copy the data
        // all existing goals will be considered as to avoid something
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
                "Archived) " +
                "SELECT " +
                "Id, " +
                "CurrentCounterId, " +
                "RecordCounterId, " +
                "1, " +
                "Title, " +
                "Description, " +
                "CreationDate, " +
                "Favorite, " +
                "Archived " +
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
        // Both settings are turned back after the rename, so foreign keys are enforced and renames
        // behave normally for the rest of the session.
        database.execSQL("PRAGMA legacy_alter_table = OFF;")

        Log.d("Migration4To5", "Database migration finished.")
    }
}
