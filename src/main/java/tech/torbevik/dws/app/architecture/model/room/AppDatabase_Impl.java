/*
 * Room's concrete database class: it creates, checks, drops and empties the eight-table schema and
 * hands out one shared instance of each DAO. createOpenHelper() wraps an anonymous
 * RoomOpenHelper.Delegate in the SQLite helper that the configuration's factory builds. That
 * helper calls createAllTables() and onCreate() for a new file, checks an existing file with
 * onValidateSchema(), and always finishes with onOpen(). The delegate writes mDatabase and reads
 * mCallbacks, both inherited from the base class. Every DAO accessor caches its result in a
 * volatile field and locks on this same instance the first time it builds one.
 */
package tech.torbevik.dws.app.architecture.model.room;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.database.dao.CounterDao;
import app.database.dao.CounterDaoImpl;
import app.database.dao.GameLevelDao;
import app.database.dao.GameLevelHistoryDao;
import app.database.dao.GoalDao;
import app.database.dao.GoalDaoImpl;
import app.database.dao.GoalTypeDao;
import app.database.dao.GoalTypeDaoImpl;
import app.database.dao.NoteDao;
import app.database.dao.NoteDaoImpl;
import app.database.dao.NotificationDao;
import app.database.dao.NotificationDeleteDao;
import app.database.dao.NotificationTypeDao;
import app.database.dao.NotificationTypeDaoImpl;
import app.channel.AppDataSource;
import app.channel.GoalWithCountersDao;
import app.channel.StatusSource;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Implements the abstract schema and DAO hooks of AppDatabase, so callers get a working database
 * by naming only the base type.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Each DAO field is null until its accessor first runs. The field is volatile so that the
     * accessor's unlocked fast-path read sees a fully constructed object that another thread
     * published.
     */
    public volatile CounterDao _counterDao;

    public volatile GameLevelDao _gameLevelDao;

    public volatile GameLevelHistoryDao _gameLevelHistoryDao;

    public volatile GoalDao _goalDao;

    public volatile GoalTypeDao _goalTypeDao;

    public volatile NoteDao _noteDao;

    /**
     * Holds the NotificationDeleteDao that notificationDao() creates; it is typed only by its
     * NotificationDao interface.
     */
    public volatile NotificationDao _notificationDao;

    /**
     * Holds the GoalWithCountersDao that statisticsDao() creates, typed as StatusSource.
     */
    public volatile StatusSource _statisticsDao;

    /**
     * Holds the app.channel.GoalDaoImpl that goalStateDao() creates. It is separate from _goalDao,
     * which holds a different class with the same simple name.
     */
    public volatile AppDataSource _goalStateDao;

    public volatile NotificationTypeDao _notificationTypeDao;

    /**
     * Builds the open helper from the configuration. The first hash passed after the callback must
     * stay identical to the identity_hash that createAllTables() writes into room_master_table, so a schema
     * change has to update both strings together.
     */
    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The delegate's constructor argument 8 is the schema version. RoomOpenHelper compares it
        // with the version stored in the file to decide whether to create the schema, run
        // migrations from the configuration, or just validate.
        final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
            // Creates all tables and indices of the schema.
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // SQLite accepts a foreign key to Goal before Goal exists, because parents are
                // only checked on writes. With foreign keys on, ON DELETE RESTRICT makes deleting
                // a Goal fail while any Counter row still points at it. GoalId may be NULL, so a
                // counter can exist without a goal.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Counter` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GoalId` INTEGER, `StartDate` TEXT, `EndDate` TEXT, `Counter` INTEGER NOT NULL, `Record` INTEGER NOT NULL, `EndComment` TEXT, `Paused` INTEGER NOT NULL, `Stopped` INTEGER NOT NULL, FOREIGN KEY(`GoalId`) REFERENCES `Goal`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT )");
                // Each foreign key column gets its own non-unique index. onValidateSchema() expects exactly these
                // index names, so a rename here must be repeated there.
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Counter_GoalId` ON `Counter` (`GoalId`)");
                // GameLevel, like GoalType and NotificationType, has no foreign keys or indices.
                // Its rows can therefore be inserted before any table that refers to it.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GameLevel` (`Id` INTEGER NOT NULL, `Name` TEXT, `DaysCount` INTEGER NOT NULL, PRIMARY KEY(`Id`))");
                // GoalId and GameLevelId are NOT NULL, but CounterId may be NULL, so a history
                // entry need not name a counter. Each of the three references gets its own index
                // below.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GameLevelHistory` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GoalId` INTEGER NOT NULL, `CounterId` INTEGER, `GameLevelId` INTEGER NOT NULL, `EventDate` TEXT, FOREIGN KEY(`GameLevelId`) REFERENCES `GameLevel`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`GoalId`) REFERENCES `Goal`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`CounterId`) REFERENCES `Counter`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_GameLevelHistory_GoalId` ON `GameLevelHistory` (`GoalId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_GameLevelHistory_CounterId` ON `GameLevelHistory` (`CounterId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_GameLevelHistory_GameLevelId` ON `GameLevelHistory` (`GameLevelId`)");
                // Goal and Counter refer to each other. Goal's two counter columns are NOT NULL,
                // while Counter.GoalId is nullable. With foreign keys enforced, the counters must
                // therefore exist before the goal row that names them, and they can be linked to
                // the goal afterwards. Order is backquoted because ORDER is an SQL keyword.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Goal` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `CurrentCounterId` INTEGER NOT NULL, `RecordCounterId` INTEGER NOT NULL, `GoalTypeId` INTEGER NOT NULL, `Title` TEXT, `Description` TEXT, `CreationDate` TEXT, `Favorite` INTEGER NOT NULL, `Archived` INTEGER NOT NULL, `Order` INTEGER NOT NULL, `Paused` INTEGER NOT NULL, `LastMilestoneNotificationDate` TEXT, `Stopped` INTEGER NOT NULL, FOREIGN KEY(`CurrentCounterId`) REFERENCES `Counter`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`RecordCounterId`) REFERENCES `Counter`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`GoalTypeId`) REFERENCES `GoalType`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Goal_CurrentCounterId` ON `Goal` (`CurrentCounterId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Goal_RecordCounterId` ON `Goal` (`RecordCounterId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Goal_GoalTypeId` ON `Goal` (`GoalTypeId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `GoalType` (`Id` INTEGER NOT NULL, `Name` TEXT, PRIMARY KEY(`Id`))");
                // Both references are NOT NULL, so every notification must name an existing
                // NotificationType row and an existing Goal row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Notification` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `NotificationTypeId` INTEGER NOT NULL, `GoalId` INTEGER NOT NULL, `Clicked` INTEGER NOT NULL, `CreationDate` TEXT, `Description` TEXT, `Detail` TEXT, FOREIGN KEY(`NotificationTypeId`) REFERENCES `NotificationType`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT , FOREIGN KEY(`GoalId`) REFERENCES `Goal`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Notification_NotificationTypeId` ON `Notification` (`NotificationTypeId`)");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Notification_GoalId` ON `Notification` (`GoalId`)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `NotificationType` (`Id` INTEGER NOT NULL, `Name` TEXT, PRIMARY KEY(`Id`))");
                // GoalId is nullable here too, so a note may be stored without a goal.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Note` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `GoalId` INTEGER, `EventDate` TEXT, `Comment` TEXT, FOREIGN KEY(`GoalId`) REFERENCES `Goal`(`Id`) ON UPDATE NO ACTION ON DELETE RESTRICT )");
                _db.execSQL("CREATE INDEX IF NOT EXISTS `index_Note_GoalId` ON `Note` (`GoalId`)");
                // The fixed id combined with INSERT OR REPLACE keeps room_master_table at one row;
                // running createAllTables() again overwrites that row instead of adding another.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // On later opens RoomOpenHelper reads this row back. If the value matches neither
                // hash given to its constructor, it throws instead of opening.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '9b406dee4cb005a2564541e8d4cddd8f')");
            }

            // Compares each table of the opened database with the expected schema.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each expected description mirrors the DDL in createAllTables(). The boolean follows NOT NULL,
                // and the int is 1 only for the primary-key column. A column edited in createAllTables() without
                // the same edit here makes this check fail on every open. Map capacities equal the
                // column counts, for example 9 for Counter.
                final HashMap<String, TableInfo.Column> _columnsCounter = new HashMap<String, TableInfo.Column>(9);
                // The arguments are name, declared type, NOT NULL flag, primary-key position,
                // default value and origin. The null default matches the absence of any DEFAULT
                // clause in the DDL, so adding one there means changing this argument too.
                _columnsCounter.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
                _columnsCounter.put("GoalId", new TableInfo.Column("GoalId", "INTEGER", false, 0, null, 1));
                _columnsCounter.put("StartDate", new TableInfo.Column("StartDate", "TEXT", false, 0, null, 1));
                _columnsCounter.put("EndDate", new TableInfo.Column("EndDate", "TEXT", false, 0, null, 1));
                _columnsCounter.put("Counter", new TableInfo.Column("Counter", "INTEGER", true, 0, null, 1));
                _columnsCounter.put("Record", new TableInfo.Column("Record", "INTEGER", true, 0, null, 1));
                _columnsCounter.put("EndComment", new TableInfo.Column("EndComment", "TEXT", false, 0, null, 1));
                _columnsCounter.put("Paused", new TableInfo.Column("Paused", "INTEGER", true, 0, null, 1));
                _columnsCounter.put("Stopped", new TableInfo.Column("Stopped", "INTEGER", true, 0, null, 1));
                // TableInfo.ForeignKey takes the on-delete action before the on-update action, the
                // reverse of the order in the DDL. RESTRICT therefore comes first here.
                final HashSet<TableInfo.ForeignKey> _foreignKeysCounter = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysCounter.add(new TableInfo.ForeignKey("Goal", "RESTRICT", "NO ACTION", Arrays.asList("GoalId"), Arrays.asList("Id")));
                final HashSet<TableInfo.Index> _indicesCounter = new HashSet<TableInfo.Index>(1);
                // The index is non-unique, and "ASC" is the implicit order because the CREATE
                // INDEX statement names no direction.
                _indicesCounter.add(new TableInfo.Index("index_Counter_GoalId", false, Arrays.asList("GoalId"), Arrays.asList("ASC")));
                final TableInfo _infoCounter = new TableInfo("Counter", _columnsCounter, _foreignKeysCounter, _indicesCounter);
                // TableInfo.read describes the live table from SQLite's table metadata. On a
                // database just built by createAllTables() it matches; on an older file any drift
                // shows up here.
                final TableInfo _existingCounter = TableInfo.read(_db, "Counter");
                if (!_infoCounter.equals(_existingCounter)) {
                    // The first mismatching table ends validation, so tables after it are not
                    // checked. RoomOpenHelper turns a false result into an exception carrying this
                    // expected-versus-found text.
                    return new RoomOpenHelper.ValidationResult(false, "Counter(tech.torbevik.dws.app.architecture.model.room.entities.Counter).\n"
                            + " Expected:\n" + _infoCounter + "\n"
                            + " Found:\n" + _existingCounter);
                }
                // With no foreign keys or indices, the two sets are empty, and an empty set is
                // also what read() must return for a match.
                final HashMap<String, TableInfo.Column> _columnsGameLevel = new HashMap<String, TableInfo.Column>(3);
                _columnsGameLevel.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
                _columnsGameLevel.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, 1));
                _columnsGameLevel.put("DaysCount", new TableInfo.Column("DaysCount", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGameLevel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGameLevel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGameLevel = new TableInfo("GameLevel", _columnsGameLevel, _foreignKeysGameLevel, _indicesGameLevel);
                final TableInfo _existingGameLevel = TableInfo.read(_db, "GameLevel");
                if (!_infoGameLevel.equals(_existingGameLevel)) {
                    return new RoomOpenHelper.ValidationResult(false, "GameLevel(tech.torbevik.dws.app.architecture.model.room.entities.GameLevel).\n"
                            + " Expected:\n" + _infoGameLevel + "\n"
                            + " Found:\n" + _existingGameLevel);
                }
                // The sets are compared by content, so the order of the add calls below has no
                // effect on the result.
                final HashMap<String, TableInfo.Column> _columnsGameLevelHistory = new HashMap<String, TableInfo.Column>(5);
                _columnsGameLevelHistory.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
                _columnsGameLevelHistory.put("GoalId", new TableInfo.Column("GoalId", "INTEGER", true, 0, null, 1));
                _columnsGameLevelHistory.put("CounterId", new TableInfo.Column("CounterId", "INTEGER", false, 0, null, 1));
                _columnsGameLevelHistory.put("GameLevelId", new TableInfo.Column("GameLevelId", "INTEGER", true, 0, null, 1));
                _columnsGameLevelHistory.put("EventDate", new TableInfo.Column("EventDate", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGameLevelHistory = new HashSet<TableInfo.ForeignKey>(3);
                _foreignKeysGameLevelHistory.add(new TableInfo.ForeignKey("GameLevel", "RESTRICT", "NO ACTION", Arrays.asList("GameLevelId"), Arrays.asList("Id")));
                _foreignKeysGameLevelHistory.add(new TableInfo.ForeignKey("Goal", "RESTRICT", "NO ACTION", Arrays.asList("GoalId"), Arrays.asList("Id")));
                _foreignKeysGameLevelHistory.add(new TableInfo.ForeignKey("Counter", "RESTRICT", "NO ACTION", Arrays.asList("CounterId"), Arrays.asList("Id")));
                final HashSet<TableInfo.Index> _indicesGameLevelHistory = new HashSet<TableInfo.Index>(3);
                _indicesGameLevelHistory.add(new TableInfo.Index("index_GameLevelHistory_GoalId", false, Arrays.asList("GoalId"), Arrays.asList("ASC")));
                _indicesGameLevelHistory.add(new TableInfo.Index("index_GameLevelHistory_CounterId", false, Arrays.asList("CounterId"), Arrays.asList("ASC")));
                _indicesGameLevelHistory.add(new TableInfo.Index("index_GameLevelHistory_GameLevelId", false, Arrays.asList("GameLevelId"), Arrays.asList("ASC")));
                final TableInfo _infoGameLevelHistory = new TableInfo("GameLevelHistory", _columnsGameLevelHistory, _foreignKeysGameLevelHistory, _indicesGameLevelHistory);
                final TableInfo _existingGameLevelHistory = TableInfo.read(_db, "GameLevelHistory");
                if (!_infoGameLevelHistory.equals(_existingGameLevelHistory)) {
                    return new RoomOpenHelper.ValidationResult(false, "GameLevelHistory(tech.torbevik.dws.app.architecture.model.room.entities.GameLevelHistory).\n"
                            + " Expected:\n" + _infoGameLevelHistory + "\n"
                            + " Found:\n" + _existingGameLevelHistory);
                }
                // The key "Order" is the plain column name without backquotes, which is how
                // TableInfo.read reports it.
                final HashMap<String, TableInfo.Column> _columnsGoal = new HashMap<String, TableInfo.Column>(13);
                _columnsGoal.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
                _columnsGoal.put("CurrentCounterId", new TableInfo.Column("CurrentCounterId", "INTEGER", true, 0, null, 1));
                _columnsGoal.put("RecordCounterId", new TableInfo.Column("RecordCounterId", "INTEGER", true, 0, null, 1));
                _columnsGoal.put("GoalTypeId", new TableInfo.Column("GoalTypeId", "INTEGER", true, 0, null, 1));
                _columnsGoal.put("Title", new TableInfo.Column("Title", "TEXT", false, 0, null, 1));
                _columnsGoal.put("Description", new TableInfo.Column("Description", "TEXT", false, 0, null, 1));
                _columnsGoal.put("CreationDate", new TableInfo.Column("CreationDate", "TEXT", false, 0, null, 1));
                _columnsGoal.put("Favorite", new TableInfo.Column("Favorite", "INTEGER", true, 0, null, 1));
                _columnsGoal.put("Archived", new TableInfo.Column("Archived", "INTEGER", true, 0, null, 1));
                _columnsGoal.put("Order", new TableInfo.Column("Order", "INTEGER", true, 0, null, 1));
                _columnsGoal.put("Paused", new TableInfo.Column("Paused", "INTEGER", true, 0, null, 1));
                _columnsGoal.put("LastMilestoneNotificationDate", new TableInfo.Column("LastMilestoneNotificationDate", "TEXT", false, 0, null, 1));
                _columnsGoal.put("Stopped", new TableInfo.Column("Stopped", "INTEGER", true, 0, null, 1));
                // Both Counter references share a parent table and actions, but their column lists
                // differ, so the set keeps both entries.
                final HashSet<TableInfo.ForeignKey> _foreignKeysGoal = new HashSet<TableInfo.ForeignKey>(3);
                _foreignKeysGoal.add(new TableInfo.ForeignKey("Counter", "RESTRICT", "NO ACTION", Arrays.asList("CurrentCounterId"), Arrays.asList("Id")));
                _foreignKeysGoal.add(new TableInfo.ForeignKey("Counter", "RESTRICT", "NO ACTION", Arrays.asList("RecordCounterId"), Arrays.asList("Id")));
                _foreignKeysGoal.add(new TableInfo.ForeignKey("GoalType", "RESTRICT", "NO ACTION", Arrays.asList("GoalTypeId"), Arrays.asList("Id")));
                final HashSet<TableInfo.Index> _indicesGoal = new HashSet<TableInfo.Index>(3);
                _indicesGoal.add(new TableInfo.Index("index_Goal_CurrentCounterId", false, Arrays.asList("CurrentCounterId"), Arrays.asList("ASC")));
                _indicesGoal.add(new TableInfo.Index("index_Goal_RecordCounterId", false, Arrays.asList("RecordCounterId"), Arrays.asList("ASC")));
                _indicesGoal.add(new TableInfo.Index("index_Goal_GoalTypeId", false, Arrays.asList("GoalTypeId"), Arrays.asList("ASC")));
                final TableInfo _infoGoal = new TableInfo("Goal", _columnsGoal, _foreignKeysGoal, _indicesGoal);
                final TableInfo _existingGoal = TableInfo.read(_db, "Goal");
                if (!_infoGoal.equals(_existingGoal)) {
                    return new RoomOpenHelper.ValidationResult(false, "Goal(tech.torbevik.dws.app.architecture.model.room.entities.Goal).\n"
                            + " Expected:\n" + _infoGoal + "\n"
                            + " Found:\n" + _existingGoal);
                }
                // GoalType is a two-column lookup table with no references out of it.
                final HashMap<String, TableInfo.Column> _columnsGoalType = new HashMap<String, TableInfo.Column>(2);
                _columnsGoalType.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
                _columnsGoalType.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysGoalType = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesGoalType = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoGoalType = new TableInfo("GoalType", _columnsGoalType, _foreignKeysGoalType, _indicesGoalType);
                final TableInfo _existingGoalType = TableInfo.read(_db, "GoalType");
                if (!_infoGoalType.equals(_existingGoalType)) {
                    return new RoomOpenHelper.ValidationResult(false, "GoalType(tech.torbevik.dws.app.architecture.model.room.entities.GoalType).\n"
                            + " Expected:\n" + _infoGoalType + "\n"
                            + " Found:\n" + _existingGoalType);
                }
                // Notification's expected shape requires both reference columns to be NOT NULL,
                // matching the DDL.
                final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(7);
                _columnsNotification.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
                _columnsNotification.put("NotificationTypeId", new TableInfo.Column("NotificationTypeId", "INTEGER", true, 0, null, 1));
                _columnsNotification.put("GoalId", new TableInfo.Column("GoalId", "INTEGER", true, 0, null, 1));
                _columnsNotification.put("Clicked", new TableInfo.Column("Clicked", "INTEGER", true, 0, null, 1));
                _columnsNotification.put("CreationDate", new TableInfo.Column("CreationDate", "TEXT", false, 0, null, 1));
                _columnsNotification.put("Description", new TableInfo.Column("Description", "TEXT", false, 0, null, 1));
                _columnsNotification.put("Detail", new TableInfo.Column("Detail", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(2);
                _foreignKeysNotification.add(new TableInfo.ForeignKey("NotificationType", "RESTRICT", "NO ACTION", Arrays.asList("NotificationTypeId"), Arrays.asList("Id")));
                _foreignKeysNotification.add(new TableInfo.ForeignKey("Goal", "RESTRICT", "NO ACTION", Arrays.asList("GoalId"), Arrays.asList("Id")));
                final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(2);
                _indicesNotification.add(new TableInfo.Index("index_Notification_NotificationTypeId", false, Arrays.asList("NotificationTypeId"), Arrays.asList("ASC")));
                _indicesNotification.add(new TableInfo.Index("index_Notification_GoalId", false, Arrays.asList("GoalId"), Arrays.asList("ASC")));
                final TableInfo _infoNotification = new TableInfo("Notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
                final TableInfo _existingNotification = TableInfo.read(_db, "Notification");
                if (!_infoNotification.equals(_existingNotification)) {
                    return new RoomOpenHelper.ValidationResult(false, "Notification(tech.torbevik.dws.app.architecture.model.room.entities.Notification).\n"
                            + " Expected:\n" + _infoNotification + "\n"
                            + " Found:\n" + _existingNotification);
                }
                // NotificationType has the same two-column shape as GoalType and is checked the
                // same way.
                final HashMap<String, TableInfo.Column> _columnsNotificationType = new HashMap<String, TableInfo.Column>(2);
                _columnsNotificationType.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
                _columnsNotificationType.put("Name", new TableInfo.Column("Name", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNotificationType = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesNotificationType = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoNotificationType = new TableInfo("NotificationType", _columnsNotificationType, _foreignKeysNotificationType, _indicesNotificationType);
                final TableInfo _existingNotificationType = TableInfo.read(_db, "NotificationType");
                if (!_infoNotificationType.equals(_existingNotificationType)) {
                    return new RoomOpenHelper.ValidationResult(false, "NotificationType(tech.torbevik.dws.app.architecture.model.room.entities.NotificationType).\n"
                            + " Expected:\n" + _infoNotificationType + "\n"
                            + " Found:\n" + _existingNotificationType);
                }
                // Note is checked last, in the same order the tables are created.
                final HashMap<String, TableInfo.Column> _columnsNote = new HashMap<String, TableInfo.Column>(4);
                _columnsNote.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, 1));
                _columnsNote.put("GoalId", new TableInfo.Column("GoalId", "INTEGER", false, 0, null, 1));
                _columnsNote.put("EventDate", new TableInfo.Column("EventDate", "TEXT", false, 0, null, 1));
                _columnsNote.put("Comment", new TableInfo.Column("Comment", "TEXT", false, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysNote = new HashSet<TableInfo.ForeignKey>(1);
                _foreignKeysNote.add(new TableInfo.ForeignKey("Goal", "RESTRICT", "NO ACTION", Arrays.asList("GoalId"), Arrays.asList("Id")));
                final HashSet<TableInfo.Index> _indicesNote = new HashSet<TableInfo.Index>(1);
                _indicesNote.add(new TableInfo.Index("index_Note_GoalId", false, Arrays.asList("GoalId"), Arrays.asList("ASC")));
                final TableInfo _infoNote = new TableInfo("Note", _columnsNote, _foreignKeysNote, _indicesNote);
                final TableInfo _existingNote = TableInfo.read(_db, "Note");
                if (!_infoNote.equals(_existingNote)) {
                    return new RoomOpenHelper.ValidationResult(false, "Note(tech.torbevik.dws.app.architecture.model.room.entities.Note).\n"
                            + " Expected:\n" + _infoNote + "\n"
                            + " Found:\n" + _existingNote);
                }
                // All eight tables matched, so no message is needed.
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // RoomOpenHelper calls this during a destructive migration; every registered callback
            // is told only after all eight drops. room_master_table is not dropped, and the next
            // createAllTables() overwrites its single row.
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Counter`");
                _db.execSQL("DROP TABLE IF EXISTS `GameLevel`");
                _db.execSQL("DROP TABLE IF EXISTS `GameLevelHistory`");
                _db.execSQL("DROP TABLE IF EXISTS `Goal`");
                _db.execSQL("DROP TABLE IF EXISTS `GoalType`");
                _db.execSQL("DROP TABLE IF EXISTS `Notification`");
                _db.execSQL("DROP TABLE IF EXISTS `NotificationType`");
                _db.execSQL("DROP TABLE IF EXISTS `Note`");
                // mCallbacks stays null when the builder registered no callbacks, so every loop
                // over it first checks for null.
                if (mCallbacks != null) {
                    for (Callback _callback : mCallbacks) {
                        _callback.onDestructiveMigration(_db);
                    }
                }
            }

            // Runs the builder's callbacks, so AppDatabase.OnCreateCallback seeds a new database.
            @Override
            public void onCreate(SupportSQLiteDatabase _db) {
                // RoomOpenHelper runs this only for a newly created file, after createAllTables(),
                // so callbacks see complete, empty tables.
                if (mCallbacks != null) {
                    for (Callback _callback : mCallbacks) {
                        _callback.onCreate(_db);
                    }
                }
            }

            // Keeps the opened database, enforces the foreign keys and starts the invalidation
            // tracker that LiveData queries rely on.
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set first so that base-class queries and the callbacks below can
                // already use the open database.
                mDatabase = _db;
                _db.execSQL("PRAGMA foreign_keys = ON");
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (Callback _callback : mCallbacks) {
                        _callback.onOpen(_db);
                    }
                }
            }
        }, "9b406dee4cb005a2564541e8d4cddd8f", "b3d4f348dbdec35e2fa23d5b3a922f74");
        // Both values come from the builder. The context is checked here, before the factory is
        // asked for a helper.
        final Context context = configuration.context;
        // A null name is passed through unchanged, and SupportSQLiteOpenHelper treats that as an
        // in-memory database.
        String databaseName = configuration.name;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        } 
        // The factory builds the real SQLite helper with openHelper as its callback. That is how
        // the framework's create, upgrade and open events reach the delegate methods above.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(context).name(databaseName).callback(openHelper).build());
    }

    @Override
    public void clearAllTables() {
        // Getting the writable database opens the file if needed, which can trigger creation,
        // migration or validation before any rows are deleted.
        final SupportSQLiteDatabase _db = getOpenHelper().getWritableDatabase();
        // All deletes share one transaction. If any statement throws, setTransactionSuccessful()
        // is skipped and endTransaction() in the finally block rolls everything back.
        beginTransaction();
        try {
            _db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            _db.execSQL("DELETE FROM `Counter`");
            _db.execSQL("DELETE FROM `GameLevel`");
            _db.execSQL("DELETE FROM `GameLevelHistory`");
            _db.execSQL("DELETE FROM `Goal`");
            // The lookup tables GoalType, GameLevel and NotificationType are emptied too, so any
            // fixed rows they need must be inserted again afterwards.
            _db.execSQL("DELETE FROM `GoalType`");
            _db.execSQL("DELETE FROM `Notification`");
            _db.execSQL("DELETE FROM `NotificationType`");
            _db.execSQL("DELETE FROM `Note`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views. The names listed are the eight tables created in
        // createAllTables(); room_master_table is not among them.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        // A table left out of this list would not notify observers when it changes, so queries
        // watching it would not refresh.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Counter","GameLevel","GameLevelHistory","Goal","GoalType","Notification","NotificationType","Note");
    }

    @Override
    public List<Migration> getAutoMigrations(
        Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // There are no automatic migrations, so autoMigrationSpecs is ignored. getRequiredAutoMigrationSpecs() returns an
        // empty set to match.
        return Arrays.asList();
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // A new empty mutable set is returned on each call.
        final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
        return _autoMigrationSpecsSet;
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Ten DAO types are listed, each mapped to an empty list, which tells Room that none of
        // them needs a type converter supplied at build time. Types such as GoalWithCountersDao
        // appear only through the interface they are exposed as.
        final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
        _typeConvertersMap.put(CounterDao.class, Collections.emptyList());
        _typeConvertersMap.put(GameLevelDao.class, Collections.emptyList());
        _typeConvertersMap.put(GameLevelHistoryDao.class, Collections.emptyList());
        _typeConvertersMap.put(GoalDao.class, Collections.emptyList());
        _typeConvertersMap.put(GoalTypeDao.class, Collections.emptyList());
        _typeConvertersMap.put(NoteDao.class, Collections.emptyList());
        _typeConvertersMap.put(NotificationDao.class, Collections.emptyList());
        _typeConvertersMap.put(NotificationTypeDao.class, Collections.emptyList());
        _typeConvertersMap.put(AppDataSource.class, Collections.emptyList());
        _typeConvertersMap.put(StatusSource.class, Collections.emptyList());
        return _typeConvertersMap;
    }

    @Override
    public CounterDao counterDao() {
        // Double-checked locking: the fast path reads the volatile field without locking. Only a
        // null result enters the block, and the second null check there stops two racing threads
        // from each building a DAO.
        if (_counterDao != null) {
            return _counterDao;
        } else {
            // Every accessor locks the same monitor, so the first creation of one DAO briefly
            // blocks the first creation of any other.
            synchronized(this) {
                if(_counterDao == null) {
                    // The DAO receives this database, which it needs to run queries and
                    // transactions.
                    _counterDao = new CounterDaoImpl(this);
                }
                return _counterDao;
            }
        }
    }

    /**
     * Lazily creates a single GameLevelDao, with the same locking as counterDao().
     */
    @Override
    public GameLevelDao gameLevelDao() {
        if (_gameLevelDao != null) {
            return _gameLevelDao;
        } else {
            synchronized(this) {
                if(_gameLevelDao == null) {
                    // GameLevelDao itself is instantiated, so it must be a concrete class with a
                    // constructor that takes this database.
                    _gameLevelDao = new GameLevelDao(this);
                }
                return _gameLevelDao;
            }
        }
    }

    /**
     * Lazily creates a single GameLevelHistoryDao, with the same locking as counterDao().
     */
    @Override
    public GameLevelHistoryDao gameLevelHistoryDao() {
        if (_gameLevelHistoryDao != null) {
            return _gameLevelHistoryDao;
        } else {
            synchronized(this) {
                if(_gameLevelHistoryDao == null) {
                    // GameLevelHistoryDao is likewise constructed directly rather than through a
                    // separate implementation class.
                    _gameLevelHistoryDao = new GameLevelHistoryDao(this);
                }
                return _gameLevelHistoryDao;
            }
        }
    }

    /**
     * Lazily creates a single GoalDaoImpl, stored as an AppDataSource.
     */
    @Override
    public AppDataSource goalStateDao() {
        if (_goalStateDao != null) {
            return _goalStateDao;
        } else {
            synchronized(this) {
                if(_goalStateDao == null) {
                    // The class name is fully qualified because the imported
                    // app.database.dao.GoalDaoImpl already uses the simple name for goalDao().
                    _goalStateDao = new app.channel.GoalDaoImpl(this);
                }
                return _goalStateDao;
            }
        }
    }

    /**
     * Lazily creates a single GoalDaoImpl, with the same locking as counterDao().
     */
    @Override
    public GoalDao goalDao() {
        if (_goalDao != null) {
            return _goalDao;
        } else {
            synchronized(this) {
                if(_goalDao == null) {
                    // This GoalDaoImpl is the imported one from app.database.dao, a different
                    // class from the one goalStateDao() creates.
                    _goalDao = new GoalDaoImpl(this);
                }
                return _goalDao;
            }
        }
    }

    /**
     * Lazily creates a single GoalTypeDaoImpl, with the same locking as counterDao().
     */
    @Override
    public GoalTypeDao goalTypeDao() {
        if (_goalTypeDao != null) {
            return _goalTypeDao;
        } else {
            synchronized(this) {
                if(_goalTypeDao == null) {
                    _goalTypeDao = new GoalTypeDaoImpl(this);
                }
                return _goalTypeDao;
            }
        }
    }

    /**
     * Lazily creates a single GoalWithCountersDao, stored as a StatusSource.
     */
    @Override
    public StatusSource statisticsDao() {
        if (_statisticsDao != null) {
            return _statisticsDao;
        } else {
            synchronized(this) {
                if(_statisticsDao == null) {
                    // The assignment requires GoalWithCountersDao to implement StatusSource;
                    // callers only ever see it through that interface.
                    _statisticsDao = new GoalWithCountersDao(this);
                }
                return _statisticsDao;
            }
        }
    }

    /**
     * Lazily creates a single NoteDaoImpl, with the same locking as counterDao().
     */
    @Override
    public NoteDao noteDao() {
        if (_noteDao != null) {
            return _noteDao;
        } else {
            synchronized(this) {
                if(_noteDao == null) {
                    _noteDao = new NoteDaoImpl(this);
                }
                return _noteDao;
            }
        }
    }

    /**
     * Lazily creates a single NotificationDeleteDao, with the same locking as counterDao().
     */
    @Override
    public NotificationDao notificationDao() {
        if (_notificationDao != null) {
            return _notificationDao;
        } else {
            synchronized(this) {
                if(_notificationDao == null) {
                    // NotificationDeleteDao is handed out as the NotificationDao, so it must
                    // implement every method of that interface.
                    _notificationDao = new NotificationDeleteDao(this);
                }
                return _notificationDao;
            }
        }
    }

    /**
     * Lazily creates a single NotificationTypeDaoImpl, with the same locking as counterDao().
     */
    @Override
    public NotificationTypeDao notificationTypeDao() {
        if (_notificationTypeDao != null) {
            return _notificationTypeDao;
        } else {
            synchronized(this) {
                if(_notificationTypeDao == null) {
                    // The last of the lazily created DAOs follows the same pattern, under the same
                    // lock and with the same null check.
                    _notificationTypeDao = new NotificationTypeDaoImpl(this);
                }
                return _notificationTypeDao;
            }
        }
    }
}
