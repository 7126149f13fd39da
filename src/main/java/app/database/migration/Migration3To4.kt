package app.database.migration

import android.util.Log
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * This class is the migration database from version 3 to version 4.<br></br>
 * It introduces the goal notifications which means we add a goal id to the notification table.
 */
@Suppress("ClassNaming")
internal class Migration3To4 : Migration(3, 4) {

    /**
     * Rebuilds Notification to add a NOT NULL GoalId with a foreign key to Goal. Existing rows
     * have no goal, so the copy writes the constant 1 into GoalId. Those rows satisfy the key only
     * if a Goal with Id 1 exists. Clicked is copied, so its default applies only to later inserts
     * that omit it.
     */
    override fun migrate(database: SupportSQLiteDatabase) {
        Log.d("Migration3To4", "Database migration started.")

        // SQLITE does not support adding a foreign key on a table
        // but there is a way to circumvent that limitation.

        // create new table with the required modifications
        database.execSQL("CREATE TABLE IF NOT EXISTS " +
                "`NotificationNew` " +
                "( `Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                "`NotificationTypeId` INTEGER NOT NULL, " +
                "`GoalId` INTEGER NOT NULL, " +
                "`Clicked` INTEGER NOT NULL DEFAULT '0', " +
                "`CreationDate` TEXT, " +
                "`Description` TEXT, " +
                "`Detail` TEXT, " +
                "FOREIGN KEY(`NotificationTypeId`) REFERENCES `NotificationType`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT, " +
                "FOREIGN KEY(`GoalId`) REFERENCES `Goal`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT ) "
        )

        // copy the data
        // all existing notifications will be bound to the goal with id 1
        database.execSQL(
                "INSERT INTO NotificationNew (" +
                "NotificationTypeId, " +
                "GoalId, " +
                "Clicked, " +
                "CreationDate, " +
                "Description, " +
                "Detail) " +
                "SELECT " +
                "NotificationTypeId, " +
                "1, " +
                "Clicked, " +
                "CreationDate, " +
                "Description, " +
                "Detail " +
                "FROM Notification"
        )

        // remove the old table
        database.execSQL("DROP TABLE Notification")

        // change the table name to the correct one
        database.execSQL("ALTER TABLE NotificationNew RENAME TO Notification")

        // creating indices
        database.execSQL("CREATE INDEX index_Notification_GoalId ON Notification (GoalId)")
        // Dropping Notification removed its indices, so both are recreated on the renamed table.
        database.execSQL("CREATE INDEX index_Notification_NotificationTypeId ON Notification (NotificationTypeId)")

        Log.d("Migration3To4", "Database migration finished.")
    }
}
