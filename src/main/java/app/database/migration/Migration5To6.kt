package app.database.migration

import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * This class is the migration database from version 5 to version 6.<br></br>
 * It introduces goals order.
 */
@Suppress("ClassNaming")
internal class Migration5To6 : Migration(5, 6) {

    override fun migrate(database: SupportSQLiteDatabase) {
        Log.d("Migration5To6", "Database migration started.")

        // SQLITE does not support adding a foreign key on a table
        // but there is a way to circumvent that limitation.
        // disable foreign keys and set legacy table, this is needed to perform this trick
        database.execSQL("PRAGMA foreign_keys = OFF;")
        // Both settings must be in place before DROP TABLE Goal and the rename below.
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
                "FOREIGN KEY(`CurrentCounterId`) REFERENCES `Counter`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT, " +
                "FOREIGN KEY(`RecordCounterId`) REFERENCES `Counter`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT, " +
                "FOREIGN KEY(`GoalTypeId`) REFERENCES `GoalType`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT ) "
        )

        // copy the data
        // all existing goals get order 0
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
                "[Order]) " +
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

        Log.d("Migration5To6", "Database migration finished.")
    }
}
