package app.database.migration

import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * This class is the migration database from version 1 to version 2.<br></br>
 * It adds a counter id to the game level history table.
 */
@Suppress("ClassNaming")
internal class Migration1To2 : Migration(1, 2) {

    /**
     * Rebuilds GameLevelHistory by create, copy, drop and rename, since the CounterId foreign key
     * cannot be added to an existing table. Copied rows get CounterId NULL, which the nullable
     * column accepts. GoalId, GameLevelId and EventDate keep their values. Id is not copied, so
     * AUTOINCREMENT assigns new ones.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        Log.d("Migration1To2", "Database migration started.")

        // SQLITE does not support adding a foreign key on a table
        // but there is a way to circumvent that limitation.

        // create new table with the required modifications
        database.execSQL("CREATE TABLE IF NOT EXISTS " +
                "`GameLevelHistoryNew` " +
                "( `Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`GoalId` INTEGER NOT NULL, " +
                "`CounterId` INTEGER NULL, " +
                "`GameLevelId` INTEGER NOT NULL, " +
                "`EventDate` TEXT, " +
                "FOREIGN KEY(`GameLevelId`) REFERENCES `GameLevel`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT, " +
                "FOREIGN KEY(`GoalId`) REFERENCES `Goal`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT, " +
                "FOREIGN KEY(`CounterId`) REFERENCES `Counter`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT ) "
        )

        // copy the data
        database.execSQL(
                "INSERT INTO GameLevelHistoryNew (" +
                "GoalId, " +
                "CounterId, " +
                "GameLevelId, " +
                "EventDate) " +
                "SELECT " +
                "GoalId, " +
                "NULL, " +
                "GameLevelId, " +
                "EventDate " +
                "FROM GameLevelHistory"
        )

        // remove the old table
        database.execSQL("DROP TABLE GameLevelHistory")

        // change the table name to the correct one
        database.execSQL("ALTER TABLE GameLevelHistoryNew RENAME TO GameLevelHistory")


        // creating indices
        database.execSQL("CREATE INDEX index_GameLevelHistory_CounterId ON GameLevelHistory (CounterId)")
        // DROP TABLE removed the old table's indices with it, so each index is recreated here on
        // the renamed table. Plain CREATE INDEX would fail if a name were still taken.
        database.execSQL("CREATE INDEX index_GameLevelHistory_GoalId ON GameLevelHistory (GoalId)")
        database.execSQL("CREATE INDEX index_GameLevelHistory_GameLevelId ON GameLevelHistory (GameLevelId)")

        Log.d("Migration1To2", "Database migration finished.")
    }
}
